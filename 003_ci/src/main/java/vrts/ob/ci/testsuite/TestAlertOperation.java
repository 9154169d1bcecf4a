package vrts.ob.ci.testsuite;

import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

/**
 * Connects once, lists the interfaces of the first alert log object, requests the latest log
 * records through a single operation, and waits briefly for notifications before disconnecting.
 * All work happens in the constructor.
 */
public class TestAlertOperation implements IDatabaseListener, IAuthorisable
{
	private static final String ALERT_OBJECT_TYPE = "Alertlogobject";
	private static final String LATEST_ALERT_KEY = "GetLatestAlertsCount";
	/**
	 * Number of latest records requested, sent as a Uint32 under LATEST_ALERT_KEY.
	 */
	private static final int INIT_RECORDS = 25;
	private static final String OPERATION_MESSAGE_1 = "\nTo execute the operation it requires alert log provider\n loaded supporting object type: " + ALERT_OBJECT_TYPE + ".";
	private static final String OPERATION_MESSAGE_2 = "\nThis object type is not available and\nhence operation cannot be executed.";
	private static final String ALERT_GET_LOG__INTERFACE = "{3B4E39F8-86F8-11d3-AB8E-00C04F87C098}";

	private String m_serverName;
	private String m_userName;
	private String m_userPasswd;
	private String m_domainType;
	private Integer m_serverPort;

	public TestAlertOperation(String serverName, int serverPort, String userName, String userPasswd) throws Exception
	{
		// Unlike PounderOperation, bad arguments are rejected here before any connection is tried.
		if ((serverName == null ) || (serverPort <=0))
			throw new IllegalArgumentException("Wrong arguments.");

		m_serverName = serverName;
		m_serverPort = new Integer(serverPort);
		m_userName = userName;
		m_userPasswd = userPasswd;


		// Printed up front as well as on failure, so the requirement shows even when the run
		// succeeds.
		System.out.println(OPERATION_MESSAGE_1);
		DatabaseManager dbManager = DatabaseManager.getInstance();
		IContainer container = dbManager.getContainer(serverName, this, this);

		if (container == null)
		{
			// Cannot execute the operation.
			throw new IllegalArgumentException("Cannot execute an operation on the server " + m_serverName);
		}

		System.out.println("\nConnected to the server.");
		if (Debug.debug)
			Debug.write(this, "Got the container for server: " + container.getServerName());

		try
		{
			// register for the event dispatching.
			container.registerForEvent(this, "event.vrts.dom.object.*");
			System.out.println("\nRegistered for an event: event.vrts.dom.object.*");

			// get the alert object.
			Vector alertObjects = container.getObjects(ALERT_OBJECT_TYPE);
			if (alertObjects.size() == 0)
			{
				System.out.println("Alert objects are not available.");
			}else
			{
				// get the first object in the vector.
				IData alertObject = (IData)(alertObjects.firstElement());
				// query interface on this object.
				Vector alertInterfaces = alertObject.queryInterfaces();
				System.out.println("Alert interfaces are: " + alertInterfaces.size());
				for (int interfaceCount =0; interfaceCount < alertInterfaces.size(); interfaceCount++)
				{
					System.out.println("Alert Interface Id: " + alertInterfaces.elementAt(interfaceCount));
				}
			}

			// get the object Vector
			Vector dataObjects = container.getObjects(ALERT_OBJECT_TYPE);

			if (dataObjects.size() != 0)
			{
				// there are objects of that type supported.
				// get the first data object
				IData dataObject = (IData)dataObjects.elementAt(0);

				ISISOperation testOperation = new ISISOperation (0, 1); // major code 0, minor code 1

				// set the object ID
				testOperation.setOperationValue("ObjectId", dataObject.getId());

				// set the client ID.
				Uint32 clientId = new Uint32(getId());
				testOperation.setOperationValue("ClientId", clientId);

				// set the Interface ID.
				GUID interfaceId = new GUID(ALERT_GET_LOG__INTERFACE);
				testOperation.setOperationValue("InterfaceId", interfaceId);

				// set the input PropertySet
				PropertySet operationProperties = new PropertySet();
				// The trailing 0L is a third argument to insert, passed as zero.
				operationProperties.insert(LATEST_ALERT_KEY, new vrts.ob.ci.lang.dom.Uint32(INIT_RECORDS), 0L);

				testOperation.setOperationValue("InputPropertySet", operationProperties);

				if (Debug.debug)
					Debug.write(this, "Executing operation to get the latest " + INIT_RECORDS + " log records.");

				// fire the operation.
				OperationResponse response = dataObject.callDispatch(testOperation);

				// get the response
				if (response.isOperationSuccess())
				{
					// operation succeeded.
					if (Debug.debug)
						Debug.write(this, "Alert operation succeeded.");
					System.out.println("Successfully executed an operation.");

					// wait for the notifications to come.
					System.out.println("\nWaiting for notification to come.");
					// Keeps the connection and event registration open for five seconds so event
					// notifications arriving meanwhile still reach onEvent.
					Thread.sleep(5000);
				}else
				{
					// operation failed...
					System.out.println("Operation execution failed.");
				}

			}else
			{
				// object of that type is not available.
				System.out.println(OPERATION_MESSAGE_1);
				System.out.println(OPERATION_MESSAGE_2);
				if (Debug.debug)
					Debug.write(this, "Alert operation failed." );
			}

			container.unRegisterForEvent(this, "event.vrts.dom.object.*");
			System.out.println("\nUn-Registered for an event: event.vrts.dom.object.*");

			container.disconnect(this);
			System.out.println("\nDisconnected from the server");
		}
		catch(Exception foe)
		{
			System.out.println("Tube operation failed.");
			foe.printStackTrace();
			// Called without its own guard; if this throws, the exception leaves the constructor
			// and the disconnect below is skipped.
			container.unRegisterForEvent(this, "event.vrts.dom.object.*");
			System.out.println("\nUn-Registered for an event: event.vrts.dom.object.*");

			// disconnect if still connected.
			if  ((container != null) && container.isConnectedToServer())
			{
				try
				{
					container.disconnect(this);
					System.out.println("\nDisconnected from server.");
				}catch(Exception dde)
				{
				}
			}
			if (Debug.debug)
				Debug.write(this, "Operation failed." );
		}
		return;
	}


