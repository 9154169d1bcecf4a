package vrts.ob.ci.dom;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Clock;
import vrts.ob.ci.utils.Lock;
import vrts.ob.ci.utils.QueueNode;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * CIObject represents a general object in the database. It is a <code>Composite Pattern</code>. CIObject provides 
 * several methods for parents, children, interfaces, in addition to providing various utility methods. 
 *
 */

public abstract class CIObject implements IData
{
	
	/**
	 * indicates that the object is valid, i.e. no invalidation bits are set.
	 */
    protected static final long VALID = 0x00000000L;
	
	/**
	 * indicates that the object is currently being refreshed to reflect the changes made on the server.
	 */    
    final static long IN_PROGRESS_FLAG = 0xFFFFFFFF80000000L; 
	
	/**
	 *	Stores the thread context from which this object is refreshed.
	 */
    private Thread m_threadContext;

    /**
	 * Bit used to indicate that objects were added when we are posted as reader.
	 */
    public static final long OBJECT_ADD = 0x0000000000000001L;
    
    /**
	 * Bit used to indicate that objects were deleted when we are posted as reader.
	 */
    public static final long OBJECT_DELETE = 0x0000000000000002L;

    /**
	 * Bit used to indicate that properties of the object on which we are registered as reader are modified on the server.
	 */
    public static final long OBJECT_DATA_CHANGE = 0x0000000000000004L;

    /**
	 * Bit used to indicate that parents of the object on which we are registered as reader are modified on the server.
	 */
    public static final long OBJECT_PARENT_CHANGE = 0x0000000000000008L;
    
    /**
	 * Bit used to indicate that children of the object on which we are registered as reader are modified on the server.
	 */
    public static final long OBJECT_CHILD_CHANGE = 0x0000000000000010L;

    /**
	 * Bit used to indicate that interfaces of the object on which we are registered as reader are modified on the server.
	 */
    public static final long OBJECT_INTERFACE_CHANGE = 0x0000000000000020L;

    /**
	 * Bit used to indicate that flags of the object on which we are registered as reader are modified on the server.
	 */
    public static final long OBJECT_FLAG_CHANGE = 0x0000000000000040L;

    /**
	 * Bit used to indicate that an unknown change has taken place to the object on which we are registered as reader is modified on the server.
	 */
    public static final long OBJECT_UNKNOWN_CHANGE = 0x0000000000000080L;
    
    /**
	 * Database that this object is stored in.
	 */
    private Database m_parent;
    
    /**
	 * vector of interfaces of the type that this object belongs to.
	 */
    protected Vector m_typeInterfaceVec;
    
    /**
	 * flags for this object. These flags are updated by the Type Object Specific Operations on Server Side.
	 */
    private Uint32 m_flags;
     
    /**
    The name of the class or type that this object represents
    */
    private String m_type;
   
    /**
    * The Object identifier uniquely identifying this object in the domain
    */
    private VxObjID m_id;
    
    /** 
     * The properties of this object.
     */
    private PropertySet m_propertySet;
    
    /** 
     * The update related interfaces of this object.
     */
    protected Vector m_interfaces;
    
    /** 
     * This vector is used in two different ways.
     * 1. If this is a group node, this vector is used to store the contained object types.
     * 2. If we dont have group node, this vector stays empty.
     */
    private Vector m_contained;
    
    /** 
     * Boolean to indicate that this object has been deleted from everywhere.
     */
    private boolean m_deleted;
    
    /** 
     * Object to act as Lock on boolean variable.
     */
    private Object m_deleted_Lock = new Object();
    	
	/**
	 * Timestamp indicating when the object was created
	 */
	private long m_timeStamp;
	
	/**
	 * Indicates this entry shall be removed from the Queue
	 */
	private QueueNode m_queueEntryObject;
	
	/**
	 * ValidationFlag shall be either <code>Fetch_All</code> or fetch a particular
	 * data of the object from the server.
	 */
    protected long m_validationFlag; 
	
	/**
	 * This prevents more than one validate thread attempting to refresh the
	 * object.
	 */
    protected Boolean m_isInProgress;
    
    /**
	 * Lock guarding the in-progress flag.
	 */
    protected Object m_isInProgress_Lock = new Object();
    
