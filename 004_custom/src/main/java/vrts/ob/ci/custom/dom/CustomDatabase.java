/*
 * Keeps an in-memory object database with four parts: a registry of type objects forming a
 * supertype hierarchy, an id index of nodes and symbolic-link nodes, a provider list and a cache
 * of group nodes, plus change notifications sent to clients. Construction seeds the built-in
 * types, a provider named system and a system group node. Most public create and delete calls take
 * CustomLock, check that cleanup has not invalidated the database, open an update sequence, work
 * through the protected handle, insert and delete helpers, then close the sequence and release the
 * lock. Notifications raised inside a sequence are queued and merged, then delivered when the
 * sequence count falls from one. No notification is sent while the inherited notify counter is
 * positive.
 */
package vrts.ob.ci.custom.dom;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.custom.utils.CustomLock;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Extends Database, from which it uses m_nNotifyCount, changeNotify and onConnectionBreak. All
 * shared state is guarded by CustomLock. Locked sections often call other locking methods:
 * getObject calls existsObject, and objectIsA calls typeIsA. The code therefore depends on one
 * thread being able to take the lock again while it already holds it, with lock and unlock calls
 * kept in pairs.
 */
public class CustomDatabase extends Database
{
    //flag for group nodes created at runtime
    protected static final long NONPERSISTENT_GROUP = 0x200000L;
    //flags for object visibility
    protected static final long OBJECT_HIDDEN = 1L;
    /**
     * Visibility bits read by createObjectEx and createGroupNodeEx. A non-zero flags value passes
     * only if its low 16 bits, masked with USER_FLAG_BASE, include one of these bits. For example
     * 0x1 and 0x10002 pass, while 0x4 and 0x10000 are rejected. Zero always passes.
     */
    protected static final long OBJECT_NON_DISPLAYABLE = 2L;

    //value of flags added for symbolic link object.
    public static final long SYMLINK_OBJECT = 0x7f800000L;

    /**
     * Returned by getState while m_connected is true, otherwise DATABASE_DISCONNECTED. In this
     * class m_connected becomes false only in disconnect.
     */
    public static final long DATABASE_CONNECTED = 0x10000000L;

    public static final long DATABASE_DISCONNECTED = 0x20000000L;
    // Value of user flags should be lesser than or equal to this value
    protected static final long USER_FLAG_BASE = 0x0000FFFF;
    
    /**
     * Name given to the provider built in startup. handleCreateGroupNode looks the group creator
     * up by the literal "system", so the two must stay equal.
     */
    public static final String SYSTEM_PROVIDER_NAME = "system";
    public static final String CUSTOM_TYPE_NAME = "VRTS_CustomType";
    /**
     * Registered lazily by createSymbolicLink with VRTS_Object as supertype. getObjects(String)
     * asks this type object for the delegators of a requested type and skips that step while it is
     * absent.
     */
    public static final String DELEGATOR_TYPE_NAME = "VRTS_Delegator";
    protected static final String GROUP_TYPE_NAME = "VRTS_Group";
    protected static final String EXTENSION_TYPE_NAME = "VRTS_Extension";
    protected static final String TYPEOBJECT_TYPE_NAME = "VRTS_Type";
    protected static final String DATABASE_TYPE_NAME = "VRTS_Database";
    /**
     * Registered during startup on the system group node under the system provider's id, together
     * with SYSTEM_INTERFACE_GUID.
     */
    public static final String RESCAN_INTERFACE_GUID = "{e89e2fd0-07fb-11d2-a7c4-00a0c9249029}";
    public static final String SYSTEM_INTERFACE_GUID = "{3A998F90-0AF5-11d4-ABB5-00C04F87C098}";

    // Repository info
    private Hashtable m_hashedTypeObjects;
    /**
     * m_hashedTypeObjects maps a type name to its CustomTypeObject. This one maps a VxObjID to the
     * stored node, whether CustomNode or SLNode, and is what existsObject and getObject read.
     * insert and delete keep it in step with the per-type lists held by the type objects.
     */
    private Hashtable m_hashedObjectsOnId;

    // array of group nodes added to cache this list.
    private Vector m_groupNodes;

    /**
     * Providers in insertion order. The name and id lookups scan it front to back and return the
     * first match, and getObjects("VRTS_Provider") hands out a clone of it.
     */
    private Vector m_providers;

    // for updates sequence
    private int m_notificationSemaphore;
    /**
     * While m_notificationSemaphore is above zero, notifyToClients puts notifications here instead
     * of delivering them. updateSequenceEnd sends them in queue order and then clears the queue.
     */
    private Vector m_updateSequenceQueue;
    // check added for notification optimization. 
    private boolean m_optimizeNotifications;

    /**
     * Set by cleanup and never reset by the code here. Once true, guarded methods log a warning
     * and then return null or false, or throw, because the collections they would read have been
     * set to null.
     */
    private boolean m_isInvalid;

    //for symbolic link object.
    private HashMap m_delegatedContainers;
    /**
     * createSymbolicLink is the only method that fills these two maps. m_delegatedContainers maps
     * a delegated object's container to its SymbolicLinkListener, and m_delegatedNames maps that
     * container's server name to the container for getFileStream. cleanup leaves both intact;
     * cleanDelegatedHostInfo removes one host's entries.
     */
    private HashMap m_delegatedNames;

    //flag for valid database connection.
    private boolean m_connected;

