/*
 * Runs a create-only test inside the constructor: it connects to the server with this object as
 * both listener and authorisation source, and registers for every event with the "*" pattern. It
 * then dispatches a create operation on the first object of the sample type, carrying the
 * requested type name, and waits 10 seconds for notifications. Next it reports how many objects of
 * the requested type the cache holds. The normal path and the catch block both unregister and
 * disconnect, and the callbacks only print and log.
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
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

// Main class which implements IAuthorisable and IDatabaseListener
public class TestCreateObjectOperation
	implements IDatabaseListener, IAuthorisable
{
	/**
	 * The first instance of this sample type receives the create dispatch; with none present, the
	 * test only prints the requirement messages.
	 */
	private static final String VXAPI_OBJECT_PATH =
		"vrts:isis:sample:disk_path";
	
	private static final String OPERATION_MESSAGE_1 =
		"\nTo execute the operation it requires test harness" +
		"\nprovider loaded supporting object type: " +
		VXAPI_OBJECT_PATH + ".";
	
	private static final String OPERATION_MESSAGE_2 =
		"\nThis object type is not available and" +
		"\nhence operation cannot be executed.";
	
	/**
	 * Sent as InterfaceId in the create operation.
	 */
	private static final String HARNESS_INTERFACE =
		"{3a936bf0-6780-11d3-ab82-00c04f87c098}";
	
	private String m_serverName;
	/**
	 * Boxed so getValue can return it for the PORT option.
	 */
	private Integer m_serverPort;
	private String m_userName;
	private String m_userPasswd;
	private String m_domainType;
	private String m_objectType;
	
	// Main constructor
	public TestCreateObjectOperation(String serverName, int serverPort,
		String userName, String userPasswd, String objectType)
		throws Exception
	{
		// A null user name or password is accepted; only the server name, type and a positive port
		// are enforced.
		if(serverName == null || objectType == null ||
			serverPort <= 0)
		{
			throw new IllegalArgumentException("Wrong arguments.");
		}
		
		m_serverName = serverName;
		m_objectType = objectType;
		m_serverPort = new Integer(serverPort);
		m_userName = userName;
		m_userPasswd = userPasswd;
		
		System.out.println(OPERATION_MESSAGE_1);
		
		// Connect to the server.
		// Attach authorisation to the server.
		DatabaseManager dbManager = DatabaseManager.getInstance();
		// This object serves as both the listener and the credential source for the connection.
		IContainer container = dbManager.getContainer(serverName,
			(IDatabaseListener)this, (IAuthorisable)this);
		
		// Thrown before anything is registered, so no cleanup is required here.
		if(container == null)
		{
			throw new IllegalArgumentException(
				"Cannot execute an operation on the server " +
				m_serverName);
		}
		
		System.out.println("\nConnected to the server.");
		
		if(Debug.debug)
		{
			Debug.write(this, "Got the container for server: " +
				container.getServerName());
		}
		
		try
		{
			// Register this listener for all events.
			container.registerForEvent((IDatabaseListener)this, "*");
			System.out.println("\nRegistered for an event: *");
			
			// Get the objects of the shared type.
			Vector objectsOfSharedType = container.getObjects(
				VXAPI_OBJECT_PATH);
			
			// An empty result means the sample type is not available on the server.
			if(objectsOfSharedType.size() != 0)
			{
				IData sharedObject = (IData)objectsOfSharedType.elementAt(0);
				
				// Execute an operation of creating an object.
				// The operation has a sample impementation provided in
				// test harness provider.
				ISISOperation isisOperation =
					new ISISOperation(1, 1);
				
				// Set the ID of the object the operation runs on.
				isisOperation.setOperationValue("ObjectId",
					sharedObject.getId());
				
				// ClientId is this class's fixed id (0xBB8) wrapped in Uint32.
				Uint32 uUID = new Uint32(getId());
				isisOperation.setOperationValue("ClientId",
					uUID);
				
				GUID interfaceGUID = new GUID(HARNESS_INTERFACE);
				isisOperation.setOperationValue(
					"InterfaceId", interfaceGUID);
				
				// The input set carries only DATABASE_OBJECT_TYPE, with m_objectType as its
				// SimpleString value.
				PropertySet propSet = new PropertySet();
				Property parameterSet = new Property(6, 0L);
				parameterSet.setKey("DATABASE_OBJECT_TYPE");
				SimpleString objectTypeString = new SimpleString(m_objectType);
				parameterSet.setValue(objectTypeString);
				propSet.insert(parameterSet);
				isisOperation.setOperationValue(
					"InputPropertySet", propSet);
				
				// Call dispatch to call the OM method.
				sharedObject.callDispatch(isisOperation);
				System.out.println("Executed an operation.");
				System.out.println("\nWaiting for notifications to come.");
				System.out.println("Here two notifications will be received.");
				System.out.println("1. New object creation through harness " +
					"provider.");
				System.out.println("2. Interface list modification through " +
					"support provider.\n");
				
				// Sleep the thread.
				Thread.sleep(10000);
				
				// After the fixed 10-second sleep, the lookup uses m_objectType, so a count of 0
				// means no object of that type had reached the cache by then.
				System.out.println("\nConfirming the created object.");
				
				objectsOfSharedType = container.getObjects(
					m_objectType);
				
				System.out.println("Cache contains objects " +
					"for type " + m_objectType + ": " + 
					objectsOfSharedType.size());
				
				if(Debug.debug)
				{
					Debug.write(this, "Cache contains objects " +
						"for type " + m_objectType + ": " +
						objectsOfSharedType.size());
				}
			}
			else
			{
				System.out.println(OPERATION_MESSAGE_1);
				System.out.println(OPERATION_MESSAGE_2);
					
				if(Debug.debug)
				{
					Debug.write(this, "Object creation operation failed.");
				}
			}
			
			// Un register
			container.unRegisterForEvent((IDatabaseListener)this, "*");
			// Unregistering the wildcard before disconnecting mirrors the registration made at the
			// start of the try block.
			System.out.println("\nUn-Registered for an event: *");
			
			container.disconnect((IDatabaseListener)this);
			System.out.println("\nDisconnected from the server");
		}
		catch(Exception foe)
		{
			// The stack trace is printed and the exception is not rethrown, so construction
			// completes even after a failure.
			System.out.println("Object creation operation failed.");
			
			foe.printStackTrace();
			
			// Un register
			container.unRegisterForEvent((IDatabaseListener)this, "*");
			System.out.println("\nUn-Registered for an event: *");
			
			// Disconnects only if still connected, and any error from disconnecting is ignored.
			if(container != null && container.isConnectedToServer())
			{
				try
				{
					container.disconnect((IDatabaseListener)this);
					System.out.println("\nDisconnected from server.");
				}
				catch(Exception dde)
				{
				}
			}
			
			if(Debug.debug)
			{
				Debug.write(this, "Operation failed.");
			}
		}
	}
	
	public String getUserName()
	{
		return m_userName;
	}
	
	public String getPasswd()
	{
		return m_userPasswd;
	}
	
	/**
	 * PORT returns the boxed port, DOMAIN and SYSTEM return empty strings, DOMAINTYPE returns the
	 * stored value, and any other option returns null.
	 */
	public Object getValue(String option)
	{
		if(option.equals("PORT"))
		{
			return m_serverPort;
		}
		if(option.equals("DOMAIN"))
		{
			return "";
		}
		if(option.equals("SYSTEM"))
		{
			return "";
		}
		if(option.equals("DOMAINTYPE"))
		{
			return m_domainType;
		}
		
		return null;
	}
	
	/**
	 * Only DOMAINTYPE is kept, and a value that is not a String fails the cast.
	 */
	public void setValue(String option, Object value)
	{
		if(option.equals("DOMAINTYPE"))
		{
			m_domainType = (String)value;
		}
	}
	
	/**
	 * Prints and logs only the sending server's name.
	 */
	public void onChange(ChangeNotification change)
	{
		System.out.println("End user received the change notification " +
			"from: " + change.getParentContainer().getServerName());
		
		if(Debug.debug)
		{
			Debug.write(this, "End user received the change notification " +
				"from: " + change.getParentContainer().getServerName());
		}
	}
	
	public void onEvent(EventNotification event)
	{
		System.out.println("End user received an event notification from: " +
			event.getParentContainer().getServerName());
		
		if(Debug.debug)
		{
			Debug.write(this, "End user received an event notification " +
				"from: " + event.getParentContainer().getServerName());
		}
	}
	
	/**
	 * Prints and logs the name of the server whose connection dropped.
	 */
	public void onConnectionBreak(IContainer container)
	{
		if(Debug.debug)
		{
			Debug.write(this, "Connection is broken for: " +
				container.getServerName());
		}
		
		System.out.println("Connection is broken for: " +
			container.getServerName());
	}
	
	/**
	 * Fixed id used as ClientId in the dispatched operation.
	 */
	public long getId()
	{
		return 0x00000BB8L;
	}
	
}
