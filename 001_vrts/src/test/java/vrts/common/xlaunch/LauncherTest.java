package vrts.common.xlaunch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import vrts.common.preferences.VHashMap;
import vrts.common.preferences.VPreferences;

/**
 * The launcher runs the command that the "xlaunch" system preferences give for an application:
 * executable, launch option, parameter and environment entry.
 */
public class LauncherTest {

    @Test(timeout = 60000)
    public void launchesTheCommandTheXLaunchPreferencesGive() throws Exception {
        File out = File.createTempFile("launched", ".txt");
        out.delete();
        // The same text a user puts in <system path>/xlaunch/xlaunch.preference.
        // A plain entry, outside any application's section, is left to the side.
        String preferences = "note=not an application\n"
            + "[sayhello:xldata]\n"
            + "common.executable.name=/bin/sh\n"
            + "common.executable.launchOptions=-c\n"
            + "common.parameter=echo $GREETING > " + out.getPath() + "\n"
            + "common.executable.path=GREETING=hello from the preferences\n";
        File preferenceFile = File.createTempFile("xlaunch", ".preference");
        FileOutputStream stream = new FileOutputStream(preferenceFile);
        stream.write(preferences.getBytes("UTF-8"));
        stream.close();
        // XLaunch registers the xldata type when it is loaded; the store reads the file after.
        Class.forName(XLaunch.class.getName());
        VPreferences.getSystemPreferences("xlaunch").load(preferenceFile.getPath());

        new Launcher(new String[] {"SayHello"});

        for (int i = 0; i < 200 && out.length() == 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        assertEquals("hello from the preferences", new String(Files.readAllBytes(out.toPath()), "UTF-8").trim());
        out.delete();
        preferenceFile.delete();
    }

    @Test
    public void savesThePreferencesIntoANewFile() throws Exception {
        File file = new File(Files.createTempDirectory("xlaunch").toFile(), "xlaunch.preference");
        VHashMap preferences = new VHashMap();
        preferences.setStringPreference("greeting", "hello");
        preferences.save(file.getPath());

        VHashMap loaded = new VHashMap();
        loaded.load(file.getPath());
        assertEquals("hello", loaded.getStringPreference("greeting"));
        file.delete();
        file.getParentFile().delete();
    }
}
