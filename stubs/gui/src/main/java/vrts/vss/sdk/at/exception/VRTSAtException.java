/*
 * Stand-in for the sign-in SDK's exception (vrts.vss.sdk.at.exception.VRTSAtException):
 * an error of the authentication library, with its hex error id.
 */
package vrts.vss.sdk.at.exception;

public class VRTSAtException extends Exception {

	private String m_errorId;

	private Object m_returnObject;

	/**
	 * @param errorId the error id in hex, e.g. "6006"
	 * @param message the text of the error
	 * @param returnObject data that goes with the error, or null
	 */
	public VRTSAtException(String errorId, String message, Object returnObject) {
		super(message);
		m_errorId = errorId;
		m_returnObject = returnObject;
	}

	public String getErrorId() {
		return m_errorId;
	}

	/**
	 * The error id as a number.
	 */
	public int getDecError() {
		return Integer.parseInt(m_errorId, 16);
	}

	public String getErrorMessage() {
		return getMessage();
	}

	public Object getReturnObject() {
		return m_returnObject;
	}
}
