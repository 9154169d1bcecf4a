/*
 * Starts the GUI as a desktop application. main scans the raw arguments for switches that must act
 * first (the -_e banner, version, debug and help), sets debug levels, starts support logging and
 * shows the splash screen unless version or help was asked for. run then calls init, which joins
 * the arguments and parses and executes them through CommandLineParser; on any failure it shows
 * usage and exits with status 2. Only after that does run load profiles, look and feel,
 * preferences, the login dialog and the controller, and add the new-window entry to the File menu.
 */
package vrts.ob.gui.core.runtime;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import vrts.ob.ci.utils.logging.SupportLogging;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.core.frame.subsidary.LaunchNewFrameAction;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.plaf.VLookAndFeel;
import vrts.ob.gui.profiles.ProfileLoginDialog;
import vrts.ob.gui.profiles.ProfilesUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.SplashScreen;
import vrts.ob.gui.utils.WaitCursorUtility;

/**
 * Class: OBGUI_App
 * Description: Provides the entity of the OB GUI when run in an application context.
 */
public class OBGUI_App {

	private static final String APP_LOCATION = "AppLocation"; //$NON-NLS$
	/**
	 * Assigned in init and used later in run, so init must be the first step of run.
	 */
	private Logger m_supportLogger;
	/**
	 * Method to run main application
	 * @param cmdLineArgs common line arguments
	 */
	public void run(String[] cmdLineArgs, JFrame parentFrame) {
		IFrame mainFrame = null;

		// Parsing happens before any profile or UI setup; a bad command line exits the process
		// here, and the version switch also exits from inside the parse.
		init(cmdLineArgs);
		// First run ever if the wallet does not exist yet
		ProfilesUtility.setIsFirstRunEver(!WalletManager.getWalletManager().isValidWalletName("veaWallet"));
		// Advances the progress shown on the shared splash screen with a status label.
		SplashScreen.getSplashScreen().incrementProgress("WalletManager loaded");
		PreferenceManager.initializeDefaultLocale();
		VLookAndFeel.setDefaultLookAndFeel();
		SplashScreen.getSplashScreen().incrementProgress("Look and feel initialized");
		PreferenceManager.getPreferenceManager();
		// The login dialog is shown over the frame main passes in, which in a normal start is the
		// splash screen.
		ProfileLoginDialog.display(parentFrame);
		if( Environment.debug ) {
			Debug.write("Initializing the Application");
		}
		Controller.initializeController();
		SplashScreen.getSplashScreen().incrementProgress("Controller init done");
		// The locale is logged after PreferenceManager.initializeDefaultLocale has set the
		// default.
		m_supportLogger.info( "Using Locale ID: " + LocaleUtility.getLocaleId(Locale.getDefault()) );
		// postInitialize must follow initializeController, and the main frame is fetched only
		// afterwards.
		Controller.getController().postInitialize();
		
		// Add the Open in new Window option
		mainFrame = FrameManager.getInstance().getMainFrame();
		
		Action launchNewFrame = new LaunchNewFrameAction( mainFrame );
		mainFrame.getTheme().listen();
		// Inserts the action as the third item (index 2) of the File menu; the cast assumes the
		// main frame's menu bar is an ISISMenuBar.
		JMenuItem newItem = ((ISISMenuBar)mainFrame.getJMenuBar()).getFileMenu().insert(launchNewFrame, 2 );
		newItem.setToolTipText(null);
		newItem.setMnemonic( I18NUtility.getMnemonic( "ACTION.EXPLORE_IN_NEW_WINDOW.MNEMONIC" ) );
		ISISMenuBar.setPersistent(newItem, true);
	}

