package vrts.ob.ci.testsuite;

import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

/**
 * Tests an operation on the sample bulb provider objects.
 * First it gets the container for the specified server, lists the bulb
 * interfaces, then dispatches an operation on the first tube object to
 * set its brightness and confirms the modified value.
 */
public class TestBulbTubeOperation implements IDatabaseListener, IAuthorisable{

	// object type to execute the operation.
	private static final String BULB_OBJECT_TYPE = "VRTS_Sample_Bulb";
	private static final String TUBE_OBJECT_TYPE = "VRTS_Sample_Tube";

	// property key
	private static final String BRIGHTNESS_PROP_KEY = "Brightness";

	// operation execution informative message format.
	private static final String OPERATION_MESSAGE_1 =
									"\nTo execute the operation it requires bulb provider" +
									"\n loaded supporting object type: "+TUBE_OBJECT_TYPE+".";
	private static final String OPERATION_MESSAGE_2 =
									"\nThis object type is not available and" +
									"\nhence operation cannot be executed.";


	// interface Ids for TUBE and BULB
	private static final String TUBE_INTERFACE = "{3b4e39f1-86f8-11d3-ab8e-00c04f87c098}";
	private static final String BULB_INTERFACE = "{3b4e39f0-86f8-11d3-ab8e-00c04f87c098}";


	// server name on which operation needs to be executed.
	private String m_serverName;

	// port number of the server.
	private Integer m_serverPort;

	// user name
	private String m_userName;

	// passwd
	private String m_userPasswd;

	// domain type, set through setValue().
	private String m_domainType;

	// value to set for brightness.
	private int m_tubeBrightness;


