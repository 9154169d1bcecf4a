/*
 * Looks up localized text in the "Perspectives" resource bundle, derives keyboard mnemonic codes
 * from that text, and loads icons from the classpath's /images/ folder. The bundle is held in one
 * shared static field that getString and getMnemonicKeyCode fill on first use, so no init call or
 * call order is needed. The Class objects used for reflection and resource lookup are likewise
 * resolved once and kept in static fields.
 */
package vrts.ob.gui.perspectives;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.gui.utils.I18NUtility;

public class ResourceUtility
{
    /**
     * Stays null until the first getString or getMnemonicKeyCode call loads it; after that every
     * lookup reuses the same bundle.
     */
    static ResourceBundle perspectivesRB = null;
    
    // Reflection caching variables.
    static Class keyEventClass;
    static Class resourceUtilityClass; 

    /**
     * Tries the bare base name first and, only if that lookup throws, the package-qualified name,
     * with the same locale choice both times; an exception from the second attempt reaches the
     * caller.
     */
    private static void initializeResourceBundle()
    {
        Locale l = LocaleUtility.getUserLocalePreference();
        try
        {
            // With no user preference, getBundle falls back to the JVM default locale.
            if (l == null) 
                perspectivesRB = ResourceBundle.getBundle("Perspectives");
            else 
                perspectivesRB = ResourceBundle.getBundle("Perspectives", l);
        }
        catch(Exception e)
        {
            if (l != null)
            {
                perspectivesRB =
                  ResourceBundle.getBundle("vrts.ob.gui.perspectives." +
                                           "Perspectives", l);
            }
            else 
            {
                perspectivesRB = 
                   ResourceBundle.getBundle("vrts.ob.gui.perspectives." +
                                            "Perspectives");
            }
        }
    }

    public static String getString(String key)
    {
        if (perspectivesRB == null) initializeResourceBundle();
        return I18NUtility.getLocalString(key, perspectivesRB);
    }

    /**
     * Uses the first character of the trimmed, upper-cased text as the mnemonic: "  save" gives
     * "S", then the field name "VK_S", whose int value is read from KeyEvent by reflection. Empty
     * or blank text returns 0, and so does a character with no matching VK_ constant, because the
     * lookup exception is caught.
     */
    public static Integer getMnemonicKeyCode(String key)
    {
        if (perspectivesRB == null) initializeResourceBundle();
        String s = I18NUtility.getLocalString(key, perspectivesRB);

        s = s.trim();

        if (s.length() == 0)
            return new Integer(0);

        String charString = s.toUpperCase().substring(0, 1);
        String keycodeName = "VK_" + charString;
        try
        {
            // Look up the KeyEvent.VK_* constant by name
            int kc = ((keyEventClass == null) ?
                        (keyEventClass = classForName("java.awt.event.KeyEvent")) :
                        keyEventClass).getField(keycodeName).getInt(
                                                ((keyEventClass == null) ?
                                                (keyEventClass = 
                                                  classForName("java.awt.event."
                                                                + "KeyEvent")) :
                                                   keyEventClass));
            Integer keycode = new Integer(kc);
            return keycode;
        }
        catch (Exception e)
        {
            return new Integer(0);
        }
    }
    
    /**
     * The leading slash makes getResource search from the classpath root, not from this class's
     * package; "open.gif" becomes "/images/open.gif".
     */
    public static ImageIcon getImage(String imageFilename)
    {
        String filename = "/images/" + imageFilename;
        ImageIcon image = new ImageIcon(((resourceUtilityClass == null) ?
                                 (resourceUtilityClass = classForName(
                                   "vrts.ob.gui.perspectives.ResourceUtility"))
                                 :  resourceUtilityClass).getResource(filename));
        return image;
    }
    
    /**
     * Rethrows a missing class as NoClassDefFoundError, an unchecked Error, so the cached-class
     * expressions above need no try block.
     */
    static Class classForName(String className) 
    {
        try 
        {
                 return Class.forName(className);
        } 
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