	/**
	 * Method to initialize logging and command processing
	 * @param cmdLineArgs command line argument
	 */
	private void init(String[] cmdLineArgs){

		// The leading program name becomes element 0 of the parser's split, which
		// CommandLineProcessor skips. Each non-null argument is followed by a space, so args
		// {"-c", "cfg.xml"} give "OBGUI_App -c cfg.xml ".
		String command    = "OBGUI_App ";
		int k                    = 0;

		for(k=0;k<cmdLineArgs.length;k++)
		{
			if(cmdLineArgs[k]!=null)
			{
				// The parser splits only where whitespace precedes a dash. An argument value
				// containing spaces therefore stays whole, but one containing " -" would be cut
				// into two switches.
				command+=cmdLineArgs[k]+" ";
			}
		}
		// initialize the logging facility for support 
		m_supportLogger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils.logging.SupportLogging");
		// Logged before parsing, so the version and the command reach the support log even when
		// parsing then fails.
		m_supportLogger.info("JAVA Client Version: " + Environment.getCurrentVersion() );
		m_supportLogger.info("Java Command: " + command );

		CommandLineParser clp = new CommandLineParser(command);

		try
		{
			clp.parse();
		}
		catch (Exception e)
		{
			if( Environment.debug ) {
				Debug.write("Parsing Error: "+e.toString());
			}
			// dumpUsage's dialog blocks until it is closed, so the exit with status 2 follows only
			// after the user dismisses it.
			dumpUsage();
			System.exit(2);
		}
	}

	/**
	 * Method to start the GUI in application mode
	 * @param args command line argument
	 * 
	 */
	public static void main(String[] args) {
		boolean isVersionRequested = false;
		boolean isDebugRequested   = false;
		boolean isHelpRequested    = false;
		SplashScreen sc = null;

		// This scan matches whole arguments only, so "-d" must be an argument of its own here,
		// unlike in the full parse.
		for(int count = 0;count <args.length;count++)
		{
			if(args[count].equals( Tokens.SW_EGG ) )
			{
				// The banner is printed and the process exits before logging or any UI starts.
				_lookIFoundAnEgg();
				System.exit( 0 );
			}
			if( ( args[count].compareTo( Tokens.SW_VERSION ) ==0 ) ||( args[count].compareTo( Tokens.SW_VERSION2 ) ==0 ) )
			{
				isVersionRequested = true;
				// Stopping at the version switch means later arguments are not checked for debug
				// or help.
				break;
			}

			if( ( args[count].compareTo( Tokens.SW_DEBUG_FLAG ) ==0 ) ||( args[count].compareTo( Tokens.SW_DEBUG ) ==0 ) )
			{
				isDebugRequested = true;
			}

			// "--help" is recognized here only to suppress the splash screen; the full parse
			// rejects it and shows usage.
			if( ( args[count].compareTo( Tokens.HELP1 ) ==0 ) ||( args[count].compareTo( Tokens.HELP2) ==0 ) ||( args[count].compareTo( "--help" ) ==0) )
			{
				isHelpRequested = true;
			}
		}
		
		// initialize debug before logging
		initDebug(isDebugRequested);
		// startup logging facility
		SupportLogging.initialize();

		// Version and help runs skip the splash screen and icon loading, because they end during
		// parsing.
		if( !isVersionRequested && !isHelpRequested ){
			sc = SplashScreen.getSplashScreen();
			sc.showSplashScreen();
			WaitCursorUtility.showWaitCursor(sc);
			ImageLoader.initIcons();
		}
		

		if( sc != null ){
			sc.incrementProgress("logging started");
		}

		// The GUI type is recorded in the shared CommonEnvironment before run starts.
		CommonEnvironment.setGuiType("JAVAGUI");

		OBGUI_App app = new OBGUI_App();
		// The splash screen is passed as the parent frame for the login dialog.
		app.run( args, sc );

		// Reached only after run returns normally.
		if( !isVersionRequested ){
			WaitCursorUtility.hideWaitCursor(sc);
			sc.hideSplashScreen();
		}
	}
	/**
	 * Method to initialize debug flags
	 * @param isDebugRequested if true then initialize debug
	 */
	private static void initDebug( boolean isDebugRequested ) {
		// Debug mode passes FINE as the first level to vrts.ob.ci.utils.Debug.initDebug, and
		// normal mode passes INFO; the Environment and Debug flags follow the same choice.
		if( isDebugRequested ) {
			vrts.ob.ci.utils.Debug.initDebug( Level.FINE, Level.OFF, Level.OFF );
			Environment.setDebug( true );
			Debug.setDebug(true);
		} else {
			vrts.ob.ci.utils.Debug.initDebug( Level.INFO, Level.OFF, Level.OFF );
			Environment.setDebug( false );
			Debug.setDebug(false);
		}
	}