	/**
	 * Constructor. Connects to the given server, executes the brightness
	 * operation on a tube object and disconnects again.
	 * @param	String	name of the server to which it needs to be connected.
	 * @param	int		port number of that server.
	 * @param	String	user name.
	 * @param	String	password.
	 * @param	int		brightness to set.
	 * @exception	Exception
	 */
	public TestBulbTubeOperation(String serverName, int serverPort, String userName, String userPasswd, int brightness) throws Exception {
		// Only the server name and port are checked; a null user name or password is passed on as
		// is.
		if(serverName == null || serverPort <= 0) {
			throw new IllegalArgumentException("Wrong arguments.");
		}
		m_serverName = serverName;
		m_serverPort = new Integer(serverPort);
		m_userName = userName;
		m_userPasswd = userPasswd;
		m_tubeBrightness = brightness;
		System.out.println(OPERATION_MESSAGE_1);
		DatabaseManager dbManager = DatabaseManager.getInstance();
		BulbListener bulbListener = new BulbListener();
		IContainer container = dbManager.getContainer(serverName, this, this);
		if(container==null) {
			throw new IllegalArgumentException("Cannot execute an operation on the server "+m_serverName);
		}
		System.out.println("\nConnected to the server.");
		if(Debug.debug) {
			Debug.write(this, "Got the container for server: "+container.getServerName());
		}
		try {
			container.registerForEvent(this, "event.vrts.dom.object."+TUBE_OBJECT_TYPE+".data.change");
			System.out.println("\nRegistered for an event: event.vrts.dom.object."+TUBE_OBJECT_TYPE+".data.change");
			// Bulb change notifications go to a separate listener, while tube changes come to this
			// object; each unregister below must name the same listener and event string as its
			// register.
			container.registerForEvent(bulbListener, "event.vrts.dom.object."+BULB_OBJECT_TYPE+".data.change");
			System.out.println("\nRegistered for an event: event.vrts.dom.object."+BULB_OBJECT_TYPE+".data.change");

			// try getting bulb objects.
			Vector bulbObjects = container.getObjects(BULB_OBJECT_TYPE);
			if(bulbObjects.size() == 0) {
				System.out.println("Bulb objects are not available.");
			} else {
				// The first bulb is used only to list its interfaces; the operation itself runs on
				// a tube object.
				IData bulbObject = (IData)bulbObjects.firstElement();
				Vector bulbInterfaces = bulbObject.queryInterfaces();
				System.out.println("Bulb interfaces are: "+bulbInterfaces.size());
				for(int interfaceCount=0; interfaceCount<bulbInterfaces.size(); interfaceCount++) {
					System.out.println("Bulb Interface Id: "+bulbInterfaces.elementAt(interfaceCount));
				}
			}
			// If no tube exists the operation is skipped, but the unregister and disconnect steps
			// after this block still run.
			Vector dataObjects = container.getObjects(TUBE_OBJECT_TYPE);
			if(dataObjects.size() != 0) {
				IData dataObject = (IData)dataObjects.elementAt(0);
				ISISOperation testOperation = new ISISOperation(0,1);
				testOperation.setOperationValue("ObjectId", dataObject.getId());
				Uint32 clientId = new Uint32(getId());
				testOperation.setOperationValue("ClientId", clientId);
				Vector tubeInterfaces = dataObject.queryInterfaces();
				System.out.println("Tube interfaces are: "+tubeInterfaces.size());
				for(int interfaceCount=0; interfaceCount<tubeInterfaces.size(); interfaceCount++) {
					System.out.println("Tube Interface Id: "+tubeInterfaces.elementAt(interfaceCount));
				}
				GUID interfaceId = new GUID(TUBE_INTERFACE);
				testOperation.setOperationValue("InterfaceId", interfaceId);
				PropertySet operationProperties = new PropertySet();
				// Both properties are built with the same two constructor arguments; only key and
				// value differ.
				Property operationProperty1 = new Property(3, 0L);
				operationProperty1.setKey(BRIGHTNESS_PROP_KEY);
				// The brightness int is wrapped unchecked, so whatever range Uint32 accepts for a
				// negative value is what the server receives.
				operationProperty1.setValue(new Uint32(m_tubeBrightness));
				operationProperties.insert(operationProperty1);
				// A three element list of Uint32 values 1, 2 and 3 sent under key "DUMMY" next to
				// the brightness.
				Vector array = new Vector();
				array.addElement(new Uint32(1));
				array.addElement(new Uint32(2));
				array.addElement(new Uint32(3));
				Property operationProperty2 = new Property(3, 0L);
				operationProperty2.setKey("DUMMY");
				operationProperty2.setValue(array);
				operationProperties.insert(operationProperty2);
				testOperation.setOperationValue("InputPropertySet", operationProperties);
				OperationResponse response = dataObject.callDispatch(testOperation);
				if(response.isOperationSuccess()) {
					System.out.println("Successfully executed an operation.");
					System.out.println("\nWaiting for notification to come.");
					// Waits a fixed five seconds for the change to reach the client instead of
					// waiting on a notification, so a slower server may show the old brightness
					// below.
					Thread.sleep(5000);
					System.out.println("\nConfirming the modified brighness");
					// Reads the property from the local object, which reflects the new value only
					// if the change notification has already been applied.
					Property property = dataObject.getProperty(BRIGHTNESS_PROP_KEY);
					if(property != null) {
						System.out.println("Modified brightness: "+property.getValue());
					} else {
						System.out.println("Brightness property is not existing.");
					}
				} else {
					System.out.println("Operation execution failed.");
				}
			} else {
				System.out.println(OPERATION_MESSAGE_1);
				System.out.println(OPERATION_MESSAGE_2);
				if(Debug.debug) {
					Debug.write(this, "Bulb/Tube operation failed.");
				}
			}
			container.unRegisterForEvent(this, "event.vrts.dom.object."+TUBE_OBJECT_TYPE+".data.change");
			System.out.println("\nUn-Registered for an event: event.vrts.dom.object."+TUBE_OBJECT_TYPE+".data.change");
			container.unRegisterForEvent(bulbListener, "event.vrts.dom.object."+BULB_OBJECT_TYPE+".data.change");
			System.out.println("\nUn-Registered for an event: event.vrts.dom.object."+BULB_OBJECT_TYPE+".data.change");
			container.disconnect(this);
			System.out.println("\nDisconnected from the server");
		} catch(Exception foe) {
			System.out.println("Tube operation failed.");
			foe.printStackTrace();
			// These unregister calls are outside any inner try, so if they throw, the exception
			// leaves the constructor and the disconnect below is skipped.
			container.unRegisterForEvent(this, "event.vrts.dom.object."+TUBE_OBJECT_TYPE+".data.change");
			System.out.println("\nUn-Registered for an event: event.vrts.dom.object."+TUBE_OBJECT_TYPE+".data.change");
			container.unRegisterForEvent(bulbListener, "event.vrts.dom.object."+BULB_OBJECT_TYPE+".data.change");
			System.out.println("\nUn-Registered for an event: event.vrts.dom.object."+BULB_OBJECT_TYPE+".data.change");
			// The container is never null here because a null container already threw before the
			// try; the check that matters is the connection test.
			if(container!=null && container.isConnectedToServer()) {
				try {
					container.disconnect(this);
					System.out.println("\nDisconnected from server.");
				} catch(Exception dde) {
				}
			}
			if(Debug.debug) {
				Debug.write(this, "Operation failed.");
			}
		}
	}

