package vrts.ob.ci.dom;

import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * An object of a container (database): its type, id, flags and properties, the interfaces
 * it supports with their providers, and its parent and child relations.
 */
public interface IData {

    public String getType();

    public long getFlags();

    public VxObjID getId();

    /**
     * Sets one property of the object; setProperties sets each property of the set.
     */
    public void setProperty(Property property) throws XError;

    public void setProperties(PropertySet propertySet) throws XError;

    /**
     * The property with the given key, or null.
     */
    public Property getProperty(String key);

    public PropertySet getProperties();

    /**
     * The container that holds the object.
     */
    public IContainer getParentContainer();

    /**
     * The container of the domain the object belongs to.
     */
    public IContainer getDomainContainer();

    /**
     * Records that the provider with providerId implements iface for this object, so
     * getProviderForInterface can then return it.
     */
    public void registerInterface(GUID iface, VxObjID providerId) throws XError;

    /**
     * Undoes registerInterface for the interface.
     */
    public void deregisterInterface(GUID iface) throws XError;

    /**
     * The GUIDs of the interfaces the object supports.
     */
    public Vector queryInterfaces();

    /**
     * The provider that implements the interface for the object, or null.
     */
    public Provider getProviderForInterface(GUID interfaceGUID);

    /**
     * Carries out the operation on the object.
     */
    public OperationResponse callDispatch(IOperation operation) throws XError;

    /**
     * Is the object of the type or of a type derived from it?
     */
    public boolean isA(String type);

    public Vector getContainedTypes();

    public Provider getCreatorProvider();

    /**
     * Children and parents are kept as object ids; removeChild and removeParent take away one
     * relation each.
     */
    public void addChild(VxObjID childId) throws XError;

    public void removeChild(VxObjID childId) throws XError;

    public void removeParent(VxObjID parentId) throws XError;

    /**
     * The ids of the children of the given type; null if there are none.
     */
    public Vector getChildren(String type) throws XError;

    /**
     * The ids of the parents of the given type; null if there are none.
     */
    public Vector getParents(String type) throws XError;
}
