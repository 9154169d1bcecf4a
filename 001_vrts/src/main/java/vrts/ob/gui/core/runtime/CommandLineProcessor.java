/*
 * Turns the whitespace-dash fragments of a runtime command string into a table of switches and
 * their values, then acts on that table. parse rebuilds each switch and rejects help requests,
 * missing required values, double-dash switches, a missing or directory config file and unknown
 * names; only on full success does it hand the table to Environment. execute must run after a
 * successful parse. It reads the same table to print the version, set the handshake timeout
 * property, set debug mode, record the config file and choose the skin.
 */
package vrts.ob.gui.core.runtime;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
 * Class: CommandLineProcessor
 * Description: This class provides implementation for the ICommandProcessor interface
 * for processing command line runtime parameters receiced as name value pairs via
 * command string
 */
public class CommandLineProcessor  implements ICommandProcessor {

	/**
	 * Maps switch names to their trimmed values; a switch given twice keeps only its last value,
	 * because put replaces the earlier entry.
	 */
	private Hashtable m_args = new Hashtable();

	/**
	 * Method to parse runtime command parameters string
	 * @see vrts.ob.gui.core.runtime.ICommandProcessor#parse(String[])
	 */
	public boolean parse(String[] tokens) {
		int tokenPosition;
		int flag;
		String cmd = null;
		String token = null;
		String value = null;
		File file;

		// Element 0 is the program name placed before the first switch, so scanning starts at 1.
		// For example, "OBGUI_App -c cfg.xml -d " split on whitespace-dash gives "OBGUI_App", "c
		// cfg.xml" and "d ".
		tokenPosition = 1;
		while(tokenPosition < tokens.length) {
			try {
				// The split consumed the leading dash, so it is put back. "c cfg.xml" becomes "-c
				// cfg.xml", whose first space at index 2 splits it into token "-c" and value
				// "cfg.xml".
				cmd        = "-" + tokens[tokenPosition];
				flag       = cmd.indexOf(' ');

				if(flag != -1) {
					token    = cmd.substring(0,flag);
					value    = cmd.substring(flag+1,cmd.length());
				} else {
					token  = cmd;
					value  = "";
				}
				// Debug switches are stored with the value "true" whatever text followed them.
				if( (token.equals( Tokens.SW_DEBUG )) || ( token.equals( Tokens.SW_DEBUG_FLAG ) ) ) {
					value = "true";
				}
				// Trimming removes the space the caller appends after every argument, so a value
				// such as "cfg.xml " is stored as "cfg.xml".
				value = value.trim();

				// Start with help -h & -help
				if( (token.equals( Tokens.HELP1 )) || ( token.equals( Tokens.HELP2) )) {
					// A help switch ends parsing with failure, which the caller turns into the
					// usage message.
					return false;
				}

				// -skin, -c, -p & -cp switches require a value
				if(((token.equals( Tokens.SW_SKIN ))   ||
					( token.equals( Tokens.SW_CONFIG )) ||
					( token.equals( Tokens.PING_CONFIG )) ||
					(token.equals( Tokens.CLASSPATH))) &&
					(value.equals("")))
				{
					return false;
				}
				// Tokens like this come from arguments such as "--help" and are rejected outright.
				if(token.startsWith("--")) {
					return false;
				}
				if(token.equals( Tokens.SW_CONFIG )) {
					try {
						file = new File(value);

						// Constructing a File does not touch the disk, so these checks are what
						// require the path to name an existing non-directory.
						if ( (!file.exists()) || (file.isDirectory()) )
						{
							System.out.println("Configuration File required");
							return false;
						}
					} catch (Exception e) {
						System.out.println("Configuration File required");
						return false;
					}
				}

				// Applet mode is set on Environment during parsing, even if a later token then
				// fails.
				if(token.equals( Tokens.APPLET )) {
					Environment.setApplet( true );
				}

				// Any name outside isValidToken's list fails the whole parse, so a new switch must
				// be added there as well as handled in execute.
				if( isValidToken( token ) == false ){
					return false;
				}
				m_args.put( token, value );
				tokenPosition++;
			} catch(Exception e) {
				// Covers runtime failures while splitting a token; the message is printed and
				// parse reports failure.
				System.out.println(e.getMessage());
				return false;
			}
		}
		// Environment receives the table only when every token passed.
		Environment.setCommandLineArguments(m_args);
		return true;
	}

