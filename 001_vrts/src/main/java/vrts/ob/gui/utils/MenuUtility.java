/*
 * Finds and builds Swing menus by identity name, and places popup menus on screen. Lookups first
 * pick a menu bar: the one set with _setActiveMenuBar, or else the active frame's bar. They then
 * compare each menu's ExtensionUtility identity with names such as FILE_CONNECT_MENU, going one
 * level deeper for each underscore-separated part. The three create methods walk an action list
 * and keep the actions whose perspectives include the given one. Each kept action is placed on
 * every container ID it declares. Submenus made during one call are remembered by ID so that later
 * actions can be placed inside them, which makes the order of the list matter. Popup placement
 * moves a menu left and up so that it fits on the screen, less the Windows taskbar.
 */
package vrts.ob.gui.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.VIPToolBar;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;

/** 
 This class provides static methods for operations accross Menu's   

 */
public class MenuUtility 
{

	/**
	 * Frame whose menu bar getMenuBar last resolved. Only getMenuBar writes it, and it stays
	 * unchanged while an active menu bar override is set.
	 */
	private static JFrame ParentFrame = null;
	/**
	 * Menu bar last searched by getMenu(String). The two-argument getMenu has a parameter with the
	 * same name, so it never writes this field.
	 */
	private static JMenuBar MenuBar = null;

	/**
	 * Identity names compared with ExtensionUtility.getIdentity of menus and items. getMenuItem
	 * reads each one as a path: it drops the trailing _MENU, and each remaining underscore opens
	 * one more level. So TOOLS_PREFERENCES_MENU means the item with that identity inside the menu
	 * whose identity is TOOLS_MENU.
	 */
	public static final String FILE_MENU                    = "FILE_MENU";
	public static final String TOOLS_PREFERENCES_MENU       = "TOOLS_PREFERENCES_MENU";
	public static final String TOOLS_MENU                   = "TOOLS_MENU";
	public static final String TOOLS_TEAROFF_MENU   = "TOOLS_TEAROFF_MENU";
	public static final String WINDOW_TEAROFF_MENU  = "WINDOW_TEAROFF_MENU";
	public static final String WINDOW_MENU                  = "WINDOW_MENU";
	public static final String HELP_MENU                    = "HELP_MENU";
	public static final String FILE_CONNECT_MENU    = "FILE_CONNECT_MENU";
	public static final String FILE_DISCONNECT_MENU = "FILE_DISCONNECT_MENU";
	public static final String FILE_PROPERTIES_MENU = "FILE_PROPERTIES_MENU";
	public static final String FILE_SEPARATOR_MENU  = "FILE_SEPARATOR_MENU";
	public static final String FILE_EXIT_MENU               = "FILE_EXIT_MENU";
	public static final String HELP_URL_MENU                = "HELP_URL_MENU";
	public static final String HELP_ABOUT_MENU              = "HELP_ABOUT_MENU";
	public static final String ACTION_MENU                  = "ACTION_MENU";
	public static final String ACTION_REFRESH_MENU  = "ACTION_REFRESH_MENU";
	public static final String ACTION_RESCAN_MENU   = "ACTION_RESCAN_MENU";

	/**
	 * Through the path rule, VIEW_PERSPECTIVE_MENU and VIEW_CONNECTION_MENU resolve to entries
	 * inside the menu identified as VIEW_MENU, not to top-level menus.
	 */
	public static final String VIEW_MENU                    = "VIEW_MENU";
	public static final String VIEW_PERSPECTIVE_MENU        = "VIEW_PERSPECTIVE_MENU";
	public static final String VIEW_CONNECTION_MENU = "VIEW_CONNECTION_MENU";

	/**
	 * Client property key that makePersistentMenu puts on an item to tag it.
	 */
	private static final String PERSISTENT_KEY = "FIXED_MENU";
	private static final String PERSISTENT_VALUE = "";


