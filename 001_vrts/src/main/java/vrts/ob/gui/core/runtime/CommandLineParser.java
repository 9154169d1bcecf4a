package vrts.ob.gui.core.runtime;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
 * Class: CommandLineParser
 * Description: Responsible for parsing runtime command line argument string and
 * storing the parsed values as name value pairs for later use by Environment
 * <p>
 *
 */
public class CommandLineParser {
	private String m_command;
	private ICommandProcessor m_commandProcessor;
	private static final String E_CMD_BAD = "Bad command";

	/**
	 * Constructor method
	 * @param cmd runtime arguments string
	 */
	public CommandLineParser( String cmd ) {
		m_command = cmd;
	}

	/**
	 * set the command string
	 * @param cmd runtime arguments string
	 */
	public void setCommand( String cmd ) {
		m_command = cmd;
	}

	/**
	 * Return the command processor
	 * @return command processor
	 */
	public ICommandProcessor getCommandProcessor() {
		return m_commandProcessor;
	}

	/**
	 * Method to parse and process command line string
	 * @throws Exception 
	 */
	public void parse() throws Exception {
		String[] tokens;
		
		if( Environment.debug ) {
			Debug.write("The Command to parse is :" + m_command );
		}
		
		if(m_command == null) {
			throw new ParseException( ParseException.COMMAND_STR_NULL );
		}

		// Splitting on whitespace followed by a dash leaves the leading program name as tokens[0]
		// and strips the dash from every switch; e.g. "OBGUI_App -c cfg.xml -d " gives
		// {"OBGUI_App", "c cfg.xml", "d "}.
		tokens = m_command.split( "\\s-" );

		if( Environment.debug ) {
			Debug.write( "Command: " + m_command );
		}

		// A new processor is built on every call, so getCommandProcessor returns null until parse
		// has got this far.
		m_commandProcessor = new CommandLineProcessor();

		// Both failure paths throw ParseException with a distinct id, so callers can tell a bad
		// argument list from a failed execution.
		if( !m_commandProcessor.parse( tokens ) ) {
			if( Environment.debug ) {
				Debug.write( E_CMD_BAD + " " + m_command );
			}
			throw new ParseException( ParseException.COMMAND_BAD_ARGLIST );
		}

		if( !m_commandProcessor.execute() ) {
			if( Environment.debug ) {
				Debug.write( "Command failed: " + m_command );
			}
			throw new ParseException( ParseException.COMMAND_EXEC_ERROR );
		}
	}
}
