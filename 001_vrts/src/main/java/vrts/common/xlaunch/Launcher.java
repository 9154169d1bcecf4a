package vrts.common.xlaunch;

import java.util.Vector;

import vrts.common.runtime.ProcessRepository;
import vrts.common.util.VPair;

/**
 * Launches the application with the given name.
 * Uses XLaunchFactory to get the corresponding XLaunchOSHandler for the OS
 * of the application and launches the command it builds.
 * <p>
 * 
 */

public class Launcher {
	
	/**
	 * XLaunchData instance
	 */ 
	private XLaunchData m_xlData;
	
	/**
	 * Constructor. Initialize members.
	 * Read command line options. Perform validations.
	 * Invoke the application.
	 */ 
	public Launcher(String[] args) {

        // appname required
		if (args.length < 1) {
			// Without an application name there is nothing to look up, so the usage text is
			// printed and the VM exits with status 1.
			printUsage();
			System.exit(1);
		}

		// Fetch registered XLaunch Data
        String appName = args[0];

		XLaunch launch = XLaunch.getInstance();
        
		// The lookup lowercases the name, so "VConsole" and "vconsole" find the same entry; a
		// stored value that is not XLaunchData also comes back as null.
		m_xlData = (XLaunchData)launch.get(appName);
        
		if (m_xlData == null) {
            System.err.println("Installation information not available for " +
                appName);
			// A missing registration only prints a message and returns, so main ends with exit
			// status 0.
			return;
		}
        launchCommand(m_xlData);
	}


    public static void launchCommand(XLaunchData data) {

        // First OS
        Vector osNames = data.getOSNames();
        // Only the first OS name found in the data is used; with several, which one comes first
        // depends on the key order of the underlying map.
        if (osNames.isEmpty())
            return;
        String osName = (String)osNames.firstElement();
        if (osName == null)
            return;

        // An OS with no registered handler falls back to the default native handler, so handler is
        // never null while "default" stays registered.
        XLaunchOSHandler handler = 
            XLaunchFactory.getHandlerForOS(osName);

        // Command and environment settings for the OS
        VPair pair = handler.fetchCommand(osName, data);
        String[] cmdList = (String[])pair.getFirst();

        String[] envList = (String[])pair.getSecond();

		// A one-element command is passed as a single string and the process layer splits it;
		// several elements are passed as an argument array, so parameters containing spaces stay
		// whole.
		if (cmdList.length == 1)
            ProcessRepository.getInstance().fireCommand(cmdList[0], envList,
                System.out, System.err);
        else 
		    ProcessRepository.getInstance().fireCommand(cmdList, envList, 
                System.out, System.err);

    }

    /**
     * Print the usage options.
     *
     */

	public void printUsage() {
		System.out.println("Usage:");
        System.out.println("java -classpath common.jar " +
            "vrts.common.Launcher <appName> [appArgs]");
		System.out.println("where appName is the application name");
	}

	/**
     * Entry point. Launches the application named in the arguments.
     *
     */

	public static void main(String[] args) {
		new Launcher(args);
	}
}
