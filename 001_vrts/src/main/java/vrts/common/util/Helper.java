/*
 * Reads platform facts from system properties: the separators once at class load, the OS name on
 * every call.
 */
package vrts.common.util;

/**
 * Facts about the platform the program runs on.
 */
public class Helper {

    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    public static final String PATH_SEPARATOR = System.getProperty("path.separator");

    public static boolean isWindows() {
	String osName = System.getProperty("os.name");
	// A missing os.name gives false, and the test ignores case.
	return osName != null && osName.toLowerCase().startsWith("windows");
    }
}
