package vrts.ob.gui.widgets.qap;

import java.util.Locale;
import java.util.ResourceBundle;

import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.gui.utils.I18NUtility;

public class QAPResourceUtility {

    /**
     * Loaded lazily on first lookup; it stays null until then.
     */
    public static ResourceBundle _qapResource = null;

    /** initalize the basic resource bundle that will be used by this class */
    private static void initializeResourceBundle() {
	Locale l = LocaleUtility.getUserLocalePreference();
	// Looks up the bundle by the short base name first and falls back to the fully qualified
	// package name if that throws. A failure in the fallback propagates to the caller.
	try {
	    if (l == null) {
		_qapResource = ResourceBundle.getBundle("qap");
	    } else {
		_qapResource = ResourceBundle.getBundle("qap", l);
	    } // end of if ()
	} catch (Exception e) {
	    if (l != null) {
		_qapResource =
		    ResourceBundle.getBundle("vrts.ob.gui.widgets.qap.qap", l);
	    } else {
		_qapResource =
		    ResourceBundle.getBundle("vrts.ob.gui.widgets.qap.qap");
	    } // end of if ()
	} // end of try-catch
    } // end of method initializeResourceBundle

    /**
     * Convenience method to get a string value from the resource bundle
     * loaded by this class. The call passes through to
     * I18NUtility.getLocalString().
     * @param key Key which points to the string to be returned.
     * @return The string value for key.
     */
    public static String getLocalString(String key) {
	if (_qapResource == null) {
	    initializeResourceBundle();
	} // end of if ()
	return I18NUtility.getLocalString(key, _qapResource);
    } // end of method getLocalString

    /**
     * Gets the mnemonic given the key.
     * @param key Key which points to the string to be returned.
     * @return The mnemonic as a char.
     */
    public static char getMnemonic(String key) {
	if (_qapResource == null) {
	    initializeResourceBundle();
	} // end of if ()
        return getMnemonic(key, _qapResource);
    } // end of method getMnemonic

    /**
     * Gets the mnemonic given the key and the resource bundle. The call
     * passes through to I18NUtility.getLocalString().
     * @param key Key which points to the string to be returned.
     * @param rb Resource bundle in which the key is to be looked up.
     * @return The mnemonic as a char, or the null character if the string is empty.
     */
    public static char getMnemonic(String key, ResourceBundle rb) {
	String lookup = I18NUtility.getLocalString(key, rb);
	// An empty lookup gives char 0, which means there is no mnemonic.
	if (lookup.length() >= 1) {
	    return lookup.charAt(0);
	} // end of if ()
	return (char)0;
    } // end of method getMnemonic

} // end of class QAPResourceUtility
