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

/**
 * Example: To test parent child change operation and notification feature.
 */

public class TestParentChildChangeNotification implements IDatabaseListener, IAuthorisable
{

    //The object types required to operate the test suite
    private static final String VXAPI_OBJECT_PATH = "vrts:isis:sample:disk_path";

    //The messages to be displayed to the user
    private static final String OPERATION_MESSAGE_1 = "\nTo execute the operation it requires " +
                         "test harness\nprovider loaded supporting " +
                         "object type: " +  VXAPI_OBJECT_PATH+".";

    /**
     * Both messages are printed together when the sample object type returns no objects, so this
     * one only adds the reason the operation is skipped.
     */
    private static final String OPERATION_MESSAGE_2 = "\nThis object type is not available and" +
                        "\nhence operation cannot be executed.";

    //Harness interface to be used
    private static final String HARNESS_INTERFACE = "{3a936bf0-6780-11d3-ab82-00c04f87c098}";

    //Data members for all the arguments
    private String m_serverName;
    /**
     * Kept boxed because getValue("PORT") hands it back as an Object.
     */
    private Integer m_serverPort;
    private String m_userName;
    private String m_userPasswd;
    /**
     * Stays null until the server calls setValue("DOMAINTYPE", ...) during authorisation.
     */
    private String m_domainType;


