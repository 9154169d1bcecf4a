package vrts.ob.gui.widgets.wizard33;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.common.wizard.IOperationHandler;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.ExtensionCache;
import vrts.ob.gui.core.integration.FrameExtensionCacheMap;
import vrts.ob.gui.extension.IExtension;
import vrts.ob.gui.utils.Debug;

/**
 * You create the registry, set its parent frame and register your wizards
 * Once all the entries are entered invoke the processRegistry method to begin loading
 * the wizards
 */
public class WizardRegistry implements IWizardRegistry,IWizardHandlerRegistry,ContextChangeListener
{
    /**
     * The constructor registers this object as a global context listener, so the event
     * infrastructure keeps a reference to the registry.
     */
    public WizardRegistry(IContainer db, IFrame frame)
    {
        if (Environment.debug) { Debug.write("IN WizardRegistry.WizardRegistry()"); }

        m_db = db;
        m_frame = frame;
        
        this.m_wizardTable = new Hashtable(); 
        this.m_wizardHandlerTable = new Hashtable();
        this.m_unallocatedHandlers = new Hashtable();
        this.m_wizardRegistry = new Hashtable();
        this.m_wizardHandlerRegistry = new Hashtable();
        this.m_context = new ArrayList();

        // this is the glue bit - listen to context changes and update the 
        // m_context when there is a change and then use these in the wizard
        EventInfrastructure.getEventInfrastructure().addContextChangeListener(this);
    }
    
    
    /**
     * @see vrts.ob.gui.widgets.wizard33.IWizardRegistry#addWizardAction(vrts.ob.gui.widgets.wizard33.WizardAction)
     */
    public void addWizardAction(WizardAction action) throws WizardAlreadyExistsException
    {
        // An action is dropped without an error when it is null or lacks an operation ID, a
        // handler class name or an extension name. Only a duplicate ID throws.
        if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardAction() --> " + (action == null ? null : action.getValue("Name"))); }

        if (action == null)
        {
            if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardAction() --> action was null"); }
            return;
        }
        
        if (action.getOperationID() == null)
        {
            if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardAction() --> action.getOperationID() was null"); }
            return;
        }
        
        if (action.getOperationHandlerClassName() == null)
        {
            if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardAction() --> action.getOperationHandlerClassName() was null"); }
            return;
        }

        if (action.getExtensionName() == null)
        {
            if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardAction() --> action.getExtensionName() was null"); }
            return;
        }
                
        String id = action.getOperationID();
                
        // The first action registered for an ID wins, and a later one leaves the table unchanged.
        if (this.m_wizardTable.containsKey(id))
            throw new WizardAlreadyExistsException(WizardAlreadyExistsException.WIZARD_DUP_ERROR);
        else
        {
        	// make this call so that we are aware how to get registry reference.
        	action._setRegistry(this);
        	
            this.m_wizardTable.put(id, action);
            // Handlers registered before their wizard are moved into the live table here, so
            // registration order does not matter.
            this.allocateWizardHandlers(id);
        }
    }
    
    // if there are any handlers already listed for a given operation id then
    // move them over the real table
    private void allocateWizardHandlers(String id) 
    {
        if (Environment.debug) { Debug.write("IN WizardRegistry.allocateWizardHandlers()"); }

        Vector handlers = (Vector) this.m_unallocatedHandlers.get(id);
        
        if (handlers != null)
        {
            this.m_wizardHandlerTable.put(id, handlers);
            this.m_unallocatedHandlers.remove(id);
            if (Environment.debug) { Debug.write("IN WizardRegistry.allocateWizardHandlers() --> transferred existing unallocated wizard handlers"); }
        }
    }
    
