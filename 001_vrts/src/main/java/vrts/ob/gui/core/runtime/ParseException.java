package vrts.ob.gui.core.runtime;

import java.util.Locale;
import java.util.Vector;

import vrts.ob.gui.core.XErrorOBGUI;

/**
 * Class: ParseException
 * Description: Thrown when the runtime command line cannot be parsed or executed.
 *
 */
public class ParseException extends XErrorOBGUI  {
	/**
	 * These ids are passed to XErrorOBGUI, which holds the message lookup; the three values are
	 * consecutive.
	 */
	public final static int COMMAND_STR_NULL       = -805568509;
	public final static int COMMAND_EXEC_ERROR     = -805568508;
	public final static int COMMAND_BAD_ARGLIST    = -805568507;

	private Throwable m_error;
	private int m_reason;
	private Locale    m_locale;

	/**
	 * This is the base constructor
	 * @param int errorId
	 */
	public ParseException(int errorId) {
		// The fields below are never assigned in this class; state comes only from the parent.
		super(errorId);
	}

	/**
	 * This is the copying constructor
	 * @param int   errorId
	 * @param Throwable error
	 */
	public ParseException(int errorId, Throwable error) {
		super(errorId, error);
	}

	/**
	  * This just passes the parameters to the parent
	  * @param int   errorId
	  * @param Vector params
	  */
	public ParseException(int errorId, Vector params) {
		super(errorId, params);
	}
}