    /**
     * Constructor.
    */
    public TestParentChildChangeNotification(String serverName, int serverPort, String userName, String userPasswd)
                                                                                            throws Exception
    {

        //Check for arguments
        if(serverName != null && serverPort >0)
        {
            // Fields are set before getContainer is called, because that call receives this object
            // as the IAuthorisable and reads these values back while it connects.
            m_serverName = serverName;
            // The port must be greater than zero to get here, so the boxed value is never zero or
            // negative.
            m_serverPort = new Integer(serverPort);
            m_userName = userName;
            m_userPasswd = userPasswd;

            //Connect to the server
            System.out.println(OPERATION_MESSAGE_1);
            // The whole test runs inside the constructor, so a fully built instance means the test
            // has already finished.
            DatabaseManager dbManager = DatabaseManager.getInstance();
            // This object is passed twice: once as the database listener and once as the source of
            // login details.
            IContainer container = dbManager.getContainer(serverName, this, this);
            if (container != null)
            {
                System.out.println("\nConnected to the server.");

                // Server names go to the debug log only when debugging is switched on; the console
                // lines print either way.
                if(Debug.debug)
                    Debug.write(this, "Got the container for server: "+ container.getServerName());

                //Get an object
                Vector dataObjects = container.getObjects(VXAPI_OBJECT_PATH);
                //Check the objects
                if(dataObjects.size() == 0)
                {
                    // An empty result means no provider answers for VXAPI_OBJECT_PATH, so nothing
                    // is registered and nothing is disconnected on this path.
                    System.out.println(OPERATION_MESSAGE_1);
                    System.out.println(OPERATION_MESSAGE_2);
                    if(Debug.debug)
                    {
                            Debug.write(this, "Parent/child change operation failed.");
                    }
                }
                else if(dataObjects.size() >= 2)
                {
                    // Register for an event on the container
                    try
                    {
                            // Registration happens before the dispatch so that notifications
                            // raised by the operation reach onChange and onEvent during the wait
                            // below.
                            container.registerForEvent(this, "*");
                            System.out.println("\nRegistered for an event: *");

                            //Pre-operation check
                            IData dataObject = (IData) dataObjects.elementAt(0);
                            // A null result is treated as "no children" rather than as a failure.
                            Vector children = dataObject.getChildren("VRTS_Object");
                            if(children != null)
                            {
                        System.out.println("\nPre-operation check");
                                // Example: "Object X has: 3 children." records the count before
                                // the change, to compare with the count printed afterwards.
                                System.out.println("Object "+dataObject.getId()+" has: "+children.size()+" children.");
                                System.out.println();
                            }
                            else
                            {
                        System.out.println("\nPre-operation check");
                                System.out.println("No children for object "+dataObject.getId()+".\n");
                            }
                            //Identify the child
                            IData childObject = (IData) dataObjects.elementAt(1);

                            //Create an operation
                            ISISOperation testOperation = new ISISOperation(1,
                                                                            4);
                            //Set Operation Value object id
                            testOperation.setOperationValue("ObjectId", dataObject.getId());

                            //Set client id
                            Uint32 clientId = new Uint32(getId());
                            // getId always returns 1000, so every run dispatches with the same
                            // client id.
                            testOperation.setOperationValue("ClientId", clientId);

                            //Set Interface Id
                            GUID interfaceId = new GUID(HARNESS_INTERFACE);
                            // Ties the dispatch to the harness provider's interface; the parse can
                            // throw, and that is caught below as "Operation failed."
                            testOperation.setOperationValue("InterfaceId", interfaceId);

                            //Set the input property set
                            PropertySet operationProperties = new PropertySet();

                            //Set the child
                            Property operationProperty1 = new Property(11, 0);
                            // The first object in the result is used as the parent and the second
                            // as the child, so the result must hold at least two objects.
                            operationProperty1.setKey("ChildId");
                            operationProperty1.setValue(childObject.getId());
                            operationProperties.insert(operationProperty1);

                            //Set the parent
                            Property operationProperty2 = new Property(11, 0);
                            // The parent id is sent both as ObjectId and as ParentId.
                            operationProperty2.setKey("ParentId");
                            operationProperty2.setValue(dataObject.getId());
                            operationProperties.insert(operationProperty2);

                            // Must be set after both properties are inserted, so the operation
                            // carries the finished set.
                            testOperation.setOperationValue("InputPropertySet", operationProperties);

                            //Execute the operation
                            dataObject.callDispatch(testOperation);

                            // Reaching this line means the dispatch returned without throwing; its
                            // result is not checked here.
                            System.out.println("Executed an operation.");
                            // The test does not block on a notification. It sleeps a fixed 10
                            // seconds, then checks whether the relationship is now visible.
                            System.out.println("\nWaiting for notification to come.");

                            //Wait for some time to receive the event
                            Thread.sleep(10000);

                            //Post-operation check
                            children = dataObject.getChildren("VRTS_Object");
                            // Both directions are read again after the wait, so a change seen on
                            // only one side is reported separately.
                            Vector parents = childObject.getParents("VRTS_Object");
                            if(children != null && parents != null)
                            {
                                System.out.println("\nPost-operation check");
                                System.out.println("Object "+dataObject.getId()+" has: "+children.size()+" children.");

                                        // Matching is done on ids, so the lists must hold the same
                                        // id values that getId returns.
                                        System.out.println("\nVerifiying relationship change.");

                                //Check for child
                                if(children.contains(childObject.getId()))
                                    System.out.println("Child relationship change "+
                                                   "verified for parent "+dataObject.getId()+
                                                   " and child "+childObject.getId());
                                else
                                    System.out.println("Child relationship is not set.");

                                //Check for parent
                                if(parents.contains(dataObject.getId()))
                                    System.out.println("Parent relationship change "+
                                                   "verified for child "+childObject.getId()+
                                                   " and parent "+dataObject.getId());
                                else
                                    System.out.println("Parent relationship is not set.");

                                // Prints a blank line to separate the verification output.
                                System.out.println();
                            }
                            else
                            {
                                System.out.println("\nPost-operation check");
                                // Printed when either list comes back null, even if the other one
                                // changed.
                                System.out.println("No relationship change.\n");
                            }
                    }
                    catch(Exception e)
                    {
                            // Any failure between registration and the post check lands here, so
                            // the unregister and disconnect below still run.
                            e.printStackTrace();
                            System.out.println("Operation failed.");
                    }

                    //Un-register for the event
                    container.unRegisterForEvent(this,"*");
                    // Runs on both success and failure, so no event registration is left on the
                    // container.
                    System.out.println("\nUn-Registered for an event: *");

                    //Disconnect container
                    container.disconnect(this);
                    System.out.println("Disconnected from the server");
                }
                else
                {
                        // Reached when exactly one object exists: there is a parent but no second
                        // object to use as the child.
                        System.out.println("Parent/child change operation failed.");
                    if(Debug.debug)
                    {
                            Debug.write(this, "Parent/child change operation failed.Atleast 2 objects needed to complete operation.");
                    }
                }
            }
            else
            {
                // A null container means the connection failed, and the constructor reports it as
                // an argument error.
                throw new IllegalArgumentException("Cannot execute an operation on the server " + m_serverName);
            }
        }
        else
            throw new IllegalArgumentException("Wrong arguments.");

    }//End of constructor

/************************************ Methods overridden from IAuthorizable ***************************************/

