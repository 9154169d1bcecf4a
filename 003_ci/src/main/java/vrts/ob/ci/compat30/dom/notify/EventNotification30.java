package vrts.ob.ci.compat30.dom.notify;

import java.util.logging.Level;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/** This class encapsules an event notification.
 * 

 */
public class EventNotification30 extends EventNotification 
    implements NewDOMSerializable {
    
    /**
     * Constructs a new EventNotification.
     *
     * @param database the database that present the object to which change
     * occurred
     * @param notId the ID of the event that occurred
     * @param flags flags associated with the event
     * @param df ID of the provider
     */
    public EventNotification30(Database database,
			     SimpleString notId, long flags,
			     VxObjID df) {
        super(database, notId, flags, df);
    }

    public EventNotification30 (Database database) {
	super(database);
    }

    /**
     * Flags, NotificationId and ProviderId are required; a missing one causes a
     * DataMarshallException. The cause is dropped from that exception.
     */
    public void unmarshall(PropertySet p) throws DataMarshallException{
	try {
	    setFlags((Uint32)((Property)p.getProperty("Flags")).getValue());
	    setNotificationId((SimpleString)p.getProperty("NotificationId").
			      getValue());
	    setProviderId((VxObjID)p.getProperty("ProviderId").getValue());
	    if(m_logger.isLoggable(Level.FINE)) {
		m_logger.log(Level.FINE,"Flags for event notification: " + 
			     getFlags());
		m_logger.log(Level.FINE,"GUID for event notification: " + 
			     getNotificationId());
		m_logger.log(Level.FINE,"Provider id for event notification: " + 
			     getProviderId().toString());
	    }
	    // Flag bit marking that the event carries a data property set
	    if((getFlags() & 0x10000L) != 0L) {
		// With the flag set, the "Data" property may still be absent; in that case the property
		// set stays unchanged.
		Property dataProperty = p.getProperty("Data");
		if ( dataProperty != null ){
		PropertySet prop = (PropertySet) dataProperty.getValue();
		setPropertySet(prop);
		}
	    }
	    //Get the agent id
		Property agentProp = p.getProperty("TRANSIENT_ID");
		if (agentProp != null){
			GUID agentId = (GUID)agentProp.getValue();
			setAgentId(agentId);

		//If provider is supported by this agent, set database context to this agent context
			IContainer agentDb = null;
			try {
				agentDb = (IContainer)m_database.getAgentContainerFromDomain(agentId, false);
			} catch (Exception error) {
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Error getting agent",error);
			}
			if (agentDb != null)
				m_database = (Database) agentDb;
		}


	} catch (Throwable t) {
	    throw new DataMarshallException("Exception while unmarshalling event notification.");
	}
    }
    

    /**
     * Writes properties in this order: Flags (3), NotificationId (6), ProviderId (11), an optional
     * Data (10) and AgentId (9). Data is included only when bit 0x10000 is set, so the flag and
     * the payload stay consistent.
     */
    public void marshall(PropertySet p) throws DataMarshallException{
	try {
	    p.insert(new Property(3, 0L,"Flags",
				  new Uint32(getFlags())));
	    p.insert(new Property(6, 0L,"NotificationId",
				  new SimpleString(getNotificationId())));
	    p.insert(new Property(11, 0L,"ProviderId",
				  getProviderId()));
	    
	    if((getFlags() & 0x10000L) != 0L) {
		p.insert(new Property(10, 0L,"Data",
				      getPropertySet()));
	    }
	    //Create the property for Agent id
	    p.insert( new Property(9, 0L,"AgentId",
				 getAgentId()));
	} catch (XError e) {
	    throw new DataMarshallException("Failed to marshall event notification.");
	}
    }

    public int getMessageType() {
        return 12;
    }
}
