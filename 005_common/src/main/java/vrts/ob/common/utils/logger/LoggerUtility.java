package vrts.ob.common.utils.logger;

import java.util.Locale;
import java.util.ResourceBundle;

import vrts.ob.common.i18n.I18NUtility;
import vrts.ob.common.i18n.LocaleUtility;

public class LoggerUtility
{
	private static ResourceBundle	_alertResource	= null;

	/**
	 * Loads the short bundle name "logger" first and falls back to the package-qualified name. If
	 * the fallback also fails, its exception reaches the caller and the bundle stays null.
	 */
	private static void initializeResourceBundle()
	{
		// Locale could be null
		Locale l = LocaleUtility.getUserLocalePreference();
		try
		{
			// Try loading the unqualified bundle first. If locale is
			// null, it will load the default, else the localised resource.
			if(l == null)
				_alertResource =
					ResourceBundle.getBundle("logger");
			else
				_alertResource =
					ResourceBundle.getBundle("logger", l);
		}
		catch (Exception e)
		{
			if (l != null)
				_alertResource =
					ResourceBundle.getBundle(
						"vrts.ob.common.utils.logger.logger",
						l);
			else
				_alertResource =
					ResourceBundle.getBundle(
						"vrts.ob.common.utils.logger.logger");
		}
	}

	/**
	 * Returns the localized string from the i18n file after the key.
	 * @param key Key for which the string is required
	 */
	public static String getLocalString(String key)
	{
		// Loads the bundle lazily on first use; after that the locale is not read again.
		if(_alertResource == null)
		{
			initializeResourceBundle();
		}
		return I18NUtility.getLocalizedString(key, _alertResource);
	}

	/**
	 * Returns the  localized character mnemonic from the i18n file 
	 * after the key.
	 * @param key Key for which the character is required
	 */
	public static char getMnemonic(String key)
	{
		if(_alertResource == null)
		{
			initializeResourceBundle();
		}
		return getMnemonic(key, _alertResource);
	}

	/**
	 * Returns the  localized character mnemonic from the i18n file 
	 * after the key.
	 * @param key Key for which the character is required
	 * @param rb Resource bundle to search
	 */
	public static char getMnemonic(String key, ResourceBundle rb)
	{
		String lookup = I18NUtility.getLocalizedString(key, rb);
		// An empty lookup gives character 0, meaning no mnemonic.
		if (lookup.length() >= 1)
			return lookup.charAt(0);
		else
			return (char)0;
	}
}
