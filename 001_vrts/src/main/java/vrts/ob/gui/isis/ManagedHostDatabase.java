/*
 * Builds and maintains a private tree database whose root node, named by the local string
 * MANAGED_HOSTS, holds one child node per host agent object. The constructor gets the root through
 * getRootNode and getDatabase, adds a child for each host in the given vector through init, and
 * registers HostAgentListener. That listener adds, removes or refreshes children when host agent
 * objects are added, deleted or changed. Child nodes are found by the host's Name property, both
 * when created and when removed.
 */
package vrts.ob.gui.isis;

import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.DomListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;

/**
 * Private database holding one node per managed host agent under a common root node.
 */
public class ManagedHostDatabase extends PrivateDatabase 
{
    //Data members
    private GUID m_id;
    /**
     * Master extension of the skin that is current at construction; it is set on the root node and
     * on each host node created here, so they all share one client extension.
     */
    IClientExtension m_guiExt;
    private boolean m_firstTime = true;
    /**
     * Host agent objects given to the constructor; stays null when the constructor receives null,
     * and init then adds no children.
     */
    private Vector m_managedHostObjects = null;
    
    public ManagedHostDatabase(Vector managedHosts)
    {
        try {
            
                //Generate id before building the root node, which uses it.
                m_id = GUIDGenerator.getInstance().generateGUID();
                ISkin skin = Environment.getCurrentSkinObject();
                m_guiExt = skin.getMasterExtension();
                m_firstTime = true;
                
                // getRootNode builds the root and its container through getDatabase when m_root is
                // null; init below adds children to m_root and relies on it being set.
                m_root = getRootNode();
                if(managedHosts != null)
                    m_managedHostObjects = managedHosts;
                
                init();
            
           //register to be notified when an host agent is added, deleted or changed
           EventInfrastructure.getEventInfrastructure().addNotificationListener(
				             new HostAgentListener(),
			           "event.vrts.dom.object.VRTS_HostAgent.object.*");
			 
        }
        catch(Exception e)
        {
            // Any failure, including one in init or in the listener registration, is only logged,
            // so the object can be left without a root or without its listener.
            Debug.write(e);
        }
    }
    
     public GUID getId()
    {
        return m_id;
    }
    
    String getRootName()
    {
        return ISISUtility.getLocalString("MANAGED_HOSTS");
    }
    /**
     * Adds a node under the root for every managed host.
     */
     public void init()
     {
        if(m_managedHostObjects != null)
        {
            Iterator itr = m_managedHostObjects.iterator();
            
            while(itr.hasNext())
            {
                IData host = (IData)itr.next();
                IData childNode = createHostObject(host);
                
                // createHostObject returns null when reading the Name or getting the node throws
                // XError; that host is skipped and the rest are still added.
                if(childNode != null)
                {
                    try
                    {
                        m_root.addChild(childNode.getId());
                    }catch(XError err)
                    {
                        Debug.write(err);
                    }
                }
            }
        }
     }//End init()
     
     private IData createHostObject(IData hostAgentObject)
     {
        try
        {
            //Read the host name and get the node named after it
            String hostName = hostAgentObject.getProperty("Name").getValue().toString();
            
           // Gets the node under the root named after the host; the GUIObject cast below throws
           // ClassCastException for any other node type, and only XError is caught here.
           IData childNode = DatabaseUtility._getNode(getRootNode(),hostName,0);
           
            GUIObject guiObj = (GUIObject)childNode;
            // Tags the node the same way getDatabase tags the root, with a GUI_ID, a Double_Click
            // flag and the shared extension.
            guiObj.setGUIProperty("GUI_ID","Managed_Host_Node");
            guiObj.setGUIProperty("Double_Click",false);
            guiObj.setClientExtension(m_guiExt);
            
            return childNode;
        }catch(XError error)
        {
           Debug.write(error);
           return null;
        }
    }//End createHostObject
	    /**
	     * Removes the root's child whose name matches the host agent's name.
			*@param hostAgentObject is the host agent object from the Management server domain
	     */
  	 private void removeHostObject(IData hostAgentObject)
     {
        try
        {
            String hostName = hostAgentObject.getProperty("Name").getValue().toString();
			
	        // Only children of type VRTS_Object are searched, and each id is resolved through m_db
	        // to read its Name.
	        Vector chidlIDs = m_root.getChildren("VRTS_Object");
    	    Iterator iter = chidlIDs.iterator();
			
          	while(iter.hasNext())
            {
            	VxObjID id = (VxObjID)iter.next();
				
				IData obj = m_db.getObject(id);
				String name = obj.getProperty("Name").getValue().toString();
				// Stops at the first child whose Name matches, so with duplicate names only one
				// node is removed; if none matches, nothing changes.
				if(name.equals(hostName))
				{
					m_root.removeChild(id);
					break;
				}
            }//End while(iter.hasNext())
 		}//End try
	   catch(XError error)
		 {
    	  	Debug.write("Error deleting Mh object " + error.getErrorDescription());
        }
    }//End removeHostObject
	 
    public void shutdown() 
    {
		  // Clears only the container reference; the next getDatabase call sees m_db as null and
		  // builds a new root and container.
		  m_db = null;
        
    }
    
