/*
 * Drives TestClass's console menu with a scripted System.in, captures System.out, and checks both
 * the printed messages and the containers table that TestClass fills.
 */
package vrts.ob.ci.custom.testsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.dom.IContainer;

/**
 * The console menu of the custom TestClass, answers typed on System.in. It is started as
 * DelegatorTestClass starts it, so "21" returns instead of exiting the JVM.
 */
public class TestClassTest {

    /**
     * Runs once before the tests and points user.home at a fresh temporary directory for this JVM.
     */
    @BeforeClass
    public static void tempHome() throws Exception {
        File home = Files.createTempDirectory("customtesthome").toFile();
        home.deleteOnExit();
        System.setProperty("user.home", home.getAbsolutePath());
    }

    /**
     * Swaps in the script and a capturing stream only for the duration of test() and restores both
     * in finally, even when test() throws; autoflush puts every println into the buffer.
     */
    private static String run(TestClass testClass, String input) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.US_ASCII)));
            System.setOut(new PrintStream(output, true));
            testClass.test();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return new String(output.toByteArray(), StandardCharsets.US_ASCII);
    }

    @Test(timeout = 60000)
    public void createsObjectsAndAGroupNodeInANewContainer() throws Exception {
        Hashtable containers = new Hashtable();
        // One answer per line: choice 1 with container lamps, choice 2 with lamps, VRTS_Object and
        // 2, choices 14 and 15 with group node Lights and one empty answer, then 21.
        String output = run(new TestClass(containers),
                "1\nlamps\n"
                + "2\nlamps\nVRTS_Object\n2\n"
                + "14\nlamps\nLights\nVRTS_CustomType\n\n"
                + "15\nlamps\nLights\n"
                + "21\n");

        assertTrue(output, output.contains("Container lamps Created"));
        // TestObjectCreate made both objects and fetched them back
        assertTrue(output, output.contains("Size of objects fetched :2"));
        // Two markers split the text into three pieces.
        assertEquals(output, 2, output.split("ObjectCreated : ").length - 1);
        // the group's id, printed when it is created and again when it is deleted
        Matcher ids = Pattern.compile("(?m)(^|Enter Container Type: |Enter Group Node Name: )(\\{[0-9A-F-]+\\})$")
                .matcher(output);
        // With (?m), ^ and $ match at line breaks, so an id in braces counts when it ends a line,
        // either alone or right after one of the two prompts.
        assertTrue(output, ids.find());
        String created = ids.group(2);
        assertTrue(output, ids.find());
        assertEquals(output, created, ids.group(2));
        // The table passed to TestClass holds the containers it created, by name.
        IContainer lamps = (IContainer) containers.get("lamps");
        assertEquals(2, lamps.getObjects("VRTS_Object").size());
        assertEquals(0, lamps.getObjects("VRTS_GenericGroup").size());
    }
}
