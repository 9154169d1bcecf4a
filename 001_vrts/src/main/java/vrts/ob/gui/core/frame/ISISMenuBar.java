/*
 * Builds a window's menu bar with fixed File, Tools and Help menus, and rebuilds the
 * context-dependent items whenever the current or selected object changes. Fixed components carry
 * a client-property marker, and reset walks the component tree removing everything unmarked. A
 * client extension's menu customizer, a multi-select customizer or a cached action list then fills
 * the bar again. The File menu keeps its separator and exit item last through a container listener
 * that moves them back after any other addition. Updates that arrive while a menu is open are held
 * until a menu next opens, and the Properties action is pointed at the single selected object or
 * at null.
 */
package vrts.ob.gui.core.frame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import vrts.common.ui.VEnhancedMenuBar;
import vrts.common.ui.VMenu;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.HelpURLAction;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceAction;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.IMultiSelectCustomizer;
import vrts.ob.gui.help.AboutHelpDialog;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.profiles.ManageProfilesDialog;
import vrts.ob.gui.profiles.ProfilesUtility;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.utils.ActionMenuUtility;
import vrts.ob.gui.utils.Actions;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.MenuUtility;
import vrts.ob.gui.widgets.property.PropertyAction;

/**
 * Acts both as the context listener that rebuilds items and as the updatable target that
 * extensions call back through update.
 */