    /**
     * @see vrts.ob.gui.widgets.wizard33.IWizardRegistry#addWizardHandler(String, String, String) 
     */
    public void addWizardHandler(String operationID, 
            String extensionName,
            String handlerClassName)
    {
        if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardHandler()"); }
        
        // Handlers registered before their wizard exists are held in m_unallocatedHandlers until
        // addWizardAction claims them.
        if (this.m_wizardTable.containsKey(operationID))
        {
           if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardHandler() --> operation exists"); }
           Vector handlers  = (Vector) this.m_wizardHandlerTable.get(operationID);
            
            if (handlers == null)
            {
                if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardHandler() --> no handlers exist yet, creating new list"); }

                handlers = new Vector();
                this.m_wizardHandlerTable.put(operationID,handlers);
            }
            
            // Duplicates are not checked, so the same pair registered twice yields two handler
            // instances.
            handlers.addElement(new HandlerPair(extensionName, handlerClassName));

        }
        else
        {
            if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardHandler() --> operation doesn't exist"); }

            // there is another possibility that 
            // is that the wizard is not yet registered but the handlers are registered
            // In this case use a separate cache to store the handlers
            
            Vector handlers  = (Vector) this.m_unallocatedHandlers.get(operationID);
            
            if (handlers == null)
            {
                if (Environment.debug) { Debug.write("IN WizardRegistry.addWizardHandler() --> no handlers exist yet, creating new list"); }

                handlers = new Vector();
                this.m_unallocatedHandlers.put(operationID,handlers);
            }
            
            handlers.addElement(new HandlerPair(extensionName, handlerClassName));
        }
    }

    /**
     * It is assumed that registrations are closed
     * iterate through the list and process the entries
     */
    public void _processRegistry()
    {
        if (Environment.debug) { Debug.write("IN WizardRegistry._processRegistry() --> Registry editing over, processing entries"); }

        // use the value of the wizard operation and for each wizard actions
        // peek in the wizard handler table to see the cause and instantiate
        // the objects
        String frameId = m_frame.getID().toString();
        // Classes load through each extension's own class loader. An operation whose class fails
        // to load or instantiate is skipped and gets no operation handler.
        Enumeration values = this.m_wizardTable.elements();

        while(values.hasMoreElements())
        {
            WizardAction action = (WizardAction) values.nextElement();
            
            // extract the information from the wizard registration
            String opId = action.getOperationID();
            String extName = action.getExtensionName();
            String opClassName = action.getOperationHandlerClassName();

            // get the extension
            IExtension extension = getCEByName(extName,m_db,frameId);
            if (extension == null)
            {
                continue; // just continue with the next
            }
            
            // get the operation handler class
	    Class opClass = null;
            try
            {
                // A null extension from getCEByName is skipped before this point.
                opClass = extension.getClass().getClassLoader().loadClass(opClassName);
            }
            catch (ClassNotFoundException e)
            {
                Debug.write(e); 
                continue; // just continue with the next
            }
            
            // instantiate the operation handler
            IOperationHandler opHandler = null;
            try
            {
                opHandler = (IOperationHandler) opClass.newInstance();
            }
            catch (InstantiationException e) 
            {
                Debug.write(e); 
                continue;
            }
            catch (IllegalAccessException e) 
            {
                Debug.write(e);
                continue;
            }
                    
            if (opHandler == null)
            {
                continue; // goto next
            }
            
            // we have obtained the handler instance
            // stick it in the wizard registry for execution
            m_wizardRegistry.put(opId,opHandler);
            
            // now on to wizard handlers
            // it is possible that a certain wizard may not have any handlers registered
            Vector handlerPairs = (Vector) this.m_wizardHandlerTable.get(opId);
            
            if (handlerPairs == null || handlerPairs.size() == 0)
            {
                continue; // jump to the next element of the wizard table
            }
            
            
            Enumeration handlersEnum = handlerPairs.elements();
            Vector handlers = new Vector();
            IExtension handlerExtension = null;
            Class handlerClass = null;
            IWizardHandler wizardHandler = null;
            
            while (handlersEnum.hasMoreElements())
            {
                HandlerPair pair = (HandlerPair) handlersEnum.nextElement();
                 
                // for each of the wizard extensions find the extension and load up the  
                // wizard handlers here itself.
                handlerExtension = getCEByName(pair.m_extensionName,m_db,frameId);
                
                // load the wizard handler class
                try
                {
                    // The handler loop also catches NoClassDefFoundError and NullPointerException,
                    // so a missing extension skips only that handler.
                    handlerClass = handlerExtension.getClass().getClassLoader().loadClass(pair.m_handlerClassName);
                }
                catch (ClassNotFoundException e)
                {
                    Debug.write(e); 
                    continue;
                }
                catch(NoClassDefFoundError e)
                {
                    Debug.write(e); 
                    continue;
                }
                catch(NullPointerException e)
                {
                    Debug.write(e); 
                    continue;
                }
                
                try
                {
                    // If handlerClass stayed null, this throws a NullPointerException that is not
                    // caught.
                    wizardHandler = (IWizardHandler) handlerClass.newInstance();
                }
                catch (InstantiationException e) 
                {
                    Debug.write(e); 
                    continue;
                }
                catch (IllegalAccessException e) 
                {
                    Debug.write(e);
                    continue;
                }
                        
                if (wizardHandler == null)
                {
                    continue; // jump to next
                }
                
                // at this point add this handler to the handlers to be added to the registry
                handlers.addElement(wizardHandler);                
            }

            // append any handlers already registered for this operation
            Vector oldHandlers = (Vector) m_wizardHandlerRegistry.get(opId);
            
            // Handlers from an earlier run come after the ones just loaded, so a second run
            // appends rather than replaces them.
            if (oldHandlers != null && oldHandlers.size() != 0)
            {
                handlers.addAll(oldHandlers);
            }
            m_wizardHandlerRegistry.put(opId,handlers);
        }

        // over and done with empty what you don't need
        m_unallocatedHandlers.clear();
        // The pair tables are cleared, so handlers added after processing go unused until
        // processing runs again.
        m_wizardHandlerTable.clear();
    }
        
