/*
 * Exercises a container built from the class that CIObjectFactory registers for type 2001. Two
 * VRTS_Object items are created under the "system" provider, found by id, linked as parent and
 * child, unlinked and deleted. A second test checks that deletes failing with XError leave a
 * CustomLock the caller took held at count one. user.home points at a temporary directory for the
 * whole class.
 */
package vrts.ob.ci.custom.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.custom.utils.CustomLock;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * Client side objects in a CustomDatabase, made and linked the way the custom TestClass does.
 */
public class CustomDatabaseTest {

    @BeforeClass
    public static void tempHome() throws Exception {
        File home = Files.createTempDirectory("cihome").toFile();
        home.deleteOnExit();
        System.setProperty("user.home", home.getAbsolutePath());
    }

    /** A new CustomDatabase of the given name; ClientObjectUtilityTest uses it too. */
    public static IContainer createContainer(String name) throws Exception {
        // TestClass builds the container class registered for 2001 from its name.
        Class containerClass = CIObjectFactory.getInstance().getClassForType(2001);
        // The class needs a public constructor taking one String; if it has none, getConstructor
        // throws and the test fails.
        Constructor constructor = containerClass.getConstructor(new Class[] { String.class });
        return (IContainer) constructor.newInstance(new Object[] { name });
    }

    @Test
    public void createsFindsRelatesAndDeletesObjects() throws Exception {
        IContainer database = createContainer("private");
        Provider system = database.getProviderByName("system");
        assertNotNull(system);

        // Counted first because the container may already hold VRTS_Object items, so only the
        // increase of two is checked.
        int before = database.getObjects("VRTS_Object").size();
        IData parent = database.createObject("VRTS_Object", system);
        IData child = database.createObject("VRTS_Object", system);
        assertEquals(before + 2, database.getObjects("VRTS_Object").size());

        // Found again by id, also through the string form of the id.
        assertEquals(parent, database.getObject(parent.getId()));
        // Rebuilding the id from its string form through GUID shows that lookup compares id
        // values, not the object that getId returned.
        assertEquals(child, database.getObject(new VxObjID(new GUID(child.getId().toString()))));

        parent.addChild(child.getId());
        // Relations are listed by id.
        Vector childIds = parent.getChildren("VRTS_Object");
        assertEquals(1, childIds.size());
        assertEquals(child.getId(), childIds.elementAt(0));
        // The child lists the parent too, so one addChild call records the link on both sides.
        assertEquals(parent.getId(), child.getParents("VRTS_Object").elementAt(0));

        parent.removeChild(child.getId());
        // Once the only child is removed, getChildren gives null rather than an empty Vector.
        assertNull(parent.getChildren("VRTS_Object"));

        database.deleteObject(child.getId());
        assertFalse(database.existsObject(child.getId()));
        // Looking up a deleted id throws XError with CIERROR_OBJECT_NOT_FOUND instead of returning
        // null.
        try {
            database.getObject(child.getId());
            fail("deleted object found");
        } catch (XError expected) {
            assertEquals(XError.CIERROR_OBJECT_NOT_FOUND, expected.getErrorCode());
        }
        // Deleting the child must not remove the parent it was once linked to.
        assertTrue(database.existsObject(parent.getId()));
    }

    @Test
    public void failedDeleteLeavesTheCallersLockHeld() throws Exception {
        IContainer database = createContainer("private");
        // The test takes the lock before the deletes, so a count of 1 afterwards shows that
        // neither failing delete released it or added a hold.
        CustomLock.lock();
        try {
            try {
                database.deleteObject(null);
                fail("null id deleted");
            } catch (XError expected) {
            }
            try {
                // A well-formed GUID that was never created in this database.
                database.deleteObject(new VxObjID(new GUID("{561824F0-1DD2-11B2-9422-A9EA996F194E}")));
                fail("unknown id deleted");
            } catch (XError expected) {
            }
            assertEquals(1, CustomLock.getLockCount());
        } finally {
            // Released in finally so a failed assertion does not leave the lock held for later
            // tests.
            CustomLock.unLock();
        }
    }
}
