package vrts.ob.common.core.integration;

import java.util.Locale;
import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

/**
 * This class is used to throw an exception when a specific error is encountered in the operation
 * of the method.
 */
public class LocalStoreException extends XErrorCommon {
	private int m_reason;
	private Locale m_locale;

	// Error codes
	public static final int DOWNLOAD_FAILED = -805437439;
	public static final int INCORRECT_FILE_SIZE = -805437438;
	public static final int EXTENSION_COPYING_FAILED = -805437437;

	/**
	 * These two codes sit apart from the download codes.
	 */
	public static final int DIR_ACCESS_ERROR = -805437395;
	public static final int DIR_CREATE_ERROR = -805437394;

	/**
	 * These three constructors do not set m_reason or m_locale, so those fields stay 0 and null.
	 */
	public LocalStoreException(int reason) {
		super(reason);
	}

	public LocalStoreException(int reason, Throwable e) {
		super(reason, e);
	}

	public LocalStoreException(int reason, Vector vecLogMsgs) {
		super(reason, vecLogMsgs);
	}

	/**
	 * Only this constructor records the reason and a locale locally.
	 */
	public LocalStoreException(int reason, Locale execludeLocale) {
		super(reason);
		this.m_reason = reason;
		this.m_locale = execludeLocale;
	}
}
