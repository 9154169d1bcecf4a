/*
 * Names the image files the GUI uses as public string constants and exposes a fixed subset of them
 * through a private array, read by index with getOBGUIImageListElement and bounded by
 * getOBGUIImageListSize. Callers can iterate indexes 0 to size minus one to fetch every listed
 * name. Some constants are left out of the array and are reachable only by direct reference.
 */
package vrts.ob.gui.core;

/**
 * A list of the image names used in the GUI
 */
public class OBGUIImageList {

    /**
     * The various menu icons
     */
    public final static String MENU_ERROR_ICON =    "VIP_menu_error_16.gif";
    public final static String OBGUI_EXCEPTION_ICON =    "VIP_console_error_16.gif";
    /**
     * Not in the images array, so index-based lookup never returns it.
     */
    public final static String OBGUI_SPLASH_SCREEN_IMG =    "VIP_frame.gif";
    
    public final static String APP_ICON =     "VIP_producticon_16.gif";  
    public final static String PROPERTIES_ICON =     "VIP_properties_16.gif";  
    public final static String PREFERENCES_ICON =     "VIP_preferences_16.gif";  
    public final static String HELP_ABOUT_ICON =     "VIP_help2_16.gif";	

    /**
     * Shares its file name with OBGUI_SPLASH_SCREEN_IMG and, like it, is left out of the images
     * array.
     */
    public final static String DEFAULT_WIZARD_IMG =     "VIP_frame.gif";
    /**
     * overlay icons
     */
    public final static String WARNING_OVERLAY =    "VIP_warning_16o.gif";
    /**
     * Overlay names are listed in the array in this order: warning, error, message.
     */
    public final static String ERROR_OVERLAY = "VIP_error_16o.gif";	
    public final static String MESSAGE_OVERLAY = "VIP_info_16o.gif";
    public final static String TRANSPARENT_ICON = "VIP_transparent_16.gif";

    // wizard image strings
    public final static String WIZARD_WATERMARK = "VIP_watermark.gif";
    /**
     * WIZARD_SF_WATERMARK, WIZARD_SF_WATERMARK_TALL and WIZARD_BANNER_WATERMARK_WIDE are not in
     * the images array; only WIZARD_WATERMARK and WIZARD_BANNER are.
     */
    public final static String WIZARD_SF_WATERMARK = "VIP_wizWater.gif";
	public final static String WIZARD_SF_WATERMARK_TALL = "VIP_wizWaterTall.gif";
	public final static String WIZARD_BANNER_WATERMARK_WIDE = "VIP_intWaterWide.gif";
    public final static String WIZARD_BANNER = "VIP_veaStamp.gif";

    /**
     * Icon representing folders in the view tree
     */

    public final static String FOLDER_CLOSED_ICON = "VIP_folder-closed.gif";

    /**
     * Both sort icons sit next to each other in the array, after FOLDER_CLOSED_ICON.
     */
    public final static String ASCENDING_SORT_ICON = "VIP_ascend_16.gif";
    public final static String DESCENDING_SORT_ICON = "VIP_descend_16.gif";

    //property viewer miscellaneous icons
    public final static String SIMPLE_PROPERTY_ICON = "";
    public final static String RECURSIVE_PROPERTY_ICON = "VIP_recursive_properties_16.gif";	
    public final static String ARRAY_PROPERTY_ICON = "VIP_array_properties_16.gif";	
    public final static String TABLE_VIEW_ICON = "VIP_table_view_16.gif";	

    //
    //about images
    //
    public final static String CORPORATE_LOGO = "VIP_help_logo_about.gif";
    /**
     * The about images appear in the array in the same order as declared here.
     */
    public final static String WATERMARK_LOGO = "VIP_aboutWatermark.gif";
    public final static String ABOUT_BANNER = "VIP_aboutHeader.gif";
    public final static String ABOUT_PRODUCT_NAME = "VIP_aboutProductName.gif";
    public final static String PRODUCT_LOGO = "VIP_producticon_32.gif";

    public final static String LAUNCH_FRAME_ICON = "VIP_launch_new_frame_action.gif";
    public final static String SELECT_PROFILE_ICON = "VIP_select_profile_32.gif";
    /**
     * The two manage-profile names differ only by their suffix and each has its own array entry.
     */
    public final static String MANAGE_PROFILE_ICON_32 = "VIP_manage_profiles_32.gif";
    public final static String MANAGE_PROFILE_ICON_16 = "VIP_manage_profiles_16.gif";
    public final static String DELETE_PROFILE_ICON = "VIP_delete_profile_32.gif";
    public final static String NEW_PROFILE_ICON = "VIP_new_profile_32.gif";
    public final static String LOGIN_PROFILE_ICON = "VIP_login_profile_32.gif";
    public static final String HOME_ICON = "VIP_home_16.gif";
    public static final String CLOSE_TEAROFFS = "VIP_Close_Tearoffs_16.gif";

	
    /**
     * The array of image names...
     */ 
    private static final String [] images = {MENU_ERROR_ICON,
					     OBGUI_EXCEPTION_ICON,
					     APP_ICON,
					     PROPERTIES_ICON,
					     PREFERENCES_ICON,
					     HELP_ABOUT_ICON,
					     WARNING_OVERLAY,
					     ERROR_OVERLAY,
					     MESSAGE_OVERLAY,
					     TRANSPARENT_ICON,
					     WIZARD_WATERMARK,
					     WIZARD_BANNER,
						  FOLDER_CLOSED_ICON,
					     ASCENDING_SORT_ICON,
					     DESCENDING_SORT_ICON,
					     SIMPLE_PROPERTY_ICON,
					     RECURSIVE_PROPERTY_ICON,
					     ARRAY_PROPERTY_ICON,
					     TABLE_VIEW_ICON,
					     CORPORATE_LOGO,
					     WATERMARK_LOGO,
					     ABOUT_BANNER,
					     ABOUT_PRODUCT_NAME,
					     PRODUCT_LOGO,
                                             LAUNCH_FRAME_ICON,
					     SELECT_PROFILE_ICON,
					     MANAGE_PROFILE_ICON_32,
					     MANAGE_PROFILE_ICON_16,
					     DELETE_PROFILE_ICON,
					     NEW_PROFILE_ICON,
					     LOGIN_PROFILE_ICON,
					     HOME_ICON,
					     CLOSE_TEAROFFS};
    /**
     * Get the number of images that may be requested.
     */
    public static int getOBGUIImageListSize() {
	// The array holds 33 names, so valid indexes run from 0 to 32.
	return images.length;
    }

    /**
     * Get the element at index in the list of images...
     */
    public static String getOBGUIImageListElement(int index) {
	// Index 0 gives MENU_ERROR_ICON; a negative index or one at or past the size throws
	// ArrayIndexOutOfBoundsException.
	return images[index];
    }
	
	
}
