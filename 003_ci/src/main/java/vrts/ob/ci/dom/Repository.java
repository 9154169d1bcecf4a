/*
 * Holds the client-side cache of a Database: type definitions keyed by type name, objects keyed by
 * id, providers, group nodes and client-only objects, and keeps these tables in step as objects
 * arrive and leave. Objects enter through insert(CIObject), which files each one under its
 * TypeObject (creating a bare one for an unknown type) and in the id table, the reference list,
 * the group node list and the client-only list; the delete variants undo this across the same
 * tables. createGroupNode and createObject build client-only objects reflectively, add them with
 * insert, notify clients through the parent Database and link them into matching group nodes.
 * unmarshall inserts types before objects so that type buckets and supertype links exist when
 * objects land. After cleanup the tables are null and the instance cannot be used again.
 */
package vrts.ob.ci.dom;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.WeakHashtable;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * The Repository class is the container for all the objects retrieved in a
 * databases. It contains an array of TypeObjects, each containing the
 * objects of that type. It is also capable of having one or more Providers
 * through which the objects are retrieved.
 *
 * @see TypeObject
 * @see XError
 */

public class Repository {


	// Object flags bit definitions
    protected static final long NONPERSISTENT_GROUP = 0x00200000;//2097152L;
    /**
     * Flag masks are tested against CIObject.getFlags(). PERSISTENT_GROUP, NONPERSISTENT_GROUP and
     * OBJECT_PARTOF_NP_GROUP are single bits in the upper half of the low 32 bits.
     */
    protected static final long PERSISTENT_GROUP    = 0x00100000;//1048576L;
    /**
     * CLIENT_ONLY_OBJECT spans seven bits (0x7F000000). insert, delete, deleteEx and deleteObject
     * treat an object as client-only only when all seven are set: flags 0x7F000001 qualifies,
     * 0x01000000 does not.
     */
    protected static final long CLIENT_ONLY_OBJECT  = 0x7F000000;//2130706432L;

    protected static final long OBJECT_PARTOF_NP_GROUP = 0x00400000;//4194304L

    /**
     * Low user bits. createGroupNode and createObject accept a nonzero flags value only if it has
     * OBJECT_HIDDEN or OBJECT_NON_DISPLAYABLE set.
     */
    protected static final long OBJECT_HIDDEN         = 0x00000001;//1L;
    protected static final long OBJECT_NON_DISPLAYABLE = 0x00000002;//2L;
    protected static final long OBJECT_OFFLINE = 0x00000004;//4L;


    // Interpreted flags bit definitions
    protected static final long USER_FLAG_BASE = 0x0000FFFF;
    protected static final long SYSTEM_FLAG_BASE  = 0xFFFF0000;

	/**
	 * Keyed by type name. Each TypeObject also holds the objects of its type, so this table and
	 * m_hashedObjectsOnId have to be updated together by every insert and delete path.
	 */
	private Hashtable				m_hashedTypeObjects;	// All the TypeObjects in this Repository
	/**
	 * Id-to-object table. existsObject and getExistingObject also evict entries whose object
	 * reports isDeleted, so its size can shrink during a lookup.
	 */
	private WeakHashtable			m_hashedObjectsOnId;	// All the CIObjects in a Database
	/**
	 * Maps a target object id to a ReparseObjectReference naming the source container. Every
	 * delete path and every eviction calls deleteReference on the entry before dropping it.
	 */
	private Hashtable m_reparseObjectReferenceTable;	// Reparse object references keyed on target id
	/**
	 * Insertion-ordered list of inserted objects. purge removes from here only, leaving the id
	 * table and the type buckets untouched.
	 */
	private Vector					m_objectRefVector;		// All the Objects referred to by a Container
	/**
	 * Ordered provider list, searched linearly by name and by id; the first match in list order
	 * wins.
	 */
	private Vector m_providers;
	private Database			m_parent;
	/**
	 * Objects whose isGroupNode is true, held once each by insert and scanned linearly by
	 * getGroupNode and getAllGroupNodes.
	 */
	private Vector    m_groupNodes;
	/**
	 * Objects carrying all CLIENT_ONLY_OBJECT bits. getObjectsByInterface and getObjectsByQuery
	 * search only this list, never the full id table.
	 */
	private Vector m_clientSideObjects;
	private static Logger m_logger;

	// Cached classes for the reflective group node / object constructor lookup
	static Class databaseClass;
	/**
	 * Filled on first use inside createGroupNode and createObject through classForName, then
	 * reused to build the constructor signature (Database, String, Uint32, Provider).
	 */
	static Class stringClass;
	static Class uint32Class;
	static Class providerClass;

    
	/*
	 * returns All CIObjects in a Database
	 */
	protected Vector getAllObjects(){
		// Copies the id table's values into a new Vector sized to the current count, so marshall
		// and other callers get a separate list to walk.
		Vector objectList = new Vector( m_hashedObjectsOnId.size() );
		Enumeration objects = m_hashedObjectsOnId.elements();
		while(objects.hasMoreElements()){
			objectList.addElement(objects.nextElement());
		}
		return objectList;
	}

	/*
	 * returns an Enumeration of all CIObjects in a Database
	 */
	protected Enumeration getObjectsEnum() {
		// No copy is taken here; the enumeration walks the id table itself.
		Enumeration objects = m_hashedObjectsOnId.elements();
		return objects;
	}

	/*
	 * Input Vector of type names is used to get the vector of type objects
	 */
	protected Vector getTypeObjects( Vector typeNames ){

		// Names with no registered TypeObject are skipped, so the result can be shorter than the
		// input; insert(TypeObject) relies on this when a supertype is not registered yet. A null
		// list yields an empty Vector, never null.
		Vector typeObjects = null;
		if((typeNames!=null)) {
			int count = typeNames.size();
			typeObjects = new Vector(count);
			for (int typeCounter = 0; typeCounter < count; typeCounter++) {
				String typeName = (String) typeNames.elementAt(typeCounter);
				if (m_hashedTypeObjects.containsKey(typeName)) {
					typeObjects.addElement(m_hashedTypeObjects.get(typeName));
				}
			}
		}
		else {
			typeObjects = new Vector(1);
		}
		return typeObjects;

	}