    /**
     * This function is used to release almost all resources held by the wizard registry.
     * It should be called when the registry is used for that particular frame and it is not needed
     * anymore. 
     * 
     * While this is not concrete, it is recommended that this be called by the entity that
     * created the registry classes.
     */
    public void _cleanup()
    {
        // Stop listening to context changes for this frame.
        EventInfrastructure.getEventInfrastructure().removeContextChangeListener(this);
        m_unallocatedHandlers.clear();
        m_wizardHandlerRegistry.clear();
        m_wizardHandlerTable.clear();
        m_wizardRegistry.clear();
        m_wizardTable.clear();
        
        // release the container
        m_db = null;
    }
    
    private IExtension getCEByName(String symbolicName, IContainer db, String frameId)
    {
        // Depends on the frame already having an extension cache; a null cache throws.
        ExtensionCache er = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(frameId);
        Object extension = er.getExtensionByName(symbolicName,db,frameId);  
        return (IExtension) extension;
    }
    
    
    /**
     * Returns the operation handler corresponding to the specified operation Id.
     * @param operationID Operation ID for which the information needs to be returned.
     * @return
     */
    IOperationHandler getOperationHandler(String operationID)
    {
        return (IOperationHandler) m_wizardRegistry.get(operationID);
    }
    
    List getWizardHandlers(String operationID)
    {
        return (List) this.m_wizardHandlerRegistry.get(operationID);
    }
    
    /**
     * Returns the current context at a given point.
     * @return
     */
    List getContext()
    {
        return this.m_context;
    }
    
    /**
     * Returns the current Container at a given point.
     * @return
     */
    List getContainer()
    {
        // A single-element list that wraps the container, and it holds null after _cleanup().
        ArrayList list = new ArrayList(1); // don't expect to use the bigger list
        list.add(this.m_db);
        return list;
    }
    