	/**
	 * Set again on every Windows call to reduceScreenSize to whatever
	 * SystemProperties.getSystemProperties returns.
	 */
	private static SystemProperties m_sysPro;
	/**
	 * Menu bar that takes the place of the frame lookup in getMenuBar while it is non-null.
	 */
	private static JMenuBar m_activeMenuBar;

	public static void _setActiveMenuBar(JMenuBar menuBar)
        {
            // Passing null clears the override, so later lookups go back to the active frame's
            // menu bar.
            m_activeMenuBar = menuBar;
        }

	/** Command to getMenuBar on parentframe 
	 * @return MenuBar    */ 
	public static JMenuBar getMenuBar()
        {

		// An explicit bar wins. Otherwise the active frame from FrameManager is used, or
		// Environment.parentFrame when no frame is active. The chosen frame is stored in
		// ParentFrame and its current bar is returned, so the result follows whichever frame is
		// active at the time of the call.
		if (m_activeMenuBar == null)
		{
			IFrame frame = FrameManager.getInstance().getActiveFrame();
			if (frame == null) 
				ParentFrame = (JFrame) Environment.parentFrame;
			else
				ParentFrame = (JFrame)frame;

			return ParentFrame.getJMenuBar();
		}
		else
			return m_activeMenuBar;
	}


	/** Command to get Menu */ 
	private static JMenu getMenu(String MenuName) 
	{

		// If no menu matches, null is returned.
		JMenu MenuHandler = null;
		// Only the bar's top-level menus are searched, in index order, and the first one whose
		// identity equals the name is returned.
		MenuBar = getMenuBar();
		int MenuBarComponentCount = MenuBar.getMenuCount();
		for (int i = 0; i < MenuBarComponentCount; i++) 
		{
			MenuHandler = (JMenu) MenuBar.getMenu(i);
			if (MenuName.equals(ExtensionUtility.getIdentity((JComponent) MenuHandler))) 
			{
				return MenuHandler;
			}
		}
		// A miss gives null. getMenuItem passes that to findForMenuItem, which handles a null
		// menu, so the miss ends as null and nothing is thrown.
		return null; 
	}


	/** Command to get MenuItem
	 * @param MenuItemName          */ 
	public static JMenuItem getMenuItem(String MenuItemName) 
	{
		Vector MenuNames = new Vector();
		JMenuItem MenuItemHandler = null;
		int Count = 0,UnderscorePosition = 0;
		String MainMenu = null;

		// Drops the last underscore and everything after it, normally _MENU. The name must contain
		// an underscore: otherwise lastIndexOf gives -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		UnderscorePosition = MenuItemName.lastIndexOf('_');
		MenuItemName = MenuItemName.substring(0,UnderscorePosition);

		// Splits what remains at every underscore: FILE_CONNECT gives FILE, then CONNECT, and the
		// last part is added after the loop ends.
		UnderscorePosition = MenuItemName.indexOf('_');
		while (UnderscorePosition != -1) 
		{
			MenuNames.addElement(MenuItemName.substring(0,UnderscorePosition));
			MenuItemName = MenuItemName.substring(UnderscorePosition+1);
			UnderscorePosition = MenuItemName.indexOf('_');
			Count++;
		}
		MenuNames.addElement(MenuItemName);
		MainMenu = (String) MenuNames.elementAt(0);
		// The first part names a top-level menu. For FILE_CONNECT_MENU this looks up FILE_MENU on
		// the bar; for FILE_MENU it is the whole search.
		MenuItemHandler = getMenu(MainMenu+"_MENU");
		// Each further part goes one level deeper using the prefix built so far. For A_B_C_MENU
		// the search is A_MENU on the bar, then A_B_MENU inside it, then A_B_C_MENU inside that. A
		// miss at any level returns null.
		for (int i = 0; i+1<MenuNames.size(); i++) 
		{
			// Every level except the last must be a JMenu, because each hit is cast to JMenu for
			// the next search; only the last level may be a plain item.
			MenuItemHandler = findForMenuItem((JMenu) MenuItemHandler,MainMenu+"_"+(String)MenuNames.elementAt(i+1)+"_MENU");
			if (MenuItemHandler == null) 
				break;
			else
				MainMenu = MainMenu+"_"+(String)MenuNames.elementAt(i+1);
		}
		return MenuItemHandler;
	}


