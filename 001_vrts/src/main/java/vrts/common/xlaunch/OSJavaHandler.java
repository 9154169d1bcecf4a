package vrts.common.xlaunch;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vrts.common.util.Helper;

/**
 * Implementation of <B>XLaunchOSHandler</B> interface.
 * Handles the management of command to be launched and the PATH requirements. 
 * Used for a Java application.
 * Handles two types of Java applications - with Class and with JAR file. 
 * <p> 
 *
 * @see     XLaunchOSHandler
 * @see     AbstractOSHandler
 */

public class OSJavaHandler extends AbstractOSHandler {
	

	/**
	 * Validate data.
     * Check whether executable, launch mode and install dir are available.
     *
     * @return boolean False if any of them is missing, otherwise true.
	 */
	public boolean isValid(String osName, XLaunchData data) {

		// Executable
		String exec = getExecutable(osName, data);
		// Executable is the only check that can fail here: launch mode defaults to
		// "launchUsingClass" and install dir to "", so neither is ever null.
		if (exec == null)
			return false;
		// Launch Mode
		String mode = getLaunchMode(osName, data);
		if (mode == null)
			return false;
		// Path
		String path = getInstallDir(osName, data);
		if (path == null)
			return false;
		return true;
	}

    /**
     * Implements the method to make command to launch.
     * Make complete command required along with the classpath and parameters.
     *
     * @return String[]. Single element containing the complete command.
     */ 
    public String[] makeCommand(String osName, XLaunchData data) {

        StringBuffer cmd = new StringBuffer();

        ArrayList cmdList = new ArrayList();

        // Get all data items
        String classpath = getClasspath(osName, data);

        String executable = getExecutable(osName, data);

        String launchMode = getLaunchMode(osName, data);

        String params = getParams(osName, data);


        // Set the command as <jre>/bin/java -classpath <cp> <option> <class/jar> <params>
        cmd.setLength(0);
        // The JRE path is used as given; a registered jreLocation that no longer exists on disk
        // falls back to java.home.
        cmd.append (getJRELocation(osName, data));
        cmd.append(vrts.common.util.Helper.FILE_SEPARATOR);
        cmd.append("bin");
        cmd.append(vrts.common.util.Helper.FILE_SEPARATOR);
        cmd.append ("java");
        cmd.append (' ');

        // Classpath

        if (classpath != null && classpath.length() > 0) {
            cmd.append ("-classpath ");
            cmd.append (classpath);
            cmd.append (' ');
        }


        // If jar file, add -jar; any other mode is passed as an option
        if (launchMode != null && !launchMode.equalsIgnoreCase("launchUsingClass"))   {
            if (launchMode.equalsIgnoreCase("launchFromJar")) {
                cmd.append ("-jar");
                cmd.append (' ');
            }
            else {
                cmd.append (launchMode);
                cmd.append (' ');
            }
        }

        // Add executable and parameters
        cmd.append (executable);
        cmd.append (' ');

        if (params != null) {
            cmd.append (params);
            cmd.append (' ');
        }
        
        // The whole command is one string with a trailing space, so the result always has exactly
        // one element and Launcher takes its single-string path.
        addCommandToList(cmdList, cmd.toString());
        
        
        String[] cmdArray = new String[cmdList.size()];
        cmdArray = (String[])cmdList.toArray(cmdArray);

        return cmdArray;
    }




	/**
	 * Returns the Install Dir.
	 *
	 * Returns "" if not found.
	 *
	 */

    protected String getInstallDir(String osName, XLaunchData data) {

        String installDir = data.getInstallDir(osName);

        if (installDir == null )
            installDir = "";

        return installDir;
    }

    /** 
     * Returns the executable string.
     *
     * @return String Name of executable as mentioned in registered file.
     */

    protected String getExecutable(String osName, XLaunchData data) {
        String vconClass = data.getExecutable(osName);

        return vconClass;
    }


    /**
     * Returns the launch mode. 
     * Specifies how to launch i.e. whether using class or from the jar file.
     *
     * @return String "launchUsingClass" or "launchFromJar".
     */

    protected String getLaunchMode(String osName, XLaunchData data) {

        String launchMode = (String) data.getExecOption(osName);

        if (launchMode == null)
            launchMode = "launchUsingClass";

        return launchMode;
    }


    /**
     * Returns the classpath. Path to additional jar files.
     *
     * @return String null if not available.
     */

    protected String getClasspath(String osName, 
        XLaunchData data) {
            
        String classpath = (String) data.getPath(osName);

        return classpath;
    }

    /**
     * Return the location of JRE.
     * First tries to get from registered data.
     * If not available, will get by querying the java.home system property
     *
     * @return JREPath Path to JRE.
     */ 

    protected String getJRELocation(String osName, XLaunchData data) {
        // Read through the OS, common and plain-key fallback, so a common "jreLocation" applies to
        // every OS.
        String jreLocation = (String) data.get(osName, "jreLocation");
        if (jreLocation != null) {
            File jreFile = new File(jreLocation);
            if (!jreFile.exists())
                jreLocation = null;
        }
        if (jreLocation == null)
            jreLocation = System.getProperty("java.home");

        return jreLocation;
    }

    /**
     * Get the parameters.
     *
     * @return Parameter null if not defined.
     */
    protected String getParams(String osName, XLaunchData data) {
        
        String params = data.getParams(osName);

        return params;
    }

	/**
	 * Returns the libraryPath.
	 * If the string is not found then it returns "".
	 *
	 */

    protected String getLibraryPath(String osName, XLaunchData data) {
        String libPath = (String) data.getLibraryPath(osName);
        if (libPath == null)
            libPath = "";
        return libPath;
    }

	/** 
	 * Add a command to the queue to be executed.
	 *
	 * @param cmdList The list to be added.
     * @param command The command string to be added.
	 * @return void
	 */

    private void addCommandToList(List cmdList, String command) {
		
        if (command != null && command.length() > 0)
            cmdList.add (command);
    }

    /** 
	 * Combine all the String objects in the list into one String.
     * Seperate them with a space.
     *
	 * @param cmdList List which contains strings to be combined.
     * @return String Combined string.
	 */

    private String cmdString (List cmdList) {

        StringBuffer buff = new StringBuffer();
        Iterator iter = cmdList.iterator();
        while (iter.hasNext()) {
            buff.append(iter.next().toString());
            buff.append(" ");
        }
        return buff.toString();
    }
        
    /**
     * This function returns an array containing the complete environment 
     * settings to be made for the application.
     */
    public String[] makeEnvList(String osName, XLaunchData data) {
        
        // The library path always yields one entry, even when empty, so the list is never empty
        // and the null return below cannot happen.
        String libPath = getLibraryPath(osName, data).trim();

        ArrayList list = new ArrayList();

        // Path
        if (Helper.isWindows()) {
            // On Windows this sets PATH to the library path alone, replacing the inherited PATH
            // rather than appending to it.
            list.add("PATH=" + libPath);
        }
        else  { // Assume UNIX / LInux / HP
            // For example, a libPath of "/opt/lib" gives the single entry
            // "LD_LIBRARY_PATH=/opt/lib".
            list.add ("LD_LIBRARY_PATH=" + libPath);
        }
        
        String [] envList = null;
        if (list.size() > 0) {
            envList = new String[0];
            envList = (String[])list.toArray(envList);            
        }

        return envList;
    }

}