	/**
	 * Gets the user name.
	 */
	public String getUserName()
	{
		return m_userName;
	}

	/**
	 * Gets the password.
	 */
	public String getPasswd()
	{
		return m_userPasswd;
	}

	/**
	 * gets the PORT, DOMAIN, DOMAINTYPE, or SYSTEM.
	 * @return the value.
	 */
	public Object getValue(String name)
	{
		if (name.equals("PORT"))
			return m_serverPort;
		else if (name.equals("DOMAIN"))
			return "";
		else if (name.equals("SYSTEM"))
			return "";
		else if (name.equals("DOMAINTYPE"))
			return m_domainType;

		return null;
	}

	/**
	 * this function will set the value supplied by the upper layers.
	 * @param name The name of the value; only DOMAINTYPE is kept.
	 * @param value The value that is set by the upper layer.
	 */
	public void setValue(String name, Object value)
	{
		if (name.equals("DOMAINTYPE"))
			m_domainType = (String)value;
	}
	/**
     * This function is called when any change takes place at the object where the notification is requested.
	 *
	 * @arg notification the change notification object.
	 */
	public void onChange(ChangeNotification notification)
	{
		System.out.println("End user received the change notification from: " + notification.getParentContainer().getServerName());
		if (Debug.debug)
			Debug.write(this, "End user received the change notification from: " + notification.getParentContainer().getServerName());
	}

	/**
     * This function is called when an event occurs.
	 *
	 * @arg notification The object which contains the event detail.
	 */
	public void onEvent(EventNotification notification)
	{
		System.out.println("End user received an event notification from: " + notification.getParentContainer().getServerName());
		if (Debug.debug)
			Debug.write(this, "End user received an event notification from: " + notification.getParentContainer().getServerName());
	}

    /**
     * This function will be called whenever a communication link breaks.
     */
    public void onConnectionBreak(IContainer container)
	{
		if (Debug.debug)
			Debug.write(this, "Connection is broken for: " + container.getServerName());
		System.out.println("Connection is broken for: " + container.getServerName());
	}

	/**
	 * Sent as the ClientId of the alert operation.
	 */
	public long getId()
	{
		// return any number.
		return 1000;
	}
}
