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
import vrts.ob.ci.dom.notify.EventTreeModel;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

/**
 * Simulates an asynchronous operation execution scenario.
 * First it gets the container for the specified server, registers for all
 * events, then repeatedly dispatches an asynchronous operation on the first
 * system group object and waits for the task notifications to complete.
 */
public class TestAsynchOperation implements IDatabaseListener, IAuthorisable{

	// object type to execute the operation.
	private static final String VXAPI_OBJECT_PATH = "vrts:isis:sample:disk_path";

	// operation execution informative message format.
	private static final String OPERATION_MESSAGE_1 =
									"\nTo execute the operation it requires test harness" +
									"\nprovider loaded supporting object type: " +
									VXAPI_OBJECT_PATH +".";
	private static final String OPERATION_MESSAGE_2 =
									"\nThis object type is not available and" +
									"\nhence operation cannot be executed.";


	// harness interface id
	private static final String HARNESS_INTERFACE = "{3a936bf0-6780-11d3-ab82-00c04f87c098}";

	// container on which operation needs to be executed.
	private IContainer m_container;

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

	// an object which needs to be monitored for the operation event
	// notifications.
	private Object m_waitObject;

	// Percentage completion of an operation. After receiving notification, it
	// will be set.
	private volatile String m_percentComplete;

