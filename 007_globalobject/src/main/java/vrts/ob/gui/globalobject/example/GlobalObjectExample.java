/*
 * An example, not part of the program: how an extension uses the global object library
 * (vrts.ob.gui.globalobject, part 007). It makes a private client container, puts objects in it,
 * relates them, prints the container's objects and relations, and deletes them again. (Deleting
 * the container itself, ClientContainerUtility.deleteClientContainer, also closes its views in the
 * program's windows, so it works only inside the running program and is left out here.)
 * Run: java -cp obgui-1.0.jar:javahelp-2.0.05.jar vrts.ob.gui.globalobject.example.GlobalObjectExample
 */
package vrts.ob.gui.globalobject.example;

import java.io.PrintStream;
import java.util.Vector;

import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.globalobject.ClientContainerUtility;
import vrts.ob.gui.globalobject.ClientRelationshipUtility;
import vrts.ob.gui.globalobject.GlobalObjectNotSupportedException;
import vrts.ob.gui.isis.PostConnect;

public class GlobalObjectExample {

    /**
     * Runs the example, printing each step to out.
     */
    public static void run(PrintStream out) throws GlobalObjectNotSupportedException, XError {
        // Inside the program a new container is announced in a dialog of the main window; there
        // is no window here, so the dialog is marked as already showing.
        PostConnect.setConnectionSwitchMessageShowing(true);
        // Each extension names its private container by a GUID of its own.
        GUID containerId = GUIDGenerator.getInstance().generateGUID();
        // The name is the container's display text; the printed server name is what getServerName
        // returns.
        IContainer container = ClientContainerUtility.createClientContainer(containerId, "Example lamps");
        out.println("Created client container " + container.getServerName());

        IData group = ClientContainerUtility.createClientObject(container, "Lamp group", 0);
        IData lamp1 = ClientContainerUtility.createClientObject(container, "Lamp 1", 1);
        IData lamp2 = ClientContainerUtility.createClientObject(container, "Lamp 2", 2);
        // After this the group lists both lamps as children.
        ClientRelationshipUtility.addClientChild(group, lamp1);
        ClientRelationshipUtility.addClientChild(group, lamp2);
        printObjects(out, container);

        // Only the relation goes; Lamp 2 stays in the container and is deleted below.
        ClientRelationshipUtility.removeClientChild(group, lamp2);
        out.println("Removed Lamp 2 from Lamp group");
        printObjects(out, container);

        // Only the objects are deleted; the container itself stays, as the header explains.
        ClientContainerUtility.deleteClientObject(lamp1);
        ClientContainerUtility.deleteClientObject(lamp2);
        ClientContainerUtility.deleteClientObject(group);
        printObjects(out, container);
    }

    /**
     * Prints every object of the container with its name, state and children.
     */
    private static void printObjects(PrintStream out, IContainer container)
            throws GlobalObjectNotSupportedException, XError {
        // Only objects of type VRTS_Object are listed.
        Vector objects = container.getObjects("VRTS_Object");
        out.println("Objects in the container: " + objects.size());
        for (int i = 0; i < objects.size(); i++) {
            IData object = (IData) objects.elementAt(i);
            // getChildren may return null, which is printed as "[]".
            Vector children = object.getChildren("VRTS_Object");
            out.println("  " + object.getType() + " " + object.getId()
                    + " Name=" + object.getProperty("Name").getValue()
                    + " State=" + object.getProperty("State").getValue()
                    + " client object=" + ClientContainerUtility.isClientObject(object)
                    + " children=" + (children == null ? "[]" : children.toString()));
        }
    }

    public static void main(String[] args) throws Exception {
        run(System.out);
        // The client library's scheduler threads would keep the JVM alive.
        System.exit(0);
    }
}