	static {
		// Runs once when the class loads; every instance logs through this shared logger.
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}

	/**
	 * The constructor, call made on creation of the object
	 */
    public Repository() {
		// A fresh Database becomes the parent, so objects inserted here get that database as their
		// container.
		this(new Database());
    }

    public Repository(Database parent) {
    
    	m_parent = parent;
        m_hashedTypeObjects = new Hashtable(89);
        m_hashedObjectsOnId = new WeakHashtable(1001);
        m_objectRefVector = new Vector(1001,100);

        m_providers = new Vector();
		m_groupNodes = new Vector();
		m_clientSideObjects = new Vector();

        m_reparseObjectReferenceTable = new Hashtable();

    }

    public void cleanup() {
    	// Each table is cleared and its field set to null, so any later call that reaches one of
    	// these fields throws NullPointerException; the instance is finished after this.
    	// m_clientSideObjects is not touched.
    	if (m_logger.isLoggable(Level.INFO))
    		m_logger.log(Level.INFO, "Cleaning up repository.");
    
    	m_reparseObjectReferenceTable.clear();
    	m_reparseObjectReferenceTable = null;
    
    	m_hashedTypeObjects.clear();
    	m_hashedTypeObjects = null;
    
    	m_hashedObjectsOnId.clear();
    	m_hashedObjectsOnId = null;
    
    	m_objectRefVector.clear();
    	m_objectRefVector = null;
    
    	m_providers = null;
    	m_groupNodes = null;
    
    	if (m_logger.isLoggable(Level.FINE))
    		m_logger.log(Level.FINE, "Repository cleaned up.");
    
    }

	/*
	 * gets parent Database
	 */
	public Database getParentDatabase() {
		return m_parent;
	}

	protected CIObject getGroupNode(UnicodeString groupName)
	{
		// Linear scan comparing each node's Name property value with groupName through equals.
		// Nodes without a Name property are skipped, the first match wins, and null comes back
		// when nothing matches.
		CIObject groupNode = null;
		Enumeration enumGroupNodes = m_groupNodes.elements();

		while(enumGroupNodes.hasMoreElements())
		{
			CIObject group = (CIObject)enumGroupNodes.nextElement();
			Property nameProperty = (Property)group.getProperty("Name");
			if(nameProperty != null)
			{
				if(nameProperty.getValue().equals(groupName))
				{
					groupNode = (CIObject)group;
					break;
				}
			}
		}
		return groupNode;
	}

	public Vector getAllGroupNodes(String type)
	{
		// If VRTS_GenericGroup objects have not been pre-fetched, the parent database is asked to
		// fetch them so m_groupNodes is populated before the scan. Any failure of that fetch is
		// swallowed and the scan runs on whatever is already loaded.
		if(!existsObject("VRTS_GenericGroup"))
		{
			try
			{
				m_parent.getObjects("VRTS_GenericGroup");
			}
			catch(Throwable t) {}
		}

		// Passing zero turns off the flag filter in the two-argument form.
		return getAllGroupNodes(type, 0);
	}

