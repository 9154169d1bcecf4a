/*
 * Runs a create-then-modify test against one server entirely inside the constructor, which
 * connects through DatabaseManager with this object acting as both listener and authorisation
 * source. After registering for three event patterns, it dispatches a create operation on the
 * first object of the sample type, waits 10 seconds, and re-reads objects of the requested type.
 * If any exist, it modifies the last one's OBJECT_NAME twice, waiting 10 seconds after each
 * dispatch and checking the local property value. Both the normal path and the catch block undo
 * the registrations and the connection. The callback methods only print and log what arrives.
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
public class TestCreateModifyObjectOperation
	implements IDatabaseListener, IAuthorisable
{
	/**
	 * Sample type whose first instance is the target of the create dispatch; if the server has no
	 * instance of it, the test stops with the two messages below.
	 */
	private static final String VXAPI_OBJECT_PATH =
		"vrts:isis:sample:disk_path";
	
	/**
	 * Printed once at start-up and again when no instance of the sample type is found.
	 */
	private static final String OPERATION_MESSAGE_1 =
		"\nTo execute the operation it requires test harness" +
		"\nprovider loaded supporting object type: " +
		VXAPI_OBJECT_PATH + ".";
	
	private static final String OPERATION_MESSAGE_2 =
		"\nThis object type is not available and" +
		"\nhence operation cannot be executed.";
	
	/**
	 * Sent as InterfaceId in every dispatched operation, the create and both modifies.
	 */
	private static final String HARNESS_INTERFACE =
		"{3a936bf0-6780-11d3-ab82-00c04f87c098}";
	
	private static final String SUPPORT_INTERFACE =
		"{C288B2E0-105A-11d4-ABB6-00C04F87C098}";
	
	private String m_serverName;
	/**
	 * Kept boxed because getValue hands it out as an Object for the PORT option.
	 */
	private Integer m_serverPort;
	private String m_userName;
	private String m_userPasswd;
	/**
	 * Stays null until a caller stores a value through setValue with DOMAINTYPE.
	 */
	private String m_domainType;
	private String m_objectType;
	/**
	 * Value written to OBJECT_NAME by the first modify; unlike the server name and type it is not
	 * checked for null.
	 */
	private String m_propertyToSet;
	
	// Main constructor
	public TestCreateModifyObjectOperation(String serverName, int serverPort,
		String userName, String userPasswd, String objectType,
		String propertyToSet)
		throws Exception
	{
		// Only the server name, object type and port are validated; a null user name, password or
		// property value passes, and a port of 0 or below is rejected.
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
		m_propertyToSet = propertyToSet;
		
		System.out.println(OPERATION_MESSAGE_1);
		
		// Connect to the server.
		// Attach authorisation to the server.
		DatabaseManager dbManager = DatabaseManager.getInstance();
		// Passing this twice lets the container use it both to deliver notifications and to read
		// credentials through getUserName, getPasswd and getValue.
		IContainer container = dbManager.getContainer(serverName,
			(IDatabaseListener)this, (IAuthorisable)this);
		
		// Thrown before the try block, so no registration or disconnect cleanup is needed on this
		// path.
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
		
		// From here on, three registrations and the connection are live; both the normal path and
		// the catch block undo them in the same order.
		try
		{
			// Register this listener for the interested events.
			container.registerForEvent((IDatabaseListener)this,
				"event.vrts.misc.connection.break");
			System.out.println("\nRegistered for event : " +
				"event.vrts.misc.connection.break");
			
			container.registerForEvent((IDatabaseListener)this,
				"event.vrts.dom.*.*.object.*");
			System.out.println("\nRegistered for event : " +
				"event.vrts.dom.*.*.object.*");
			
			container.registerForEvent((IDatabaseListener)this,
				"event.vrts.dom.*.*.*.change");
			System.out.println("\nRegistered for event : " +
				"event.vrts.dom.*.*.*.change");
			
			// Get the objects of the shared type.
			Vector objectsOfSharedType = container.getObjects(
				VXAPI_OBJECT_PATH);
			
			// An empty result means the sample type is not available, and the else branch prints
			// the requirement messages instead.
			if(objectsOfSharedType.size() != 0)
			{
				System.out.println("\nCreating an object.\n");
					
				IData sharedObject = (IData)objectsOfSharedType.elementAt(0);
				
				// Execute an operation of creating an object.
				// The operation has a sample impementation provided in
				// test harness provider.
				ISISOperation isisOperation =
					new ISISOperation(1, 1);
				
				// Set the ID of the object the operation runs on.
				isisOperation.setOperationValue("ObjectId",
					sharedObject.getId());
				
				// ClientId comes from getId, a fixed constant for this class (0x3E8) that differs
				// from the one in TestCreateObjectOperation.
				Uint32 uUID = new Uint32(getId());
				isisOperation.setOperationValue("ClientId",
					uUID);
				
				GUID interfaceGUID = new GUID(HARNESS_INTERFACE);
				isisOperation.setOperationValue(
					"InterfaceId", interfaceGUID);
				
				PropertySet propSet = new PropertySet();
				// The create input set holds a single entry, DATABASE_OBJECT_TYPE, whose
				// SimpleString value is the requested m_objectType.
				Property parameterSet = new Property(6, 0L);
				parameterSet.setKey("DATABASE_OBJECT_TYPE");
				SimpleString objectTypeString = new SimpleString(m_objectType);
				parameterSet.setValue(objectTypeString);
				propSet.insert(parameterSet);
				isisOperation.setOperationValue(
					"InputPropertySet", propSet);
				
				// Call dispatch to call the OM method.
				sharedObject.callDispatch(isisOperation);
				System.out.println("Executed an operation for object " +
					"creation.");
				System.out.println("\nWaiting for notifications to come.");
				System.out.println("Here two notifications will be received.");
				System.out.println("1. New object creation through harness " +
					"provider.");
				System.out.println("2. Interface list modification through " +
					"support provider.\n");
				
				// Sleep the thread.
				Thread.sleep(10000);
				
				// After the fixed 10-second wait, the cache is queried by m_objectType rather than
				// the sample path, so the count reflects objects of the requested type.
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
				
				// A count of zero means nothing of the requested type was visible after the wait,
				// so the modify steps are skipped.
				if(objectsOfSharedType.size() != 0)
				{
					System.out.println("\nModifying an object.\n");
					// The 5-second pause that follows is the window in which the user may stop the
					// server; any exception from the later calls lands in the catch block.
					System.out.println("You can stop the server.");
					
					if(Debug.debug)
					{
						Debug.write(this, "Possible connection break with " +
							"the server.");
					}
					
					// Sleep the thread.
					Thread.sleep(5000);
					
					// The modify targets the last object of the requested type, not the sample
					// object; its id fills both ObjectId slots below.
					sharedObject = (IData)objectsOfSharedType.lastElement();
					
					// Execute an operation of modifying an object
					isisOperation = new ISISOperation(1, 3);
					
					// Set the ID of the object the operation runs on.
					isisOperation.setOperationValue(
						"ObjectId",
							sharedObject.getId());
					
					uUID = new Uint32(getId());
					isisOperation.setOperationValue("ClientId",
						uUID);
					
					interfaceGUID = new GUID(HARNESS_INTERFACE);
					isisOperation.setOperationValue(
						"InterfaceId", interfaceGUID);
					
					// The input is nested: the outer set holds ObjectId and PropsetToSet, and the
					// PropsetToSet value is an inner set holding OBJECT_NAME = m_propertyToSet.
					propSet = new PropertySet();
					PropertySet propSetToSet = new PropertySet();
					Property property = new Property(6, 0L);
					property.setKey("OBJECT_NAME");
					property.setValue(new SimpleString(m_propertyToSet));
					propSetToSet.insert(property);
					
					property = new Property(11, 0L);
					property.setKey("ObjectId");
					property.setValue(sharedObject.getId());
					propSet.insert(property);
					
					property = new Property(10, 0L);
					property.setKey("PropsetToSet");
					property.setValue(propSetToSet);
					propSet.insert(property);
					
					// Set under the corresponding property.
					isisOperation.setOperationValue(
						"InputPropertySet", 
							propSet);
					
					// Call dispatch to call the OM method.
					sharedObject.callDispatch(isisOperation);
					
					System.out.println("\nExecuted an operation for object " +
						"modification.");
					System.out.println("New property of type String is " +
						"added.");
					System.out.println("\nWaiting for notifications to " +
						"come.");
					System.out.println("One notifications will be received " +
						"for object modification.");
					
					// Sleep the thread.
					Thread.sleep(10000);
					
					System.out.println("\nConfirming object modification.");
					
					// The check reads the local IData after the wait; a missing property and a
					// value whose text differs from m_propertyToSet print the same message.
					property = sharedObject.getProperty("OBJECT_NAME");
					if(property != null)
					{
						if(property.getValue().toString().
								equals(m_propertyToSet))
						{
							System.out.println("Modified property value: " +
								property.getValue());
						}
						else
						{
							System.out.println("Modified property is not " +
								"available.");
						}
					}
					else
					{
						System.out.println("Modified property is not " +
							"available.");
					}
					
					// Modify the object again
					property = new Property(6, 0L);
					property.setKey("OBJECT_NAME");
					property.setValue(new SimpleString("Rowan"));
					propSetToSet.update(property);
			
					// Call dispatch to call the OM method.
					sharedObject.callDispatch(isisOperation);
					
					System.out.println("\nExecuted an operation for object " +
						"modification.");
					System.out.println("New property of type String is " +
						"added.");
					System.out.println("\nWaiting for notifications to " +
						"come.");
					System.out.println("One notifications will be received " +
						"for object modification.");
					
					// Sleep the thread.
					Thread.sleep(10000);
					
					System.out.println("\nConfirming object modification.");
					
					// Compared against the fixed literal set just above; on a mismatch, this
					// branch prints the current value, unlike the first check.
					property = sharedObject.getProperty("OBJECT_NAME");
					if(property != null)
					{
						if(property.getValue().toString().
							equals("Rowan"))
						{
							System.out.println("Modified property value: " +
								property.getValue());
						}
						else
						{
							System.out.println("Modified property is not " +
								"available: " + property.getValue());
						}
					}
					else
					{
						System.out.println("Modified property is not " +
							"available.");
					}
				}
				else
				{
					System.out.println("\nObject for type " + m_objectType +
						"is not created");
					System.out.println("Hence modify operation is not " +
						"executed.");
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
			container.unRegisterForEvent((IDatabaseListener)this,
				"event.vrts.misc.connection.break");
			// The three unregistrations mirror the three registrations, each with the identical
			// pattern string.
			System.out.println("\nUn-Registered for event : " +
				"event.vrts.misc.connection.break");
			
			// Un register
			container.unRegisterForEvent((IDatabaseListener)this,
				"event.vrts.dom.*.*.object.*");
			System.out.println("\nUn-Registered for event : " +
				"event.vrts.dom.*.*.object.*");
			
			// Un register
			container.unRegisterForEvent((IDatabaseListener)this,
				"event.vrts.dom.*.*.*.change");
			System.out.println("\nUn-Registered for event : " +
				"event.vrts.dom.*.*.*.change");
			
			// Disconnecting comes last, after every pattern has been unregistered.
			container.disconnect((IDatabaseListener)this);
			System.out.println("\nDisconnected from the server");
		}
		catch(Exception foe)
		{
			// The exception is printed and not rethrown, so the constructor returns normally even
			// when the test fails.
			System.out.println("Object creation/modification operation " +
				"failed.");
			
			foe.printStackTrace();
			
			// Un register
			container.unRegisterForEvent((IDatabaseListener)this,
				"event.vrts.misc.connection.break");
			System.out.println("\nUn-Registered for event : " +
				"event.vrts.misc.connection.break");
			
			// Un register
			container.unRegisterForEvent((IDatabaseListener)this,
				"event.vrts.dom.*.*.object.*");
			System.out.println("\nUn-Registered for event : " +
				"event.vrts.dom.*.*.object.*");
			
			// Un register
			container.unRegisterForEvent((IDatabaseListener)this,
				"event.vrts.dom.*.*.*.change");
			System.out.println("\nUn-Registered for event : " +
				"event.vrts.dom.*.*.*.change");
			
			// Disconnects only if the link is still up, for example when the server was not
			// stopped; a failure here is swallowed so cleanup cannot raise a second exception.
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
	 * Answers option lookups: PORT gives the boxed port, DOMAIN and SYSTEM give empty strings,
	 * DOMAINTYPE gives what setValue stored, and anything else gives null; a null option throws
	 * NullPointerException.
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
	 * Only DOMAINTYPE is stored and other options are ignored; a value that is not a String throws
	 * ClassCastException.
	 */
	public void setValue(String option, Object value)
	{
		if(option.equals("DOMAINTYPE"))
		{
			m_domainType = (String)value;
		}
	}
	
	/**
	 * Only reports which server sent the change; the notification content is not examined.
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
	 * Triggered if the server goes away, for instance during the pause before the modify.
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
	 * Fixed client id wrapped in Uint32 and sent as ClientId with every operation.
	 */
	public long getId()
	{
		return 0x000003E8L;
	}
	
}
