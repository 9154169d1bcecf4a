/*
 * Holds the file names of the ISIS skin's images as public constants and also keeps them in a
 * private array in a fixed order, so callers can walk every name by position. getISISImageListSize
 * gives the entry count and getISISImageListElement the name at one position; a loop from 0 to
 * size minus one visits every entry once. Other classes also pass the constants straight to
 * ImageLoader, as the disconnect action does with DISCONNECT_ICON and the navigational view with
 * TREE_VIEW_ICON.
 */
package vrts.ob.gui.isis;

/** Image file names used by the ISIS skin. */
public class ISISImageList {

    public static final String SKIN_SPLASH_SCREEN_IMG = "VIP_splashScreen.gif";
    public static final String CONNECT_ICON           = "VIP_srv_connected_16.gif";
    public static final String DISCONNECT_ICON        = "VIP_srv_disconnected_16.gif";
    public static final String TREE_VIEW_ICON         = "VIP_tree_view_16.gif";
    public static final String TREE_VIEW_ICON32         = "VIP_tree_view_32.gif";
    public static final String TREE_ROOT_ICON         = "VIP_tree_root_16.gif";
    public static final String TABLE_VIEW_ICON        = "VIP_table_view_16.gif";
    public static final String TASK_VIEW_ICON         = "VIP_task_view_16.gif";
    public static final String ISIS_APP_ICON          = "VIP_producticon_16.gif";

    public static final String CREATE_GROUP_ICON      = "VIP_creategroupnode_16.gif";
    public static final String DELETE_GROUP_ICON      = "VIP_deletegroupnode_16.gif";
    public static final String CLIENT_GROUP_ICON      = "VIP_clientgroupnode_16.gif";

    /**
     * This name is empty, but the constant still holds index 12 in the images array, so removing
     * it from the array would shift every later index down by one.
     */
    public static final String SIMPLE_PROPERTY_ICON    = "";
    public static final String RECURSIVE_PROPERTY_ICON = "VIP_recursive_properties_16.gif";
    public static final String ARRAY_PROPERTY_ICON     = "VIP_array_properties_16.gif";
    public static final String CONNECTED_HOST_ICON     = "VIP_connectedhost_16.gif";
    public static final String HOST_ICON               = "VIP_host_16.gif";
    public static final String DISCOVERY_HOST_ICON     = "VIP_disconnectedhost_16.gif";
    public static final String NET_NEIGHBOURHOOD_ICON  = "VIP_network_neighborhood_16.gif";
    public static final String HISTORY_NODE_ICON       = "VIP_history_16.gif";

    public static final String FOLDER_CLOSED_ICON = "VIP_folder-closed.gif";
    public static final String FOLDER_OPEN_ICON   = "VIP_folder-opened.gif";

    public static final String REFRESH_ICON = "VIP_refresh_16.gif";
    public static final String RESCAN_ICON  = "VIP_rescan_16.gif";

    public static final String ASCENDING_SORT_ICON  = "VIP_ascend_16.gif";
    public static final String DESCENDING_SORT_ICON = "VIP_descend_16.gif";

    /**
     * Holds the same file name as TREE_VIEW_ICON, so the array lists that file at both index 3 and
     * index 26; a loop over all entries meets it twice.
     */
    public static final String BROWSE_ICON          = "VIP_tree_view_16.gif";
    public static final String TRANSPARENT_ICON     = "VIP_transparent_16.gif";
    public static final String CONSOLE_ICON         = "VIP_consoleview_16.gif";

    public static final String CONNECTION_ANIMATION = "VIP_connection_animation.gif";
    public static final String CONNECTION_PROGRESS  = "VIP_authentication_progress.gif";
    public static final String RULE_PROGRESS        = "VIP_rule_progress_16.gif";

    public static final String FAVOURITES = "VIP_myfavorites_16.gif";
    public static final String ADD_TO_FAVOURITES = "VIP_addtofavorite_16.gif";
    public static final String REMOVE_FROM_FAVOURITES = "VIP_removefromfavorite_16.gif";

    public static final String DOMAIN_ICON = "VIP_domain_16.gif";
    public static final String AGENT_ICON = "VIP_agent_16.gif";

    public static final String ASSISTANT_ICON_16 = "VIP_assistant_16.gif";
    public static final String ASSISTANT_ICON_24 = "VIP_assistant_24.gif";
    public static final String ASSISTANT_ICON_32 = "VIP_assistant_32.gif";


    /**
     * This name has no VIP_ prefix, unlike the others. It sits last in the array at index 39.
     */
    public static final String BROWSEDOMAIN_16 = "browsedomain_16.gif";

    /**
     * The order here fixes each name's index, as the trailing numbers record. A new constant can
     * be reached by index only once it is added here, and it should go at the end so existing
     * indices stay the same.
     */
    private static final String images[] = {
	SKIN_SPLASH_SCREEN_IMG,            // 0
	CONNECT_ICON,                      // 1
	DISCONNECT_ICON,                   // 2
	TREE_VIEW_ICON,                    // 3
	TREE_VIEW_ICON32,                  // 4
	TREE_ROOT_ICON,                    // 5
	TABLE_VIEW_ICON,                   // 6
	TASK_VIEW_ICON,                    // 7
	ISIS_APP_ICON,                     // 8
	CREATE_GROUP_ICON,                 // 9
	DELETE_GROUP_ICON,                 // 10
	CLIENT_GROUP_ICON,                 // 11
        SIMPLE_PROPERTY_ICON,              // 12
	RECURSIVE_PROPERTY_ICON,           // 13
	ARRAY_PROPERTY_ICON,               // 14
	CONNECTED_HOST_ICON,               // 15
	HOST_ICON,                         // 16
	DISCOVERY_HOST_ICON,               // 17
	NET_NEIGHBOURHOOD_ICON,            // 18
	HISTORY_NODE_ICON,                 // 19
	FOLDER_CLOSED_ICON,                // 20
	FOLDER_OPEN_ICON,                  // 21
	REFRESH_ICON,                      // 22
	RESCAN_ICON,                       // 23
	ASCENDING_SORT_ICON,               // 24
	DESCENDING_SORT_ICON,              // 25
	BROWSE_ICON,                       // 26
	TRANSPARENT_ICON,                  // 27
	CONSOLE_ICON,                      // 28
	CONNECTION_ANIMATION,              // 29
        CONNECTION_PROGRESS,               // 30
	FAVOURITES,                        // 31
	ADD_TO_FAVOURITES,                 // 32
	REMOVE_FROM_FAVOURITES,            // 33
	DOMAIN_ICON,                       // 34
	AGENT_ICON,                        // 35
        ASSISTANT_ICON_16,                 // 36
        ASSISTANT_ICON_24,                 // 37
        ASSISTANT_ICON_32,                 // 38
	BROWSEDOMAIN_16                    // 39
    };

    /**
     * Returns the array's length, not the number of constants declared above. With the forty
     * entries listed it returns 40.
     */
    public static int getISISImageListSize() {
	return images.length;
    }

    /**
     * Returns the name stored at that position, for example DISCONNECT_ICON for 2. There is no
     * range check, so an index below 0 or at or above the size throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getISISImageListElement(int index) {
	return images[index];
    }
}
