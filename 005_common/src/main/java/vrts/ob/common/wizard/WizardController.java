package vrts.ob.common.wizard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.utils.CommonEnvironment;

/**
 * Drives page navigation from a map of page ids to class names, and a map of page id to trigger to
 * next page id.
 */
public class WizardController {
	public static final String NEXT = "Next";
	public static final String FINISH = "Finish";
	
	/* value for returning the same page */
	public static final int SAME_PAGE = -1;
	
	/* used to save the operation handler being used */
	private IOperationHandler m_opHandler; 	 
	/* used to save the wizard handlers */
	private List m_wizardHandlers; 	 
	/* used to save the context information */	 
	private List m_contextInformation;
	/* used to save the environment */	 
	private CommonEnvironment m_env;
	/* used to save the databases that will be used by this wizard controller. */	 
	private List m_databasesForSession; // list of objects of type XDataRef
	/* contains a map of the page id and it's class */
	private HashMap m_pageMap; 
	/* contains a map of the state */
	private HashMap m_stateMapForAllPages; 
	/* the starting page of this wizard */
	private String m_firstPageId; 
	/* reference to the current page */
	private IWizardPage m_currentPage;  
	/* current page id */
	private String m_currentPageId; 
	/* A stack that keeps track of previous pages */
	private Stack m_pageStack; 
	/* used to store cached pages */
	private HashMap m_loadedPageMap; 
	/* used to store session data info that has to be passed across. */
	private HashMap m_sessionData;
	/* page handler */
	private IWizardHandler m_wizardHandler;
	/* page handler map */
	private HashMap m_handlerToPageMap;
	/* Config data */
	private HashMap m_configData; 
	/* logger */	
	private Logger m_logger;
	/*List of wizard callbacks*/
        private Vector m_callbackList;
	

	public WizardController(IOperationHandler opHandler, List wizardHandlers, List databasesForSession, List contextInfo, CommonEnvironment env){
		m_opHandler = opHandler;
		m_wizardHandlers = wizardHandlers;
		m_contextInformation = contextInfo;
		m_env = env;
		m_databasesForSession = databasesForSession;
		m_pageMap = new HashMap();
		m_stateMapForAllPages = new HashMap();
		m_sessionData = new HashMap();
		m_handlerToPageMap = new HashMap();
		m_pageStack = new Stack();
		m_configData = new HashMap();
		m_loadedPageMap = new HashMap();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
		
	}
	/**
	 * Handler whose class loader will load the pages added next; WizardLoader sets it before each
	 * handler's updateWizardData.
	 */
	void setWizardHandler(IWizardHandler handler){
		m_wizardHandler = handler;
	}
	
	/**
	 * Records which handler was current so loadPage can use that handler's class loader; a
	 * duplicate id throws and leaves the maps unchanged.
	 */
	public void addPage(String pageId, String pageClassName) throws PageExistsException{
		if(m_pageMap.containsKey(pageId)){
			m_logger.log(Level.WARNING, "Trying to add page: "+pageId+" that exists already");
			Vector params = new Vector();
			params.add(pageId);
			throw new PageExistsException(params);			
		}else{
			m_pageMap.put(pageId, pageClassName);			
			m_handlerToPageMap.put(pageId,m_wizardHandler);
		}
	}
	
	/**
	 * Only one target page is allowed per page and trigger; a second add throws rather than
	 * overwriting.
	 */
	public void addPageTransition(String pageId, int trigger, String nextPageId) throws PageTransitionExists
	{
		HashMap pageStateMap = null;
		if(m_stateMapForAllPages.containsKey(pageId)){
			pageStateMap = (HashMap) m_stateMapForAllPages.get(pageId);
		}
		if(pageStateMap == null){
			pageStateMap = new HashMap();
			pageStateMap.put(new Integer(trigger), nextPageId);
			m_stateMapForAllPages.put(pageId, pageStateMap);
		}else{
			if(pageStateMap.containsKey(new Integer(trigger))){
				m_logger.log(Level.WARNING, "Trying to add transition for page "+pageId+" trigger= "+trigger+" that already" +
						" exists");
				Vector params = new Vector();
				params.add(pageId);
				params.add(new Integer(trigger));
				throw new PageTransitionExists(params);
			}else{
				pageStateMap.put(new Integer(trigger), nextPageId);
			}
		}
		m_logger.log(Level.FINE, "Page state map after add == "+m_stateMapForAllPages);	
	}
	