    /******************************************************************************************
     * Invoked when the initial context of a frame changes.
     * 
     * @param evt ContextChangeEvent.
     *****************************************************************************************/
    public void initialContextChanged(ContextChangeEvent evt)
    {
        // We do nothing for these!
    }

    
    /******************************************************************************************
     * Invoked when the selection context of a frame changes.
     * 
     * The WizardRegistry stores the parameters in a private ArrayList which is handed to
     * the wizards when they are created.
     * 
     * @param evt ContextChangeEvent.
     *****************************************************************************************/
    public void selectionContextChanged(ContextChangeEvent evt)
    {
        if (Environment.debug) { Debug.write("IN WizardRegistry.selectionContextChanged()"); }
        
        // only listen to our frame
        if(!FrameManager.getInstance().isPertinentEvent(evt,m_frame.getID())) 
            return;

        // update the selection context
        Object context = evt.getContext();
        // The context is cleared first, so a null or empty selection leaves the wizard with no
        // context.
        m_context.clear();
        
        if (context == null)
        {
            return; 
        }
        // A context that is neither IData nor a List is ignored, and the context then stays empty.
        if (context instanceof IData)
        {
            m_context.add(context);
        }
        else if (context instanceof java.util.List)
        {
            if (((java.util.List) context).size() == 0)
            {
                return;
            }
            
            m_context.addAll((java.util.List)context);
        }
    }    
 
    /******************************************************************************************
     * Invoked when the current context of a frame changes.
     * @param evt ContextChangeEvent.
     *****************************************************************************************/
    public void currentContextChanged(ContextChangeEvent evt)
    {
        if (Environment.debug) { Debug.write("IN WizardRegistry.currentContextChanged()"); }
        
        // only listen to our frame
        if(!FrameManager.getInstance().isPertinentEvent(evt,m_frame.getID())) 
            return;
        
        // update the selection context
        Object context = evt.getContext();
        m_context.clear();
              
        if (context instanceof IData)
        {
            m_context.add(context);
        }
        else if (context instanceof java.util.List)
        {
            // An empty list is added directly here, which gives the same empty result as the early
            // return used in selectionContextChanged.
            m_context.addAll((java.util.List) context);
        }
    }

    /**
     * Returns the actual parent frame itself.
     */
    public IFrame getParentFrame()
    {
    	return m_frame;
    }
    
    public WizardAction _getWizardAction(String operationId)
    {
       return (WizardAction) m_wizardTable.get(operationId);
    }

    // the container for which this registry was created
    private IContainer m_db; 
    
    // the frame this registry belongs to
    private IFrame m_frame;
    
    // key is the operationID and the value is the wizardAction
    private Hashtable m_wizardTable;
       
    // key is the operationID, value is the list of handler pairs
    private Hashtable m_wizardHandlerTable;
    
    // the hashtable of unallocated wizard handlers
    // key is the operationID and the value is the list of handler pairs
    private Hashtable m_unallocatedHandlers;
    
    // this is where the real registry is to be kept
    // this should be filled in only after the registration is over
    private Hashtable m_wizardRegistry; // key operationID
    
    // key operation ID, value wizard handler list
    private Hashtable m_wizardHandlerRegistry; 
    
        
    // this is the list where the current context of the frame is maintained,
    // so that when wizards are created their context is known
    private ArrayList m_context;
    
    // true once the registry has been processed
    private boolean registryProcessed = false;
    
    // pair class
    private class HandlerPair
    {
        String m_extensionName;
        String m_handlerClassName;
        
        public HandlerPair(String extensionName, String handlerClassName)
        {
            this.m_extensionName = extensionName;
            this.m_handlerClassName = handlerClassName;
        }
    }


	public boolean isRegistryProcessed() {
		return registryProcessed;
	}
	
	public void setRegistryProcessed(boolean value) {
		registryProcessed = value;
	}
}