	protected Vector getAllGroupNodes(String type, long flags)
	{
		Vector groupNodes = new Vector(m_groupNodes.size());

		Enumeration enumGroupNodes = m_groupNodes.elements();
		while(enumGroupNodes.hasMoreElements())
		{
			CIObject groupNode = (CIObject)enumGroupNodes.nextElement();
			// A nonzero flags argument keeps only nodes that have every requested bit: flags
			// 0x00200000 skips a node whose flags are 0x7F000001.
			if((flags != 0) && ((groupNode.getFlags() & flags) != flags))
				continue;

			// A node matches when the requested type is, or inherits from, any one of its
			// contained types. The break keeps a node from being added twice when several
			// contained types match.
			Enumeration enumContained = (groupNode.getContainedTypes()).elements();
			while(enumContained.hasMoreElements())
			{
				String containedType = (String)enumContained.nextElement();
				if(typeIsA(type, containedType))
				{
					groupNodes.addElement(groupNode);
					break;
				}
			}
		}

		return groupNodes;
	}

    
	protected boolean validateTypesForGroupNode(Vector types)
	{
		// A null or empty list fails, and so does any list naming one of the base or system type
		// names below, so a group node can only collect ordinary object types.
		if((types != null) && (types.size() != 0))
		{
			if(types.contains("VRTS_Object"))
				return false;
			if(types.contains("VRTS_Group"))
				return false;
			if(types.contains("VRTS_Type"))
				return false;
			if(types.contains("VRTS_Database" ))
				return false;
			if(types.contains("VRTS_Provider" ))
				return false;
			if(types.contains("VRTS_SystemGroup"))
				return false;
			if(types.contains("VRTS_GenericGroup"))
				return false;
			if(types.contains("VRTS_Extension"))
				return false;
		}
		else
		{
			return false;
		}
		return true;
	}

    
	public CIObject createGroupNode(UnicodeString groupName, Vector types, long flags) throws XError {

		CIObject groupNode = null;

		// These argument checks sit outside the try block, so their error codes reach the caller
		// unchanged. Failures inside the try are all rethrown under a single code.
		if((groupName == null) || (types == null) || (types.size() == 0))
		{
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Invalid argument while creating group node.");
			throw new XError(-805306370, false);
		}

		if(validateTypesForGroupNode(types) == false)
		{
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Invalid types given while creating group node.");
			throw new XError(-805371802, false);
		}

		// Group names have to be unique among the loaded group nodes.
		groupNode = getGroupNode(groupName);
		if(groupNode != null)
		{
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Group: "+groupName+"is already created.");
			throw new XError(-805371807, false);
		}
		
		try
		{
			// Group nodes are owned by the provider named system; without it nothing is built.
			// This XError is inside the try, so the caller sees the common rethrown code.
			Provider provider = getProviderByName("system");
			if(provider == null)
			{
				if(m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"System provider is not avialable to create a group node.");

				throw new XError(-805371806, false);
			}

			// Masking with USER_FLAG_BASE leaves only the HIDDEN and NON_DISPLAYABLE bits, so
			// flags must be zero or include one of them: flags 4 (OFFLINE alone) is rejected,
			// while flags 5 (OFFLINE plus HIDDEN) passes.
			if(((flags & Repository.USER_FLAG_BASE & Repository.OBJECT_NON_DISPLAYABLE) == 0) &&
		    	((flags & Repository.USER_FLAG_BASE & Repository.OBJECT_HIDDEN) == 0) &&
		    	(flags != 0))
			{
				if(m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"The flags set do not satisfy the conditions to create a group node.");
				throw new XError(-805306370, false);
			}

			// Marks the node as a non-persistent group and as client-only. These are the bits
			// deleteGroupNode checks before it allows removal.
			flags |= Repository.NONPERSISTENT_GROUP |
		    		 Repository.CLIENT_ONLY_OBJECT;

			// The class comes from DOMObjectFactory and needs a public constructor taking
			// (Database, String, Uint32, Provider). Each cached Class field is looked up once and
			// then reused.
			Class groupNodeClass = DOMObjectFactory.getClassForType(1011);
			Constructor groupNodeConstructor = groupNodeClass.getConstructor(
			new Class[]{ (databaseClass == null) ? (databaseClass = classForName("vrts.ob.ci.dom.Database")) : databaseClass , (stringClass == null) ? (stringClass = classForName("java.lang.String")): stringClass,
						(uint32Class == null) ? (uint32Class = classForName("vrts.ob.ci.lang.dom.Uint32")) : uint32Class,
						(providerClass == null) ? (providerClass = classForName("vrts.ob.ci.dom.Provider")) : providerClass });
			groupNode = (CIObject)groupNodeConstructor.newInstance(new Object[] {m_parent, "VRTS_GenericGroup", new Uint32(flags), provider});

			// The type has to be registered so its property template can be merged in. If it is
			// not, the node has not been inserted yet and the error path only rethrows.
			TypeObject groupTypeObject = getTypeObject("VRTS_GenericGroup");
			if(groupTypeObject == null)
				throw new XError(-805371805, false);

			// The type's property template is merged first. Name then carries the caller's group
			// name, and State a default Uint32.
			PropertySet propertySet = groupNode.getProperties();
			propertySet.merge(groupTypeObject.getProperties());

		    Property nameProperty = new Property(7, 0, "Name", groupName);
		    propertySet.merge(nameProperty);

		    Property stateProperty = new Property(3, 0, "State", new Uint32());
		    propertySet.merge(stateProperty);

			groupNode.setContainedTypes(types);

			// The node is inserted before clients are notified, so listeners can find it by id.
			// After insert it is also held in m_groupNodes and, through its flags, in
			// m_clientSideObjects.
			insert(groupNode);

			// Notify about the new object
		    String source = "event.vrts.dom.object.*.object.add";
			m_parent.notifyToClients(source, groupNode,null);

			Enumeration enumTypes = types.elements();
			while(enumTypes.hasMoreElements())
			{
				String type = (String)enumTypes.nextElement();

				// The objects of each listed type, fetched through the parent database, become
				// children of the new node.
				Vector objects = m_parent.getObjects(type);
				Enumeration enumObjects = objects.elements();
				while(enumObjects.hasMoreElements())
				{
					CIObject object = (CIObject)enumObjects.nextElement();
					groupNode.addChild(object.getId());
				}			
			}

			// Last, the node is linked as a child of each loaded group node whose contained types
			// cover VRTS_GenericGroup or one of its supertypes.
			Vector parentGroups = getAllGroupNodes("VRTS_GenericGroup");
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Parent groups for new client side group node: "+parentGroups);

			Enumeration enumGroups = parentGroups.elements();
			while(enumGroups.hasMoreElements())
			{
				CIObject group = (CIObject)enumGroups.nextElement();

				if(m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,"Adding newly created object as child of group node "+group.getId());

				groupNode.addParent(group.getId());
			}

			return groupNode;
		}
		catch ( XError error )
		{
			if ( m_logger.isLoggable( Level.WARNING ) ){
				m_logger.log( Level.WARNING,"Error code: "+error.getErrorCode() );
				if( !error.isRemote() ) {
					m_logger.log(Level.WARNING, "Error description: " + error.getErrorDescription());
				}
			}
			// Rollback: a node that was already inserted is deleted again before the error is
			// rethrown under one code. The description is logged only for errors that are not
			// remote.
			if((groupNode != null) && (m_parent.existsObject(groupNode.getId())))
				delete(groupNode);
			throw new XError(-805371805, false);
		}
		catch (Exception e)
		{
			// Any other exception, reflection failures included, gets the same rollback and the
			// same code, with the cause chained.
			if((groupNode != null) && (m_parent.existsObject(groupNode.getId())))
				delete(groupNode);
		
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Exception ",e);
			
			throw new XError(-805371805, false, e);
		}
    }