	/**
	 * Throws only when the page has no transitions at all; an unknown trigger on a known page is
	 * added silently.
	 */
	public void updatePageTransition(String pageId, int trigger, String nextPageId) throws PageTransitionNotFound
	{
		HashMap pageStateMap = null;
		if(m_stateMapForAllPages.containsKey(pageId)){
			pageStateMap = (HashMap) m_stateMapForAllPages.get(pageId);
		}
		if(pageStateMap == null){
			m_logger.log(Level.WARNING, "Page Transition not foung for pageId :"+pageId+"Trigger: "+ trigger);
			Vector params = new Vector();
			params.add(pageId);
			params.add(new Integer(trigger));
			throw new PageTransitionNotFound(PageTransitionNotFound.PAGE_TRANS_NOT_FOUND_FOR_TRIG, params);
		}else{
			pageStateMap.put(new Integer(trigger),nextPageId);
		}
	}
	/**
	 * This function notifies the WizarController to use a new implementation of the IWizard Page
	 * @param pageId The pageId for which you want to change the implementation of IWizard Page class
	 * @param pageClassName
	 * @throws PageNotFoundException
	 */
	public void replacePage(String pageId, String pageClassName) throws PageNotFoundException
	{
		if(m_pageMap.containsKey(pageId)){
			m_pageMap.put(pageId, pageClassName);
			m_handlerToPageMap.put(pageId,m_wizardHandler);
		}else{
			m_logger.log(Level.WARNING, "Trying to replace a page that does not exist :"+pageId);
			Vector params = new Vector();
			params.add(pageId);
			throw new PageNotFoundException(PageNotFoundException.PAGE_TO_BE_REPLACED_NOT_FOUND,
			        params);
		}
	}
        /**
	 * This functions notifies the WizardController that this pageId should not be cared for.
	 * @param pageId The pageId of the page that needs to be removed.
         * @return true
         * @throws PageNotFoundException 
	 */
	public boolean removePage(String pageId) throws PageNotFoundException
	{
		if(m_pageMap.containsKey(pageId)){
			m_pageMap.remove(pageId);
		}
		else{
		    m_logger.log(Level.WARNING, "Trying to remove a page that does not exist :: "+pageId);
		    Vector params = new Vector();
		    params.add(pageId);
		    throw new PageNotFoundException(PageNotFoundException.PAGE_TO_BE_REMOVED_NOT_FOUND,
		            params);
		}
		return true;
	}
        
	 /**
	 * This functions notifies the WizardController that this pageTransition should be removed
	 * @param pageId The pageId of which the transition needs to be removed
	 * @param trigger 
	 * @throws PageTransitionNotFound
	 */
	public void removePageTransition(String pageId, int trigger) throws PageTransitionNotFound
	{
            HashMap pageStateMap =  (HashMap) m_stateMapForAllPages.get(pageId);
            if(pageStateMap != null)
            {
                if(pageStateMap.containsKey(new Integer(trigger)))
                    pageStateMap.remove(new Integer(trigger));
                else
                {
                    Vector params = new Vector();
                    params.add(pageId);
                    params.add(new Integer(trigger));
                    throw new PageTransitionNotFound(PageTransitionNotFound.PAGE_TRANS_NOT_FOUND_FOR_TRIG, params);
                }
            }
            else
            {
                Vector params = new Vector();
                params.add(pageId);
                params.add(new Integer(trigger));
                throw new PageTransitionNotFound(PageTransitionNotFound.PAGE_TRANS_NOT_FOUND_FOR_TRIG, params);
            }
	}        
	/**
	 * Must be set before start, which loads this id, and onPrevious stops at it.
	 */
	public void setFirstPage(String pageId){
		m_firstPageId = pageId;
	}
	
	public void setOperationHandler(IOperationHandler opHandler){
		m_opHandler = opHandler;
	}
	