public class ISISMenuBar extends VEnhancedMenuBar
 implements ContextChangeListener, IUpdatable {
	/**
	 * Both constants hold the same key string; setPersistent, setDeepPersistent, reset and
	 * _fixMenuBar all use PERSISTENCE_KEY.
	 */
	public static final String keyForClientProperty =
		"FIXED_MENU";
	public static final String PERSISTENCE_KEY =
		"FIXED_MENU";
	/**
	 * Any non-null value marks a component as persistent, because reset only tests the property
	 * for null.
	 */
	private static final String PERSISTENCE_VALUE = "";
	/**
	 * Return codes of reset: ALL_REMOVED means every child was removed, so the parent may remove
	 * this component as well. ALL_NOT_REMOVED means at least one child stayed, and
	 * NOTHING_TO_REMOVE means there were no children at all.
	 */
	private static final int ALL_REMOVED = 1;
	private static final int ALL_NOT_REMOVED = -1;
	private static final int NOTHING_TO_REMOVE = 0;

	/**
	 * Cleared at the start of every selectionContextChanged and used by currentContextChanged when
	 * more than one object is selected.
	 */
	IMultiSelectCustomizer m_multiSelectCustomizer = null;

	VMenu m_fileMenu = null;
	JMenuItem m_exitMenuItem = null;
	JSeparator m_exitItemSeparator = null;
	/**
	 * The default listener hides and disposes the parent frame; the current listener is a
	 * replacement installed by setExitActionListener, and null means the default is active.
	 */
	ActionListener m_defaultExitActionListener = null;
	ActionListener m_currentExitActionListener = null;
	ResetExitItemListener m_resetExitItemListener = null;

	//Coding for DisplayProperties
	private IData m_propertiesObject = null;
	//end Coding for DisplayProperties
	//Coding for ContextProcessors
	private String m_parentFrameId = null;

	//ContextProcessor coding end

	private UpdatePopupMenuListener m_updatePopupListener
		= new UpdatePopupMenuListener();
	/**
	 * Latest update request received while a popup was open; UpdatePopupMenuListener replays it
	 * when a menu next opens and then clears both fields.
	 */
	private IData m_latentObject;
	private Object m_latentSource;

public ISISMenuBar() {
	super();
	// Registered before the default menus are built so that the File and Tools menus added below
	// also receive the shared popup listener.
	addContainerListener(new MenuAddedListener(this));
	initISISDefaultItems();
}
/**
 * Adds the File and Tools menus with their fixed items.
 */
private void initISISDefaultItems() {
	// initialize a JMenu and all it's components.
	m_fileMenu = (VMenu)getFileMenu();
	this.add(m_fileMenu);

	// Create a new menu item and add it to the menubar
	JMenu toolsMenu =
		new VMenu(I18NUtility.getLocalString("MENU.TOOLS.NAME"));
	// Tools and its items are marked persistent so that reset keeps them across context changes.
	setPersistent(toolsMenu, true);
	ExtensionUtility.setIdentity(toolsMenu, "TOOLS_MENU");
	toolsMenu.setMnemonic(
		I18NUtility.getMnemonic("MENU.TOOLS.MNEMONIC"));

    // Preferences menu added in the Tools menu.
	PreferenceAction prefAct = PreferenceAction.getPreferenceAction();
	JMenuItem preferenceMenu = toolsMenu.add(prefAct);
	setPersistent(preferenceMenu, true);
	ExtensionUtility.setIdentity(preferenceMenu, "TOOLS_PREFERENCES_MENU");
	preferenceMenu.setMnemonic(I18NUtility.getMnemonic("MENU.PREFERENCE.MNEMONIC"));

	// Opens ManageProfilesDialog on the frame that FrameManager reports as active, cast to JFrame.
	AbstractAction manageProfilesAction = new AbstractAction(ProfilesUtility.getLocalString("BUTTON.MANAGE_PROFILES"),
							      ImageLoader.getImageIcon(getClass(),
										       "VIP_manage_profiles_16.gif")) {
	    public void actionPerformed(ActionEvent e) {
		IFrame frame = FrameManager.getInstance()
		    .getActiveFrame();
		new ManageProfilesDialog((JFrame)frame, true).show();
	    }
	};

	JMenuItem manageProfilesItem = toolsMenu.add(manageProfilesAction);
	setPersistent(manageProfilesItem, true);
	manageProfilesItem.setMnemonic(ProfilesUtility.getMnemonic("BUTTON.MANAGE_PROFILES.MNEMONIC"));


	add(toolsMenu);
}
/**
 * Adds the menus supplied by the current skin object as fixed menus.
 */
public void initSkinMenu() {
	//Time to add the FIXED menubar items given by the corresponding skin object.
	JMenu[] menus = Environment.getCurrentSkinObject().getMenuBarItems();
	// Each skin menu is marked persistent together with all of its items. It is enabled only when
	// the skin has at least one active connection; otherwise its enabled state stays as the skin
	// supplied it.
	for (int i = 0; i < menus.length; i++) {
		setDeepPersistent(menus[i], true);
		this.add(menus[i]);
		if (Environment
			.getCurrentSkinObject()
			.getActiveConnections()
			.size()
			!= 0) {
			menus[i].setEnabled(true);
		}
	}
}
/**
 * Inserting at index 0 and then 1 puts Connect above Disconnect. Each insertion reaches the File
 * popup, so ResetExitItemListener moves the separator and exit item back to the end.
 */
public void initConnectionItems() {
	// Insert the connect and disconnect items at the top of the file menu.
	JMenu fileMenu = this.getFileMenu();
	Action connectAction = Environment.getCurrentSkinObject().getConnectAction();
	Action disconnectAction = Environment.getCurrentSkinObject().getDisconnectAction();
	JMenuItem connect = new JMenuItem(connectAction);
	JMenuItem disconnect = new JMenuItem(disconnectAction);
	connect.setToolTipText(null);
	disconnect.setToolTipText(null);
	setPersistent(connect, true);
	setPersistent(disconnect, true);
	fileMenu.insert(connect, 0);
	fileMenu.insert(disconnect, 1);
}
/**
 * Builds the Help menu and installs it as the menu bar's help menu.
 */
public void initHelpMenu() {
	// The product URL item is only created when the skin supplies a URL; otherwise urlMenu stays
	// null and is skipped below.
	HelpURLAction hua = null;
	URL productURL =
		Environment.getCurrentSkinObject().getProductURL();
	if (productURL != null) {
		hua = new HelpURLAction(productURL);
	}

	JMenu helpMenu =
		new VMenu(I18NUtility.getLocalString("MENU.HELP.NAME"));
	ExtensionUtility.setIdentity(helpMenu, "HELP_MENU");
	helpMenu.setMnemonic(
		I18NUtility.getMnemonic("MENU.HELP.MNEMONIC"));

	JMenuItem urlMenu = null;
	if (hua != null) {
		urlMenu = helpMenu.add(hua);
		ExtensionUtility.setIdentity(urlMenu, "HELP_URL_MENU");
	}

	JMenuItem content =
		new JMenuItem(
			I18NUtility.getLocalString("MENU.CONTENT"),
			ImageLoader.getImageIcon(
				getClass(), "VIP_help2_16.gif"));
	setPersistent(content, true);
	content.setMnemonic(
		I18NUtility.getMnemonic("MENU.CONTENT.MNEMONIC"));
	helpMenu.add(content);
	content.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			VRTSHelp.showDocument("VEA.Introduction");
		}
	});

	JSeparator sep = new JSeparator();
	ExtensionUtility.setIdentity(sep, "FILE_SEPARATOR_MENU");
	setPersistent(sep, true);
	helpMenu.add(sep);

	JMenuItem aboutMenu =
		new JMenuItem(I18NUtility.getLocalString("ACTION.HELP_ABOUT"));
	aboutMenu.setMnemonic(I18NUtility.getMnemonic("ACTION.HELP_ABOUT.MNEMONIC"));
	helpMenu.add(aboutMenu);
	aboutMenu.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			AboutHelpDialog ahdlg =
				AboutHelpDialog.getInstance();
			ahdlg.show();
		}
	});
	ExtensionUtility.setIdentity(aboutMenu, "HELP_ABOUT_MENU");

	setPersistent(helpMenu, true);
	setPersistent(aboutMenu, true);

	if (hua != null) {
		setPersistent(urlMenu, true);
	}

        // Installed through setHelpMenu rather than add, which is why _fixMenuBar handles the help
        // menu separately.
        super.setHelpMenu(helpMenu);
}
/**
 * Returns the "File" Menu
 */