	public IData createObject(String type, Provider provider, long flags)throws XError {

		// Requires a nonempty type name and a provider; otherwise the final else throws.
		if((type != null) && (type.length() != 0) && (provider != null))
		{
			TypeObject typeObject = getTypeObject(type);
			if(typeObject == null)
			{
				if(m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Specified type does not exist.");
				throw new XError(-805371789, false);
			}

			VxObjID providerId = provider.getId();
			// The provider has to be registered here, matched by id, and must not be the system
			// provider, which is used only for group nodes.
			if((getProviderById(providerId) == null) || (provider.getName().equals("system")))
				throw new XError(-805306370, false);

			// Same rule as createGroupNode: flags must be zero or include HIDDEN or
			// NON_DISPLAYABLE.
			if(((flags & Repository.USER_FLAG_BASE & Repository.OBJECT_NON_DISPLAYABLE) == 0) &&
		    	((flags & Repository.USER_FLAG_BASE & Repository.OBJECT_HIDDEN) == 0) &&
		    	(flags != 0))
			{
				throw new XError(-805306370, false);
			}

			// Only the client-only bits are added, with no group bit, which is exactly what
			// deleteObject checks later.
			flags |= Repository.CLIENT_ONLY_OBJECT;

			CIObject newObject = null;

			try
			{
				// Built through the same factory class and constructor signature as group nodes.
				// Any Throwable here becomes a single XError, and nothing has been inserted yet.
				Class newObjectClass = DOMObjectFactory.getClassForType(1011);
				Constructor newObjectConstructor = newObjectClass.getConstructor(
				new Class[]{(databaseClass == null) ? (databaseClass = classForName("vrts.ob.ci.dom.Database")) : databaseClass , (stringClass == null) ? (stringClass = classForName("java.lang.String")): stringClass,
							(uint32Class == null) ? (uint32Class = classForName("vrts.ob.ci.lang.dom.Uint32")) : uint32Class,
							(providerClass == null) ? (providerClass = classForName("vrts.ob.ci.dom.Provider")) : providerClass});
				newObject = (CIObject)newObjectConstructor.newInstance(new Object[] {m_parent, type, new Uint32(flags), provider});
			}
			catch(Throwable e)
			{
				if(m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Creation of client side object failed ",e);
				throw new XError(-805371805, false);
			}

			PropertySet propset = newObject.getProperties();
			propset.merge(typeObject.getProperties());

		    // New objects start with Name NONAME and State 0, merged after the type's template.
		    Property nameProperty = new Property(7, 0, "Name", new UnicodeString("NONAME"));
		    propset.merge(nameProperty);

		    Property stateProperty = new Property(3, 0, "State", new Uint32(0));
		    propset.merge(stateProperty);

			insert(newObject);

			// Notify about the new object
			Vector param=new Vector(1);
			// The object is already inserted, so a failed notification is only logged and the
			// object is still returned.
			try {
				String source = "event.vrts.dom.object.*.object.add";
				m_parent.notifyToClients(source, newObject,param);
			} catch (Exception e) {
				if(m_logger.isLoggable(Level.SEVERE))
				    m_logger.log(Level.SEVERE,"Unable to notify Clients on object add",e);
		    }

			// Links the object as a child of every loaded group node whose contained types cover
			// its type. The one-argument getAllGroupNodes first makes sure the generic group nodes
			// have been fetched.
			Vector parentGroups = getAllGroupNodes(type);
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Parent groups for new client side objects: "+parentGroups);

			Enumeration enumGroups = parentGroups.elements();
			while(enumGroups.hasMoreElements())
			{
				CIObject group = (CIObject)enumGroups.nextElement();

				if(m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,"Adding newly created object as child of group node "+group.getId());

				newObject.addParent(group.getId());
			}

			return newObject;
		}
		else
		{
			throw new XError(-805306370, false);
		}
	}

	public void deleteObject(VxObjID objectId) throws XError
	{
		if(objectId == null)
			throw new XError(-805306370, false);

		CIObject object = null;

		// existsObject also evicts an entry whose object is marked deleted, so such an id yields
		// the not-found error.
		if(existsObject(objectId)){
			object = (CIObject)m_parent.getObject(objectId);
		}

		if(object == null)
			throw new XError(-805371871, false);

		// Only objects with all seven CLIENT_ONLY_OBJECT bits may be deleted here. Objects that
		// came from a provider are refused.
		if((object.getFlags() & Repository.CLIENT_ONLY_OBJECT) != Repository.CLIENT_ONLY_OBJECT)
			throw new XError(-805371801, false);

		// The property set is taken before delete, so listeners still receive it after the object
		// has been unlinked.
		PropertySet propSet = object.getProperties();
		delete(object);
		// Notify Client on object delete
		Vector param=new Vector(1);
		param.addElement(propSet);
		try {
			String source = "event.vrts.dom.object.*.object.delete";
		    m_parent.notifyToClients(source, object,param);
		} catch (Exception e) {
			if(m_logger.isLoggable(Level.SEVERE))
		        m_logger.log(Level.SEVERE,"Unable to Notify Clients on object delete",e);
		}

		return;
	}

	public CIObject deleteGroupNode(UnicodeString groupName) throws XError
	{
		CIObject groupNode = null;

		if(groupName == null)
		{
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Invalid argument while creating group node.");
			throw new XError(-805306370, false);
		}

		// An unknown group name yields its own error code.
		groupNode = getGroupNode(groupName);
		if(groupNode == null)
		{
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Group: "+groupName+"is already created.");
			throw new XError(-805371803, false);
		}

		try
		{
	
			// Removal needs the NONPERSISTENT_GROUP bit and at least one CLIENT_ONLY_OBJECT bit.
			// Unlike deleteObject, a partial client-only mask is enough here: flags 0x01200000
			// passes.
			if(((groupNode.getFlags() & Repository.NONPERSISTENT_GROUP) == 0) ||
			   ((groupNode.getFlags() & Repository.CLIENT_ONLY_OBJECT) == 0))
			{
				throw new XError(-805371804, false);
			}
		
			PropertySet propSet = groupNode.getProperties();
			delete(groupNode);
	
			// Notify Client on object delete
			Vector params = new Vector(1);
			params.addElement(propSet);
			String source = "event.vrts.dom.object.*.object.delete";
			m_parent.notifyToClients(source,groupNode,params);

			return groupNode;
		}
		catch(Exception e)
		{
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING," Exception ",e);			
			// Every exception in the block, the flag XError above included, is rethrown under one
			// code with the cause chained.
			throw new XError(-805371804, false, e);
		}
	}

	/*
	 * Checks whether the type object called typeName exists. 
	 * @param typeName -- name of the type object
	 * returns boolean -- result of the operation
	 *
	 */
	public boolean existsTypeObject( String typeName ) {
		// Plain key check. Types created on the fly by insert(CIObject) count as existing too.
		return m_hashedTypeObjects.containsKey( typeName );
	}

	/*
	 * Method to get TypeObject
	 * @param type  the type of the type object
	 * @return TypeObject on success, null otherwise
	 */
	public TypeObject getTypeObject( String type ) {
		// Returns null for an unregistered type name.
		TypeObject typeDefn = ( TypeObject )m_hashedTypeObjects.get( type );
		return typeDefn;
	}

	/*
	 * gets the TypeObjects as a Vector.
	 */
	public Vector getTypeObjects() {
		// Snapshot of the registered TypeObjects, sized to the current count. marshall writes it
		// out under Types.
		Vector typeObjectList = new Vector( m_hashedTypeObjects.size() );
		Enumeration typeObjects = m_hashedTypeObjects.elements();
		while ( typeObjects.hasMoreElements() ) {
			Object typeObject = typeObjects.nextElement();
			typeObjectList.addElement( typeObject );
		}
		return typeObjectList;
	}    
    
    /*
     * Checks if typeToCheck  is  type. 
     * @param typeToCheck the type that we want to check
     * @param type  type 
     * @return    boolean true or false
     */
    public boolean typeIsA( String typeToCheck, String type ) {
		// Both names have to be registered. Identical names match without consulting the
		// hierarchy; otherwise the TypeObject's isA decides. A null or unknown name gives false.
		if(( typeToCheck != null ) && ( type != null ))  {	
	    	TypeObject typeObjectToCheck = ( TypeObject )m_hashedTypeObjects.get( typeToCheck );
	    	TypeObject typeObject = ( TypeObject )m_hashedTypeObjects.get( type );
	    	
	    	if(( typeObjectToCheck != null ) && ( typeObject != null )) {
				if (typeToCheck.equals(type)) {
		    		return true;
				} else {
		    		return typeObjectToCheck.isA( typeObject );
				}
	    	} 
	    	else {
				return false;
	    	}
		} else {
	    	return false;
		}
    }


	public boolean objectIsA( IData data, String type )	{
		if( (data != null ) && ( type != null ))	{
			// Delegates to typeIsA using the object's own type name, so an object of an
			// unregistered type never matches.
			String typeToCheck = data.getType();
			return typeIsA( typeToCheck, type );
		}
		else{
			return false;
		}
	}

	/* 
	 * inserts a TypeObject in the Repository
	 */
	public void insert( TypeObject typeObject ) {
		if( typeObject == null ) {
			return;
		}
		
		String name = typeObject.getTypeName();

		// An existing TypeObject with the same name wins and the argument is dropped. The kept
		// instance then has its parent and supertype links refreshed.
		TypeObject oldType = ( TypeObject )m_hashedTypeObjects.get( name );

		if(oldType != null) {
			typeObject = oldType;
		}
		
        /* Maintain the back pointer to the database */
        typeObject.setParentDatabase(m_parent);

		/* Support for inheritance */
        Vector superTypes = typeObject.getSuperTypeNames();
        if( superTypes != null ) {
            typeObject.setSuperTypeObjects(getTypeObjects( superTypes ));
            typeObject.buildHierarchy();
        }
	   
	   	String typeName = typeObject.getTypeName();
		m_hashedTypeObjects.put( typeName, typeObject );
		if (m_logger.isLoggable(Level.FINE)) {
			m_logger.log(Level.FINE,"Stored Type Object into the repository: "+typeName);
			m_logger.log(Level.FINE,"repository: "+typeObject.getParentDatabase().toString());
		}
	}

	/* 
	 * inserts a TypeObject in the Repository
	 */
	void insertTypeNoHierarchy( TypeObject typeObject ) {
		
	   	// Stores the type as given, replacing any entry with the same name, and sets no parent
	   	// database or supertype links.
	   	String typeName = typeObject.getTypeName();
		m_hashedTypeObjects.put( typeName, typeObject );
		if (m_logger.isLoggable(Level.FINE)) {
			m_logger.log(Level.FINE,"Stored Type Object into the repository without hierarchy: "+typeName);
		}
	}

	/*
	 * deletes a TypeObject in the Repository
	 */
	public void delete( TypeObject typeObject ) {
		if( typeObject == null ) {
			return;
		}

	   /* Support for inheritance */
	   typeObject.breakHierarchy();

		String name = typeObject.getTypeName();
		m_hashedTypeObjects.remove( name );

		if (m_logger.isLoggable(Level.INFO))
			m_logger.log(Level.INFO,"Deleted Type Object from the repository: "+name);
	}

	/*
	 * insert a source object into the Repository
	 *
	 */
	public void insertReparseObject( VxObjID sourceId, IData targetObject )
	{
		// Stores the target object under the source's id, so lookups by sourceId return the
		// target.
		m_hashedObjectsOnId.put( sourceId, targetObject );
	}

	/*
	 * Inserts the reference to the source container into the Repository
	 *
	 */
	public void insertReparseObjectReference( IContainer sourceContainer,
												VxObjID sourceId,
												VxObjID targetId )
	{
		// Keyed by target id. When the target is later deleted or evicted, this reference's
		// deleteReference is called with the parent database and that id.
		ReparseObjectReference ror = new ReparseObjectReference( sourceContainer,
																	sourceId );
		m_reparseObjectReferenceTable.put( targetId, ror );
	}

	/*
	 * returns the ReparsePointReferenceTable
	 *
	 */
	public Map getReparseObjectReferenceTable()
	{
		// Returns the table itself, so callers see later changes.
		return m_reparseObjectReferenceTable;
	}

	/*
	 * inserts a CIObject into the Repository
	 */
	public void insert(CIObject data) {
		if(data == null) {
			return;
		}
		
   		String type = data.getType();
	
		TypeObject typeObject = ( TypeObject )m_hashedTypeObjects.get( type );

		// Check if the old Object with the same id exist in Repository

		CIObject oldObject = (CIObject)m_hashedObjectsOnId.get(data.getId());
		if( oldObject != null ) {
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Object is already available. Hence new reference will be merged with old reference. This will not replace the older IData reference.");
       		oldObject.merge(data);
			return;
		}

		data.setParentContainer(m_parent);

		if(typeObject == null) {
			// An unregistered type gets a bare TypeObject, so the object still has a bucket that
			// getObjects and delete can find.
			typeObject = new TypeObject(type);
			typeObject.setParentDatabase(m_parent);
			// primitive type objects is not in the repository
			m_hashedTypeObjects.put(type, typeObject);
		}
		
		if(typeObject != null) {
			typeObject.insert(data);
		}

		m_hashedObjectsOnId.put(data.getId(), data);

		m_objectRefVector.addElement(data);
		
		// Remove-then-add keeps each group node once and moves a reinserted one to the end.
		if(data.isGroupNode())
		{
			if(m_groupNodes.contains(data))
				m_groupNodes.removeElement(data);

			m_groupNodes.addElement(data);
		}
		
		// Only objects with all seven client-only bits join the list that the interface and query
		// searches use.
		if((data.getFlags() & Repository.CLIENT_ONLY_OBJECT) == Repository.CLIENT_ONLY_OBJECT)
			m_clientSideObjects.addElement(data);

		/* Update objects being accessed table */
		m_parent.updateObjectAccessStatus(data);

		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Stored Object into the repository: "+
                type+" Id: "+data.getId());

		// A VRTS_Type object describes a type, so a TypeObject built from it is registered too. If
		// that name is already registered, insert(TypeObject) keeps the older one.
		if(type.equals("VRTS_Type")) {
            /* We have an object of type Type */
			TypeObject typeO = new TypeObject(data);
            insert(typeO);
        }
	}