    /** 
     * Given to Logging FrameWork to Log on Console or a File.
     */
    private static Logger m_logger;
    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();         
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
    }
    
	/**
    * This is used to initialize an actual implementation of a
    * ROOT entity of the Hierarchical CI Database.
    */
    public final static VxObjID m_nullObjectID = new VxObjID();

    	
 	/**
     * Default constructor for CIObject.
     */
       
    public CIObject()
    {
    	// Every constructor starts with the shared null id and an empty validation state; the real
    	// id is assigned later through setID.
    	m_type = "";
		m_flags = new Uint32();
		m_id = m_nullObjectID;
		m_propertySet = new PropertySet();
		m_interfaces = new Vector();
		m_contained = new Vector();
		m_deleted = false;
		m_timeStamp = Clock.getTime();
		m_validationFlag = VALID;
		m_isInProgress = false;
	}
    
	/**
	* Constructor for CIObject. 
	* @param parentDb Database where the object is stored. 
    * @param type Type name using SimpleString semantics.
	* @param flags Flags for the entity.
	*/
	public CIObject( Database parentDb,
                     SimpleString type,
                     Uint32 flags)
	{
		m_parent = parentDb;
		m_type = type.toString();
		m_flags = flags;
		m_id = m_nullObjectID;
		m_propertySet = new PropertySet();
		m_interfaces = new Vector();
		m_contained = new Vector();
		m_deleted = false;
		m_timeStamp = Clock.getTime();
		m_validationFlag = VALID;
		m_isInProgress = false; 
	}
	
	/**
	 * Constructor for CIObject. 
	 * @param parentDb Database where the object is stored. 
	 * @param type Type name using string form.
	 * @param flags Flags for the entity.
	 */
	public CIObject( Database parentDb,
					 String type,
					 long flags)
	{
		m_parent = parentDb;
		m_type = type;
		m_flags = new Uint32(flags);
		m_id = m_nullObjectID;
		m_propertySet = new PropertySet();
		m_interfaces = new Vector();
		m_contained = new Vector();
		m_deleted = false;
		m_timeStamp = Clock.getTime();
		m_validationFlag = VALID;
		m_isInProgress = false;
	}
	/**
	 * Another constructor.
	 * @param parentDb Database where object is stored.
	 */
	public CIObject( Database parentDb)
	{
		// This constructor sets up default fields through this() and then attaches the database.
		// Most methods dereference m_parent, so the no-argument constructor leaves the object
		// unusable until setParentContainer is called.
		this();
		m_parent = parentDb;
		m_deleted = false;
		m_validationFlag = VALID; //Default case
		m_isInProgress = false; 

	}
	protected void setType(String type)
	{
		m_type = type;
	}

	/**
	* Return the entity's type name as a String.
	* @return String
	*/
	public String getType()
	{
		return(m_type);
	}
	
	/**
	 * Set the Object flags 
	 * @param flags
	 */
	protected void setFlags (long flags)
	{
	    m_flags = new Uint32(flags);
	    
	}
	
	/**
	 * Set the Object flags 
	 * @param flags
	 */
	protected void setFlags (Uint32 flags)
	{
	    m_flags = flags;
	    
	}
	
	/**
	* Get the entity's flags.
	* @return long
	*/
	public long getFlags()
	{
	    Lock lockObj =  m_parent.getLockObject();         
	    lockObj._dbLock();
	    	    
	    if(m_parent.isInValid()) {	       	        
        	if(m_logger.isLoggable(Level.WARNING))
        	m_logger.log(Level.WARNING,"getFlags() :Object has been deleted.");         
        	
		    // releasing the db lock 
		    lockObj._dbUnLock();
        	return 0;      	     
	    }
	    
	    // Only a pending OBJECT_FLAG_CHANGE forces validation before flags are read. If the
	    // database is invalid, the method returns 0 rather than throwing.
	    if((m_validationFlag!= VALID ) && ((m_validationFlag & OBJECT_FLAG_CHANGE)==OBJECT_FLAG_CHANGE) ){
	    
			try	{		  
				_validate();
			}catch(XError err)	{
				if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"getFlags(): Object may be stale.Could not re-fetch the object from the server." +err);
			}
	    }
	    
		// releasing the db lock 
		lockObj._dbUnLock();
		return (m_flags.longValue());
	}
	
	/**
	* Get the entity's flags. 
	* GROUP_NODE: Used to get the Flag Value of the Object from the memory
	* @return long
	*/
	public long _getFlags()
	{
	    Lock lockObj =  m_parent.getLockObject();         
	    lockObj._dbLock();
	    	    
	    if(m_parent.isInValid()) {	       	        
        	if(m_logger.isLoggable(Level.WARNING))
        	m_logger.log(Level.WARNING,"getFlags() :Object has been deleted.");  
        	
		    // releasing the db lock 
		    lockObj._dbUnLock();
        	return 0;      	     
	    }
		// releasing the db lock 
		lockObj._dbUnLock();
		return (m_flags.longValue());
	}
	
	protected void setID(VxObjID id)
	{
		m_id = id;
	}

	/**
	 * Get the entity's id which uniquely identifies this object in the domain
	 * @return VxObjID object representing the Unique identifier of this <code>CIObject</code> 
	 */
	public VxObjID getId()
	{
	    return(m_id);
	}
	
	 
    /**
     * Set the <code>Property</code>
     * @param property property to set.
     * @throws XError XError object with following error constants:
     * <li>ERR_CI_DELETED_OBJECT</li>
     * <li>ERR_INVALID_PARAMETER</li>
     * <li>ERR_INVALID_DATA_TYPE</li>
     */
    public void setProperty(Property property)
    throws XError
    {
			// isDeleted is checked before the lock, then m_parent.isInValid() inside it; these are
			// two separate signals that both lead to the same deleted-object error.
			if(isDeleted()) {
				throw new XError(-805371791, false);
			}                  
			if(property==null) {
				throw new XError(-805306370, false);
			}
			
			/*
			Here, if the user tries to add a property with
			the name "Name" or "State" and the property type passed does
			not match the expected type, an XError ERR_INVALID_DATA_TYPE is thrown.
			*/
	      
			if(property.getKey().equals("Name")) {	        
				/* the property name "Name" must have property type 7 */
				if(property.getPropertyType()!=7) {
					throw new XError(-805371824, false);
				}	   		        
			}
	  		
	  			
			if(property.getKey().equals("State")) {    	  
				/* the property name "State" must have property type 3 */
				if(property.getPropertyType()!=3) {
					throw new XError(-805371824, false);
				}	   	    		  		    
			}		
			
			Lock lockObj =  m_parent.getLockObject();         
			lockObj._dbLock();
	    	    
			if(m_parent.isInValid()) {	       	        
		    	if(m_logger.isLoggable(Level.WARNING))				
		    		m_logger.log(Level.WARNING,"Object is deleted. Cannot set property.");
		    	lockObj._dbUnLock();
		    	throw new XError(-805371791, false);          
			}
			
			// Every early exit releases the database lock by hand; any new throw between _dbLock
			// and _dbUnLock has to do the same.
			try {
				m_propertySet.merge(property);
			}
			catch(XError error) {
				// releasing the db lock
				lockObj._dbUnLock();
				throw error;
			}
		        
			// releasing the db lock 
			lockObj._dbUnLock();
    }
    
    /**
     * Set the <code>PropertySet</code>. Uses the <code>PropertySet.merge()</code> to do the property set.
     * @param propertySet propertySet to set.
     * @throws XError XError object with following error constants:
     * <li>ERR_CI_DELETED_OBJECT</li>
     * <li>ERR_INVALID_PARAMETER</li>
     * <li>ERR_INVALID_DATA_TYPE</li>
     */
    public void setProperties(PropertySet propertySet)
	throws XError
    {
			if(isDeleted()) {
				throw new XError(-805371791, false);
			}      
			
			if(propertySet==null){        
				throw new XError(-805306370, false);
			}
							
			Lock lockObj =  m_parent.getLockObject();         
			lockObj._dbLock();
	    	    
			if(m_parent.isInValid()) {	       	        
		    	if(m_logger.isLoggable(Level.WARNING))
		    		m_logger.log(Level.WARNING,"setProperties() :Object has been deleted.");        
		    	lockObj._dbUnLock();
		    	throw new XError(-805371791, false);             
			}
		
			try {
				m_propertySet.merge(propertySet);
			}
			catch(XError error) {
				// releasing the db lock 
				lockObj._dbUnLock(); 
				throw error;
			}
			// releasing the db lock
			lockObj._dbUnLock();
    }
    
    /**
     * Simply replaces the existing PropertySet with the parameter passed in.
     * @param propertySet the <code>PropertySet</code> to replace.
     */
    protected synchronized void replaceProperties(PropertySet propertySet)
    {
    	// Directly replace the current
        // Propset with the new one
        // irrespective of it's type.
        m_propertySet = null;
        m_propertySet = propertySet;
    }
    /**
     * Merges the properties of this <code>PropertySet</code> with the properties of the Propertyset passed  in.
     * @param propSet the <code>PropertySet</code> to Merge.
     * @throws XError with error constants
     * <li>ERR_INVALID_DATA_TYPE object of invalid data type in property set</li>
     */
    protected void mergeProperties(PropertySet propSet)
    throws XError
    {
    	Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	
    	try	{
            m_propertySet.merge(propSet);
        }
        catch(XError error) {
	        // releasing the db lock 
	        lockObj._dbUnLock(); 
	        throw error;
        }
		// releasing the db lock 
		lockObj._dbUnLock();
    }
    
    /**
     * Get the <code>Property</code> with the key mentioned from the <code>PropertySet</code> of this class.
     * @param key key of the <code>Property</code> to return.
     * @return Property the <code>Property</code> corresponding to the key.
     */
    public Property getProperty(String key)
    {
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"getProperty() :Object has been deleted.");        
	    	lockObj._dbUnLock();
	    	return null;      	     
		}
		
		Property propToReturn = null;
					

	    // Only the OBJECT_DATA_CHANGE bit triggers validation here; other invalidation bits leave
	    // the properties as they are. A failed validation is logged, and the possibly stale value
	    // is still returned.
	    if((m_validationFlag!= VALID ) && (( m_validationFlag & OBJECT_DATA_CHANGE)==OBJECT_DATA_CHANGE)) {
	        try {	
				_validate();
	    	}catch(XError err) {
	        	if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"getProperty(): Object may be stale.Could not re-fetch the object from the server." +err);
	    	}
	    }
	
		
		m_parent.updateObjectAccessStatus(this);
		propToReturn = m_propertySet.getProperty(key);
	
		// releasing the db lock 
		lockObj._dbUnLock();
		return propToReturn;

    }

    /**
     * Get the <code>PropertySet</code> of this class.
     * @return PropertySet the <code>PropertySet</code> of this class.
     */
    public PropertySet getProperties()
    {
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"getProperties() :Object has been deleted.");        
	    	lockObj._dbUnLock();
	    	return null;       	     
		}		    
					
		if((m_validationFlag!= VALID ) && (( m_validationFlag & OBJECT_DATA_CHANGE)==OBJECT_DATA_CHANGE)) {
			try	{		  
				_validate();
			}catch(XError err) {
				if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"getProperties(): Object may be stale.Could not re-fetch the object from the server." +err);
			}
		}
			
		
		m_parent.updateObjectAccessStatus(this);
		
		// The live PropertySet is returned, not a copy, so callers use it outside the database
		// lock.
		PropertySet propSetToReturn = m_propertySet;
	
		// releasing the db lock 
		lockObj._dbUnLock();
		return propSetToReturn;
    }
    
    /**
     * Delete the <code>Property</code> with the given key name.
     * @param key key of the <code>Property</code> to delete.
     */
    public void deleteProperty(String key)
    {
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"deleteProperty() :Object has been deleted.");
	    	lockObj._dbUnLock(); 
	    	return;       	     
		}		
			
		m_propertySet.remove(key);
	
		// releasing the db lock 
		lockObj._dbUnLock(); 
    }
    
