/*
 * Checks that a second setLogParams call keeps the log file name chosen by the first call while
 * taking the new level. Before any test runs, user.home points at a fresh temporary directory, so
 * the log path is resolved under it.
 */
package vrts.ob.ci.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Level;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The file handler settings that setLogParams makes.
 */
public class CILogPreferencesTest {

    @BeforeClass
    public static void tempHome() throws Exception {
        File home = Files.createTempDirectory("cihome").toFile();
        home.deleteOnExit();
        // This is set once for the class, before any preferences object is built in a test.
        System.setProperty("user.home", home.getAbsolutePath());
    }

    @Test
    public void secondFileSettingKeepsTheLogPath() {
        CILogPreferences preferences = new CILogPreferences();
        preferences.setLogParams(1, Level.INFO, null);
        String path = preferences.getFileHandlerInfo().getFileName();
        assertNotNull(path);

        // Only the level differs from the first call, so the file name must stay exactly as it
        // was.
        preferences.setLogParams(1, Level.FINE, null);
        assertEquals(path, preferences.getFileHandlerInfo().getFileName());
        assertEquals(Level.FINE, preferences.getFileHandlerInfo().getLevel());
    }
}
