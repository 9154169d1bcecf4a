package vrts.ob.ci.dom.notify;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * The class designates a change notification about an object of a Database.
 * {@link vrts.ob.ci.dom.notify.ChangeNotification#getParentContainer()} Returns the parent of the notification.
 * {@link vrts.ob.ci.dom.notify.ChangeNotification#getObjectType()} Returns the type of the object attached with the notification.
 * {@link vrts.ob.ci.dom.notify.ChangeNotification#getObjectId()} Returns VxObjId of the object attached with the notification.
 * {@link vrts.ob.ci.dom.notify.ChangeNotification#getFlags()} Returns the flags of the notification.
 * {@link vrts.ob.ci.dom.notify.ChangeNotification#getData()} Returns the notfification object.
 */
public class ChangeNotification
{
	
   /**
    * Type name of the Vrts Task object.
    */	
   protected final static String TASK_TYPE   = "VRTS_Task";
   
 /**
  * Root Event for any notification on the Dom.
  */
 public static final String ISIS_DOM_EVENT = "event.vrts.dom.object";
  
 /**
  * Root Event for any notification on the Database.
  */
 public static final String ISIS_DATABASE_EVENT = "event.vrts.dom.database.change";
 
 /**
  * Root Event for any notification on the Interface.
  */
 public static final String ISIS_TYPE_EVENT = "event.vrts.dom.type";
 
 /**
  * Root Event for any notification on the prvider.
  */
 public static final String ISIS_PROVIDER_EVENT = "event.vrts.dom.provider";
  
 /**
  * Root Event for ADD_OBJECT notification.
  */
 public static final String OBJECT_ADD_EVENT = "event.vrts.dom.object.*.object.add";
  
 /**
  * Root Event for DELETE_OBJECT notification.
  */
 public static final String OBJECT_DELETE_EVENT = "event.vrts.dom.object.*.object.delete";
 
 /**
  * Root Event for REL_PARENT notification.
  */
 public static final String OBJECT_PARENT_CHANGE_EVENT = "event.vrts.dom.object.*.relation.parent";
 
 /**
  * Root Event for REL_CHILD notification.
  */
 public static final String OBJECT_CHILD_CHANGE_EVENT = "event.vrts.dom.object.*.relation.child";
 
 /**
  * Root Event for OBJ_CHANGE notification.
  */
 public static final String OBJECT_CHANGE_EVENT = "event.vrts.dom.object.*.data.change";

 /**
  * Root Event for INTERFACE_CHANGE notification.
  */
 public static final String INTERFACE_CHANGE_EVENT = "event.vrts.dom.object.*.interface.change";

 /**
  * Root Event for Interface create notification.
  */
 public static final String TYPEOBJECT_ADD_EVENT = "event.vrts.dom.type.*.object.add";

 /**
  * Root Event for Interface update notification.
  */
 public static final String TYPEOBJECT_INTERFACE_CHANGE_EVENT = "event.vrts.dom.type.*.interface.change";
 
 /**
  * Root Event for notifying that the Dom Event Cache is deaf.
  */
 public static final String CACHE_DEAF_EVENT = "event.vrts.dom.cache.deaf";

 /**
  * Root Event for setting that the Dom Event Cache is on.
  */
 public static final String CACHE_LISTEN_EVENT = "event.vrts.dom.cache.listen";

 /**
  * Root Event for FLAG_CHANGE notification.
  */
 public static final String FLAG_CHANGE_EVENT = "event.vrts.dom.object.*.flag.change";

 /**
  * Root Event for PROVIDER_ADD_EVENT notification.
  */
 public static final String PROVIDER_ADD_EVENT    = "event.vrts.dom.provider.*.object.add";

 /**
  * Root Event for PROVIDER_DELETE_EVENT notification.
  */
 public static final String PROVIDER_DELETE_EVENT = "event.vrts.dom.provider.*.object.delete";

 /**
  * Root Event for PROVIDER_CHANGE_EVENT notification.
  */
 public static final String PROVIDER_CHANGE_EVENT = "event.vrts.dom.provider.*.data.change";
 
 /**
  * ReparsePoint deleted Event for ISIS.
  */
 public static final String REPARSE_POINT_DELETED_EVENT = "ReparsePointDeleted";

 /**
  * NON_DOM_NOTIFICATION - Notification on a Non-DOM object; also used as the flags of fired notifications.
  */
 public static final int NON_DOM_NOTIFICATION = 0xF << 28;
 
 /**
  * ADD - Add of an object to the Database.
  */
 public static final int ADD = 0;
 /**
  * DELETE - Delete of an object from the Database.
  */
 public static final int DELETE = 1;
 /**
  * OBJ_CHANGE -  Changed data of an object in the Database.
  */
 public static final int OBJ_CHANGE = 2;
 /**
  * REL_CHILD -  Changed the child of an object in the Database.
  */
 public static final int REL_CHILD = 3;
 /**
  * REL_PARENT - Changed the parent of an object in the Database.
  */
 public static final int REL_PARENT = 4;
 /**
  * INTERFACE_CHANGE - Changed the interface of an object in the Database.
  */
 public static final int INTERFACE_CHANGE = 5;
 /**
  * FLAG_CHANGE - Changed the flags of an object in the Database.
  */
 public static final int FLAG_CHANGE = 6;
 /**
  * DATABASE_CHANGE: This notification bears whether a database was added
  * or deleted from the DOM.
  */
 public static final int DATABASE_CHANGE = 7;
 /**
  * DEAF: This bears notification to the caller cache that they are
  * "deaf" and should re-register their interests.
  */
 public static final int DEAF = 8;
 /**
  * LISTEN: This bears notification to the caller that the cache is
  * once more listening and ready for requests (after a previous "DEAF" event)
  */
 public static final int LISTEN = 9;
 
 /**
  * Numbered right after LISTEN; the createEventString overload that takes an int type has no case
  * for it.
  */
 public static final int REPARSE_POINT_DELETE = 10;
 
 /**
  * Provide integer variable to hold notification type.
  */
 protected int m_intNotType;

 /**
  * The VxObjID of the object that caused the event.
  */
 private VxObjID m_objectId;
 
 /**
  * The type of the object that caused the event.
  */
 private SimpleString m_objectType;

 /**
  * The notificationId to be processed.
  */
 private SimpleString m_notificationId;
 
 /**
  * The flags of the notification.
  */
 private Uint32 m_flags;

 /**
  * The notifiation object that caused the event.
  */
 private Object m_data;
 
 /**
  * To hold a handle of the Database object.
  */
 protected Database m_database;
 
 
 /**
  * The agent id is set only through setAgentId; no constructor sets it, so it stays null until
  * that is called.
  */
 private GUID m_agentId;

 /**
  * Constructor to initialize the member variables.
  * @param database the Database in which the notification occurred.
  */
public ChangeNotification(Database database, SimpleString notificationid, long flag,
			     VxObjID objectid, String objecttype, Object data)
{
  m_database = database;
  m_notificationId = notificationid;
  // The flag is wrapped as Uint32, so the long is meant to be read as an unsigned 32-bit value.
  m_flags = new Uint32(flag);
  m_objectId = objectid;
  m_objectType = new SimpleString(objecttype);
  m_data = data;
}


 /**
  * Constructor to initialize the member variables.
  * @param notificationid is a SimpleString object indicating the id of the notification.
  */
 public ChangeNotification(Database database, SimpleString notificationid)
 {
  m_database = database;
  m_notificationId = notificationid;
  //Create a empty object.
  m_flags = new Uint32();
  // The short constructors fill the fields with empty values instead of nulls, so getters such as
  // getObjectType do not fail on a null field; m_data is left null.
  m_objectId = new VxObjID();
  m_objectType = new SimpleString();
 }

 /**
  * Constructor to initialize the member variables.
  * @param database the Database in which the notification occurred.
  */
 public ChangeNotification(Database database)
 {
  m_database = database;
  m_notificationId = new SimpleString();
  //Create a empty object.
  m_flags = new Uint32();
  m_objectId = new VxObjID();
  m_objectType = new SimpleString();
 }
 
 /**
  * This is the same as the six-argument constructor, but it also records the integer notification
  * type.
  */
 public ChangeNotification(Database database, SimpleString notificationid, long flag,
			     VxObjID objectid, String objecttype, Object data, int notifyType)
 {
  m_database = database;
  m_notificationId = notificationid;
  m_flags = new Uint32(flag);
  m_objectId = objectid;
  m_objectType = new SimpleString(objecttype);
  m_data = data;
  m_intNotType = notifyType;
 }


 /**
  * This method gets the flags of the notification.
  * @return the notification bit flags describing the changes.
  */
 public long getFlags()
 {
  return m_flags.longValue();
 }

 /**
  * Gets a int ntoficication type defined in this class.
  * @return int value indicating the notification type.
  */
 public int getIntegerNotificationType()
 {
    return m_intNotType;
 }

 public void setIntegerNotificationType(int notifyType)
 {
    m_intNotType = notifyType; 
 }

 
 /**
  * Sets the flags of the notification.
  * @param flags FLAGS.
  */
 public void setFlags(Uint32 flags)
 {
  m_flags = flags;
 }

 /**
  * Gets the VxObjId of the object which has caused the event.
  * @return the object Id attached with the notification.
  */
 public VxObjID getObjectId()
 {
  return m_objectId;
 }

 /**
  * This method sets the VxObjId of the object that caused the event.
  * @param objectId VxObjId of the object.
  */
 public void setObjectId(VxObjID objectId)
 {
  m_objectId = objectId;
 }

 /**
  * This method returns the type of the object that caused the event.
  * @return object Type of the object attached with the notification.
  */
 public String getObjectType()
 {
  // This throws a NullPointerException if setObjectType was given null.
  return m_objectType.toString();
 }

 /**
  * This method Sets the type of the object that caused the event.
  * @param objectType is a SimpleString object representing the type of the object.
  */
 public void setObjectType(SimpleString objectType)
 {
  m_objectType = objectType;
 }

 /**
  * This method get the notion object attached with the ChangeNotification.
  * @return the notification object attached with the notification.
  */
 public Object getData()
 {
  return m_data;
 }

 /**
  * Sets the notification object that caused the event.
  * @param data an Object indicating notfication.
  */
 public void setData(Object data)
 {
  m_data = data;
 }

 /**
  * Sets the notficationId.
  * @param notificationId is a SimpleString representing the id of the notification.
  */
 public void setNotificationId(SimpleString notificationId)
 {
  m_notificationId = notificationId;
 }

 /**
  * Gets the  notification id.
  * @return the notification id attached with the notification.
  */
 public  String getNotificationId()
 {
  return m_notificationId.toString();
 }
 
public void setAgentId(GUID guid)
{
  m_agentId = guid;
}
   
public GUID getAgentId()
{
  return m_agentId;
}

 /**
  * Returns the parent database object.
  * @return database the parent container of the notfication.
  */
 public IContainer getParentContainer()
 {
  return m_database;
 }

 
    /**
     * Builds a concrete event name from a wildcard event constant and the object's type and id,
     * then passes it to the owning Database. Every rejected input raises the same XError code.
     */
    public static void fireChangeNotification(String eventString, IData dataObject)  throws XError
    {
        
        if ( (eventString ==  null)
            || (dataObject == null) ) {
              
            throw new XError(-805306370, null, false);
            }
        
        // NON_DOM_NOTIFICATION is 0xF << 28, which is the four top bits of a 32-bit int. As an int
        // it is negative, so widening it to long sign-extends it before it reaches Uint32.
        long eventFlag = NON_DOM_NOTIFICATION;
        
        // ignore cache deaf and listen 
        if ( (eventString.equals(ChangeNotification.CACHE_DEAF_EVENT))
            || (eventString.equals(ChangeNotification.CACHE_LISTEN_EVENT)) ) {
            
            // Cache deaf and listen events are refused here, even though they also start with
            // event.vrts.dom.
            throw new XError(-805306370, null, false);
            }

        if (eventString.startsWith(ChangeNotification.ISIS_TYPE_EVENT)) {
            
            // Type events are refused. Any other string outside event.vrts.dom.object is refused
            // later, when createEventString returns null.
            throw new XError(-805306370, null, false);
            }
        
        //get the container for this data object
        IContainer parentContainer = dataObject.getParentContainer();
        if (parentContainer == null) {
            
            throw new XError(-805306370, null, false);
            }

        // For example, OBJECT_DELETE_EVENT with type "Disk" and id X becomes
        // "event.vrts.dom.object.Disk.object.delete.X".
        SimpleString eventString1 = createEventString(eventString,
                                                      dataObject.getId(),
                                                      dataObject.getType());
        if (eventString1 == null) {
            
            throw new XError(-805306370, null, false);
            }

        // The cast assumes the object's parent container is a Database; any other IContainer
        // throws ClassCastException.
        ChangeNotification notification =  new ChangeNotification((Database)parentContainer,
                                        eventString1,
                                        eventFlag,
                                        dataObject.getId(),
                                        dataObject.getType(),
                                        null);
        
        // event is a delete object, fill the data 
        if (notification.getNotificationId().startsWith(ChangeNotification.ISIS_DOM_EVENT)
            && notification.getNotificationId().indexOf("object.delete") != -1) {
            
            // A delete carries a snapshot of the object's properties so that listeners still have
            // the data once the object is gone.
            notification.setData(dataObject.getProperties());
            }
        
        // fire the change 
        ((Database)parentContainer).changeNotify(notification);
    }
    
    
  /**
   * This is the same as the string form, but the event is chosen by type code and the type code is
   * also stored on the notification.
   */
  public static void fireChangeNotification(int type, IData dataObject)  throws XError            
    {
        
        if ( dataObject == null ) {
              
            throw new XError(-805306370, null, false);
            }
        
        IContainer parentContainer = dataObject.getParentContainer();
        if (parentContainer == null) {
            
            throw new XError(-805306370, null, false);
            }

        long eventFlag = NON_DOM_NOTIFICATION;
        // detect correct eventstring
        SimpleString eventString = null;
        // Unknown type codes, including REPARSE_POINT_DELETE and DATABASE_CHANGE, go through the
        // default branch, where createEventString returns null, so the check afterwards throws.
        switch(type)
        {
            case ChangeNotification.ADD:
            case ChangeNotification.DELETE:
            case ChangeNotification.OBJ_CHANGE:
            case ChangeNotification.REL_PARENT:
            case ChangeNotification.REL_CHILD:
            case ChangeNotification.INTERFACE_CHANGE:
            case ChangeNotification.FLAG_CHANGE:
            default:
                
                eventString = 
                    createEventString(type,
                                      dataObject.getId(),
                                      dataObject.getType());
                break;
                
            // The DEAF and LISTEN cases come after default, but Java matches case labels by value,
            // so these two still throw.
            case ChangeNotification.DEAF:
                throw new XError(-805306370, null, false);
                
            case ChangeNotification.LISTEN:
                throw new XError(-805306370, null, false);
                
        }
        if (eventString == null) {
            
            throw new XError(-805306370, null, false);
            }
        
        ChangeNotification notification =  new ChangeNotification((Database)parentContainer,
                                                eventString,
                                                eventFlag,
                                                dataObject.getId(),
                                                dataObject.getType(),
                                                null);
        notification.setIntegerNotificationType(type);
        if (type == ChangeNotification.DELETE) {
            
            notification.setData(dataObject.getProperties());
            }
        ((Database)parentContainer).changeNotify(notification);
        return;
    }
  

  
  /**
     *  This method takes the eventString mentioned in the ChangeNotification as a parameter, and 
     *  checks for all the possible events that may occur for the given data item. It returns the 
     *  verified eventString
     *  @param eventString a String value representing the eventString that has to be generated.
     *  @param id an VxObjIdd representing the id of the object for which event is being fired.
     *  @param type a String representing the type of the object for which event is being fired.
     *  @return SimpleString modifed event string (eventString) for the given data item.
     */     
private static SimpleString createEventString(String eventString, VxObjID id, String type)
    {
        // Only the seven object-level wildcard constants are accepted; any other string gives
        // null.
        if (eventString == null ||  !(eventString.startsWith(ChangeNotification.ISIS_DOM_EVENT)) ) {
            return null;
            }

        StringBuffer eventBuffer = new StringBuffer();
        
        String objectType = type;
        if (type == null) {
            
            // A null type becomes the wildcard "*", so the name still has one segment per token,
            // for example "event.vrts.dom.object.*.data.change".
            objectType = "*";
            }
        
        if (eventString.equals(ChangeNotification.OBJECT_ADD_EVENT)) {
            
            eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
            eventBuffer.append(".");
            eventBuffer.append(objectType);
            eventBuffer.append(".object.add");
            
            }else if (eventString.equals(ChangeNotification.OBJECT_DELETE_EVENT)) {
            
            eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
            eventBuffer.append(".");
            eventBuffer.append(objectType);
            eventBuffer.append(".object.delete");        
            
            }
            else if (eventString.equals(ChangeNotification.OBJECT_CHILD_CHANGE_EVENT)) {
            
            eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
            eventBuffer.append(".");
            eventBuffer.append(objectType);
            eventBuffer.append(".relation.child");
            
            }else if (eventString.equals(ChangeNotification.OBJECT_PARENT_CHANGE_EVENT)) {
            
            eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
            eventBuffer.append(".");
            eventBuffer.append(objectType);
            eventBuffer.append(".relation.parent");
            }
            else if (eventString.equals(ChangeNotification.INTERFACE_CHANGE_EVENT)) {
            
            eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
            eventBuffer.append(".");
            eventBuffer.append(objectType);
            eventBuffer.append(".interface.change");
            }
            else if (eventString.equals(ChangeNotification.OBJECT_CHANGE_EVENT)) {
            
            eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
            eventBuffer.append(".");
            eventBuffer.append(objectType);
            eventBuffer.append(".data.change");
            }
            else if (eventString.equals(ChangeNotification.FLAG_CHANGE_EVENT)) {
            
            eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
            eventBuffer.append(".");
            eventBuffer.append(objectType);
            eventBuffer.append(".flag.change");
            } else {
                
                return null;
            }
        
        // The id is added as a last segment only when present; without it the name ends at the
        // action, for example ".object.add".
        if (id != null) {
            
            eventBuffer.append("." + id.toString());
            }
        
        return new SimpleString(eventBuffer.toString());
    }
  


 /**
     *  This method takes the notifyType , VxOjId on which teh event Occured and the 
     *  typeofObject on which the event Occured, and returns
     *  the corresponding eventString
     *  @param  notifyType an int value representing the notifyType that has to be generated.
     *  @param id an VxObjIdd representing the id of the object for which event is being fired.
     *  @param type a String representing the type of the object for which event is being fired.
     *  @return SimpleString modifed eventString
     */    
 
 
 private static SimpleString createEventString(int notifyType, VxObjID id, String type)
 {

   // Like the String overload, this one returns null for an unknown type.
   StringBuffer eventBuffer = new StringBuffer();
        
        String objectType = type;
        if (type == null) {
            
            objectType = "*";
            }
        
        switch (notifyType)
        {
            case ChangeNotification.ADD:
                
                eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
                eventBuffer.append(".");
                eventBuffer.append(objectType);
                eventBuffer.append(".object.add");
                break;
            case ChangeNotification.DELETE:
                
                eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
                eventBuffer.append(".");
                eventBuffer.append(objectType);
                eventBuffer.append(".object.delete");
                
                break;
            case ChangeNotification.OBJ_CHANGE:
                eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
                eventBuffer.append(".");
                eventBuffer.append(objectType);
                eventBuffer.append(".data.change");
                
                break;
            case ChangeNotification.REL_CHILD:
                eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
                eventBuffer.append(".");
                eventBuffer.append(objectType);
                eventBuffer.append(".relation.child");
                
                break;
            case ChangeNotification.REL_PARENT:
                eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
                eventBuffer.append(".");
                eventBuffer.append(objectType);
                eventBuffer.append(".relation.parent");
                
                
                break;
            case ChangeNotification.INTERFACE_CHANGE:
                eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
                eventBuffer.append(".");
                eventBuffer.append(objectType);
                eventBuffer.append(".interface.change");
                break;
                
            case ChangeNotification.FLAG_CHANGE:
                eventBuffer.append(ChangeNotification.ISIS_DOM_EVENT);
                eventBuffer.append(".");
                eventBuffer.append(objectType);
                eventBuffer.append(".flag.change");
                
                break;
 
            // An unknown type gives no event name.
            default:
                
                return null;
        }
        
    if (id != null) {
            
            eventBuffer.append("." + id.toString());
            }
        
        return new SimpleString(eventBuffer.toString());
        
        
    }
 
}
