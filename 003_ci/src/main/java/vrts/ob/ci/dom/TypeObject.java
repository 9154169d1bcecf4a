/*
 * Models one type in a type hierarchy held by a Database: its name, id, flags, own property set,
 * own interfaces, links to super and derived types, and the ids of objects of exactly this type.
 * Aggregating reads walk the hierarchy. Properties and interfaces are gathered upward from super
 * types, objects downward from derived types, and isA searches the candidate ancestor's derived
 * types, caching answers in m_isAMap. Super and derived lists are resolved lazily, once, from the
 * domain container's copy of the same type when that container differs from the parent. Many
 * methods lock through the parent database, so setParentDatabase must come before them. marshall
 * and unmarshall map the type to and from a PropertySet, and the stream methods wrap them.
 */
package vrts.ob.ci.dom;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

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

/**
 * Equality and hashing use only the type name, so two instances with the same name count as the
 * same element in the Vector.contains checks, the HashSet and the HashMap used here.
 */
public class TypeObject implements DOMSerializable {

    /**
     * Sentinel stored in m_isAMap for a cached negative isA answer. isA tests it with ==, so only
     * this instance marks a "no", and it cannot be confused with a TypeObject value.
     */
    private final Object OBJECT_NOT_ISA = "";

    /**
     * Set by setPreFetched, which also sets it on every derived type; nothing in this class clears
     * it.
     */
    private boolean m_preFetched;

    private VxObjID m_id;

    /**
     * Only the IData constructor and unmarshall set this; marshall writes it back as ObjectType.
     */
    private SimpleString m_type;

    /**
     * Key for equals, hashCode, lookups in the parent and domain databases, and the insert/delete
     * type checks.
     */
    private String m_typeName;

    /**
     * Only this type's own properties; buildProperties merges super types' properties into a clone
     * at read time.
     */
    private PropertySet m_data;

    /**
     * Null means not yet resolved; getSuperTypeObjectList fills it on first use, and once non-null
     * it is never re-resolved.
     */
    private Vector m_superTypeObjects;

    /**
     * Null means not yet resolved; getDerivedTypeObjectsList fills it on first use, and
     * addDerivedTypeObject and removeDerivedTypeObject keep it in step with m_derivedTypes.
     */
    private Vector m_derivedTypeObjects;

    /**
     * Super type names; marshall reads this list directly, so it must be non-null when
     * marshalling.
     */
    private Vector m_superTypes;

    private Vector m_derivedTypes;

    /**
     * Interfaces declared on this type itself; inherited ones are added only in the copy built by
     * buildInterfaces.
     */
    private Vector m_interfaces;

    /**
     * Ids of objects whose type name equals m_typeName exactly; ids of derived-type objects are
     * reached through the derived TypeObjects in buildObjects.
     */
    private HashSet m_objIds;

    /**
     * Supplies the lock, the TypeObject lookup by name and the domain container; methods that lock
     * dereference it without a null check.
     */
    private Database m_parent;

    private long m_flags;

    /**
     * Cache of isA answers keyed by the other type's name: the matching TypeObject for yes,
     * OBJECT_NOT_ISA for no. setSuperTypeObjects and addAncetorToMap pre-seed it with direct super
     * types, and no method in this class removes entries.
     */
    private HashMap m_isAMap;

    /**
     * Only the three package methods _markInterfacesDirty, _isInterfacesDirty and _interfacesReset
     * touch this flag.
     */
    private boolean m_interfacesDirty = false;

    private static Logger m_logger;

    static {
        // Runs once when the class loads, so every instance shares one logger.
        CILogPreferences logPref;
        logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance()
                .getLogger("vrts.ob.ci.utils", logPref);
    }

