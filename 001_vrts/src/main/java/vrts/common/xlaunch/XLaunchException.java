package vrts.common.xlaunch;

/**
 * Represents an exception which can occur during XLaunch operations
 */

public class XLaunchException extends Exception {

	public XLaunchException() {
		// Thrown by XLaunchFactory when an OS handler is registered twice.
		super();
	}

	public XLaunchException(String s) {
		super(s);
	}

}
