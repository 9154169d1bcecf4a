package vrts.ob.gui.utils;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * StringUtility.main prints each sample name and the column header made from it: words start with
 * a capital, underscores become spaces and a trailing one is dropped.
 */
public class StringUtilityTest {

    @Test
    public void mainPrintsTheHeaderOfEachSample() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Output is captured as UTF-8 with autoflush; the old stream is restored in finally so
        // later tests print normally.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            StringUtility.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = bytes.toString("UTF-8");
        // Each sample is matched exactly as main prints it, spelling included.
        assertTrue(printed, printed.contains("INPUT:captilize and_underscore:"));
        assertTrue(printed, printed.contains("OUTPUT:Captilize And Underscore:"));
        assertTrue(printed, printed.contains("OUTPUT:Trim Extra Space:"));
    }
}