/* Container related Methods */
    
  /**
    * Get the container that this entity belongs to i.e.
    * the Database.
    * @return IContainer
    */
    public IContainer getParentContainer()
    {
        return(m_parent);
    }
    
    /**
     * {@inheritDoc}
     */
    public IContainer getDomainContainer()
    {
        return m_parent.getDomainContainer();
    }
    
    /**
     * Set the <code>Database</code> for this entity.
     * @param container the Database for this entity.
     */
    protected void setParentContainer(IContainer container)
    {
		// The cast means any container other than a Database fails here with ClassCastException.
		m_parent = (Database)container;
    }
    
    /**
     * Returns a vector of all the property names in this <code>PropertySet</code>.
     * @return Vector vector of all the property names in this <code>PropertySet</code>.
     */
    public Vector getPropertyNames()
    {
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"getPropertyNames() :Object has been deleted.");
	    	lockObj._dbUnLock(); 
	    	return null;       	     
		}		
					
		if((m_validationFlag!= VALID ) && (( m_validationFlag & OBJECT_DATA_CHANGE)==OBJECT_DATA_CHANGE)) {		
			try	{		  
				_validate();
			}catch(XError err) {
				if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"getPropertyNames(): Object may be stale.Could not re-fetch the object from the server." +err);

			}
		}
		
		m_parent.updateObjectAccessStatus(this);
		Vector propertyNames =  m_propertySet.getPropertyNames();
		
		// releasing the db lock 
		lockObj._dbUnLock();
		return propertyNames;
    }

 /* Interface Related methods */

	/**
     * Replace the Interface Vector.
     * @param interfaces the Interface Vector to replace.
     */
	protected void setInterfaces(Vector interfaces)
	{
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
		
		m_interfaces = interfaces;
		// releasing the db lock 
		lockObj._dbUnLock(); 
	}
	
	 /**
     * Replace the Interface Vector.
     * @param interfaces the Interface Vector to replace.
     */
	protected void replaceInterfaces(Vector interfaces)
	{		
		m_interfaces = interfaces;
	}
	
	
	  /**
	    * Merges the interfaces in this <code>CIObject</code> with the input Vector passed in.
	    * @param interfacesVec the Interfaces Vector.
	    */
    public void mergeInterfaces(Vector interfacesVec)
    {
			Lock lockObj =  m_parent.getLockObject();         
			lockObj._dbLock();
			try {
			    // The list is cleared before the addAll, so if addAll throws, the object keeps an
			    // empty interface list rather than the old one.
			    m_interfaces.clear();			    			    
			    m_interfaces.addAll(interfacesVec);
			    
			}catch(Exception e) {
			    if(m_logger.isLoggable(Level.WARNING))
			        m_logger.log(Level.WARNING," Exception ",e);
			}
			lockObj._dbUnLock();   
	}
	
	  /**
	    * Merges the type interfaces in this <code>CIObject</code> with the input Vector passed in.
	    * @param interfacesVec the Interfaces Vector.
	    */
    public void mergeTypeInterfaces(Vector interfacesVec)
    {
			Lock lockObj =  m_parent.getLockObject();         
			lockObj._dbLock();
			
			if(m_typeInterfaceVec == null) {
			    m_typeInterfaceVec =  new Vector();			    
			}
			
			try {
			    m_typeInterfaceVec.clear();			    			    
			    m_typeInterfaceVec.addAll(interfacesVec);
			    
			}catch(Exception e) {
			    if(m_logger.isLoggable(Level.WARNING))
			        m_logger.log(Level.WARNING," Exception ",e);
			}
			
			
			lockObj._dbUnLock();   
	}
	
    /**
     * Returns the interfaces for this <code>CIObject</code>.
     * @return Vector the Interfaces Vector.
     */
    public Vector getInterfaces()
    {
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"deleteProperty() :Object has been deleted.");        
	    	lockObj._dbUnLock();     
	    	return null;       	     
		}
		
		if((m_validationFlag!= VALID ) && (( m_validationFlag & OBJECT_INTERFACE_CHANGE)==OBJECT_INTERFACE_CHANGE)) {
		   	try	{		  
		      _validate();
		    }catch(XError err) {
		        if(m_logger.isLoggable(Level.WARNING))
		        m_logger.log(Level.WARNING,"getInterfaces(): Object may be stale.Could not re-fetch the object from the server." +err);
		    }
	    }
		
		m_parent.updateObjectAccessStatus(this);
		
		// Cloning the interfaces here..
		Vector interfacesToReturn = (Vector) m_interfaces.clone();
		
	    	    	    
		// releasing the db lock 
		lockObj._dbUnLock(); 
		return interfacesToReturn;
    }
    
    /**
     * Returns the type interfaces for this <code>CIObject</code>.
     * @return Vector the Interfaces Vector.
     */
    public Vector getTypeInterfaces()
    {	
    	// This null check runs before the lock, so an object that never received type interfaces
    	// returns null even when the database is invalid.
    	if(m_typeInterfaceVec ==  null) {
    	    return null;
    	}
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"deleteProperty() :Object has been deleted.");        
	    	lockObj._dbUnLock();  
	    	return null;       	     
		}
		
		if((m_validationFlag!= VALID ) && (( m_validationFlag & OBJECT_INTERFACE_CHANGE)==OBJECT_INTERFACE_CHANGE)) {
		   	try	{		  
		      _validate();
		    }catch(XError err) {
		        if(m_logger.isLoggable(Level.WARNING))
		        m_logger.log(Level.WARNING,"getInterfaces(): Object may be stale.Could not re-fetch the object from the server." +err);
		    }
	    }
		
		m_parent.updateObjectAccessStatus(this);
		
		// Cloning the interfaces here..
		Vector interfacesToReturn = (Vector) m_typeInterfaceVec.clone();
		
	    	    	    
		// releasing the db lock 
		lockObj._dbUnLock(); 
		return interfacesToReturn;
    }
    
     
