/*
 * Holds a frame's settings as string properties: boolean flags are stored as the text "True" or
 * "False", and the constructor fills in the defaults. putFlag changes only a flag whose key is
 * already present, so keys with no default (the home and tear-off content stores, the parent frame
 * id) must first be set through setProperty before putFlag has any effect.
 */
package vrts.ob.gui.core.frame;

import java.util.Properties;

/**
 * FrameConfiguration is a convenience class for containing the
 * configuration data for a frame
 *
 */
public class FrameConfiguration extends Properties
{
    // these are the keys for the stored properties
    public static final String RESIZABLE = "Resizable";
    public static final String MENUBAR_VISIBLE = "MenuBarVisible";
    public static final String TOOLBAR_VISIBLE = "ToolBarVisible";
    public static final String STATUSBAR_VISIBLE = "StatusBarVisible";
    public static final String QAP_VISIBLE = "QAPVisible";
    public static final String URLBAR_VISIBLE = "URLBarVisible";
    public static final String LISTEN_FOR_SELECTION = "ListenForSelection";
    public static final String LISTEN_FOR_CURRENT = "ListenForCurrent";
    public static final String THEME_NAME = "ThemeName";
    public static final String MENUBAR_LISTEN_FOR_SELECTION = "MenuBarListenForSelection";
    public static final String TOOLBAR_LISTEN_FOR_SELECTION = "ToolBarListenForSelection";
    public static final String STATUSBAR_LISTEN_FOR_SELECTION = "StatusBarListenForSelection";
    public static final String THEME_LISTEN_FOR_SELECTION = "ThemeListenForSelection";
    public static final String MENUBAR_LISTEN_FOR_CURRENT = "MenuBarListenForCurrent";
    public static final String TOOLBAR_LISTEN_FOR_CURRENT = "ToolBarListenForCurrent";
    public static final String STATUSBAR_LISTEN_FOR_CURRENT = "StatusBarListenForCurrent";
    public static final String THEME_LISTEN_FOR_CURRENT = "ThemeListenForCurrent";
    public static final String STARTUP_CONTENT_STORE = "StartupContentStore";
    public static final String HOME_CONTENT_STORE = "HomeContentStore";
    public static final String TEAROFF_CONTENT_STORE = "TearOffContentStore";
    public static final String PARENT_FRAME_ID = "ParentFrameId";

    /**
     * These exact spellings are what getFlag compares against, so any flag written directly
     * through setProperty must use the same case.
     */
    private static final String TRUE = "True";
    private static final String FALSE = "False";

    /**
     * Constructor
     */
    public FrameConfiguration()
    {
        super();
        setProperty(RESIZABLE, TRUE);
        setProperty(MENUBAR_VISIBLE, TRUE);
        setProperty(TOOLBAR_VISIBLE, TRUE);
        setProperty(STATUSBAR_VISIBLE, TRUE);
        setProperty(URLBAR_VISIBLE, FALSE);
        setProperty(QAP_VISIBLE, FALSE);
        setProperty(LISTEN_FOR_SELECTION, TRUE);
        setProperty(LISTEN_FOR_CURRENT, TRUE);
        setProperty(MENUBAR_LISTEN_FOR_SELECTION, TRUE);
        setProperty(TOOLBAR_LISTEN_FOR_SELECTION, TRUE);
        setProperty(STATUSBAR_LISTEN_FOR_SELECTION, TRUE);
        setProperty(THEME_LISTEN_FOR_SELECTION, TRUE);
        setProperty(MENUBAR_LISTEN_FOR_CURRENT, TRUE);
        setProperty(TOOLBAR_LISTEN_FOR_CURRENT, TRUE);
        setProperty(STATUSBAR_LISTEN_FOR_CURRENT, TRUE);
        setProperty(THEME_LISTEN_FOR_CURRENT, TRUE);
        setProperty(THEME_NAME, "ThreePaneTheme");
        // The value stored here is the key name string itself ("TearOffContentStore"), not the
        // value of another property.
        setProperty(STARTUP_CONTENT_STORE, TEAROFF_CONTENT_STORE);

    }

    /**
     * Put the boolean flag keyed by key. In effect this method acts only
     * as a wrapper for the Properties put and get. Use this with caution to avoid
     * collisions on the key values.
     *
     * @param key String
     * @param value boolean
     * @return boolean
     */
    public boolean putFlag(String key, boolean value)
    {
        // Boolean.valueOf ignores case and maps null or any other text to false, so an absent key
        // gives a previous value of false.
        String previous = getProperty(key);
        boolean previousValue = Boolean.valueOf(previous).booleanValue();
        // An absent key is never created, so putFlag(key, true) on an unset key returns false and
        // stores nothing; an equal value also skips the write.
        if (previous == null || previousValue == value)
            return previousValue; //ignore the change

        // Example: the key holds "True" and value is false, so "False" is stored and true (the old
        // value) is returned.
        setProperty(key, value ? TRUE : FALSE);

        return previousValue;
    }

    public boolean getFlag(String key)
    {
        String value = getProperty(key);

        // The comparison is case-sensitive, so a stored "true" reads as false here even though
        // putFlag would read it as true.
        if (value == null || value.compareTo(TRUE) != 0)
            return false;
        else
            return true;
    }
}
