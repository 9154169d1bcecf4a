/*
 * Exercises interface changes on a server object through two dispatched operations, all inside the
 * constructor. After connecting through the DatabaseManager singleton and registering for every
 * event, it takes the first object of the sample disk-path type and dispatches an operation on the
 * harness interface that requests an object of type vrts:isis:harness:type1. After a wait it picks
 * the last object of that type and counts its interfaces. It then dispatches a second operation on
 * the support interface, waits again and counts them once more. Incoming notifications are only
 * printed, and both successful and failed runs end by unregistering and disconnecting.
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

public class TestInterfaceChangeNotification implements IDatabaseListener, IAuthorisable {

    /**
     * Object type whose first instance is the target of the first operation; if the server has
     * none, neither operation runs.
     */
    private static final String VXAPI_OBJECT_PATH = "vrts:isis:sample:disk_path";

    /**
     * Printed at the start of every run, and printed again together with OPERATION_MESSAGE_2 when
     * no object of that type exists.
     */
    private static final String OPERATION_MESSAGE_1 = "\nTo " +
                                                      "execute the operation it requires test harness" +
                                                      "\nprovider loaded supporting object type: " +
                                                      VXAPI_OBJECT_PATH + ".";
    private static final String OPERATION_MESSAGE_2 = "\nThis " +
                                                      "object type is not available and" +
                                                      "\nhence operation cannot be executed.";

    /**
     * The two interface ids used as the InterfaceId values: this one for the creation request and
     * SUPPORT_INTERFACE for the interface-list change.
     */
    private static final String HARNESS_INTERFACE =
                                "{3a936bf0-6780-11d3-ab82-00c04f87c098}";
    private static final String SUPPORT_INTERFACE =
                                "{C288B2E0-105A-11d4-ABB6-00C04F87C098}";

    private String m_serverName;
    private Integer m_serverPort;
    private String m_userName;
    private String m_userPasswd;
    private String m_domainType;

    /**
     * serverName must be non-null and serverPort must be positive; userName and userPasswd are
     * passed on unchecked. Connection and registration happen outside the try block, so their
     * exceptions escape the constructor, while failures during the operations are caught and still
     * followed by cleanup.
     */
    public TestInterfaceChangeNotification(String serverName, int serverPort,
                                           String userName, String userPasswd)
                                                                throws Exception {
        if (serverName == null || serverPort <= 0) {
            throw new IllegalArgumentException("Wrong arguments.");
        }

        m_serverName = serverName;
        m_serverPort = new Integer(serverPort);
        m_userName = userName;
        m_userPasswd = userPasswd;

        System.out.println(OPERATION_MESSAGE_1);

        // Obtain a reference to a singleton DatabaseManager.
        DatabaseManager dbManager = DatabaseManager.getInstance();

        // The object is passed as both listener and authorisable, so its credential accessors and
        // callbacks serve this connection.
        IContainer container = dbManager.getContainer(serverName, this, this);
        if (container == null) {
            throw new IllegalArgumentException("Cannot execute an " +
                                               "operation on the server " +
                                               m_serverName);
        }

        System.out.println("Connected to the server.");

        if (Debug.debug) {
            Debug.write(this, "Got the container for " + "server: " +
                        container.getServerName());
        }

        // Registering with "*" happens before any operation, so notifications triggered by the
        // dispatched operations can reach onChange and onEvent.
        container.registerForEvent(this, "*");
        System.out.println("\nRegistered for an event: *");

        try {
            Vector dataObjects = container.getObjects(VXAPI_OBJECT_PATH);

            ISISOperation testOperation = null;

            // An empty result skips both operations and goes to the else branch, which prints the
            // explanatory messages.
            if (dataObjects.size() != 0) {
                System.out.println("\nCreating an object of type: " +
                                   "vrts:isis:harness:type1." + "\n");

                IData dataObject = (IData) dataObjects.elementAt(0);

                // Each operation is built from named values: the ObjectId of the target, a
                // ClientId from getId(), an InterfaceId and an input property set; the constructor
                // arguments (1, 1) here and (1, 0) below are the only difference in how the two
                // operations are created.
                testOperation = new ISISOperation(1, 1);
                testOperation.setOperationValue("ObjectId", dataObject.getId());
                Uint32 clientId = new Uint32(getId());
                testOperation.setOperationValue("ClientId", clientId);
                GUID interfaceId = new GUID(HARNESS_INTERFACE);
                testOperation.setOperationValue("InterfaceId", interfaceId);
                PropertySet operationProperties = new PropertySet();
                // The single input property is keyed DATABASE_OBJECT_TYPE and holds the type name
                // as a SimpleString; this is the type that is read back after the wait.
                Property operationProperty = new Property(6, 0L);
                operationProperty.setKey("DATABASE_OBJECT_TYPE");
                operationProperty.setValue(new SimpleString("vrts:isis:harness:type1"));
                operationProperties.insert(operationProperty);

                testOperation.setOperationValue("InputPropertySet",
                                                operationProperties);

                dataObject.callDispatch(testOperation);

                System.out.println("Executed an operation.");
                System.out.println("\nWaiting for notification to come.");
                // Waits 10 000 ms before getObjects is queried for the new type; an
                // InterruptedException here goes to the catch block.
                Thread.sleep(10000);

                System.out.println("\nConfirming the created object.");

                dataObjects = container.getObjects("vrts:isis:harness:type1");

                System.out.println(
                            "Cache contains objects for type " +
                            "vrts:isis:harness:type1: " +
                            dataObjects.size());

                if (Debug.debug) {
                    Debug.write(this, "Cache contains objects for type " +
                                "vrts:isis:harness:type1: " +
                                dataObjects.size());
                }

                // If nothing of the new type appeared, cleanup is done here explicitly, because
                // the return skips the unregister and disconnect at the end of the constructor.
                if (dataObjects.size() == 0) {
                    System.out.println("Created object is not available.");
                    if (Debug.debug) {
                        Debug.write(this, "Created object is " +
                                    "not available.");
                    }
                    container.unRegisterForEvent(this, "*");
                    System.out.println("\nUn-Registered for event *");
                    container.disconnect(this);
                    System.out.println("\nDisconnected from the " +
                                       "server");
                    return;
                }

                // The last element of the vector is taken as the created object; if there are
                // several such objects, this picks whichever the container lists last.
                dataObject = (IData) dataObjects.lastElement();

                System.out.println("Object created: " +
                                   dataObject.getId());
                if (Debug.debug) {
                    Debug.write(this, "Object created: " +
                                dataObject.getId());
                }

                System.out.print(
                            "\nModifying the interface list by");

                System.out.println(
                            " de-registering it from object.\n");
                // queryInterfaces is counted before and after the second operation, and the
                // difference between the two printed sizes is the outcome; for example, 3 before
                // and 2 after shows that one interface was removed.
                System.out.print("Before operation execution");
                System.out.println(" object " +
                                   dataObject.getId() + " has " +
                                   dataObject.queryInterfaces().size() +
                                   " interfaces.");

                // The second operation reuses the same variables; it targets the created object
                // with the support interface and an empty property set.
                testOperation = new ISISOperation(1, 0);
                testOperation.setOperationValue("ObjectId", dataObject.getId());
                clientId = new Uint32(getId());
                testOperation.setOperationValue("ClientId", clientId);
                interfaceId = new GUID(SUPPORT_INTERFACE);
                testOperation.setOperationValue("InterfaceId", interfaceId);
                operationProperties = new PropertySet();
                testOperation.setOperationValue("InputPropertySet",
                                                operationProperties);

                dataObject.callDispatch(testOperation);

                System.out.println("Executed an operation.");
                System.out.println("\nWaiting for notification to come.");
                // A second 10 000 ms wait, after which queryInterfaces is read again on the same
                // IData reference.
                Thread.sleep(10000);

                // confirm the interface got deleted.
                System.out.println("\nConfirming the modified list " +
                                   "of interfaces.");

                System.out.print("After operation execution");
                System.out.println(" object " +
                                   dataObject.getId() + " has " +
                                   dataObject.queryInterfaces().size() +
                                   " interfaces.\n");
            }
            else {
                System.out.println(OPERATION_MESSAGE_1);
                System.out.println(OPERATION_MESSAGE_2);
                if (Debug.debug) {
                    Debug.write(this, "Interface list modification " +
                                "operation failed.");
                }
            }
        }
        catch (Exception err) {
            // Errors during the operations are only printed, and control falls through to the
            // cleanup below.
            err.printStackTrace();
            System.out.println("Operation failed.");
        }
        // Reached after success, after the no-object branch and after a caught error; an exception
        // thrown here propagates out of the constructor.
        container.unRegisterForEvent(this, "*");
        System.out.println("Un-Registered for an event: *");
        container.disconnect(this);
        System.out.println("Disconnected from the server");

    }

    public String getUserName() {
        return m_userName;
    }

    public String getPasswd() {
        return m_userPasswd;
    }

    // Returns the values of the attributes.
    public Object getValue(String name) {
        // Keys are matched case-sensitively. PORT gives the boxed port, DOMAIN and SYSTEM give
        // fixed constants, DOMAINTYPE gives what setValue stored, and any other key gives null; a
        // null name throws NullPointerException.
        if (name.equals("PORT")) {
            return m_serverPort;
        }
        else if (name.equals("DOMAIN")) {
            return "";
        }
        else if (name.equals("SYSTEM")) {
            return "";
        }
        else if (name.equals("DOMAINTYPE")) {
            return m_domainType;
        }
        return null;
    }

    // Sets the values of the attributes the callee wants to set.
    public void setValue(String name, Object value) {
        // Only DOMAINTYPE is stored and other names are ignored; a value that is not a String
        // makes the cast throw ClassCastException.
        if (name.equals("DOMAINTYPE")) {
            m_domainType = (String) value;
        }
    }

    /**
     * Reports the server name of the notification's parent container; a null container from
     * getParentContainer would throw NullPointerException inside the callback.
     */
    public void onChange(ChangeNotification notification) {
        System.out.println("End user received the change " +
                           "notification from: " +
                           notification.getParentContainer().getServerName());
        if (Debug.debug) {
            Debug.write(this, "End user received the change " +
                        "notification from: " +
                        notification.getParentContainer().getServerName());
        }
    }

    public void onEvent(EventNotification notification) {
        System.out.println("End user received an event " +
                           "notification from: " +
                           notification.getParentContainer().getServerName());
        if (Debug.debug) {
            Debug.write(this, "End user received an event " +
                        "notification from: " +
                        notification.getParentContainer().getServerName());
        }
    }

    public void onConnectionBreak(IContainer container) {
        if (Debug.debug) {
            Debug.write(this, "Connection is broken for: " +
                        container.getServerName());
        }
        System.out.println("Connection is broken for: " +
                           container.getServerName());
    }

    /**
     * Returns a fixed id, which the constructor wraps in a Uint32 and uses as the ClientId of both
     * operations.
     */
    public long getId() {
        return 1000;
    }
}
