package vrts.common.xlaunch;

import java.util.ArrayList;

/**
 * Implementation of interface <B>XLaunchOSHandler</B>.
 * Handles the management of command to be launched and the PATH requirements. 
 * This handles generic case where there there is only a binary which needs 
 * to be invoked by specifying the path.
 * <p>
 *
 * @see     XLaunchOSHandler
 * @see     AbstractOSHandler
 */

public class OSNativeHandler extends AbstractOSHandler {


    /**
     * Returns the command to be executed along with the options and
     * parameters in a String array. If there are none the array will have 
     * just one element i.e. the executable name.
     *
     * @return String[] Array containing the command and its parameters. 
     * If parameters absent the array will have one element.
     */
    public String[] makeCommand(String osName, XLaunchData data) {
        
        ArrayList cmdArray = new ArrayList();

        // Get all data items
        String option = data.getExecOption(osName);
        String params = data.getParams(osName);
        // The executable goes first even when null, so with no option and no parameters the array
        // has one element and is launched as a single command string.
        cmdArray.add(data.getExecutable(osName));
        if (option != null)
            cmdArray.add(option);
        if (params != null)
            cmdArray.add(params);

        String [] cmdList = new String[cmdArray.size()];
        cmdArray.toArray(cmdList);

        return cmdList;
    }


    /**
     * This function returns an array containing the complete environment 
     * settings to be made for the application.
     */
    public String[] makeEnvList(String osName, XLaunchData data) {


        ArrayList envArray = new ArrayList();

        String path = data.getPath(osName);
        // The path value is passed as a whole environment entry, so it must already be in
        // NAME=value form.
        if (path != null)
            envArray.add(path);

        // Convert ArrayList to String array
        String [] envList = new String[envArray.size()];
        envArray.toArray(envList);

        return envList;
    }


	/**
	 * Minor validation.
	 *
	 * @return boolean False if no executable is defined, otherwise true.
	 */ 
	public boolean isValid(String osName, XLaunchData data) {
        // Only the executable is required; option, parameters and path may all be absent.
        if (data.getExecutable(osName) == null)
            return false;

        return true;
    }
}
