package vrts.ob.ci.compat30.dom.notify;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class encapsules a change notification. It contains DOM
 * notification specific to the change that has occured. Each
 * DOM notification contains a database at which the notification
 * occured. 
 */
public class ChangeNotification30 extends ChangeNotification 
		implements NewDOMSerializable {

    private static final int MINIMUM_TOKENS = 4;
    private static final int MINIMUM_DATABASE_TOKENS = 5;
    private static Logger m_logger = null;
    //Intializes the logger
    static {
	CILogPreferences logPref = CILogPreferences.getInstance();
	m_logger = (Logger)VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }
    
    /**
     * Constructs a new ChangeNotification. The notification is
     * created in the database context. The change occured is
     * encapsuled in data object supplied
     * 
     * @param database  the database at which notification occured
     * @param notificationId  ID of the notification
     * @param flags  flags relating to the notification
     * @param objectId  ID of the object of the notification
     * @param objectType  type of the object
     * @param dataObject  the actual data object of the notification
     */
    public ChangeNotification30(Database database,
                       SimpleString notificationId, long flags,
                       VxObjID objectId, String objectType,
                       NewDOMSerializable dataObject) {
        super(database, notificationId, flags, objectId, 
	      objectType, dataObject);
    }  

    /**
     * Constructs a new ChangeNotification. The notification is
     * created in the database context. The data object is extracted
     * from the notification string
     * 
     * @param database  the database at which notification occured
     * @param notificationId  ID of the notification
     */
    public ChangeNotification30(Database database,
			      SimpleString notificationId) {
        super(database, notificationId);
    }

    /**
     * Constructs a new ChangeNotification. The notification is
     * created in the database context. 
     * 
     * @param database where the change occured
     */
    public ChangeNotification30(Database database) {
	super(database);
    }


    /**
     * Any failure, including a missing property whose lookup returns null, is logged at SEVERE and
     * rethrown as DataMarshallException, so a partly filled notification may remain.
     */
    public void unmarshall(PropertySet p) throws DataMarshallException{
	try {
			//Get the agent id
		Property agentProp = p.getProperty("TRANSIENT_ID");
		if (agentProp != null){
			GUID agentId = (GUID)agentProp.getValue();
			setAgentId(agentId);

		//If provider is supported by this agent, set database context to this agent context
			IContainer agentDb = null;
			// A failed agent lookup is logged only at FINE, and the original database context is
			// kept.
			try {
				agentDb = (IContainer)m_database.getAgentContainerFromDomain(agentId, false);
			} catch (Exception error) {
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Error getting agent",error);
			}
			if (agentDb != null)
				m_database = (Database) agentDb;
		}

	//Get flags
	Uint32 flags = (Uint32)((Property)p.
			getProperty ("Flags")).getValue();
	setFlags(flags) ;

	//Get notification id
	SimpleString notificationId = (SimpleString)((Property)p.
		      getProperty("NotificationId")).
		      getValue();
	setNotificationId(notificationId);

	//Get object id
	VxObjID objId = (VxObjID)((Property)p.
		  getProperty("ObjectId")).
		  getValue();
	setObjectId(objId);
	
	//Get object type
	SimpleString objType = (SimpleString)((Property)p.
		      getProperty("ObjectType")).
		      getValue();
	setObjectType(objType);

	if (m_logger.isLoggable(Level.FINE)) {
	   m_logger.log(Level.FINE,"Notification flags: " +
			      flags);	    
	   m_logger.log(Level.FINE,"Notification Id: " +
			      notificationId);	    
	   m_logger.log(Level.FINE,"Object Id: " +
			      objId);	    
	   m_logger.log(Level.FINE,"Object Type: " +
			      objType);
	}

	//Get the dataObject
	PropertySet data = (PropertySet)((Property)p.
			getProperty ("Data")).getValue();

	// The id must be set before createDataObject, because child notifications such as
	// AddObjectNotification30 read it back through their parent.
	String notId = notificationId.toString();
	NewDOMSerializable dataObject = (NewDOMSerializable)createDataObject(notId);
	// Ids with no data class, such as cache.deaf or cache.listen, end here with null data; only
	// the notification type code is recorded.
	if(dataObject == null) {
	  setData(null);
	  if(m_logger.isLoggable(Level.FINE)){
		 m_logger.log(Level.FINE, "\n Event: " + notId);
	  }
	  return;
	}
	dataObject.unmarshall(data);
	setData(dataObject);
    } catch (Throwable t) {
	if(m_logger.isLoggable(Level.SEVERE)) {
	    m_logger.log(Level.SEVERE,"Error while handling notification: "
	      + getNotificationId(), t);
	}
	throw new DataMarshallException( "Error while handling notification: "
			+getNotificationId());
      }
    }

    /**
     * Creates the data object of the notification with the event
     * id passed as an argument.
     */
    private Object createDataObject(String eventId) {
	Object dataObject = null;
	  if(eventId.indexOf("data.change") != -1) {
	      dataObject = new ChangeObjectNotification30(this,
				   (Database)getParentContainer());
	      m_intNotType = 2;
	  } else if(eventId.indexOf("relation.child") != -1) {
	      dataObject = new RelationChangeNotification30(this,
				   (Database)getParentContainer());
	      m_intNotType = 3;
	  } else if(eventId.indexOf("relation.parent") != -1) {
	      dataObject = new RelationChangeNotification30(this,
				   (Database)getParentContainer());
	      m_intNotType = 4;
	  } else if(eventId.indexOf("object.add") != -1) {
	      dataObject = new AddObjectNotification30(this,
				 (Database)getParentContainer());
	      m_intNotType = 0;
	  } else if(eventId.indexOf("object.delete") != -1) {
	      dataObject = new DeleteObjectNotification30(this,
				 (Database)getParentContainer());
	      m_intNotType = 1;
	  } else if(eventId.indexOf("interface.change") != -1) {
	      dataObject = new InterfaceChangeNotification30(this,
				 (Database)getParentContainer());
	      m_intNotType = 5;
	  } else if(eventId.indexOf("database.change") != -1) {
	      dataObject = new DatabaseNotification30(this,
				 (Database)getParentContainer());
	      m_intNotType = 7;
	  } else if(eventId.indexOf("flag.change") != -1) {
	      dataObject = new FlagChangeNotification30(this,
					(Database)getParentContainer());
	      m_intNotType = 6;
	  } else if(eventId.indexOf("cache.deaf") != -1) {
	      m_intNotType = 8;
	  } else if(eventId.indexOf("cache.listen") != -1) {
	      m_intNotType = 9;
	  } 
	return dataObject;
    }

    /**
     * Writes nothing; this notification is only ever read.
     */
    public void marshall(PropertySet p) throws DataMarshallException{
	
    }

    public int getMessageType() {
	return 11;
    }
    

}
