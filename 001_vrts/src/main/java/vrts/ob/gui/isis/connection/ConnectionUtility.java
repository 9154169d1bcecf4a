package vrts.ob.gui.isis.connection;

import java.util.Locale;
import java.util.ResourceBundle;

import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.gui.utils.I18NUtility;

/** 
 * This class provides some common functions related to the connectiongui
 * package/resource.
 */
public class ConnectionUtility {


	/**
	 * Loaded lazily on first lookup and then reused for the rest of the run; a locale change
	 * afterwards is not picked up.
	 */
	private static ResourceBundle connectionResource = null;


    private static void initializeResourceBundle() {

        Locale l = LocaleUtility.getUserLocalePreference();

        try {
            // A null user locale falls back to the default locale lookup.
            if (l == null)
                connectionResource = ResourceBundle.getBundle("connectiongui");
            else
                connectionResource = ResourceBundle.getBundle(
                    "connectiongui", l);
        } catch (Exception e) {

            // Fall back to the bundle inside this package
            if (l != null)
                connectionResource  = ResourceBundle.getBundle("vrts.ob.gui.isis.connection.connectiongui", l);
            else
                connectionResource  = ResourceBundle.getBundle("vrts.ob.gui.isis.connection.connectiongui");
        }

    }


    /**
    Returns the localized string for a given key
    in the connectiongui.properties resource
     @param key the key to find the string for
     @return the localized string
     */
	public static String getLocalString(String key){

		if (connectionResource == null) {
			initializeResourceBundle();
        }
        return I18NUtility.getLocalString(key, connectionResource);

	}

    /**
     Returns the mnemonic for a given key
     in the connectiongui.properties resource
     @param key the key to find the string for
     @return the localized char for the mnemonic, first letter of the localized string
    */
    public static char getMnemonic(String key) {

        if (connectionResource == null)
            initializeResourceBundle();
        return getMnemonic(key, connectionResource);
    }

    /**
     Returns the mnemonic for a given key in the given ResourceBundle
     @param key the key to find the string for
     @param rb  ResourceBundle in which to find the key
     @return the localized char for the mnemonic, first letter of the localized string
    */
    public static char getMnemonic(String key, ResourceBundle rb) {

        String lookup = I18NUtility.getLocalString(key, rb);

        // An empty localized string yields char 0 as the mnemonic rather than throwing.
        if (lookup.length() >= 1)
            return lookup.charAt(0);
        else
            return (char)0;
    }


}