public JMenu getFileMenu() {
	// Lazily built on the first call; later calls return the same menu. The constructor calls this
	// first, so m_exitMenuItem and m_exitItemSeparator exist before the exit-item setters are
	// used.
	if (m_fileMenu == null) {
		m_fileMenu = new VMenu(I18NUtility.getLocalString("MENU.FILE.NAME"));
		setPersistent(m_fileMenu, true);
		ExtensionUtility.setIdentity(m_fileMenu, "FILE_MENU");
		m_fileMenu.setMnemonic(I18NUtility.getMnemonic("MENU.FILE.MNEMONIC"));

		// The Properties item is created from the action for a null object; setPropertiesObject
		// later points that action at the selected object.
		JMenuItem propertiesMenu = m_fileMenu.add(Actions.getPropertyAction(null));
		setPersistent(propertiesMenu, true);
		ExtensionUtility.setIdentity(
			propertiesMenu,
			"FILE_PROPERTIES_MENU");
		propertiesMenu.setText(I18NUtility.getLocalString("ACTION.PROPERTY.MENU"));
		propertiesMenu.setMnemonic(I18NUtility.getMnemonic("MENU.PROPERTIES.MNEMONIC"));

		// The separator and exit item are added before the reset listener is registered, so
		// building them does not trigger any repositioning.
		m_exitItemSeparator = new JSeparator();
		setPersistent(m_exitItemSeparator, true);
		m_fileMenu.add(m_exitItemSeparator);
		ExtensionUtility.setIdentity(
			m_exitItemSeparator,
			"FILE_SEPARATOR_MENU");

		m_exitMenuItem = new JMenuItem();
		setExitMenuItemText(I18NUtility.getLocalString("MENU.CLOSE.NAME"));
		setExitMenuItemMnemonic(I18NUtility.getMnemonic("MENU.CLOSE.MNEMONIC"));
		setPersistent(m_exitMenuItem, true);
		ExtensionUtility.setIdentity(m_exitMenuItem, "FILE_EXIT_MENU");

		// Hides and disposes m_parentFrame only when it is set; otherwise the exit item does
		// nothing.
		m_defaultExitActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// do nothing other than hide and dispose.
				if (m_parentFrame != null) {
					m_parentFrame.setVisible(false);
					m_parentFrame.dispose();
				}
			}
		};

		m_exitMenuItem.addActionListener(m_defaultExitActionListener);
		m_fileMenu.add(m_exitMenuItem);
		
		// From here on, adding any other component to the File popup moves the separator and exit
		// item back below it.
		m_resetExitItemListener = new ResetExitItemListener(this);
		m_fileMenu.getPopupMenu().addContainerListener(
                    m_resetExitItemListener);
	}

	return m_fileMenu;
}
/**
 * Requires getFileMenu to have run, since m_exitMenuItem is null until then; the same holds for
 * the other exit-item accessors.
 */
