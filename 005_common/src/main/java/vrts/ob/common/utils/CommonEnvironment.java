/*
 * Holds process-wide GUI settings in static fields: a skin name that can be replaced, a fixed
 * version string, and a GUI type that stays null until setGuiType is called. Only the locale is
 * per instance, taken from the default when each instance is created.
 */
package vrts.ob.common.utils;

import java.util.Locale;

/**
 * This class holds the Current SkinName and version info
 * 
 */
public class CommonEnvironment {
    private static String currentSkin = "IsisSkin";
    private static String currentVersion = "3.4.33.0";

    /** the current locale */
    public Locale m_locale = Locale.getDefault();

    private static String guiType;

    public static final String WEBGUITYPE = "WEBGUI";

    public static final String JAVAGUITYPE = "JAVAGUI";


    public static String getCurrentSkinName() {
        return currentSkin;
    }

    public static void setCurrentSkinName(String skinName) {
        currentSkin = skinName;
    }

    public static String getVersionId() {
        return currentVersion;
    }

    public Locale getCurrentLocaleID() {
        return m_locale;
    }

    public static String getGuiType() {
        return guiType;
    }

    public static void setGuiType(String type) {
        guiType = type;
    }

}
