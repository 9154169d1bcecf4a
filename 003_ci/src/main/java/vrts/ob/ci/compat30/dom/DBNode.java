package vrts.ob.ci.compat30.dom;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.CIObject;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.ProviderInterface;
import vrts.ob.ci.dom.TypeObject;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Lock;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class DBNode extends CIObject implements DOMSerializable, NewDOMSerializable {
	/**
* This is the vector (of VxObjIDs) representing the children
* of this object.
*/
	private Vector m_childIDList;
	/**
* This represents the ObjectId list of the parent objects of this
* node. It is a Vector of VxObjID.
*/
	private Vector m_parentIDList = new Vector();
	/**
* This is the id of the provider that is responsible for create
* the object. This is not the provider that "exports" or makes the
* object available to other providers. Used in object creation.
*/
	private VxObjID m_creatorProviderID;
	/**
* This is the provider responsible for creating this
* DBNode in the CIDatabase.
*/
	private Provider m_creatorProvider;
	/**
* This is the Vector containing the ParentList which has to
* be maintained in this client side DOM only when a node in the
* server db has new parent relations with this Client side node.
*/
	private Vector m_clientOnlyParents;
	/**
* This is the Vector containing the ChildrenList which has to
* be maintained in this client side DOM only when a server side node
* has new child relations with a Client side node.
*/
	private Vector m_clientOnlyChildren;
	/**
* This is the GUID if the Creator provider has a extension ID.
*/
	private GUID m_creatorExtensionID;
	private static Logger m_logger;
	static {
		//initialize logger instance
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}
	public DBNode (Database parent, String type, long flags) {
		super(parent, type, flags);
		m_childIDList = new Vector();
		m_creatorProviderID = m_nullObjectID;
		m_typeInterfaceVec = new Vector();
		m_creatorExtensionID = null;
	}
	public DBNode() {
		m_childIDList = new Vector();
		m_creatorProviderID = m_nullObjectID;
		m_typeInterfaceVec = new Vector();
	}
	/**
* @param provider The provider that created this object.Pass null if there is no such
* creator provider.
*/
	public DBNode (Database parent, String type, long flags, Provider provider) throws XError {
		this(parent, type, flags);
		// The interface vector is recreated here even though the called constructor already made
		// one.
		m_typeInterfaceVec = new Vector();
		if (provider != null) {
			m_creatorProviderID = provider.getId();
			m_creatorProvider = provider;
			// For this provider kind the object id comes from the provider itself; a null id fails
			// construction.
			if (provider instanceof ISISProvider) {
				// The ID is available in the provider, so
				// take it from there.
				VxObjID id = ((ISISProvider)provider).getNextID();
				if (id == null)
					throw new XError(-805371808, false);
				setID(id);
			}
		}
	}
	/**
* Same constructor as described above, taking the flags as a Uint32.
*/
	public DBNode (Database parent, String type, Uint32 flags, Provider provider) throws XError {
		this(parent, type, flags.longValue(), provider);
		m_typeInterfaceVec = new Vector();
	}
	public DBNode (Database parent) {
		super(parent);
		m_childIDList = new Vector();
		m_creatorProviderID = m_nullObjectID;
		m_typeInterfaceVec = new Vector();
	}
	/**
* Return the current Creator provider for this DBNode.
* Actually returns the cached version of the provider.
*/
	public Provider getCreatorProvider() {
		// The lock is taken before the deleted check so the check and the cached lookup see the
		// same database state.
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "getCreatorProvider() : Object has been deleted.");
			lockObj._dbUnLock();
			return null;
		}
		// The provider is looked up once by id and then cached for later calls.
		if (m_creatorProvider == null) {
			Database database = (Database)getParentContainer();
			if (database != null)
				m_creatorProvider = database.getProviderById(m_creatorProviderID);
		}
		lockObj._dbUnLock();
		return m_creatorProvider;
	}
	protected void setCreatorProviderId(VxObjID creatorProviderID) {
		m_creatorProviderID = creatorProviderID;
	}
	public void setProperties(PropertySet propertySet) throws XError {
		//checking if setProperties is permitted (client owned objects only)
		if ((getFlags() & 0x7f000000L) != 0x7f000000L)
			throw new XError(-805371801, false);
		//checking if Name as a property can be set
		if (((getFlags() & 0x200000L) == 0x200000L ) && (propertySet.getProperty("Name") != null))
			throw new XError(-805371801, false);
		Lock lockObj =((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		// The lock is released on both paths before the notification, so listeners never run under
		// the database lock.
		try {
			super.setProperties(propertySet);
		} catch(XError error) {
			lockObj._dbUnLock();
			throw error;
		}
		lockObj._dbUnLock();
		//now notify to all client registered
		try {
			Vector params = null;
			Database database = (Database) getParentContainer();
			// A failed notification is only logged; the property change stays in place.
			database.notifyToClients("event.vrts.dom.object.*.data.change", this, params);
		} catch(Exception e) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Unable to notify to clients ",e);
		}
	}
	public void setProperty(Property property) throws XError {
		//checking if setProperty is permitted (client owned objects only)
		if ((getFlags() & 0x7f000000L) != 0x7f000000L)
			throw new XError(-805371801, false);
		//checking if Name as a property can be set
		if (((getFlags() & 0x200000L) == 0x200000L ) && (property.getKey().equals("Name")) )
			throw new XError(-805371801, false);
		Lock lockObj =((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		try {
			super.setProperty(property);
		} catch(XError error) {
			lockObj._dbUnLock();
			throw error;
		}
		lockObj._dbUnLock();
		//now notify to all client registered
		try {
			Vector params = null;
			Database database = (Database) getParentContainer();
			database.notifyToClients("event.vrts.dom.object.*.data.change", this, params);
		} catch(Exception exp) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Unable to notify to clients ",exp);
		}
	}
	public void registerInterface(GUID iface, VxObjID provider) throws XError {
		//checking if register interface is permitted
		if ((getFlags() & 0x7f000000L) != 0x7f000000L)
			throw new XError(-805371801, false);
		Lock lockObj =((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		try {
			super.registerInterface(iface, provider);
		} catch(XError error) {
			lockObj._dbUnLock();
			throw error;
		}
		lockObj._dbUnLock();
		//now notify to all clients registered.
		try {
			Database database = (Database) getParentContainer();
			database.notifyToClients("event.vrts.dom.object.*.interface.change", this, null);
		} catch (Exception exp) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Unable to notify to clients",exp);
		}
	}
	public void deregisterInterface(GUID iface) throws XError {
		//checking if deregister interface is permitted
		if ((getFlags() & 0x7f000000L) != 0x7f000000L)
			throw new XError(-805371801, false);
		Lock lockObj =((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		try {
			super.deregisterInterface(iface);
		} catch(XError error) {
			lockObj._dbUnLock();
			throw error;
		}
		lockObj._dbUnLock();
		try {
			Database database = (Database) getParentContainer();
			database.notifyToClients("event.vrts.dom.object.*.interface.change", this, null);
		} catch (Exception exp) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Unable to notify to clients",exp);
		}
	}
	public Vector getParents() {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "getParents() : Object has been deleted.");
			lockObj._dbUnLock();
			return null;
		}
		((Database) getParentContainer()).updateObjectAccessStatus(this);
		Vector parentIdList = getParentIdList();
		// An empty parent list is reported as null, not as an empty Vector; otherwise the live
		// list is returned, not a copy.
		if (parentIdList.size() ==  0) {
			lockObj._dbUnLock();
			return null;
		}
		lockObj._dbUnLock();
		return (Vector) parentIdList;
	}
	/**
* This method is used for setting parent list of an object
* This is made public with an intention to set the parent data
* of proxy node.
* NOTE: THIS IS NOT TO BE USED IN GENERAL
*/
	public void setParents(Vector parent) {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		setParentIdList(parent);
		lockObj._dbUnLock();
	}
	public Vector getChildren() {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "getChildren() : Object has been deleted.");
			lockObj._dbUnLock();
			return null;
		}
		((Database) getParentContainer()).updateObjectAccessStatus(this);
		Vector childIdList = getChildIdList();
		// Empty gives null; otherwise the node's own list is returned, so changes to it change
		// this node.
		if (childIdList.size() ==  0) {
			lockObj._dbUnLock();
			return null;
		}
		lockObj._dbUnLock();
		return (Vector) childIdList;
	}
	/**
* This method is used for setting children list of an object
* This is made public with an intention to set the children data from the
* remote client by the server. Never used in general.
*/
	public void setChildren(Vector children) {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		setChildIdList(children);
		lockObj._dbUnLock();
	}
	protected Vector getParentIdList() {
		// A non-zero validation flag with bit 8 set means the parent list must be re-fetched
		// first; on failure the possibly stale list is still returned.
		if (m_validationFlag != 0) {
			// parent list is marked for re-validation
			if ((m_validationFlag & 8L) == 8L) {
				try {
					_validate();
				} catch(XError err) {
					if (m_logger.isLoggable(Level.WARNING))
						m_logger.log(Level.WARNING,("getParentIdList(): Object may be stale.")+"Could not re-fetch the object from the server."+err);
				}
			}
		}
		return m_parentIDList;
	}
	protected void setParentIdList(Vector parentIDList) {
		m_parentIDList = parentIDList;
	}
	protected Vector getChildIdList() {
		if (m_validationFlag != 0) {
			// child list is marked for re-validation
			if((m_validationFlag & 0x10L) == 0x10L) {
				try {
					_validate();
				} catch(XError err) {
					if (m_logger.isLoggable(Level.WARNING))
						m_logger.log(Level.WARNING,("getChildIdList(): Object may be stale.")+"Could not re-fetch the object from the server."+err);
				}
			}
		}
		return m_childIDList;
	}
	protected void setChildIdList(Vector childIDList) {
		m_childIDList = childIDList;
	}
	public boolean isChildExisting(VxObjID childId) {
		if (childId == null)
			return false;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "isChildExisting() : Object has been deleted.");
			lockObj._dbUnLock();
			return false;
		}
		((Database) getParentContainer()).updateObjectAccessStatus(this);
		boolean retValue = m_childIDList.contains(childId);
		lockObj._dbUnLock();
		return retValue;
	}
	public boolean isParentExisting(VxObjID parentId) {
		if (parentId == null)
			return false;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "isParentExisting() : Object has been deleted.");
			lockObj._dbUnLock();
			return false;
		}
		((Database) getParentContainer()).updateObjectAccessStatus(this);
		boolean retValue = m_parentIDList.contains(parentId);
		lockObj._dbUnLock();
		return retValue;
	}
	/**
* Break all parent relationships
*/
	public void breakParentRelationship() {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		Vector parents = getParentIdList();
		// Each removeParentObject call takes the head of this same vector out of the list, so the
		// loop ends once the list is empty; failures are swallowed so the rest of the parents are
		// still broken off.
		while (parents.size() > 0) {
			VxObjID  parentId = (VxObjID) parents.firstElement();
			try {
				removeParentObject(parentId);
			}
			catch(Throwable t) {
				parents.removeElement(parentId);
			}
		}
		lockObj._dbUnLock();
	}
	/**
* Break all child relationships
*/
	public void breakChildRelationship() {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		Vector children = getChildIdList();
		// removeChildObject removes the head of this same vector on each pass, which is what ends
		// the loop; errors are ignored so one bad child does not stop the rest.
		while (children.size() > 0) {
			VxObjID  childId = (VxObjID) children.firstElement();
			try {
				removeChildObject(childId);
			}
			catch(Throwable t) {
				children.removeElement(childId);
			}
		}
		lockObj._dbUnLock();
	}
	public void addChild(VxObjID childId) throws XError {
		//checking if add child is permitted
		if ((getFlags() & 0x7f000000L) != 0x7f000000L)
			throw new XError(-805371801, false);
		addChildObject(childId);
	}
	protected void addChildObject(VxObjID childId) throws XError {
		if (childId == null)
			return;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "addChild() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		// A duplicate id is a no-op and sends no notification, unlike addChildEx, which always
		// notifies.
		if (m_childIDList.contains(childId)) {
			lockObj._dbUnLock();
			return;
		}
		// The id is stored even when the child is not in the database yet; the reverse link is
		// only made for a child that can be loaded here.
		m_childIDList.addElement(childId);
		DBNode childNode = null;
		if (((Database) getParentContainer())._checkIfObjectIdExists(childId) != null) {
			try {
				childNode = (DBNode)((Database) getParentContainer()).getObject(childId);
			} catch(XError error) {
				// If the child cannot be loaded, the id stays in this list but no reverse link is
				// made and no notification is sent.
				lockObj._dbUnLock();
				return;
			}
		}
		if (childNode != null) {
			Vector parentList = childNode.getParentIdList();
			if (!parentList.contains(getId())) {
				parentList.addElement(getId());
				// A node whose flags hold every bit of 0x7f000000 is treated as client side
				// throughout this class; any other value counts as a server side node. Cross links
				// between the two kinds are also kept in the client only sets so a later merge
				// does not drop them.
				if ((childNode.getFlags() & 0x7f000000L) != 0x7f000000L) {
					//the child (added by this node) is a server side object/node.
					if ((getFlags()& 0x7f000000L) == 0x7f000000L) {
						//add information about the child set of client only parent
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,"Maintaining client only parent in server side child.");
						childNode.addClientOnlyParent(getId());
					}
				}
				if ((getFlags()& 0x7f000000L) != 0x7f000000L) {
					//this node is a server side object.
					if ((childNode.getFlags() & 0x7f000000L) == 0x7f000000L) {
						//the child is a client side object
						//so add this information in the client side object set.
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,"Maintaining client only child in server side parent.");
						addClientOnlyChild(childId);
					}
				}
			}
		}
		lockObj._dbUnLock();
		// Notification happens after the lock is released, and only for client side nodes;
		// failures are logged and never undo the change.
		if ((getFlags() & 0x7f000000L) == 0x7f000000L) {
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Sending notifications for client only object.");
			Vector params = new Vector(1);
			params.addElement(childId);
			Database parentDatabase = (Database) getParentContainer();
			try {
				parentDatabase.notifyToClients( "event.vrts.dom.object.*.relation.child", this, params);
			} catch(Exception e) {
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Exception while notifying to the client:event.vrts.dom.object.*.relation.child", e);
			}
		}
	}
	/**
* This method adds the child without any checking of the FLAG status
* (that is done at the client's end) and always notifies the clients.
*/
	public void addChildEx(VxObjID childId)throws XError {
		if (childId == null)
			return;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "addChild() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		// Unlike addChildObject, a duplicate id does not return early; the reverse link is still
		// checked and clients are always notified.
		if (m_childIDList.contains(childId) == false)
			m_childIDList.addElement(childId);
		DBNode childNode = null;
		if (((Database) getParentContainer())._checkIfObjectIdExists(childId) != null) {
			try {
				childNode = (DBNode) ((Database) getParentContainer()).getObject(childId);
			} catch(XError error) {
				lockObj._dbUnLock();
				return;
			}
		}
		if (childNode != null) {
			Vector parentList = childNode.getParentIdList();
			if (parentList.contains(getId()) == false) {
				parentList.addElement(getId());
				if ((childNode.getFlags() & 0x7f000000L) != 0x7f000000L) {
					//the child (added by this node) is a server side object/node.
					if ((getFlags()& 0x7f000000L) == 0x7f000000L) {
						//add information about the child set of client only parent
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,"Maintaining client only parent in server side child.");
						childNode.addClientOnlyParent(getId());
					}
				}
				if ((getFlags()& 0x7f000000L) != 0x7f000000L) {
					//this node is a server side object.
					if ((childNode.getFlags() & 0x7f000000L) == 0x7f000000L) {
						//the child is a client side object
						//so add this information in the client side object set.
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,"Maintaining client only child in server side parent.");
						addClientOnlyChild(childId);
					}
				}
			}
		}
		lockObj._dbUnLock();
		Vector params = new Vector(1);
		params.addElement(childId);
		Database parentDatabase = (Database) getParentContainer();
		try {
			parentDatabase.notifyToClients( "event.vrts.dom.object.*.relation.child", this, params);
		} catch(Exception e) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Exception while notifying to the client:event.vrts.dom.object.*.relation.child", e);
		}
	}
	public void removeChild(VxObjID childId) throws XError {
		//checking if remove child is permitted
		if ((getFlags() & 0x7f000000L) != 0x7f000000L)
			throw new XError(-805371801, false);
		removeChildObject(childId);
	}
	protected void removeChildObject(VxObjID childId) throws XError {
		if (childId == null)
			return;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "removeChild() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		// Removing an id that is not in the list is harmless; the child side is still cleaned up
		// if the child is loaded.
		m_childIDList.removeElement(childId);
		DBNode childNode = null;
		if (getParentContainer().existsObject(childId)) {
			try {
				childNode = (DBNode) ((Database) getParentContainer()).getObject(childId);
			} catch(XError error) {
				lockObj._dbUnLock();
				return;
			}
		}
		if (childNode != null) {
			Vector parentList = childNode.getParentIdList();
			parentList.removeElement(getId());
			if ((childNode.getFlags() & 0x7f000000L) != 0x7f000000L) {
				//the child (removed by this node) is a server side object/node.
				if ((getFlags()& 0x7f000000L) == 0x7f000000L) {
					//the parent list of the child has to cut relationship with this one
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Removinng client only parent from server side child.");
					childNode.removeClientOnlyParent(getId());
				}
			}
			if ((getFlags()&0x7f000000L) != 0x7f000000L) {
				//this node is a server side node
				if ((childNode.getFlags() & 0x7f000000L) == 0x7f000000L) {
					//the child is a client side node;
					//now remove client only child from its set.
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Removinng client only child from server side parent.");
					removeClientOnlyChild(childId);
				}
			}
		}
		lockObj._dbUnLock();
		if ((getFlags() & 0x7f000000L) == 0x7f000000L) {
			//this node is a client side node
			//now notify to all the registered client.
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Sending notifications for client only object.");
			Vector params = new Vector(1);
			params.addElement(childId);
			Database parentDatabase = (Database) getParentContainer();
			try {
				parentDatabase.notifyToClients( "event.vrts.dom.object.*.relation.child", this, params);
			} catch(Exception e) {
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Exception while notifying to the client:event.vrts.dom.object.*.relation.child", e);
			}
		}
	}
	/**
* Same as removeChild but without the FLAG status check;
* the clients are always notified.
*/
	public void removeChildEx(VxObjID childId) throws XError {
		if (childId == null)
			return;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "removeChild() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		m_childIDList.removeElement(childId);
		DBNode childNode = null;
		if (getParentContainer().existsObject(childId)) {
			try {
				childNode = (DBNode) ((Database) getParentContainer()).getObject(childId);
			} catch(XError error) {
				//The exception can be ignored because the non-availability of the CI object in the
				//database indicates the same.
				lockObj._dbUnLock();
				return;
			}
		}
		if (childNode != null) {
			Vector parentList = childNode.getParentIdList();
			parentList.removeElement(getId());
			if ((childNode.getFlags() & 0x7f000000L) != 0x7f000000L) {
				if ((getFlags()& 0x7f000000L) == 0x7f000000L) {
					//the parent list of the child has to cut relationship with this one
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Removinng client only parent from server side child.");
					childNode.removeClientOnlyParent(getId());
				}
			}
			if ((getFlags() & 0x7f000000L) != 0x7f000000L) {
				if ((childNode.getFlags() & 0x7f000000L) == 0x7f000000L) {
					//now remove client only child from its set.
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Removinng client only child from server side parent.");
					removeClientOnlyChild(childId);
				}
			}
		}
		lockObj._dbUnLock();
		Vector params = new Vector(1);
		params.addElement(childId);
		Database parentDatabase = (Database) getParentContainer();
		try {
			parentDatabase.notifyToClients( "event.vrts.dom.object.*.relation.child", this, params);
		} catch(Exception e) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Exception while notifying to the client:event.vrts.dom.object.*.relation.child", e);
		}
	}
	public void addParent(VxObjID parentId) throws XError {
		//checking if add parent is permitted
		if ((getFlags() & 0x7f000000L) != 0x7f000000L)
			throw new XError(-805371801, false);
		addParentObject(parentId);
	}
	protected void addParentObject(VxObjID parentId) throws XError {
		if (parentId == null)
			return;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "addParent() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		// A parent already present is a no-op with no notification.
		if (m_parentIDList.contains(parentId)) {
			lockObj._dbUnLock();
			return;
		}
		m_parentIDList.addElement(parentId);
		DBNode parentNode = null;
		if (((Database) getParentContainer())._checkIfObjectIdExists(parentId) != null) {
			try {
				parentNode = (DBNode) ((Database) getParentContainer()).getObject(parentId);
			} catch(XError error) {
				lockObj._dbUnLock();
				return;
			}
		}
		if (parentNode != null) {
			Vector childList = parentNode.getChildIdList();
			if(!childList.contains(getId())) {
				childList.addElement(getId());
				if ((parentNode.getFlags() & 0x7f000000L) != 0x7f000000L) {
					//the parent is a server side node
					if ((getFlags()& 0x7f000000L) == 0x7f000000L) {
						//this node is a client side node
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,"Maintaining client only child in server side parent.");
						parentNode.addClientOnlyChild(getId());
					}
				}
				if ((getFlags()& 0x7f000000L) != 0x7f000000L) {
					if ((parentNode.getFlags() & 0x7f000000L) == 0x7f000000L) {
						//this node is a server side node and the parent a client side node;
						//store the client only parent.
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,"Maintaining client only parent in server side child.");
						addClientOnlyParent(parentId);
					}
				}
			}
		}
		lockObj._dbUnLock();
		if ((getFlags() & 0x7f000000L) == 0x7f000000L) {
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Sending notifications for client only object.");
			Vector params = new Vector(1);
			params.addElement(parentId);
			Database parentDatabase = (Database) getParentContainer();
			try {
				parentDatabase.notifyToClients( "event.vrts.dom.object.*.relation.parent", this, params);
			} catch(Exception e) {
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Exception while notifying to the client:event.vrts.dom.object.*.relation.parent", e);
			}
		}
	}
	/*
* This method adds a parent without any checks of the FLAG status.
* It is assumed that if this method is used then client has done the
* status checks on it's own and actually handles the addition of the parent.
*/
	public void addParentEx(VxObjID parentId) throws XError {
		if (parentId == null)
			return;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "addParent() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		// Duplicates are not added twice, but the method carries on and always notifies.
		if (m_parentIDList.contains(parentId) == false)
			m_parentIDList.addElement(parentId);
		DBNode parentNode = null;
		if (((Database) getParentContainer())._checkIfObjectIdExists(parentId) != null) {
			try {
				parentNode = (DBNode) ((Database) getParentContainer()).getObject(parentId);
			} catch(XError error) {
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"exception ",error);
				lockObj._dbUnLock();
				return;
			}
		}
		if (parentNode != null) {
			Vector childList = parentNode.getChildIdList();
			if(childList.contains(getId()) == false) {
				childList.addElement(getId());
				if ((parentNode.getFlags() & 0x7f000000L) != 0x7f000000L) {
					//the parent is a server side node
					if ((getFlags()& 0x7f000000L) == 0x7f000000L) {
						//this node is a client side node
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,"Maintaining client only child in server side parent.");
						parentNode.addClientOnlyChild(getId());
					}
				}
				if ((getFlags()& 0x7f000000L) != 0x7f000000L) {
					if ((parentNode.getFlags() & 0x7f000000L) == 0x7f000000L) {
						//this node is a server side node and the parent a client side node;
						//store the client only parent.
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,"Maintaining client only parent in server side child.");
						addClientOnlyParent(parentId);
					}
				}
			}
		}
		lockObj._dbUnLock();
		Vector params = new Vector(1);
		params.addElement(parentId);
		Database parentDatabase = (Database) getParentContainer();
		try {
			parentDatabase.notifyToClients( "event.vrts.dom.object.*.relation.parent", this, params);
		} catch(Exception e) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Exception while notifying to the client:event.vrts.dom.object.*.relation.parent", e);
		}
	}
	public void removeParent(VxObjID parentId) throws XError {
		//checking if remove parent is permitted
		if ((getFlags() & 0x7f000000L) != 0x7f000000L)
			throw new XError(-805371801, false);
		removeParentObject(parentId);
	}
	protected void removeParentObject(VxObjID parentId) throws XError {
		if (parentId == null)
			return;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "removeParent() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Removing parent id: "+parentId);
		// The id is dropped here before the parent node is looked up, so this side is cleaned even
		// when the parent is not loaded.
		m_parentIDList.removeElement(parentId);
		DBNode parentNode = null;
		if (getParentContainer().existsObject(parentId)) {
			try {
				parentNode = (DBNode) ((Database) getParentContainer()).getObject(parentId);
			} catch(XError error) {
				lockObj._dbUnLock();
				return;
			}
		}
		if (parentNode != null) {
			Vector childList = parentNode.getChildIdList();
			childList.removeElement(getId());
			if ((parentNode.getFlags() & 0x7f000000L) != 0x7f000000L) {
				//the parent is a server side node
				if ((getFlags()& 0x7f000000L) == 0x7f000000L) {
					//this node is a client side node
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Removing client only child from server side parent.");
					parentNode.removeClientOnlyChild(getId());
				}
			}
			if ((getFlags()& 0x7f000000L) != 0x7f000000L) {
				//this node is a server side node
				if ((parentNode.getFlags() & 0x7f000000L) == 0x7f000000L) {
					//the parent is a client side node
					//so remove the client only parent
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Removing client only parent from server side child.");
					removeClientOnlyParent(parentId);
				}
			}
		}
		lockObj._dbUnLock();
		if ((getFlags() & 0x7f000000L) == 0x7f000000L) {
			//this node is a client side node
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Sending notifications for client only object.");
			Vector params = new Vector(1);
			params.addElement(parentId);
			Database parentDatabase = (Database) getParentContainer();
			try {
				parentDatabase.notifyToClients("event.vrts.dom.object.*.relation.parent", this, params);
			} catch(Exception e) {
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Exception while notifying to the client:event.vrts.dom.object.*.relation.parent", e);
			}
		}
	}
	/**
* This method is same as removeParent but without the FLAG status check;
* the clients are always notified.
*/
	public void removeParentEx(VxObjID parentId) throws XError {
		if (parentId == null)
			return;
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "removeParent() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Removing parent id: "+parentId);
		m_parentIDList.removeElement(parentId);
		DBNode parentNode = null;
		if (getParentContainer().existsObject(parentId)) {
			try {
				parentNode = (DBNode)((Database) getParentContainer()).getObject(parentId);
			} catch(XError error) {
				lockObj._dbUnLock();
				return;
			}
		}
		if (parentNode != null) {
			Vector childList = parentNode.getChildIdList();
			childList.removeElement(getId());
			if ((parentNode.getFlags() & 0x7f000000L) != 0x7f000000L) {
				//the parent is a server side node
				if ((getFlags()& 0x7f000000L) == 0x7f000000L) {
					//this node is a client side node
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Removing client only child from server side parent.");
					parentNode.removeClientOnlyChild(getId());
				}
			}
			if ((getFlags()&0x7f000000L) != 0x7f000000L) {
				//this node is a server side node
				if ((parentNode.getFlags() & 0x7f000000L) == 0x7f000000L) {
					//the parent is a client side node
					//so remove the client only parent
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Removing client only parent from server side child.");
					removeClientOnlyParent(parentId);
				}
			}
		}
		lockObj._dbUnLock();
		Vector params = new Vector(1);
		params.addElement(parentId);
		Database parentDatabase = (Database) getParentContainer();
		try {
			parentDatabase.notifyToClients("event.vrts.dom.object.*.relation.parent", this, params);
		} catch(Exception e) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Exception while notifying to the client:event.vrts.dom.object.*.relation.parent", e);
		}
	}
	public Vector getParents(String type) throws XError {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "getParents() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		((Database) getParentContainer()).updateObjectAccessStatus(this);
		Vector parentIds =  null;
		try {
			// For the base type the whole list is returned as a clone, so callers cannot change
			// this node's list through the result. An empty list comes back as null.
			if(type.equals("VRTS_Object")) {
				parentIds = (Vector)getParentIdList().clone();
				if (parentIds.size()==0)
					parentIds = null;
				lockObj._dbUnLock();
				return parentIds;
			}
			Vector parentObjects = getParentObjects(type);
			if (parentObjects != null && parentObjects.size() != 0) {
				parentIds = new Vector(parentObjects.size());
				IData parentObject = null;
				int size = parentObjects.size();
				for(int parentCount = 0; parentCount < size; parentCount++) {
					parentObject = (IData)parentObjects.elementAt(parentCount);
					parentIds.addElement(parentObject.getId());
				}
			}
		} catch(XError error) {
			lockObj._dbUnLock();
			// The type is appended to the existing error's parameters so the caller sees which
			// type failed.
			Vector params = error.getErrorParameters();
			params.addElement(type);
			throw error;
		}catch (Exception e) {
			lockObj._dbUnLock();
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING," exception ",e);
			Vector params = new Vector();
			params.addElement(type);
			XError error = new XError(-805371866, params, false);
			error.setBaseException(e);
			throw error;
		}
		lockObj._dbUnLock();
		return parentIds;
	}
	public Vector getChildren(String type) throws XError {
		Database db = (Database) getParentContainer();
		Lock lockObj = db.getLockObject();
		lockObj._dbLock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "getChildren() : Object has been deleted.");
			lockObj._dbUnLock();
			throw new XError(-805371791, false);
		}
		db.updateObjectAccessStatus(this);
		Vector childrenIds =  null;
		try {
			// The base type needs no type lookup; a clone of the full list is returned, or null
			// when empty.
			if(type.equals("VRTS_Object")) {
				childrenIds = (Vector)getChildIdList().clone();
				if (childrenIds.size()==0)
					childrenIds = null;
				lockObj._dbUnLock();
				return childrenIds;
			}
			//got to check for a TypeObject::isPreFetched information
			//what is the type of object of which the children are queried for
			TypeObject typeObject = db.getTypeObject(type);
			// For prefetched types the local copy is assumed complete, so the children are
			// filtered here without asking for objects by list.
			if(typeObject != null && typeObject.isPreFetched()) {
				childrenIds = getChildrenObjectsPrefetched(db, type, typeObject);
				lockObj._dbUnLock();
				return childrenIds;
			}
			Vector childrenObjects = getChildrenObjects(type);
			if (childrenObjects != null && childrenObjects.size() != 0) {
				childrenIds = new Vector(childrenObjects.size());
				IData childObject = null;
				int size = childrenObjects.size();
				for(int childCount = 0; childCount < size; childCount++) {
					childObject = (IData) childrenObjects.elementAt(childCount);
					childrenIds.addElement(childObject.getId());
				}
			}
		} catch(XError error) {
			lockObj._dbUnLock();
			Vector params = error.getErrorParameters();
			params.addElement(type);
			throw error;
		}catch (Exception e) {
			lockObj._dbUnLock();
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING," exception ",e);
			Vector params = new Vector();
			params.addElement(type);
			XError error = new XError(-805371867, params, false);
			error.setBaseException(e);
			throw error;
		}
		lockObj._dbUnLock();
		return childrenIds;
	}
	protected Vector getChildrenObjectsPrefetched(Database db, String type, TypeObject typeObject) throws XError {
		//check for the type of children present in the database
		//this check is performed based on the fact that the CIDatabase is replicated at the client's side.
		db.getLockObject()._dbLock();
		// Only ids that exist in the database are tested; unknown ids are skipped rather than
		// failing the call.
		int childCount = m_childIDList.size();
		Vector children = new Vector(childCount);
		IData object = null;
		VxObjID id = null;
		try {
			for(int i = 0; i < childCount; i++) {
				id = (VxObjID)m_childIDList.elementAt(i);
				if (db._idExists(id)) {
					object = db.getObject(id);
					if (object.isA(type))
						children.add(id);
				}
			}
		} finally {
			db.getLockObject()._dbUnLock();
		}
		return children;
	}
	/**
* If the type exists in the database, then the retrieval of the parents is done
* else, this method throws XError as the type(string) is unknown.
*/
	protected Vector getParentObjects(String type) throws XError {
		Lock lockObj = ((Database)getParentContainer()).getLockObject();
		lockObj._dbLock();
		// A null or empty type is rejected before any lookup.
		if (type == null || type.length() == 0) {
			//handle bad type exception
			lockObj._dbUnLock();
			throw new XError(-805371868, false);
		}
		Vector parentIds = getParentIdList();
		Vector parentObjects = new Vector();
		Vector allParentObjects = null;
		try {
			allParentObjects = getParentContainer().getObjects(parentIds);
		} catch(XError error) {
			lockObj._dbUnLock();
			throw error;
		}
		if (allParentObjects == null) {
			lockObj._dbUnLock();
			throw new XError(-805371866, false);
		}
		if (type.equals("VRTS_Object")) {
			lockObj._dbUnLock();
			return allParentObjects;
		}
		Enumeration enumParents = allParentObjects.elements();
		//struggle with the type object from the database
		TypeObject typeObject = ((Database)getParentContainer()).getTypeObject(type);
		//the type is not known to the database
		if (typeObject== null) {
			lockObj._dbUnLock();
			throw new XError(-805371868, false);
		}
		//get the parents one by one and check for their types
		DBNode parentNode;
		TypeObject typeObjectToCheck;
		while(enumParents.hasMoreElements()) {
			parentNode = (DBNode)enumParents.nextElement();
			typeObjectToCheck =((Database)getParentContainer()).getTypeObject(parentNode.getType());
			// Parents whose type is unknown to the database are skipped, not reported as errors.
			if(typeObjectToCheck == null)
				continue;
			//matching using the TypeObject field
			if(typeObjectToCheck.isA(typeObject)) {
				parentObjects.addElement(parentNode);
			}
		}
		lockObj._dbUnLock();
		return parentObjects;
	}
	/**
* If the type exists in the database, then the retrieval of the children is done
* else, this method throws XError as the type(string) is unknown.
*/
	protected Vector getChildrenObjects(String type) throws XError {
		Database db = (Database)getParentContainer();
		Lock lockObj = db.getLockObject();
		lockObj._dbLock();
		if (type == null || type.length() == 0) {
			//handle bad type exception
			lockObj._dbUnLock();
			throw new XError (-805371868, false);
		}
		Vector childIds = getChildIdList();
		Vector childrenObjects = new Vector(childIds.size());
		Vector allChildrenObjects = null;
		try {
			allChildrenObjects = db.getObjects(childIds);
		} catch(XError error) {
			lockObj._dbUnLock();
			throw error;
		}
		if(allChildrenObjects == null) {
			lockObj._dbUnLock();
			throw new XError( -805371867, false);
		}
		//set the prefetched information
		if( isGroupNode()) {
			if (m_logger.isLoggable(Level.FINE)) 
				m_logger.log(Level.FINE,"Setting pre-fetched flags for all contained types.");
			Vector containedTypes = getContainedTypes();
			if(containedTypes != null && containedTypes.size() != 0) {
				String typeToSetFlag = null;
				int numTypes = containedTypes.size();
				for (int typeCount = 0; typeCount < numTypes;) {
					typeToSetFlag = (String)containedTypes.elementAt(typeCount++);
					db.setPreFetched(typeToSetFlag);
					if (m_logger.isLoggable(Level.FINE)) 
						m_logger.log(Level.FINE,"Set the pre-fetched flag for: "+ typeToSetFlag);
				}
			}
			if (m_logger.isLoggable(Level.FINE)) 
				m_logger.log(Level.FINE,"Set pre-fetched flags for all contained types.");
		}
		if(type.equals("VRTS_Object")) {
			lockObj._dbUnLock();
			return allChildrenObjects;
		}
		Enumeration enumChildren = allChildrenObjects.elements();
		//struggle with the type object from the database
		TypeObject typeObject = ((Database)getParentContainer()).getTypeObject(type);
		//the type is not known to the database
		if (typeObject== null) {
			lockObj._dbUnLock();
			throw new XError(-805371868, false);
		}
		//get the children one by one and check for their types
		DBNode childNode;
		TypeObject typeObjectToCheck;
		while(enumChildren.hasMoreElements()) {
			childNode = (DBNode)enumChildren.nextElement();
			typeObjectToCheck =((Database)getParentContainer()).getTypeObject(childNode.getType());
			if(typeObjectToCheck == null)
				continue;
			//matching using the TypeObject field
			if(typeObjectToCheck.isA(typeObject)) {
				childrenObjects.addElement(childNode);
			}
		}
		lockObj._dbUnLock();
		return childrenObjects;
	}
	public void deleteProperty (String key) {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		super.deleteProperty(key);
		lockObj._dbUnLock();
	}
	/**
* This method is used for setting parent list of an object
* This is made public with an intention to set the parent data
* of proxy node.
* NOTE: THIS IS NOT TO BE USED IN GENERAL
*/
	public void replaceParents(Vector parentIds) {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		// The given Vector itself becomes the parent list, without a copy and without keeping
		// client only parents.
		m_parentIDList = parentIds;
		lockObj._dbUnLock();
	}
	/**
* This method merges the Parent Id List with The received List.  This has
* to be done by keeping the Client Only Parents intact.
*/
	public void mergeParents( Vector parentIds ) {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		try {
			// The list is rebuilt in place rather than replaced, so any caller holding this Vector
			// sees the merged contents. The received ids come first, then the client only parents
			// are appended, so links made only on this side survive a refresh.
			m_parentIDList.clear( );
			m_parentIDList.addAll( parentIds );
			if( m_clientOnlyParents != null && m_clientOnlyParents.size( ) != 0 )
				m_parentIDList.addAll( m_clientOnlyParents );
		} catch( Throwable t ) {}
		lockObj._dbUnLock();
	}
	/**
* This method is used for setting children list of an object
* This is made public with an intention to set the children data of proxy node.
* NOTE: THIS IS NOT TO BE USED IN GENERAL
*/
	public void replaceChildren(Vector childrenIds) {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		// The given Vector is used as the child list directly; client only children are not kept.
		m_childIDList = childrenIds;
		lockObj._dbUnLock();
	}
	/**
* This method merges the Children Id List with The received List.  This has
* to be done by keeping the Client Only Children intact.
*/
	public void mergeChildren( Vector childrenIds ) {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		try {
			// Rebuilt in place: received ids first, then the client only children, which keeps
			// relations known only to this side after a refresh.
			m_childIDList.clear();
			m_childIDList.addAll( childrenIds );
			if( m_clientOnlyChildren != null && m_clientOnlyChildren.size( ) != 0 )
				m_childIDList.addAll( m_clientOnlyChildren );
		} catch( Throwable t ) {}
		lockObj._dbUnLock();
	}
	public void setInterfaces( Vector interfaces ) {
		Lock lockObj = ((Database) getParentContainer( )).getLockObject( );
		lockObj._dbLock( );
		super.setInterfaces( interfaces );
		lockObj._dbUnLock( );
	}
	public void merge( CIObject object ) {
		try {
			// Any failure, including a cast failure for a non DBNode argument, is logged and
			// leaves this node partly merged.
			if( object == null ) return;
			DBNode node = ( DBNode )object;
			// The given node is moved into this node's database before its data is read.
			node.setParentContainer( getParentContainer( ) );
			setType( node.getType( ) );
			setFlags( node.getFlags( ) );

			// Children and parents are merged before the other data so the client only ids
			// recorded on this node are re-added to the fresh lists.
			mergeChildren( node.m_childIDList );
			mergeParents( node.m_parentIDList );

			Vector containedTypes	= node.getContainedTypes( );
			if( containedTypes != null )
				mergeContainedTypes( containedTypes );

			mergeInterfaces( node.getInterfaces( ) );
			Vector typeInterfaces	= node.getTypeInterfaces( );
			if( typeInterfaces != null && typeInterfaces.size( ) > 0 )
				mergeTypeInterfaces( typeInterfaces );

			getProperties( ).merge( node.getProperties( ) );
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Merging of given DBNode in this DBNode done.");
		} catch( Throwable t ) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Merging of given DBNode in this DBNode failed.", t);
		}
	}
	/**
* This method tells whether the containing database is missing or invalid.
*/
	public boolean isParentInvalid() {
		// A node with no database is treated as deleted.
		Database database = (Database) getParentContainer();
		if (database == null)
			return true;
		return database.isInValid();
	}
	/**
	 * The client only sets are created on first use, so null means none have been recorded.
	 */
	private void addClientOnlyParent(VxObjID parentId) {
		if (m_clientOnlyParents == null)
			m_clientOnlyParents = new Vector();
		m_clientOnlyParents.addElement(parentId);
	}
	private void addClientOnlyChild(VxObjID childId) {
		if (m_clientOnlyChildren == null)
			m_clientOnlyChildren = new Vector();
		m_clientOnlyChildren.addElement(childId);
	}
	private void removeClientOnlyParent(VxObjID parentId) {
		if (m_clientOnlyParents != null)
			m_clientOnlyParents.removeElement(parentId);
	}
	private void removeClientOnlyChild(VxObjID childId) {
		if (m_clientOnlyChildren != null)
			m_clientOnlyChildren.removeElement(childId);
	}
	public void unmarshall(PropertySet propset) throws DataMarshallException {
		try {
			// ObjectId, ObjectType, Flags, InterfaceList and Data must be present; a missing one
			// causes an exception that becomes a DataMarshallException.
			VxObjID objid = (VxObjID) ((Property)propset.getProperty("ObjectId")).getValue();
			setID(objid);
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Object Id: " + objid);
			SimpleString type = (SimpleString) ((Property)propset.getProperty("ObjectType")).getValue();
			setType(type.toString());
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Object Type: " + type);
			Property typeNameProp = propset.getProperty("TypeName");
			Property superTypesProp = propset.getProperty("SuperTypes");
			Uint32 flags = (Uint32) ((Property)propset.getProperty("Flags")).getValue();
			setFlags(flags);
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Object flags: " + flags);
			Property createP = propset.getProperty("CreatorId");
			// Optional entries keep the current value when absent, so the constructor defaults
			// stay in place.
			if (createP != null)
				m_creatorProviderID = (VxObjID) createP.getValue();
			if ( m_logger.isLoggable( Level.FINE ) )
				m_logger.log( Level.FINE, "Creator provider id: " + m_creatorProviderID );
			Property childP = propset.getProperty("ChildList");
			if (childP != null)
				m_childIDList = (Vector) childP.getValue();

			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Child Id List: " + m_childIDList);
			Property parentP = propset.getProperty("ParentList");
			if (parentP != null)
				m_parentIDList = (Vector) parentP.getValue();
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Parent Id List: " + m_parentIDList);
			Property propContained = propset.getProperty("ContainedTypes");
			if (propContained != null) {
				Vector containedTypes =  (Vector) propContained.getValue();
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,"Contained Types: " + containedTypes);
				setContainedTypes(containedTypes);
			}
			Vector iflist = (Vector)((Property)propset.getProperty("InterfaceList")).getValue();
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Interfaces: " + iflist);
			int ifCount = iflist.size();
			Vector interfaces = new Vector(ifCount);
			for( int count = 0; count < ifCount; count++ ) {
				PropertySet iface =( PropertySet ) iflist.get( count );
				ProviderInterface pinterface = new ProviderInterface( );
				pinterface.unmarshall( iface );
				interfaces.addElement( pinterface );
			}
			replaceInterfaces(interfaces);
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"DONE with Object Interfaces: " + iflist);
			Vector typeIfList = null;
			Property proptypeiflist = propset.getProperty("TypeInterfaceList");
			if( proptypeiflist == null ) {
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,"TypeInterfaceList IS NULL");
			} else typeIfList = ( Vector )proptypeiflist.getValue();
			if ( typeIfList != null ) {
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,"Type Interfaces: " + typeIfList);
				int tifCount = typeIfList.size( );
				Vector typeinterfaces = new Vector( tifCount );
				for( int count = 0; count < tifCount; count++ ) {
					PropertySet typepropertyset =( PropertySet ) typeIfList.get( count );
					ProviderInterface pinterface = new ProviderInterface( );
					pinterface.unmarshall( typepropertyset );
					typeinterfaces.addElement( pinterface );
				}
				replaceTypeInterfaces( typeinterfaces );
			}  else {
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,"NULL TypeInterfaceList ");
			}

			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Getting CreatorProv_ExtensionId ");
			Property creatProvExtProp = propset.getProperty( "CreatorProv_ExtensionId" );
			if( creatProvExtProp != null ) {
				GUID creatorExtnID = (GUID) creatProvExtProp.getValue( );
				if( creatorExtnID != null ) {
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Creator Prov ExtensionId: " + creatorExtnID.toString( ));
					setCreatorProExtensionId( creatorExtnID );
				} else {
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"CreatorProv_ExtensionId NULL");
				}
			}
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Getting Data ");
			PropertySet data = (PropertySet)((Property)propset.getProperty("Data")).getValue();
			//TypeName is stored as a property of the DBNode
			if( typeNameProp != null ) {
				if( data == null ) data = new PropertySet(  );
				data.insert( typeNameProp,  false );
			}
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"DBNode Data Unmarshalled : ");
			//SuperTypes is stored as a property of the DBNode
			if( superTypesProp != null ) {
				if(data==null) data = new PropertySet(  );
				data.insert( superTypesProp, false );
			}
			if(m_logger.isLoggable(Level.FINE))	
				m_logger.log(Level.FINE,"DBNode SuperTypesProp Unmarshalled : ");
			
			// now replace the DBNode properties.
			replaceProperties(data);
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"DBNode ReplaceProperties Unmarshalled : ");
		} catch(Exception e) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE,"exception  ",e.getMessage() );
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE,"exception  ",e.getClass().toString() );
			throw new DataMarshallException("Exception while un-marshall of DBNode.");
		}
	}
	public void marshall(PropertySet propset) throws DataMarshallException{
		try {
			// Field names written here must match those read by unmarshall.
			propset.insert(new Property(11, 0L, "ObjectId", getId()), false);
			propset.insert(new Property(6, 0L, "ObjectType", new SimpleString(getType())), false);
			propset.insert(new Property(3, 0L, "Flags", new Uint32(getFlags())), false);
			propset.insert(new Property(11, 0L, "CreatorId", m_creatorProviderID ), false);
			propset.insert(new Property(11, 0L, "ChildList", m_childIDList), false);
			propset.insert(new Property(11, 0L, "ParentList", m_parentIDList), false);
			//check if the contained types vector is available
			if (getContainedTypes() != null) {
				Vector containedTypes = getContainedTypes();
				int count = containedTypes.size();
				Vector containedTypesSimpleString = new Vector(count);
				String containedType = null;
				for (int counter = 0; counter < count; counter++ ) {
					containedType = (String)containedTypes.elementAt(counter);
					containedTypesSimpleString.add(new SimpleString(containedType));
				}
				propset.insert(new Property(6, 0L, "ContainedTypes", containedTypesSimpleString), false);
			}
			Vector interfaces = getInterfaces( );
			int icount = interfaces.size( );
			Vector interfacePropSets = new Vector( icount );
			for( int count = 0; count < icount; count++ ) {
				ProviderInterface prov = ( ProviderInterface )interfaces.get( count );
				PropertySet iprop = new PropertySet( );
				prov.marshall( iprop );
				interfacePropSets.addElement( iprop );
			}
			propset.insert( new Property( 10, 0L,	"InterfaceList", interfacePropSets ), false );
			propset.insert(new Property(10, 0L, "Data", getProperties()), false);
		} catch(Exception e) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE," exception",e);
			throw new DataMarshallException("Failed to marshall DBNode object.");
		}
	}
	public void fromInputStream(DOMInputStream is) throws DataMarshallException{
		PropertySet dbpropset = null;
		try {
			dbpropset = is.readPropertySet();
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE," exception",e);
			throw new DataMarshallException("Failed to read property set for DBNode.");
		}
		// Reading is done first so a stream error is reported separately from a bad property set.
		unmarshall(dbpropset);
	}
	public void toOutputStream(DOMOutputStream os) throws DataMarshallException{
		PropertySet dbpropset = new PropertySet();
		// The full set is built before anything is written, so a marshall failure writes nothing.
		marshall(dbpropset);
		try {
			os.writePropertySet(dbpropset);
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE," Exception ",e);
			throw new DataMarshallException("Failed to write property set for DBNode.");
		}
	}
	/**
	 * Both type codes must match what the reading side expects for this class.
	 */
	public int getDOMObjectType() {
		return 1011;
	}
	public int getMessageType() {
		return 1011;
	}
	public int getNoOfClientOnlyParents() {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (m_clientOnlyParents != null){
			lockObj._dbUnLock();
			return m_clientOnlyParents.size();
		}
		lockObj._dbUnLock();
		return 0;
	}
	public int getNoOfClientOnlyChildren() {
		Lock lockObj = ((Database) getParentContainer()).getLockObject();
		lockObj._dbLock();
		if (m_clientOnlyChildren != null){
			lockObj._dbUnLock();
			return m_clientOnlyChildren.size();
		}
		lockObj._dbUnLock();
		return 0;
	}
	private void replaceTypeInterfaces( Vector typeinterfaces ) {
		m_typeInterfaceVec = typeinterfaces;
	}
	/**
* Returns the extension id of the creator provider, taking it from
* the creator provider when it is not yet known.
*/
	public GUID getCreatorProExtensionId() {
		// The extension id is computed once from the creator provider and cached; if no provider
		// is found, or conversion fails, null is returned and a later call tries again.
		if( m_creatorExtensionID == null ) {
			Provider prov = getCreatorProvider( );
			if( prov != null ) {
				try {
					m_creatorExtensionID = new GUID( prov.getExtensionId( ) );
				} catch( Exception e ) {
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Error:", e);
				}
			}
		} 
		return m_creatorExtensionID;
	}
	public void setCreatorProExtensionId(GUID creatorExtensionID) {
		m_creatorExtensionID = creatorExtensionID;
	}
}
