/*
 * String keys shared by action and menu code. Each value is "ActionMenuConstants." followed by the
 * field's own name, so no two constants are equal and each works as a distinct map or Action
 * property key. SeparatorAction, for example, stores an empty string under SEPARATOR with
 * putValue. The class holds only static final fields and no methods.
 */
package vrts.ob.gui.extension;

public class ActionMenuConstants {
    /**
     * The constants from CONTAINER to TOOL_BAR are named after menu bar, menu, popup and tool bar
     * locations.
     */
    public final static String CONTAINER = "ActionMenuConstants.CONTAINER";
    public final static String MENU_BAR = "ActionMenuConstants.MENU_BAR";
    public final static String FILE_MENU = "ActionMenuConstants.FILE_MENU";
    public final static String TOOLS_MENU = "ActionMenuConstants.TOOLS_MENU";
    public final static String ACTION_MENU = "ActionMenuConstants.ACTION_MENU";
    public final static String WINDOW_MENU = "ActionMenuConstants.WINDOW_MENU";
    public final static String HELP_MENU = "ActionMenuConstants.HELP_MENU";
    public final static String VIEW_MENU = "ActionMenuConstants.VIEW_MENU";
    public final static String VIEW_CONNECTION_MENU = "ActionMenuConstants.VIEW_CONNECTION_MENU";
    public final static String VIEW_PERSPECTIVE_MENU = "ActionMenuConstants.VIEW_PERSPECTIVE_MENU";
    public final static String POPUP_MENU = "ActionMenuConstants.POPUP_MENU";
    public final static String TOOL_BAR = "ActionMenuConstants.TOOL_BAR";
    public final static String ID = "ActionMenuConstants.ID";
    public final static String SUB_MENU = "ActionMenuConstants.SUB_MENU";
    public final static String SEPARATOR =
        "ActionMenuConstants.SEPARATOR";
    /**
     * PERSPECTIVE and the four perspective names after it follow the same prefix-plus-name
     * pattern.
     */
    public final static String PERSPECTIVE = "ActionMenuConstants.PERSPECTIVE";
    public final static String ALL_PERSPECTIVES =
        "ActionMenuConstants.ALL_PERSPECTIVES";
    public final static String DEFAULT_PERSPECTIVE =
        "ActionMenuConstants.DEFAULT_PERSPECTIVE";
    public final static String ASSISTANT_PERSPECTIVE =
        "ActionMenuConstants.ASSISTANT_PERSPECTIVE";
    public final static String CONTROL_PANEL_PERSPECTIVE =
        "ActionMenuConstants.CONTROL_PANEL_PERSPECTIVE";
    /**
     * These keys are plain strings compared by value, so changing a value changes which stored
     * entries it matches.
     */
    public final static String CHAR_MNEMONIC_KEY =
        "ActionMenuConstants.CHAR_MNEMONIC_KEY";
    public final static String POPUP_MENU_ICON_KEY =
        "ActionMenuConstants.POPUP_MENU_ICON_KEY";
    public final static String MENU_ITEM_ICON_KEY =
        "ActionMenuConstants.MENU_ITEM_ICON_KEY";
    public final static String TOOL_BAR_ICON_KEY =
        "ActionMenuConstants.TOOL_BAR_ICON_KEY";
}