    /**
     * Returns a new set holding this type's ids plus, recursively, the ids of every derived type.
     * Example: A holds {1,2}, its derived B holds {3}, and B's derived C holds {4}, so A yields
     * {1,2,3,4}. A shared id appears once because it is a HashSet.
     */
    protected HashSet buildObjects() {

        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        HashSet objects = null;

        // Cloned so that the addAll calls below never write into m_objIds.
        if (m_objIds != null)
            objects = (HashSet) m_objIds.clone();
        else
            objects = new HashSet();

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, m_typeName
                    + ": Collecting the objects." + m_objIds.size());
        }

        // Going through the lazy getter resolves the derived list if this is the first access.
        Enumeration enumDerivedTypeObjects = getDerivedTypeObjectsList()
                .elements();
        while (enumDerivedTypeObjects.hasMoreElements()) {
            TypeObject typeObject = (TypeObject) enumDerivedTypeObjects
                    .nextElement();
            HashSet derivedObjects = typeObject.buildObjects();
            objects.addAll(derivedObjects);
        }

        lockObj._dbUnLock();
        return objects;
    }

    /**
     * Starts from a clone of the own property set (or an empty set) and merges in each super
     * type's fully built set. Because the recursion runs first, a grandparent's properties arrive
     * through the parent's result. Super types are visited from the last list entry to the first.
     */
    protected PropertySet buildProperties() {

        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        PropertySet properties = null;
        if (m_data != null)
            properties = (PropertySet) m_data.clone();
        else
            properties = new PropertySet();

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, m_typeName
                    + ": Collecting the properties.");
        }

        // Calling getSuperTypeObjectList in the initializer ensures m_superTypeObjects is non-null
        // before the loop reads the field directly with elementAt.
        for (int typeCounter = getSuperTypeObjectList().size() - 1; typeCounter >= 0; typeCounter--) {
            TypeObject typeObject = (TypeObject) m_superTypeObjects
                    .elementAt(typeCounter);

            PropertySet superProperties = typeObject.buildProperties();

            // A failed merge skips only that super type; the remaining ones are still merged and
            // the set built so far is returned.
            try {
                properties.merge(superProperties);
            } catch (vrts.ob.ci.utils.XError x) {
                // Merge failures are ignored.
            }
        }

        lockObj._dbUnLock();
        return properties;
    }

    /**
     * Takes no lock itself; getInterfaces calls it under the lock. Result order: own interfaces
     * first, then each super type's in list order, skipping any already contained by equals.
     * Example: own [I1], first super yields [I2, I1], second yields [I3], giving [I1, I2, I3].
     */
    protected Vector buildInterfaces() {

        Vector interfaces = null;
        // Clone the data.
        if (m_interfaces != null)
            interfaces = (Vector) m_interfaces.clone();
        else
            interfaces = new Vector(1);

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, m_typeName
                    + ": Collecting the interfaces.");
        }

        // The getter is re-evaluated on each pass, but after its first call m_superTypeObjects is
        // non-null, so elementAt below reads the resolved list.
        for (int typeCounter = 0; typeCounter < getSuperTypeObjectList().size(); typeCounter++) {
            TypeObject typeObject = (TypeObject) m_superTypeObjects
                    .elementAt(typeCounter);
            Vector superInterfaces = typeObject.buildInterfaces();

            Enumeration enumSuperInterfaces = superInterfaces.elements();
            while (enumSuperInterfaces.hasMoreElements()) {
                ProviderInterface providerInterface =
                        (ProviderInterface) enumSuperInterfaces
                        .nextElement();

                // Skipping contained entries keeps an interface reached through two super types
                // from appearing twice.
                if (interfaces.contains(providerInterface)) {
                    continue;
                } else {
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE,
                                "Using interface from "
                                + typeObject.getTypeName() + " In "
                                + getTypeName());
                    }
                    interfaces.addElement(providerInterface);
                }
            }
        }
        return interfaces;
    }

    /**
     * Builds the downward links from the upward ones by registering this type in each super type's
     * derived lists. The super list must be resolvable, so the parent must already be set.
     */
    protected void buildHierarchy() {

        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        Enumeration enumSuperTypeObjects = getSuperTypeObjectList().elements();
        while (enumSuperTypeObjects.hasMoreElements()) {
            TypeObject typeObject = (TypeObject) enumSuperTypeObjects
                    .nextElement();

            typeObject.addDerivedTypeObject(this);
        }

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, m_typeName + " :Built the hierarchy.");
        }
        lockObj._dbUnLock();
    }

    /**
     * Inverse of buildHierarchy: removes this type from each super type's derived lists. The super
     * type list itself is left unchanged.
     */
    protected void breakHierarchy() {

        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        Enumeration enumSuperTypeObjects = getSuperTypeObjectList().elements();
        while (enumSuperTypeObjects.hasMoreElements()) {
            TypeObject typeObject = (TypeObject) enumSuperTypeObjects
                    .nextElement();
            typeObject.removeDerivedTypeObject(this);
        }

        if (m_logger.isLoggable(Level.INFO)) {
            m_logger.log(Level.INFO, m_typeName + " :Broke the hierarchy.");
        }
        lockObj._dbUnLock();
    }

    /**
     * Appends the ancestor's name only; m_superTypeObjects and m_isAMap are unchanged, and no
     * duplicate check is made.
     */
    void _addSuperType(TypeObject ancestor) {
        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();
        if (m_superTypes == null)
            m_superTypes = new Vector(1);

        m_superTypes.add(ancestor.getTypeName());
        lockObj._dbUnLock();
    }

    protected void addDerivedTypeObject(TypeObject typeObject) {

        // A null argument is ignored before any locking.
        if (typeObject == null) {
            return;
        }
        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        // The getter makes m_derivedTypeObjects non-null, so the direct field access in the next
        // line is valid. Because equals compares names, another instance with the same name counts
        // as already present and is not added.
        if (!(getDerivedTypeObjectsList()).contains(typeObject)) {
            m_derivedTypeObjects.addElement(typeObject);
            (getDerivedTypeNamesList()).addElement(typeObject.getTypeName());
        }

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, m_typeName
                    + " :Added the derived type.");
        }

        lockObj._dbUnLock();
        return;
    }

    protected void removeDerivedTypeObject(TypeObject typeObject) {

        if (typeObject == null) {
            return;
        }
        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        // Removal also matches by name, so any instance with this type name removes the stored
        // entry and its name.
        if (getDerivedTypeObjectsList().contains(typeObject)) {
            m_derivedTypeObjects.removeElement(typeObject);
            (getDerivedTypeNamesList()).removeElement(typeObject.getTypeName());
        }

        if (m_logger.isLoggable(Level.INFO)) {
            m_logger.log(Level.INFO, m_typeName
                    + " :Deleted the derived type.");
        }

        lockObj._dbUnLock();
        return;
    }

    /**
     * The parent is unset, and the super and derived lists stay null until set or lazily resolved.
     */
    public TypeObject(String type) {
        m_typeName = type;
        m_objIds = new HashSet();
        m_preFetched = false;
        m_flags = 0;
        m_isAMap = new HashMap();
    }

    /**
     * The given vectors are kept by reference, so later changes to them by the caller are seen
     * here.
     */
    public TypeObject(String type, Vector derived, Vector supert) {
        m_typeName = type;
        m_objIds = new HashSet();
        m_preFetched = false;
        m_flags = 0;
        m_isAMap = new HashMap();
        m_derivedTypes = derived;
        m_superTypes = supert;
    }

    public TypeObject() {
        // Delegates with an empty name; equals and hashCode stay usable because the name is
        // non-null.
        this("");
    }

    /**
     * Lazy one-time resolution. The list is created empty first. If a parent exists and its domain
     * container differs from it, this type is looked up by name in the domain, and its super type
     * names are mapped to the parent's own TypeObjects. Any name the parent lacks is skipped.
     * Example: the domain lists [X, Y] and the parent has only X, so the list becomes [X].
     */
    private Vector getSuperTypeObjectList() {

        if (m_superTypeObjects == null) {
            m_superTypeObjects = new Vector();
            // An early return here still leaves a non-null empty list, so a call before
            // setParentDatabase fixes the list as empty for good.
            if (m_parent == null) {
                return m_superTypeObjects;
            }

            Database domain = (Database) m_parent.getDomainContainer();
            if (domain == null || domain == m_parent) {
                return m_superTypeObjects;
            }

            TypeObject to = domain.getTypeObject(m_typeName);
            if (to == null) {
                return m_superTypeObjects;
            }

            // Passing false reads the domain copy's live vector without cloning; it is only
            // iterated here.
            Vector typeNames = to.getSuperTypeNames(false);
            if (typeNames == null) {
                return m_superTypeObjects;
            }

            int count = typeNames.size();
            for (int i = 0; i < count; i++) {
                String supTName = (String) typeNames.elementAt(i);
                TypeObject supType = m_parent.getTypeObject(supTName);
                if (supType == null) {
                    continue;
                } else {
                    m_superTypeObjects.add(supType);

                    if (m_superTypes == null) {
                        m_superTypes = new Vector();
                    }
                    // Each resolved name is appended to m_superTypes, whether or not that list was
                    // already populated.
                    m_superTypes.add(supTName);
                }
            }
        }
        return m_superTypeObjects;
    }

    /**
     * Name-only counterpart of getSuperTypeObjectList: it creates the list once, then fills it
     * with domain super type names that the parent also knows.
     */
    private Vector getSuperTypeNamesList() {
        if (m_superTypes == null) {
            m_superTypes = new Vector();
            if (m_parent == null) {
                return m_superTypes;
            }

            Database domain = (Database) m_parent.getDomainContainer();
            if (domain == null || domain == m_parent) {
                return m_superTypes;
            }

            TypeObject to = domain.getTypeObject(m_typeName);
            if (to == null) {
                return m_superTypes;
            }

            Vector typeNames = to.getSuperTypeNames();
            if (typeNames == null) {
                return m_superTypes;
            }

            int count = typeNames.size();
            for (int i = 0; i < count; i++) {
                String supTName = (String) typeNames.elementAt(i);
                TypeObject supType = m_parent.getTypeObject(supTName);
                if (supType == null) {
                    continue;
                } else {
                    m_superTypes.add(supTName);
                }
            }
        }

        return m_superTypes;
    }

    /**
     * getDerivedTypeList.
     */
    private Vector getDerivedTypeObjectsList() {

        // Derived counterpart of getSuperTypeObjectList. It resolves once, from the domain copy's
        // derived names, and keeps only names the parent database also has, adding both the object
        // and its name.
        if (m_derivedTypeObjects == null) {
            m_derivedTypeObjects = new Vector();
            if (m_parent == null) {
                return m_derivedTypeObjects;
            }

            Database domain = (Database) m_parent.getDomainContainer();
            if (domain == null || domain == m_parent) {
                return m_derivedTypeObjects;
            }

            TypeObject to = domain.getTypeObject(m_typeName);
            if (to == null) {
                return m_derivedTypeObjects;
            }

            Vector typeNames = to.getDerivedTypeNames(false);
            if (typeNames == null) {
                return m_derivedTypeObjects;
            }

            int count = typeNames.size();
            for (int i = 0; i < count; i++) {
                String subTName = (String) typeNames.elementAt(i);
                TypeObject subType = m_parent.getTypeObject(subTName);
                if (subType == null) {
                    continue;
                } else {
                    m_derivedTypeObjects.add(subType);
                    if (m_derivedTypes == null) {
                        m_derivedTypes = new Vector();
                    }

                    m_derivedTypes.add(subTName);
                }
            }
        }
        return m_derivedTypeObjects;
    }

    /**
     * Name-only counterpart: it resolves m_derivedTypes once, from the domain copy, keeping only
     * names the parent database can look up.
     */
    private Vector getDerivedTypeNamesList() {
        if (m_derivedTypes == null) {
            m_derivedTypes = new Vector();

            if (m_parent == null) {
                return m_derivedTypes;
            }

            Database domain = (Database) m_parent.getDomainContainer();
            if (domain == null || domain == m_parent) {
                return m_derivedTypes;
            }

            TypeObject to = domain.getTypeObject(m_typeName);
            if (to == null) {
                return m_derivedTypes;
            }

            Vector typeNames = to.getDerivedTypeNames(false);
            if (typeNames == null) {
                return m_derivedTypes;
            }

            int count = typeNames.size();
            for (int i = 0; i < count; i++) {
                String subTName = (String) typeNames.elementAt(i);
                TypeObject subType = m_parent.getTypeObject(subTName);
                if (subType == null) {
                    continue;
                } else {
                    m_derivedTypes.add(subTName);
                }
            }

        }
        return m_derivedTypes;
    }

    /**
     * Checks if this is derived from specified type object.
     */

    public boolean isA(TypeObject typeObject) {
        // Returns true when this type is typeObject or derives from it. Types from different
        // parent databases are never related, and without a parent only the names are compared. If
        // the parent has a separate domain container, the question is answered by the domain's
        // types of the same names. Otherwise the answer is searched for under the lock and cached.
        if (typeObject == null) {
            return false;
        }

        TypeObject otherType = typeObject;
        if (m_parent != otherType.getParentDatabase()) {
            return false;
        }

        String otherTypeName = otherType.getTypeName();

        if (m_parent == null) {
            return m_typeName.equals(otherTypeName);
        }


        Database domainDb = (Database) m_parent.getDomainContainer();
        if(domainDb != null && m_parent != domainDb) {
            TypeObject dtype1 = domainDb.getTypeObject(m_typeName);
            TypeObject dtype2 = domainDb.getTypeObject(otherTypeName);
            // When either name is missing in the domain, the answer is false and nothing is
            // cached.
            if(dtype1 != null && dtype2 != null) {
                return dtype1.isA(dtype2);
            }else {
                return false;
            }
        }
        
        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        // A type is always an instance of itself; this check is done before the cache is
        // consulted.
        if (otherTypeName.equals(m_typeName)) {
            lockObj._dbUnLock();
            return true;
        }

        Object object = m_isAMap.get(otherTypeName);

        if (object != null) {
            if (object == OBJECT_NOT_ISA) {
                lockObj._dbUnLock();
                return false;
            }
            // A positive cache entry is checked by name equality against the asked type.
            if (object.equals(typeObject)) {
                lockObj._dbUnLock();
                return true;
            }
        }

        // Searches downward from the candidate ancestor. Example: A has derived B, B has derived
        // C, and C.isA(A) calls C.isA(B), then C.isA(C), which matches by name. This uses the
        // copying getter, which yields an empty vector when the derived list was never resolved,
        // so an unresolved ancestor gives false.
        Enumeration enumSubTypes = typeObject.getDerivedTypeObjects().elements();
        while (enumSubTypes.hasMoreElements()) {
            TypeObject subType = (TypeObject) enumSubTypes.nextElement();
            if (isA(subType)) {
                m_isAMap.put(typeObject.getTypeName(), typeObject);
                lockObj._dbUnLock();
                return true;
            }
        }

        // The negative answer is remembered; later isA calls return it from the cache unless the
        // entry is overwritten.
        m_isAMap.put(typeObject.getTypeName(), OBJECT_NOT_ISA);
        lockObj._dbUnLock();
        return false;
    }

    /**
     * Is pre-fetched check is used to determine whether all the objects of this
     * type are available in the namespace.
     *
     * @return True if all the objects of this type are available in the name
     * space.
     */
    public boolean isPreFetched() {
        // Only logs the state; the returned flag is unaffected by the logging branches.
        if (m_preFetched) {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Objects of"
                        + " type: " + m_typeName
                        + " are available.");
            }
        } else {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Objects of"
                        + " type: " + m_typeName
                        + " are not available.");
            }
        }

        return m_preFetched;
    }

    protected void setPreFetched() {

        // The flag is set before recursing; each derived type then sets its own flag and recurses
        // further down.
        m_preFetched = true;

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, m_typeName
                    + " :Set the pre-fetched flag.");
        }

        Enumeration enumDerivedTypeObjects = getDerivedTypeObjectsList()
                .elements();
        while (enumDerivedTypeObjects.hasMoreElements()) {
            TypeObject typeObject = (TypeObject) enumDerivedTypeObjects
                    .nextElement();
            typeObject.setPreFetched();
        }
    }

    /**
     * Getter for id.
     *
     * @return object id.
     */

    public VxObjID getId() {
        return m_id;
    }

    /**
     * Sets Internal id - for Marshalling.
     */

    protected void setId(VxObjID id) {
        m_id = id;
    }

    public long getFlags() {
        return m_flags;
    }

    protected void setFlags(long flags) {
        m_flags = flags;
    }

    /**
     * Getter for type name.
     *
     * @return type of data object.
     */
    public String getTypeName() {
        return m_typeName;
    }

    /**
     * Sets Internal type name - for Marshalling.
     */

    protected void setTypeName(String type) {
        m_typeName = type;
    }

    /**
     * get property set, merged with the properties of the super types.
     */
    public PropertySet getProperties() {

        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        // buildProperties locks as well. The outer lock here keeps the whole recursive merge
        // inside one locked section.
        PropertySet propSetToReturn = buildProperties();
        lockObj._dbUnLock();
        return propSetToReturn;
    }

    /**
     * Sets the property set defined as part of the node.
     */

    protected void setProperties(PropertySet properties) {

        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();
        // Replaces only this type's own set; the merge with super types happens on each
        // getProperties call.
        m_data = properties;
        lockObj._dbUnLock();
    }

    /**
     * Getter for super type names.
     *
     * @return copy of the super type names, or null if none are set.
     */
    public Vector getSuperTypeNames() {
        // Returns a copy so callers cannot change the stored list; it returns null rather than an
        // empty vector when unset.
        if (m_superTypes != null) {
            // These objects can be changed by fetchobjecsb etc
            // make sure whoever uses these objects is not writting
            // anythign to it.
            return (Vector) m_superTypes.clone();
        }
        return null;
    }

    public Vector getSuperTypeNames(boolean clone) {
        if (clone) {
            return getSuperTypeNames();
        }

        // With false, the live vector is returned, so callers must not modify it.
        return m_superTypes;
    }

    /**
     * Sets Internal super type list - for Marshalling.
     */

    protected void setSuperTypeNames(Vector superTypeNames) {
        // Stored by reference; a non-null list here is also what marshall requires.
        m_superTypes = superTypeNames;
    }

    /**
     * Returns super type objects.
     */

    public Vector getSuperTypeObjects() {
        // No lazy resolution here; it returns null until the list has been resolved or set.
        if (m_superTypeObjects != null) {
            // These objects can be changed by fetchobjecsb etc
            // make sure whoever uses these objects is not writting
            // anythign to it.
            return (Vector) m_superTypeObjects.clone();
        }
        return null;
    }

    protected void setSuperTypeObjects(Vector superTypeObjects) {
        m_superTypeObjects = superTypeObjects;

        // The field was already assigned above. A null argument replaces it with an empty vector,
        // which also counts as resolved, so lazy lookup will not run later.
        if (superTypeObjects == null) {
            m_superTypeObjects = new Vector(1);
            return;
        }

        int count = superTypeObjects.size();
        for (int i = 0; i < count; i++) {
            TypeObject parent = (TypeObject) superTypeObjects.elementAt(i);
            // It would be better to check the super type and then call this method.
            String parentName = parent.getTypeName();
            // Seeding the cache lets isA answer true for a direct super type from m_isAMap without
            // searching derived lists.
            m_isAMap.put(parentName, parent);
        }
    }

    public Vector getDerivedTypeNames() {
        // Returns a copy, or null when unset. Unlike getDerivedTypeObjects, it never returns an
        // empty substitute.
        if (m_derivedTypes != null) {
            // These objects can be changed by fetchobjecsb etc
            // make sure whoever uses these objects is not writting
            // anythign to it.
            return (Vector) m_derivedTypes.clone();
        }
        return null;
    }

    public Vector getDerivedTypeNames(boolean clone) {
        if (clone) {
            return getDerivedTypeNames();
        }

        return m_derivedTypes;
    }

    /**
     * Returns sub type objects.
     */

    public Vector getDerivedTypeObjects() {
        if (m_derivedTypeObjects != null) {
            // These objects can be changed by fetchobjecsb etc
            // make sure whoever uses these objects is not writting
            // anythign to it.
            return (Vector) m_derivedTypeObjects.clone();
        }
        // Returning an empty vector instead of null lets isA enumerate the result without a null
        // check.
        return new Vector(1);
    }

    protected void setDerivedTypeObjects(Vector derivedTypeObjects) {
        // Stored by reference; any non-null value stops lazy resolution from ever running for the
        // derived list.
        m_derivedTypeObjects = derivedTypeObjects;
    }

    /**
     * getInterfaces
     */

    public Vector getInterfaces() {
        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        // buildInterfaces takes no lock itself, so this lock covers its whole walk over the super
        // types.
        Vector interfacesToReturn = buildInterfaces();
        lockObj._dbUnLock();

        return interfacesToReturn;
    }

    /**
     * Sets Internal interfaces list- for Marshalling.
     */

    protected void setInterfaces(Vector interfaces) {

        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();
        // Replaces only the own list; inherited interfaces are recomputed by buildInterfaces on
        // each read.
        m_interfaces = interfaces;
        lockObj._dbUnLock();
    }

    /**
     * CI objects of the current type and its derived types.
     *
     * @return objects.
     */

    public Vector getObjects() {

        // Collects the ids of this type and all its derived types and asks the parent for the
        // objects. An XError is logged and the result is null. The id order follows HashSet
        // iteration, so it is unspecified.
        Vector objects = null;
        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();
        HashSet objectIdSet = buildObjects();
        Vector objectIds = new Vector(objectIdSet);

        try {
            objects = m_parent.getObjects(objectIds);
        } catch (vrts.ob.ci.utils.XError xe) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, " Exception ", xe);
            }
        }
        lockObj._dbUnLock();
        return objects;
    }

    Vector refreshObjects() {

        Vector objects = null;

        // No lock is taken here; buildObjects locks around its own walk.
        HashSet objectIdSet = buildObjects();
        Vector objectIds = new Vector(objectIdSet);

        try {
            // Same as getObjects but goes through the parent's refreshObjects; on XError it
            // returns null after logging.
            objects = m_parent.refreshObjects(objectIds);
        } catch (vrts.ob.ci.utils.XError xe) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, " Exception ", xe);
            }
        }

        return objects;
    }

    /**
     * Sets Internal types and objects - for Marshalling.
     */

    protected void setObjects(Vector dataObjects) {
        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();

        // Replaces the whole id set with the ids of the given objects. Duplicates collapse, and an
        // empty vector leaves an empty set.
        m_objIds = new HashSet(dataObjects.size());
        for (int i = 0; i < dataObjects.size(); i++) {
            m_objIds.add(((IData) dataObjects.elementAt(i)).getId());
        }

        lockObj._dbUnLock();
    }

    // if the added obj is of this type then its id is recorded.
    public void insert(CIObject data) {
        if (data == null) {
            return;
        }
        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();
        String type = data.getType();
        // Only an exact type name match records the id; objects of derived or unrelated types are
        // ignored here.
        if (type.equals(m_typeName)) {
            m_objIds.add(data.getId());
        }
        lockObj._dbUnLock();
    }

    // if the deleted obj is of this type then its id is removed.
    public void delete(CIObject data) {
        if (data == null) {
            return;
        }
        Lock lockObj;
        lockObj = m_parent.getLockObject();
        lockObj._dbLock();
        String type = data.getType();
        // Mirrors insert: the id is removed only when the object's type name matches exactly.
        if (type.equals(m_typeName)) {
            m_objIds.remove(data.getId());
        }
        lockObj._dbUnLock();

    }

    protected boolean delete(VxObjID objId) {
        if (objId == null) {
            return false;
        }

        // Unlike the CIObject overload, this takes no lock and skips the type check. It returns
        // whether the id was present, and false for null.
        return m_objIds.remove(objId);
    }

    /**
     * Sets the parent database. For an agent database the super and derived
     * type lists are resolved right away.
     *
     * @param database Database that contains the objects based on this type.
     */

    public void setParentDatabase(Database database) {
        m_parent = database;
        // For an AgentDatabase, both object lists are resolved right away; for other databases
        // they resolve on first use. Either way, resolution happens only once.
        if (database instanceof AgentDatabase) {
            getSuperTypeObjectList();
            getDerivedTypeObjectsList();
        }
    }

    public Database getParentDatabase() {
        return m_parent;
    }

    void _markInterfacesDirty() throws vrts.ob.ci.utils.XError {
        // Only sets the flag; nothing in this method throws the declared XError.
        m_interfacesDirty = true;
    }

    boolean _isInterfacesDirty() {
        return m_interfacesDirty;
    }

    void _interfacesReset() {
        m_interfacesDirty = false;
    }

    /**
     * Reads the id, object type, TypeName, optional Flags and SuperTypes from the node. It sets no
     * data, interfaces or parent. TypeName and SuperTypes must be present, since their values are
     * dereferenced without checks.
     */
    public TypeObject(IData typeDbNode) {

        m_objIds = new HashSet();
        m_preFetched = false;
        m_flags = 0;
        m_isAMap = new HashMap();

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Construct Type object from DbNode");
        }

        // Get the object id.
        m_id = typeDbNode.getId();

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Object Id: " + m_id);
        }

        // Get the object type.
        m_type = new SimpleString(typeDbNode.getType());

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Object Type: " + m_type);
        }

        // Get the type object name.
        m_typeName = typeDbNode.getProperty("TypeName").getValue().toString();

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Type Object Name: " + m_typeName);
        }

        // Get the type object flags.
        Property property = typeDbNode.getProperty("Flags");
        if (property != null) {
            // A missing Flags property leaves m_flags at 0 from above.
            Uint32 flags = (Uint32) property.getValue();
            m_flags = flags.longValue();
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Type Object flags: " + m_flags);
            }
        } else {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Type Object flags property unavailable");
            }
        }

        // Get the super types.
        Vector superTypes =
                (Vector) typeDbNode.getProperty("SuperTypes").getValue();

        // Converts the SimpleString entries to plain strings, keeping their order, so m_superTypes
        // holds the same element type that marshall expects.
        m_superTypes = new Vector(superTypes.size());

        for (int typeCounter = 0; typeCounter < superTypes.size(); typeCounter++) {
            SimpleString superType = (SimpleString) superTypes
                    .elementAt(typeCounter);

            m_superTypes.addElement(superType.toString());
        }

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Super Types: " + m_superTypes);
        }

    }

    /**
     * Reads the same keys that marshall writes. Any exception, such as a missing property or a
     * wrong value type, is logged and rethrown as DataMarshallException without its cause. Fields
     * assigned before the failing step keep their new values.
     */
    public void unmarshall(PropertySet propset) throws DataMarshallException {

        try {

            // Get the object id.
            m_id = (VxObjID) propset.getProperty("ObjectId").getValue();

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Object Id: " + m_id);
            }

            // Get the object type.
            m_type = (SimpleString) propset.getProperty("ObjectType")
                    .getValue();

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Object Type: " + m_type);
            }

            // Get the type object name.
            SimpleString typeName =
                    (SimpleString) propset.getProperty("TypeName").getValue();
            m_typeName = typeName.toString();

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Type Object Name: " + m_typeName);
            }

            // Get the type object flags.
            Property property = propset.getProperty("Flags");
            if (property != null) {
                Uint32 flags = (Uint32) property.getValue();
                m_flags = flags.longValue();

                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE,
                            "Type Object flags: " + m_flags);
                }
            } else {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE,
                            "Type Object flags property unavailable");
                }
            }

            // Get the type object data.
            m_data =
                    (PropertySet) propset.getProperty("Data").getValue();

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Type Object data: " + m_data);
            }

            // Get the super types.
            Vector superTypes =
                    (Vector) propset.getProperty("SuperTypes").getValue();
            // Stored as plain strings, as in the IData constructor, so super type handling sees
            // strings in either case.
            m_superTypes = new Vector(superTypes.size());
            for (int typeCounter = 0; typeCounter < superTypes.size(); typeCounter++) {
                SimpleString superType = (SimpleString) superTypes
                        .elementAt(typeCounter);
                m_superTypes.addElement(superType.toString());
            }
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Super Types: " + m_superTypes);
            }

            Vector iflist =
                    (Vector) propset.getProperty("InterfaceList").getValue();
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE,
                        "Interface List: " + iflist);

            // Each entry is a nested PropertySet, unmarshalled into a new ProviderInterface; a
            // failure there aborts the whole unmarshall.
            int icount = iflist.size();
            m_interfaces = new Vector(icount);
            for (int count = 0; count < icount; count++) {
                PropertySet iface = (PropertySet) iflist.get(count);
                ProviderInterface pinterface = new ProviderInterface();
                pinterface.unmarshall(iface);
                m_interfaces.addElement(pinterface);
            }

        } catch (Exception e) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "Exception ", e);
            }

            throw (new DataMarshallException("Failed to un-marshall " + "type"
                    + " object."));
        }
    }

    /**
     * Marshalls the type object.
     */

    public void marshall(PropertySet propset) throws DataMarshallException {

        // Writes the same keys that unmarshall reads, so the output can be read back. Both
        // m_superTypes and m_interfaces must be non-null, or the resulting exception becomes
        // DataMarshallException.
        try {

            // Set object identifier.
            propset.insert(new Property(11,
                    0L, "ObjectId", m_id), false);

            propset.insert(new Property(6,
                    0L, "ObjectType", m_type), false);

            // Set type object name.
            propset.insert(new Property(6,
                    0L, "TypeName", new SimpleString(
                    m_typeName)), false);

            // Set type object flag.
            propset.insert(new Property(3,
                    0L, "Flags", new Uint32(m_flags)), false);

            // Set type object data - meta data.
            propset.insert(new Property(10,
                    0L, "Data", m_data), false);

            // Serialize super type names.
            Vector supTypes = getSuperTypeNames(false);

            int size = supTypes.size();
            Vector superTypes = new Vector(size);
            for (int i = 0; i < size; i++) {
                String superType = (String) supTypes.elementAt(i);
                superTypes.addElement(new SimpleString(superType));
            }

            // Set type object super type names.
            propset.insert(new Property(6,
                    0L, "SuperTypes", superTypes), false);

            // Each interface is marshalled into its own PropertySet, matching the per-entry
            // unmarshall of InterfaceList.
            Vector interfaces = new Vector();
            for (int count = 0; count < m_interfaces.size(); count++) {
                ProviderInterface prov =
                        (ProviderInterface) m_interfaces.get(count);
                PropertySet iprop = new PropertySet();
                prov.marshall(iprop);
                interfaces.addElement(iprop);
            }

            propset.insert(new Property(10,
                    0L, "InterfaceList", interfaces), false);


        } catch (Exception e) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, " Exception", e);
            }
            throw (new DataMarshallException("Failed to marshall "
                    + "type object."));
        }
    }

    /**
     * Reads binary data from input stream and initializes the type object.
     *
     * @param is Input stream to read.
     */

    public void fromInputStream(DOMInputStream is) throws DataMarshallException {

        PropertySet dbpropset = null;
        try {
            // A read failure is reported as DataMarshallException; a failure inside unmarshall
            // propagates from that call as its own DataMarshallException.
            dbpropset = is.readPropertySet();
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, " Exception ", e);
            }
            throw (new DataMarshallException(
                    "Failed to read property set for tyep object."));
        }
        unmarshall(dbpropset);
    }

    /**
     * Stores binary data in to output stream.
     *
     * @param os Output stream to write to.
     */

    public void toOutputStream(DOMOutputStream os) throws DataMarshallException {
        PropertySet dbpropset = new PropertySet();

        // Marshalling runs before any write, so a marshalling failure leaves the stream untouched.
        marshall(dbpropset);

        try {
            os.writePropertySet(dbpropset);
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "Exception ", e);
            }
            throw (new DataMarshallException(
                    "Failed to write property set for type object."));
        }
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof TypeObject) {
            TypeObject typeObject = (TypeObject) object;
            // Only the names are compared; id, parent, flags and lists are ignored, consistent
            // with hashCode.
            if (typeObject.getTypeName().equals(m_typeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns hash code for the TypeObject. TypeObject equals comparision is
     * overriden. Hash code, which is used internally by hash table lookup
     * calls, should be overriden as well. The class uses type name as unique
     * hahs key.
     */

    public int hashCode() {
        // Uses the same name as equals, so equal objects hash alike in HashSet and HashMap.
        return m_typeName.hashCode();
    }

    /**
     * Returns the DOM object type.
     *
     * @return DOM object type.
     */
    public int getDOMObjectType() {
        // The same value for every instance; it does not depend on any field.
        return 1010;
    }

    /**
     * Records the given super type in the is-a map, keyed by its type name.
     *
     * @param superType Super type.
     */
    void addAncetorToMap(TypeObject superType) {
        // Seeds only the positive isA cache; the super type lists are not changed.
        m_isAMap.put(superType.getTypeName(), superType);
    }

    Vector getSuperTypeNames(GUID AgentId) {
        // The agent id is not used; the result is the same copy, or null, as getSuperTypeNames().
        return getSuperTypeNames();
    }
}