	/*
	 * deletes a CIObject from the Repository
	 */
	public void delete( CIObject data ) {
		if( data == null ) {
			return;
		}
	
	   	// Undoes insert table by table. It sends no notification itself, so deleteObject and
	   	// deleteGroupNode notify afterwards.
	   	String type = data.getType();	
		TypeObject typeObject = ( TypeObject )m_hashedTypeObjects.get( type );

		if( typeObject != null ) {
			typeObject.delete( data );
		}
	
		m_hashedObjectsOnId.remove( data.getId() );
	
		ReparseObjectReference ror = ( ReparseObjectReference )
			m_reparseObjectReferenceTable.get( data.getId() );

		if ( ror != null ) {
			ror.deleteReference( m_parent, data.getId() );
			m_reparseObjectReferenceTable.remove( data.getId() );
		}

		m_objectRefVector.remove( data );

        // Links are broken first, and then the child and parent lists are replaced with empty
        // ones.
        data.breakChildRelationship();
        if (m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE,"Removed the children links");
        data.breakParentRelationship();        
        if (m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE,"Removed the parent links");
        
		data.replaceChildren(new Vector(1));
		data.replaceParents(new Vector(1));

		if(data.isGroupNode())
			if(m_groupNodes.contains(data))
			{
				m_groupNodes.removeElement(data);
			}

		if((data.getFlags() & Repository.CLIENT_ONLY_OBJECT) == Repository.CLIENT_ONLY_OBJECT)
			m_clientSideObjects.removeElement(data);

			
		if (m_logger.isLoggable(Level.INFO))
			m_logger.log(Level.INFO,"Deleted Object from the repository: "+
				type+" Id: "+data.getId());

    	return;
	}