	/**
	 * Merged into the shared config map given to each page's init; later keys overwrite earlier
	 * ones.
	 */
	public void addConfigData(HashMap configData){
		m_configData.putAll(configData);
	}
	public HashMap getConfigData(){
		return m_configData;
	}
	
	
	/**
	 * This function returns a refernce to the Wizard Page( The IWizardPage) that is the master page
	 * of the wizard.
	 *
	 */
	
	
	public IWizardPage start() throws PageNotFoundException, PageNotCreatedException
	{
		return loadPage(m_firstPageId);
	}
	
	
	/**
	 * Pages are created once and then cached; every load, cached or new, calls showing with a copy
	 * of the session data.
	 */
	private IWizardPage loadPage(String pageId) throws PageNotFoundException, PageNotCreatedException
	{
		
		IWizardPage wizardPage = null;
		wizardPage = (IWizardPage)m_loadedPageMap.get(pageId);
		if(wizardPage == null)
		{
			String pageClassName = (String) m_pageMap.get(pageId);
			if(pageClassName == null)
			{
				m_logger.log(Level.WARNING, "No class associated to page : "+pageId);
				Vector params = new Vector();
				params.add(pageId);
				throw new PageNotFoundException(PageNotFoundException.PAGE_NOT_FOUND, params);
			}else
			{
				IWizardHandler wHandler = (IWizardHandler) m_handlerToPageMap.get(pageId);
				// The page class comes from the class loader of the handler that registered it, so
				// each handler's classes resolve.
				ClassLoader loader = wHandler.getClass().getClassLoader();
				Class page = null;
				try
				{	page = loader.loadClass(pageClassName);					
				}catch(ClassNotFoundException ex)
				{
					Vector params = new Vector();
					params.add(pageId);
					throw new PageNotFoundException(PageNotFoundException.COULD_NOT_LOAD_CLASS,  params);
				}catch(Exception e) //this is to catch the most generic exception only when the try catch before fails.
				{
					throw new PageNotFoundException(PageNotFoundException.COULD_NOT_LOAD_CLASS,  e);
				}
				try
				{
					wizardPage = (IWizardPage)page.newInstance();
				}catch(Exception e)
				{
					m_logger.log(Level.SEVERE, e.getMessage(),e);
					Vector params = new Vector();
					params.add(pageClassName);
					throw new PageNotCreatedException(PageNotCreatedException.COULD_NOT_CREATE_PAGE, params);
				}	
                                // Callbacks run before init, and the first callback exception
                                // aborts the load, leaving the page uncached.
                                if(m_callbackList != null)
                                {
                                    Iterator iter = m_callbackList.iterator();
                                    while(iter.hasNext())
                                    {
                                        IWizardCallback element = (IWizardCallback)iter.next();
                                        try{
                                            element.wizardPageLoaded(wizardPage);
                                        }catch(Exception e)
                                        {
                                            m_logger.log(Level.SEVERE, e.getMessage(),e);
                                            Vector params = new Vector();
                                            params.add(pageClassName);
                                            throw new PageNotCreatedException(PageNotCreatedException.COULD_NOT_CREATE_PAGE, params);
                                        }
                                            
                                    }
                                }
				// Cached only after init succeeds, so a failed load is retried from scratch next
				// time.
				wizardPage.init(m_databasesForSession, m_contextInformation, m_configData, m_env);
				m_loadedPageMap.put(pageId, wizardPage);				
			}		
		}
		// A clone is passed so the page cannot change the controller's map through this argument.
		wizardPage.showing((HashMap)m_sessionData.clone());
		m_currentPageId = pageId;
		m_currentPage = wizardPage;
		return wizardPage;
	}

	/**
	 * Commits with NEXT, looks up the returned trigger for the current page, saves this page on
	 * the back stack, then loads the target.
	 */
	public IWizardPage onNext() throws PageNotFoundException, PageNotCreatedException
	{
		int trigger = m_currentPage.commit(NEXT); 
		if(trigger == SAME_PAGE) {
			m_logger.log(Level.INFO, "Displaying the same page again : ");
			m_currentPage.showing((HashMap)m_sessionData.clone());
			return m_currentPage;
		}
		//now get the next pageId from the stateMap.
		String nextPageId;
		// Lookups happen before anything is pushed, so a missing transition throws with the stack
		// and session data unchanged.
		HashMap pageMap = (HashMap) m_stateMapForAllPages.get(m_currentPageId);
		Vector params = new Vector();
		params.add(m_currentPageId);
		if(pageMap == null) //no page map for the given pageId
			throw new PageNotFoundException(PageNotFoundException.NO_PAGE_MAP_FOUND, params);			
		else{
			nextPageId = (String) pageMap.get(new Integer(trigger));
			if(nextPageId == null) // no page found for the trigger
			{
				params.add(new Integer(trigger));
				throw new PageNotFoundException(PageNotFoundException.NO_NEXT_PAGE_FOUND, params);
			}
			
			//obtain the session data of the page In a HashMap and store it in the wizard controller
			//for the next loaded page to use.
			HashMap sessionData = m_currentPage.getSessionData();
			if(sessionData != null) {
				m_sessionData = sessionData;
			}
			//push the page ID and its session data on to the stack
			// this way we have a complete reference to that page for future reference.
			PageData pData = new PageData(m_currentPage, m_currentPageId, m_sessionData);
			m_pageStack.push(pData);
			
			m_logger.log(Level.FINE, "On next --> Next PageId = "+ nextPageId);
			return loadPage(nextPageId);	
		}
	}
	
