package vrts.ob.ci.compat30.dom;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.compat30.io.SkipPacketUnmarshallingException;
import vrts.ob.ci.compat30.net.AckPacket;
import vrts.ob.ci.dom.CIDatabaseManager;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.FetchResponse;
import vrts.ob.ci.dom.MessageObjectFactory;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Wraps one message for the compat30 wire format: on read the "Message" property picks the class
 * to build, and on write that property is emitted ahead of the message's own properties.
 */
public class PacketData30 extends PacketData  {	

	private static Logger m_logger;
	
	static
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);

	}
	
    /**
     * Constructor signature for message classes that take a String; this class never uses it.
     */
    private static final Class[] PACKET_OBJECT_PARAMS = new Class[] {
        String.class
    };
    
	/**
	 * Constructor
	 * @param type
	 * @param id
	 */
	public PacketData30(int type, String id) {
		super(type, id);
	
	}

	/**
	 * Constructor
	 * @param type
	 */
	public PacketData30(int type) {
		super(type);
	
	}
	
	/**
	 * Constructor
	 */
	public PacketData30(){
	}
	
	/**
	 * Returns the DOM object type associated with this class
	 * 
	 * @return DOM type id.
	 */
	public int getDOMObjectType()
	{
		// Fixed DOM type id for this wrapper; readers use it to choose this class, so it must not
		// change.
		return 1000;
	}

 	/**
 	 * This routine Initializes the DOM object by pulling the
	 * data from the given DOM input stream.
	 * 
	 * @param	is	the DOM input stream.
	 */
	public void fromInputStream(DOMInputStream is)
	throws DataMarshallException {
		NewDOMSerializable message = null;
		Database database = null;
		
		// Read the property set first since the first property has the
		// message type.
		try{
			// The database is looked up before the type is known, because a change notification
			// (type 11) needs it to resolve its real type.
			database = (Database)((CIDatabaseManager)DatabaseManager.getInstance()).getContainerOnId(this.getServerIdentifier());
			// Get the property set from the stream.
			PropertySet propset = new PropertySet(database);
			propset.fromInputStream(is);
			// The first property must be "Message" with a Uint32 value; if it is missing, the
			// resulting NullPointerException or ClassCastException is rethrown as
			// DataMarshallException.
			Property types = propset.getProperty("Message");
			Uint32 type_uint = (Uint32)types.getValue();
			int type = type_uint.intValue();
			if(m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE, "Type of the packet: " + type);
			}
			// On the older connection type 11 is replaced by the database's own notification type.
			// With no database yet the type stays 11 and the packet is dropped quietly below.
			if(type == 11 && database != null)
				// for old ci connection(the old connection that is used to
				// exchange capability list)
				// change notification can be of any type, but not of type
				// change notification
				type = database.getTypeOfChangeNotification();
			setDataType(type);
			
			String className= MessageObjectFactory.getClassNameForType(type);
			Class classForName = Class.forName(className);
			// Types 11, 12, 8 and 25 need a constructor taking a Database; every other type is
			// built with its no-arg constructor.
			if((getDataType() == 11) || (getDataType() == 12) || (getDataType() == 8)|| (getDataType() == 25)){				
				// The database lookup is repeated for every type except 11, which already got its
				// database from the type remapping above.
				if(getDataType() != 11){
					database = (Database)((CIDatabaseManager)DatabaseManager.getInstance()).getContainerOnId(this.getServerIdentifier());
				}
				// Before log-on finishes there is no database, so the packet is dropped with null
				// data instead of failing.
				if(database == null){
					if(m_logger.isLoggable(Level.FINE) ){
						m_logger.log(Level.FINE, "Database is not available as log-on is not complete" +
								"Ignoring the notification/data received.");
					}
					setData(null);
					return;						
				}
				Class[] params = new Class[1];
			    	params[0]= Database.class;
			    	// getConstructor throws NoSuchMethodException if the class has no public
			    	// constructor taking a Database; that is reported as DataMarshallException.
			    	Constructor messageConstructor = classForName.getConstructor(params);
			    	Object[] paramObjects = new Object[1];
			    	paramObjects[0] = database;
					message = (NewDOMSerializable)messageConstructor.newInstance(paramObjects);				
			}
			else{
				// Let's create an appropriate type for the message.
				message = (NewDOMSerializable)classForName.newInstance();
			}
			// FetchResponse needs the database version before unmarshall, so the order of these
			// two steps matters.
			if (message instanceof FetchResponse)
			{
				if (database != null)
						((FetchResponse ) message).setVersion(database.getVersion());
			}
			message.unmarshall(propset);
			this.setData(message);

			// The notification id is logged at INFO, but only when FINE is enabled and the MODE
			// system property is ManagedHost or CentralHost.
			if(m_logger.isLoggable(Level.FINE)){
				String webGuiMode = System.getProperty("MODE");
				if ( (webGuiMode != null) && (webGuiMode.equals("ManagedHost") || webGuiMode.equals("CentralHost") ) ){
					if(this.getDataType() == 11){ 
						String notificationIDString = ((ChangeNotification)message).getNotificationId();
						m_logger.log(Level.INFO, "notification  came in CI: " + notificationIDString);
					}
				}
					
			}
		}catch(SkipPacketUnmarshallingException spue){
			// A skipped packet returns normally, leaving the data as it was before this call.
			m_logger.info("Skipped packed unmarshalling");
		}
		catch(OutOfMemoryError oome){
			throw oome;
		}
		catch(Throwable t)
		{
			if(m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.log(Level.SEVERE, "Exception ",t);
			}
			throw new DataMarshallException(t.toString());
		}
		
	}

	/**
 	 * This routine writes the data to the given DOM output stream.
	 * 
	 * @param	os	the DOM output stream.
	 */
	public void toOutputStream(DOMOutputStream os)
	throws DataMarshallException {		
		NewDOMSerializable message = null; 		
		try{
			Object data = this.getData();

			// Type 1101 is written as a DOM object, not as a property set; missing data is sent as
			// an empty AckPacket.
			if(this.getDataType() == 1101){
				DOMSerializable domSerializable = (DOMSerializable)data;		
				if(domSerializable == null){
					
					domSerializable = new AckPacket(); 
				}
				os.writeDOMObject(domSerializable);
				return;
			}
			// When there is no data, a default instance of the registered class for this type is
			// marshalled instead.
			if(data != null){
				message= (NewDOMSerializable)data;
			}
			else{
				String className= MessageObjectFactory.getClassNameForType(getDataType());
				Class classForName = Class.forName(className);
				// by now we have to instantiate the message object.
				message = (NewDOMSerializable)classForName.newInstance();
			}
		    	PropertySet propset = new PropertySet();
		    	// "Message" goes in first so the reader can learn the type before unmarshalling
		    	// the rest.
		    	propset.insert (new Property (3, 0L, "Message", 
		    		    new Uint32(getDataType())),false);
		    	if(m_logger.isLoggable(Level.FINE)) {
		    		m_logger.log(Level.FINE, "Message type: " + getDataType());
		    	}
			message.marshall(propset);
			os.writePropertySet(propset);
			
		}catch(Throwable e){
			if(m_logger.isLoggable(Level.SEVERE)){
				m_logger.log(Level.SEVERE, " Exception ", e);
			}
			// The cause is logged only at SEVERE level; the exception thrown carries a generic
			// message.
			throw new DataMarshallException("Failed to marshall packet data.");	
		}
	
	}	

}