    // Service logger.
    private static Logger m_logger =  null;
    /**
     * Resolves the shared logger once, when the class loads. Log calls throughout are guarded by
     * isLoggable, so message strings are built only when the level is enabled.
     */
    static 
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger =  VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);     
    }

    /**
     * Creates the collections before startup, which inserts types, a provider and a node into
     * them. This constructor leaves the server name empty, so the system group node gets an empty
     * Name. Unlike the other constructor it logs nothing on success.
     */
    public CustomDatabase()
    throws XError
    {
        super("");
        setServerName("");
        m_hashedTypeObjects = new Hashtable();
        m_hashedObjectsOnId = new Hashtable();
        m_providers = new Vector();
        m_updateSequenceQueue = new Vector();
        m_optimizeNotifications = true;
        m_groupNodes = new Vector();
        m_isInvalid = false;
        m_delegatedContainers = new HashMap();
        m_delegatedNames = new HashMap();
        m_connected = true;
        startup();
    }

    /**
     * Same setup as the no-argument constructor. The server name is set before startup, which
     * gives the system group node's Name property this value.
     */
    public CustomDatabase(String serverName)
    throws XError
    {
        super("");
        setServerName(serverName);
        m_hashedTypeObjects = new Hashtable();
        m_hashedObjectsOnId = new Hashtable();
        m_providers = new Vector();
        m_groupNodes = new Vector();
        m_updateSequenceQueue = new Vector();
        m_optimizeNotifications = true;
        m_isInvalid = false;
        m_delegatedContainers = new HashMap();
        m_delegatedNames = new HashMap();
        m_connected = true;
        startup();
        if (m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.INFO, "CustomDatabase " + serverName + " created.");

    }

    /**
     * Resets the collections, the update-sequence depth and the connected flag. It leaves
     * m_isInvalid and m_optimizeNotifications unchanged and seeds no types. startup must run
     * afterwards for the built-in types and the system provider to exist.
     */
    protected void initialize()
    {
        m_hashedTypeObjects = new Hashtable();
        m_hashedObjectsOnId = new Hashtable();
        m_providers = new Vector();
        m_groupNodes = new Vector();
        m_updateSequenceQueue = new Vector();
        m_notificationSemaphore = 0;
        m_delegatedContainers = new HashMap();
        m_delegatedNames = new HashMap();
        m_connected = true;
    }

    /**
     * Seeds the repository in a fixed order: VRTS_Object first with the default Name and State
     * properties, then the meta types, then the group types. A supertype must already be stored,
     * because inserting a type object resolves supertype names through getTypeObjects, which skips
     * unknown names. It ends with the system provider and the system group node. Any failure,
     * reflection errors included, is logged and rethrown wrapped in one XError.
     */
    protected void startup()
    throws XError
    {
        try
        {
            if (m_logger.isLoggable(Level.INFO))
                m_logger.log(Level.INFO, "Initializing custom database " );

            CustomTypeObject newObject = null;
            CIObjectFactory factory =  CIObjectFactory.getInstance();
            newObject = createCustomTypeObject("VRTS_Object");
            PropertySet propset = newObject.getProperties();
            // add the name and state properties
            Property nameProperty = new Property(7, 0L, "Name", new UnicodeString("NONAME"));
            propset.merge(nameProperty);
            Property stateProperty = new Property(3, 0L, "State", new Uint32(0));
            propset.merge(stateProperty);
            // Inserted before any subtype. A type inserted while its supertype is still missing
            // would be stored with no supertype objects.
            insert(newObject);


            //add other meta types
            Vector superTypeNames = new Vector();
            superTypeNames.addElement("VRTS_Object");
            CustomTypeObject customTypeObject = createCustomTypeObject("VRTS_Type");
            // Each type gets its own clone because superTypeNames is reused and later cleared for
            // the group types.
            customTypeObject.setSuperTypeNames((Vector) superTypeNames.clone());
            insert(customTypeObject);

            customTypeObject = createCustomTypeObject("VRTS_Database");
            customTypeObject.setSuperTypeNames((Vector) superTypeNames.clone());
            insert(customTypeObject);

            customTypeObject = createCustomTypeObject("VRTS_Provider");
            customTypeObject.setSuperTypeNames((Vector) superTypeNames.clone());
            insert(customTypeObject);

            customTypeObject = createCustomTypeObject("VRTS_Extension");
            customTypeObject.setSuperTypeNames((Vector) superTypeNames.clone());
            insert(customTypeObject);

            customTypeObject = createCustomTypeObject("VRTS_CustomType");
            customTypeObject.setSuperTypeNames((Vector) superTypeNames.clone());
            insert(customTypeObject);

            customTypeObject = createCustomTypeObject("VRTS_Group");
            customTypeObject.setSuperTypeNames((Vector) superTypeNames.clone());
            insert(customTypeObject);


            // From here the declared supertype is VRTS_Group. VRTS_SystemGroup and
            // VRTS_GenericGroup therefore sit below VRTS_Group, which itself names VRTS_Object.
            superTypeNames.clear();
            superTypeNames.addElement("VRTS_Group");
            customTypeObject = createCustomTypeObject("VRTS_SystemGroup");
            customTypeObject.setSuperTypeNames((Vector) superTypeNames.clone());
            insert(customTypeObject);

            customTypeObject = createCustomTypeObject("VRTS_GenericGroup");
            customTypeObject.setSuperTypeNames((Vector) superTypeNames.clone());
            insert(customTypeObject);

            //add the instance of the System provider. It should always be there.
            CustomProvider newProvider = null;
            // The provider class comes from CIObjectFactory and must have a public constructor
            // that takes a CustomDatabase. If it does not, getConstructor throws and the error
            // surfaces as the startup XError.
            Class providerClass = factory.getClassForType(2002);
            Class[] paramClasses = new Class[1];
            paramClasses[0] = CustomDatabase.class;
            Constructor newProviderConstructor = providerClass.getConstructor(paramClasses);
            Object[] paramObjects = new Object[1];
            paramObjects[0] = this;
            newProvider = (CustomProvider) newProviderConstructor.newInstance(paramObjects);
            newProvider.setName("system");
            // The id is set before addProvider. createObject, called next, rejects any provider
            // that getProviderById cannot find.
            newProvider.setId(getNextId());
            addProvider(newProvider);

            CustomNode systemGroupNode;
            // createObject takes the lock and opens its own update sequence, so the system group's
            // add notification goes out when that sequence ends.
            systemGroupNode = (CustomNode) createObject("VRTS_SystemGroup", newProvider);
            //register the interface system interface GUID for API call.
            systemGroupNode.registerInterface(new GUID(RESCAN_INTERFACE_GUID), newProvider.getId());
            systemGroupNode.registerInterface(new GUID(SYSTEM_INTERFACE_GUID), newProvider.getId());
            //set the name of the same as the database name.
            Property systemNameProperty = new Property(7, 0L, "Name", new UnicodeString(getServerName()));
            systemGroupNode.setProperty(systemNameProperty);
        }
        catch (Exception e)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "CustomDatabase startup failed.", e);
            throw new XError(-805306369, false, e);
        }
    }

    /**
     * Instantiates the factory's type-object class through its String constructor, passing the
     * type name. The result is not stored; the caller must insert it.
     */
    private CustomTypeObject createCustomTypeObject(String typeName)
    throws Exception
    {
        CustomTypeObject newObject = null;
        CIObjectFactory factory =  CIObjectFactory.getInstance();
        Class newObjectClass = factory.getClassForType(2003);
        Class[] paramClasses = new Class[1];
        paramClasses[0] = String.class;
        Constructor newObjectConstructor = newObjectClass.getConstructor(paramClasses);
        Object[] paramObjects = new Object[1];
        paramObjects[0] = typeName;
        newObject = (CustomTypeObject) newObjectConstructor.newInstance(paramObjects);
        return newObject;
    }

    /**
     * Checks run in order, each with its own error code and all before the lock is taken: null or
     * empty arguments, forbidden types, then an existing group with the same Name. The node is
     * built inside an update sequence, so its add notification is queued until updateSequenceEnd.
     * Its flags are only NONPERSISTENT_GROUP, 0x200000.
     */
    public IData createGroupNode(UnicodeString groupName, Vector types)
    throws XError
    {
        CustomNode groupNode = null;
        if (groupName == null || types == null || types.size() == 0)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Invalid argument while creating group node.");
            throw new XError(-805306370, false);
        }
        //check the types the group may contain.
        if (!validateTypesForGroupNode(types))
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Invalid types given while creating group node.");
            throw new XError(-805371802, false);
        }

        //check for duplicate groups.
        groupNode = (CustomNode) getGroupNode(groupName);
        if (groupNode != null)
        {
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Group: " + groupName + "is already created.");
            throw new XError(-805371807, false);
        }
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "createGroupNode: Database is invalid.");
            CustomLock.unLock();
            throw new XError(-805371791, false);
        }
        updateSequenceStart();
        try
        {
            long flags = NONPERSISTENT_GROUP;
            groupNode = handleCreateGroupNode(groupName, types, flags);
        }
        catch (XError error)
        {
            // if group node has been created delete it.
            updateSequenceEnd(false);
            // updateSequenceEnd runs before the cleanup, so a queued add notification for the
            // half-built node can go out first, followed by the delete notification that
            // deleteGroupNode sends. The node is found again by name because handleCreateGroupNode
            // may have inserted it before failing.
            groupNode = (CustomNode) getGroupNode(groupName);
            if (groupNode != null)
            {
                if (m_logger.isLoggable(Level.FINE))
                    m_logger.log(Level.FINE, "Group: " + groupName + "is was created., remove it");
                deleteGroupNode(groupName);
            }
            CustomLock.unLock();
            throw error;
        }
        catch (Exception e)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, " Exception ", e);
            updateSequenceEnd(false);
            groupNode = (CustomNode) getGroupNode(groupName);
            // remove odd case.
            if (groupNode != null)
            {
                if (m_logger.isLoggable(Level.FINE))
                    m_logger.log(Level.FINE, "Group: " + groupName + "is was created., remove it");
                deleteGroupNode(groupName);
            }
            CustomLock.unLock();
            // Failures other than XError, such as runtime exceptions from reflection or property
            // code, are wrapped with their cause. By this point the partly created node has
            // already been removed.
            throw new XError(-805371805, false, e);
        }
        updateSequenceEnd(false);
        CustomLock.unLock();
        return groupNode;
    }

    /**
     * Same flow as createGroupNode, with two differences. Caller flags must pass the
     * visibility-bit check and are then combined with NONPERSISTENT_GROUP. The wrapped XError for
     * unexpected failures carries no cause. Example: flags 0x1 (hidden) becomes 0x200001, while
     * flags 0x4 is rejected before the lock is taken.
     */
    public IData createGroupNodeEx(UnicodeString groupName, Vector types, long flags)
    throws XError
    {
        CustomNode groupNode = null;
        // check the arguments
        if (groupName == null|| types == null || types.size() == 0)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Invalid argument while creating group node.");
            throw new XError(-805306370, false);
        }

	    //check the types the group may contain.
	    if (!validateTypesForGroupNode(types))
	    {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Invalid types given while creating group node.");
			throw new XError(-805371802,false);
	    }

        //check for duplicate groups.
        groupNode = (CustomNode) getGroupNode(groupName);
        if (groupNode != null)
        {
            if (m_logger.isLoggable(Level.INFO))
                m_logger.log(Level.INFO, "Group: " + groupName + "is already created.");
            throw new XError(-805371807, false);
        }
        //check that correct bit mask of the flags are set
        if (((flags & USER_FLAG_BASE) & OBJECT_HIDDEN) == 0L && ((flags & USER_FLAG_BASE) & OBJECT_NON_DISPLAYABLE) == 0L && (flags != 0))
        {
            // Reached when flags is non-zero but has neither visibility bit in its low 16 bits,
            // for example 0x8 or 0x10000. Zero passes and yields a plain nonpersistent group.
            throw new XError(-805306370, false);
        }
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "createGroupNodeEx: Database is invalid.");
            CustomLock.unLock();
            throw new XError(-805371791, false);
        }
        updateSequenceStart();
        try
        {
            //create the group node with the nonpersistent flag set.
            flags = flags | NONPERSISTENT_GROUP;
            groupNode = handleCreateGroupNode(groupName, types, flags);
        }
        catch (XError error)
        {
            // if group node has been created delete it.
            updateSequenceEnd(false);
            groupNode = (CustomNode) getGroupNode(groupName);
            if (groupNode != null)
            {
                if (m_logger.isLoggable(Level.FINE))
                    m_logger.log(Level.FINE, "Group: " + groupName + "is was created., remove it");
                deleteGroupNode(groupName);
            }
            CustomLock.unLock();
            throw error;
        }
        catch (Exception e)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, " Exception ", e);
            updateSequenceEnd(false);
            groupNode = (CustomNode) getGroupNode(groupName);
            // remove odd case.
            if (groupNode != null)
            {
                if (m_logger.isLoggable(Level.FINE))
                    m_logger.log(Level.FINE, "Group: " + groupName + "is was created., remove it");
                deleteGroupNode(groupName);
            }
            CustomLock.unLock();
            throw new XError(-805371805, false);
        }
        updateSequenceEnd(false);
        CustomLock.unLock();
        return groupNode;
    }

    /**
     * Scans the cached group nodes and compares each Name property value with groupName through
     * equals, so the first match in cache order wins. It returns null when the database is
     * invalid, when nothing matches, and when reading a property throws, and callers cannot tell
     * these cases apart.
     */
    public IData getGroupNode(UnicodeString groupName)
    {
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getGroupNode: Database is invalid.");
            CustomLock.unLock();
            return null;
        }
        IData groupNode = null;
        try
        {
            //get the group nodes created including visible and invisible groups.
            CustomNode group;
            Enumeration enumGroupNodes = m_groupNodes.elements();
            while (enumGroupNodes.hasMoreElements())
            {
                group = (CustomNode) enumGroupNodes.nextElement();
                Property nameProperty = group.getProperty("Name");
                //check for property name equal to given name.
                if (nameProperty != null && nameProperty.getValue().equals(groupName))
                {
                    groupNode = group;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Failed to get group node.", e);
        }
        CustomLock.unLock();
        return groupNode;
    }

    /**
     * A cached group qualifies when typeIsA(type, containedType) holds for one of its contained
     * types. For example, a group holding ["A"] qualifies for a type B that lists A as a
     * supertype. A non-zero flags argument first keeps only groups that have every bit of it set;
     * flags 0x200000 keeps only groups created at runtime. Returns null only when the database is
     * invalid.
     */
    public Vector getAllGroupNodes(String type, long flags)
    {
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getAllGroupNodes: Database is invalid.");
            CustomLock.unLock();
            return null;
        }
        Vector groupNodes = new Vector();
        try
        {
            Enumeration enumGroupNodes = m_groupNodes.elements();
            CustomNode groupNode;
            while (enumGroupNodes.hasMoreElements())
            {
                groupNode = (CustomNode) enumGroupNodes.nextElement();
                //check for the flags specified.
                if (flags != 0 && ((groupNode.getFlags() & flags) != flags))
                    continue;

                Enumeration enumContained = groupNode.getContainedTypes().elements();
                while (enumContained.hasMoreElements())
                {
                    String containedType = (String) enumContained.nextElement();
                    if (typeIsA(type, containedType))
                    {
                        groupNodes.addElement(groupNode);
                        // One matching contained type is enough; the break stops a group from
                        // being added once per matching type.
                        break;
                    }

                }
            }
        }
        catch (Exception e)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Failed to get all group nodes for given type and flags.", e);

        }
        CustomLock.unLock();
        return groupNodes;
    }

    /**
     * Removes a group by name and sends an object.delete notification whose data is the group's
     * property set. getGroupNode is called with the lock already held and after the invalid check.
     */
    public IData deleteGroupNode(UnicodeString groupName)
    throws XError
    {
        // delete the node and notify clients that it has been deleted.
        if (groupName == null)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Invalid argument while creating group node.");
            throw new XError(-805306370, false);
        }

        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "deleteGroupNode: Database is invalid.");
            CustomLock.unLock();
            throw new XError(-805371791, false);
        }

        CustomNode groupNode = null;
        groupNode = (CustomNode) getGroupNode(groupName);
        if (groupNode == null)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Group: " + groupName + "is not present");
            CustomLock.unLock();
            throw new XError(-805371803, false);
        }

        updateSequenceStart();
        try
        {
            //save the property for client.
            PropertySet propSet = groupNode.getProperties();
            // delete removes the node from its type object, the id index and the group cache and
            // breaks its links. The notification afterwards still uses the node's id and type.
            delete(groupNode);
            Vector params = new Vector(1);
            params.addElement(propSet);
            notifyToClients("event.vrts.dom.object.*.object.delete", groupNode, params);
        }
        catch (XError error)
        {
            updateSequenceEnd(false);
            CustomLock.unLock();
            throw error;
        }
        catch (Exception e)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, " exception ", e);

            updateSequenceEnd(false);
            CustomLock.unLock();
            throw new XError(-805371804, false, e);
        }
        updateSequenceEnd(false);
        CustomLock.unLock();
        return groupNode;
    }

    /**
     * Rejects null or empty lists and any list that names one of the eight built-in meta or group
     * types. All other names pass, including names with no registered type, VRTS_CustomType and
     * VRTS_Delegator. A rejected list makes both group-creation methods fail before any state
     * changes.
     */
    protected boolean validateTypesForGroupNode(Vector types)
    {
        if (types == null || types.size() == 0)
        {
            return false;
        }
        if (types.contains("VRTS_Object"))
            return false;
        if (types.contains("VRTS_Group"))
            return false;
        if (types.contains("VRTS_Type"))
            return false;
        if (types.contains("VRTS_Database"))
            return false;
        if (types.contains("VRTS_Provider"))
            return false;
        if (types.contains("VRTS_SystemGroup"))
            return false;
        if (types.contains("VRTS_GenericGroup"))
            return false;
        if (types.contains("VRTS_Extension"))
            return false;

        return true;
    }

    /**
     * Creates an object with flags zero. The lock is held for the whole call, notification
     * included. The update sequence means the add notification is sent by updateSequenceEnd.
     * Failures other than XError are logged and replaced by one generic XError.
     */
    public IData createObject(String type, Provider provider)
    throws XError
    {
        //type of object specified should be such that the object
        // should have been registered with the database
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "createObject: Database is invalid.");
            CustomLock.unLock();
            throw new XError(-805371791, false);
        }
        IData clientObject = null;
        updateSequenceStart();
        try
        {
            clientObject = handleCreateObject(type, provider, 0L);
        }
        catch (XError error)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, " exception ", error);
            updateSequenceEnd(false);
            CustomLock.unLock();
            throw error;
        }
        catch (Exception e)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", e);

            updateSequenceEnd(false);
            CustomLock.unLock();
            throw new XError(-805371805, false);
        }
        updateSequenceEnd(false);
        CustomLock.unLock();
        return clientObject;
    }


    /**
     * Shared by createObject, createObjectEx and startup. It needs a non-empty, registered type
     * name and a provider already in m_providers, matched by id. The new node gets a fresh GUID
     * id, this database as container, the creator provider and the caller's flags. It is then
     * inserted, announced, and given as parents every group whose contained types cover its type.
     */
    protected CustomNode handleCreateObject(String type, Provider provider, long flags)
    throws XError
    {
        if (type == null || type.length() == 0 || provider == null)
        {
            throw new XError(-805306370, false);
        }
        //type of object specified should be such that the object
        // should have been registered with the database
        CustomTypeObject typeObject = (CustomTypeObject) getCustomTypeObject(type);
        if (typeObject == null)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Specified type does not exist.");
            throw new XError(-805371789, false);
        }

        VxObjID providerId = provider.getId();
        if (getProviderById(providerId) == null)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Specified provider does not exist.");
            throw new XError(-805371800, false);
        }
        //create a client object which will be a of type CustomNode
        CustomNode newObject = null;
        try
        {
            CIObjectFactory factory =  CIObjectFactory.getInstance();
            Class newObjectClass = factory.getClassForType(2004);
            // The factory class needs a public no-argument constructor. Any Throwable during
            // creation, errors included, becomes a single XError, and nothing has been inserted at
            // that point.
            Constructor newObjectConstructor = newObjectClass.getConstructor(null);
            newObject = (CustomNode) newObjectConstructor.newInstance(null);
            newObject.setParentContainer(this);
            newObject.setID(getNextId());
            newObject.setType(type);
            newObject.setFlags(flags);
            newObject.setCreatorProvider((CustomProvider) provider);
        }
        catch (Throwable e)
        {
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.WARNING, "Creation of client side object failed", e);

            throw new XError(-805371805, false);
        }
        PropertySet propset = newObject.getProperties();
        // retrieve the property set of the type and merge them
        propset.merge(typeObject.getProperties());
        // add the name and state properties
        Property nameProperty = new Property(7, 0L, "Name", new UnicodeString("NONAME"));
        propset.merge(nameProperty);
        Property stateProperty = new Property(3, 0L, "State", new Uint32(0));
        propset.merge(stateProperty);

        //call insert of database.
        insert(newObject);

        // The add branch of notifyToClients ignores params and sets the notification data to null.
        Vector param = new Vector();
        //notify clients of the client object.
        try
        {
            notifyToClients("event.vrts.dom.object.*.object.add", newObject, param);
        }
        catch (Exception e)
        {
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.WARNING, "Unable to notify Clients on object add", e);

        }
        //set the parent group list for this object.
        // add all the group nodes which contain the specified type
        Vector parentGroups = getAllGroupNodes(type, 0L);
        if (m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, "Parent groups for new client side objects: " + parentGroups);

        Enumeration enumGroups = parentGroups.elements();
        while (enumGroups.hasMoreElements())
        {
            CustomNode group = (CustomNode) enumGroups.nextElement();
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Adding newly created object as child of group node " + group.getId());

            // Each matching group's id is recorded in the new node's parent list;
            // delete(CustomNode) later breaks these links through breakParentRelationship.
            newObject.addParent(group.getId());
        }
        return newObject;
    }
    /**
     * Builds a VRTS_GenericGroup node created by the system provider, named groupName and limited
     * to the given contained types, then inserts and announces it. It next adds as children the
     * ids of all objects that getObjects returns for each contained type. Finally it records as
     * parents any cached groups that cover VRTS_GenericGroup.
     */
    protected CustomNode handleCreateGroupNode(UnicodeString groupName, Vector types, long flags)
    throws XError
    {
        if (types == null || groupName == null)
        {
            throw new XError(-805306370, false);
        }
        // The type is fixed; callers choose only the name, the contained types and the flags.
        String type = "VRTS_GenericGroup";
        //type of object specified should be such that the object
        // should have been registered with the database
        CustomTypeObject typeObject = (CustomTypeObject) getCustomTypeObject(type);
        if (typeObject == null)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Specified type does not exist.");
            throw new XError(-805371789, false);
        }
        //Get the system provider as the creator.
        Provider provider = (Provider) getProviderByName("system");
        // create a group node object to be added.
        CustomNode newObject = null;
        try
        {
            CIObjectFactory factory =  CIObjectFactory.getInstance();
            Class newObjectClass = factory.getClassForType(2004);
            Constructor newObjectConstructor = newObjectClass.getConstructor(null);
            newObject = (CustomNode) newObjectConstructor.newInstance(null);
            newObject.setParentContainer(this);
            newObject.setID(getNextId());
            newObject.setType(type);
            //specify the flags to be set.
            newObject.setFlags(flags);
            newObject.setCreatorProvider((CustomProvider) provider);
        }
        catch (Throwable e)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Creation of client side object failed", e);

            throw new XError(-805371805, false);
        }
        // Properties are merged in the same order as in handleCreateObject, but Name comes from
        // groupName. The contained types are set before insert, so the node is complete when
        // insert adds it to the group-node cache that getAllGroupNodes scans.
        PropertySet propset = newObject.getProperties();
        // retrieve the property set of the type and merge them.
        propset.merge(typeObject.getProperties());
        // add the name and state properties
        Property nameProperty = new Property(7, 0L, "Name", groupName);
        propset.merge(nameProperty);
        Property stateProperty = new Property(3, 0L, "State", new Uint32(0));
        propset.merge(stateProperty);
        //set the containedTypes vector.
        newObject.setContainedTypes(types);

		//call insert of database.
		insert(newObject);
		Vector param = new Vector(1);
		//notify clients of the client object.
		try {
			notifyToClients("event.vrts.dom.object.*.object.add",newObject,param);
		} catch(Exception e) {
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING, "Unable to notify Clients on object add", e);
		}

	    //add all the objects which fall under the group node added.
	    Enumeration enumTypes = types.elements();
	    while (enumTypes.hasMoreElements())
	    {
			//get the objects for the given type.
			String typeName = (String) enumTypes.nextElement();
			// getObjects throws an XError for a contained type that has neither a registered type
			// nor a delegator list. The error reaches createGroupNode, which then deletes the
			// half-built group by name. For a known type, any symbolic-link delegators in the
			// result are added as children too.
			Vector objects = getObjects(typeName);
			Enumeration enumObjects = objects.elements();
			while (enumObjects.hasMoreElements())
			{
				IData object = (IData) enumObjects.nextElement();
				// add the object as a child of the group node
				newObject.addChild(object.getId());
			}
	    }
	    // get the group nodes so that the newly created group node 
	    // can be added to them.
	    Vector parentGroups = getAllGroupNodes(type, 0L);
		if(m_logger.isLoggable(Level.FINE))
		{
			m_logger.log(Level.FINE,"Parent groups for new client side objects: "+parentGroups);
		}
		Enumeration enumGroups = parentGroups.elements();
		while (enumGroups.hasMoreElements()) {
			CustomNode group = (CustomNode) enumGroups.nextElement();
			if(m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,"Adding newly created object as child of group node "+group.getId());
			}
			newObject.addParent(group.getId());
		}
		return newObject;
    }

	/**
	 * Like createObject, but the caller's flags are stored on the object once they pass the
	 * visibility-bit check. The check runs after the lock is taken, so it releases the lock itself
	 * before throwing. Example: flags 0x2 is stored as given, while 0x100 is rejected.
	 */
	public IData createObjectEx(String type, Provider provider, long flags)
	throws XError
	{
		//type of object specified should be such that the object
		// should have been registered with the database
		CustomLock.lock();
		if (m_isInvalid)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"createObjectEx: Database is invalid.");
			CustomLock.unLock();
			throw new XError(-805371791,false);
		}
		if (((flags & USER_FLAG_BASE) & OBJECT_HIDDEN) == 0L 
			 && ((flags & USER_FLAG_BASE) & OBJECT_NON_DISPLAYABLE) == 0L
			 && (flags != 0))
		{
			CustomLock.unLock();
			throw new XError(-805306370,false);
		}

		IData clientObject = null;
		updateSequenceStart();
		try
		{
			clientObject = handleCreateObject(type, provider, flags);
		}
		catch (XError error)
		{
			updateSequenceEnd(false);
			CustomLock.unLock();
			throw error;
		}
		catch (Exception e)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING," exception ",e);
			updateSequenceEnd(false);	
			CustomLock.unLock();
			throw new XError(-805371805,false);
		}
		updateSequenceEnd(false);
		CustomLock.unLock();
		return clientObject;
	}

    /**
     * Deletes a node or symbolic-link node by id and notifies clients, with its property set as
     * data. The null check sits inside the try so the XError handler closes the update sequence
     * and releases the lock. An id that is not stored raises the same error code getObject uses
     * for a missing object.
     */
    public void deleteObject(VxObjID objectId)
    throws XError
    {
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "deleteObject: Database is invalid.");
            CustomLock.unLock();
            throw new XError(-805371791, false);
        }
        updateSequenceStart();
        try
        {
            // The XError catch below releases the lock.
            if(objectId == null)
            {
                throw new XError(-805306370, false);
            }
			IData object = null;
			if(existsObject(objectId))
			{
				object = getObject(objectId);
			}
			if(object == null)
			{
				throw new XError(-805371871, false);
			}
			PropertySet propSet = object.getProperties();
			// SLNode is tested first, so an object that is both an SLNode and a CustomNode goes
			// through the symbolic-link delete, which also informs the delegated container's
			// listener.
			if(object instanceof SLNode)
			{
				delete((SLNode)object);
			}
			else if(object instanceof CustomNode)
			{
				delete((CustomNode)object);
			}
			else
			{
				if(m_logger.isLoggable(Level.WARNING))
				{	
					m_logger.log(Level.WARNING,"Unknown object type found");
				}
				return;
			}
			// A notification failure is only logged. The object is already gone, so the call still
			// succeeds.
			Vector param = new Vector(1);
			param.addElement(propSet);
			try {	
				notifyToClients("event.vrts.dom.object.*.object.delete",object,param);
			} catch (Exception e)
			{
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Unable to Notify Clients on object delete");
			}
		} catch (XError error) {
			updateSequenceEnd(false);
			CustomLock.unLock();
			throw error;
		} catch(Exception e)
		{
			if(m_logger.isLoggable(Level.WARNING))
			{	
				m_logger.log(Level.WARNING, " exception ", e);
			}
			updateSequenceEnd(false);
			CustomLock.unLock();
			throw new XError(-805371804, false);
		}
		updateSequenceEnd(false);
		CustomLock.unLock();
    }

    /**
     * Searches m_providers for an exact name. A null name returns null before the lock is taken,
     * and null is also returned when the database is invalid or no provider matches.
     */
    public Provider getProviderByName(String name)
    {
        if (name == null)
            return null;

        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getProviderByName: Database is invalid.");
            CustomLock.unLock();
            return null;
        }
        CustomProvider providerToReturn = null;
        Enumeration enumProviders = m_providers.elements();
        while (enumProviders.hasMoreElements())
        {
            CustomProvider provider = (CustomProvider) enumProviders.nextElement();
            if (provider.getName().equals(name))
            {
                providerToReturn = provider;
                break;
            }
        }

        CustomLock.unLock();
        return providerToReturn;
    }

    /**
     * Each call yields a new GUID-based id. Nodes and providers get their identity here, and
     * insert's duplicate-id branch depends on these ids being distinct.
     */
    protected VxObjID getNextId()
    {
        GUID guid = GUIDGenerator.getInstance().generateGUID();
        return new VxObjID(guid);
    }

    /**
     * Same scan as getProviderByName, but it matches VxObjID with equals. handleCreateObject uses
     * it to reject providers that were never added through addProvider.
     */
    public Provider getProviderById(VxObjID id)
    {
        if (id == null)
            return null;
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getProviderById: Database is invalid.");
            CustomLock.unLock();
            return null;
        }
        CustomProvider providerToReturn = null;
        Enumeration enumProviders = m_providers.elements();
        while (enumProviders.hasMoreElements())
        {
            CustomProvider provider = (CustomProvider) enumProviders.nextElement();
            if (provider.getId().equals(id))
            {
                providerToReturn = provider;
                break;
            }
        }

        CustomLock.unLock();
        return providerToReturn;
    }

    //library function to add providers
    protected void addProvider(CustomProvider provider)
    {
        // Null is ignored, and after cleanup the call is logged and ignored. There is no duplicate
        // check: adding the same provider twice stores it twice, and removeProvider's
        // removeElement drops only the first occurrence.
        if (provider == null)
            return;
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "addProvider: Database is invalid.");
            CustomLock.unLock();
            return;
        }
        // The provider's container is set to this database before lookups can see it.
        provider.setParentContainer(this);
        m_providers.addElement(provider);
        CustomLock.unLock();
    }

    //library function to remove a provider
    protected void removeProvider(CustomProvider provider)
    {
        // Removes the provider by equals; nodes whose creator is this provider stay stored.
        if (provider == null)
            return;
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "removeProvider: Database is invalid.");
            CustomLock.unLock();
            return;
        }
        m_providers.removeElement(provider);
        CustomLock.unLock();
    }

    // create a valid CI event string from the given parameters.
    // only the known DOM object events are handled, others give null.
    private SimpleString createEventString(String eventString, VxObjID id, String type)
    {
        // Example: the add template with type VRTS_GenericGroup and an id gives
        // event.vrts.dom.object.VRTS_GenericGroup.object.add, then a dot and the id's toString. A
        // null type puts * in the type slot, and a null id leaves off the suffix. Only the seven
        // exact templates are recognised, and callers treat a null result as nothing to send.
        if (eventString != null && eventString.startsWith("event.vrts.dom"))
        {
            StringBuffer buffer = new StringBuffer();
            String objectTypeString = type;
            if (type == null)
                objectTypeString = "*";
            //parse the event string
            if (eventString.equals("event.vrts.dom.object.*.object.add"))
            {
                buffer.append("event.vrts.dom.object.");
                buffer.append(objectTypeString);
                buffer.append(".object.add");
            }
            else if (eventString.equals("event.vrts.dom.object.*.object.delete"))
            {
                buffer.append("event.vrts.dom.object.");
                buffer.append(objectTypeString);
                buffer.append(".object.delete");
            }
            else if (eventString.equals("event.vrts.dom.object.*.relation.child"))
            {
                buffer.append("event.vrts.dom.object.");
                buffer.append(objectTypeString);
                buffer.append(".relation.child");
            }
            else if (eventString.equals("event.vrts.dom.object.*.relation.parent"))
            {
                buffer.append("event.vrts.dom.object.");
                buffer.append(objectTypeString);
                buffer.append(".relation.parent");
            }
            else if (eventString.equals("event.vrts.dom.object.*.interface.change"))
            {
                buffer.append("event.vrts.dom.object.");
                buffer.append(objectTypeString);
                buffer.append(".interface.change");
            }
            else if (eventString.equals("event.vrts.dom.object.*.data.change"))
            {
                buffer.append("event.vrts.dom.object.");
                buffer.append(objectTypeString);
                buffer.append(".data.change");
            }
            else if (eventString.equals("event.vrts.dom.object.*.flag.change"))
            {
                buffer.append("event.vrts.dom.object.");
                buffer.append(objectTypeString);
                buffer.append(".flag.change");
            }
            else
            {
                return null;
            }
            if (id != null)
                buffer.append("." + id.toString());
            return new SimpleString(buffer.toString());
        }
        else
            return null;
    }

    /**
     * Builds one ChangeNotification for the event named by eventString, addressed by the data's id
     * and type. If an update sequence is open the notification is queued; otherwise it goes
     * straight to changeNotify. Nothing is built while the inherited notify counter is positive,
     * or when data or eventString is null. Branches are chosen by substring in a fixed order:
     * object.add, object.delete, relation.child, relation.parent, interface.change, data.change,
     * flag.change. Only the first fragment that matches counts.
     */
    protected void notifyToClients(String eventString, IData data, Vector params)
    throws Exception
    {
        CustomLock.lock();
        // changeNotify reads the counter again at delivery, so a notification queued now is still
        // dropped if notifications are disabled when it is flushed.
        if (m_nNotifyCount > 0)
        {
            CustomLock.unLock();
            return ;
        }
        CustomLock.unLock();
		//check the data is in it
		if(data == null ||eventString == null)
		{
			return;
		}
		ChangeNotification notification = null;
		// The branches below set these integer notification types: add 0, delete 1, data.change 2,
		// relation.child 3, relation.parent 4, interface.change 5, flag.change 6. Every branch
		// sends an empty Uint32 as flags.
		if(eventString.indexOf("object.add") != -1)
		{
			SimpleString eventStringToSend = createEventString("event.vrts.dom.object.*.object.add",data.getId(),data.getType());
			if (eventStringToSend == null)
				return ;
				
			if(m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,"Event String: " + eventStringToSend);
			}
			notification = new ChangeNotification(this,eventStringToSend);
			notification.setObjectId(data.getId());
			notification.setObjectType(new SimpleString(data.getType()));
			notification.setFlags(new Uint32());
			notification.setData(null);
			notification.setIntegerNotificationType(0);
		} else if(eventString.indexOf("object.delete") != -1)
		{
			SimpleString eventStringToSend = createEventString("event.vrts.dom.object.*.object.delete",data.getId(),data.getType());
			if (eventStringToSend == null)
				return ;
				
			if(m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,"Event String: " + eventStringToSend);	
			}
			notification = new ChangeNotification(this,eventStringToSend);
			notification.setObjectId(data.getId());
			notification.setObjectType(new SimpleString(data.getType()));
			notification.setFlags(new Uint32());
			notification.setIntegerNotificationType(1);
			// A delete notification carries the first params element as its data. deleteObject and
			// deleteGroupNode fill that element with the removed object's property set.
			if(params != null && params.size() > 0)
			{
				notification.setData(params.firstElement());
			}
			else
			{
				notification.setData(null);
			}
		} else if(eventString.indexOf("relation.child") != -1)
		{
			SimpleString eventStringToSend = createEventString("event.vrts.dom.object.*.relation.child",data.getId(),data.getType());
			if (eventStringToSend == null)
				return ;
			if(m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,"Event String: " + eventStringToSend);	
			}
			notification = new ChangeNotification(this,eventStringToSend);
			notification.setObjectId(data.getId());
			notification.setObjectType(new SimpleString(data.getType()));
			notification.setFlags(new Uint32());
			notification.setData(null);
			notification.setIntegerNotificationType(3);
			// When params names a child id, a relation.parent event for that child is sent as
			// well, before this notification is queued or delivered. The nested call passes null
			// params, which stops the child and parent branches from triggering each other again.
			// Missing ids and symbolic-link children are skipped, and failures are logged without
			// stopping this notification.
			if(params != null && params.size() >= 1)
			{
				try
				{
					VxObjID childId = (VxObjID) params.firstElement();
					IData childObject = null; 
					if(existsObject(childId))
					{
						childObject = getObject(childId);
					}
					
					// symbolic link nodes are not notified
					if(childObject != null && (! (childObject instanceof SLNode)))
						notifyToClients("event.vrts.dom.object.*.relation.parent",childObject, null);
				}
				catch(Exception e)
				{
					if(m_logger.isLoggable(Level.WARNING))
					{
						m_logger.log(Level.WARNING,"Exception while sending notification: event.vrts.dom.object.*.relation.parent", e);
					}
				}
			}
		} else if(eventString.indexOf("relation.parent") != -1)
		{
			SimpleString eventStringToSend = createEventString("event.vrts.dom.object.*.relation.parent",data.getId(),data.getType());
			if (eventStringToSend == null)
				return ;

			if(m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,"Event String: " + eventStringToSend);	
			}

			notification = new ChangeNotification(this,eventStringToSend);
			notification.setObjectId(data.getId());
			notification.setObjectType(new SimpleString(data.getType()));
			notification.setFlags(new Uint32());
			notification.setData(null);
			notification.setIntegerNotificationType(4);
			// Mirror of the child branch: a parent id in params triggers a relation.child event
			// for that parent, again with null params and again ahead of this notification.
			if(params != null && params.size() >= 1)
			{
				try
				{
					VxObjID parentId = (VxObjID) params.firstElement();
					IData parentObject = null; 
					if(existsObject(parentId))
					{
						parentObject = getObject(parentId);
					}
					// symbolic link nodes are not notified
					if(parentObject != null && (! (parentObject instanceof SLNode)))			
						notifyToClients("event.vrts.dom.object.*.relation.child",parentObject, null);
				}
				catch(Exception e)
				{
					if(m_logger.isLoggable(Level.WARNING))
					{
						m_logger.log(Level.WARNING,"Exception while sending notification: event.vrts.dom.object.*.relation.child", e);
					}
				}
			}
		} else if(eventString.indexOf("interface.change") != -1)
		{
			SimpleString eventStringToSend = createEventString("event.vrts.dom.object.*.interface.change",data.getId(),data.getType());
			if (eventStringToSend == null)
				return ;
			if(m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,"Event String: " + eventStringToSend);	
			}

			notification = new ChangeNotification(this,eventStringToSend);
			notification.setObjectId(data.getId());
			notification.setObjectType(new SimpleString(data.getType()));
			notification.setFlags(new Uint32());
			notification.setData(null);
			notification.setIntegerNotificationType(5);
		} else if(eventString.indexOf("data.change") != -1)
		{
			SimpleString eventStringToSend = createEventString("event.vrts.dom.object.*.data.change",data.getId(),data.getType());
			if (eventStringToSend == null)
				return ;

			if(m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,"Event String: " + eventStringToSend);	
			}
			notification = new ChangeNotification(this,eventStringToSend);
			notification.setObjectId(data.getId());
			notification.setObjectType(new SimpleString(data.getType()));
			notification.setFlags(new Uint32());
			notification.setData(null);
			notification.setIntegerNotificationType(2);
		} else if(eventString.indexOf("flag.change") != -1)
		{
			SimpleString eventStringToSend = createEventString("event.vrts.dom.object.*.flag.change",data.getId(),data.getType());
			if (eventStringToSend == null)
				return ;

			if(m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,"Event String: " + eventStringToSend);	
			}
			notification = new ChangeNotification(this,eventStringToSend);
			notification.setObjectId(data.getId());
			notification.setObjectType(new SimpleString(data.getType()));
			notification.setFlags(new Uint32());
			notification.setData(null);
			notification.setIntegerNotificationType(6);
		}
		// Inside a sequence the notification goes through addToUpdateSequence, which may drop or
		// replace earlier queued entries. Outside a sequence it is passed to changeNotify at once.
		if(notification != null)
		{
			CustomLock.lock();
			if(m_notificationSemaphore > 0)
			{
				addToUpdateSequence(notification);
				CustomLock.unLock();
			}
			else
			{
				CustomLock.unLock();
				changeNotify(notification);
				
			}
		}
	}

	// a file name of the form host:file is served by the delegated host container.
	public InputStream getFileStream(UnicodeString imageFileName)
	{
		// Example: host1:images/icon.gif is split at the first colon into host host1 and file
		// images/icon.gif. The stream then comes from the container that createSymbolicLink
		// registered for host1. A name without a colon, or a host with no delegated container,
		// gives null.
		if (imageFileName == null)
			return null;
		String imageFile = imageFileName.toString();
		int hostSeparator = imageFile.indexOf(':');
		if(hostSeparator != -1)
		{
			String hostName = imageFile.substring(0,hostSeparator);
			String fileName = imageFile.substring(hostSeparator+1,imageFile.length());

			IContainer hostContainer = (IContainer)m_delegatedNames.get(hostName);
			if (hostContainer != null)
			{
				return hostContainer.getFileStream(new UnicodeString(fileName));
			}
		}
		return null;	
	}

    /**
     * Snapshot of every registered type object, in Hashtable enumeration order. The vector is new,
     * so changing it leaves the registry untouched. Returns null after cleanup.
     */
    public Vector getTypeObjects()
    {
        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getTypeObjects: Database is invalid.");
            CustomLock.unLock();
            return null;
        }
        Enumeration typeObjects = m_hashedTypeObjects.elements();
        Vector typeObjectList = new Vector(m_hashedTypeObjects.size());
        while (typeObjects.hasMoreElements())
        {
            Object typeObject = typeObjects.nextElement();
            typeObjectList.addElement(typeObject);
        }
        CustomLock.unLock();
        return typeObjectList;
    }

    /**
     * Maps supertype names to their type objects in the order given and skips names that are not
     * registered yet. It takes no lock and makes no invalid check; insert of a type object calls
     * it.
     */
    protected Vector getTypeObjects(Vector typeNames)
    {
        Vector typeObjects = new Vector();
        if (typeNames != null)
        {
            String typeName;
            // get the list of all TypeObjects of the supertypes
            for (int typeCounter = 0; typeCounter < typeNames.size(); typeCounter++)
            {
                typeName = (String) typeNames.elementAt(typeCounter);
                // unknown type names are skipped
                if (m_hashedTypeObjects.containsKey(typeName))
                {
                    // add the type to the list
                    typeObjects.addElement(m_hashedTypeObjects.get(typeName));
                }
            }
        }
        return typeObjects;
    }

	/**
	 * Returns false when the database is invalid or either name is unregistered; otherwise it
	 * returns the first type object's isA for the second. Callers pass the candidate subtype
	 * first, as getAllGroupNodes does with the object type and a contained type.
	 */
	public boolean typeIsA(String typeToCheck, String type)
	{
		CustomLock.lock();
		if (m_isInvalid)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"typeIsA: Database is invalid.");
			CustomLock.unLock();
			return false;
		}
		CustomTypeObject typeObjectToCheck = (CustomTypeObject) m_hashedTypeObjects.get(typeToCheck);
		CustomTypeObject typeObject = (CustomTypeObject) m_hashedTypeObjects.get(type);
		if (typeObjectToCheck == null || typeObject == null)
		{
			CustomLock.unLock();
			return false;
		}
		boolean retValue = typeObjectToCheck.isA(typeObject);
		CustomLock.unLock();
		return retValue;
	}

	/**
	 * The candidate type for typeIsA is the node's own type, or for a symbolic link its base type.
	 * typeIsA takes the lock again while it is held here.
	 */
	public boolean objectIsA(IData data, String type)
	{
		CustomLock.lock();
		if (m_isInvalid)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"objectIsA: Database is invalid.");
			CustomLock.unLock();
			return false;
		}
		String typeToCheck = data.getType();
		//get the base type if it is symbolic link.
		if (data instanceof SLNode)
		{
			//get the overriding type.
			typeToCheck = ((SLNode) data).getBaseType();
		}
		boolean retValue = typeIsA(typeToCheck, type);
		CustomLock.unLock();
		return retValue;
	}

        /**
         * A plain index lookup: true only if insert stored the id and delete has not removed it
         * since.
         */
        public boolean existsObject(VxObjID objId)
        {
		if (objId == null)
			return false;

		CustomLock.lock();
		if (m_isInvalid)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"existsObject: Database is invalid.");
			CustomLock.unLock();
			return false;
		}
		boolean retValue = m_hashedObjectsOnId.containsKey(objId);
		CustomLock.unLock();
		return retValue;
        }

	public boolean existsObject(String type)
	{
                //check if type is in type object
                //if yes check if type object has status as prefetch
	        //if yes return true else false.

	        if (type == null || type.length() == 0)
	                return false;

	        CustomLock.lock();

	        if (m_isInvalid)
	        {
	                if (m_logger.isLoggable(Level.WARNING))
	                        m_logger.log(Level.WARNING,"existsObject: Database is invalid.");

	                CustomLock.unLock();
	                return false;
	        }

	        CustomTypeObject typeObject = (CustomTypeObject) m_hashedTypeObjects.get(type);

	        if (typeObject == null)
	        {
			if(m_logger.isLoggable(Level.WARNING))
			{
				m_logger.log(Level.WARNING,"Objects of type: "+type+" are not available.");
			}

			CustomLock.unLock();
			return false;
	        }

            	// The answer is the type object's prefetch status, not whether objects of the type
            	// are stored. A registered type with stored objects still gives false if it is not
            	// prefetched.
            	boolean retValue = typeObject.isPreFetched();

	        CustomLock.unLock();

		return retValue;
	}   

        /**
         * Throws rather than returning null, with one code for a null id, one for an invalid
         * database and one for an id that is not stored. existsObject is called here while the
         * lock is already held.
         */
        public IData getObject(VxObjID objId)
        throws XError
        {
                if (objId == null)
                        throw new XError(-805306370,false);

                CustomLock.lock();
                if (m_isInvalid)
                {
                        if (m_logger.isLoggable(Level.WARNING))
                                m_logger.log(Level.WARNING,"getObject: Database is invalid.");

                        CustomLock.unLock();
                        throw new XError(-805371791,false);
                }

	        IData objectToReturn = null;

	        if (existsObject(objId))
	        {
	                objectToReturn = (IData) m_hashedObjectsOnId.get(objId);
	                CustomLock.unLock();
	                return objectToReturn;
	        }

	        CustomLock.unLock();
	        throw new XError(-805371871,false);
        }

    /**
     * Resolves each id in order and silently leaves out ids that are not stored, so the result can
     * be shorter than ids with no sign of which were missing. Null elements are skipped too,
     * because existsObject returns false for them.
     */
    public Vector getObjects(Vector ids)
    throws XError
    {
        if (ids == null)
            throw new XError(-805306370, false);

        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getObjects: Database is invalid.");
            CustomLock.unLock();
            throw new XError(-805371791, false);
        }
        Vector dataObjects = new Vector(ids.size());
        VxObjID objectId;
        Enumeration enumObjectIds = ids.elements();
        while (enumObjectIds.hasMoreElements())
        {
            objectId = (VxObjID) enumObjectIds.nextElement();
            if (existsObject(objectId))
            {
                dataObjects.addElement(getObject(objectId));
            }
        }

        CustomLock.unLock();
        return dataObjects;
    }

    /**
     * Three names are served from their own stores: VRTS_Provider, VRTS_Type and VRTS_Object, the
     * last giving everything the root type object holds. Any other type gives the delegators
     * listed for it under VRTS_Delegator, followed by the type's own objects. An unknown type
     * succeeds only if a delegator list came back; otherwise it throws.
     */
    public Vector getObjects(String type)
    throws XError
    {
        if (type == null || type.length() == 0)
            throw new XError(-805371868, false);

        CustomLock.lock();
        if (m_isInvalid)
        {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getObjects: Database is invalid.");
            CustomLock.unLock();
            throw new XError(-805371791, false);
        }
        //For a provider return list of providers
        //For type return the type objects.
        Vector objects = null;
        if (type.equals("VRTS_Provider"))
        {
            // A shallow clone: callers get their own list but the same provider objects.
            objects = (Vector) m_providers.clone();
            CustomLock.unLock();
            return objects;
        }
        else if (type.equals("VRTS_Type"))
        {
            objects = getTypeObjects();
            CustomLock.unLock();
            return objects;
        }
        // if it is a VRTS_Object simply give all the objects available.
        else if (type.equals("VRTS_Object"))
        {
            CustomTypeObject allTypeObj = null;
            allTypeObj = (CustomTypeObject) getCustomTypeObject("VRTS_Object");
            objects = allTypeObj.getObjects();
            CustomLock.unLock();
            return objects;
        }
        // else get the symlink objects and normal objects separately.
        CustomTypeObject typeObject = null;

        // Get the symbolic link objects.
        typeObject = (CustomTypeObject) getCustomTypeObject(DELEGATOR_TYPE_NAME);
        // VRTS_Delegator exists only after the first createSymbolicLink. Before that, only the
        // type's own objects are returned.
        if (typeObject != null)
        {
            objects = typeObject.getDelegators(type);
        }
        // Add the normal objects
        typeObject = (CustomTypeObject) getCustomTypeObject(type);
        if (typeObject == null)
        {
            if (objects == null)
            {
                CustomLock.unLock();
                throw new XError(-805371789, false);
            }
            else
            {
                CustomLock.unLock();
                return objects;
            }
        }
        if (objects == null)
        {
            objects = typeObject.getObjects();
        }
        else
        {
            objects.addAll(typeObject.getObjects());
        }
        CustomLock.unLock();
        return objects;
    }

    public Vector getObjectsByQuery(UnicodeString query)
    throws XError
    {
        return null;
    }

    public Vector getObjectsByInterface(GUID interfaceId, String type)
    throws XError
    {
        return null;
    }

	/**
	 * Stores a node under its own type and in the id index. A node whose type is not registered is
	 * dropped without error. A node whose id is already stored is ignored, so the first reference
	 * stays. Callers such as handleCreateObject notify clients afterwards in every case.
	 */
	protected void insert(CustomNode data)
	{
		if(data == null)
			return;

		CustomLock.lock();
		String type = data.getType();
		CustomTypeObject typeObject = (CustomTypeObject) m_hashedTypeObjects.get(type);
		if(typeObject != null)
		{
			CustomNode oldObject = (CustomNode) m_hashedObjectsOnId.get(data.getId());
			if(oldObject != null)
			{
				// this should not happen
				if(m_logger.isLoggable(Level.FINE))
				{	
					m_logger.log(Level.FINE,"Object is already available. Hence this will not replace the older IData reference.");
				}
				CustomLock.unLock();
				return; 
			}
			// store the data (reference)
			data.setParentContainer(this);
			typeObject.insert(data);
			m_hashedObjectsOnId.put(data.getId(),data);
			// check if a group node is added.
			// if yes add to the cached group node.
			if(data.isGroupNode())
			{
				// Removing before adding keeps at most one cache entry for the node.
				if (m_groupNodes.contains(data))
					m_groupNodes.removeElement(data);
				m_groupNodes.addElement(data);
			}
		}
			
		CustomLock.unLock();
	}

	/**
	 * Symbolic-link nodes are stored under their base type, so they appear in that type's object
	 * list and in the id index. A duplicate id is an error here, unlike in the CustomNode insert.
	 * An unregistered base type drops the node without error.
	 */
	protected void insert(SLNode data)
	throws XError
	{
		if(data == null)
			throw new XError(-805306370,false);

		CustomLock.lock();
		String type = ((SLNode)data).getBaseType();
		CustomTypeObject typeObject = (CustomTypeObject) m_hashedTypeObjects.get(type);
		if(typeObject != null)
		{
			IData oldObject = (IData) m_hashedObjectsOnId.get(data.getId());
			if(oldObject != null)
			{
				// this should not happen
				if(m_logger.isLoggable(Level.WARNING))
				{
					m_logger.log(Level.WARNING,"Object is already available. Hence this will not replace the older IData reference.");
				}
				CustomLock.unLock();
				throw new XError(-805306370, false);
					
			}
			// store the data (reference)
			((SLNode)data).setBaseContainer(this);
			typeObject.insert(data);
			m_hashedObjectsOnId.put(data.getId(),data);
			
			//add to containers list.
			SymbolicLinkListener delegatedListener = (SymbolicLinkListener) m_delegatedContainers.get(data.getParentContainer());
			if(delegatedListener != null)
			{
				delegatedListener.addObject((SLNode) data);
			}
		}
		CustomLock.unLock();
	}

	/**
	 * Reverses insert. It removes the node from its type object and the id index and breaks its
	 * links in both directions. It then resets both link lists to empty vectors and drops the node
	 * from the group cache. The break calls run first, while the lists still hold the old entries.
	 * A node of unregistered type is left untouched.
	 */
	protected void delete(CustomNode data)
	{
		if(data == null)
			return;

		CustomLock.lock();
		String type = data.getType();
		CustomTypeObject typeObject = (CustomTypeObject) m_hashedTypeObjects.get(type);
		if(typeObject != null)
		{
			typeObject.delete(data);
			// remove from the index
			m_hashedObjectsOnId.remove(data.getId());
			// clean up the relationships if possible
			data.breakChildRelationship();
			if(m_logger.isLoggable(Level.FINE))
			{	
				m_logger.log(Level.FINE,"Removed the children links");
			}
			data.breakParentRelationship();
			if(m_logger.isLoggable(Level.FINE))
			{	
				m_logger.log(Level.FINE,"Removed the parent links");
			}
			//clear the child and parent lists.
			data.replaceChildren(new Vector(1));
			data.replaceParents(new Vector(1));
			
			//clean up cache of the group Node if available.
			if(data.isGroupNode() && m_groupNodes.contains(data))
			{
				m_groupNodes.removeElement(data);
			}
			if(m_logger.isLoggable(Level.INFO))
			{	
				m_logger.log(Level.INFO,"Deleted Object from the repository: " + type + " Id: " + data.getId());
			}
		}
		CustomLock.unLock();
	}

	/**
	 * Symbolic-link counterpart of delete. The node is looked up by base type, its links are
	 * broken, and the delegated container's listener is told to remove it. Its child and parent
	 * lists are not replaced.
	 */
	protected void delete(SLNode data)
	{
		if(data == null)
			return;

		CustomLock.lock();
		String type = data.getBaseType();
		CustomTypeObject typeObject = (CustomTypeObject) m_hashedTypeObjects.get(type);
		if(typeObject != null)
		{
			typeObject.delete(data);
			// remove from the index
			m_hashedObjectsOnId.remove(data.getId());
			// clean up the relationships if possible
			data.breakChildRelationship();
			if(m_logger.isLoggable(Level.FINE))
			{	
				m_logger.log(Level.FINE,"Removed the children links");
			}
			data.breakParentRelationship();
			if(m_logger.isLoggable(Level.FINE))
			{	
				m_logger.log(Level.FINE,"Removed the parent links");
			}
			//remove from delegated containers.
			SymbolicLinkListener delegatedListener = (SymbolicLinkListener) m_delegatedContainers.get(data.getParentContainer());
			if(delegatedListener != null)
			{
				delegatedListener.removeObject((SLNode) data);
			}
			if(m_logger.isLoggable(Level.INFO))
			{	
				m_logger.log(Level.INFO,"Deleted Object from the repository: " + type + " Id: " + data.getId());
			}
		}
		CustomLock.unLock();
	}

	/**
	 * Resolves supertype names to type objects already stored, builds the hierarchy, then stores
	 * the type under its name. Hashtable.put replaces an earlier type of the same name without
	 * notice. No lock is taken and no invalid check is made here.
	 */
	protected void insert(CustomTypeObject typeObject)
	{
		if (typeObject == null)
			return;

		// get the list of supertypes
		Vector superTypes = typeObject.getSuperTypeNames(false);
		if (superTypes != null)
		{
            typeObject.setSuperTypeObjects(getTypeObjects(superTypes));
            typeObject.buildHierarchy();
		}
		String typeName = ((CustomTypeObject) typeObject).getTypeName();
		typeObject.setParentDatabase(this);
		m_hashedTypeObjects.put(typeName,typeObject);
		if(m_logger.isLoggable(Level.FINE))
		{
			m_logger.log(Level.FINE,"Stored Custom Type Object into the repository: " + typeName);
		}
    }

	/**
	 * Marks the database invalid and drops the type registry, object index, provider list, group
	 * cache and queue, so every guarded method now refuses service. The symbolic-link maps are
	 * kept and no client is notified. Always returns true.
	 */
	public boolean cleanup()
	{
		CustomLock.lock();
		m_isInvalid = true;
		// discard the repository info.
		m_hashedTypeObjects = null;
		m_hashedObjectsOnId = null;
		
		m_providers = null;

		m_groupNodes = null;
		m_updateSequenceQueue = null;
		CustomLock.unLock();
		return true;
	}
	
	public String getServerIPAddress()
	{
		return null;
	}

	protected CustomTypeObject getCustomTypeObject(String type)
	{
		if(type == null)
			return null;
		CustomLock.lock();
		if (m_isInvalid)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"getTypeObject: Database is invalid.");
			CustomLock.unLock();
			return null;
		}
		CustomTypeObject typeObjectToReturn = (CustomTypeObject) m_hashedTypeObjects.get(type);
		CustomLock.unLock();
		return typeObjectToReturn;
	}
	
	/**
	 * Clears the connected flag and lets Database react through onConnectionBreak with the server
	 * name, then discards everything through cleanup. The listener argument is not used. A second
	 * call throws, because cleanup has already set the invalid flag.
	 */
	public void disconnect(IDatabaseListener iDatabaseListener)
	throws XError
	{
		CustomLock.lock();
		if(m_isInvalid)
		{
			if(m_logger.isLoggable(Level.WARNING))
			{	
				m_logger.log(Level.WARNING,"disconnect: Database is invalid.");
			}
			CustomLock.unLock();
			throw new XError(-805371791,false);
		}
		
		//set the connected flag to false.
		m_connected = false;
		onConnectionBreak(this.getServerName());
		cleanup();
		CustomLock.unLock();
	}

	/**
	 * Opens one level of update sequence. Each call needs a matching updateSequenceEnd, or queued
	 * notifications stay queued.
	 */
	public void updateSequenceStart()
	{
		CustomLock.lock();
		if(m_logger.isLoggable(Level.FINE))
		{	
			m_logger.log(Level.FINE,"In updateSequenceStart");
		}
		m_notificationSemaphore++;
		CustomLock.unLock();
	}
	
	/**
	 * Closes one level. If flush is true, or the count is 1 and the queue is not empty, every
	 * queued notification is delivered, the queue is cleared and the count drops by one. Otherwise
	 * the count just drops. Example: start, start, queue an add, end (2 to 1, still queued), end
	 * (1 to 0, add delivered). With the count at zero the call does nothing, even with flush set.
	 */
	public void updateSequenceEnd(boolean flush)
	{
		CustomLock.lock();
		if(m_notificationSemaphore == 0)
		{
			CustomLock.unLock();
			return;
		}
		if(m_logger.isLoggable(Level.FINE))
		{
			m_logger.log(Level.FINE,"In updateSequenceEnd");
		}

		// Delivery goes through changeNotify while the lock is held, in the order the entries were
		// queued.
		if(flush || (m_notificationSemaphore == 1 && (! m_updateSequenceQueue.isEmpty())))
		{
			ChangeNotification notification;
			int notificationSize = m_updateSequenceQueue.size();
			for(int count = 0; count < notificationSize; count++)
			{
				notification = (ChangeNotification) m_updateSequenceQueue.elementAt(count);
				changeNotify(notification);
			}
			m_updateSequenceQueue.clear();
			m_notificationSemaphore--;
			CustomLock.unLock();
		}
		else if(flush || m_notificationSemaphore > 1)
		{
			if(m_notificationSemaphore != 0)
				m_notificationSemaphore--;
			CustomLock.unLock();
		}
		else
		{
			if(m_notificationSemaphore != 0)
				m_notificationSemaphore--;
			CustomLock.unLock();
		}
	}

	/**
	 * The constructors switch optimisation on. A non-delete notification then first removes the
	 * earliest queued entry with the same notification id and is appended, so a repeated event
	 * moves to the end instead of going out twice. A delete notification removes every queued
	 * entry for the same object id and is then appended. Example: a queue of [add X, data.change
	 * X] plus delete X leaves [delete X].
	 */
	private void addToUpdateSequence(ChangeNotification notification)
	{
		if(notification == null)
			return;
		
		CustomLock.lock();
		if(! m_optimizeNotifications)
		{
			//directly add the notifications
			m_updateSequenceQueue.addElement(notification);
			CustomLock.unLock();
			return;
		}
		//conditions to be checked
		//if object is deleted then remove all others which refer to the object
		// else check for any other similar notification is already present or not.
		String eventString = notification.getNotificationId();
		VxObjID objectId = notification.getObjectId();
		if(eventString.indexOf("object.delete") == -1)
		{
			if(m_logger.isLoggable(Level.FINE))
			{	
				m_logger.log(Level.FINE,"Notification Optimization : check for duplicate notification");
			}
			Iterator iterator = m_updateSequenceQueue.iterator();
			while(iterator.hasNext())
			{
				ChangeNotification queueNotification = (ChangeNotification) iterator.next();
				if(queueNotification.getNotificationId().equals(eventString))
				{
					//remove the element from the queue.
					// the new notification will be added back
					if(m_logger.isLoggable(Level.FINE))
					{	
						m_logger.log(Level.FINE,"Notification Optimization :" + queueNotification.getNotificationId() + " removed duplicate notification");
					}
					// removeElement is followed at once by break, so the iterator is not advanced
					// after the vector has changed.
					m_updateSequenceQueue.removeElement(queueNotification);
					break;
				}
			}
		} else {
			if(m_logger.isLoggable(Level.FINE))
			{	
				m_logger.log(Level.FINE,"Notification Optimization : check for delete notification");
			}
			Iterator iterator = m_updateSequenceQueue.iterator();
			while(iterator.hasNext())
			{
				ChangeNotification queueNotification = (ChangeNotification) iterator.next();
				// all queued notifications for the deleted object are removed
				if(queueNotification.getObjectId().equals(objectId))
				{
					if(m_logger.isLoggable(Level.FINE))
					{	
						m_logger.log(Level.FINE,"Notification Optimization :" + queueNotification.getNotificationId() + " removed because of delete notification");
					}
					// iterator.remove is used here because the loop keeps going after each
					// removal.
					iterator.remove();
				}
			}
		}
		if(m_logger.isLoggable(Level.FINE))
		{
			m_logger.log(Level.FINE,"Notification Optimization: Adding notificaiton to queue");
			m_logger.log(Level.FINE,notification.getNotificationId());
		}
		m_updateSequenceQueue.add(notification);
		CustomLock.unLock();
		return;
	}
	
	public boolean isConnectedToServer()
	{
		return m_connected;
	}
	
	/**
	 * The session id is ignored; the answer is the same as the no-argument form.
	 */
	public boolean isConnectedToServer(String strSessionId)
	{
		return m_connected;
	}
	
	/**
	 * Makes sure VRTS_Delegator exists, then wraps delegated in a new SLNode that the factory
	 * builds with this database as its argument. A SymbolicLinkListener is registered for all
	 * events ("*") of the delegated object's container. The listener and the container's server
	 * name are recorded once per container and reused for later links. The node is then inserted
	 * and an add notification sent. This method takes no lock and opens no update sequence.
	 */
	public IData createSymbolicLink(IData delegated)
	throws XError
	{
		Vector params = new Vector(1);
		params.addElement(this);
		//create this type anyway.
		String typeName = DELEGATOR_TYPE_NAME;
		// get the CustomTypeObject
		CustomTypeObject typeObject =  getCustomTypeObject(typeName);
		if(typeObject == null)
		{
			// If registering the type fails, the stack trace is printed and creation goes on.
			// insert(SLNode) files the link under its base type, not under VRTS_Delegator.
			try
			{
				Vector superTypeNames = new Vector(1);
				superTypeNames.addElement("VRTS_Object");
				CustomTypeObject customTypeObject = createCustomTypeObject(typeName);
				customTypeObject.setSuperTypeNames((Vector) superTypeNames.clone());
				insert(customTypeObject);	
			}	
			catch(Exception e)
			{
				e.printStackTrace();
			}	
		}
		// create the symbolic link object
		CIObjectFactory factory =  CIObjectFactory.getInstance();
		SLNode slNode = (SLNode)factory.getDOMObjectForType(2005,params);
		slNode.setDelegated(delegated);
		if(m_logger.isLoggable(Level.INFO))
		{
			m_logger.log(Level.INFO,"Symbolic link node created");
		}
		//listen to the container of the delegated object
		IContainer parentContainer = delegated.getParentContainer();
		SymbolicLinkListener delegatedListener = (SymbolicLinkListener) m_delegatedContainers.get(parentContainer);
		if(delegatedListener == null)
		{
			//create a listener to pass all the events received to the symbolic link node.
			//create the mapping
			delegatedListener = new SymbolicLinkListener(parentContainer, this);
			parentContainer.registerForEvent(delegatedListener,"*");
			//put in the map for tracking
			m_delegatedContainers.put(parentContainer,delegatedListener);
			//put in the map for the identifier
			m_delegatedNames.put(parentContainer.getServerName(),parentContainer);
		}
		// add this node to the database.
		insert(slNode);
		
		Vector param = new Vector();
		//notify clients of the client object.
		try {
			notifyToClients("event.vrts.dom.object.*.object.add",slNode,param);
		}catch(Exception e)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Unable to notify Clients on object add");
		}
		return slNode;
	}

	/**
	 * Forgets one delegated host. Later symbolic-link inserts and deletes for that container find
	 * no listener, and getFileStream no longer serves its files. A new createSymbolicLink for that
	 * container records a fresh listener.
	 */
	protected void cleanDelegatedHostInfo(IContainer delegatedHost)
	{
		m_delegatedContainers.remove(delegatedHost);
		m_delegatedNames.remove(delegatedHost.getServerName());
	}
	
	/**
	 * The result depends only on m_connected, not on whether cleanup has invalidated the database.
	 */
	public long getState()
	{
		if(isConnectedToServer())
		{
			return DATABASE_CONNECTED;
		}
		else
		{
			return DATABASE_DISCONNECTED;
		}
	}


	/*-------------------------------------------------------------------------
	 | This member function enables notification to client.
	 +------------------------------------------------------------------------*/
	public void _startNotifications()
	{
		// Lowers the inherited counter but never below zero; notifications resume once it reaches
		// zero.
		CustomLock.lock();

		if (m_nNotifyCount > 0)
			m_nNotifyCount--;

		CustomLock.unLock();
	}

	/*-------------------------------------------------------------------------
	 | This member function disable notification to client.
	 +------------------------------------------------------------------------*/
	public void _stopNotifications()
	{
		// The counter is raised only from zero or below, so repeated stops leave it at 1 and one
		// _startNotifications re-enables delivery. Example: start at 0; stop gives 1, another stop
		// stays at 1, start gives 0.
		CustomLock.lock();

		if (m_nNotifyCount <= 0)
			m_nNotifyCount++;

		CustomLock.unLock();
	}

	/**
	 * This method checks the notification counter and forwards the
	 * notification only when notifications are enabled.
	 *
	 * @return boolean - notification status
	 *			TRUE - was notified event
	 *			false - No event notification was performed
	 *
	 */
	public boolean changeNotify(ChangeNotification notification)
	{
		// The counter is read under the lock, but Database.changeNotify is called after that lock
		// section. Notifications flushed by updateSequenceEnd also pass through here and are
		// dropped, returning false, if delivery is disabled at that moment.
		int nCount = 0;

		CustomLock.lock();
		nCount = m_nNotifyCount;
		CustomLock.unLock();

		//----------------------------------------------------------------------
		// Notification counter set by the app which disable the notification
		//----------------------------------------------------------------------
		if ( m_logger.isLoggable(Level.FINE) )
			m_logger.log(Level.FINE, "notification count " + nCount);

		if (nCount > 0)
			return false;

		return super.changeNotify(notification);
	}

}