	/** Command to find MenuItem 
	 * @param MenuForName
	 * @param MenuName          */ 
	private static JMenuItem findForMenuItem(JMenu MenuForName,String MenuName) 
	{

		// Scans only the menu's direct children, in order, and returns the first whose identity
		// equals the name. It returns null when the menu is null or nothing matches. Each child is
		// cast to JComponent and a hit is cast to JMenuItem.
		Component MenuItemArray[] = null;
		int Count = 0;
		JMenuItem MenuFound = null;

		if (MenuForName != null) 
			MenuItemArray = MenuForName.getMenuComponents();
		if (MenuItemArray != null) 
		{
			while (Count < MenuItemArray.length) 
			{
				if (MenuName.equals(ExtensionUtility.getIdentity((JComponent)MenuItemArray[Count]))) 
				{
					MenuFound = (JMenuItem)MenuItemArray[Count];
					break;
				}
				Count++;
			}
		}
		return MenuFound;
	}

	/** Command to reduceScreenSize
	 * @param originalSize
	 * Readjusts the screen size to avoid gobbling by TaskBar */ 
	private static Dimension reduceScreenSize(Dimension originalSize)
	{
		// Only Windows adjusts the size; on other systems it comes back unchanged. The Dimension
		// passed in is changed in place and returned. Both pixel points negative keeps the size.
		// Only x1 negative subtracts the taskbar height, and only y1 negative subtracts its width.
		// For example, 1280x1024 with x1 < 0 and a taskbar 40 high gives 1280x984.
		if (OS.isWindows() ) //it is windows, check if task bar visible
		{
			m_sysPro = SystemProperties.getSystemProperties();
			Rectangle taskBarRect = m_sysPro.getTaskBarRect();
			// The two values are only compared with zero; their sign pattern picks which
			// dimension, if any, is reduced.
			int x1 = m_sysPro.getPixelPoint(0);
			int y1 = m_sysPro.getPixelPoint(1);
			// that is task bar is hidden
			if (x1<0 && y1<0) 
				return originalSize;

			// task bar present & visible, readjust screenSize.
			if (x1<0)
				originalSize.height -= taskBarRect.height;
			else if (y1 <0)
				originalSize.width -= taskBarRect.width;
		}

		return originalSize;
	}
	/** Get current position of the popup menu, so that it lies 
         * within the screen area
         * @param MouseEvent mouseEvent, JComponent popupMenu
         * @return Point */
        public static Point getDesiredPopupMenuLocation(MouseEvent mouseEvent, JComponent popupMenu)
        {
            // Starts from the mouse point, which is relative to the event source, so the point
            // returned is in the source component's coordinates.
            Point menu_start = new Point(mouseEvent.getPoint()) ;
            // The source is cast to JComponent and must be showing: getLocationOnScreen throws
            // IllegalComponentStateException for a component that is not on screen.
            Component popup = (JComponent)mouseEvent.getSource();
            //grab the screen dimension
            Dimension original_dimen = Toolkit.getDefaultToolkit().getScreenSize();
            // Usable screen area: the Toolkit screen size, reduced by the taskbar on Windows.
            Dimension screen_dimen = reduceScreenSize(original_dimen);
            // The popup's preferred size is measured, so its entries should already be added
            // before this call.
            Dimension menu_d = popupMenu.getPreferredSize();
            Point comp_loc = popup.getLocationOnScreen();

            double pt_x, pt_y;
            // The click in screen coordinates, used only to test for overflow. The shift itself is
            // applied to the component-relative point.
            pt_x = (double) (comp_loc.getX()+menu_start.getX());
            pt_y = (double) (comp_loc.getY()+menu_start.getY());
            // Overflow past the right edge is pulled back by exactly the overflow. For example, a
            // source at x 900, a click at x 50, a menu 150 wide and a screen 1024 wide give 950 +
            // 150 = 1100 and a diff of -76, so x becomes -26 and the menu's right edge meets the
            // screen edge. The shift only moves left, so a menu wider than the screen can pass the
            // left edge.
            if (pt_x+menu_d.getWidth() > screen_dimen.getWidth())
            {
                double diff = screen_dimen.getWidth()-(pt_x+menu_d.getWidth());
                menu_start.x += (int) diff;
            }
            // The same rule applies vertically: the menu moves up just far enough for its bottom
            // to meet the usable screen height.
            if (pt_y+menu_d.getHeight() > screen_dimen.getHeight())
            {
                double diff = screen_dimen.getHeight()-(pt_y+menu_d.getHeight());
                menu_start.y += (int) diff;
            }
            return menu_start;
        }
	/** Make this menuItem persistent
	 * @param menuItem        */ 
	public static void makePersistentMenu(JMenuItem menuItem)
	{
		// Tags the item with a client property under PERSISTENT_KEY, replacing any value stored
		// earlier under that key.
		menuItem.putClientProperty(PERSISTENT_KEY,PERSISTENT_VALUE);
	}

