/*
 * LoadExtensionException subtype for failures while loading a system extension. Each constructor
 * passes an error number and a locale straight to the superclass, optionally with an argument
 * vector or a causing Throwable. The int constants are error numbers that can be given as
 * errorNumber.
 */
package vrts.ob.gui.core.integration;

import java.util.Locale;
import java.util.Vector;

import vrts.ob.common.core.integration.LoadExtensionException;

public class LoadSystemExtensionException extends LoadExtensionException
{
    public LoadSystemExtensionException(int errorNumber, Vector args, Locale locale)
    {
        super(errorNumber, args, locale);
    }

    public LoadSystemExtensionException(int errorNumber, Throwable e, Locale locale)
    {
        super(errorNumber, e, locale);
    }

    public LoadSystemExtensionException(int errorNumber, Locale locale)
    {
        super(errorNumber, locale);
    }

    public static final int SYS_EXT_VERSION_NULL = -805437390;
    public static final int SYS_EXT_FAILED_ERROR = -805437391;
    public static final int SYSTEM_EXT_IMPLEMENTATION_ERROR = -805437407;
    public static final int HOST_UNMANAGABLE = -805437392;
}