public void setExitMenuItemText(String text) {
  m_exitMenuItem.setText(text);
}
public void setExitMenuItemMnemonic(char mnemonic) {
  m_exitMenuItem.setMnemonic(mnemonic);
}
public String getExitMenuItemText() {
  return m_exitMenuItem.getText();
}
/**
 * A null listener is ignored. Both the custom and the default listeners are removed so that only l
 * fires on exit.
 */
public void setExitActionListener(ActionListener l) {
  if (l == null)
    return;
  // remove existing Action Listeners
  if (m_currentExitActionListener != null) {
    m_exitMenuItem.removeActionListener(m_currentExitActionListener);
  }
  if (m_defaultExitActionListener != null) {
    m_exitMenuItem.removeActionListener(m_defaultExitActionListener);
  }
  // set new action listener
  m_currentExitActionListener = l;
  m_exitMenuItem.addActionListener(m_currentExitActionListener);
}
/**
 * Drops any custom exit listener and attaches the default one again.
 */
public void resetDefaultExitAction() {
  // remove current exit action
  if (m_currentExitActionListener != null) {
    m_exitMenuItem.removeActionListener(m_currentExitActionListener);
  }
  // set default exit action
  m_currentExitActionListener = null;
  m_exitMenuItem.addActionListener(m_defaultExitActionListener);
}
/**
 * Marks a component as persistent so that reset() keeps it.
 * @param item javax.swing.JComponent
 * @param isPersistent boolean
 */
public static void setPersistent(JComponent item, boolean isPersistent) {
	if (isPersistent) {
		item.putClientProperty(PERSISTENCE_KEY, PERSISTENCE_VALUE);
	} else {
		item.putClientProperty(PERSISTENCE_KEY, null);
	}
}
/**
 * Marks a component and all of its descendants as persistent.
 * @param item javax.swing.JComponent
 */
public static void setDeepPersistent(
	JComponent item,
	boolean isPersistent) {
	// A JMenu keeps its items in its popup menu, so those children are read from the popup rather
	// than from getComponents. Descendants are marked before the item itself.
	Component[] comps = null;
	if (item instanceof JMenu) {
		comps = ((JMenu) item).getPopupMenu().getComponents();
	} else {
		comps = item.getComponents();
	}
	for (int i = 0; i < comps.length; i++) {
		if (comps[i] instanceof JComponent) {
			setDeepPersistent((JComponent) comps[i], isPersistent);
		}
	}
	setPersistent(item, isPersistent);

}
/**
 * Removes all non-persistent children of the given component, recursively.
 * @return int ALL_REMOVED, ALL_NOT_REMOVED or NOTHING_TO_REMOVE
 * @param item javax.swing.JComponent
 */
