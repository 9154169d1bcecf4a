/*
 * Adds the ISIS console's own rules to the generic client extension framework: it replaces
 * property pages, filters tree children and hands out menu, toolbar, common and view customizers.
 * The framework calls updatePropertyPages and updateChildVector for each object it shows, and
 * calls the getters whenever it needs a handler. Handler objects are created on first request and
 * cached in fields, so every later call gets the same instance. Choices for system group objects
 * depend on the container version, with separate behaviour below 33 and from 33 upward.
 */
package vrts.ob.gui.isis.extension;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.ManagerAgentDatabase;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.ClientExtensionAdapter;
import vrts.ob.gui.extension.IActionMenuCustomizer;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.isis.DefaultPropertyPage;
import vrts.ob.gui.isis.ISISTableView;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.widgets.browsedomain.BrowseDomainCustomizeHandler;
import vrts.ob.gui.widgets.browsedomain.BrowseDomainWidget;
import vrts.ob.gui.widgets.property.IPropertyPage;

public class ISISMasterExtension extends ClientExtensionAdapter {
private ISISExtensionMenuHandler m_menuHandler;
private ISISExtensionToolbarHandler m_toolbarHandler;
private ISISExtensionCommon m_commonHandler;
private MasterTableViewCustomizer m_tableCust;
private PropertySet m_capabilities;
/**
 * Set to true by the constructor; when false, updateChildVector skips the host agent filtering for
 * containers of version 33 and above.
 */
private boolean filterFlag;
public ISISMasterExtension() {
	filterFlag = true;
}

public PropertySet getCapabilities() {
	// Built on first call and cached. If the insert throws, the error is logged and the empty set
	// is still cached and returned.
	if( m_capabilities == null ) {
		m_capabilities = new PropertySet();
		try {
			m_capabilities.insert("ActionEnabled", new Bool(true), 0L);
		}
		catch(Exception e) {
			Debug.write(e);
		}
	}
	
	return m_capabilities;
}
public void updatePropertyPages(IData object, IPropertyPages pages) {
	
	// GUI-only nodes carry no domain data, so the default pages are left untouched.
	if(object instanceof GUIObject)
		return;
	
	
	if(object.getType().equals("VRTS_SystemGroup")) {
		//Remove the default property page
		Enumeration pagesEnum = pages.getPropertyPages();
		while(pagesEnum.hasMoreElements()) {
			Object propPage = pagesEnum.nextElement();
			if(propPage instanceof DefaultPropertyPage)
				pages.removePropertyPage((IPropertyPage)propPage);
		}
		int serverVersion = object.getDomainContainer().getVersion();
		IPropertyPage systemPage = null;
		// Containers below version 33 get SystemPropertyPage; any other version gets
		// SystemAgentsPropertyPage.
		if(serverVersion < 33)
			systemPage = new SystemPropertyPage(object);
		else
			systemPage = new SystemAgentsPropertyPage(object);
		
		//Add the system page only when its title is not null
		if( systemPage.getTitle() != null)
			pages.insertPropertyPage(systemPage, 0);
		
		// Add the connected users page only when the parent container is the domain container
		IContainer parentContainer = object.getParentContainer();
		IContainer connectedObject = object.getDomainContainer() ;
		// This is a reference comparison, so the users page is added only when the object sits
		// directly in the domain container. The page goes at index 1, right after the system page.
		if(parentContainer == connectedObject) {
			ConnectedUsersPropertyPage connectedUsersPage = new ConnectedUsersPropertyPage(object);
			pages.insertPropertyPage(connectedUsersPage,1);
		}
		//Set the system page to be always the starting page
		pages.setStartupPropertyPage(systemPage);
	}
	else
		if(object.getType().equals("VRTS_Task")) {
			//Remove the default property page
			Enumeration pagesEnum = pages.getPropertyPages();
			while(pagesEnum.hasMoreElements()) {
				Object propPage = pagesEnum.nextElement();
				if(propPage instanceof DefaultPropertyPage)
					pages.removePropertyPage((IPropertyPage)propPage);
			}
		}
		
}
public String getId() {
	return "ISIS_Master_Extension_3.3.608.0";
}

/**
 * Edits childVector in place by removing IDs from it; nothing is returned.
 */
public void updateChildVector(IData obj, Vector childVector) {
	if(obj.isA("VRTS_SystemGroup")) {
		try{
			IContainer container = obj.getParentContainer();
			// Below version 33, this drops any VRTS_GenericGroup child whose contained types
			// include VRTS_Configlet. The inner break stops after the first match, so each child's
			// ID is removed at most once.
			if (container.getVersion() < 33) {
				Vector children = container.getObjects(childVector);
				Iterator it = children.iterator();
				while(it.hasNext()){
					IData child = (IData) it.next();
					if(child.isA("VRTS_GenericGroup")){
						Vector types = child.getContainedTypes();
						Iterator typesIterator = types.iterator();
						while(typesIterator.hasNext()){
							String type = (String)typesIterator.next();
							if(type.equals("VRTS_Configlet")){
								childVector.remove(child.getId());
								break;
							}
						}
					}
				}
			}
			else if(filterFlag){
				IContainer Db = obj.getDomainContainer();
				if(ISISUtility.isCentralServer(Db)) {
					ManagerAgentDatabase mgrDb = (ManagerAgentDatabase)Db;
					String serverName = container.getHostName();
					// obj's parent container is the same container fetched above, so this compares
					// that container's host name with its own server name.
					String agentName = obj.getParentContainer().getServerName();
					String hostGUID = null;
					try{
						hostGUID = container.getProperty("HostGuid",null).toString();
					}catch(XError error){
					}
					if(!serverName.equals(agentName))
						return;
					Vector serverObjectVector = mgrDb.getObjectsByQuery(new UnicodeString("SELECT FROM VRTS_HostAgent WHERE HostGuid EQ "+hostGUID));
					Vector hostAgentsVector = mgrDb.getObjectsByQuery(new UnicodeString("SELECT FROM VRTS_HostAgent"));
					// Both queries must return something. The agent whose HostGuid matches is
					// taken out of the full list, and every other agent's ID is removed from
					// childVector. Example: with agents A (matching GUID), B and C, the IDs of B
					// and C are removed and A stays visible.
					if(serverObjectVector != null && !serverObjectVector.isEmpty() && hostAgentsVector != null && !hostAgentsVector.isEmpty()) {
						IData serverObj = (IData)serverObjectVector.firstElement();
						hostAgentsVector.remove(serverObj);
						Iterator iter = hostAgentsVector.iterator();
						while(iter.hasNext() ){
							IData child = (IData)iter.next();
							childVector.remove(child.getId());
						}
					}
					
				}
			}
		}catch(XError e) {
			Debug.write(e);
		}
	}
	if(obj.isA("VRTS_HostAgent")) {
		IContainer db = obj.getDomainContainer();
		Iterator childIter = childVector.iterator();
		// Children are removed through the iterator so the vector can shrink while it is being
		// walked. An ID that resolves to no object is kept.
		while(childIter.hasNext()) {
			VxObjID childID = (VxObjID)childIter.next();
			IData childObject = ISISUtility.getObject(db, childID);
			if(childObject != null) {
				String name = childObject.getParentContainer().getServerName();
				if(name.equalsIgnoreCase("gridnode") ||name.equalsIgnoreCase("gridcentral")) {
					childIter.remove();
				}
			}
		}
	}
	
}


