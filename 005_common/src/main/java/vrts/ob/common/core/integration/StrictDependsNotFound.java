package vrts.ob.common.core.integration;

import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

/**
 * This class represents the error that should occur when we have used
 * the strictdpeends on and the dependance could not be found
 */

public class StrictDependsNotFound extends XErrorCommon {

	/**
	 * The unique id of the error
	 */
	public static final int STRICT_DEPENDANCY_ERROR = -805437420;

	/**
	 * Default constructor for the class
	 */
	public StrictDependsNotFound() {
		// Every instance carries the same fixed code. Callers can tell cases apart only through
		// the log messages.
		super(STRICT_DEPENDANCY_ERROR);
	}

	/**
	 * Parameterized constructor which takes the log
	 * messages as its argument
	 */
	public StrictDependsNotFound(Vector logMessage) {
		// The log messages are passed on to the base class together with the fixed code.
		super(STRICT_DEPENDANCY_ERROR, logMessage);
	}

}