public int reset(JComponent item) {
	// Works bottom-up. A transient leaf item returns NOTHING_TO_REMOVE and is removed. A
	// persistent child, a non-JComponent child or the glue makes the result ALL_NOT_REMOVED. For
	// example, an unmarked menu holding persistent A and transient B loses B but is kept because
	// of A. An unmarked menu holding only transient items empties itself, returns ALL_REMOVED and
	// is removed by its own parent. The child array is a snapshot, so removing during the loop
	// does not skip entries.
	int returnFlag = ALL_REMOVED;
	Component[] comps = null;
	if (item instanceof JMenu) {
		comps = ((JMenu) item).getPopupMenu().getComponents();
	} else {
		comps = item.getComponents();
	}
	if ((comps != null) && (comps.length != 0)) {
		for (int i = 0; (comps != null) && (i < comps.length); i++) {
			// The component returned by getGlue is never removed and counts as a kept child.
			if (comps[i] == super.getGlue()) {
				returnFlag = ALL_NOT_REMOVED;
			} else if (comps[i] instanceof JComponent) {
				JComponent jcomp = (JComponent) comps[i];
				int flag = reset(jcomp);
				if (jcomp.getClientProperty(
					PERSISTENCE_KEY)
					== null) {
					if ((flag == NOTHING_TO_REMOVE)
						|| (flag == ALL_REMOVED)) {
						item.remove(jcomp);
					} else if (flag == ALL_NOT_REMOVED) {
						returnFlag = ALL_NOT_REMOVED;
					}
				} else {
					returnFlag = ALL_NOT_REMOVED;
				}
			} else {
				returnFlag = ALL_NOT_REMOVED;
			}
		}
		return returnFlag;
	} else {
		return NOTHING_TO_REMOVE;
	}
}
/**
 * Sets the multiSelectCustomizer attribute of the ISISMenuBar class.
 * @param multiSelectCustomizer The new multiSelectCustomizer value
 */
public void setMultiSelectCustomizer(
	IMultiSelectCustomizer multiSelectCustomizer) {
	m_multiSelectCustomizer = multiSelectCustomizer;
}
/**
 * Adds back the exit menu item and separator items to the end of the
 * file menu.
 */