	/**
	 * Method to display usage information of the application at command line. 
	 */
	public static void dumpUsage(){

		// The dialog shows the buffer's text, one localized entry per line, with no parent window.
		StringBuffer usageMessage=new StringBuffer();

		usageMessage.append( I18NUtility.getLocalString( "MSG.USAGE" ) +"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.V" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.S" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.SKIN.NAME" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.D" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.C" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.CONFIG.FILE" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.P" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.CP" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.USER_PATH" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.DVAR" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.HELP" )+"\n" );
		usageMessage.append( I18NUtility.getLocalString( "MSG.OPTION.HOST" )+"\n" );
		JOptionPane.showMessageDialog(null, usageMessage, I18NUtility.getLocalString( "MSG.TITLE" ), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Method to display thanks to development team members
	 * 
	 */
	static void _lookIFoundAnEgg(){
		// Prints a fixed text banner to standard output; main exits right after.
		System.out.println( "                                                                          " );
		System.out.println( "ALL ABOARD THE ISIS BUS... ALL ABOARD THE ISIS BUS... ALL ABOARD THE ISIS BUS" );
		System.out.println( "                 ?                                              Avery" );
		System.out.println( "             ____\"_                   |   |                     Blake" );
		System.out.println( "            /\"  _)))                  |\\_/|______,              Casey" );
		System.out.println( "           /===| _\\                  /::| Q  ____)              Dana" );
		System.out.println( "          (\"___|   >   ,_           /:::|   /    ,_             Eden" );
		System.out.println( "             o  _=    / _///       /::::|_ /    / _///          Finley" );
		System.out.println( "       _______| |____/ |         _|:::::| |:___/ |              Gray" );
		System.out.println( "      |  __)  \\_/ /____|        | '----'\\_/  /___|              Harper" );
		System.out.println( "     _| / \\    ) )             _| /  \\   :  /                   Indigo" );
		System.out.println( " _\\\\\\__/   \\    /          _\\\\__/    \\    /                     Jordan" );
		System.out.println( "           /   (                      /===(                     Kai" );
		System.out.println( "          / \\   \\                    /     \\                    Lane" );
		System.out.println( "         /   \\   \\                  /       \\                   Morgan" );
		System.out.println( "         |    \\   \\                 |        \\                  Noel" );
		System.out.println( "         |     \\   \\                |         \\                 Oakley" );
		System.out.println( "         |      \\   \\               |,_________\\                Parker" );
		System.out.println( "         |       \\   \\               /  )  / )                  Quinn" );
		System.out.println( "         |,_______\\___\\             /  /  (  |                  Reese" );
		System.out.println( "           | /   \\ |                | /    \\ |                  Rowan" );
		System.out.println( "           |/     \\|                |/      \\|                  Sage" );
		System.out.println( "           S__     S__              S__      S__                Skyler" );
		System.out.println( "          /___\\   /___\\   ISIS    /___\\    /___\\                Tatum" );
		System.out.println( "                                                                Umber" );
		System.out.println( "Vale Wren Xen Yael Zion Arden Brook Cedar Drew Ellis" );
		System.out.println( "ALL ABOARD THE ISIS BUS... ALL ABOARD THE ISIS BUS... ALL ABOARD THE ISIS BUS" );
		System.out.println( "                                                                          " );
		System.out.println( "                                                                          " );
	}
}
