/*
 * Holds the resource bundle for the profiles GUI and reads localized strings and mnemonics from
 * it. The static initializer loads the bundle for the user's stored locale preference as soon as
 * the class is used. loadUserPreferredRB can later replace it for another locale. Both first try
 * the base name "profilesgui" and, if that lookup throws, fall back to the package-qualified name.
 * A first-run flag is also kept here for other classes to set and read.
 */
package vrts.ob.gui.profiles;

import java.util.Locale;
import java.util.ResourceBundle;

import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.gui.utils.I18NUtility;

/**
 * Class to get the localized String from the Profiles Resource
 * bundle.
 */
public class ProfilesUtility {
    private static ResourceBundle profilesResource = null;
    /**
     * Set through setIsFirstRunEver. When it is true, SelectProfilePanel sets "veaWallet" as the
     * WalletManager's default wallet name.
     */
    private static boolean        s_firstEverGUIRun = false;

    public static void loadUserPreferredRB(Locale locale) {
	try {
	    if (locale != null)
	        profilesResource = ResourceBundle.getBundle("profilesgui", locale);
	    else
	        profilesResource = ResourceBundle.getBundle("profilesgui");
	} catch (Exception e) {
	    if (locale != null)
	        profilesResource = ResourceBundle.getBundle("vrts.ob.gui.profiles.profilesgui", locale);
	    else
	        profilesResource = ResourceBundle.getBundle("vrts.ob.gui.profiles.profilesgui");
        }
    }

    static {
        Locale loc = LocaleUtility.getUserLocalePreference();
        	
	try {
            if (loc == null) {
	    	profilesResource = ResourceBundle.getBundle("profilesgui");
	    } else {
                profilesResource = ResourceBundle.getBundle("profilesgui", loc);
            }
        } catch (Exception e) {
            if (loc == null) {
            	profilesResource = ResourceBundle.getBundle("vrts.ob.gui.profiles.profilesgui");
            } else {
            	profilesResource = ResourceBundle.getBundle("vrts.ob.gui.profiles.profilesgui", loc);
            }
        }
    }
    public static String getLocalString(String key) {
	return I18NUtility.getLocalString(key, profilesResource);
    }

    public static char getMnemonic(String mnemStr) {
        return getMnemonic(mnemStr, profilesResource);
    }

    public static char getMnemonic(String mnemStr, ResourceBundle res) {
	// Stays 0 when the localized string is empty, so a missing mnemonic yields the null character.
	char retChar = 0;
	String buStr = I18NUtility.getLocalString(mnemStr, res);

	if (buStr.length() >= 1) {
		retChar = buStr.charAt(0);
	}

	return retChar;
    }

    public static void setIsFirstRunEver(boolean set) {
        s_firstEverGUIRun = set;
    }

    public static boolean isFirstRunEver() {
        return s_firstEverGUIRun;
    }
}
