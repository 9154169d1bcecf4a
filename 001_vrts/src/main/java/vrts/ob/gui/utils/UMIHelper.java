package vrts.ob.gui.utils;

import java.util.Locale;
import java.util.ResourceBundle;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;

/**
 * Thin wrappers that supply the current environment locale to the common UMIHelper.
 */
public class UMIHelper 
{
	public static final String VEA_SVR = "40";
	public static final String VEA_UI = "39";

   	/**
     * This method is used to get the UMI string to be displayed in the MessageBox.
     * @param error the errorcode returned from the VEA server
     * @param provider the provider object, can be an AdminServer or LogonSession
     * @return String of formatted UMI string.
     */
    public static String getUMI(XError error, Provider provider)
    {
		// The common implementation takes the locale as its first argument here; the getSeverity
		// overloads below pass it in different positions.
		return vrts.ob.common.utils.UMIHelper.getUMI(Environment.getCurrentLocale(), error, provider);
    }

    public static String getUMI(XError error)
    {
		return vrts.ob.common.utils.UMIHelper.getUMI(Environment.getCurrentLocale(), error);
    }


	public static String getSeverity(I18N msg)
	{
		// The locale is passed last for the I18N and XError overloads but first for the Uint32
		// overload.
		return vrts.ob.common.utils.UMIHelper.getSeverity(msg, Environment.getCurrentLocale());
	}

	public static String getSeverity(XError error)
	{
		return vrts.ob.common.utils.UMIHelper.getSeverity(error, Environment.getCurrentLocale());
	}

	public static String getSeverity(Uint32 msgId)
	{
		return vrts.ob.common.utils.UMIHelper.getSeverity(Environment.getCurrentLocale(), msgId);
	}

	public static String getUMI(Uint32 msgId, String catalogId, IContainer db)
	{
		return vrts.ob.common.utils.UMIHelper.getUMI(Environment.getCurrentLocale(), 
							msgId, catalogId, db);
	}

	public static String getUMI(String strMsg)
	{
        // Takes the user's locale preference instead of the environment locale; null means the
        // default locale is used.
        Locale l = vrts.ob.common.i18n.LocaleUtility.getUserLocalePreference();
		ResourceBundle coreRB;
		// The short bundle name is tried first. If lookup throws, the fully qualified name is
		// tried, and a failure there propagates to the caller.
		try
		{
			if(l == null)
			{
				coreRB  = ResourceBundle.getBundle("obgui");
			}
			else
			{
	            coreRB  = ResourceBundle.getBundle("obgui", l);
			}
		}
		catch(Exception e)
		{
			// fall back to the fully qualified bundle name
			if(l != null)
			{
				coreRB = ResourceBundle.getBundle("vrts.ob.gui.core.obgui", l);
			}
			else
			{
				coreRB = ResourceBundle.getBundle("vrts.ob.gui.core.obgui");
			}
		}
		return getUMI(strMsg, coreRB);
	}

	public static String getUMI(String strMsg, ResourceBundle  bundle)
	{
		return vrts.ob.common.utils.UMIHelper.getUMI(strMsg, bundle);
	}

	/**
	 * Gets the UMI for I18N object
	 */
	public static String getUMI(I18N message, Provider provider)
	{
		return vrts.ob.common.utils.UMIHelper.getUMI(Environment.getCurrentLocale(), message, 
			provider);
	}

	public static String getUMI(I18N message, IContainer db)
	{
		return vrts.ob.common.utils.UMIHelper.getUMI(Environment.getCurrentLocale(), message, db);
	}

	/**
	 * Returns the product name.
	 */
	public static String getProductName(I18N i18nObj, Provider provider)
	{
		return vrts.ob.common.utils.UMIHelper.getProductName(Environment.getCurrentLocale(),
			i18nObj, provider);
	}

	public static String getProductName(I18N i18nObj, IContainer db)
	{
		return vrts.ob.common.utils.UMIHelper.getProductName(Environment.getCurrentLocale(),
			i18nObj, db);
	}

	/**
	 * Returns the product name for the error, which carries the UMI string.
	 *
	 * @param error The XError object with the UMI string in it
	 *
	 * @return the product name
	 */
	public static String getProductName(XError error)
	{
		return vrts.ob.common.utils.UMIHelper.getProductName(Environment.getCurrentLocale(),
			error);
	}

	/**
	 * Returns the product name.
	 * @param error The error structure
	 * @param provider The provider object.
	 */
	public static String getProductName(XError error, Provider provider)
	{
		return vrts.ob.common.utils.UMIHelper.getProductName(Environment.getCurrentLocale(),
			error, provider);
	}

}