/* Interface related methods */

 	/**
     * Register an interface for this <code>CIObject</code> with the provider id.
     * @param iface The interface to register.
     * @param providerId The provider id to register with.
     * @throws XError XError object with following error constants:
     * <li>ERR_CI_DELETED_OBJECT</li>
     * <li>ERR_INVALID_PARAMETER</li>
     * <li>ERR_CI_INVALID_PROVIDER</li>
     * <li>ERR_CI_ALREADY_EXISTS</li>
     */
    public void registerInterface(GUID iface, VxObjID providerId)
    throws XError
    {
		if (isDeleted() ) {
			throw new XError(-805371791, false);
		}

		if(iface == null || providerId == null) {
			throw new XError(-805306370, false);
		}
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"Object has been deleted. Cannot register interface");
	    	lockObj._dbUnLock(); 
	    	throw new XError(-805371791, false);         
		}
		
		// The provider must already be known to the parent database; unknown ids are rejected
		// before anything is changed.
		if( (m_parent.getProviderById(providerId)) == null) {
			lockObj._dbUnLock(); 
			throw new XError(-805371800, false);
		}		
			
		ProviderInterface providerInterface = new ProviderInterface(iface, providerId);
		// Duplicates are refused with an error rather than being ignored.
		if ( m_interfaces.contains( providerInterface) == false ) {
			m_interfaces.add(providerInterface);
		}
		else {
			// throw an error as the given interface already exists
			lockObj._dbUnLock(); 
			throw new XError(-805371799, false);			
		}
	    
		// releasing the db lock  
		lockObj._dbUnLock(); 
    }
    
     /**
     * Deregister an interface for this <code>CIObject</code>.
     * @param iface The interface to deregister.
     * @throws XError XError object with following error constants:
     * <li>ERR_CI_DELETED_OBJECT</li>
     * <li>ERR_INVALID_PARAMETER</li>
     * <li>ERR_NO_SUCH_ENTITY</li>
     */
    
    public void deregisterInterface(GUID iface)
    throws XError
    {
    	if ( isDeleted() ) {
		throw new XError(-805371791, false);
		}

		if(iface == null) {
			throw new XError(-805306370, false);
		}

		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"Object has been deleted. Cannot deregister interface");
	    	lockObj._dbUnLock(); 
	    	throw new XError(-805371791, false);          
		}
	
		/*
		 * The interfaces for an object are kept in a vector,
		 * so the matching interface is removed from it.
		 */
		ProviderInterface providerInterface = new ProviderInterface(iface, null);

		if ( m_interfaces.contains( providerInterface) == false ) {
			lockObj._dbUnLock(); 
			throw new XError(-805371792, false);	
		}

		m_interfaces.remove(providerInterface);
		// releasing the db lock 
		lockObj._dbUnLock(); 
    }
    
    /**
     * Builds up a vector of interfaces for this <code>CIObject</code> by appending the interfaces of its type unique to this object.
     * @return Vector vector of <code>ProviderInterfaces</code>. 
     */
    public Vector buildInterfaces()
    {
        // For server version 33 the object and type interfaces are
        // simply combined; otherwise the type's interfaces not already
        // present on the object are appended.
        Database domaincontainer = (Database)this.getDomainContainer();
        int serverversion =domaincontainer.getVersion();
        // Only version 33 exactly takes this path; the type vector is appended without checking
        // for duplicates. m_typeInterfaceVec must already be set by mergeTypeInterfaces, or addAll
        // gets null.
        if(serverversion == 33) {
            Vector objInterfaceVec = (Vector)m_interfaces.clone();
            objInterfaceVec.addAll(m_typeInterfaceVec);
            return objInterfaceVec;
            
          }else {
        
	        // The clone keeps the appends below out of this object's own interface list.
	        Vector interfaces = (Vector)m_interfaces.clone();
	    	
	        // check for type interfaces.
	    	TypeObject typeObject = m_parent.getTypeObject(m_type);
	    	
	    	Vector typeInterfaces = null;
	    	// If the type is unknown, an empty vector stands in so the loop below adds nothing.
	    	if(typeObject == null) {
	    	    typeInterfaces = new Vector(1);   	    
	    	}else {
	    	    typeInterfaces = typeObject.getInterfaces();
	    	}
	    	
	    	Enumeration enumTypeInterfaces = typeInterfaces.elements();
	    	
	    	while(enumTypeInterfaces.hasMoreElements()) {
				ProviderInterface typeInterface = (ProviderInterface)enumTypeInterfaces.nextElement();  	
				if(interfaces.contains(typeInterface) == false) {
					// typeObject is never null here, because an element is only found when
					// typeObject.getInterfaces() was used.
					if(m_logger.isLoggable(Level.FINE))	    
					    m_logger.log(Level.FINE,"Using interface :"+typeInterface+" From "+typeObject.getTypeName()+"in CIObject");
					interfaces.addElement(typeInterface);		
				}    
			}
	
	        return interfaces;
          }

    }
    
    /**
     * Loops through the Vector of <code>ProviderInterface</code> of this <code>CIObject</code>,
     * returning a Vector of Only the GUID part of it.
     * @return Vector the Vector of GUIDs
     */
    public Vector queryInterfaces()
    {
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"queryInterfaces() Object has been deleted.");
	    	lockObj._dbUnLock(); 
	    	return null;           	     
		}
		
		m_parent.updateObjectAccessStatus(this);
		
		try {
		    Vector interfaces = buildInterfaces();
		    int size = interfaces.size();
	    	Vector interfaceGUIDs = new Vector(size);
	    	int i = 0;
		    
		    for(i=0;i<size;i++) {    	        
	        	// access the vector by index to get the providerinterface object
	        	// of type ProviderInterface     	    	 
		       	interfaceGUIDs.addElement( ( (ProviderInterface) interfaces.elementAt(i)).getInterfaceId() );
	    	}
	    	
	    	// releasing the db lock 
			lockObj._dbUnLock();
	    	// return the object now.
	    	return interfaceGUIDs;
	  }catch(Exception e) {
	      if(m_logger.isLoggable(Level.WARNING))
	          m_logger.log(Level.WARNING," ",e);
	      
		// releasing the db lock        	           
		lockObj._dbUnLock();
		return null;      
	  }      
	}

	  /**
     * Looks up the ProviderInterface vector of this object for the GUID, and returns the <code>Provider</code> corresponding to the first 
     * successful match.
     * @param interfaceGUID the GUID to search for.
     * @return Provider the <code>Provider</code> corresponding to the match found.
     */ 
     //OLD Version of getProviderForInterface().
    private Provider getProviderForInterfaceOld(GUID interfaceGUID)
    {
    	Provider providerToReturn = null;
		
		if(interfaceGUID ==  null) {
			return providerToReturn;
		}
		
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"getProviderForInterface() : Object has been deleted.");        
	    	lockObj._dbUnLock();  
	    	return null;      	     
		}
		
		
		if((m_validationFlag!= VALID ) && (( m_validationFlag & OBJECT_INTERFACE_CHANGE)==OBJECT_INTERFACE_CHANGE)) {
		   	try	{		  
		      _validate();
		    }catch(XError err)	{
		        if(m_logger.isLoggable(Level.WARNING))
		        m_logger.log(Level.WARNING,"getProviderForInterface(): Object may be stale.Could not re-fetch the object from the server." +err);
		    }
	    }
		
		m_parent.updateObjectAccessStatus(this);
		
		try {
		    Vector interfaces = buildInterfaces();
		    int size = interfaces.size();
	    	int i = 0;
	    
	    		    
	    	//access the vector by index and retrieve the guid part, compare it with the interface param	     
		    for(i=0; i<size;i++) {		        
			    ProviderInterface providerInterface = (ProviderInterface)interfaces.elementAt(i);  
				
			    if( providerInterface.getInterfaceId().equals(interfaceGUID)) {		            
			        providerToReturn = m_parent.getProviderById(providerInterface.getProviderId()  ); 	
					break;		          
				}     	                         
	        }
	        
		}catch(Exception e) {
		    if(m_logger.isLoggable(Level.WARNING))
		        m_logger.log(Level.WARNING," Exception ",e);
		    lockObj._dbUnLock();
		    return null;
		}       
		
		// releasing the db lock 
		lockObj._dbUnLock();
		return providerToReturn;
	}
	
	  /**
     * Looks up the ProviderInterface vector of this object for the GUID, and returns the <code>Provider</code> corresponding to the first 
     * successful match.
     * @param interfaceGUID the GUID to search for.
     * @return Provider the <code>Provider</code> corresponding to the match found.
     */ 
	public Provider getProviderForInterface(GUID interfaceGUID)
    {
    	Provider providerToReturn = null;
    	ProviderInterface theInterface = null;
    	
		if(interfaceGUID ==  null) {
			return providerToReturn;
		}
		
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"getProviderForInterface() : Object has been deleted.");        
	    	lockObj._dbUnLock();  
	    	return null;      	     
		}
		
		
		if((m_validationFlag!= VALID ) && (( m_validationFlag & OBJECT_INTERFACE_CHANGE)==OBJECT_INTERFACE_CHANGE)) {
		   	try	{		  
		      _validate();
		    }catch(XError err)	{
		        if(m_logger.isLoggable(Level.WARNING))
		        m_logger.log(Level.WARNING,"getProviderForInterface(): Object may be stale.Could not re-fetch the object from the server." +err);
		    }
	    }
		
		m_parent.updateObjectAccessStatus(this);
		
		try {
			//if server version >= 33 search the object's own interface vector
			//else search in the interfaces built from the object and its type
			if(m_parent.getVersion() >= 33){
				
				int objICount     = m_interfaces.size() ;
				
				for(int i = 0 ; i < objICount; i++ ) {
					ProviderInterface pi = (ProviderInterface)m_interfaces.elementAt(i);
					if(pi.getInterfaceId().equals(interfaceGUID) ) {
						theInterface = pi;
						break;
					}	
				}
				
				if(theInterface == null && m_typeInterfaceVec != null) {
					int typeICount = m_typeInterfaceVec.size();
					for(int i = 0 ; i < typeICount; i++ ) {
						ProviderInterface pi = (ProviderInterface)m_typeInterfaceVec.elementAt(i);
						if(pi.getInterfaceId().equals(interfaceGUID) ) {
							theInterface = pi;
							break;
						}	
					}
				}
			}
			else {
				// For older servers the list also holds type interfaces not already on the object,
				// and the first GUID match wins. Because object interfaces come first, an object
				// interface overrides a type interface with the same GUID.
				Vector interfaces = buildInterfaces();
			    int size = interfaces.size();
		    	int i = 0;
		    
		    		    
		    	//access the vector by index and retrieve the guid part, compare it with the interface param	     
			    for(i=0; i<size;i++) {		        
				    ProviderInterface providerInterface = (ProviderInterface)interfaces.elementAt(i);  
					
				    if( providerInterface.getInterfaceId().equals(interfaceGUID)) {		            
				        theInterface = providerInterface;
						break;		          
					}     	                         
		        }
			}
			
			if(theInterface != null){
				// A match whose provider is no longer known to the database yields null, the same
				// as no match.
				providerToReturn = m_parent.getProviderById(theInterface.getProviderId()  );
			}
	        
		}catch(Exception e) {
		    if(m_logger.isLoggable(Level.WARNING))
		        m_logger.log(Level.WARNING," Exception ",e);
		    lockObj._dbUnLock();
		    return null;
		}       
		
		// releasing the db lock 
		lockObj._dbUnLock();
		return providerToReturn;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ProviderInterface getInterface(GUID interfaceGUID)
	{
	    ProviderInterface interfaceToReturn = null;
	    
	    if(interfaceGUID ==  null) {
	        return interfaceToReturn;
        }
        
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
     	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"getProviderForInterface() : Object has been deleted.");        
	    	lockObj._dbUnLock();  
	    	return null;      	     
		}
		
		
		if((m_validationFlag!= VALID ) && (( m_validationFlag & OBJECT_INTERFACE_CHANGE)==OBJECT_INTERFACE_CHANGE)) {
		   	try	{		  
		      _validate();
		    }catch(XError err)	{
		        if(m_logger.isLoggable(Level.WARNING))
		        m_logger.log(Level.WARNING,"getProviderForInterface(): Object may be stale.Could not re-fetch the object from the server." +err);
		    }
	    }
		
		m_parent.updateObjectAccessStatus(this);
		
		try {
		    Vector interfaces = buildInterfaces();
		    int size = interfaces.size();   
	    	int i = 0;
	    	//access the vector by index and retrieve the guid part, compare it with the interface param	     
		    for(i=0; i<size;i++) {		        
			    ProviderInterface providerInterface = (ProviderInterface)interfaces.elementAt(i);  
				
			    if( providerInterface.getInterfaceId().equals(interfaceGUID) ) {		            
			        interfaceToReturn = providerInterface;			         
					break;		          
				}     	                         
	        }	        
		}catch(Exception e) {
		    if(m_logger.isLoggable(Level.WARNING))
		        m_logger.log(Level.WARNING," Exception ",e);
		    lockObj._dbUnLock();
		    return null;
		}       
		
		// releasing the db lock 
		lockObj._dbUnLock();
		return interfaceToReturn;
	          
	}
	
	/**
     * Returns object of type <code>OperationResponse</code> which contains any response from the object server to the client passed
     * in via the <code>IOperation</code> object.
     * @param data Operation requested by the client.
     * @return OperationResponse Response from the object server.
     * @throws XError XError object with following error constants:
     * <li>ERR_CI_DELETED_OBJECT</li>
     * <li>ERR_CI_INCOMPATIBLE_VERSION</li>
     * <li>ERR_CI_UNSPECIFIED_ERROR</li>
     */
    public OperationResponse callDispatch(IOperation data)
    throws XError
    {
		
		// The deleted flag is checked under its own monitor before the database lock, so a deleted
		// object fails without waiting for the database lock.
		synchronized(m_deleted_Lock) {
			if(m_deleted) {
				if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Object has been deleted. Cannot perform operation.");
				throw new XError(-805371791, false);
			}
		}
		
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"Object has been deleted. Cannot perform operation.");
	    	lockObj._dbUnLock();      
	    	throw new XError(-805371791, false);          
		}
		
		
		// Check that the operation is not performed on a client side object. 
		if( (getFlags() & 0x7f000000L) == 0x7f000000L) {
			if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"Error : Operation on client side group node called");
			lockObj._dbUnLock();
			throw new XError(-805371801, false);
		}
	
		
		
		OperationResponse response = null;
		try	{
			// The access status is updated on every exit path, including failures, so the object
			// is counted as used whether or not the dispatch succeeds.
			response = m_parent.callDispatch(data);
		} catch(XError error) {
			m_parent.updateObjectAccessStatus(this);		
			lockObj._dbUnLock();
			throw error;
			
		} catch(Throwable t) {
			if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"Exception ",t);
			m_parent.updateObjectAccessStatus(this);	
			lockObj._dbUnLock();	
			// Any non-XError failure is logged and turned into a single XError, so callers only
			// ever deal with XError.
			throw new XError(-805371856, false);       
		}
		
		m_parent.updateObjectAccessStatus(this);
		
		// releasing the db lock 
		lockObj._dbUnLock();
		
		return response;
			
    }
    
    /**
    * Determine whether this object is of, or derived from,
    * a particular entity type. The type specifier can be
    * in fully qualified form if required.
    * @param type to check.
    * @return boolean whether this object is of, or derived from,
    * a particular entity type. The type specifier can be in fully qualified form if required.
    */
    public boolean isA(String type)
    {
		return m_parent.objectIsA(this,type);
	}
    
