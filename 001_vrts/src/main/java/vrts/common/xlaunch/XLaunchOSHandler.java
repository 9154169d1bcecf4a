package vrts.common.xlaunch;

import vrts.common.util.VPair;

/**
 * Builds the command that launches an application on one Operating System.
 * Handlers are registered per OS name with XLaunchFactory.
 *
 * @see     AbstractOSHandler
 * @see     XLaunchFactory
 */

public interface XLaunchOSHandler {

	/**
	 * Method to fetch the command to launch the application
	 *
	 * @return VPair The first element is the command (String[]), the second
	 * the environment settings (String[]) required to execute it.
	 */
    public VPair fetchCommand(String osName, XLaunchData data);

}
