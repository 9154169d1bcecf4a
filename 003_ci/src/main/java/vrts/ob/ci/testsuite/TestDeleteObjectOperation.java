/*
 * Runs an object-delete operation against a server, all inside the constructor, and reports the
 * result on stdout. The constructor stores the connection settings, gets a container with itself
 * as listener and credential source, and registers for object-delete events. It then picks the
 * first object of the sample disk path type and builds an ISISOperation that carries the object
 * id, the client id, the interface id and an input property set. After dispatching the operation
 * it waits, reads the object count again, unregisters and disconnects. getValue, getUserName and
 * getPasswd hand the stored settings to the container, and onChange and onEvent print where each
 * notification came from.
 */
package vrts.ob.ci.testsuite;

import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

public  class   TestDeleteObjectOperation
        implements IDatabaseListener,IAuthorisable
{

	/**
	 * Object type searched for an object to delete; it is also quoted in OPERATION_MESSAGE_1.
	 */
	private	static final	String VXAPI_OBJECT_PATH = "vrts:isis:sample:disk_path";
	private	static final	String OPERATION_MESSAGE_1 =  "\nTo execute the operation it requires test harness\n" +
							      "provider loaded supporting object type: " +
							      VXAPI_OBJECT_PATH + ".";
	private	static final	String OPERATION_MESSAGE_2 =  "\nThis object type is not available and\n" +
							      "hence operation cannot be executed.";
	/**
	 * Interface id placed on the operation as a GUID.
	 */
	private	static final	String HARNESS_INTERFACE = "{3a936bf0-6780-11d3-ab82-00c04f87c098}";
	private String m_serverName;
	/**
	 * Returned for the "PORT" token; it is set only when the constructor's arguments are accepted.
	 */
	private Integer m_serverPort;
	/**
	 * Returned by getUserName; getPasswd returns m_userPasswd. Both are copied from the
	 * constructor arguments.
	 */
	private 	String 	m_userName;
	private 	String 	m_userPasswd;
	private	String	m_domainType;


	/**
	 * Needs a non-null server name and a port above zero; otherwise it throws
	 * IllegalArgumentException("Wrong arguments."). The fields are set before getContainer because
	 * this object is passed as the credential source. A null container also throws.
	 */
	public TestDeleteObjectOperation(String p_serverName,
					 int    p_serverPort,
					 String p_userName,
					 String p_passwd)
        	throws Exception
	{
		super();
		if(p_serverName != null && p_serverPort > 0)
		{
			m_serverName = p_serverName;
			m_serverPort = new Integer(p_serverPort);
			m_userName   = p_userName;
			m_userPasswd = p_passwd;

			IContainer container = null;
			DatabaseManager	instance = null;

			// Principally connecting to the database.

			/* Print information for the person who wanted
			 * to execute the test application.
			 */
			System.out.println(this.OPERATION_MESSAGE_1);

               	        // Now get the database manager instance.
			instance = DatabaseManager.getInstance();
			// Now get container from the database manager instance.
			container = instance.getContainer(p_serverName,this,this);
			
			if(container == null)
			{
				throw new IllegalArgumentException("Cannot execute an operation on the server " +
								   m_serverName);
			}

			System.out.println("\nConnected to the server.");

			if(Debug.debug)				
				Debug.write(this,"Got the container for server: " + 
						container.getServerName());

			// From here on, failures are caught and printed, so the constructor returns normally
			// even when the operation fails.
			try
			{
				// Register for some event.
				container.registerForEvent(this,
						"*.*.*.*.*.object.delete");
				System.out.println("\nRegistered for an event : " 
						   + "*.*.*.*.*.object.delete");

				// Now check whether an object type is available.
				Vector	dataObjects = null;
				IData dataObject = null;

				dataObjects = container.getObjects(VXAPI_OBJECT_PATH);
				// An operation is built only when at least one object exists. With none, both
				// messages are printed and the code goes straight to unregistering.
				if(dataObjects.size() != 0)
				{
					System.out.println("\nBefore deletion cache contains objects for type " + 
								VXAPI_OBJECT_PATH + ": " + dataObjects.size());
					/* We will pick up the first object from the Vector. */
					dataObject = 
						(IData)dataObjects.elementAt(0);

					// Create an operation instance.
					ISISOperation	testOperation = new ISISOperation(1,2);

					// Set the object id.
					testOperation.setOperationValue("ObjectId",dataObject.getId());

					// getId returns 2000, so the operation's ClientId is Uint32(2000).
					Uint32 	clientId = new Uint32(getId());
					// Set the client Id.
					testOperation.setOperationValue("ClientId",clientId);

					GUID	interfaceId = new GUID(HARNESS_INTERFACE);

					// Set the interface Id.
					testOperation.setOperationValue("InterfaceId",interfaceId);

					// Declare an input property set.
					PropertySet	operationProperties = new PropertySet();

					// Create operation property.
					Property	operationProperty = new Property(11,(long)0);
					// "OBJECTID0" carries the id of the object chosen for deletion.
					operationProperty.setKey("OBJECTID0");
					operationProperty.setValue(dataObject.getId());
					operationProperties.insert(operationProperty);
					// Create operation property.
					operationProperty = new Property(3, 
								      (long)0);
					operationProperty.setKey("OBJECTCNT");
					// A count of 1 matches the single "OBJECTID0" entry.
					operationProperty.setValue(new Uint32(1));
					operationProperties.insert(operationProperty);

					// Set the property value.
					testOperation.setOperationValue("InputPropertySet",operationProperties);

					/* Now call dispatch operation.
					 */
					dataObject.callDispatch(testOperation);
					System.out.println("Executed an operation.");

					// Sleep for 5 seconds.
					System.out.println("\nWaiting for notification to come.");
					// Pauses for 5 * 1000 = 5000 ms before the count is read again. The counts are
					// only printed, not compared.
					Thread.sleep(5 * 1000);

					// Confirm that the object is deleted.
					System.out.println("\nConfirming the deleted object.");
					// Reads the type again to show the count after deletion; for example, 3
					// objects before and 2 after when one object was removed.
					dataObjects = container.getObjects(VXAPI_OBJECT_PATH);
					System.out.println("After deletion cache contains objects for type " + 
								VXAPI_OBJECT_PATH + ": " + dataObjects.size());
					if(Debug.debug)
						Debug.write(this,"After deletion cache contains objects for type " +
							    VXAPI_OBJECT_PATH + ": " + dataObjects.size());
				}
				else
				{
					// Print an error message describing the error situation.
					System.out.println(this.OPERATION_MESSAGE_1);
					System.out.println(this.OPERATION_MESSAGE_2);
					if(Debug.debug)
						Debug.write(this,"Object creation operation failed.");
				}
				// Un-Register for an event.
				container.unRegisterForEvent(this,
						"*.*.*.*.*.object.delete");

				System.out.println("\nUn-Registered for an event : "
				+ "*.*.*.*.*.object.delete");

				// Now disconnect from the database.
				container.disconnect(this);

				System.out.println("\nDisconnected from the server");
			}
			catch(Exception foe)
			{

				System.out.println("Object deletion operation failed.");
				foe.printStackTrace();
				// Un-Register for an event.
				container.unRegisterForEvent(this,
						"*.*.*.*.*.object.delete");
				System.out.println("\nUn-Registered for an event : "
				+ "*.*.*.*.*.object.delete");

				// A disconnect is tried only while the container is still connected. Exceptions
				// from it are discarded so that the failure path ends quietly.
				if(container != null && 
				   container.isConnectedToServer())
				{
					try
					{
						// Disconnect.
						container.disconnect(this);
						System.out.println("\nDisconnected from server.");
					}
					catch(Exception dde)
					{}
				}
				if(Debug.debug)
					Debug.write(this,"Operation failed.");
			}
		}
		else
		{
			throw new IllegalArgumentException("Wrong arguments.");
		}
	}

	public 	String 	getUserName()
	{
		return m_userName;
	}

	public 	String 	getPasswd()
	{
		return m_userPasswd;
	}

	/**
	 * Same token mapping as the listener in TestDOM; any other token gives null.
	 */
	public 	Object 	getValue(String p_token) 
	{
		if(p_token.equals("PORT"))
			return m_serverPort;

		if(p_token.equals("DOMAIN"))
			return "";

		if(p_token.equals("SYSTEM"))
			return "";

		if(p_token.equals("DOMAINTYPE"))
				return m_domainType;

		return null;
	}

	public 		void setValue(String p_key,
				      Object p_value)
	{
		// Only "DOMAINTYPE" is stored, and its value is cast to String.
		if(p_key.equals("DOMAINTYPE"))
			m_domainType = (String) p_value;
	}

    /**
     * Names the server that sent the notification, taken from the notification's parent container,
     * on stdout and in the debug log.
     */
    public void onChange(ChangeNotification p_change) {
	    System.out.println("End user received the change notification from: " +
			       p_change.getParentContainer().getServerName());
	    if(Debug.debug)
		    Debug.write(this,"End user received the change notification from: " +
				p_change.getParentContainer().getServerName());
    }

    /**
     * Meant to report the delete event registered for in the constructor, naming the sending
     * server.
     */
    public void onEvent(EventNotification p_event) {
	    System.out.println("End user received an event notification from: " + 
			       p_event.getParentContainer().getServerName());
	    if(Debug.debug)
		    Debug.write(this,"End user received an event notification from: " + 
				p_event.getParentContainer().getServerName());
    }

    public void onConnectionBreak(IContainer p_container) {
	    if(Debug.debug)
		    Debug.write(this,"Connection is broken for: " + 
				p_container.getServerName());
	    System.out.println("Connection is broken for: " + 
			    p_container.getServerName());
    }

    /**
     * Fixed id 2000, also sent as the operation's ClientId.
     */
    public long getId() {
	    return (long)2000;
    }

}
