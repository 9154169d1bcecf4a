/*
 * Lets an object owned by another container appear inside a CustomDatabase by wrapping it and
 * forwarding identity, type, flags, relations, operations and most lookups to the wrapped object.
 * Properties are layered: values set on this node are kept locally and merged over a fresh clone
 * of the wrapped object's properties on each read. Interfaces are layered the same way, with
 * locally registered providers tried before the wrapped object's. Each mutator takes the shared
 * CustomLock, refuses when the wrapped object's container reports itself invalid, releases the
 * lock and only then notifies clients through the owning CustomDatabase.
 */
package vrts.ob.ci.custom.dom;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.custom.utils.CustomLock;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IOperation;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.ProviderInterface;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class SLNode implements IData {

	/**
	 * Key of the property that setDelegated rewrites for extension objects.
	 */
	public final static String IMAGE_FILE_PROPERTY = "ImageFile";
	/**
	 * Owning CustomDatabase: it resolves provider ids and sends change notifications;
	 * setBaseContainer can replace it.
	 */
	private CustomDatabase m_parent;
	/**
	 * Local overrides only; mergePropertySet merges them last, so they lie over the wrapped
	 * object's values.
	 */
	private PropertySet m_propertySet;
	/**
	 * Wrapped object; it stays null with the one-argument constructor until setDelegated runs, and
	 * while null most getters return null, false or 0.
	 */
	private IData m_delegated;
	/**
	 * Filled lazily by getBaseType once a wrapped object exists.
	 */
	private String m_delegatorType;
	/**
	 * Returned as the live Vector by getParentIdList, so whatever callers put in it drives
	 * breakParentRelationship.
	 */
	private Vector m_parentIDList;
	/**
	 * Returned as the live Vector by getChildIdList, so whatever callers put in it drives
	 * breakChildRelationship.
	 */
	private Vector m_childIDList;
	/**
	 * ProviderInterface entries registered on this node; lookups probe it with a ProviderInterface
	 * that carries only the GUID.
	 */
	private Vector m_interfaces;

	//Logger
	private static Logger m_logger;
	static {
		// One logger shared by every instance, fetched once when the class loads.
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger(
				"vrts.ob.ci.utils",
				logPref);
	}

	/**
	 * Stores the wrapped object directly, so the ImageFile rewrite done by setDelegated does not
	 * happen on this path.
	 */
	public SLNode(CustomDatabase parent, IData delegated) {
		m_parent = parent;
		m_delegated = delegated;
		m_propertySet = new PropertySet();
		m_parentIDList = new Vector();
		m_childIDList = new Vector();
		m_interfaces = new Vector();
	}

	/**
	 * Leaves the wrapped object null; setDelegated must be called before the node is usable.
	 */
	public SLNode(CustomDatabase parent) {
		m_parent = parent;
		m_propertySet = new PropertySet();
		m_parentIDList = new Vector();
		m_childIDList = new Vector();
		m_interfaces = new Vector();
	}

	/**
	 * Intern function. Internal function used during create svcobj object
	 * @param delegated : IData of delegated component
	 */
	protected void setDelegated(IData delegated) {
		m_delegated = delegated;
		// Check if delegated node is extension then append route in 'Image File' property
		if (delegated.getType().equals("VRTS_Extension")) {
			Property fileNameProperty = delegated.getProperty(IMAGE_FILE_PROPERTY);
			// With no ImageFile property nothing is rewritten, but the wrapped object is already
			// stored.
			if (fileNameProperty == null) {
				return;
			}

			String server = delegated.getParentContainer().getServerName();
			String fileName = fileNameProperty.getValue().toString();
			String newFileName = new StringBuffer().append(server).append(":").append(fileName).toString();
			Property newFileNameProperty = new Property(7, 0L,
					IMAGE_FILE_PROPERTY, new UnicodeString(newFileName));
			try {
				// Goes through setProperty, so the new value becomes a local override, needs a
				// valid container and triggers a data.change notification; a failure is only
				// logged.
				setProperty(newFileNameProperty);
			} catch (XError err) {
				if (m_logger.isLoggable(Level.SEVERE)) {
					m_logger.log(Level.SEVERE,"Error while delegating extension object");
				}
			}
		}
	}

	/**
	 * Intern function. Internal function used during read connection to
	 * get the svcobj instance.
	 * @return : IData of delegated component of this svcobj
	 */
	protected IData getDelegated() {
		return m_delegated;
	}

	public String getType() {
		if (m_delegated != null) {
			return m_delegated.getType();
		}
		return null;
	}

	public String getBaseType() {
		// Until a wrapped object exists this returns null and the check repeats on the next call.
		if ((m_delegatorType == null) && (m_delegated != null)) {
			m_delegatorType = "VRTS_Delegator";
		}
		return m_delegatorType;
	}

	public long getFlags() {
		if (m_delegated != null) {
			long tempflag = m_delegated.getFlags();
			/** add symbolic link flag to mark service object as svcobj */
			return (tempflag | 0x7f800000L);
		}
		// Without a wrapped object no flags are reported, not even the added mask.
		return 0;
	}

	public VxObjID getId() {
		if (m_delegated != null) {
			return m_delegated.getId();
		}
		return null;
	}

	public void setProperty(Property property) throws XError {

		if (property == null) {

			throw new XError(-805306370,false);
		}

		// The lock is taken before the validity check, and every exit path below releases it
		// before returning or throwing.
		CustomLock.lock();
		if (isParentInvalid()) {

			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.WARNING,"Object is deleted. Cannot set property.");
			}
			CustomLock.unLock();
			throw new XError(-805371791, false);
		}

		try {
			// The merged copy only proves a wrapped object exists; merging into it is discarded
			// and only m_propertySet keeps the value.
			PropertySet tempProperties = mergePropertySet();
			if (tempProperties == null) {

				// Thrown inside the try so the catch below releases the lock.
				throw new XError(-805371791,false);
			}

			tempProperties.merge(property);
			m_propertySet.merge(property);
		} catch (XError error) {

			CustomLock.unLock();
			throw error;
		}
		CustomLock.unLock();

		try {
			// Sent after the lock is released; a notification failure is logged and the property
			// stays set.
			m_parent.notifyToClients("event.vrts.dom.object.*.data.change", this, null);
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE,"Unable to notify to clients");	
			}
		}
	}

	public void setProperties(PropertySet propertySet) throws XError {
		if (propertySet == null) {
			throw new XError(-805306370,false);
		}

		CustomLock.lock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,"Object is deleted. Cannot set property.");
			}
			CustomLock.unLock();
			throw new XError(-805371791, false);
		}

		try {
			// Same flow as setProperty, but a whole set is merged into the local overrides.
			PropertySet tempProperties = mergePropertySet();
			if (tempProperties == null) {

				throw new XError(-805306370,false);
			}

			tempProperties.merge(propertySet);
			m_propertySet.merge(propertySet);
		} catch (XError error) {
			CustomLock.unLock();
			throw error;
		}
		CustomLock.unLock();
		try {
			// Sent after unlocking; a failure here does not undo the merged properties.
			m_parent.notifyToClients("event.vrts.dom.object.*.data.change", this, null);
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE,"Unable to notify to clients");
			}
		}
	}

	public Property getProperty(String key) {
		CustomLock.lock();
		// Stays null when there is no wrapped object or the merge fails, and the lookup then
		// yields null.
		PropertySet propSet = null;
		if (m_delegated != null) {
			try{
				propSet = mergePropertySet();
			}catch(XError err){
				if (m_logger.isLoggable(Level.SEVERE)) {
					m_logger.log(Level.SEVERE,"Error in merging properties");
				}
			}
		}
		if (propSet == null) {
			CustomLock.unLock();
			return null;
		}
		CustomLock.unLock();

		// The lookup runs on the private merged copy after the lock is released.
		return (Property) propSet.getProperty(key);
	}

	public PropertySet getProperties() {
		CustomLock.lock();
		PropertySet returnPropSet = null;
		if (m_delegated != null) {
			try{
				// A new merged set is built on each call, so merging into the returned set does
				// not change this node; use setProperty instead.
				returnPropSet = mergePropertySet();
			}catch(XError err){
				if (m_logger.isLoggable(Level.SEVERE)) {
					m_logger.log(Level.SEVERE,"Error in merging properties");
				}
			}
		}
		CustomLock.unLock();
		return returnPropSet;
	}

	public IContainer getParentContainer() {
		if (m_delegated != null) {
			return m_delegated.getParentContainer();
		}
		return null;
	}

	public IContainer getDomainContainer() {
		if (m_delegated != null) {
			return m_delegated.getDomainContainer();
		}
		return null;
	}

	public IContainer getBaseContainer() {
		// Unlike getParentContainer, this is the owning CustomDatabase and not the wrapped
		// object's container.
		return m_parent;
	}
	
	protected void setBaseContainer(IContainer container){
		// Throws ClassCastException unless the container is a CustomDatabase.
		m_parent=(CustomDatabase)container;
	}

	public Vector queryInterfaces() {
		if (m_delegated == null) {
			return null;
		}
		CustomLock.lock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,"deregisterInterface: "+
					"Object is deleted");
			}
			CustomLock.unLock();
			return null;
		}
		// Local interface ids are added first, then the wrapped object's ids that are not already
		// present.
		Vector interfaces = new Vector(15, 5);
		Enumeration enumeration = m_interfaces.elements();
		while (enumeration.hasMoreElements()) {
			ProviderInterface providerInterface = (ProviderInterface) enumeration
			.nextElement();

			interfaces.addElement(providerInterface.getInterfaceId());
		}
		Vector delegatedInterfaces = m_delegated.queryInterfaces();
		if (delegatedInterfaces != null) {
			enumeration = delegatedInterfaces.elements();
			while (enumeration.hasMoreElements()) {
				GUID interfaceGUID = (GUID) enumeration.nextElement();
				if (!interfaces.contains(interfaceGUID)) {
					interfaces.addElement(interfaceGUID);
				}
			}
		}
		CustomLock.unLock();
		return interfaces;
	}

	public Provider getProviderForInterface(GUID interfaceGUID) {
		if (interfaceGUID == null) {
			return null;
		}
		CustomLock.lock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,"deregisterInterface: "+
					"Object is deleted" );
			}
			CustomLock.unLock();
			return null;
		}

		// Probe carrying only the GUID, used to find the registered entry and its provider id.
		ProviderInterface providerInterface = new ProviderInterface(
				interfaceGUID, null);
		int index = m_interfaces.indexOf(providerInterface);
		// A local registration wins over the wrapped object's provider for the same interface.
		if (index >= 0) {
			providerInterface = (ProviderInterface) m_interfaces
			.elementAt(index);

			Provider providerToReturn = (Provider) m_parent
			.getProviderById(providerInterface.getProviderId());

			CustomLock.unLock();
			return providerToReturn;
		} else if (m_delegated != null) {
			// The lock is released before calling into the wrapped object.
			CustomLock.unLock();
			return m_delegated.getProviderForInterface(interfaceGUID);
		} else {

			CustomLock.unLock();
			return null;
		}
	}

	public OperationResponse callDispatch(IOperation iOperation) throws XError {

		if (m_delegated == null) {
			throw new XError(-805371801, false);
		}
		// Forwarded without taking CustomLock.
		return m_delegated.callDispatch(iOperation);
	}

	public boolean isA(String type) {
		if (m_delegated != null) {
			return m_delegated.isA(type);
		}
		return false;
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (this == object) {
			return true;
		}

		try {
			IData idata = (IData) object;

			// Equality is by object id alone, so the wrapped object itself compares equal to this
			// node, consistent with hashCode.
			if (!idata.getId().equals(getId())) {
				return false;
			}
		} catch (ClassCastException e) {

			return false;
		}

		return true;
	}

	public int hashCode() {
		// Needs a wrapped object, since getId is null without one.
		return getId().hashCode();
	}

	public Vector getContainedTypes() {
		if (m_delegated != null) {
			return m_delegated.getContainedTypes();
		}
		return null;
	}

	/**
	 * Returns the creator provider, i.e., the provider which created this
	 * object.
	 * 
	 */
	public Provider getCreatorProvider() {
		if (m_delegated != null) {
			return m_delegated.getCreatorProvider();
		}
		return null;
	}

	/**
	 * Checks whether the database associated with this node is deleted or not.
	 * 
	 * @return true if parent is invalid otherwise false.
	 */
	public boolean isParentInvalid() {
		// Validity is judged on the wrapped object's container, which is expected to be a
		// Database; with no container the node counts as invalid and mutators refuse.
		Database database = (Database) getParentContainer();
		if (database != null) {
			return database.isInValid();
		}
		return true;
	}

	/**
	 * Deletes all child relationships associated with this object.
	 */
	public void breakChildRelationship() {
		CustomLock.lock();
		// Asks each child still present in the owning database to drop this node's id from its
		// parents.
		Vector children = getChildIdList();
		for (int i = 0; i < children.size(); i++) {
			VxObjID childId = (VxObjID) children.elementAt(i);
			IData childNode = null;
			try {

				if (getBaseContainer().existsObject(childId)) {
					try {
						childNode = (IData) getBaseContainer().getObject(
								childId);
					} catch (XError error) {
						// A failed fetch ends the whole loop early, after releasing the lock.
						CustomLock.unLock();
						return;
					}
				}
				if (childNode != null) {
					childNode.removeParent(getId());
				}
			} catch (Throwable t) {
			}
		}
		CustomLock.unLock();
	}

	/**
	 * Deletes all parent relationships associated with this object.
	 * 
	 */
	public void breakParentRelationship() {
		CustomLock.lock();
		Vector parents = getParentIdList();
		for (int i = 0; i < parents.size(); i++) {
			VxObjID parentId = (VxObjID) parents.elementAt(i);
			IData parentNode = null;
			try {
				if (getBaseContainer().existsObject(parentId)) {
					try {
						// The fetched parent is cast to CustomNode; another type throws
						// ClassCastException, which the catch below swallows.
						parentNode = (CustomNode) getBaseContainer().getObject(
								parentId);
					} catch (XError error) {
						CustomLock.unLock();
						return;
					}
				}
				if (parentNode != null) {
					parentNode.removeChild(getId());
				}
			} catch (Throwable t) {
			}
		}
		CustomLock.unLock();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("\n\nObject Id: ");
		// Needs a wrapped object, since getId is null without one.
		buf.append(getId().toString());
		buf.append("\nType: ");
		buf.append(getType());
		buf.append(new StringBuffer().append("\n").append(getProperties())
				.toString());
		buf.append("\n");
		return buf.toString();
	}

	private PropertySet mergePropertySet() throws XError {
		if (m_delegated == null) {
			return null;
		}
		PropertySet delegatedPropertySet = m_delegated.getProperties();
		PropertySet returnPropSet = null;
		if (delegatedPropertySet != null) {
			// The wrapped object's set is cloned before the merge, so local overrides never get
			// merged into it.
			returnPropSet = (PropertySet) delegatedPropertySet.clone();
		} else {
			returnPropSet = new PropertySet();
		}
		// Merged last, so a local value lies over a wrapped value under the same key.
		returnPropSet.merge(m_propertySet);
		return returnPropSet;
	}

	/**
	 * @return Returns the m_parentIDList.
	 */
	protected Vector getParentIdList() {
		// The live list, not a copy.
		return m_parentIDList;
	}

	/**
	 * @return Returns the m_childIDList.
	 */
	protected Vector getChildIdList() {
		// The live list, not a copy.
		return m_childIDList;
	}

	/**
	 * Returns the children of the given type from the delegated object.
	 */
	public Vector getChildren(String type) throws XError {
		if (m_delegated != null) {
			return m_delegated.getChildren(type);
		}
		return null;
	}

	/**
	 * This method is not supported by service delegator.
	 * 
	 * @param parentId
	 *            Identifier of parent for this object.
	 * @throws XError
	 *             if operation is not supported.
	 */
	public void addParent(VxObjID parentId) throws XError {
		throw new XError(-805371801, false);
	}

	/**
	 * This method is not supported by service delegator.
	 * 
	 * @param childId
	 *            Identifier of child for this object.
	 * @throws XError
	 *             if operation is not supported.
	 */
	public void removeChild(VxObjID childId) throws XError {

		throw new XError(-805371801, false);
	}

	public void deregisterInterface(GUID iface) throws XError {

		if (iface == null) {
			throw new XError(-805306370, false);
		}
		CustomLock.lock();
		if (isParentInvalid()) {
			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,"deregisterInterface: "+
					"Object is deleted");
			}

			// Object in invalid. It is a deleted.
			CustomLock.unLock();
			throw new XError(-805371791, false);
		}

		// Probe carrying only the GUID; contains and remove below use the same matching.
		ProviderInterface providerInterface = new ProviderInterface(iface, null);
		// If it do not contains given provider interface. Then it can not be
		// deregister. This generates an error message
		if (!m_interfaces.contains(providerInterface)) {

			// It is not registered.
			CustomLock.unLock();
			throw new XError(-805371792, false);
		}

		// Removed before the lock is released; the notification below is sent unlocked and its
		// failure only logged.
		m_interfaces.remove(providerInterface);
		CustomLock.unLock();
		try{
			m_parent.notifyToClients("event.vrts.dom.object.*.interface.change", this, null);
		}catch(Exception exp){
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE,"Unable to notify to clients");	
			}
		}

	}// deregisterInterface

	/**
	 * Returns the parents of the given type from the delegated object.
	 */
	public Vector getParents(String type) throws XError {
		if (m_delegated != null) {
			return m_delegated.getParents(type);
		}
		return null;
	}

	/**
	 * This method is not supported by service delegator.
	 * 
	 * @param parentId
	 *            Identifier of parent for this object.
	 * @throws XError
	 *             if operation is not supported.
	 */
	public void removeParent(VxObjID parentId) throws XError {
		throw new XError(-805371801, false);
	}

	/**
	 * This method is not supported by service delegator.
	 * 
	 * @param childId
	 *            Identifier of child for this object.
	 * @throws XError
	 *             if operation is not supported.
	 */
	public void addChild(VxObjID childId) throws XError {
		throw new XError(-805371801, false);
	}
	
	public void registerInterface(GUID iface, VxObjID provider)
	throws XError {
		// Checks run in order: arguments, container validity, provider present in the owning
		// database, then no duplicate registration.
		if (iface == null || provider == null) {

			// Invalid parameter.
			throw new XError(-805306370, false);
		}

		CustomLock.lock();
		if (isParentInvalid()) {

			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,"registerInterface: "+
					"Object is deleted");
			}

			// Object in invalid. It is a deleted.
			CustomLock.unLock();
			throw new XError(-805371791,false);
		}

		if (((CustomDatabase) m_parent).getProviderById(provider) == null) {

			// Provider is not present.
			CustomLock.unLock();
			throw new XError(-805371800, false);
		}

		// Create new object of ProviderInterface to add into m_interfaces.
		ProviderInterface providerInterface = new ProviderInterface(iface,
				provider);

		// If this interface is already registered, then error out.
		if (m_interfaces.contains(providerInterface)) {

			CustomLock.unLock();
			throw new XError(-805371799, false);
		}

		m_interfaces.add(providerInterface);
		CustomLock.unLock();

		try{
			// Sent after unlocking; a notification failure leaves the registration in place.
			m_parent.notifyToClients("event.vrts.dom.object.*.interface.change", this, null);
		}catch(Exception exp){
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE,"Unable to notify to clients");	
			}
		}
	}

}