	/** Command to get menu
	 * @param MenuBar          */ 
	private static JMenu getMenu(JMenuBar MenuBar,String MenuName) 
	{

		JMenu MenuHandler = null;
		// A null bar falls back to getMenuBar(). The assignment only changes the parameter, not
		// the static MenuBar field.
		if (MenuBar == null) 
		{
			MenuBar = getMenuBar();
		} 
		// Same top-level search as getMenu(String), but against the given bar.
		int MenuBarComponentCount = MenuBar.getMenuCount();
		for (int i = 0; i < MenuBarComponentCount; i++) 
		{
			MenuHandler = (JMenu) MenuBar.getMenu(i);
			if (MenuName.equals(ExtensionUtility.getIdentity((JComponent) MenuHandler))) 
			{
				return MenuHandler;
			}
		}
		return null; 
	}


	/** Command to get MenuItem
	 * @param MenuBar          */ 
	public static JMenuItem getMenuItem(JMenuBar MenuBar,String MenuItemName) 
	{
		// Same path walk, same underscore precondition and same null results as
		// getMenuItem(String), but started from the given bar, or from getMenuBar() when that is
		// null.
		Vector MenuNames = new Vector();
		JMenuItem MenuItemHandler = null;
		int Count = 0,UnderscorePosition = 0;
		String MainMenu = null;

		UnderscorePosition = MenuItemName.lastIndexOf('_');
		MenuItemName = MenuItemName.substring(0,UnderscorePosition);

		UnderscorePosition = MenuItemName.indexOf('_');
		while (UnderscorePosition != -1) 
		{
			MenuNames.addElement(MenuItemName.substring(0,UnderscorePosition));
			MenuItemName = MenuItemName.substring(UnderscorePosition+1);
			UnderscorePosition = MenuItemName.indexOf('_');
			Count++;
		}
		MenuNames.addElement(MenuItemName);
		MainMenu = (String) MenuNames.elementAt(0);
		// Passing the bar through lets callers find menus on a bar other than the active one, as
		// createMenuBarFromActionList does.
		MenuItemHandler = getMenu(MenuBar,MainMenu+"_MENU");
		for (int i = 0; i+1<MenuNames.size(); i++) 
		{
			MenuItemHandler = findForMenuItem((JMenu) MenuItemHandler,MainMenu+"_"+(String)MenuNames.elementAt(i+1)+"_MENU");
			if (MenuItemHandler == null) 
				break;
			else
				MainMenu = MainMenu+"_"+(String)MenuNames.elementAt(i+1);
		}
		return MenuItemHandler;
	}

