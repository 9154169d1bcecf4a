/*
 * Lazily loads the "Print" resource bundle for the user's preferred locale, or the default locale
 * when none is set. It then serves localized strings, mnemonic key codes taken from the first
 * character of a localized string, and icons read from the /images/ classpath folder.
 */
package vrts.ob.gui.utils.print;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.gui.utils.I18NUtility;

public class PrintResources {
    /**
     * Stays null until the first getString or getMnemonicKeyCode call fills it.
     */
    static ResourceBundle printRB  = null;
    
    /**
     * The plain base name is tried first; if that throws, the package-qualified name is tried, and
     * a failure there propagates to the caller.
     */
    private static void initializeResourceBundle() {
        Locale l = LocaleUtility.getUserLocalePreference();
        try {
            if ( l == null ) {
                printRB = ResourceBundle.getBundle( "Print" );
            }
            else {
                printRB = ResourceBundle.getBundle( "Print", l );
            }
        }
        catch ( Exception e ) {
            if ( l != null ) {
                printRB = ResourceBundle.getBundle( "vrts.ob.gui.utils.print.Print", l );
            }
            else {
                printRB = ResourceBundle.getBundle( "vrts.ob.gui.utils.print.Print" );
            }
        }
    }    
    public static String getString( String key ) {
        if ( printRB == null ) {
            initializeResourceBundle();
        }
        return I18NUtility.getLocalString( key, printRB );
    }
    
    /**
     * Example: a value of " save " trims to "save", its first letter uppercases to "S", and the
     * field VK_S is read reflectively from KeyEvent. An empty value returns 0, as does a first
     * character with no matching VK_ field.
     */
    public static Integer getMnemonicKeyCode( String key ) {
        if ( printRB == null ) {
            initializeResourceBundle();
        }
        String s = I18NUtility.getLocalString( key, printRB );
        s = s.trim();
        if ( s.length() == 0 ) {
            return new Integer( 0 );
        }
        String charString = s.toUpperCase().substring( 0, 1 );
        String keycodeName = "VK_" + charString;
        
        try {
            // The ternary loads KeyEvent once and caches it in keyEventClass.
            int kc = ( keyEventClass == null ? ( keyEventClass = classForName( "java.awt.event.KeyEvent" ) ) : keyEventClass ).getField( keycodeName ).getInt( keyEventClass == null ? ( keyEventClass = classForName( "java.awt.event.KeyEvent" ) ) : keyEventClass );
            Integer keycode = new Integer( kc );
            return keycode;
        }
        catch ( Exception e ) {
            // no key code for this character
        }
        return new Integer( 0 );
    }
    
    public static ImageIcon getImage( String imageFilename ) {
        String filename = "/images/" + imageFilename;
        // The leading slash makes the path absolute from the classpath root rather than relative
        // to this class's package.
        ImageIcon image = new ImageIcon ( (printResourcesClass == null ? ( printResourcesClass = classForName( "vrts.ob.gui.utils.print.PrintResources" ) ) : printResourcesClass ).getResource( filename ) );
        return image;
    }
    
            static Class keyEventClass;
            static Class printResourcesClass;

/**
 * Turns a ClassNotFoundException into a NoClassDefFoundError.
 */
static Class classForName(String className)
    {
	try
	{
	    return Class.forName(className);
	}
	catch(ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