	/**
	 * Throws SamePageException on SAME_PAGE; any other trigger value is accepted without a
	 * transition lookup.
	 */
	public IOperationResult onFinish() throws SamePageException
	{
		//commit the current page 
		int trigger = m_currentPage.commit(FINISH);
		if(trigger == SAME_PAGE){
			throw new SamePageException();
		}
		m_opHandler.init(m_contextInformation, m_env);
		HashMap sessionData = m_currentPage.getSessionData();
		// A null from the page keeps the previous session data instead of passing null to
		// actOnFinish.
		if(sessionData != null) {
			m_sessionData = sessionData;
		}
		IOperationResult result = m_opHandler.actOnFinish(m_sessionData, m_wizardHandlers);
		return result;
	}
	
	
	public void onCancel()
	{
		//call cancel() of the current page.
		m_currentPage.cancel();
	}
	
	public IWizardPage onPrevious()
	{
		// A page equal to the first page id is treated as the bottom; if that id was revisited
		// through a loop, older stack entries remain.
		if(!m_currentPageId.equals(m_firstPageId)) //do nothing if we are on the first page
		{
			//undo any changes which may have been done.
			m_currentPage.actOnPrevious();			
			//pop the stack to obtain a reference of the previous page.
			PageData pData = (PageData) m_pageStack.pop();
			
			//set the values of currentPage and currentPageId.
			m_currentPage = pData.m_wizardPage;
			m_currentPageId = pData.m_pageId;			
			//also set the sessionData here
			m_sessionData = pData.m_sessionData;
			
			m_currentPage.showing((HashMap)m_sessionData.clone());
		}
		return m_currentPage;
	}
	
	/**
	 * Works like onNext with a caller-chosen action, except that SAME_PAGE does not call showing
	 * again.
	 */
	public IWizardPage onCustomAction(String actionId) throws PageNotFoundException, PageNotCreatedException{
		int trigger = m_currentPage.commit(actionId);
		if(trigger == SAME_PAGE) { // check for validations, return the same page
			return m_currentPage;
		}
		// Unlike onNext, this replaces the session data before the lookup, so a failed lookup
		// still keeps the page's data.
		HashMap sessionData = m_currentPage.getSessionData();
		if(sessionData != null) {
			m_sessionData = sessionData;
		}
		String nextPageId;
		HashMap pageMap = (HashMap) m_stateMapForAllPages.get(m_currentPageId);
		Vector params = new Vector();
		params.add(m_currentPageId);
		if(pageMap == null) // no page map for the given pageId
			throw new PageNotFoundException(PageNotFoundException.NO_PAGE_MAP_FOUND, params);			
		else{
			nextPageId = (String) pageMap.get(new Integer(trigger));
			if(nextPageId == null)
			{
				params.add(new Integer(trigger));
				throw new PageNotFoundException(PageNotFoundException.NO_NEXT_PAGE_FOUND, params);
			}
			PageData pData = new PageData(m_currentPage, m_currentPageId, m_sessionData);
			m_pageStack.push(pData);
		}
		return loadPage(nextPageId);
	}
	
	/**
	 * This function returns the wizard page which the wizard is currently on.
	 */
	
	public IWizardPage getCurrentPage()
	{
		return m_currentPage;
	}
	/**
	 * Returns whether the page Id exists in the page map, that is , is it a valid page of hte wizard.
	 * @param pageId
	 */
	public boolean isPagePresent(String pageId)
	{
		if(m_pageMap.containsKey(pageId))
			return true;
		return false;
	}

	/**
	 * This method gives the context specific help.
	 */
	
	
	public String onHelp()
	{
		return m_currentPage.onHelp();
	}
        
        /**
         * adds an Wizard callback.
         * @param callback
         */
        public void addWizardCallback(IWizardCallback callback)
        {
            if(m_callbackList == null)
            {
                m_callbackList = new Vector();
            }
            if(!m_callbackList.contains(callback))
            {
                m_callbackList.add(callback);
            }
        }
	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap getSessionData(){
		return m_sessionData;
	}
}