	/**
	 * An important mostly overriden method of IAuthorised interface.
	 * This will return user name back to the caller.
	 * @return	String
	 */
	public String getUserName() {
		return m_userName;
	}

	/**
	 * An important mostly overriden method of IAuthorised interface.
	 * This will return passwd back to the caller.
	 * @return	String
	 */
	public String getPasswd() {
		return m_userPasswd;
	}

	/**
	 * An important mostly overriden method of IAuthorised interface.
	 * This will return existing various values back to the caller.
	 * @param	String
	 * @return	Object
	 */
	public Object getValue(String key) {
		// Throws NullPointerException on a null key. "DOMAIN" and "SYSTEM" are always empty,
		// "DOMAINTYPE" is whatever setValue last stored, and any other key gives null.
		if(key.equals("PORT")) {
			return m_serverPort;
		} else if(key.equals("DOMAIN")) {
			return "";
		} else if(key.equals("SYSTEM")) {
			return "";
		}else if(key.equals("DOMAINTYPE")) {
			return m_domainType;
		}
		return null;
	}

	/**
	 * An important mostly overriden method of IAuthorised interface.
	 * Stores the domain type when it is set.
	 * @param	String
	 * @param	Object
	 */
	public void setValue(String key, Object value) {
		// Only "DOMAINTYPE" is stored; a value that is not a String throws ClassCastException.
		if(key.equals("DOMAINTYPE")) {
			m_domainType = (String)value;
		}
	}

	/**
	 * Over riden notification method. It will be called for change
	 * notifications.
	 * @param	ChangeNotification
	 * @return	void
	 */
	public void onChange(ChangeNotification notification) {
		System.out.println("End user received the change notification from: "
				+notification.getParentContainer().getServerName());
		if (Debug.debug) {
			Debug.write(this, "End user received the change notification from: "
					+notification.getParentContainer().getServerName());
		}
	}

	/**
	 * Over riden notification method. It will be called for Event
	 * notifications.
	 * @param	EventNotification
	 * @return	void
	 */
	public void onEvent(EventNotification notification) {
		System.out.println("End user received an event notification from: "
				+notification.getParentContainer().getServerName());
		if (Debug.debug) {
			Debug.write(this, "End user received an event notification from: "
					+notification.getParentContainer().getServerName());
		}
	}

	/**
	 * Handles the case when connection breaks.
	 * @param	IContainer which looses the connection from the server.
	 * @return	void
	 */
	public void onConnectionBreak(IContainer container) {
		if (Debug.debug) {
			Debug.write(this, "Connection is broken for: "
					+container.getServerName());
		}
		System.out.println("Connection is broken for: "
				+container.getServerName());
	}

	/**
	 * Client id used for the operation.
	 * @return	id
	 */
	public long getId() {
		// Used as the client id of the dispatched operation.
		return 1000;
	}

}