/* Overridden Object real methods */

    /**
     * Overidden equals method.
     * @param object the Object to compare this object with.
     * @return boolean true if the Object passed is the same as this object, false if it is not.
     */
    public boolean equals(Object object)
	{
		// Check for null objects
		if(object==null)
			return false;

		//If it is same instance, here compare their references
		if(this==object)
			return true;

		// Any IData with an equal id counts as equal, even one of another class. Objects not yet
		// given an id all share m_nullObjectID and so compare equal to one another.
		try {
			IData ciObject =(IData)object;

			// compare the unique ids
			if(ciObject.getId().equals(m_id)==false)
				return false;
			else
				return true;

		} catch(ClassCastException e) {
			return false;
		}	 
    }
    
    /**
    * Return the hashcode value associated with this object
    * The id member is used to compute the hash value and
    * return it.
    * @return int hash code
    */
    public int hashCode()
    {
    	// Hashing uses the id, which setID can change, so an object must not be re-identified
    	// while it sits in a hashed collection.
    	return(m_id.hashCode());
     }

/**
     * Returns the vector if this is a group node(shadow node) or null if it is not a group node. 
     * @return Vector Vector of contained types or null if not group node.
     */    
    public Vector getContainedTypes()
    {
		// public method so we need to take lock
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"getContainedTypes() : Object has been deleted.");      
	    	lockObj._dbUnLock();  
	    	return null;      	     
		}
		m_parent.updateObjectAccessStatus(this);
		
		// release the lock.
		lockObj._dbUnLock();
				
        // The live vector is returned after the lock has been released. Callers get null, never an
        // empty vector, when there are no contained types.
        if(m_contained.size() >0 ) {
		    return m_contained;
		}
	
        
		return null;
		
	}
	
	/**
     * Sets the contained types vector for this object. The types in the vector passed in have to be either 
     * of type String or SimpleString.
     * @param containedTypes The Contained Types Vector.
     */    
    public void setContainedTypes(Vector containedTypes ) 
    {
        
        // Only String and SimpleString elements are kept, stored as String; all others are
        // dropped. This appends to the current list, whereas mergeContainedTypes clears it first.
        for(int count = 0; count<(containedTypes.size()); count++) {
		    Object element = containedTypes.get(count);
		    if( element instanceof String ) {
				m_contained.addElement( element );
		    }
		    else if( element instanceof SimpleString )	    {
				m_contained.addElement( element.toString());		
		    }
		}    
	}
	
	/**
     * Replaces the contained types with the String or SimpleString entries of the vector passed in.
     * @param containedTypes The Contained Types Vector.
     */    
    public void mergeContainedTypes(Vector containedTypes ) 
    {
    	m_contained.clear();  	    	
        for(int count = 0; count<(containedTypes.size()); count++) {
		    Object element = containedTypes.get(count);
		    if( element instanceof String ) {
				m_contained.addElement( element );
		    }
		    else if( element instanceof SimpleString )	    {
				m_contained.addElement( element.toString());		
		    }
		}
		
		if(m_logger.isLoggable(Level.FINE))
	    		m_logger.log(Level.FINE,"merged the contained types");
	}
	
	/**
	 * @return true if this object has contained types, i.e. is a group node.
	 */
	public boolean isGroupNode()
	{
		Lock lockObj =  m_parent.getLockObject();         
		lockObj._dbLock();
    	    
		if(m_parent.isInValid()) {	       	        
	    	if(m_logger.isLoggable(Level.WARNING))
	    		m_logger.log(Level.WARNING,"isGroupNode() : Object has been deleted.");
	    	lockObj._dbUnLock();  
	    	return false;      	     
		}
		
		lockObj._dbUnLock();
				
		if( m_contained.size() >0 )	    {
			return true;
		}
			
		return false;	
	}
	
	
	/**
     * Sets the object as deleted.
     */    
	public void setDeleted()
	{
		synchronized(m_deleted_Lock) {
			m_deleted = true;
		}	
	}
	
	/**
     * @return Returns if object has been deleted.
     */    
	public boolean isDeleted()
	{
		synchronized(m_deleted_Lock) {
			return m_deleted;
		}
	}
	
	/**
	 * Abstract method for setting the parent vector. This is implemented by all the sub classes.
	 * @param parents the parent vector.
	 */
	public abstract void setParents(Vector parents);
	
	/**
	 * Abstract method for replacing the parent vector. This is implemented by all the sub classes.
	 * @param parents the parent vector to replace.
	 */
	public abstract void replaceParents(Vector parents);
	
	/**
	 * Abstract method for merging the parent vector. This is implemented by all the sub classes.
	 * @param parents the parent vector to merge.
	 */
	public abstract void mergeParents(Vector parents);
	
	/**
	 * Abstract method for setting the children vector. This is implemented by all the sub classes.
	 * @param children the children vector.
	 */
	public abstract void setChildren(Vector children);
	
	/**
	 * Abstract method for replacing the children vector. This is implemented by all the sub classes.
	 * @param children the children vector to replace.
	 */
	public abstract void replaceChildren(Vector children);
	
	/**
	 * Abstract method for merging the children vector. This is implemented by all the sub classes.
	 * @param children the children vector to merge.
	 */
	public abstract void mergeChildren(Vector children);
	
	/**
	 * Abstract method to break the parents relationship. This is implemented by all the sub classes.
	 */
	public abstract void breakParentRelationship();

	/**
	 * Abstract method to break the children relationship. This is implemented by all the sub classes.
	 */
	public abstract void breakChildRelationship();
	
	/**
	 * Abstract method to add a child ID to children vector. This is implemented by all the sub classes.
	 * @param childId the VxObjID object representing unique identifier of the CIObject to add to the children vector.
	 */
	public abstract void addChild(VxObjID childId) throws XError;
	
	/**
	 * Abstract method for removing a child from the relationship. This is implemented by all the sub classes.
	 * @param childId the VxObjID object representing unique identifier of the CIObject.
	 */
	public abstract void removeChild(VxObjID childId) throws XError;

	/**
	 * Abstract method to add a a parent ID to the parents vector. This is implemented by all the sub classes.
	 * @param parentId the VxObjID object representing unique identifier of the CIObject to add to the parents vector.
	 */
	public abstract void addParent(VxObjID parentId) throws XError;
	
	/**
	 * Abstract method for removing a parent ID from the vector. This is implemented by all the sub classes.
	 * @param parentId the VxObjID object reoresenting unique identifier of the CIObject to remove from the parents vector.
	 */
	public abstract void removeParent(VxObjID parentId) throws XError;
	
		/**
	 * Abstract method for merging properties, parents, children, interfaces. This is implemented by all the sub classes.
	 * @param obj the object to merge.
	 */
	public abstract void merge(CIObject obj);
	
	/**
	 * Abstract method for adding a child ID to the relationship. This is implemented by all the sub classes.
	 * @param childId the VxObjID object representing unique identifier of the CIObject to add to the children vector.
	 */
	public abstract void addChildEx(VxObjID childId) throws XError;
	
	/**
	 * Abstract method for removing a child from the relationship. This is implemented by all the sub classes.
	 * @param childId the VxObjID object representing unique identifier of the CIObject.
	 */
	public abstract void removeChildEx(VxObjID childId) throws XError;

	/**
	 * Abstract method to add a a parent ID to the parents vector. This is implemented by all the sub classes.
	 * @param parentId the VxObjID object representing unique identifier of the CIObject to add to the parents vector.
	 */
	public abstract void addParentEx(VxObjID parentId) throws XError;
	
	/**
	 * Abstract method for removing a parent ID from the vector. This is implemented by all the sub classes.
	 * @param parentId the VxObjID object reoresenting unique identifier of the CIObject to remove from the parents vector.
	 */
	public abstract void removeParentEx(VxObjID parentId) throws XError;
   
  
    /**
	 * Sets the timestamp with the current sytem time.
	 */
	protected void setTimeStamp()
	{
		m_timeStamp = Clock.getTime();	   
	}
	
	/**
	 * timeStamp
	 * @return returns timestamp
	 */
	public long getTimeStamp()
	{
		return m_timeStamp;
	}
	
	/**
	 * Sets the QueueNode which refers to the CIObject.
	 * @param entry the queuenode
	 */
	protected void setQueueEntry(QueueNode entry)
	{
		m_queueEntryObject = entry;
	}
	
	/**
	 * getQueue entry returns the queue entry of the object .
	 * @return QueueNode
	 */
	public QueueNode getQueueEntry()
	{
		return m_queueEntryObject;
	}
	
	/**
	 * setInvalidationFlag .
	 * @param flags flags to set; VALID clears all flags.
	 */
	synchronized void _setInvalidationFlag(long flags)
    {
        
	    // VALID (zero) clears all bits; any other value is ORed in, so changes build up until a
	    // refresh. Example: OBJECT_DATA_CHANGE then OBJECT_CHILD_CHANGE gives 0x14.
	    if(flags == VALID) {
		     	        
	        m_validationFlag = VALID;
		}else {
	        m_validationFlag |= flags;
		}
	
		if(m_logger.isLoggable(Level.FINE))
	    	m_logger.log(Level.FINE,"set invalidate flag :   "+m_validationFlag);
    }
	
	/**
	 * Boolean value which indicates whether this object
	 * is being refreshed or not.
	 */
    public boolean _isInProgress()
    {
	    synchronized(m_isInProgress_Lock) {
	        return m_isInProgress.booleanValue();
		}    
    }
    
    /**
	 * Sets the InProgressFlag to true.
	 */
    public void _setInProgressFlag()
    {
	        
	    synchronized(m_isInProgress_Lock) {
	        // The first thread to mark the object keeps ownership; a second call from another
	        // thread does not take it over, so only the first caller skips waiting in _validate.
	        if(m_threadContext == null) {
		        m_threadContext = Thread.currentThread();
		        if(m_logger.isLoggable(Level.FINE))
		        	m_logger.log(Level.FINE,"Current Thread: "+Thread.currentThread());
			}
			
			m_isInProgress = true;  
	        
			if(m_logger.isLoggable(Level.FINE))	        
				m_logger.log(Level.FINE,"set in progress flag. "+m_isInProgress);
		}
    }

    /**
	 * 
	 * Invoked by the validate thread after updating object's data.
	 */
    public void _resetInProgressFlag(boolean bStatus)
    {
	    synchronized(m_isInProgress_Lock) {
	        if(m_logger.isLoggable(Level.FINE))
	           	m_logger.log(Level.FINE,"reset InProgress flag  ");
	        // Only a successful refresh clears every invalidation bit; a failed one keeps them so
	        // later getters validate again.
	        if(bStatus) {
		        m_validationFlag = VALID;    
		        if(m_logger.isLoggable(Level.FINE))
		           	m_logger.log(Level.FINE,"reset invalidate flag : "+m_validationFlag);
			}
		
			if(m_threadContext != null) {
				m_threadContext = null;
			}
	        try {	        
	        	if(m_logger.isLoggable(Level.FINE))
	        		m_logger.log(Level.FINE,"Notify all waiting threads.");
	        	// Wakes threads blocked in _validate. This must run while m_isInProgress_Lock is
	        	// held, which the enclosing synchronized block guarantees.
	        	m_isInProgress_Lock.notifyAll();
	    	}catch(Throwable e) {
		    	m_logger.log(Level.SEVERE,"exception ",e);
			}
			
			m_isInProgress = false;	
		}   
    }
    
	/**
     * Waits while a re-fetch of this object is in progress in another thread.
     * @exception XError declared for the re-fetch of the object.
     */      
    protected void _validate()
    throws XError
    {
		if(m_logger.isLoggable(Level.FINE))
           	m_logger.log(Level.FINE,"invalidate flag status : "+m_validationFlag); 
          
          try
          {
	        // Avoid recursive calls back to self.
          	        
	        if(m_threadContext == Thread.currentThread()) {
		       return;
		    }
		    
	        // While the parent database is applying an update to the object graph, readers skip
	        // validation and see the data as it is now.
	        if(m_parent.m_updateDom == true) {
	        	if(m_logger.isLoggable(Level.FINE))
	        		m_logger.log(Level.FINE," DOM being updated ");
		    	return;	
			} 
		
			// Only threads other than the refresher block here; the refresher returned above
			// because it owns m_threadContext. The state is checked again under the lock before
			// each wait(), so a reset that has already run is not waited for. The refresher needs
			// the database lock to finish, so the lock is let go while waiting.
			if(m_threadContext != null) {
				Lock lockObj = m_parent.getLockObject();
				int lockCount = lockObj._dbGetLockCount();
				if(lockCount > 0)
					lockObj._dbForceUnLock();
				try {
		    	    synchronized(m_isInProgress_Lock) {
					while(m_threadContext != null && m_isInProgress.booleanValue()) {
        				if(m_logger.isLoggable(Level.FINE))
        					m_logger.log(Level.FINE,"Thread: "+Thread.currentThread()
				+" waiting as the re-fetch operation is in progress.");
		               	m_isInProgress_Lock.wait();
					}
					}
				} finally {
					lockObj._dbLock(lockCount);
				}
		    }
                      
            // Nothing is fetched here; the invalidation bits are only logged. They are cleared by
            // _resetInProgressFlag(true) from whoever performs the refresh.
            if(m_validationFlag != VALID ) {
                if(m_logger.isLoggable(Level.FINE))
                    m_logger.log(Level.FINE,"fetching object : "+m_id);
                if(m_logger.isLoggable(Level.FINE)) {
                	m_logger.log(Level.FINE,"resetting invalidate flag on object "+m_id);
                	m_logger.log(Level.FINE,"flag "+m_validationFlag);
                }
            }
          
          }catch(InterruptedException ie) {
			// On interrupt, in-progress state is dropped but the invalidation bits are kept
			// (false), so the next reader sees the object as stale and tries again.
			_resetInProgressFlag(false);
	  		if(m_logger.isLoggable(Level.WARNING))
			    m_logger.log(Level.WARNING,"Validation Failed " +m_id, ie);
		  }
    }
	
	/**
     * 
     * @return boolean returns whether the object is 
     * valid or stale
     */
	public boolean isValidObject() 
	{
		// This reads the flag without any lock, so the result can already be out of date when it
		// is used.
		if( m_validationFlag == VALID) {
			return true;
			
		} else {		
			return false;
		}	
	   	
	}
}
