package vrts.ob.gui.core.frame.subsidary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import vrts.common.ui.frame.VBaseFrame;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.ToolBarStore;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.DomListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUICacheInvalidationEvent;
import vrts.ob.gui.core.event.OBGUICacheInvalidationListener;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.event.PerspectiveListener;
import vrts.ob.gui.core.frame.FrameAgentUpDownDomListener;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.FrameContext;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.FrameStore;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.IFrameContext;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.core.frame.ISISStatusBar;
import vrts.ob.gui.core.frame.ISISToolBar;
import vrts.ob.gui.core.frame.ISISURLBar;
import vrts.ob.gui.core.frame.IUpdatable;
import vrts.ob.gui.core.integration.ActionMenuCache;
import vrts.ob.gui.core.integration.FrameExtensionCacheMap;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.help.AboutHelpDialog;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.multitheme.ConnectionPane;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.themes.multitheme.IQAPLocationHandler;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.MenuUtility;
import vrts.ob.gui.widgets.qap.QuickAccessPanel;

/**
 * The portable frame - for Desktop specific frame, override init method.
 */
public class SecondaryFrame extends VBaseFrame
    implements	IFrame,
		OBGUIEventListener,
		ContextChangeListener,
		IUpdatable,
                OBGUICacheInvalidationListener,
				DomListener {	

    private FrameContext m_initialContext = null;
    private FrameContext m_selectionContext = null;
    private FrameContext m_currentContext = null;
    private ISISMenuBar  m_menuBar = null;
	private ISISToolBar  m_toolBar = null;
	private ToolBarStore m_toolBarStore = null;
	private ISISStatusBar  m_statusBar = null;
    private FrameConfiguration m_frameConfig = null;
    private Hashtable m_propertyTable = null;
    private ITheme  	m_theme = null;
	private boolean m_isMenuBarDisplayable = false;
	private boolean m_isStatusBarDisplayable = false;
	private boolean m_isToolBarDisplayable = false;
	private boolean m_isURLBarDisplayable = false;
	private boolean m_isQAPDisplayable = false;
    private ContextChangeEvent m_lastSelectionContextEvent = null;
    private ContextChangeEvent m_lastCurrentContextEvent = null;
    private ContextChangeEvent m_lastInitialContextEvent = null;
	private ContextChangeEvent m_lastContextEvent = null;
    private GUID m_id = null;
    
    // Preferences Section
    private PreferencesEventListener m_preferencesEventListener = null;
    
    private ActionMenuCache m_actionMenuCache = new ActionMenuCache();
    private IQAPLocationHandler m_qapLocationHandler;
	private JPanel m_qapContainer;
	private JPanel m_contentPanel;
	private IContentStore m_connectionContentStore;
	private ISISURLBar m_urlBar;
    private FrameContentManager m_frameContentManager;
    private boolean m_showLandingPage;
    private FrameAgentUpDownDomListener m_domListener;
	
	
    /**
	 * Constructed from a frame configuration.
	 */
    public SecondaryFrame(FrameConfiguration frameConfig) {
        this(frameConfig, null);
    }
    
	public SecondaryFrame(FrameConfiguration frameConfig, String title) {
		super();
		// The content pane uses BorderLayout: the bars go NORTH and SOUTH, and m_contentPanel
		// holds the theme view in CENTER with the QAP on its WEST.
		getContentPane().setLayout(new BorderLayout());
		m_contentPanel = new JPanel(new BorderLayout());
		getContentPane().add(m_contentPanel,BorderLayout.CENTER);
		
		if (title != null) {
			this.setTitle(title);
		} 
        else {
			// Without an explicit title the frame copies the parent frame's title, so Environment
			// must already hold a parent frame when this constructor runs.
			this.setTitle(Environment.getParentFrame().getTitle());
		}
		this.setIconImage(Environment.getParentFrame().getIconImage());
		
		
		
		m_frameConfig = frameConfig;
		// The display flags must be resolved before init, because init reads them to decide which
		// bars are built and which listeners are registered.
		resolveFrameConfig();	
		init();
		// Global event listeners are added only after init has built the contexts and bars, so
		// incoming events never find those fields still null.
		EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
		ei.addNotificationListener((OBGUIEventListener)this);
		ei.addNotificationListener((DomListener)this );
		ei.addConnectionEventListener(this);        
        ei.addCacheInvalidationEventListener(this);
        }
       
    /**
	 * Based on the frame configuration, resolve appropriate flags.
	 */   
    protected void resolveFrameConfig(){
        //ASSERT: Frame configuration is not null.
        //ASSERT: The frame configuration has already been initialized,
        //         by approrpriate configuration parser.
        
        //Set whether resizable.
        setResizable(m_frameConfig.getFlag("Resizable"));
        
        
        //Set whether menubar is visible.
        if(m_frameConfig.getFlag("MenuBarVisible"))
            m_isMenuBarDisplayable = true;
        
        //Set whether statusbar is visible.
        if(m_frameConfig.getFlag("StatusBarVisible"))
            m_isStatusBarDisplayable = true;
            
        //Set whether toolbar is visible.
        if(m_frameConfig.getFlag("ToolBarVisible"))
            m_isToolBarDisplayable   = true;

         //Set whether urlbar is visible.
         if(m_frameConfig.getFlag("URLBarVisible"))
         	m_isURLBarDisplayable = true;
         
         //Set whether qap is visible.
         if(m_frameConfig.getFlag("QAPVisible"))
         	m_isQAPDisplayable = true;
         
 
            
         // StartupContentStore must be set in the configuration; a missing property fails here
         // with a NullPointerException. The landing page is shown only for the home content store.
         if(m_frameConfig.getProperty("StartupContentStore").equals(
         	"HomeContentStore")) 
         		m_showLandingPage = true;
       	else m_showLandingPage = false;
       
    }
    
    protected void init(){

         // The panel holds the toolbar in NORTH and the URL bar panel in SOUTH. It is added to the
         // content pane only when the toolbar is displayable.
         JPanel toolbarURLBarPanel = new JPanel(new BorderLayout(2,2));
        
        m_propertyTable = new Hashtable();
        m_menuBar = new ISISMenuBar();
		m_toolBar = new ISISToolBar();
		m_toolBarStore = new ToolBarStore(m_toolBar);
		m_statusBar = new ISISStatusBar();
		m_statusBar.initComponents();
		m_selectionContext = new FrameContext("SelectionContext");
        m_initialContext = new FrameContext("InitialContext"); 
        m_currentContext = new FrameContext("CurrentContext");
        m_id = GUIDGenerator.getInstance().generateGUID();
		EventInfrastructure.getEventInfrastructure().addContextChangeListener(this);
		
		m_domListener = new FrameAgentUpDownDomListener(this); 
		m_domListener.register();
		
		if(m_isMenuBarDisplayable){
			if(m_frameConfig.getFlag("ListenForSelection") ||
			 	m_frameConfig.getFlag("ListenForCurrent"))	
			  	EventInfrastructure.getEventInfrastructure().addContextChangeListener(m_menuBar);
			
			// set the menu associated with this frame
			setJMenuBar(m_menuBar);
			}
		
		if(m_isToolBarDisplayable){
			JPanel toolbarPanel = new JPanel(new BorderLayout());
			toolbarPanel.add(m_toolBar, BorderLayout.NORTH);
            toolbarPanel.add(new JSeparator(), BorderLayout.SOUTH);
			toolbarURLBarPanel.add(toolbarPanel, BorderLayout.NORTH);
		    getContentPane().add(toolbarURLBarPanel, BorderLayout.NORTH);
		    
		    //No need to init sis skin toolbar for tear off view.
		    if(m_frameConfig.getProperty("StartupContentStore") 
		    		!= "TearOffContentStore") 
                	m_toolBar.initSkinItems();
			if(m_frameConfig.getFlag("ListenForSelection") ||
			 	m_frameConfig.getFlag("ListenForCurrent"))
				  	EventInfrastructure.getEventInfrastructure().addContextChangeListener(m_toolBar);
        }
		
        if(m_isStatusBarDisplayable){
			getContentPane().add(m_statusBar, BorderLayout.SOUTH);
			
			// AT THIS POINT STATUS BAR DOES NOT HAVE ANY ITEMS
			
			if(m_frameConfig.getFlag("ListenForSelection") ||
			 	m_frameConfig.getFlag("ListenForCurrent"))
				  	EventInfrastructure.getEventInfrastructure().addContextChangeListener(m_statusBar);
		}
		
		//URL Bar Creation
		JPanel urlBarPanel = new JPanel(new BorderLayout(2,2));
		// The URL bar is always created so that getURLBar and update never see null. It is
		// registered and shown only when it is displayable.
		m_urlBar = new ISISURLBar();
		if(m_isURLBarDisplayable){
			EventInfrastructure.getEventInfrastructure().addContextChangeListener(m_urlBar);
			 urlBarPanel.add(m_urlBar, BorderLayout.CENTER);
			 urlBarPanel.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.SOUTH);
	        }
        toolbarURLBarPanel.add(urlBarPanel, BorderLayout.SOUTH);
	    
        //Theme and content store init
        String requestedThemeName = m_frameConfig.getProperty("ThemeName");
        ITheme theme = null;
        
        //Set exit action listener for frame exit.
        m_menuBar.setExitActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onClose();
            }
        });
        
		//The JMenu or JPanel store for QAP content.
		m_qapContainer = new JPanel(new BorderLayout());
		if(m_isQAPDisplayable)
			m_contentPanel.add(m_qapContainer, BorderLayout.WEST);
        
        //Qap location handler.
        m_qapLocationHandler = new IQAPLocationHandler(){
        	public JPanel getQAPPanel() {
        		return m_qapContainer;
        	}
        	public void addQAP(JPanel panel, QuickAccessPanel qap) {
				panel.add(qap, BorderLayout.CENTER);
		        panel.add(new JSeparator(), BorderLayout.SOUTH);
	        }
        	public IFrame getDestinationFrame() {
        		return SecondaryFrame.this;
        	}
        	public void removeQAP(JPanel panel, QuickAccessPanel qap) {
        		panel.removeAll();
        	}};
        
        //Content store creation and fetching.
        m_frameContentManager = new FrameContentManager(this, requestedThemeName, m_showLandingPage);
        m_connectionContentStore = m_frameContentManager.getDefaultStore();
        // The theme comes from the active connection pane of the default store, so the content
        // manager must exist before setTheme is called.
        ConnectionPane pane = m_connectionContentStore.getCurrentlyActiveConnectionPane();
        setTheme(pane.getTheme());

		//Init skin system menu.
		m_menuBar.initSkinMenu();

		//Init connection menus.
		m_menuBar.initConnectionItems();
        
		//Now init help menu.
		m_menuBar.initHelpMenu();
		
		//Set up help dialog.
		AboutHelpDialog ahdlg =  AboutHelpDialog.getInstance(this) ; 
		ahdlg.setThirdPartyCopyrightMessage( "This product includes software developed by the Apache Software Foundation (http://www.apache.org/). \n" );
        
        //Add listener for close.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new SecondaryFrameWindowListener(this));        
        
        m_preferencesEventListener = new FramePreferencesUpdateListener(this);
        PreferenceManager.getPreferenceManager().addPreferencesListener(m_preferencesEventListener);
        
        
    }
    
  
    
    public void setTheme(ITheme theme){
    	// When a theme is being replaced, the old theme's view, its context listener and its menus
    	// are removed first, so nothing stays registered twice.
    	if(m_theme != null){
    		m_contentPanel.remove(m_theme.getViewComponent());			
    		if(m_theme instanceof ContextChangeListener){
				EventInfrastructure.getEventInfrastructure().removeContextChangeListener((ContextChangeListener)m_theme);
    		}
	   		
    		//Remove old theme menus, if any.
    		JMenu[] menus = m_theme.getThemeMenus();
    		for(int i = 0; menus != null && i < menus.length; i++){
    			m_menuBar.remove(menus[i]);
    		}
	   	}
	   	
    	m_theme = theme;
    	m_contentPanel.add(m_theme.getViewComponent());
    	if(m_theme instanceof ContextChangeListener){
				EventInfrastructure.getEventInfrastructure().addContextChangeListener((ContextChangeListener)m_theme);
    	}
    	
    	m_theme.listen();
    	
    	//Now add theme menus to the menu bar.
    	JMenu[] themeMenus = getTheme().getThemeMenus();
    	// Theme menus may be null here; a null array simply adds nothing. The loop above that
    	// removes old menus makes the same check.
    	for(int i = 0; themeMenus != null && i < themeMenus.length; i++){
    		m_menuBar.add(themeMenus[i]);
    		//We need to do a deep persistent to popup all levels. 
    		//The menu still pops up, but if the mouse fires a mouse 
    		//press event in the menu, then the menu looses its persistent property, since 
    		//we are not deep persistent.
    		//The deep persistent property stays, if the menu event 
    		//is fired in the menu bar item. So, we'd better deep persistent all levels.
    		ISISMenuBar.setDeepPersistent(themeMenus[i], true);
    	}
    }
    
    /**
	 * Sets the visibility of this Frame. When shown, it becomes the active frame.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Only showing the frame makes it the active frame; hiding it leaves the active frame
		// unchanged.
		if (visible == true) {	   
	   		FrameManager.getInstance().setActiveFrame(this);
		}	 
	}

	/**
	 * Sets the given menu bar as this frame's menu bar and keeps a reference to it.
     */
	public void setJMenuBar(ISISMenuBar menubar) {
		super.setJMenuBar(menubar);
		m_menuBar = menubar;
	}
    /**
	 * Sets the StatusBar for this Frame.  If a statusbar is already set, it will replace the old one.
	 */
	public void setStatusBar(ISISStatusBar statusBar) {
		// The new status bar is added with the SOUTH constraint, so it sits below the
		// content panel in BorderLayout.
		if (m_statusBar != null)
			this.getContentPane().remove(m_statusBar);
		m_statusBar = statusBar;
		this.getContentPane().add(m_statusBar, BorderLayout.SOUTH);
	}

	public IFrameContext getCurrentContext() {
		return m_currentContext;
	}

	public IFrameContext getInitialContext() {
		return m_initialContext;
	}

	public JMenuBar getJMenuBar() {
		return m_menuBar;
	}
    
	/**
	 * Retrieves a frame property.
	 *
	 * @param key The key corresponding to a particular property.
	 */
	public Object getProperty(String key) {
		return m_propertyTable.get(key);
	}
	/**
	 * Gets the selection context object for this Frame.
	 */
	public IFrameContext getSelectionContext() {
		return m_selectionContext;
	}
	/**
	 * Retrieves the status bar for this Frame.
	 */
	public ISISStatusBar getStatusBar() {
		return m_statusBar;
	}

	public ITheme getTheme() {
		return m_theme;
	}

	public JToolBar getToolBar() {
		return m_toolBar;
	}
	
	/**
	 * Retrieves the ToolBar store for this Frame.
	 */
	public ToolBarStore getToolBarStore() {
		return m_toolBarStore;
	}

	public GUID getID() {
		return m_id;
	}

	public ContextChangeEvent getLastSelectionContextEvent() {
		return m_lastSelectionContextEvent; 
	}
	
	public ContextChangeEvent getLastCurrentContextEvent() {
		return m_lastCurrentContextEvent; 
	}
	
	public ContextChangeEvent getLastInitialContextEvent() {
		return m_lastInitialContextEvent; 
	}
	
    /**
     * Called when the frame needs to be closed.
     *
     */
    public void onClose(){
        // The child-window check runs only when the application is not shutting down and this
        // frame is not a tear-off view. During shutdown, or for a tear-off, the frame closes at
        // once without asking the user.
        if( !FrameManager.getInstance()._isShuttingDown()
        		&& !m_frameConfig.getProperty("StartupContentStore").equals(
					"TearOffContentStore")){

            // Need to determine if any child views are associated with this window.
            // If so remove them (after getting permission from the user).
            ArrayList childWindows = new ArrayList();
            Enumeration enumeration = FrameManager.getInstance()._getFrameStore();
            while(enumeration.hasMoreElements()){
                IFrame element = (IFrame)enumeration.nextElement();
                // A frame counts as a child when its ParentFrameId property equals this frame's id
                // string exactly. Frames with no such property are skipped.
                Object obj = element.getConfig().getProperty("ParentFrameId");
                if(obj != null && obj.equals(getID().toString()))
                    childWindows.add(element);
            }
            if(childWindows.size() > 0){
                // then put up the dialog asking for permission to close.
                // populate child windows list.
                JPanel message = new JPanel(new BorderLayout(5,5));
                JPanel windowList = new JPanel(new GridLayout(childWindows.size(),1,2,2));
                Iterator iter = childWindows.iterator();
                while(iter.hasNext()){
                    // The list is built from IFrame entries, but this cast assumes every child
                    // frame is a SecondaryFrame, because its title and icon are needed for the
                    // dialog.
                    SecondaryFrame element = (SecondaryFrame)iter.next();
                    JLabel label = new JLabel(element.getTitle());
                    label.setIcon(new ImageIcon(element.getIconImage()));
                    windowList.add(label);
                }
                message.add(new JLabel(I18NUtility.getLocalString("WARNING.CONFIRM_CLOSE")), BorderLayout.NORTH);
                message.add(windowList, BorderLayout.CENTER);
                message.add(new JLabel(I18NUtility.getLocalString("WARNING.CONFIRM_CLOSE_QUESTION")) , BorderLayout.SOUTH);
                int option = JOptionPane.showConfirmDialog(SecondaryFrame.this,
                                                    message,
                                                    I18NUtility.getLocalString("WARNING.CONFIRM_CLOSE.TITLE"),
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.WARNING_MESSAGE);
                // Only an explicit No keeps the frame open. Any other result, including closing
                // the dialog, goes on to close every child and then this frame.
                if(option == JOptionPane.NO_OPTION)
                    return;
                else 
                {
                    Iterator iter1 = childWindows.iterator();
                    while(iter1.hasNext()){
                        SecondaryFrame element = (SecondaryFrame)iter1.next();
                        // Each child is hidden and then closed through its own onClose, so
                        // grandchildren get the same confirmation and cleanup in turn.
                        element.setVisible(false);
                        element.onClose();
                    }
                }
            }            
        }
        // The frame is hidden before its listeners and caches are torn down. It is hidden again
        // just before dispose at the end.
        setVisible(false);
        
        //Clear out extension cache.
       	FrameExtensionCacheMap.m_instance.removeExtensionCache(getID().toString());
        
        // now remove frame from the FrameManager
        // and close.
        String parentFrameID = m_frameConfig.getProperty("ParentFrameId");

        //assert parentframeid may or may not be null
        //assert parentFrame need not be non null
        IFrame parentFrame = null;

        // Look up the parent frame by its id; without a parent id,
        // fall back to the main frame.
        if(parentFrameID != null){

		// The parent id is lower-cased here and each frame's id is lower-cased below, so the match
		// ignores case; a child's ParentFrameId that differs from getID().toString() only in case
		// still finds its parent.
		parentFrameID = parentFrameID.toLowerCase();
                IFrame[] frames = FrameStore.getFrameArrayStorage();
                for( int i=0;i<frames.length;++i) {
                       if (frames [i] !=null){
                           if(( (IFrame)frames[i] ).getID().toString().toLowerCase().equals(parentFrameID)){
                                 parentFrame   = frames[i];
                                 break;
                           }
                       }
                }
        }
        else {
        	// With no ParentFrameId the main frame becomes active. With an id that matches no
        	// frame, parentFrame stays null and null is passed to setActiveFrame.
        	parentFrame = FrameManager.getInstance().getMainFrame();
        }
        if(parentFrame!= null)
            ( (JFrame )parentFrame ). toFront();
        FrameManager.getInstance().setActiveFrame(parentFrame);
		FrameManager.getInstance().removeFrame(this);
		EventInfrastructure.getEventInfrastructure().removeContextChangeListener(this);
		if(m_domListener != null){
			m_domListener.deregister();
		}
        if(m_isMenuBarDisplayable){
			// Listener removal repeats the same flag conditions that init used to add each bar, so
			// that only listeners actually registered are removed.
			if(m_frameConfig.getFlag("ListenForSelection") ||
			 	m_frameConfig.getFlag("ListenForCurrent"))
			  	EventInfrastructure.getEventInfrastructure().removeContextChangeListener(m_menuBar);
			m_menuBar.removeAll();
			MenuUtility._setActiveMenuBar(null);
			
		}
		if(m_isToolBarDisplayable){
			if(m_frameConfig.getFlag("ListenForSelection") ||
			 	m_frameConfig.getFlag("ListenForCurrent"))
			  	EventInfrastructure.getEventInfrastructure().removeContextChangeListener(m_toolBar);
			  	
            m_toolBar.removeAll();
        }
		if(m_isStatusBarDisplayable){
			if(m_frameConfig.getFlag("ListenForSelection") ||
			 	m_frameConfig.getFlag("ListenForCurrent"))
			  	EventInfrastructure.getEventInfrastructure().removeContextChangeListener(m_statusBar);

      		m_statusBar.removeAll();			
		}
		
		if(m_theme instanceof  ContextChangeListener)		
            EventInfrastructure.getEventInfrastructure().removeContextChangeListener(((ContextChangeListener) m_theme));
        	
        if(m_urlBar instanceof ContextChangeListener) 
        	EventInfrastructure.getEventInfrastructure().removeContextChangeListener((ContextChangeListener) m_urlBar);
        	
		if(m_urlBar instanceof PerspectiveListener) 
        	EventInfrastructure.getEventInfrastructure().removePerspectiveListener((PerspectiveListener) m_urlBar);
        	
        	
        m_frameContentManager.shutdown();        
        	
		// Deregistration is wrapped so that a NullPointerException here does not stop the help
		// dialog from being removed and the frame from being disposed.
		try{
		EventInfrastructure.getEventInfrastructure().removeNotificationListener((OBGUIEventListener)this);
		EventInfrastructure.getEventInfrastructure().removeNotificationListener((DomListener)this);
		EventInfrastructure.getEventInfrastructure().removeConnectionEventListener(this);
		EventInfrastructure.getEventInfrastructure().removeCacheInvalidationEventListener(this);
		}catch(NullPointerException e){
			if(Environment.debug)Debug.write("NPE in window close, event deregistrtion");
		}
        
         
        // Remove dialog 
        PreferenceManager.getPreferenceManager().removePreferencesListener(m_preferencesEventListener);
        AboutHelpDialog.removeHelpDialog(this);

   		setVisible(false);
   		dispose();
    }
    


	/**
     * Called when the object changes somewhere else.
     */
    public void objectChanged(OBGUIChangeEvent e){
		try {
			ChangeNotification cn = (ChangeNotification)e.getAdditionalData();

			String notId = cn.getNotificationId();
			IContainer database = cn.getParentContainer();
			VxObjID objId = cn.getObjectId();
			// Notifications without an object id, or whose object is no longer in the container,
			// are ignored, since they cannot concern this frame's selection.
			if(objId == null) return;
			// try to get the ovject with this id.
			IData changedObject = null;
			try{
                changedObject = database.getObject(objId);
            }catch(XError err){
                changedObject = null;
            }
			// if no changed object is found, then we need to return .. this change is not for us.
			// or we might also have been deleted - no other case.
			if(changedObject == null) return;
			// Only the first selected object is compared. A change applies when it concerns that
			// object itself or one of its VRTS_Object children.
			Vector selectionContextList = (Vector)getSelectionContext().getContext();
			if(selectionContextList == null || selectionContextList.size() == 0)
				return;
			IData selectedObject = (IData)selectionContextList.elementAt(0);
			if(selectedObject == null) 
				return;
			VxObjID selectedId = selectedObject.getId();
			if(selectedId == null)
				return;
			try{
				Vector children = selectedObject.getChildren("VRTS_Object");
				if(selectedId.compareTo(objId) == 0 || (children    != null && children.contains(objId))){
					// This changed object is an object that this view is currently pointing to
					// so I should update... 
					// check for nature of change: data changes also refire the view shown event,
					// structural changes update the theme as well.
					if( notId.indexOf("data.change") != -1||
						notId.indexOf("relation.parent")!= -1) {
						update(selectedObject, this,false);
						getTheme()._fireViewShownEventForActiveView();
					}
					else if( notId.indexOf("interface.change") != -1 ||
						notId.indexOf("relation.child")!= -1||
						notId.indexOf("flag.change") != -1) {
						update(selectedObject, this,true);
					}
				}
			}
			catch(XError error){
				if(Environment.debug)
					Debug.write("Object " + objId + " not found in container " + database + ".");
			}
		}
		catch(Exception exp){
			if(Environment.debug)Debug.write("Error in update in SecondaryFrame CN update");
			Debug.write(exp);
		}
	}
	//=================================================================
	//     OBGUIEventListener  
	//=================================================================
	public void objectDoubleClicked(OBGUIViewEvent e){}
	public void objectSelected(OBGUIViewEvent e){}
	public void onConnect(OBGUIConnectionEvent e){}
	public void onDisconnect(OBGUIConnectionEvent e){
		IContainer db = e.getContainer();       
		
		// For a frame that is not a tear-off view, a disconnect only drops the actions cached for
		// that container.
		if(!m_frameConfig.getProperty("StartupContentStore").equals(
			"TearOffContentStore")) {
			m_actionMenuCache.invalidateContainerSpecificActions(db);
			return;
			}
			

		Vector context = (Vector)m_selectionContext.getContext();
		
		// It should be closed when the content store used is the teared off
		// and the signature that is passed on to it happens to be null.
		// This will need to be changed accordingly in case of a multiple signature.
		if(m_frameConfig.getProperty("StartupContentStore").equalsIgnoreCase(
			"TearOffContentStore")){
			// A tear-off frame closes when its selected object's domain matches the one that was
			// disconnected. Any failure to reach that object, such as an empty selection, also
			// closes it.
			try{
				IContainer objectDB = ((IData)((Vector)m_selectionContext.getContext()).elementAt(0))
					.getParentContainer().getDomainContainer();
				if(objectDB == db.getDomainContainer()){
					onClose();
					return;
				}
			}catch(Exception exp){
				onClose();
				return;
			}
		}

		// When the selection still belongs to the disconnected container, the caches are left as
		// they are and no context event is re-fired.
		if(context != null && context.size() != 0 &&
			((IData)context.elementAt(0)).getParentContainer() == db)
			return;
		
        //Invalidate enable/disabling cache for this domain.
        m_actionMenuCache.invalidate(db);
          
        //Invalidate container specific action cache for this domain.
        m_actionMenuCache.invalidateContainerSpecificActions(db);

		if(m_frameConfig.getProperty("StartupContentStore").equalsIgnoreCase(
			"TearOffContentStore") && m_selectionContext != null){
			try{
				IContainer objectDB = ((IData)((Vector)m_selectionContext.getContext()).elementAt(0))
					.getParentContainer().getDomainContainer();
				if(objectDB == db.getDomainContainer()){
					onClose();
				}
			}catch(Exception exp){
				onClose();
			}
		}

		// The last selection and current sources are re-fired with a null context, which clears
		// the menus that relied on the lost connection.
		if(m_lastSelectionContextEvent != null)
			EventHelper.fireSelectionContextChanged(m_lastSelectionContextEvent.getSource(), null,
			m_lastSelectionContextEvent.getCardinality());
		if(m_lastCurrentContextEvent != null)
			EventHelper.fireCurrentContextChanged(m_lastCurrentContextEvent.getSource(), null,
			m_lastCurrentContextEvent.getCardinality());
	}
	public void refresh(){}
	//=================================================================
	//     Private helpers 
	//=================================================================
	private boolean isUpdateRequired(IContainer db, String notificationID){
		// checks whether the kind of notification requires an update.
		if(notificationID.indexOf("data.change") != -1 ||
				notificationID.indexOf("interface.change") != -1)
				return true;
		return false;
	}
	
	// currentContextChanged
	public void currentContextChanged(ContextChangeEvent evt){
		// Events meant for other frames are dropped. Cardinality 1 carries a Vector and
		// cardinality 0 a single IData; any other pairing leaves the context unchanged.
		if(!FrameManager.getInstance().isPertinentEvent(evt, this)) return;
		m_lastContextEvent = evt;
		m_lastCurrentContextEvent = evt;
        Object context = evt.getContext(); 
		// set the current context of this frame
		if(evt.getCardinality() == 1 && context instanceof Vector){
			m_currentContext.setContext( evt.getSource(), (Vector)context);
			// ASSERT: All context sensitive menus would have also been notified.
		}
		else if(evt.getCardinality() == 0 && context instanceof IData){
			m_currentContext.setContext( evt.getSource(), (IData)context);
		}		
	}
	
	public void invalidateActionListCache(OBGUICacheInvalidationEvent e){
		
		if(Environment.debug) Debug.write("Invalidating action menu cache");
        
        Object context = e.getContext();
        boolean cacheInvalidated = false;

		if(context instanceof IData){
			cacheInvalidated = m_actionMenuCache.invalidate((IData)context);
		}
		else if(context instanceof String){
			cacheInvalidated = m_actionMenuCache.invalidate((String)context);
		}

		if(Environment.debug) Debug.write("Action menu cache invalidated = " + cacheInvalidated);

		// Get the context from last context change event and fire a context change event
		// that will update the menus.
		if(cacheInvalidated)
        	EventInfrastructure.getEventInfrastructure().postContextChangeEvent(m_lastContextEvent);
	
	}


	// initial Context Changed
	public void initialContextChanged(ContextChangeEvent evt){
		if(!FrameManager.getInstance().isPertinentEvent(evt, this)) return;				
		m_lastInitialContextEvent = evt;
        Object context = evt.getContext(); 
        // this is setting the same as the current context and such
        // and such.. this needs to be fixed ie.. move other places
        // also ...initial and current.
        EventHelper.fireSelectionContextChanged(this, context, evt.getCardinality());        
	}

	// selectionContextChanged
	public void selectionContextChanged(ContextChangeEvent evt){
		if(!FrameManager.getInstance().isPertinentEvent(evt, this)) return;

		m_lastContextEvent = evt;
		m_lastSelectionContextEvent = evt;

		Object context = evt.getContext(); 

		if(evt.getCardinality() == 1 && context instanceof Vector){
			m_selectionContext.setContext( evt.getSource(), (Vector)context);
		}
		else if(evt.getCardinality() == 0 && context instanceof IData){
			m_selectionContext.setContext( evt.getSource(), (IData)context);
		}		
		// A new selection always clears the current context.
		m_currentContext.clearContext();
	}
	
	public void update(IData obj,Object source){
		// Cardinality 0 with a single IData matches the single-object branch in
		// selectionContextChanged.
		selectionContextChanged(new ContextChangeEvent(source,17,obj,0));

		if ((m_menuBar != null) && (m_menuBar instanceof IUpdatable)) 
			((IUpdatable) m_menuBar).update(obj,source);

		if ((m_toolBar != null) && (m_toolBar instanceof IUpdatable)) 
			((IUpdatable) m_toolBar).update(obj,source);

		if ((m_statusBar != null) && (m_statusBar instanceof IUpdatable)) 
			((IUpdatable) m_statusBar).update(obj,source);
		
		if ((m_theme != null) && (m_theme instanceof IUpdatable)) 
			((IUpdatable) m_theme).update(obj,source);
			
		if( (m_urlBar != null) && (m_urlBar instanceof IUpdatable)) 
			((IUpdatable) m_urlBar).update(obj, source);
	}
	
	/**
	 * Unlike the public update, this version never updates the URL bar and updates the theme only
	 * when updateTheme is true.
	 */
	private void update(IData obj,Object source, boolean updateTheme){
		selectionContextChanged(new ContextChangeEvent(source,17,obj,0));

		if ((m_menuBar != null) && (m_menuBar instanceof IUpdatable)) 
			((IUpdatable) m_menuBar).update(obj,source);

		if ((m_toolBar != null) && (m_toolBar instanceof IUpdatable)) 
			((IUpdatable) m_toolBar).update(obj,source);

		if ((m_statusBar != null) && (m_statusBar instanceof IUpdatable)) 
			((IUpdatable) m_statusBar).update(obj,source);
		if( (updateTheme == true) && 
			(m_theme != null) && (m_theme instanceof IUpdatable)) 
			((IUpdatable) m_theme).update(obj,source);
			
	}

	class FramePreferencesUpdateListener implements PreferencesEventListener{
		Component m_compToUpdate;
		FramePreferencesUpdateListener(Component comp){
			m_compToUpdate = comp;
		}
		public void preferencesChanged(){
			// Swing's updateComponentTreeUI re-applies the look and feel to the whole frame when
			// preferences change.
			SwingUtilities.updateComponentTreeUI(m_compToUpdate);
		}
	}
	
    public FrameContentManager getFrameContentManager(){
    	return 	m_frameContentManager;
    }
    
    public ActionMenuCache getActionMenuCache(){
    	return m_actionMenuCache;
    }
    
    public IQAPLocationHandler getQAPLocationHandler(){
    	return m_qapLocationHandler;
    }
    
    public ISISURLBar getURLBar(){
    	return m_urlBar;
    }
    
    	 
    public long getId(){
    	return 0;
    }
        
    public FrameConfiguration getConfig() {
    	return m_frameConfig;
    }
    
    public void onChange(ChangeNotification notification) {
    }
    public void onChangeOnQueue(ChangeNotification notification) {
    }
    public void onEvent(EventNotification notification) {
    }
    public void onEventOnQueue(EventNotification notification) {
    }

    public void onConnectionBreak(IContainer container) {
    	// Only tear-off frames react to a broken connection. They close when the first selected
    	// object's parent container equals the broken one.
    	if( !m_frameConfig.getProperty("StartupContentStore").equalsIgnoreCase("TearOffContentStore") ) {
    		return;
    	}
    	Vector selectionContextList = (Vector)getSelectionContext().getContext();
		if(selectionContextList == null || selectionContextList.size()== 0) {
			return;
		}
		IData selectedObject = (IData)selectionContextList.elementAt(0);
		if(selectedObject == null) {
			return;
		}
		
		IContainer selectedObjcontainer = selectedObject.getParentContainer();
		if(selectedObjcontainer.equals(container)) {
			onClose();
		}
    }    
       

    public void onConnectionBreakOnQueue(IContainer container) {
    	// A container that is its own domain container is ignored here. Only sub-containers are
    	// compared against the tear-off selection.
    	IContainer objectDB = container.getDomainContainer();
		if(objectDB == container) {
			return;
		}
		
		if( m_frameConfig.getProperty("StartupContentStore").equalsIgnoreCase("TearOffContentStore") &&
			m_selectionContext != null) {
			try{
				
				IContainer consceso = ((IData)((Vector)m_selectionContext.getContext()).elementAt(0))
							.getParentContainer();
				
				if(consceso == container ){
					onClose();
				}
			}catch(Exception exp){
				onClose();
			}
		}

    }
    
}