   public IContainer getDatabase()
    {
        try {
            
                // The root and its container are built together once and reused until shutdown
                // clears m_db; the root comes from this object's GUID and localized name.
                if(m_db == null)
                {
                    GUID id = getId();
                    String name = getRootName();
                    
                    m_root = DatabaseUtility._getRootNode(id, name, false);
                    
                    GUIObject guiObj = (GUIObject)m_root;
                    guiObj.setGUIProperty("GUI_ID","Managed_Hosts_Root");
                    guiObj.setClientExtension(m_guiExt);
                    
                    // The container is taken from the root itself, so m_db is the container that
                    // holds m_root.
                    m_db = m_root.getParentContainer();
                }
            }
            catch(XError error)
            {
                // An XError is only logged; if it happens before m_db is set, null is returned.
                Debug.write(error);
            }
       
        
        return m_db;
    }
     public IData getRootNode()
    {
        // Builds the root on first use through getDatabase, which sets m_root as a side effect.
        if (m_root == null)
        {
            
            getDatabase();
        }
        
        return m_root;
    }
     
     public Vector getManagedHostsVector()
    {
        return m_managedHostObjects;
    }
    
    /**
     * Adds a child for each given host in the same way as init, but does not store the hosts in
     * m_managedHostObjects; newChildren must not be null.
     */
    public void updateDatabase(Vector newChildren)
    {
        Iterator itr = newChildren.iterator();
        
        //Add a node under the root for each given host
        while(itr.hasNext())
        {
            IData host = (IData)itr.next();
            IData childNode = createHostObject(host);

            if(childNode != null)
            {
                try
                {
                    m_root.addChild(childNode.getId());
                }catch(XError err)
                {
                    Debug.write(err);
                }
            }
        }
    }
    
   /**
    * Only onChange does any work; the constructor registers this listener with a wildcard pattern
    * covering host agent object events.
    */
   class HostAgentListener implements DomListener
    {
		public void	onEvent(EventNotification notification)
		{
		}
		
		public void	onEventOnQueue(EventNotification notification)
		{
		}
		
		public void onConnectionBreak(IContainer newcontainer)	
		{
		}
		
	 	 
		public void onConnectionBreakOnQueue(IContainer container)
		{
		}
	    
		public void onChangeOnQueue(ChangeNotification querynotification)
		{
		}

    	public void onChange(ChangeNotification notification)
		{
			String eventId = notification.getNotificationId();
			// The notification id is matched by substring, so its add, delete or change part
			// chooses the branch, and any other id is ignored.
			if(eventId.indexOf("event.vrts.dom.object.VRTS_HostAgent.object.add") != -1)
			{
				try
				{
					VxObjID agendID = notification.getObjectId();
					// The agent object is read from the domain container of the notification's
					// parent container, not from this private database.
					IContainer db = notification.getParentContainer().getDomainContainer();
		            IData agentOb = db.getObject(agendID);

					// The returned node is added to the root's children, as in init()
					// and updateDatabase().
					IData childNode = createHostObject(agentOb);
					if(childNode != null)
						m_root.addChild(childNode.getId());
					// Reports that the root's children changed so that views can refresh; this
					// runs even when no node was created.
					EventHelper.updateForChildChange(m_root);
				}catch(XError e)
				{
		            Debug.write("Error adding new Host agent object to Managed HOst db " +
		                 e.getErrorDescription());
				}
			}//End if(eventId.indexOf("event.vrts
			else if(eventId.indexOf("event.vrts.dom.object.VRTS_HostAgent.object.delete") != -1)
			{
				try
				{
					VxObjID agentID = notification.getObjectId();
					IContainer db = notification.getParentContainer().getDomainContainer();

		            IData agentOb = db.getObject(agentID);
					// Removal matches on Name, so the agent must still be readable from the domain
					// container when the delete arrives; otherwise the XError is logged and
					// nothing is removed.
					removeHostObject(agentOb);
					EventHelper.updateForChildChange(m_root);
				}catch(XError e)
				{
		            Debug.write("Error deleting Host agent object to Managed HOst db " +
		                 e.getErrorDescription());
				}
			}
			else if(eventId.indexOf("event.vrts.dom.object.VRTS_HostAgent.object.change") != -1)
			{
				try
				{
					VxObjID agentID = notification.getObjectId();
					IContainer db = notification.getParentContainer().getDomainContainer();
		            IData agentOb = db.getObject(agentID);
					// A change only triggers an object-change update for the agent object; no
					// child node is added or removed.
					EventHelper.updateForObjectChange(agentOb);
				}catch(XError e)
				{
		            Debug.write("Error updating Host agent object to Managed HOst db " +
		                 e.getErrorDescription());
				}
			}
         }
		 
		 public long getId()
		{
			return 0;
		}
     
    }

    /**
     * Only selection changes are handled; the initial and current context callbacks are empty.
     */
    class MHContextChangeListener implements ContextChangeListener 
    {
        public void	initialContextChanged(ContextChangeEvent evt)
        {
        }

	    public void	selectionContextChanged(ContextChangeEvent evt)
        {
	        // Returns early unless the selection comes from an ISISNavigationalView and its
	        // context is the root node; only then does init run, and only if m_firstTime is true.
	        if (! (evt.getSource() instanceof ISISNavigationalView))
	            return;
	        IData object = (IData)evt.getContext();
	    
	        //Only react to a selection of the root node
	        if(! object.equals(m_root))
	          return;
        		    
            if(m_firstTime)
				init();
            
		}
	    
		public void	currentContextChanged(ContextChangeEvent evt)
	    {
	    }

    }//End class MHContextChangeListener implements ContextChangeListener 
}
