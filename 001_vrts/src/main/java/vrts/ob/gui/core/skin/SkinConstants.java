package vrts.ob.gui.core.skin;

/**
 * Keys a skin answers through getProperty, and the values it answers with. Values are compared by
 * reference, so a skin returns these very objects.
 */
public interface SkinConstants {
public final static String FAVOURITES_SUPPORT = "SkinConstants.FAVOURITES_SUPPORT";
public final static String COLLAPSIBLE_CONNECTION_DIALOG =
    "SkinConstants.COLLAPSIBLE_CONNECTION_DIALOG";
public final static String HIDE_APPEARANCE_TAB = "SkinConstants.HIDE_APPEARANCE_TAB";

/**
 * These are Boolean.TRUE and Boolean.FALSE themselves, so Boolean.valueOf(true) also matches by
 * reference.
 */
public final static Boolean ENABLE = Boolean.TRUE;
public final static Boolean DISABLE = Boolean.FALSE;
}
