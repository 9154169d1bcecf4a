/*
 * Runs a scripted check of group-node handling against one server, entirely inside the
 * constructor, and prints each step to standard output. It connects through the DatabaseManager
 * singleton and registers itself both as the listener and as the source of credentials. It then
 * lists the system group node's children and the generic group nodes, creates a named group node,
 * and inspects its properties and its parent and child links. Finally it deletes that node by name
 * and re-reads the system node's children and links to show the effect. The listener callbacks
 * only print what arrives, and the credential methods hand the constructor's arguments back to the
 * connection code.
 */
package vrts.ob.ci.testsuite;

import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

public class TestGroupNode implements IDatabaseListener, IAuthorisable {

    /**
     * Kept only to name the server in the error thrown when no container is obtained.
     */
    private String m_serverName;
    /**
     * Boxed once here so that getValue can return it directly for the PORT key.
     */
    private Integer m_serverPort;
    private String m_userName;
    private String m_userPasswd;
    /**
     * Holds whatever is stored through setValue("DOMAINTYPE"), and stays null until then.
     */
    private String m_domainType;
    private String m_objectType;

    /**
     * serverName and groupNodeName must be non-null and serverPort must be positive, otherwise
     * IllegalArgumentException is thrown before any connection is made; userName, userPasswd and
     * types are not checked. A failure to get a container also escapes the constructor, but any
     * exception raised inside the test steps is caught below, so the constructor then returns
     * normally.
     */
    public TestGroupNode(String serverName, int serverPort, String userName, String userPasswd,
                         String groupNodeName, Vector types)
                                        throws Exception {
        if (serverName == null || groupNodeName == null || serverPort <= 0) {
            throw new IllegalArgumentException("Wrong arguments.");
        }

        m_serverName = serverName;
        m_serverPort = new Integer(serverPort);
        m_userName = userName;
        m_userPasswd = userPasswd;

        DatabaseManager dbManager = DatabaseManager.getInstance();

        // The same object is passed as both trailing arguments because it implements both
        // IDatabaseListener and IAuthorisable; a null result is treated as a failed connection.
        IContainer container = dbManager.getContainer(serverName, this,
                                                      this);
        if (container == null) {

            if (Debug.debug) {
                Debug.write(this, "Failed to connect to the " +
                            "server");
            }
            throw new IllegalArgumentException(
                        "Cannot fetch object from the " +
                        "server " + m_serverName);
        }
        System.out.println("\nConnected to the server.");
        if (Debug.debug) {
            Debug.write(this, "Got the container for " +
                        "server: " +
                        container.getServerName());
        }
        try {
            // register the listener for an event.
            container.registerForEvent(this, "*");
            System.out.println("Registered for *");

            // Confirm the existence of system group node or not.
            System.out.println("\nChecking system group node " +
                               "object.");
            // Takes the first VRTS_SystemGroup object as the system group node; if the vector is
            // empty, elementAt(0) throws ArrayIndexOutOfBoundsException, which lands in the catch
            // block and ends the test.
            Vector objects = container.getObjects("VRTS_SystemGroup");
            IData dataObject = (IData) objects.elementAt(0);
            System.out.println("System Group-node id: " +
                               dataObject.getId());
            if (Debug.debug) {
                Debug.write(this, "Group-node id: " +
                            dataObject.getId());
            }
            IData systemGroupNode = dataObject;

            System.out.println("\nChild list of system group node " +
                               "before.");
            // getChildren yields ids rather than IData objects, which is why this loop prints the
            // elements directly and why the later contains checks compare against getId().
            Vector systemGroupChildren =
                        systemGroupNode.getChildren("VRTS_Object");
            Enumeration enumeration =
                        systemGroupChildren.elements();
            System.out.println("System group node contains " +
                               systemGroupChildren.size());
            while (enumeration.hasMoreElements()) {
                System.out.println("System group child " +
                                   "Group-node id: " +
                                   enumeration.nextElement());
            }

            // Confirm the existence of group node object or not.
            System.out.println("\nChecking the generic group node " +
                               "objects.");
            // This listing runs before creation so that its count can be compared with the one
            // taken after createGroupNode.
            objects = container.getObjects("VRTS_GenericGroup");
            System.out.println("Number of group node objects: " +
                               objects.size());
            Enumeration enumObjects = objects.elements();
            while (enumObjects.hasMoreElements()) {
                dataObject = (IData) enumObjects.nextElement();
                System.out.println("Generic Group-node id: " +
                                   dataObject.getId());
                if (Debug.debug) {
                    Debug.write(this, "Group-node id: " +
                                dataObject.getId());
                }
            }

            // The node is created under the given name with the caller's types vector; the
            // deletion at the end identifies it by this same name, not by its id.
            IData groupNode =
                        container.createGroupNode(new UnicodeString(
                                                    groupNodeName),
                                                  types);
            // Pauses for 10 000 ms before the new node is read, so that notifications have time to
            // arrive; sleep is static even though it is called through the current thread, and an
            // InterruptedException goes to the outer catch.
            Thread.currentThread().sleep(10000);
            System.out.println("\nGroup node created: " +
                               groupNode.getId());
            System.out.println("Number of children: " +
                               groupNode.getChildren("VRTS_Object").size());
            // getProperty is dereferenced directly, so a null result for Name or State raises
            // NullPointerException and ends the test in the catch block.
            System.out.println("Group node name: " +
                               groupNode.getProperty(
                                            "Name").getValue());
            System.out.println("Group node state: " +
                               groupNode.getProperty(
                                            "State").getValue());
            System.out.println("Group node flag: " +
                               groupNode.getFlags());
            System.out.println("Group node creator provider id: "
                               + groupNode.getCreatorProvider()
                               .getId());

            // Reconfirm the existence of group node object or not.
            System.out.println("\nChecking the group node objects.");
            objects = container.getObjects("VRTS_GenericGroup");
            System.out.println("Number of group node objects: " +
                               objects.size());
            enumObjects = objects.elements();
            while (enumObjects.hasMoreElements()) {
                dataObject = (IData) enumObjects.nextElement();
                System.out.println("Group-node id: " +
                                   dataObject.getId());
                if (Debug.debug) {
                    Debug.write(this, "Group-node id: " +
                                dataObject.getId());
                }
            }

            // Confirm its relationship with System group node.
            System.out.println("\nChecking its relationship with " +
                               "system group node.");
            // The two directions of the link are checked separately, and each prints only when the
            // link is present, so a missing link shows up as an absent line rather than as a
            // message.
            if (systemGroupNode.getChildren("VRTS_Object").contains(
                        groupNode.getId())) {
                System.out.println("System group node: " +
                                   systemGroupNode.getId() +
                                   " contains child: " +
                                   groupNode.getId());
            }
            if (groupNode.getParents("VRTS_Object").contains(
                        systemGroupNode.getId())) {
                System.out.println("Group group node: " +
                                   groupNode.getId() +
                                   " contains parent: " +
                                   systemGroupNode.getId());
            }



            // Confirm whether children contains parent or not.
            System.out.println("\nAccessing the children of the " +
                               "group node.");
            // Resolves the child ids to IData objects in one container call, then checks that each
            // child lists the new node among its parents, so the link is verified from both ends.
            Vector childrenIds = groupNode.getChildren("VRTS_Object");
            objects =
                        container.getObjects(childrenIds);
            enumObjects = objects.elements();
            while (enumObjects.hasMoreElements()) {
                dataObject = (IData) enumObjects.nextElement();
                System.out.println("Children id: " +
                                   dataObject.getId());
                if (Debug.debug) {
                    Debug.write(this, "Children id: " +
                                dataObject.getId());
                }
                if (dataObject.getParents("VRTS_Object").contains(
                            groupNode.getId())) {
                    System.out.println("It contains group node " +
                                       "as parent.");
                }
                else {
                    System.out.println("It does not contain group " +
                                       "node as parent.");
                }
            }

            System.out.println("\nChild list of system group node " +
                               "after creation.");
            // Re-reads the children from the same systemGroupNode reference captured before
            // creation, so this listing can be compared with the first one.
            systemGroupChildren =
                        systemGroupNode.getChildren("VRTS_Object");
            enumeration = systemGroupChildren.elements();
            System.out.println("System group node contains " +
                               systemGroupChildren.size());
            while (enumeration.hasMoreElements()) {
                System.out.println("System group child " +
                                   "Group-node id: " +
                                   enumeration.nextElement());
            }

            // Now delete the group node.
            System.out.println("Now deleting group.");
            // Deletion is by name, mirroring createGroupNode; the groupNode reference is kept and
            // queried afterwards to show its links once it has been removed.
            container.deleteGroupNode(new UnicodeString(
                                          groupNodeName));
            System.out.println("Waiting for notifications.");
            // This sleep has its own empty catch, so an interruption only shortens the wait
            // instead of aborting the test.
            try {
                Thread.currentThread().sleep(5000);
            }
            catch (Exception e) {
            }

            System.out.println("\nChild list of system group node " +
                               "after deletion.");
            systemGroupChildren =
                        systemGroupNode.getChildren("VRTS_Object");
            enumeration = systemGroupChildren.elements();
            System.out.println("System group node contains " +
                               systemGroupChildren.size());
            while (enumeration.hasMoreElements()) {
                System.out.println("System group child " +
                                   "Group-node id: " +
                                   enumeration.nextElement());
            }

            // Confirm its relationship with System group node.
            System.out.println("\nChecking its relationship with " +
                               "system group node.");
            if (systemGroupNode.getChildren("VRTS_Object").contains(
                        groupNode.getId())) {
                System.out.println("System group node: " +
                                   systemGroupNode.getId() +
                                   " contains child: " +
                                   groupNode.getId());
            }

            // The null guard lets a deleted node that reports no parent list skip the message
            // instead of throwing NullPointerException.
            if (groupNode.getParents("VRTS_Object") != null &&
                groupNode.getParents("VRTS_Object").contains(
                            systemGroupNode.getId())) {
                System.out.println("Group group node: " +
                                   groupNode.getId() +
                                   " contains parent: " +
                                   systemGroupNode.getId());
            }
        }
        catch (Exception foe) {
            System.out.println("Group node test failed.");
            // Cleanup runs only while still connected: the event registration is removed before
            // disconnect(this). Any error during cleanup is swallowed, so the original exception
            // is still printed below.
            if (container != null && container.isConnectedToServer()) {
                try {
                    container.unRegisterForEvent(this, "*");
                    System.out.println("De-registered for *");
                    container.disconnect(this);
                    System.out.println("\nDisconnected from server.");
                }
                catch (Exception dde) {
                }
            }
            foe.printStackTrace();
            if (Debug.debug) {
                Debug.write(this, "Group node test failed.");
            }
        }

    }