    /**
    * Used to get the username from the object implementing this
    * interface. It is used for getting the userName during server
    * authorization.
    */
    public String getUserName()
    {
        // May be null if the caller passed null; the constructor does not check it.
        return m_userName;
    } //End of method getUserName

    /**
    * Used to get the password from the object implementing this
    * interface. It is used for getting the password during server
    * authorization.
    */
    public String getPasswd()
    {
        // Stored and returned exactly as passed, with no encoding.
        return m_userPasswd;
    } //End of method getPasswd

    /**
    * This can be used to get any additional authentication information
    * like domain, port etc. Most of the information required for
    * authentication are contained in the actual 'getUserName' and
    * 'getPassword' methods but some of the information can be annoyed if
    * we pass it using this method for example incase of Windows server
    * authentication it is the domain name, hence for the same method can
    * be called as getValue("DOMAIN") which will return the domain name
    * of for authentication the user password.
    */
    public Object getValue( String name )
    {
        //Return port
        if(name.equals("PORT"))
            return m_serverPort;

        //Return domain
        else if(name.equals("DOMAIN"))
            return "";

        //Return system
        else if(name.equals("SYSTEM"))
            return "";

        //Return domain type
        else if(name.equals("DOMAINTYPE"))
            return m_domainType;

        else
            return null;
    } //End of method getValue


    /**
    * This can be used in the case of authentication succeeds to set any
    * additional information of the object which has been obtained during
    * the authentication process.
    *
    * @param name - the name of the property
    * @param value - the object itself which is set of the property.
    */
    public void setValue( String name, Object value )
    {
        // The value is cast to String, so a non-String value throws ClassCastException. Other
        // names are ignored.
        if(name.equals("DOMAINTYPE"))
            m_domainType = (String) value;
    }


/*************************************** Methods overridden from IDatabaseListener ***************************************/

    /**
     * Get the change notification.
     */
    public void onChange(ChangeNotification notification)
    {
        // Assumes the notification always has a parent container; a null container would throw
        // here.
        System.out.println("End user received the change notification from: "+notification.getParentContainer().getServerName());

        if(Debug.debug)
             Debug.write(this, "End user received the change notification from: "+notification.getParentContainer().getServerName());
    }

    /**
     * Get the event notification.
     */
    public void onEvent(EventNotification notification)
    {
        // Event notifications arrive only for events matching the "*" registration made in the
        // constructor.
        System.out.println("End user received an event notification from: "+notification.getParentContainer().getServerName());

        if(Debug.debug)
             Debug.write(this, "End user received an event notification from: "+notification.getParentContainer().getServerName());
    }

    /**
     * Connection has been dropped.
     */
    public void onConnectionBreak(IContainer container)
    {
        // Only logs the break; the constructor's flow does not react to it and still waits out its
        // full sleep.
        if(Debug.debug)
             Debug.write(this, "Connection is broken for: "+container.getServerName());

        System.out.println("Connection is broken for: "+container.getServerName());
    }

    /**
     * Get the id.
     */
    public long getId()
    {
        // A fixed id, also used as the operation's ClientId.
        return 1000;
    }


} //End of class TestParentChildChangeNotification
