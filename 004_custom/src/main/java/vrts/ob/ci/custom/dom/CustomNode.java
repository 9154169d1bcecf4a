/*
 * Represents one node of a custom object database. A node holds a type name, flags, an id issued
 * by the owning CustomDatabase, a property set, provider interfaces registered on it, contained
 * type names, and two id lists linking it to parent and child nodes. Almost every public accessor
 * takes the global CustomLock and refuses to work once the owning database reports itself invalid,
 * and each exit path releases the lock by hand rather than in a finally block. Mutators change
 * state under the lock, release it, and only then notify clients through the database, so a failed
 * notification is logged but never undoes the change. Relationship edits keep both ends in step by
 * also updating the peer's parent or child list for CustomNode and SLNode peers, and interface
 * lookups merge the node's own registrations with those of its CustomTypeObject, node entries
 * first.
 */
package vrts.ob.ci.custom.dom;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.custom.utils.CustomLock;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IOperation;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.ProviderInterface;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class CustomNode implements IData {
    /**
     * Owning database: it supplies new ids, providers, type objects, object lookup and client
     * notification, and its validity flag gates nearly every method here.
     */
    private CustomDatabase m_parent;

    private long m_flags;

    private String m_type;

    /**
     * ProviderInterface entries registered directly on this node; created lazily by
     * getInterfaceList, so read it through that method rather than the field.
     */
    private Vector m_interfaces;

    /**
     * Contained type names, always stored as Strings; a non-empty list is what makes isGroupNode
     * return true.
     */
    private Vector m_contained;

    private PropertySet m_propertySet;

    private VxObjID m_id;

    /**
     * Id of the provider that created the node, kept so getCreatorProvider can look the provider
     * up again through the database when m_creatorProvider is null.
     */
    private VxObjID m_creatorProviderID;

    private CustomProvider m_creatorProvider;

    /**
     * Ids of parent nodes, created lazily by getParentIdList; addParent and addChild keep each
     * entry mirrored in that parent's child list.
     */
    private Vector m_parentIDList;

    /**
     * Ids of child nodes, created lazily by getChildIdList and mirrored in each child's parent
     * list by the relationship methods.
     */
    private Vector m_childIDList;

    // Logger
    private static Logger m_logger;
    static {
	// Runs once per class load, so every node shares one logger obtained under the
	// "vrts.ob.ci.utils" name with the global CI log preferences.
	CILogPreferences logPref = CILogPreferences.getInstance();
	m_logger = VEALogManager.getInstance().getLogger(
		"vrts.ob.ci.utils", logPref);
    }
    
    /**
     * Builds a detached node with a fresh id and empty properties but no parent;
     * setParentContainer must be called before any method that checks the parent's validity.
     */
    public CustomNode() {
	m_type = "";
	m_flags = 0;
        m_id = new VxObjID();
        m_propertySet = new PropertySet();
    }

    /**
     * Takes the id from the database's getNextId; a null id means none could be issued, and
     * construction fails with an XError instead of producing a node without an id.
     */
    public CustomNode(CustomDatabase parentContainer, String type, long flags) throws XError {
	m_parent = parentContainer;
	m_type = type;
	m_flags = flags;

	VxObjID idToUse = parentContainer.getNextId();
	if (idToUse == null)
	    throw new XError(-805306370, false);

	m_id = idToUse;
	m_propertySet = new PropertySet();
    }

    /**
     * Same as the long-flags constructor, but also records the creating provider; a null provider
     * is rejected with an XError after the id has been taken from the database.
     */
    public CustomNode(CustomDatabase parentContainer, String type, Uint32 flags, CustomProvider creatorProvider)
            throws XError {
	this(parentContainer, type, flags.longValue());
	if (creatorProvider != null) {
	    m_creatorProviderID = creatorProvider.getId();
	    m_creatorProvider = creatorProvider;
	} else {
	    throw new XError(-805306370, false);
	}

    }

    /**
     * Detached-id variant: keeps the fresh id from the no-argument constructor instead of asking
     * the database for one, and only links the parent.
     */
    public CustomNode(CustomDatabase parentContainer) {
	this();
	m_parent = parentContainer;
    }

    protected void setType(String type) {
        m_type = type;
    }

    public String getType() {
        return m_type;
    }

    protected void setFlags(long flags) {
        m_flags = flags;
    }

    public long getFlags() {
        return m_flags;
    }

    protected void setID(VxObjID value) {
        m_id = value;
    }

    public VxObjID getId() {
        return m_id;
    }

    /**
     * A null property is rejected before the lock is taken, so that path never needs an unlock.
     */
    public void setProperty(Property prop) throws XError {
        if (prop == null)
            throw new XError(-805306370, false);

    	// Every branch below must call unLock itself; a new early return or an unexpected runtime
    	// exception from merge would leave the lock held.
    	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Object is deleted. Cannot set property.");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        try {
            // Merging into the existing set adds or updates the named property without removing
            // other properties; an XError from merge is rethrown after the lock is released.
            m_propertySet.merge(prop);
        } catch (XError e) {
	    CustomLock.unLock();
            throw e;
        }

        // The lock is released before notifying so client listeners run without holding
        // CustomLock; notification errors are only logged and the merged property stays set.
        CustomLock.unLock();
        try {
            m_parent.notifyToClients("event.vrts.dom.object.*.data.change", this, null);
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Unable to notify to clients", exp);
        }
    }

    /**
     * Same flow as setProperty, but merges a whole PropertySet in one locked step and sends a
     * single data-change event for it.
     */
    public void setProperties(PropertySet propSet) throws XError {
        if (propSet == null)
            throw new XError(-805306370, false);

	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Object is deleted. Cannot set property.");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        try {
            m_propertySet.merge(propSet);
        } catch (XError e) {
	    CustomLock.unLock();
            throw e;
        }
	CustomLock.unLock();
        try {
            m_parent.notifyToClients("event.vrts.dom.object.*.data.change", this, null);
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Unable to notify to clients", exp);
        }
    }

    /**
     * Returns null both when the database is invalid and when the set has no property of that
     * name, so callers cannot tell the two apart from the result.
     */
    public Property getProperty(String name) {
	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getProperty: Object has been deleted");
	    CustomLock.unLock();
            return null;
        }

        Property propToReturn = m_propertySet.getProperty(name);
	CustomLock.unLock();
        return propToReturn;
    }

    /**
     * Hands back the node's live PropertySet, not a copy, so changes a caller makes to it bypass
     * the lock and send no data-change event.
     */
    public PropertySet getProperties() {
	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getProperties: object has been deleted");
	    CustomLock.unLock();
            return null;
        }

        PropertySet propSetToReturn = m_propertySet;
	CustomLock.unLock();
        return propSetToReturn;
    }

    public IContainer getParentContainer() {
        return m_parent;
    }

    /**
     * The owning database doubles as the domain container; both getters return the same object.
     */
    public IContainer getDomainContainer() {
        return m_parent;
    }

    /**
     * The cast means only a CustomDatabase can be the parent; any other IContainer fails here with
     * a ClassCastException.
     */
    protected void setParentContainer(IContainer parent) {
	m_parent = (CustomDatabase)parent;
    }

    /* ############################### Property Methods ########################## */
    public Vector getPropertyNames() {
	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getPropertyNames: Object is deleted");
	    CustomLock.unLock();
            return null;
        }

        Vector propertyNames = m_propertySet.getPropertyNames();
	CustomLock.unLock();
        return propertyNames;
    }


    /* ################################### Container Methods ###################### */

    private Vector getInterfaceList() {
        if (m_interfaces == null)
            m_interfaces = new Vector(1);
        return m_interfaces;
    }
    
    private Vector getContainedList() {
        if (m_contained == null)
            m_contained = new Vector(1);
        return m_contained;
    }

    /**
     * Returns a clone, so callers may change the returned Vector without touching the node; only
     * directly registered interfaces appear, not those inherited from the type.
     */
    public Vector getInterfaces() {
	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getInterfaces(): Object is deleted");
	    CustomLock.unLock();
            return null;
        }

        Vector interfacesToReturn = (Vector) getInterfaceList().clone();
	CustomLock.unLock();
	return interfacesToReturn;
    }

    /**
     * Null ids are rejected before locking; after that, three error exits each release the lock
     * before throwing.
     */
    public void registerInterface(GUID interfaceId, VxObjID providerId) throws XError {
        if ((interfaceId == null) || (providerId == null))
            throw new XError(-805306370, false);

	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "registerInterface: Object is deleted");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        // check if the provider_id being used is already available as standard/custom provider
        if (m_parent.getProviderById(providerId) == null) {
	    CustomLock.unLock();
            throw new XError(-805371800, false);
        }

        // Duplicates are found through ProviderInterface equality; adding an equal entry twice
        // throws an XError instead of being silently ignored.
        ProviderInterface iface = new ProviderInterface(interfaceId, providerId);
        if (!getInterfaceList().contains(iface)) {
            m_interfaces.add(iface);
	    // Unlocks before notifying for the same reason as the property setters, then returns so
	    // the duplicate error below is not reached.
	    CustomLock.unLock();
            try {
                m_parent.notifyToClients("event.vrts.dom.object.*.interface.change", this, null);
            } catch (Exception exp) {
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING, "Unable to notify to clients", exp);
            }
            return;
        }

	CustomLock.unLock();
        throw new XError(-805371799, false);
    }

    /**
     * Removes a directly registered interface; interfaces inherited from the node's type cannot be
     * removed here and give the not-found error.
     */
    public void deregisterInterface(GUID interfaceId) throws XError {
        if (interfaceId == null)
            throw new XError(-805306370, false);

	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "deregisterInterface: Object is deleted");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

	// The probe carries only the interface id; the contains and remove calls below find the stored
	// entry through ProviderInterface equality.
	ProviderInterface provIfaceToCompare = new ProviderInterface(interfaceId, null);

	if (!getInterfaceList().contains(provIfaceToCompare)) {
	    CustomLock.unLock();
	    throw new XError(-805371792, false);
	}
	m_interfaces.remove(provIfaceToCompare);
	CustomLock.unLock();
        try {
            m_parent.notifyToClients("event.vrts.dom.object.*.interface.change", this, null);
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Unable to notify to clients", exp);
        }
    }

    /**
     * Lists interface ids from the merged node-plus-type list; any exception while building it,
     * for example a type name with no type object, is logged and turns into null.
     */
    public Vector queryInterfaces() {
	CustomLock.lock();
        if (m_parent.isInValid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "queryInterfaces() Object has been deleted.");
            CustomLock.unLock();
            return null;
        }

        try {
            Vector allIfaces = buildInterfaces();
            int size = allIfaces.size();
            Vector interfaceIds = new Vector(size);

            for (int count = 0; count < size; ++count) {
                interfaceIds.addElement(((ProviderInterface) allIfaces.elementAt(count)).getInterfaceId());
            }
            CustomLock.unLock();
            return interfaceIds;
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", exp);
            CustomLock.unLock();
            return null;
        }
    }

    /**
     * Must be called with CustomLock held; every caller in this class takes it first. Starts from
     * a clone of the node's own entries so the type entries appended below never leak into
     * m_interfaces.
     */
    protected Vector buildInterfaces() {
    // Merged the custom type interfaces and data node interfaces
    Vector nodeIfaces = (Vector) getInterfaceList().clone();

    // inherit type interfaces
    CustomTypeObject custType = m_parent.getCustomTypeObject(m_type);
    // Type interfaces already present in the node list are skipped, so a node that registers the
    // same entry overrides the type's copy without duplicating it.
    Vector typeIfacesToRegister = custType.getInterfaces();
    Enumeration typeIfaceEnum = typeIfacesToRegister.elements();
    while(typeIfaceEnum.hasMoreElements()) {
        ProviderInterface providerIfaceToRegister = (ProviderInterface)typeIfaceEnum.nextElement();
        if (!nodeIfaces.contains(providerIfaceToRegister)) {
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Using interface :" + providerIfaceToRegister +
				 " From " + custType.getTypeName() + "in CustomNode");
            nodeIfaces.addElement(providerIfaceToRegister);
        }
    }
    return nodeIfaces;
    }
    
    /**
     * Scans the merged list in order and stops at the first match; because node entries come
     * first, an interface id registered both on the node and on its type resolves to the node's
     * entry.
     */
    public ProviderInterface getInterface(GUID id) {
        ProviderInterface iface = null;
        if (id == null)
            return iface;
        CustomLock.lock();
        if (m_parent.isInValid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getProviderForInterface() : Object has been deleted.");
            CustomLock.unLock();
            return null;
        }
        // A null id returns early without locking; an exception while building the merged list is
        // logged and gives null, the same result as no match.
        try {
            Vector allIfaces = buildInterfaces();
            int size = allIfaces.size();
            for (int count = 0; count < size; ++count) {
                ProviderInterface temp = (ProviderInterface) allIfaces.elementAt(count);
                if (temp.getInterfaceId().equals(id)) {
                    iface = temp;
                    break;
                }
            }
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", exp);
            CustomLock.unLock();
            return null;
        }
        CustomLock.unLock();
        return iface;
    }

    /**
     * Same first-match scan as getInterface, then resolves the matching entry's provider id
     * through the database; null means no match, an invalid database, or an unknown provider.
     */
    public Provider getProviderForInterface(GUID id) {
        Provider provider = null;
        if (id == null)
            return provider;
        CustomLock.lock();
        if (m_parent.isInValid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getProviderForInterface() : Object has been deleted.");
            CustomLock.unLock();
            return null;
        }
        try {
            Vector allIfaces = buildInterfaces();
            int size = allIfaces.size();
            for (int count = 0; count < size; ++count) {
                ProviderInterface temp = (ProviderInterface) allIfaces.elementAt(count);
                if (temp.getInterfaceId().equals(id)) {
                    provider = m_parent.getProviderById(temp.getProviderId());
                    break;
                }
            }
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", exp);
            CustomLock.unLock();
            return null;
        }
        CustomLock.unLock();
        return provider;
    }

    /**
     * Custom nodes support no dispatched operations: every call throws the same XError.
     */
    public OperationResponse callDispatch(IOperation operation) throws XError {
        throw new XError(-805371801, false);
    }

    /**
     * Type checks are delegated to the database, so they follow its type model rather than a plain
     * string comparison with m_type.
     */
    public boolean isA(String type) {
	return m_parent.objectIsA(this,type);
    }

    /**
     * Nodes are equal exactly when their ids are equal; a non-CustomNode argument makes the cast
     * fail, which is caught and answered with false.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        try {
            CustomNode other = (CustomNode) obj;
            if (!other.getId().equals(m_id))
                return false;
        } catch (ClassCastException cce) {
            return false;
        }

        return true;
    }

    /**
     * Hashes on the id alone, consistent with equals, so two instances with the same id land in
     * the same hash bucket.
     */
    public int hashCode() {
        return m_id.hashCode();
    }
    
    /**
     * Returns the live contained list rather than a copy, read after the lock is released, and
     * null instead of an empty Vector.
     */
    public Vector getContainedTypes() {
        CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getContainedTypes() : Object has been deleted.");
            CustomLock.unLock();
            return null;
        }
        CustomLock.unLock();
        if( getContainedList().size() > 0 )
            return m_contained; 
        else 
            return null;                
    }
    
    /**
     * Appends to the existing list instead of replacing it: Strings are kept, SimpleString values
     * are stored by their toString text, anything else is dropped, and duplicates are not
     * filtered. Runs without CustomLock.
     */
    public void setContainedTypes(Vector containedList) {
        for(int i=0; i < containedList.size(); i++) {
            Object obj = containedList.get(i);
            if(obj instanceof String)
                getContainedList().addElement(obj);
            else if( obj instanceof SimpleString )
                getContainedList().addElement(obj.toString());
        }    
    }

    /* ##################################### DataNode methods ################### */

    public void addChild(VxObjID childId) throws XError {
        if (childId == null)
            throw new XError(-805306370, false);

	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "addChild() : Object has been deleted.");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        // check if already the id is in the child list. If already present then no need to
        // proceed further.
        if (getChildIdList().contains(childId)) {
	    CustomLock.unLock();
            return;
        }

        IData data = null;

        // A child that does not exist leaves data null and ends in the not-found XError below; a
        // lookup error is mapped to that same code.
        if (getParentContainer().existsObject(childId)) {
            try {
                data = getParentContainer().getObject(childId);
            } catch (XError e) {
				CustomLock.unLock();
				throw new XError(-805371871, false);
			}
        }
        if (data != null) {
            // Only CustomNode and SLNode peers are linked; this node's id goes into the child's
            // parent list first, guarded against duplicates.
            if (data instanceof CustomNode) {
                Vector parentList = ((CustomNode) data).getParentIdList();
                if (!parentList.contains(getId()))
                    parentList.addElement(getId());
            } else if (data instanceof SLNode) {
                Vector parentList = ((SLNode) data).getParentIdList();
                if (!parentList.contains(getId()))
                    parentList.addElement(getId());
            } else {// Unknown datanode found
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING, "Unknown type of datanode found");

		CustomLock.unLock();
                return;
            }
        } else {
	    CustomLock.unLock();
            throw new XError(-805371871, false);
        }
        // Recorded on this side only after the peer accepted the link, so a failed lookup leaves
        // both lists unchanged.
        getChildIdList().addElement(childId);
	CustomLock.unLock();

        // notify to client
        Vector newParams = new Vector(1);
        newParams.addElement(childId);

        try {
            m_parent.notifyToClients("event.vrts.dom.object.*.relation.child", this, newParams);
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Exception while notifying to the client:event.vrts.dom.object.*.relation.child" + exp);
        }
    }

    /**
     * Unlike addChild, removing a link that does not exist is not an error, and the client event
     * is still sent.
     */
    public void removeChild(VxObjID childId) throws XError {
        if (childId == null)
            throw new XError(-805306370, false);

        CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "removeChild() : Object has been deleted.");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        // update the parent list of the child node if the child list has this child
        getChildIdList().removeElement(childId);

        IData data = null;
        if (getParentContainer().existsObject(childId)) {
            try {
                data = getParentContainer().getObject(childId);
            } catch (XError e) {
  				CustomLock.unLock();
				return;
			}
        }
        if (data != null) {
            if (data instanceof CustomNode) {
                Vector parentList = ((CustomNode) data).getParentIdList();
                parentList.removeElement(getId());
            } else if (data instanceof SLNode) {
                Vector parentList = ((SLNode) data).getParentIdList();
                parentList.removeElement(getId());
            } else { // Unknown datanode found
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING, "Unknown type of datanode found");
		CustomLock.unLock();
                return;
            }
        }
	CustomLock.unLock();

        // notify to the client
        Vector newParams = new Vector(1);
        newParams.addElement(childId);

        try {
            m_parent.notifyToClients("event.vrts.dom.object.*.relation.child", this, newParams);
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Exception while notifying to the client:event.vrts.dom.object.*.relation.child" + exp);
        }
    }

    /**
     * Mirror of addChild: links a parent in both directions, with the peer's child list updated
     * before this node's parent list.
     */
    public void addParent(VxObjID parentId) throws XError {
        if (parentId == null)
            throw new XError(-805306370, false);

	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "addParent() : Object has been deleted.");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        // check if already the id is in the parent list. If already present then no need to
        // proceed further.
        if (getParentIdList().contains(parentId)) {
	    CustomLock.unLock();
            return;
        }

        IData data = null;
        if (getParentContainer().existsObject(parentId)) {
            try {
                data = getParentContainer().getObject(parentId);
            } catch (XError e) {
  				CustomLock.unLock();
				throw new XError(-805371871, false);
			}
        }
        if (data != null) {
            if (data instanceof CustomNode) {
                Vector childList = ((CustomNode) data).getChildIdList();
                if (!childList.contains(getId()))
                    childList.addElement(getId());
            } else if (data instanceof SLNode) {
                Vector childList = ((SLNode) data).getChildIdList();
                if (!childList.contains(getId()))
                    childList.addElement(getId());
            } else { // Unknown datanode found
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING, "Unknown type of datanode found");
		CustomLock.unLock();
                return;
            }
        } else {
	    CustomLock.unLock();
            throw new XError(-805371871, false);
        }
        // Added only after the parent's child list was updated, keeping the two sides consistent.
        getParentIdList().addElement(parentId);
	CustomLock.unLock();

        Vector newParams = new Vector(1);
        newParams.addElement(parentId);

        try {
            m_parent.notifyToClients("event.vrts.dom.object.*.relation.parent", this, newParams);
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Exception while notifying to the client:event.vrts.dom.object.*.relation.parent", exp);
        }
    }

    /**
     * Mirror of removeChild: the local parent id is removed unconditionally, then the parent's
     * child list is cleaned if the parent can be found.
     */
    public void removeParent(VxObjID parentId) throws XError {
        if (parentId == null)
            throw new XError(-805306370, false);

	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "removeParent() : Object has been deleted.");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        if (m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, "Removing parent id: " + parentId);
        // easy one remove the parent from parent list and the parents
        // child list
        getParentIdList().removeElement(parentId);

        IData data = null;
        if (getParentContainer().existsObject(parentId)) {
            try {
                data = getParentContainer().getObject(parentId);
            } catch (XError e) {
  				CustomLock.unLock();
				return;
			}
        }
        if (data != null) {
            if (data instanceof CustomNode) {
                Vector childList = ((CustomNode) data).getChildIdList();
                childList.removeElement(getId());
            } else if (data instanceof SLNode) {
                Vector childList = ((SLNode) data).getChildIdList();
                childList.removeElement(getId());
            } else { // Unknown datanode found
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING, "Unknown type of datanode found");
		CustomLock.unLock();
                return;
            }
        }
	CustomLock.unLock();

        Vector newParams = new Vector(1);
        newParams.addElement(parentId);

        try {
            m_parent.notifyToClients("event.vrts.dom.object.*.relation.parent", this, newParams);
        } catch (Exception exp) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Exception while notifying to the client:event.vrts.dom.object.*.relation.parent", exp);
        }
    }

    /**
     * For the filter "VRTS_Object" the raw child id list is cloned directly without loading
     * objects; an empty result is returned as null.
     */
    public Vector getChildren(String filter) throws XError {
        CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getChildren() : Object has been deleted.");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        Vector childIds = null;
        // A null filter fails at the equals call inside this try and is reported through the
        // wrapping XError below, carrying a null filter parameter.
        try {
            if (filter.equals("VRTS_Object")) {
                childIds = (Vector) (getChildIdList()).clone();
                if (childIds.size() == 0)
                    childIds = null;
		CustomLock.unLock();
                return childIds;
            }

            // Any other filter loads the child objects and keeps those whose isA(filter) holds;
            // childIds stays null when nothing matches, so null also means no matching children.
            Vector childObjects = getChildrenObjects(filter);
            if ((childObjects != null) && (childObjects.size() != 0)) {
                childIds = new Vector(childObjects.size());
                int size = childObjects.size();
                for (int count = 0; count < size; ++count) {
                    IData temp = (IData) childObjects.elementAt(count);
                    childIds.addElement(temp.getId());
                }
            }
        } catch (XError exp) {
	    CustomLock.unLock();
            Vector errorParam = exp.getErrorParameters();
            errorParam.addElement(filter);
            throw exp;
        } catch (Exception exp) {
	    CustomLock.unLock();
            Vector errorParam = new Vector(1);
            errorParam.addElement(filter);
            XError error = new XError(-805371867, errorParam, false);
            error.setBaseException(exp);
            throw error;
        }

	CustomLock.unLock();
        return childIds;
    }

    /**
     * Same flow as getChildren, applied to the parent id list; for example, a node with parents A
     * and B and filter "VRTS_Object" returns a clone holding A and B.
     */
    public Vector getParents(String filter) throws XError {
        CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getParents() : Object has been deleted.");
	    CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        Vector parentIds = null;
        try {
            if (filter.equals("VRTS_Object")) {
                parentIds = (Vector) (getParentIdList()).clone();
                if (parentIds.size() == 0)
                    parentIds = null;
		CustomLock.unLock();
                return parentIds;
            }

            Vector parentObjects = getParentObjects(filter);
            if ((parentObjects != null) && (parentObjects.size() != 0)) {
                parentIds = new Vector(parentObjects.size());
                int size = parentObjects.size();
                for (int count = 0; count < size; ++count) {
                    IData temp = (IData) parentObjects.elementAt(count);
                    parentIds.addElement(temp.getId());
                }
            }
        } catch (XError exp) {
	    CustomLock.unLock();
            Vector errorParam = exp.getErrorParameters();
            errorParam.addElement(filter);
            throw exp;
        } catch (Exception exp) {
	    CustomLock.unLock();
            Vector errorParam = new Vector(1);
            errorParam.addElement(filter);
            XError error = new XError(-805371866, errorParam, false);
            error.setBaseException(exp);
            throw error;
        }

	CustomLock.unLock();
        return parentIds;
    }

    /**
     * Takes CustomLock again even when the caller already holds it; a null or empty filter throws
     * before any lookup.
     */
    protected Vector getParentObjects(String filter) throws XError {
	CustomLock.lock();
        if ((filter == null) || (filter.length() == 0)){
	    CustomLock.unLock();
	    throw new XError(-805371868, false);
	}

        Vector parentIds = getParentIdList();
        Vector parentsToReturn = new Vector(parentIds.size());

        Vector parentObjects = null;
        try {
            // All parent ids are resolved in one database call; a null result is reported as an
            // XError rather than an empty list.
            parentObjects = getParentContainer().getObjects(parentIds);
        } catch(XError e) {
			CustomLock.unLock();
			throw e;
		}

        if (parentObjects == null) {
			CustomLock.unLock();
            throw new XError(-805371866, false);
        }

        // "VRTS_Object" returns every resolved parent unfiltered; getParents never reaches this
        // branch because it answers that filter itself, but direct subclass callers can.
        if (filter.equals("VRTS_Object")) {
	    CustomLock.unLock();
            return parentObjects;
        }

        Enumeration parentEnum = parentObjects.elements();
        while (parentEnum.hasMoreElements()) {
            IData temp = (IData) parentEnum.nextElement();
            // Each resolved object is asked isA(filter), so subtype matching follows the
            // database's type rules.
            if (temp.isA(filter))
                parentsToReturn.addElement(temp);
        }
	CustomLock.unLock();
        return parentsToReturn;
    }

    /**
     * Same steps as getParentObjects over the child id list, with the child-specific error code
     * for a null lookup result.
     */
    protected Vector getChildrenObjects(String filter) throws XError {
	CustomLock.lock();
        if ((filter == null) || (filter.length() == 0)){
	    CustomLock.unLock();
	    throw new XError(-805371868, false);
	}

        Vector childIds = getChildIdList();
        Vector childrenToReturn = new Vector(childIds.size());

        Vector childObjects = null;
        try {
            childObjects = getParentContainer().getObjects(childIds);
        } catch(XError e) {
			CustomLock.unLock();
			throw e;
		}

        if (childObjects == null) {
			CustomLock.unLock();
			throw new XError(-805371867, false);
        }

        if (filter.equals("VRTS_Object")) {
	    CustomLock.unLock();
            return childObjects;
        }

        Enumeration childEnum = childObjects.elements();
        while (childEnum.hasMoreElements()) {
            IData temp = (IData) childEnum.nextElement();
            if (temp.isA(filter))
                childrenToReturn.addElement(temp);
        }
	CustomLock.unLock();
        return childrenToReturn;
    }

    /**
     * Swaps in the caller's Vector as the parent list without checking it or updating any peer;
     * passing null resets it to lazy creation on next access.
     */
    public void replaceParents(Vector parentIds) {
        CustomLock.lock();
        m_parentIDList = parentIds;
	CustomLock.unLock();
    }

    /**
     * Like replaceParents, replaces the child list reference directly with no peer updates and no
     * client event.
     */
    public void replaceChildren(Vector childIds) {
        CustomLock.lock();
        m_childIDList = childIds;
	CustomLock.unLock();
    }

    /**
     * The validity check runs under the lock, but the lookup below runs after unlocking; the
     * provider is resolved lazily from its stored id and then cached.
     */
    public Provider getCreatorProvider() {
	CustomLock.lock();
        if (isParentInvalid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getCreatorProvider() : Object has been deleted.");
	    CustomLock.unLock();
            return null;
        }
	CustomLock.unLock();
        if (m_creatorProvider == null) {
            // The database's provider is cast to CustomProvider, so the stored id must belong to a
            // custom provider.
            CustomDatabase parent = (CustomDatabase) getParentContainer();
            if (parent != null)
                m_creatorProvider = (CustomProvider) parent.getProviderById(m_creatorProviderID);
        }

        return m_creatorProvider;
    }

    /**
     * Keeps the id and the object in step so getCreatorProvider can look the provider up again
     * after m_creatorProvider is cleared.
     */
    protected void setCreatorProvider(CustomProvider provider) {
        m_creatorProviderID = provider.getId();
        m_creatorProvider = provider;
    }

    /* ######################### Utility Methods ########################################## */

    protected Vector getChildIdList() {
        if (m_childIDList == null)
            m_childIDList = new Vector(1);
        return m_childIDList;
    }

    protected Vector getParentIdList() {
        if (m_parentIDList == null)
            m_parentIDList = new Vector(1);
        return m_parentIDList;
    }

    /**
     * Assumes a parent has been set; a node built with the no-argument constructor must get one
     * before this runs.
     */
    public boolean isParentInvalid() {
        CustomDatabase parent = (CustomDatabase) getParentContainer();
        return parent.isInValid();
    }

    /**
     * Holds CustomLock for the whole loop while each removeParent call locks and unlocks it again
     * inside.
     */
    public void breakParentRelationship() {
        CustomLock.lock();
        Vector parentIds = getParentIdList();
        VxObjID temp = null;
        // Each pass removes the first id: removeParent normally drops it, and if it throws, the
        // catch drops it, so the list shrinks by one per pass and the loop ends. With ids A, B, C
        // it takes three passes.
        while (parentIds.size() > 0) {
            temp = (VxObjID) parentIds.firstElement();
            try {
                removeParent(temp);
            } catch (Throwable exp) {
                parentIds.removeElement(temp);
            }
        }        
        CustomLock.unLock();        
    }

    /**
     * Same shrinking loop as breakParentRelationship, detaching every child in turn and notifying
     * clients for each removal that completes.
     */
    public void breakChildRelationship() {
        CustomLock.lock();
        Vector childIds = getChildIdList();
        VxObjID temp = null;
        while (childIds.size() > 0) {
            temp = (VxObjID) childIds.firstElement();
            try {
                removeChild(temp);
            } catch (Throwable exp) {
                childIds.removeElement(temp);
            }
        }        
        CustomLock.unLock();        
    }

    /**
     * Parent and child ids are appended with no separator between them, while interfaces are
     * separated by spaces.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("\n\nObject Id: ");
        buf.append(getId().toString());
        buf.append("\nType: ");
        buf.append(getType());
        buf.append("\nParent Ids: ");
        for (int i = 0; i < getParentIdList().size(); i++)
            buf.append(m_parentIDList.elementAt(i).toString());

        buf.append("\nChildren Ids: ");
        for (int i = 0; i < getChildIdList().size(); i++)
            buf.append(m_childIDList.elementAt(i).toString());

        buf.append("\nInterfaces: ");
        for (int i = 0; i < getInterfaceList().size(); i++)
            buf.append(m_interfaces.elementAt(i).toString() + " ");

        // getProperties takes the lock and yields null once the database is invalid, so the text
        // then shows "null" for the properties.
        buf.append("\n" + getProperties());

	buf.append("\n");
        return buf.toString();
    }
    
    /**
     * True exactly when at least one contained type has been recorded through setContainedTypes;
     * false as well once the owning database is invalid.
     */
    public boolean isGroupNode(){
    	CustomLock.lock();
        if (m_parent.isInValid()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "isGroupNode() : Object has been deleted.");
            CustomLock.unLock();
            return false;
        }
        CustomLock.unLock();
        if( getContainedList().size() > 0 )
            return true; 
        else 
            return false;   
    }
}
