package vrts.common.xlaunch;

import java.util.Enumeration;

import vrts.common.util.Helper;

/**
 * Manages the path requirements for VConsole. This is specific to VConsole
 * and since different VMs require different environments variables, VConsole 
 * has been given special treatment.
 * For other applications this need not be used.
 *
 * <p>
 * VConsole also requires paths for certain programs which are not java 
 * applications. Since the paths are stored individually per application,
 * getLibraryPath() iterates through all applications and retrieves the 
 * libraries property for each application.
 *
 */


public class OSVConsoleHandler extends OSJavaHandler {

	/**
	 * Gets the library path by querying the XLaunch module for all 
	 * the applications registered.
	 * 
	 * If the application has a libraries property defined, this is 
	 * appended to the existing library path also. 
	 *
	 * @return String The combined library path.
	 */ 
	protected String getLibraryPath(String osName, XLaunchData xlData) {
	
		// The registered libraries of every application are appended after this application's own
		// path, each followed by the path separator.
		StringBuffer completePath = new StringBuffer();
		// Add existing library path
		completePath.append(super.getLibraryPath(osName, xlData));
		int ownLength = completePath.length();

		XLaunch launchInfo = XLaunch.getInstance();
        
		// See if libraries are specified by any other application. If there
		// are any append all of them.
		String libPath;
		Enumeration e = launchInfo.getApplicationNames();
		while (e.hasMoreElements()) {
			String appName = (String) e.nextElement();
			XLaunchData data = (XLaunchData)launchInfo.get(appName);
			// This throws NullPointerException if a name maps to a non-XLaunchData value, because
			// get returns null for those.
			libPath = data.getLibraryPath(osName);
            if (libPath != null) {
                if (ownLength > 0 && completePath.length() == ownLength) {
                    completePath.append(Helper.PATH_SEPARATOR);
                }
                completePath.append(libPath);
                // A non-empty own path is separated from the first appended one, and the result
                // ends with a separator.
                completePath.append(Helper.PATH_SEPARATOR);
            }
		}

		return completePath.toString();
	}
}