	/*
	 * Internal method for deleting a CIObject from the Repository
	 */
	protected boolean delete(VxObjID objId) {
		
		// Returns false for a null or unknown id. Otherwise it removes the id and reparse entries
		// and asks each TypeObject in turn to delete the id, stopping at the first that reports
		// success. m_objectRefVector and the group node and client-only lists are left as they
		// are.
		if(objId == null) {
			return false;
		}

		if(m_hashedObjectsOnId.remove(objId) == null) {
			return false;
		}

		ReparseObjectReference ror = ( ReparseObjectReference )
			m_reparseObjectReferenceTable.get(objId);
		if ( ror != null ) {
			ror.deleteReference( m_parent, objId );
			m_reparseObjectReferenceTable.remove(objId);
		}			
		Enumeration typeObjects = m_hashedTypeObjects.elements();
		while ( typeObjects.hasMoreElements() ) {
			TypeObject type = ( TypeObject )typeObjects.nextElement();
			if ( type.delete( objId  ) ){
				break;
			}
		}		
		return true;
	}


	/*
	 * Internal method for deleting a CIObject from the Repository
	 */
	protected void deleteEx( CIObject data ) {
		if( data == null ) {
			return;
		}
	
	   	// Acts only when the object's type is registered; an unregistered type makes this a no-op,
	   	// unlike delete(CIObject). It notifies clients itself, passing the property set it
	   	// captured first.
	   	String type = data.getType();	
		TypeObject typeObject = ( TypeObject )m_hashedTypeObjects.get( type );

		if( typeObject != null ) {
			PropertySet propSet = data.getProperties();
			typeObject.delete( data );
			m_hashedObjectsOnId.remove( data.getId() );
			ReparseObjectReference ror = ( ReparseObjectReference )
				m_reparseObjectReferenceTable.get( data.getId() );
			if ( ror != null ) {
				ror.deleteReference( m_parent, data.getId() );
				m_reparseObjectReferenceTable.remove( data.getId() );
			}
			m_objectRefVector.remove( data );

			if(data.isGroupNode())
				if(m_groupNodes.contains(data))
					m_groupNodes.removeElement(data);

			if((data.getFlags() & Repository.CLIENT_ONLY_OBJECT) == Repository.CLIENT_ONLY_OBJECT)
				m_clientSideObjects.removeElement(data);

			if (m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO,"Deleted Object from the repository: "+
					type+" Id: "+data.getId());

			try {
				// Notify Client on object delete
				Vector params = new Vector(1);
				params.addElement(propSet);
				String source = "event.vrts.dom.object.*.object.delete";
				m_parent.notifyToClients(source,data,params);
			}
			catch (Exception e) {
				if(m_logger.isLoggable(Level.SEVERE))
					m_logger.log(Level.SEVERE,"Unable to notify Clients on object delete",e);
			}
		}
	}



	/*
	 * returns the number of objects in the Repository
	 */
	public int getObjectCount() {
		// Counts id table entries, which can include objects marked deleted that existsObject or
		// getExistingObject have not evicted yet.
		return m_hashedObjectsOnId.size();
	}


	/*
	 * Called when insertion of provider is required
	 * @param Provider the instance that has to be inserted into the Repository
	 */
	public void insert( Provider provider ) {
		if( provider == null ) {
			return;
		}
		// Remove-then-add keeps one copy per equals and moves it to the end. Unlike addProvider,
		// this does not set the parent container.
		m_providers.remove( provider );
		m_providers.add( provider );
	}