   /**
    * The IData argument is ignored. This method and getActionMenuHandler share the same
    * ISISExtensionMenuHandler instance.
    */
   public IMenuCustomizer getMenuHandler(IData object) {
	  if( m_menuHandler == null ) {
		m_menuHandler = new ISISExtensionMenuHandler();
	  }
	  
	  return m_menuHandler;
   }
   
   public IActionMenuCustomizer getActionMenuHandler(IData object) {
	  if( m_menuHandler == null ) {
		m_menuHandler = new ISISExtensionMenuHandler();
	  }
	  
	  return m_menuHandler;
   }
      
   public IToolBarCustomizer getToolBarHandler(IData object) {
	  if( m_toolbarHandler == null ) {
		 m_toolbarHandler = new ISISExtensionToolbarHandler();
	  }
	  
	  return m_toolbarHandler;
   }
   
   public ICommon getCommonHandler() {
	  if( m_commonHandler == null ) {
		 m_commonHandler = new ISISExtensionCommon();
	  }
	  return m_commonHandler;
   }
   
   /**
    * Returns a ViewCustomizer for the passed IView
    */
public ICustomize getViewCustomizerHandler(IView view)
{
	// All table views share one cached customizer. Each call for a BrowseDomainWidget builds a new
	// handler from that widget's container and type list. Any other view gets null.
	if( view instanceof ISISTableView )
	{
		if( m_tableCust == null )
		{
			m_tableCust = new MasterTableViewCustomizer();
		}
		
		return m_tableCust;
	}
	else if( view instanceof BrowseDomainWidget )
	{
		IContainer container =
			((BrowseDomainWidget)view).getDomainContainer();
		ArrayList objectList =
			((BrowseDomainWidget)view).getObjectTypeList();
		return new BrowseDomainCustomizeHandler(container, objectList);
	}
	
	return null;
 }
}
