package vrts.ob.gui.core.runtime;

import java.util.Vector;

/**
 * Interface for a command processing classes. Supports processing of command
 * line arguments when the application is invoked.
 *
 */
public interface ICommandProcessor {

	/**
	 * Parse the command elements.
	 * @param tokens The command arguments.
	 * @return True if the tokens are valid, false otherwise.
	 */
	public boolean parse(String[] tokens);


	/**
	 * Execute the command.
	 * @return True if the execute call succeeded, false otherwise.
	 */
	public boolean execute();


	/**
	 * Return the return values.
	 * @return The return values Vector if successful, null otherwise.
	 */
	public Vector getReturnValues();
}