	/**
	 * Constructor. Connects to the given server and repeatedly executes an
	 * asynchronous operation, waiting for the task notifications each time.
	 * @param	String	name of the server to which it needs to be connected.
	 * @param	int		port number of that server.
	 * @param	String	user name.
	 * @param	String	password.
	 * @exception	Exception
	 */
	public TestAsynchOperation(String serverName, int serverPort, String userName, String userPasswd) throws Exception {
		// Only the server name and port are checked; a null user name or password is passed on as
		// is.
		if(serverName == null || serverPort <= 0) {
			throw new IllegalArgumentException("Wrong arguments.");
		}
		m_serverName = serverName;
		m_serverPort = new Integer(serverPort);
		m_userName = userName;
		m_userPasswd = userPasswd;
		m_waitObject = new Object();
		m_percentComplete = "0";
		System.out.println(OPERATION_MESSAGE_1);
		DatabaseManager dbManager = DatabaseManager.getInstance();
		// The object passes itself as both listener and authorisable source; the container reads
		// user name, password and values such as "PORT" back through the methods below.
		m_container = dbManager.getContainer(serverName, this, this);
		if (m_container==null) {
			throw new IllegalArgumentException("Cannot execute an operation on the server "+m_serverName);
		}
		System.out.println("\nConnected to the server.");
		if(Debug.debug) {
			Debug.write(this, "Got the container for server: "+m_container.getServerName());
		}
		try {
			// Registration with "*" happens before the operation is dispatched, so task
			// notifications from the first run are not missed.
			m_container.registerForEvent(this, "*");
			System.out.println("\nRegistered for an event: *");
			// Fetching tasks here fills the container with task objects before any operation runs.
			m_container.getObjects("VRTS_Task");

			// the operation is executed on the first system group object.
			Vector dataObjects = m_container.getObjects("VRTS_SystemGroup");
			if(dataObjects.size() != 0) {
				IData dataObject = (IData)dataObjects.elementAt(0);
				// The operation is built once and the same instance is dispatched on every pass of
				// the loop below.
				ISISOperation testOperation = new ISISOperation(0,1);
				testOperation.setOperationValue("ObjectId", dataObject.getId());
				// The client id comes from getId(), so it is 1000 for every operation this class
				// sends.
				Uint32 clientId = new Uint32(getId());
				testOperation.setOperationValue("ClientId", clientId);
				GUID interfaceId = new GUID("{E89E2FD0-07FB-11D2-A7C4-00A0C9249029}");
				testOperation.setOperationValue("InterfaceId", interfaceId);
				testOperation.setOperationValue("OperationFlag", new Uint32(1));
				PropertySet operationProperties = new PropertySet();
				testOperation.setOperationValue("InputPropertySet", operationProperties);
				// The loop has no exit; the constructor only returns through an exception, so the
				// disconnect in the else branch below is reached only when no system group object
				// exists.
				while (true) {
					OperationResponse response = dataObject.callDispatch(testOperation);
					System.out.println("Executed an operation.");
					if(response.isOperationSuccess()) {
						if(Debug.debug) {
							Debug.write(this, "TEST: Operation was successfull.");
						}
						System.out.println("Operation was successfull.");
					} else {
						if(Debug.debug) {
							Debug.write(this, "TEST: Operation failed.");
						}
						System.out.println("Operation failed.");
					}
					System.out.println("\nWaiting for all notifications to come.");
					// The constructor thread blocks here until onChange sees a task delete
					// notification and calls notifyAll. If the delete already arrived and left the
					// value at "100", the wait is skipped; the check and wait() share the lock
					// that the delete handler holds, so no delete lands between them.
					synchronized(m_waitObject) {
						if(!m_percentComplete.equals("100")) {
							if(Debug.debug) {
								Debug.write(this, "TEST: Waiting for delete notification to come.");
							}
							m_waitObject.wait();
						}
					}
					// Reset before the next dispatch so the check above waits again for that task
					// rather than reading the previous task's "100".
					m_percentComplete = "0";
					if(Debug.debug) {
						Debug.write(this, "TEST: Received all notifications.");
					}
					System.out.println("Received all notifications.");
				}
			} else {
				System.out.println(OPERATION_MESSAGE_1);
				System.out.println(OPERATION_MESSAGE_2);
				if(Debug.debug) {
					Debug.write(this, "Asynch operation failed.");
				}
				m_container.unRegisterForEvent(this, "*");
				System.out.println("\nUn-Registered for an event: *");
				m_container.disconnect(this);
				System.out.println("\nDisconnected from the server");
			}
		} catch(XError error) {
			error.printStackTrace();
			// Only logged under this code; every XError, whatever its code, then prints
			// "Disconnection failed." and the error source.
			if (error.getErrorCode() == -805371900) {
				if(Debug.debug) {
					Debug.write(this, "Disconnection failed.");
				}
			}
			System.out.println("Disconnection failed.");
			if(error.getErrorSource() != null) {
				if(Debug.debug) {
					// Assumes the error source is an IContainer; any other source type throws
					// ClassCastException out of the constructor.
					Debug.write(this, "Error source is: "+((IContainer)error.getErrorSource()).getServerName());
				}
				System.out.println("Error source is: "+((IContainer)error.getErrorSource()).getServerName());
			} else {
				if (Debug.debug) {
					Debug.write(this, "Error source is not available.");
				}
				System.out.println("Error source is not available.");
			}
		} catch(Exception foe) {
			System.out.println("Asynch operation failed.");
			foe.printStackTrace();
			// Disconnect is attempted only while still connected, and any failure from it is
			// ignored so the original error stays the one reported.
			if(m_container!=null && m_container.isConnectedToServer()) {
				try {
					m_container.disconnect(this);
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
		// "DOMAINTYPE" is whatever setValue last stored (null until then), and any other key gives
		// null.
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
		// Only "DOMAINTYPE" is stored; other keys are ignored. A value that is not a String throws
		// ClassCastException.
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
		String notificationId = notification.getNotificationId();
		System.out.println("Notification Id: "+notificationId);
		if(notification.getObjectType().equals("VRTS_Task")) {
			try {
				// Pattern matching on the notification id decides the branch; the order add, data
				// change, delete matters only if one id could match more than one pattern.
				if(EventTreeModel.eventMatch(m_container, notificationId, "event.vrts.dom.object.*.object.add")) {
					System.out.println("\nTask object is created at server.");
					Vector taskObjects = m_container.getObjects("VRTS_Task");
					System.out.println("Fetched "+taskObjects.size()+" task objects");
					if(Debug.debug) {
						Debug.write(this, "TEST: Task object is created: "+notification.getObjectId());
					}
				} else if(EventTreeModel.eventMatch(m_container, notificationId, "event.vrts.dom.object.*.data.change")) {
					System.out.println("Modified properties for Task object are recevied.");
					// The object can already be gone from the local cache by the time this runs,
					// hence the null check.
					IData data = m_container.getObject(notification.getObjectId());
					if(data != null) {
						Property taskPercent = data.getProperty("PercentComplete");
						System.out.println("Task completed "+taskPercent.getValue()+"%.");
						m_percentComplete = taskPercent.getValue().toString();
						if(Debug.debug) {
							Debug.write(this, "TEST: Task object modified. Percent Complete :"+taskPercent.getValue()+"%.");
						}
					} else {
						System.out.println("Object is deleted from the cache");
					}
				} else if(EventTreeModel.eventMatch(m_container, notificationId, "event.vrts.dom.object.*.object.delete")) {
					System.out.println("Task object is deleted from server.");
					// The delete notification carries the task's last property set, since the
					// object is no longer in the container to be fetched.
					PropertySet taskProperties = (PropertySet)notification.getData();
					Property taskPercent = taskProperties.getProperty("PercentComplete");
					System.out.println("Task completed "+taskPercent.getValue()+"%.");
					if(Debug.debug) {
						Debug.write(this, "TEST: Task object deleted. Percent Complete :"+taskPercent.getValue()+"%.");
					}
					// Wakes the waiting constructor thread. Only the delete notification does
					// this; data change notifications update m_percentComplete but never release
					// the wait, even at 100.
					synchronized(m_waitObject) {
						// The value is compared as text with "100" by the waiting loop, so it must be
						// exactly that string; a value such as "100.0" would not end the wait.
						m_percentComplete = taskPercent.getValue().toString();
						m_waitObject.notifyAll();
					}
				}
			} catch(XError error) {
				error.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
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
		return 1000;
	}

}