	/**
	 * Method to validate switch or parameter names.
	 * @param strToken
	 * @return true if valid switch or parameter
	 */
	private boolean isValidToken( String strToken )
	{
		// Compares against literal strings rather than Tokens constants, so renaming a constant
		// does not change what is accepted.
		boolean isValid = false;

		if( strToken.equals("-h") )
		{
			isValid = true;
		}
		else if( strToken.equals("-help") )
		{
			isValid = true;
		}
		else if( strToken.equals("-host") )
		{
			isValid = true;
		}
		else if( strToken.equals("-applet") )
		{
			isValid = true;
		}
		else if( strToken.equals("-cp") )
		{
			isValid = true;
		}
		else if( strToken.equals("OBGUI_App") )
		{
			isValid = true;
		}
		else if( strToken.equals("OBGUI_Applet") )
		{
			isValid = true;
		}
		else if( strToken.equals("OBGUI_Plugin") )
		{
			isValid = true;
		}
		else if( strToken.equals("-p") )
		{
			isValid = true;
		}
		else if( strToken.equals("-c") )
		{
			isValid = true;
		}
		else if( strToken.equals("-debug") )
		{
			isValid = true;
		}
		else if( strToken.equals("-d") )
		{
			isValid = true;
		}
		else if( strToken.equals("-_e") )
		{
			isValid = true;
		}
		else if( strToken.equals("-skin") )
		{
			isValid = true;
		}
		else if( strToken.equals("-s") )
		{
			isValid = true;
		}
		else if( strToken.equals("-v") )
		{
			isValid = true;
		}
		else if( strToken.equals("-version") )
		{
			isValid = true;
		}
		else if( strToken.equals("-t") )
		{
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Method to execute process the received runtime parameters
	 * @see vrts.ob.gui.core.runtime.ICommandProcessor#execute()
	 */
	public boolean execute() {
		String temptoken = (String)m_args.get("-v");
		if(temptoken == null) {
			temptoken = (String)m_args.get("-version");
		}

		// The version is printed and the process exits only when -v or -version was given with no
		// value; -v is checked first when both are present.
		if((temptoken != null) && (temptoken.equals(""))) {
			System.out.println( Environment.getCurrentVersion() );
			System.exit(0);
		}

		//Check for the fun.
		temptoken = (String)m_args.get("-_e");

		// -_e ends the process with status 0 whatever its value.
		if ((temptoken != null)) {
			System.exit(0);
		}

		temptoken = (String)m_args.get("-t");

		if ((temptoken != null)) {
			// The text given with -t becomes the handshake.time.out system property as is.
			System.setProperty( "handshake.time.out", temptoken);
		}

		//Check for the debugging flag.
		temptoken = (String)m_args.get("-debug");
		if(temptoken == null) {
			temptoken = (String)m_args.get("-d");
		}

		if(temptoken == null){
			Debug.setDebug(true);
		} else {
			if(temptoken.equalsIgnoreCase("true")) {
				Debug.setDebug(true);
				Environment.setDebug(true);
			} else if(temptoken.equalsIgnoreCase("false")) {
				Debug.setDebug(false);
				Environment.setDebug(false);
			} else {
				// Any other debug value fails execute, which the parser reports as an execution
				// error.
				return false;
			}
		}

		temptoken = null;
		//Check the config flag.
		temptoken = (String)m_args.get("-c");

		if(temptoken != null) {
			Environment.setConfigFile(temptoken);
		}
		
		temptoken = null;
		//Check for the skin flag.
		if(m_args.containsKey("-skin")  || m_args.containsKey("-s") ) {
			temptoken = (String)m_args.get("-skin");
			if(temptoken == null || temptoken.equals("")) {
				temptoken = (String)m_args.get("-s");
				if(temptoken == null || temptoken.equals("")) {
					System.out.println("Required parameter missing-skin");
					return false;
				}
			}else {
				if( Environment.debug ) {
					Debug.write("Using Skin: " + temptoken );
				}
			}
		}else {
			temptoken = "vrts.ob.gui.isis.ISISSkin";
			if( Environment.debug ) {
				Debug.write("Using Default Skin: " + temptoken );
			}
		}
		
		// The chosen skin class name is recorded whether or not debug output is on.
		Environment.setCurrentSkin(temptoken);
		
		return true;
	}

	/**
	 * Method to return the received runtime parameters as name value pair
	 * @see vrts.ob.gui.core.runtime.ICommandProcessor#getReturnValues()
	 */
	public Vector getReturnValues() {

		return null;
	}
}
