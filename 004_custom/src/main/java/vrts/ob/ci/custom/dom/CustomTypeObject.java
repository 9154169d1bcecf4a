/*
 * Represents one node of a type hierarchy and gathers its properties, interfaces and member
 * objects on demand by walking linked super and derived type objects. Super links are added with
 * addSuperTypeObject, then buildHierarchy registers this object as derived in each super;
 * breakHierarchy undoes that. insert and delete keep the member id set and the per-type delegator
 * lists current, and getObjects, getProperties and getInterfaces recurse through the links on
 * every call. Mutable state is changed while CustomLock is held, and the recursive build methods
 * take that lock again while already holding it.
 */
package vrts.ob.ci.custom.dom;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.custom.utils.CustomLock;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.ProviderInterface;
import vrts.ob.ci.dom.TypeObject;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class CustomTypeObject extends TypeObject
{

    /**
     * Marker stored in m_isAMap for a cached negative isA answer. isA compares it by identity, so
     * only this exact instance counts as a miss.
     */
    final private Object OBJECT_NOT_ISA = "";

    /**
     * Own properties of this type only; buildProperties adds those of the super types on each
     * call.
     */
    private PropertySet m_data;

    /**
     * Super and derived links are kept twice, as objects and as type names, and the add and remove
     * methods update both vectors together so they stay parallel.
     */
    private Vector m_superTypeObjects;
    private Vector m_derivedTypeObjects;
    private Vector m_superTypes;
    private Vector m_derivedTypes;
    private Vector m_interfaces;

    /**
     * Ids of the data objects whose type matches this type name.
     */
    private HashSet m_objIds;
    /**
     * Maps a delegator node's own type to the vector of those nodes; an entry is removed once its
     * vector is empty.
     */
    private Hashtable m_delegatorObjects;

    /**
     * Cache of isA results keyed by the queried type name. The value is the queried type object
     * for yes and OBJECT_NOT_ISA for no, and entries persist once stored.
     */
    private HashMap m_isAMap;

    private static Logger m_logger;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    /**
     * Collects the object ids of this type, of its delegators and of all
     * derived types.
     */
    protected HashSet buildObjects()
    {
        // The result starts as a copy, so adding delegator and derived entries never changes
        // m_objIds. Recursion follows the derived links, so a hierarchy with a cycle would not
        // terminate. For C derived from B derived from A, the set built for A holds the ids of all
        // three, and the HashSet keeps one copy of an object reached through two paths.
        CustomLock.lock();

        HashSet objects = null;
        if(m_objIds != null)
            objects = (HashSet)m_objIds.clone();
        else
            objects = new HashSet();

        /**
         * The objects list consists of all the containment objects that belong
         * to the delegators whose names are same as this type name. Append
         * those objects now to the objects
         */
        if(m_delegatorObjects != null)
        {
            Enumeration keyEnum = m_delegatorObjects.keys();
            while(keyEnum.hasMoreElements())
            {
                String key = (String)keyEnum.nextElement();
                Vector objectVector = (Vector)m_delegatorObjects.get(key);
                if(objectVector != null)
                    objects.addAll(objectVector);
            }
        }

        if(m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, (new StringBuffer()).append(getTypeName()).append(": Collecting the objects.").toString());

        // Each derived type builds its full subtree set while this call still holds CustomLock.
        for(Enumeration enumDerivedTypeObjects = getDerivedTypeObjectsList().elements(); enumDerivedTypeObjects.hasMoreElements();)
        {
            CustomTypeObject typeObject = (CustomTypeObject)enumDerivedTypeObjects.nextElement();
            HashSet derivedObjects = typeObject.buildObjects();
            objects.addAll(derivedObjects);
        }

        CustomLock.unLock();
        return objects;
    }

    /**
     * Merges the properties of this type with those of its super types.
     */
    protected PropertySet buildProperties()
    {
        // Works on a clone of m_data, so merged super properties never leak into this type's own
        // set.
        CustomLock.lock();
        PropertySet properties = null;
        if(m_data != null)
            properties = (PropertySet)m_data.clone();
        else
            properties = new PropertySet();
        if(m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, (new StringBuffer()).append(getTypeName()).append(": Collecting the properties.").toString());
        // The loop bound goes through getSuperTypeObjectList, which creates the vector when it is
        // missing, before elementAt reads m_superTypeObjects directly. Super types are merged from
        // the last added to the first, and each one already carries its own ancestors' properties.
        // An XError from merge skips only that super.
        for(int typeCounter = getSuperTypeObjectList().size() - 1; typeCounter >= 0; typeCounter--)
        {
            CustomTypeObject typeObject = (CustomTypeObject)m_superTypeObjects.elementAt(typeCounter);
            PropertySet superProperties = typeObject.buildProperties();
            try
            {
                properties.merge(superProperties);
            } catch(XError xerror) { }
        }

        CustomLock.unLock();
        return properties;
    }

    /**
     * Returns this type's own interfaces followed by those of each super type in order, skipping
     * any already present by equals. For own interfaces [I1] and a super with [I1, I2], the result
     * is [I1, I2].
     */
    protected Vector buildInterfaces()
    {
        CustomLock.lock();
        Vector interfaces = null;
        if(m_interfaces != null)
            interfaces = (Vector)m_interfaces.clone();
        else
            interfaces = new Vector(10, 10);
        if(m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, (new StringBuffer()).append(getTypeName()).append(": Collecting the interfaces.").toString());
        for(int typeCounter = 0; typeCounter < getSuperTypeObjectList().size(); typeCounter++)
        {
            CustomTypeObject typeObject = (CustomTypeObject)m_superTypeObjects.elementAt(typeCounter);
            Vector superInterfaces = typeObject.buildInterfaces();
            for(Enumeration enumSuperInterfaces = superInterfaces.elements(); enumSuperInterfaces.hasMoreElements();)
            {
                ProviderInterface providerInterface = (ProviderInterface)enumSuperInterfaces.nextElement();
                if(!interfaces.contains(providerInterface))
                {
                    if(m_logger.isLoggable(Level.FINE))
                        m_logger.log(Level.FINE, (new StringBuffer()).append("Using interface from ").append(typeObject.getTypeName()).append(" In ").append(getTypeName()).toString());
                    interfaces.addElement(providerInterface);
                }
            }

        }

        CustomLock.unLock();
        return interfaces;
    }

    /**
     * Registers this type as derived in every super type, so it must run after the super links are
     * added. Afterwards, buildObjects on a super reaches this type's objects.
     */
    protected void buildHierarchy()
    {
        CustomLock.lock();
        for(Enumeration enumSuperTypeObjects = getSuperTypeObjectList().elements(); enumSuperTypeObjects.hasMoreElements();)
        {
            CustomTypeObject typeObject = (CustomTypeObject)enumSuperTypeObjects.nextElement();
            typeObject.addDerivedTypeObject(this);
        }

        if(m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, (new StringBuffer()).append(getTypeName()).append(" :Built the hierarchy.").toString());
        CustomLock.unLock();
    }

    /**
     * Reverses buildHierarchy by removing this type from each super's derived list; this type's
     * own super links stay in place.
     */
    protected void breakHierarchy()
    {
        CustomLock.lock();
        for(Enumeration enumSuperTypeObjects = getSuperTypeObjectList().elements(); enumSuperTypeObjects.hasMoreElements();)
        {
            CustomTypeObject typeObject = (CustomTypeObject)enumSuperTypeObjects.nextElement();
            typeObject.removeDerivedTypeObject(this);
        }

        if(m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, (new StringBuffer()).append(getTypeName()).append(" :Broke the hierarchy.").toString());
        CustomLock.unLock();
    }

    /**
     * Ignores null and any type already present. Presence is tested with equals and so compares
     * type names, and the name is added alongside the object to keep both vectors parallel.
     */
    protected void addDerivedTypeObject(CustomTypeObject typeObject)
    {
        if(typeObject == null)
            return;
        CustomLock.lock();
        if(!getDerivedTypeObjectsList().contains(typeObject))
        {
            m_derivedTypeObjects.addElement(typeObject);
            getDerivedTypeNamesList().addElement(typeObject.getTypeName());
        }
        if(m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, (new StringBuffer()).append(getTypeName()).append(" :Added the derived type.").toString());
        CustomLock.unLock();
    }

    /**
     * Follows the same rules as addDerivedTypeObject on the super side; buildHierarchy later walks
     * these links.
     */
    protected void addSuperTypeObject(CustomTypeObject typeObject)
    {
        if(typeObject == null)
            return;
        CustomLock.lock();
        if(!getSuperTypeObjectList().contains(typeObject))
        {
            m_superTypeObjects.addElement(typeObject);
            getSuperTypeNamesList().addElement(typeObject.getTypeName());
        }
        if(m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, (new StringBuffer()).append(getTypeName()).append(" :Added the derived type.").toString());
        CustomLock.unLock();
    }

    /**
     * Removes the object and its name only when present, so a second removal has no effect.
     */
    protected void removeDerivedTypeObject(CustomTypeObject typeObject)
    {
        if(typeObject == null)
            return;
        CustomLock.lock();
        if(getDerivedTypeObjectsList().contains(typeObject))
        {
            m_derivedTypeObjects.removeElement(typeObject);
            getDerivedTypeNamesList().removeElement(typeObject.getTypeName());
        }
        if(m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, (new StringBuffer()).append(getTypeName()).append(" :Deleted the derived type.").toString());
        CustomLock.unLock();
    }

    /**
     * The super setters called below are the TypeObject versions and do not touch this class's
     * fields, so the link vectors here stay null until a lazy getter or setter creates them.
     */
    public CustomTypeObject(String type)
    {
        super();
        setTypeName(type);
        m_objIds = new HashSet();
        m_delegatorObjects = new Hashtable();
        setPreFetched();
        m_isAMap = new HashMap();
        /**
         * No parents.
         */
        super.setSuperTypeObjects(null);
        super.setSuperTypeNames(null);
        super.setDerivedTypeObjects(null);
    }

    public CustomTypeObject()
    {
        this("");
    }

    /**
     * These lazy getters let the build and link methods run on a type that has no links yet.
     */
    private Vector getSuperTypeObjectList()
    {
        if(m_superTypeObjects == null)
            m_superTypeObjects = new Vector(1);
        return m_superTypeObjects;
    }

    private Vector getSuperTypeNamesList()
    {
        if(m_superTypes == null)
            m_superTypes = new Vector(1);
        return m_superTypes;
    }

    private Vector getDerivedTypeObjectsList()
    {
        if(m_derivedTypeObjects == null)
            m_derivedTypeObjects = new Vector(1);
        return m_derivedTypeObjects;
    }

    private Vector getDerivedTypeNamesList()
    {
        if(m_derivedTypes == null)
            m_derivedTypes = new Vector(1);
        return m_derivedTypes;
    }

    /**
     * Answers true for the same type name, then consults the cache, then asks each super type
     * recursively and caches the outcome. For C derived from B derived from A, C.isA(A) calls
     * B.isA(A), which calls A.isA(A) and gets true, leaving A cached as yes in both B and C.
     */
    public boolean isA(CustomTypeObject typeObject)
    {
        if(typeObject == null)
            return false;

        CustomLock.lock();

        if(typeObject.getTypeName().equals(this.getTypeName()))
        {
            CustomLock.unLock();
            return true;
        }

        Object object = m_isAMap.get(typeObject.getTypeName());
        if(object != null)
        {
            if(object == OBJECT_NOT_ISA)
            {
                CustomLock.unLock();
                return false;
            }

            // The cache is keyed by type name and equals compares type names, so any non-marker
            // entry found here matches.
            if(object.equals(typeObject))
            {
                CustomLock.unLock();
                return true;
            }
        }
        for(Enumeration enumSuperTypeObjects = getSuperTypeObjectList().elements(); enumSuperTypeObjects.hasMoreElements();)
        {
            CustomTypeObject superTypeObject = (CustomTypeObject)enumSuperTypeObjects.nextElement();
            if(superTypeObject.isA(typeObject))
            {
                m_isAMap.put(typeObject.getTypeName(), typeObject);
                CustomLock.unLock();
                return true;
            }
        }

        // No super matched, so the negative answer is cached and later calls for this name return
        // false without walking the hierarchy.
        m_isAMap.put(typeObject.getTypeName(), OBJECT_NOT_ISA);
        CustomLock.unLock();
        return false;
    }

    /**
     * Synchronized on this object in addition to the CustomLock taken inside; each call rebuilds
     * the merged set.
     */
    public synchronized PropertySet getProperties()
    {
        PropertySet propSetToReturn = buildProperties();
        return propSetToReturn;
    }

    protected void setProperties(PropertySet properties)
    {
        CustomLock.lock();
        m_data = properties;
        CustomLock.unLock();
    }

    public Vector getSuperTypeNames()
    {
        if(m_superTypes != null)
            return (Vector)m_superTypes.clone();
        else return null;
    }

    protected void setSuperTypeNames(Vector superTypeNames)
    {
        m_superTypes = superTypeNames;
    }

    public Vector getSuperTypeObjects()
    {
        return (Vector)m_superTypeObjects.clone();
    }

    protected void setSuperTypeObjects(Vector superTypeObjects)
    {
        m_superTypeObjects = superTypeObjects;
    }

    public Vector getDerivedTypeNames()
    {
        if(m_derivedTypes != null)
            return (Vector)m_derivedTypes.clone();
        else return null;
    }

    public Vector getDerivedTypeObjects()
    {
        return (Vector)m_derivedTypeObjects.clone();
    }

    protected void setDerivedTypeObjects(Vector derivedTypeObjects)
    {
        m_derivedTypeObjects = derivedTypeObjects;
    }

    /**
     * Each call rebuilds the list through buildInterfaces, which takes CustomLock again while it
     * is already held here.
     */
    public Vector getInterfaces()
    {
        CustomLock.lock();
        Vector interfacesToReturn = buildInterfaces();
        CustomLock.unLock();
        return interfacesToReturn;
    }

    protected void setInterfaces(Vector interfaces)
    {
        CustomLock.lock();
        m_interfaces = interfaces;
        CustomLock.unLock();
    }

    /**
     * Ids come from buildObjects, so objects of derived types and delegator entries are included.
     * If the parent database lookup throws, the exception is logged and null is returned.
     */
    public Vector getObjects()
    {
        CustomLock.lock();
        HashSet objectIdSet = buildObjects();
        Vector objectIds = new Vector(objectIdSet);
        Vector objects = null;
        try
        {
            objects = getParentDatabase().getObjects(objectIds);
        } catch(Exception ex)
        {
            if(m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", ex);
        }
        CustomLock.unLock();
        return objects;
    }

    /**
     * Replaces the whole id set with the ids of the given data objects; delegator lists are left
     * as they are.
     */
    protected void setObjects(Vector dataObjects)
    {
        CustomLock.lock();
        m_objIds = new HashSet(dataObjects.size());
        for(int i = 0; i < dataObjects.size(); i++)
            m_objIds.add(((IData)dataObjects.elementAt(i)).getId());

        CustomLock.unLock();
    }

    /**
     * Which overload runs depends on the argument's declared type. Here an SLNode is matched by
     * its base type, while insert(SLNode) matches its own type first and files delegators
     * separately. Data whose type differs from this type name is ignored.
     */
    public void insert(IData data)
    {
        if(data == null)
            return;
        CustomLock.lock();
        String type = data.getType();

        if(data instanceof SLNode)
            type = ((SLNode)data).getBaseType();

        if(type.equals(this.getTypeName()))
            m_objIds.add(data.getId());
        CustomLock.unLock();
    }

    public void insert(SLNode data)
    {
        if(data == null)
            return;
        CustomLock.lock();
        String type = data.getType();

        // The delegator branch is reached only when the node's own type differs from this type
        // name, and it files the node itself, not its id, under that type.
        if(type.equals(this.getTypeName()))
            m_objIds.add(data.getId());
        /**
         * check for the basetype
         */
        else if(data.getBaseType().equals("VRTS_Delegator"))
        {
            Vector objects = (Vector)m_delegatorObjects.get(type);
            /**
             * Use the Delegator as the key into the data structure. The
             * objects attached to the delegators will have the same as the
             * delegator type
             */
            if(objects == null)
            {
                objects = new Vector();
                m_delegatorObjects.put(type, objects);
            }
            objects.addElement(data);
        }

        CustomLock.unLock();
    }

    /**
     * Mirrors insert(IData): an SLNode is matched by its base type, and only the id set changes.
     */
    public void delete(IData data)
    {
        if(data == null)
            return;
        CustomLock.lock();

        String type = data.getType();
        if(data instanceof SLNode)
            type = ((SLNode)data).getBaseType();
        if(type.equals(this.getTypeName()))
            m_objIds.remove(data.getId());

        CustomLock.unLock();
    }

    public void delete(SLNode data)
    {
        if(data == null)
            return;
        CustomLock.lock();

        String type = data.getType();
        if(type.equals(this.getTypeName()))
            m_objIds.remove(data.getId());
        /**
         * check for the basetype
         */
        else if(data.getBaseType().equals("VRTS_Delegator"))
        {
            Vector objects = (Vector)m_delegatorObjects.get(type);
            if(objects != null)
            {
                objects.removeElement(data);
                // Dropping the empty vector keeps containsDelegators false for a type after its
                // last node is deleted.
                if(objects.size() == 0)
                    m_delegatorObjects.remove(type);
            }
        }

        CustomLock.unLock();
    }

    /**
     * Only the type object named VRTS_Delegator can answer true; any other type returns false
     * without taking the lock.
     */
    protected boolean containsDelegators(String type)
    {
        if(!getTypeName().equals("VRTS_Delegator"))
            return false;

        CustomLock.lock();

        if(m_delegatorObjects.get(type) != null)
        {
            CustomLock.unLock();
            return true;
        }

        CustomLock.unLock();
        return false;
    }

    /**
     * Scans every delegator list regardless of its key and keeps the nodes for which isA(type) is
     * true. Returns null when this is not the VRTS_Delegator type, and an empty vector when
     * nothing matches.
     */
    protected Vector getDelegators(String type)
    {
        if(!getTypeName().equals("VRTS_Delegator"))
            return null;

        CustomLock.lock();

        Collection objectColl = m_delegatorObjects.values();
        Iterator objectsIterator = objectColl.iterator();
        Vector objectsToReturn = new Vector(objectColl.size());
        while(objectsIterator.hasNext())
        {
            Vector objectVect = (Vector)objectsIterator.next();
            for(int i = 0; i < objectVect.size(); i++)
            {
                IData object = (IData)objectVect.elementAt(i);
                if(object.isA(type))
                    objectsToReturn.add(object);
            }
        }

        CustomLock.unLock();
        return objectsToReturn;
    }

    /**
     * Equality and hashCode both rest on the type name alone, and the Vector contains and remove
     * calls and the isA cache depend on that, so two distinct objects with the same name are
     * interchangeable there.
     */
    public boolean equals(Object object)
    {
        if(object == null)
            return false;
        if(this == object)
            return true;
        if(object instanceof CustomTypeObject)
        {
            CustomTypeObject typeObject = (CustomTypeObject)object;
            if(typeObject.getTypeName().equals(getTypeName()))
                return true;
        }

        return false;
    }

    public int hashCode()
    {
        return getTypeName().hashCode();
    }
}