	/**
	 * Adds menu entries to the given bar from the actions. An action takes part when its
	 * perspectives contain perspectiveID or the literal text ActionMenuConstants.ALL_PERSPECTIVES.
	 * It is placed once for each container ID it lists. Fixed menus must already be on the bar,
	 * since they are found by identity.
	 */
	public static void createMenuBarFromActionList(JMenuBar menubar,
            List actionList, String perspectiveID)
        {
            JMenuItem menuItem;
            Object mnemonicChar;
            Object icon;
            // create a hash map to save all the sub menu
            // key is the value of the action's submenu property
            HashMap subMenuID2ParentMenuMap = new HashMap();
            // iterate through all the actions
            Iterator iter = actionList.iterator();
            while (iter.hasNext())
            {
                Action action = (Action)iter.next();
                // if the perspectives of the action contains the current perspective
                if (ActionMenuUtility.getPerspectives(action).contains(
                        perspectiveID)
                        || ActionMenuUtility
                                .getPerspectives(action)
                                .contains(
                                        "ActionMenuConstants.ALL_PERSPECTIVES"))
                {
                    // iterate through all the containers of the action
                    Iterator containerIter = ActionMenuUtility
                            .getContainers(action).iterator();
                    while (containerIter.hasNext())
                    {
                        // get the parent menu ID
                        String containerID = (String)containerIter.next();
                        // get the parent menu from the ID
                        MenuElement parentMenu = null;
                        // Container IDs are compared as literal strings. MENU_BAR targets the bar
                        // itself, and the named IDs resolve through getMenuItem. Any other ID must
                        // be a submenu ID registered earlier in this same call. So an action that
                        // opens a submenu has to come before the actions placed in it; otherwise
                        // the parent is null and the action is skipped for that container.
                        if (containerID
                                .equals("ActionMenuConstants.MENU_BAR"))
                        {
                            parentMenu = menubar;
                        }
                        else if (containerID
                                .equals("ActionMenuConstants.FILE_MENU"))
                        {
                            // Returns null if the menu is absent.
                            parentMenu = getMenuItem(menubar, FILE_MENU);
                        }
                        else if (containerID
                                .equals("ActionMenuConstants.TOOLS_MENU"))
                        {
                            parentMenu = getMenuItem(menubar,
                                    TOOLS_MENU);
                        }
                        else if (containerID
                                .equals("ActionMenuConstants.ACTION_MENU"))
                        {
                            parentMenu = getMenuItem(menubar,
                                    ACTION_MENU);
                        }
                        else if (containerID
                                .equals("ActionMenuConstants.WINDOW_MENU"))
                        {
                            parentMenu = getMenuItem(menubar,
                                    WINDOW_MENU);
                        }
                        else if (containerID
                                .equals("ActionMenuConstants.HELP_MENU"))
                        {
                            parentMenu = getMenuItem(menubar,
                                    HELP_MENU);
                        }
                        else if (containerID
                                .equals("ActionMenuConstants.VIEW_MENU"))
                        {
                            parentMenu = getMenuItem(menubar,
                                    VIEW_MENU);
                        }
                        else if (containerID
                                .equals("ActionMenuConstants.VIEW_CONNECTION_MENU"))
                        {
                            parentMenu = getMenuItem(menubar,
                                    VIEW_CONNECTION_MENU);
                        }
                        else if (containerID
                                .equals("ActionMenuConstants.VIEW_PERSPECTIVE_MENU"))
                        {
                            parentMenu = getMenuItem(menubar,
                                    VIEW_PERSPECTIVE_MENU);
                        }
                        else
                        {
                            // for sub menu, get the parent menu from subMenuID2ParentMenuMap
                            parentMenu = (MenuElement)subMenuID2ParentMenuMap
                                    .get(containerID);
                        }

                        // if parent menu exists
                        if (parentMenu != null)
                        {
                            //if a sub menu, create the submenu
                            String subMenuID = (String)action
                                    .getValue("ActionMenuConstants.SUB_MENU");

                            JMenu subMenu = null;
                            // An action with a SUB_MENU value becomes a JMenu built from the
                            // action, with its mnemonic and menu icon. The JMenu is registered
                            // under that ID before its placement is decided, even when the action
                            // is a separator. A later action with the same ID, or the same action
                            // on another container, replaces the entry, so later children go to
                            // the most recent submenu.
                            if (subMenuID != null)
                            {
                                subMenu = new JMenu(action);

                                // Values are read under these literal string keys, so actions must
                                // store them under exactly this text. A value of any other type is
                                // ignored.
                                mnemonicChar = action
                                        .getValue("ActionMenuConstants.CHAR_MNEMONIC_KEY");

                                if (mnemonicChar != null && mnemonicChar instanceof Character)
                                {
                                    subMenu.setMnemonic(((Character) mnemonicChar).charValue());
                                }

                                icon = action
                                        .getValue("ActionMenuConstants.MENU_ITEM_ICON_KEY");

                                if (icon != null && icon instanceof Icon)
                                {
                                    subMenu.setIcon((Icon) icon);
                                }

                                subMenuID2ParentMenuMap.put(subMenuID,
                                        subMenu);

                            }

                            // Placement depends on the parent's type. A JMenu takes a separator,
                            // the new submenu or a new item. A JMenuBar takes only submenus, so a
                            // plain action aimed at MENU_BAR adds nothing. A resolved parent that
                            // is a plain JMenuItem receives nothing.
                            if (parentMenu instanceof JMenu)
                            {
                                if (ActionMenuUtility.isSeparator(action))
                                {
                                    // if separator
                                    ((JMenu) parentMenu).addSeparator();
                                }
                                else
                                {
                                    if (subMenuID != null)
                                    {
                                        ((JMenu) parentMenu).add(subMenu);
                                    }
                                    else
                                    {
                                        // JMenu.add(Action) creates the item from the action; the
                                        // mnemonic and MENU_ITEM_ICON_KEY icon are then set on
                                        // that new item.
                                        menuItem = ((JMenu) parentMenu).add(action);
                                        mnemonicChar = action
                                                .getValue("ActionMenuConstants.CHAR_MNEMONIC_KEY");

                                        if (mnemonicChar != null && mnemonicChar instanceof Character)
                                        {
                                            menuItem.setMnemonic(((Character) mnemonicChar).charValue());
                                        }

                                        icon = action
                                                .getValue("ActionMenuConstants.MENU_ITEM_ICON_KEY");

                                        if (icon != null && icon instanceof Icon)
                                        {
                                            menuItem.setIcon((Icon) icon);
                                        }
                                    }
                                }
                            }
                            else if (parentMenu instanceof JMenuBar && subMenuID != null)
                            {
                                ((JMenuBar) parentMenu).add(subMenu);
                            }
                        }
                    }
                }
            }

        }