private void resetExitItemPosition() {
	//remove exit menu item and separator and add them back at the end of the menu.
	getFileMenu().remove(m_exitItemSeparator);
	getFileMenu().remove(m_exitMenuItem);
	getFileMenu().add(m_exitItemSeparator);
	getFileMenu().add(m_exitMenuItem);
}
	/**
	 * Clears all transient items first, then decides what to rebuild. In non-tear-off frames it
	 * continues only if the active connection pane's configuration sets MenuBarListenForCurrent.
	 * An empty selection clears Properties. A selection of several objects goes to the
	 * multi-select customizer, if any, and also clears Properties. A single object lets its client
	 * extension's menu customizer add items.
	 */
	public void currentContextChanged(ContextChangeEvent evt) {
		if (!FrameManager.getInstance().isPertinentEvent(evt, this))	{   
		    return;
		}

		reset(this);
		// revalidate and repaint the menubar
		this.revalidate();
		this.repaint();

		Object context = evt.getContext();
		IFrame frame =
		    FrameManager.getInstance().getFrameForComponent(this);
		FrameContentManager frameContentMgr =
		    frame.getFrameContentManager();
		//check for new frame StartUpContentStore
		if (!frame.getConfig().getProperty("StartupContentStore")
		    .equalsIgnoreCase("TearOffContentStore")) {	
			IContentStore contentStore =
			    frameContentMgr.getActiveConnectionContentStore();
			FrameConfiguration config  = (contentStore
				.getCurrentlyActiveConnectionPane()
				._getQAPSupplier()).getProperties();
			if (!config.getFlag("MenuBarListenForCurrent")) {
				setPropertiesObject(null);
				return;
			}
		}
		if (context == null) {
			setPropertiesObject(null);
			return;
		}

		IData dataObject = null;
		Vector contextVector = null;
		// A one-element Vector is unwrapped to its only element; the size checks below handle
		// empty and multi-object selections.
		if (evt.getCardinality() == 1
		    && context instanceof Vector) {
			//MULTISELECT coding
			contextVector = (Vector) context;
			if (contextVector.size() == 0) { 
				setPropertiesObject(null);
				return;
			}
			if (contextVector.size() != 1) {	//MULTI SELECT MODE!
				if (m_multiSelectCustomizer != null) {
					m_multiSelectCustomizer.updateMenubar(
						contextVector,
						this);
				}
				setPropertiesObject(null);
				return;
			}

			//this code is executed only when we have a single object in the vector
			dataObject = (IData) contextVector.elementAt(0);
		}
		//end MULTISELECT coding
		//Coding for ContextProcessors
		
		if (context instanceof IData) {
			dataObject = (IData) context;
		}
		if (dataObject != null) {
			// The frame ID is looked up once and cached for later client extension lookups.
			if (m_parentFrameId == null) {
				m_parentFrameId =
				    FrameManager.getInstance().getFrameForComponent(this).getID().toString();
			}
			// The client extension found for this object and frame supplies the customizer that
			// adds object-specific items to this bar.
			IClientExtension ce =
			    Integrator.getInstance().getClientExtension(dataObject, m_parentFrameId);
			IMenuCustomizer imc = null;
			if (ce != null) {
				imc = ce.getMenuHandler(dataObject);
			}
			if (imc != null) {
				imc.update(dataObject,
					this);
			}
		}
		//ContextProcessor coding end

		//Coding for DisplayProperties
		setPropertiesObject(dataObject);
		//end Coding for DisplayProperties
	}
 /**
  * Initialize the menu bar
  *
  * @param   evt context change event
  */
 public void initialContextChanged(ContextChangeEvent evt) {}
	/**
	 * Any open popup is closed and the multi-select customizer dropped even for events that are
	 * not pertinent. Pertinent events reset the bar. When selection listening is off in a
	 * non-tear-off frame, or nothing is selected, the bar is rebuilt from the frame's cached
	 * action list for the container and active pane ID. Otherwise the selected object's menu
	 * customizer adds items.
	 */
	public void selectionContextChanged(ContextChangeEvent evt) {
		JPopupMenu menu = isAnyPopupMenuVisible(this);
		if (menu != null) {
			menu.setVisible(false);
		}
		setMultiSelectCustomizer(null);

		if (!FrameManager.getInstance().isPertinentEvent(evt, this)) {
			return;
		}

		// remove current menu items
		reset(this);
		// revalidate and repaint the menubar
		this.revalidate();
		this.repaint();

		Object context = evt.getContext();
		IFrame frame =
			FrameManager.getInstance().getFrameForComponent(this);
		FrameContentManager frameContentMgr =
			frame.getFrameContentManager();

		//retrieve the connection content store
		IContentStore contentStore =
			frameContentMgr.getActiveConnectionContentStore();
			
		//for any frame other than a tear-off frame
		if (!frame.getConfig().getProperty("StartupContentStore")
		    .equalsIgnoreCase("TearOffContentStore"))
		{	   	
			// MenuBarListenForSelection off means the pane does not drive the menu bar by
			// selection, so only the cached container-level actions are shown.
			FrameConfiguration config  = (contentStore.getCurrentlyActiveConnectionPane()._getQAPSupplier()).getProperties();
			if (!config.getFlag("MenuBarListenForSelection")) {
				setPropertiesObject(null);
				//rebuild menubar from cache.
				IContainer container =
					frameContentMgr.getContainerForStore(contentStore);
	
				// Without a container there is no cache key, so only the fixed items remain.
				if (container == null) {
					//no container, nothing to rebuild
					return;
				}
	
				String perspectiveID = frameContentMgr
							.getActiveConnectionContentStore()
							.getCurrentlyActiveConnectionPane().getID();
								
			    List cachedActionList	
				    = frame.getActionMenuCache().getContainerBasedActionList(container,perspectiveID);
	
				if (cachedActionList != null) {
					MenuUtility.createMenuBarFromActionList(
						this,
						cachedActionList,
						perspectiveID);
				}
				return;
			}
		}
		if (context == null) {
			//Coding for DisplayProperties
			setPropertiesObject(null);
			//end Coding for DisplayProperties
			
			//rebuild menubar from cache.
			IContainer container =
				frameContentMgr.getContainerForStore(contentStore);

			if (container == null) {
				//no container, nothing to rebuild
				return;
			}

			String perspectiveID = frameContentMgr
						.getActiveConnectionContentStore()
						.getCurrentlyActiveConnectionPane().getID();
							
		    List cachedActionList	
			    = frame.getActionMenuCache().getContainerBasedActionList(container,perspectiveID);

			if (cachedActionList != null) {
				MenuUtility.createMenuBarFromActionList(
					this,
					cachedActionList,
					perspectiveID);
			}
			return;
		}

		IData selectedObject = null;
		if (evt.getCardinality() == 1
			&& context instanceof Vector) {
			Vector contextVector = (Vector) context;
			if (contextVector.size() != 0) {
				// An empty Vector is left as is; it is not IData, so selectedObject stays null and
				// only Properties is cleared.
				context = contextVector.elementAt(0);
			}
		}

		if (context instanceof IData) {
			selectedObject = (IData) context;
		}

		//Coding for DisplayProperties
		if (selectedObject == null) {
			setPropertiesObject(selectedObject);
			return;
		}
		//end Coding for DisplayProperties

		//Coding for ContextProcessors
		if (m_parentFrameId == null) {
			m_parentFrameId = frame.getID().toString();
		}
		IClientExtension ice =
			Integrator.getInstance().getClientExtension(selectedObject, m_parentFrameId);

		if (ice == null) {
			setPropertiesObject(selectedObject);
			return;
		}

		IMenuCustomizer imc = ice.getMenuHandler(selectedObject);
		if (imc != null) {
			// The separator is appended to the File menu, and the reset listener then moves the
			// exit separator and item below it, so customizer items added to File land between the
			// two.
			m_fileMenu.add(new JSeparator()); // add separator

			imc.update(selectedObject,
				this); // call customizer method
		}
		
		setPropertiesObject(selectedObject);
	}
	/**
  * Update a menu bar
  *
  * @param   obj data object
  * @param   source source object
  */
 public void update(IData obj, Object source) {
		// While a popup is open the request is deferred rather than applied. Only the latest
		// object and source are kept, but that object's cached action menu is invalidated
		// immediately.
		if (isAnyPopupMenuVisible(this) != null) {
			m_latentObject = obj;
			m_latentSource = source;
			ActionMenuUtility.invalidateCache(obj);
			return;
		}

		selectionContextChanged(
			new ContextChangeEvent(
				source,
				17,
				obj,
				0));
	}
	/**
	 * Replaces every JMenu in the bar with a new VMenu at the same index. The copy keeps the text,
	 * mnemonic, persistence marker, identity and items, and the help menu is reinstalled through
	 * setHelpMenu.
	 */
	private void _fixMenuBar() {
		for (int count = 0;
			count < getComponentCount();
			count++) {
			if (getComponent(count) instanceof JMenu) {
				JMenu menu = (JMenu) getComponent(count);
				boolean isHelpMenu = (menu == getHelpMenu());
				this.remove(menu);
				VMenu newMenu = new VMenu();
				newMenu.setText(menu.getText());
				newMenu.setMnemonic(menu.getMnemonic());
				newMenu.putClientProperty(
					PERSISTENCE_KEY,
					menu.getClientProperty(PERSISTENCE_KEY));
				ExtensionUtility.setIdentity(
					newMenu,
					ExtensionUtility.getIdentity(menu));
				// The exit-repositioning listener moves from the old File popup to the new one,
				// and m_fileMenu is repointed to the replacement.
				if (menu == this.m_fileMenu) {
				    m_fileMenu.getPopupMenu().
					removeContainerListener(
					    m_resetExitItemListener);
				    m_fileMenu = newMenu;
				    m_fileMenu.getPopupMenu().addContainerListener(
					    m_resetExitItemListener);
				}
				Component[] comps = menu.getMenuComponents();
				for (int i = 0; i < comps.length; i++) {
					// Adding a component to the new menu detaches it from the old one, so the
					// items move rather than being copied.
					newMenu.add(comps[i]);
				}
				if (isHelpMenu) {
					setHelpMenu(newMenu);
				} else {
					this.add(newMenu, count);
				}
			}
		}
		this.revalidate();
	}
	/**
	 * This method grabs the PropertyAction from the ActionTable and sets its object to be the dataobject and causes it to be updated.
	 * @param dataObject
	 */
	private void setPropertiesObject(IData dataObject) {
		// Only a PropertyAction receives the object. The field always records the value so that
		// setDefaultPropertiesObject can reapply it.
		Action act = Actions.getPropertyAction(dataObject);
		if (act instanceof PropertyAction) {
			PropertyAction propAction = (PropertyAction) act;
			propAction.setObject(dataObject);
		} 
		m_propertiesObject = dataObject;
	}
	/**
	 * Depth-first search through menus and their submenus' popups; returns the first visible
	 * popup, or null if none is open.
	 */
	private JPopupMenu isAnyPopupMenuVisible(JComponent c) {
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JMenu) {
				if (((JMenu)comps[i]).isPopupMenuVisible()) {
					return ((JMenu)comps[i]).getPopupMenu();
				}
				JPopupMenu menu =
					isAnyPopupMenuVisible(((JMenu)comps[i]).getPopupMenu());
				if (menu != null) {
					return menu;
				}
			}
		}
		return null;
	}
	/**
	 * Reapplies the last object given to setPropertiesObject, or null if none has been set.
	 */
	void setDefaultPropertiesObject() {
		setPropertiesObject(m_propertiesObject);
	}
	static class ResetExitItemListener
	    extends ContainerAdapter
	{
		private final ISISMenuBar menuBar;
		
		ResetExitItemListener(ISISMenuBar menuBar) {
                    this.menuBar = menuBar;
		}
				
                public void componentAdded(ContainerEvent e) {
                    // Does nothing until both exit components exist.
                    if ((menuBar.m_exitMenuItem == null) || 
                        (menuBar.m_exitItemSeparator == null))
                    {
                        return;
                    }
                    Component comp = e.getChild();
                    // Ignoring the separator and exit item themselves stops resetExitItemPosition
                    // from retriggering this listener.
                    if ((comp != menuBar.m_exitMenuItem)
                        && (comp != menuBar.m_exitItemSeparator))
                    {
                        menuBar.resetExitItemPosition();
                    }
                }
	}
	/**
	 * Keeps the shared popup listener attached to exactly the menus currently on the bar, so menus
	 * removed by reset stop replaying deferred updates.
	 */
	static class MenuAddedListener
	    extends ContainerAdapter
	{
		private final ISISMenuBar menuBar;
		
		MenuAddedListener(ISISMenuBar menuBar) {
		    this.menuBar = menuBar;
		}
				
		public void componentRemoved(ContainerEvent e) {
			Component comp = e.getChild();
			if (comp instanceof JMenu) {
				JMenu menu = (JMenu)comp;
				menu.getPopupMenu().removePopupMenuListener(
					menuBar.m_updatePopupListener);
			}
		}
		public void componentAdded(ContainerEvent e) {
			Component comp = e.getChild();
			if (comp instanceof JMenu) {
				JMenu menu = (JMenu)comp;
				menu.getPopupMenu().addPopupMenuListener(
					menuBar.m_updatePopupListener);
			}
		}
	}
	class UpdatePopupMenuListener
		implements PopupMenuListener {

		public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
		}

		public void popupMenuWillBecomeInvisible(
			PopupMenuEvent popupMenuEvent) {
		}

		public void popupMenuWillBecomeVisible(
			PopupMenuEvent popupMenuEvent) {
			// Opening any menu replays the deferred update, if there is one. The fields are
			// cleared afterwards whether or not a replay happened.
			if (m_latentSource != null) {
				update(m_latentObject, m_latentSource);
			}
			m_latentObject = null;
			m_latentSource = null;
		}
	}
}