    /**
     * Returns the user name given to the constructor, which may be null because it is never
     * checked.
     */
    public String getUserName() {
        return m_userName;
    }

    public String getPasswd() {
        return m_userPasswd;
    }

    // Returns the values of the attributes.
    public Object getValue(String name) {
        // Keys are matched case-sensitively with equals. PORT gives the boxed port, DOMAIN and
        // SYSTEM give fixed constants, DOMAINTYPE gives the value stored by setValue, and any
        // other key gives null; a null name throws NullPointerException.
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
     * The callbacks below only report the notification and change no state, so they do not affect
     * the steps run by the constructor.
     */
    public void onChange(ChangeNotification notification) {
        System.out.println("End user received the change " +
                           "notification.");
        System.out.println("Notification Id: " +
                           notification.getNotificationId());
        if (Debug.debug) {
            Debug.write(this, "End user received the change " +
                        "notification.");
            Debug.write(this, "Notification Id: " +
                        notification.getNotificationId());

        }
    }

    public void onEvent(EventNotification notification) {
        System.out.println("End user received the event " +
                           "notification.");
        if (Debug.debug) {
            Debug.write(this, "End user received the event " +
                        "notification.");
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
     * Returns a fixed id, the same for every instance.
     */
    public long getId() {
        return 1000;
    }

}
