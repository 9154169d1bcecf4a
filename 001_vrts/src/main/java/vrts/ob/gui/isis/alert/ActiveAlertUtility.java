/*
 * Serves localized strings and mnemonic characters for the alert view from one lazily loaded
 * resource bundle, and forwards new alert messages to ActiveAlertView. Each public accessor loads
 * the shared bundle on its first call and reuses it afterwards. Loading uses the user's locale
 * preference, or the default locale when that preference is null.
 */
package vrts.ob.gui.isis.alert;

import java.util.Locale;
import java.util.ResourceBundle;

import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.gui.utils.I18NUtility;

public class ActiveAlertUtility
{
	/**
	 * Shared by every static accessor; stays null until the first accessor call loads it.
	 */
	private static ResourceBundle _alertResource = null;


	private static void initializeResourceBundle()
	{
		Locale l = LocaleUtility.getUserLocalePreference();
		try 
		{
			// A null locale preference means the bundle is looked up for the JVM default locale.
			if (l != null ) 
                {
                       _alertResource = ResourceBundle.getBundle("activealertview", l);
                } 
                else 
                {
				_alertResource = ResourceBundle.getBundle("activealertview");
                }
		}  
		catch ( Exception e ) 
		{
                // Fallback to the package-qualified base name when the short name lookup throws;
                // if this lookup also throws, the exception reaches the caller and the field stays
                // null, so the next call tries again.
                if (l != null )
				_alertResource = ResourceBundle.getBundle("vrts.ob.gui.isis.alert.activealertview",l);
                else
                        _alertResource = ResourceBundle.getBundle("vrts.ob.gui.isis.alert.activealertview");
                 }

	}

	

	/**
	 * Returns a localized string.
	 *
	 * @param key key
	 * @return localized String
	 */
	public static String getLocalString ( String key ) {
		if ( _alertResource == null )
		{
			initializeResourceBundle();
		}
		return I18NUtility.getLocalString ( key, _alertResource );
	}

	/**
	 * Returns a mnemonic character.
	 *
	 * @param key key
	 * @return mnemonic character
	 */
	public static char getMnemonic ( String key ) {
		if ( _alertResource == null )
		{
			initializeResourceBundle();
		}
		// Delegates to the two-argument overload with the cached bundle, so a key whose text is
		// "Close" yields 'C'.
		return getMnemonic ( key, _alertResource );
	}

	public static ResourceBundle getResouseBundle()
	{
		if ( _alertResource == null )
		{
			initializeResourceBundle();
		}
		return _alertResource;
	}
	/**
	 * Returns the first character of the localized string, or '\0' if it is empty.
	 *
     * @param key
     * @param rb
	 */
	public static char getMnemonic ( String key, ResourceBundle rb ) {
		String localeString = I18NUtility.getLocalString ( key, rb );

		if (localeString.length() >= 1)
		{
		  return localeString.charAt(0);
		}
		return '\0';
	}
	public static void addMessage(int severity,  String source, 
	String classification, String briefDescription, String details,
	String productName, String umiCode)
	{
		// Passes every argument unchanged to the static ActiveAlertView.addMessage.
		ActiveAlertView.addMessage(severity, source, classification, briefDescription, details, productName, umiCode);
	}
}
