/*
 * Carries one of the reason codes declared below, together with a locale. The code is passed to
 * XErrorCommon, along with either a log-message vector or a cause when one is given.
 */
package vrts.ob.common.core.integration;

import java.util.Locale;
import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

public class LoadExtensionException extends XErrorCommon {
	private Throwable m_error;

	/**
	 * The codes run consecutively from -805437434 up to -805437422, and each is passed unchanged
	 * as the reason to the superclass.
	 */
	public static final int DEPENDENCY_FAILED = -805437434;
	public static final int GET_LOADER_FAILED = -805437433;
	public static final int GET_ENTRYPOINT_FAILED = -805437432;
	public static final int EMPTY_ENTRYPOINT = -805437431;
	public static final int JAVA_VERSION_ERROR = -805437430;
	public static final int OBGUI_VERSION_ERROR = -805437429;
	public static final int SYSTEM_EXT_VERSION_ERROR = -805437428;
	public static final int LOAD_CLASS_ERROR = -805437427;
	public static final int GET_INSTANCE_FAILED = -805437426;
	public static final int INIT_FAILED = -805437425;
	public static final int GET_CAPABILITIES_FAILED = -805437424;
	public static final int HOST_DISCONNECTED = -805437423;
	public static final int EXTENSION_METAOBJECT_NULL = -805437422;

	private int m_reason;
	private Locale m_locale;

	/**
	 * Each constructor keeps the reason and locale here as well as passing the reason up; only the
	 * cause constructor also stores the Throwable in m_error.
	 */
	public LoadExtensionException(int reason, Locale locale) {
		super(reason);
		this.m_reason = reason;
		this.m_locale = locale;
	}

	public LoadExtensionException(int reason, Vector vecLogMsgs, Locale baseLocale) {
		super(reason, vecLogMsgs);
		this.m_reason = reason;
		this.m_locale = baseLocale;
	}

	public LoadExtensionException(int reason, Throwable error, Locale locale) {
		super(reason, error);
		this.m_reason = reason;
		this.m_locale = locale;
		m_error = error;
	}
}
