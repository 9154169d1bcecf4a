/*
 * Drives BulbEntryPoint and the bulb property helpers against objects in containers made through
 * CIObjectFactory. The tests check the capabilities and handlers after init, the text shown for
 * State and Wattage values, and the name fallback in BulbCommon.
 */
package vrts.ob.gui.bulb.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.bulb.common.BulbPropertyCustomizer;
import vrts.ob.ci.custom.dom.CIObjectFactory;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;

/**
 * The bulb extension's entry point and the shared property texts, on client side objects.
 */
public class BulbExtensionTest {

    @BeforeClass
    public static void tempHome() throws Exception {
        // Set before any test, so the wallet created below lives under a new temporary home;
        // deleteOnExit removes the directory only if it is empty at exit.
        File home = Files.createTempDirectory("bulbhome").toFile();
        home.deleteOnExit();
        System.setProperty("user.home", home.getAbsolutePath());
        // The alert that init posts goes to the alerts view, whose settings live in the wallet.
        assertTrue(WalletManager.getWalletManager().loadWallet("bulbs", "secret", true));
    }

    private static IContainer createContainer(String name) throws Exception {
        // The factory maps type code 2001 to a container class, which is then created through its
        // constructor taking a single String name.
        Class containerClass = CIObjectFactory.getInstance().getClassForType(2001);
        Constructor constructor = containerClass.getConstructor(new Class[] { String.class });
        return (IContainer) constructor.newInstance(new Object[] { name });
    }

    private static IData createObject(IContainer database) throws Exception {
        // Each object is made in the given container under its provider named system.
        return database.createObject("VRTS_Object", database.getProviderByName("system"));
    }

    @Test
    public void initEnablesInterfacesAndActions() throws Exception {
        // init runs with an Environment wrapping a fresh container named bulbs; afterwards both
        // capability flags must be true and both menu handlers present.
        BulbEntryPoint entryPoint = new BulbEntryPoint();
        entryPoint.init(new Environment(createContainer("bulbs")));

        PropertySet capabilities = entryPoint.getCapabilities();
        assertTrue(((Bool) capabilities.getProperty("InterfaceEnabled").getValue()).booleanValue());
        assertTrue(((Bool) capabilities.getProperty("ActionEnabled").getValue()).booleanValue());
        assertNotNull(entryPoint.getActionMenuHandler(null));
        assertTrue(entryPoint.getMenuHandler(null) instanceof BulbMenuCustomizer);
        assertEquals("BulbExtension", entryPoint.getId());
    }

    @Test
    public void propertiesAreShownWithTheirUnits() throws Exception {
        IData bulb = createObject(createContainer("properties"));
        // State 1 and Wattage 60 are stored on the object, so the lookups by name below find them.
        bulb.setProperty(new Property(3, 0L, "State", new Uint32(1)));
        bulb.setProperty(new Property(3, 0L, "Wattage", new Uint32(60)));

        // The name is found whatever its case.
        assertEquals("On", BulbPropertyCustomizer.getCustomizedValue(bulb, "state"));
        assertEquals("60 watts", BulbPropertyCustomizer.getCustomizedValue(bulb, "Wattage"));
        // This overload takes a Property that is not stored on the object, so value 2 is rendered
        // without changing the object's own State.
        assertEquals("Off", BulbPropertyCustomizer.getCustomizedValue(bulb,
                new Property(3, 0L, "State", new Uint32(2))));
        // Other states and properties have no text of their own.
        assertNull(BulbPropertyCustomizer.getCustomizedValue(bulb,
                new Property(3, 0L, "State", new Uint32(3))));
        // Name exists on a new object but has no custom text, and Missing is absent; both give
        // null.
        assertNull(BulbPropertyCustomizer.getCustomizedValue(bulb, "Name"));
        assertNull(BulbPropertyCustomizer.getCustomizedValue(bulb, "Missing"));
    }

    @Test
    public void objectNameFallsBackToDefault() throws Exception {
        IData bulb = createObject(createContainer("names"));
        // A new object's name reads NONAME; once its Name property is removed from the property
        // map, getObjectName falls back to Default.
        assertEquals("NONAME", BulbCommon.getObjectName(bulb));
        bulb.getProperties().remove("Name");
        assertEquals("Default", BulbCommon.getObjectName(bulb));
    }
}
