package vrts.common.xlaunch;

import vrts.common.util.VPair;

/**
 * Skeletal implementation of <B>XLaunchOSHandler</B> interface.
 * To help prepare a handler for an Operating System, extend this class and
 * implement <i>makeCommand</i> and <i>makeEnvList</i> methods.
 * <p>
 * 
 * @see     XLaunchOSHandler
 */

public abstract class AbstractOSHandler implements XLaunchOSHandler {
	

	/**
	 * Method to fetch the command to launch the command 
	 *
	 * @return VPair The first element in VPair is the command. The second 
	 * is the enviroment settings (for example path)required to execute the 
	 * command.
	 */

    public VPair fetchCommand(String osName, XLaunchData data) {

        // makeCommand runs before makeEnvList, so a subclass may rely on that order; the pair
        // keeps the command first and the environment second, the order Launcher reads them back
        // in.
        String[] command = makeCommand(osName, data);
        String[] envList = makeEnvList(osName, data);
        // Either array may be null if a subclass returns null; Launcher passes both straight on
        // without checking.
        VPair cmd = new VPair(command, envList);
		return cmd;
    }

    /**
     * Method to be implemented by the sub-classes to add logic to 
     * make command to launch.
     *
     * @return String[] Command to be executed
     */
    public abstract String[] makeCommand(String osName, XLaunchData data);

    /**
     * Method to be implemented by the subclasses to return the enviroment 
     * settings required to execute the command.
     * 
     * Normally this is a combination of PATH setting and any additional 
     * enviorment settings. 
     */
    public abstract String[] makeEnvList(String osName, XLaunchData data);

}
