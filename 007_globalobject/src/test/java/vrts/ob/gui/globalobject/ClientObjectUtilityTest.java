/*
 * Exercises ClientContainerUtility and ClientRelationshipUtility on containers made by
 * CustomDatabaseTest.createContainer. The tests cover deleting an object, telling a symbolic link
 * from other objects by its flag bits, attaching and detaching a client extension on a GUIObject,
 * and refusing client-only operations on ordinary objects. Each refusal check relies on the
 * exception type, and fail marks any call that returns normally.
 */
package vrts.ob.gui.globalobject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.custom.dom.CustomDatabaseTest;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.extension.ClientExtensionAdapter;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.utils.GUIObject;

/**
 * Client side objects handled through ClientContainerUtility and ClientRelationshipUtility.
 */
public class ClientObjectUtilityTest {

    @BeforeClass
    public static void tempHome() throws Exception {
        // Runs once before all tests, so code reading user.home sees a new temporary directory;
        // deleteOnExit removes it only if it is empty at exit.
        File home = Files.createTempDirectory("globalobjecthome").toFile();
        home.deleteOnExit();
        System.setProperty("user.home", home.getAbsolutePath());
    }

    @Test
    public void deletesClientObjectFromItsContainer() throws Exception {
        IContainer database = CustomDatabaseTest.createContainer("globalobject");
        Provider system = database.getProviderByName("system");
        IData object = database.createObject("VRTS_Object", system);
        assertTrue(database.existsObject(object.getId()));

        // The object is not a client object, yet deleteClientObject still removes it from its
        // container, as existsObject shows.
        assertFalse(ClientContainerUtility.isClientObject(object));
        ClientContainerUtility.deleteClientObject(object);
        assertFalse(database.existsObject(object.getId()));
    }

    @Test
    public void symbolicLinkNeedsAllLinkFlagBits() throws Exception {
        IContainer other = CustomDatabaseTest.createContainer("original");
        IData original = other.createObject("VRTS_Object", other.getProviderByName("system"));
        CustomDatabase database = (CustomDatabase) CustomDatabaseTest.createContainer("links");
        // The link is made in one container from an object of another container.
        IData link = database.createSymbolicLink(original);
        // Seven of the eight link bits, plus the hidden bit a flagged object needs.
        IData partial = database.createObjectEx("VRTS_Object", database.getProviderByName("system"), 0x7F000001L);

        assertTrue(ClientRelationshipUtility.isSymbolicLink(link));
        assertFalse(ClientRelationshipUtility.isSymbolicLink(original));
        // isSymbolicLink must require every link bit, since partial carries all but one of them
        // and is still rejected.
        assertFalse(ClientRelationshipUtility.isSymbolicLink(partial));
        try {
            // A null node must give GlobalObjectNotSupportedException; a NullPointerException
            // would escape the catch and fail the test.
            ClientRelationshipUtility.isSymbolicLink(null);
            fail("no exception for a null node");
        } catch (GlobalObjectNotSupportedException expected) {
        }
    }

    @Test
    public void attachedExtensionIsNeverReplaced() throws Exception {
        IClientExtension attached = new ClientExtensionAdapter();
        // The node starts with an extension already attached through its constructor.
        GUIObject node = new GUIObject(attached);
        IContainer database = CustomDatabaseTest.createContainer("attach");
        try {
            ClientContainerUtility.attachClientExtension(node, new GUID(), database);
            fail("second extension attached");
        } catch (CEAlreadyAttachedException expected) {
            // The exception carries the extension that stays attached, and the node keeps it.
            assertSame(attached, expected.getExtension());
        }
        assertSame(attached, node.getClientExtension());

        // Detaching leaves the node with no extension.
        ClientContainerUtility.detachClientExtension(node);
        assertTrue(node.getClientExtension() == null);
    }

    @Test
    public void serverObjectsTakeNoExtensionOrChildren() throws Exception {
        IContainer database = CustomDatabaseTest.createContainer("server");
        Provider system = database.getProviderByName("system");
        IData object = database.createObject("VRTS_Object", system);
        IData child = database.createObject("VRTS_Object", system);
        try {
            // An object made straight in the container is not a client object, so attaching an
            // extension and adding a child both end in GlobalObjectNotSupportedException.
            ClientContainerUtility.attachClientExtension(object, new GUID(), database);
            fail("extension attached to a non client object");
        } catch (GlobalObjectNotSupportedException expected) {
        }
        try {
            ClientRelationshipUtility.addClientChild(object, child);
            fail("child added to a non client object");
        } catch (GlobalObjectNotSupportedException expected) {
        }
    }
}