	/*
	 * Called when deletion of provider is required
	 * @param Provider the instance that has to be deleted from the Repository
	 */
	public void delete( Provider provider ) {
		if( provider == null ) {
			return;
		}
		m_providers.remove( provider );
	}


    
	/*
	 *Called when an object is no longer used by the VEA Console.
	 *The object is removed from the Object References.
	 */
	public void purge( CIObject data ) {
		if( data == null ) {
			return;
		}
		
    	// Drops the object only from the reference list. getObject, existsObject and getObjects
    	// still find it afterwards.
    	m_objectRefVector.remove( data );
    	if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Purged Object from the repository: "+
			        data.getId());
		return;
	}

	/*
	 * Method to check for the existence of a CIObject with
     * the given object Id.
     * @param objid the object Id of the object to be checked 
	 */
	public boolean existsObject( VxObjID objid ) {

		// An absent id or a null value gives false. An object marked deleted is evicted from the
		// id table and its reparse reference cleared, then reported as false; its TypeObject
		// bucket and the other lists are left as they are.
		CIObject obj = ( CIObject )m_hashedObjectsOnId.get( objid );
		
		if( !m_hashedObjectsOnId.containsKey( objid ) || ( obj == null )) {
			return false;
		} else {
			if(obj.isDeleted()) {
			    m_hashedObjectsOnId.remove( objid );
			    ReparseObjectReference ror = ( ReparseObjectReference )
				m_reparseObjectReferenceTable.get( objid );
			    if ( ror != null ) {
				ror.deleteReference( m_parent, objid );
				m_reparseObjectReferenceTable.remove( objid );
			    }
			    return false;
			}
		}
        return true;
    }

	/*
	 * Method to check whether objects of given
     * type have been retrieved from the Database
     * @param type the type of the object
	 *
	 */
	public boolean existsObject( String type ) {
		
		// Reports whether the type's objects were pre-fetched, not whether any objects exist. An
		// unknown type gives false.
		TypeObject typeObject = ( TypeObject )m_hashedTypeObjects.get( type );
		
		if( typeObject == null ) {
			if(m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO,"Objects of type: "+
					type+" are not available.");	
			return false;
		}
		return typeObject.isPreFetched();
	}

	/*
	 * Method to set a flag indicating if the list
     * of objects of a particular type has already
     * been retrieved from the Database
     * @param type the type of the object
	 *
	 */
	protected void setPreFetched(String type) {
		
		// Does nothing for an unknown type, so the type has to be inserted first.
		TypeObject typeObject = ( TypeObject )m_hashedTypeObjects.get( type );
		
		if( typeObject == null ) {
			return;
		}
		
		typeObject.setPreFetched();
        
	}

    	
	/*
	 * Method to retrieve an object with the
     * given object Id 
     * @param objId the object Id of the object to be checked
     * @return IData object with the specified object Id
	 *
	 */
	public IData getObject( VxObjID objId ) {
		
		// Plain lookup with no eviction of deleted objects, unlike getExistingObject.
		if( objId == null ) {
			return null;
		}
		
		return (IData)m_hashedObjectsOnId.get( objId );
	}

	/*
	 * @param objId the object Id of the object to be checked
     * @return IData object with the specified object Id
	 *
	 */
	IData getExistingObject( VxObjID objId ) {
		// Same eviction as existsObject, but returns the object itself or null.
		CIObject obj = ( CIObject )m_hashedObjectsOnId.get( objId );		
		if( !m_hashedObjectsOnId.containsKey( objId ) || ( obj == null ) ){
			return null;
		} else {
			if(obj.isDeleted()) {
			    m_hashedObjectsOnId.remove( objId );
			    ReparseObjectReference ror = ( ReparseObjectReference )
					m_reparseObjectReferenceTable.get( objId );
			    if ( ror != null ) {
					ror.deleteReference( m_parent, objId );
					m_reparseObjectReferenceTable.remove( objId );
			    }
			    return null;
			}
		}		
		return obj;
	}


	/*
	 * returns a Vector of objects for the entered object type.
	 */
	public Vector getObjects( String type ) {
		
		// Returns null, not an empty Vector, for an unknown type; otherwise whatever list the
		// TypeObject holds.
		TypeObject typeObject = getTypeObject( type );
		
		if( typeObject != null ) {
			Vector objectList = typeObject.getObjects();
			return objectList;
		}
		return null;
	}


	public Vector getObjectsByInterface(GUID interfaceid, String type) {

		Vector objectsToReturn = new Vector();

		// Only client-only objects are searched: each has to satisfy isA(type) and list
		// interfaceid among its queried interfaces.
		Enumeration enumeration = m_clientSideObjects.elements();
		while(enumeration.hasMoreElements())
		{
			CIObject object = (CIObject)enumeration.nextElement();

			if(object.isA(type) == false)
				continue;

			Vector interfaces = object.queryInterfaces();
			if(interfaces.contains(interfaceid))
				objectsToReturn.addElement(object);
		}

		return objectsToReturn;
	}

	public Vector getObjectsByQuery(UnicodeString query) throws XError {

		// The query has to be exactly seven whitespace-separated tokens, SELECT FROM type WHERE
		// property EQ value, for example "SELECT FROM SomeType WHERE Name EQ abc". A value
		// therefore cannot contain spaces.
		String queryString = query.toString();
		StringTokenizer tokenizer = new StringTokenizer(queryString);
		if(tokenizer.countTokens() != 7)
			throw new XError(-805306370, false);

		String token = tokenizer.nextToken();
		if(token.equals("SELECT") == false)
			throw new XError(-805306370, false);
		token = tokenizer.nextToken();

		if(token.equals("FROM") == false)
			throw new XError(-805306370, false);

		String type = tokenizer.nextToken();
		token = tokenizer.nextToken();
		if(token.equals("WHERE") == false)
			throw new XError(-805306370, false);

		String propertyName = tokenizer.nextToken();
		token = tokenizer.nextToken();
		if(token.equals("EQ") == false)
			throw new XError(-805306370, false);

		String propertyValue = tokenizer.nextToken();

		if(existsTypeObject(type) == false)
			throw new XError(-805371789, false);

		TypeObject typeObject = getTypeObject(type);
		PropertySet propset = typeObject.getProperties();
		Property property = propset.getProperty(propertyName);
		if(property == null)
			throw new XError(-805371788, false);

		// The value text is converted into a Property of the type that the type template declares
		// for that name, so the comparison below uses typed values. A value that cannot be
		// converted gives the same code as a malformed query.
		int propertyType = property.getPropertyType();
		try
		{
			property = PropertyTypeFactory.createProperty(propertyType, propertyName, propertyValue);
		}
		catch (Exception e)
		{
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Exception ",e);
			throw new XError(-805306370, false);
		}

		Vector objectsToReturn = new Vector();

		// Only client-only objects of the type or its subtypes are compared.
		Enumeration enumeration = m_clientSideObjects.elements();
		while(enumeration.hasMoreElements())
		{
			CIObject object = (CIObject)enumeration.nextElement();

			if(object.isA(type) == false)
				continue;

			Property prop = object.getProperty(propertyName);
			if(prop.getValue().equals(property.getValue()))
				objectsToReturn.addElement(object);
		}

		return objectsToReturn;
	}

	/*
	 * returns a provider with the input name.
	 */
	public Provider getProviderByName( String name ) {
	
		if ( name == null ) {
			return null;
		}
		// Linear search in list order; the first provider whose name equals the argument is
		// returned.
		Enumeration enumProviders = m_providers.elements();
		while( enumProviders.hasMoreElements() ) {
			Provider provider = ( Provider )enumProviders.nextElement();
			if( provider.getName().equals( name ) ) {
				return provider;
			}
		}
		return null;
	}


	/*
	 * returns a provider with the input Id.
	 */
	public Provider getProviderById( Object id ) {
	
		if ( id == null ) {
			return null;
		}
		// Linear search comparing each provider's id with equals; createObject uses this to
		// confirm that a provider is registered.
		Enumeration enumProviders = m_providers.elements();
		while( enumProviders.hasMoreElements() ) {
			Provider provider = ( Provider )enumProviders.nextElement();
			if( provider.getId().equals( id ) ) {
				return provider;	
			}
		}
		return null;
	}


	/*
	 * inserts a list of providers into the Repository
	 */
	public void addProviders(Vector providers) {
		
    	// Sets each provider's parent and appends it without checking for duplicates.
    	Enumeration enumProviders = providers.elements();
    	while(enumProviders.hasMoreElements()) {
    		Provider provider = (Provider) enumProviders.nextElement();
    		provider.setParentContainer(m_parent);
        	m_providers.add(provider);
    	}
	}

	/*
	 * gets Providers in the Repository
	 */
	public Vector getProviders() {
		// Returns the list itself, so changes made by the caller affect this repository.
		return m_providers;
	}


	/*
	 * inserts a Provider into the Repository 
	 */
	public void addProvider(Provider provider) {
		
		if(provider != null) {
			provider.setParentContainer(m_parent);
			m_providers.addElement(provider);
		}		
	}


	/*
	 * removes a provider 
	 */
	public void removeProvider( Provider provider ) {
	
		if ( provider != null ) {
			m_providers.removeElement( provider );
		}
	}


	/*
	 * Converts a flattened PropertySet to the Repository
	 *
	 */
	public void unmarshall( PropertySet propset ) throws DataMarshallException  {
	
		// Both Types and Objects are read before anything is inserted, so a missing one leaves the
		// repository unchanged.
		Property dataprop = propset.getProperty( "Types" );
		if( dataprop == null ) {
		 	throw new DataMarshallException( "Failed to get type objects." );
		}
		Vector typeObjects = ( Vector )dataprop.getValue();
		int numTypeObjects = typeObjects.size();
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Number of type objects: " + numTypeObjects );

		dataprop = propset.getProperty( "Objects" );
		if( dataprop == null ) {
		 	throw new DataMarshallException( "Failed to get objects." );
		}
		Vector objects =  ( Vector )dataprop.getValue();
		int numObjects = objects.size();
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Number of objects: " + numObjects );

		// Types go in first so that each object's insert finds its TypeObject bucket. A type
		// listed before its supertypes misses those links, as described at insert(TypeObject).
		Enumeration enumTypeObjects = typeObjects.elements();
		while( enumTypeObjects.hasMoreElements() ) {
			TypeObject typeObject = (TypeObject ) enumTypeObjects.nextElement();
			insert( typeObject ); // Internally maintains the heirarchy for the type objects
			typeObject.setPreFetched();
		}
								
		Enumeration enumObjects = objects.elements();
		while( enumObjects.hasMoreElements() ) {
			CIObject dataObject = ( CIObject )enumObjects.nextElement();
			insert( dataObject ); // Internally inserts into type objects
		}

		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Un-marshalled repository object.");
	}


	/*
	 * Converts the Repository to a flattened PropertySet
	 *
	 */
	public void marshall( PropertySet propset ) throws DataMarshallException  {
        
		try {
			// Writes snapshots of all objects and type objects under the names unmarshall reads.
			// Any failure is logged and rethrown as DataMarshallException.
			Vector objects = getAllObjects();
			Vector types = getTypeObjects();    
			propset.insert( new Property( 15, 0,
			"Types", types ), false);
			propset.insert( new Property( 12, 0,
			"Objects", objects ), false);
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Marshalled repository object.");
		}
		catch ( Exception e ) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE,"exception ",e);
			throw new DataMarshallException( "Failed to marshall Repository object." );
		}
	}


	/*
	 * method to get an object given the id
	 *
	 */
	public IData checkIfObjectIdExists( VxObjID objId ) {
	
		// Returns whatever the table holds for the id, without evicting objects marked deleted.
		if ( m_hashedObjectsOnId.containsKey( objId )) {
            return ( CIObject )m_hashedObjectsOnId.get( objId );
		} else {
			return null;
		}
	}

	/*
	 * method to determine if an object exists given the id
	 *
	 */
	public boolean objectIdExists( VxObjID id ) {
		// True for any stored id, even one whose object is marked deleted; existsObject is the
		// check that evicts.
		return m_hashedObjectsOnId.containsKey( id );
	}
    
	// Java 2 ClassForName
    static Class classForName(String className) {
		try {            
        	// Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup
        	// can sit inside the inline expressions in createGroupNode and createObject, where any
        	// Throwable is caught.
        	return Class.forName(className);
       	}
       	catch(ClassNotFoundException e) {
       		throw new NoClassDefFoundError(e.getMessage());
       	}
    }
}