	/**
	 * Fills a popup menu with the same approach, with two differences. The only fixed container is
	 * POPUP_MENU, which puts the entry directly on the popup. Icons come from POPUP_MENU_ICON_KEY
	 * instead of the menu icon key. Any other container ID must name a submenu created earlier in
	 * this call, or the action is skipped for it.
	 */
	public static void createPopupMenuFromActionList(
			JPopupMenu popupMenu, List actionList, String perspectiveID)
        {

		JMenuItem menuItem;
		Object mnemonicChar;
		Object icon;
		// create a hash map to save all the sub menu
		// key is the value of the action's submenu property
		HashMap subMenuID2ParentMenuMap = new HashMap();
		// iterate through all the actions
		Iterator iter = actionList.iterator();
		while (iter.hasNext())
		{
			Action action = (Action) iter.next();
			// if the perspectives of the action contains the current perspective
			if (ActionMenuUtility.getPerspectives(action).contains(perspectiveID)
					|| ActionMenuUtility.getPerspectives(action).contains("ActionMenuConstants.ALL_PERSPECTIVES"))
                        {
                            // iterate through all the containers of the action
                            Iterator containerIter = ActionMenuUtility
                                            .getContainers(action).iterator();
                            while (containerIter.hasNext())
                            {
                                // get the parent menu ID
                                String containerID = (String) containerIter
                                                .next();
								
                                    // Read again for each container; it decides between making a
                                    // submenu and adding a plain item.
                                    String subMenuID = (String) action
                                            .getValue("ActionMenuConstants.SUB_MENU");

                                    if (containerID
                                            .equals("ActionMenuConstants.POPUP_MENU"))
                                    {
                                        // The separator check comes before any submenu is made, so
                                        // a separator action registers no submenu here, unlike in
                                        // createMenuBarFromActionList.
                                        if (ActionMenuUtility
                                                .isSeparator(action))
                                        {
                                            // if separator
                                            popupMenu.addSeparator();
                                        } else
                                        {
                                            if (subMenuID != null)
                                            {
                                                JMenu subMenu = new JMenu(
                                                        action);

                                                mnemonicChar = action
                                                        .getValue("ActionMenuConstants.CHAR_MNEMONIC_KEY");
                                                if (mnemonicChar != null
                                                        && mnemonicChar instanceof Character)
                                                {
                                                    subMenu
                                                            .setMnemonic(((Character) mnemonicChar)
                                                                    .charValue());
                                                }

                                                icon = action
                                                        .getValue("ActionMenuConstants.POPUP_MENU_ICON_KEY");
                                                if (icon != null
                                                        && icon instanceof Icon)
                                                {
                                                    subMenu.setIcon((Icon) icon);
                                                }

                                                // Registered so that later actions can name this ID
                                                // as their container; a repeated ID replaces the
                                                // earlier entry.
                                                subMenuID2ParentMenuMap.put(
                                                        subMenuID, subMenu);
                                                popupMenu.add(subMenu);

                                            } else
                                            {
                                            	
                                                menuItem = popupMenu
                                                        .add(action);
                                                mnemonicChar = action
                                                        .getValue("ActionMenuConstants.CHAR_MNEMONIC_KEY");
                                                if (mnemonicChar != null
                                                        && mnemonicChar instanceof Character)
                                                {
                                                    menuItem
                                                            .setMnemonic(((Character) mnemonicChar)
                                                                    .charValue());
                                                }

                                                icon = action
                                                        .getValue("ActionMenuConstants.POPUP_MENU_ICON_KEY");
                                                if (icon != null
                                                        && icon instanceof Icon)
                                                {
                                                    menuItem.setIcon((Icon) icon);
                                                }
                                            }

                                        }
                                    } else
                                    {
                                        // for sub menu, get the parent menu from subMenuID2ParentMenuMap
                                        JMenu parentMenu = (JMenu) subMenuID2ParentMenuMap
                                                .get(containerID);

                                        // if parent menu exists
                                        if (parentMenu != null)
                                        {
                                            // Nested placement follows the same rules as the popup
                                            // level, so submenus can nest as deep as the list
                                            // goes, provided each parent action comes earlier.
                                            if (ActionMenuUtility.isSeparator(action))
                                            {
                                                // if separator
                                                parentMenu.addSeparator();
                                            }
                                            else
                                            {
                                                if (subMenuID != null)
                                                {
                                                    JMenu subMenu = new JMenu(
                                                            action);

                                                    mnemonicChar = action
                                                            .getValue("ActionMenuConstants.CHAR_MNEMONIC_KEY");
                                                    if (mnemonicChar != null
                                                            && mnemonicChar instanceof Character)
                                                    {
                                                        subMenu
                                                                .setMnemonic(((Character) mnemonicChar)
                                                                        .charValue());
                                                    }

                                                    icon = action
                                                            .getValue("ActionMenuConstants.POPUP_MENU_ICON_KEY");
                                                    if (icon != null
                                                            && icon instanceof Icon)
                                                    {
                                                        subMenu.setIcon((Icon) icon);
                                                    }

                                                    subMenuID2ParentMenuMap
                                                            .put(subMenuID,
                                                                    subMenu);
                                                    // A nested submenu is added to its parent submenu.
                                                    parentMenu.add(subMenu);

                                                } else
                                                {
                                                    menuItem = parentMenu
                                                            .add(action);
                                                    mnemonicChar = action
                                                            .getValue("ActionMenuConstants.CHAR_MNEMONIC_KEY");
                                                    if (mnemonicChar != null
                                                            && mnemonicChar instanceof Character)
                                                    {
                                                        menuItem
                                                                .setMnemonic(((Character) mnemonicChar)
                                                                        .charValue());
                                                    }

                                                    icon = action
                                                            .getValue("ActionMenuConstants.POPUP_MENU_ICON_KEY");
                                                    if (icon != null
                                                            && icon instanceof Icon)
                                                    {
                                                        menuItem.setIcon((Icon) icon);
                                                    }
                                                }

                                            }

                                        }

                                          
                                    }
                                               
                               
                            }
			}
		}
	}
        
        
        /**
         * Adds buttons and separators to the toolbar for in-perspective actions that list the
         * TOOL_BAR container. Other containers and submenu IDs are ignored, and an action that
         * lists TOOL_BAR twice is added twice.
         */
        public static void createToolBarFromActionList(JToolBar primaryToolBar,
                List actionList, String perspectiveID)
        {

            JButton button;
            Object mnemonicChar;
            Object icon;


            // iterate through all the actions
            Iterator iter = actionList.iterator();
            while (iter.hasNext())
            {
                Action action = (Action) iter.next();
                // if the perspectives of the action contains the current perspective
                if (ActionMenuUtility.getPerspectives(action).contains(perspectiveID)
                                || ActionMenuUtility.getPerspectives(action).contains(
                                        "ActionMenuConstants.ALL_PERSPECTIVES"))
                {
                    // iterate through all the containers of the action
                    Iterator containerIter = ActionMenuUtility
                                    .getContainers(action).iterator();
                    while (containerIter.hasNext())
                    {
                        // get the parent menu ID
                        String containerID = (String) containerIter
                                        .next();

                        // This unbraced if governs the whole if/else below it.
                        if (containerID.equals("ActionMenuConstants.TOOL_BAR"))

                            if (ActionMenuUtility.isSeparator(action))
                            {
                                // if separator

                                VIPToolBar.Separator sep = new VIPToolBar.Separator(
                                                primaryToolBar.getPreferredSize());

                                // The separator is given the toolbar's preferred size as it is
                                // when the separator is added.
                                primaryToolBar.add(sep);

                            }
                            else
                            {

                                // JToolBar.add(Action) creates the button from the action; its
                                // mnemonic and TOOL_BAR_ICON_KEY icon are then applied.
                                button = primaryToolBar.add(action);
                                mnemonicChar = action
                                                .getValue("ActionMenuConstants.CHAR_MNEMONIC_KEY");
                                if (mnemonicChar != null
                                                && mnemonicChar instanceof Character)
                                {
                                    button.setMnemonic(((Character) mnemonicChar).charValue());
                                }

                                icon = action
                                                .getValue("ActionMenuConstants.TOOL_BAR_ICON_KEY");
                                if (icon != null && icon instanceof Icon)
                                {
                                    button.setIcon((Icon) icon);
                                }
                            }
                    }

                }
            }

        }

}
