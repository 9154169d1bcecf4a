package vrts.ob.gui.themes.multitheme;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import vrts.common.ui.VMenu;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.utils.ISISUtility;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.event.ContainerEventListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.core.preferences.GeneralSettings;
import vrts.ob.gui.isis.extension.TraceLevelSettingsDialog;
import vrts.ob.gui.perspectives.assistant.Assistant;
import vrts.ob.gui.perspectives.controlPanel.ControlPanelQAPSupplier;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

public class FrameContentManager implements ContainerEventListener, PropertyChangeListener {
	/** connection infrastructure maps **/
	private HashMap m_connectionContentStoreMap		= new HashMap(); /** container -> content store **/
	private HashMap m_connectionStartupNodesMap		= new HashMap(); /** container -> data[] **/
	private HashMap m_supplierContentStoreMap		= new HashMap(); /** supplier -> content store **/

	private IContentStore		m_defaultStore; // the default content store if no connections exist
	private IFrame				m_frame; // the frame that this manager manages
	private IContentStore		m_activeConnectionContentStore; 		// the current active content store

	private VMenu				m_connectionMenu						= null;
	VMenu						m_viewMenu								= null;
	private ButtonGroup			m_connectionMenuButtonGroup				= null;
	private IContentSupplier	m_homeContentSupplier;
    JCheckBoxMenuItem           m_switchToHomeItem                      = null;

	/**
	 * constructor for a FrameContentManager - this defines a connection
	 * infrastructure
	 * 
	 * @param frame
	 */
	public FrameContentManager(IFrame frame, String defaultThemeName, boolean showLandingPage) {
		m_frame = frame;

		// the content supplier is called the HOME item, and there is only one for the frame
		// use tear-off content supplier when showLandingPage is false
		if (showLandingPage)
			m_homeContentSupplier = new HomeContentSupplier(frame);
		else
			m_homeContentSupplier = new TearOffContentSupplier(frame);
		m_defaultStore = m_homeContentSupplier.getContentStore();

		m_supplierContentStoreMap.put(m_homeContentSupplier, m_defaultStore);

		// add the initial perspectives for the landing page
		m_defaultStore.addInitialPerspectives();

		// listen to events to switch content

		// connection events are only listened to when the landing page is shown
		if (showLandingPage)
			EventInfrastructure.getEventInfrastructure().addConnectionEventListener(this);
		m_frame.getURLBar().addPropertyChangeListener("SelectedHost",this);

		// set the current active content store to the default one
		m_activeConnectionContentStore = m_defaultStore;

		// this button group is used to determine what the selected host has been
		m_connectionMenuButtonGroup = new ButtonGroup();

        getViewMenu().add(m_defaultStore.getPerspectiveMenu());
		m_frame.getURLBar().addContentSupplier(m_homeContentSupplier);
	}

	/**
	 * this method copies all the data oriented from the current FrameContentManager
	 * to the newly created FrameContentManager we pass in - this copying method
	 * is kind of invasive, but keeps the complexity of this method hidden from the
	 * users of this API
	 */
	public void copyTo(FrameContentManager newManager) {
		Vector stores = new Vector();
		Vector nodes = new Vector();
		Vector connections = new Vector();
		Iterator keys = m_connectionContentStoreMap.keySet().iterator();
		IContainer db;
		
		while (keys.hasNext()) {
			db = (IContainer) keys.next();
			/** custom databases are not eligible to be torn off **/
			if (db instanceof CustomDatabase)
				continue;

			IData[] startupNodes = (IData[]) m_connectionStartupNodesMap.get(db);

			// addNewConnection always returns the store of a ConnectionContentSupplier, so the
			// instanceof checks only guard the casts that follow.
			IContentStore store = newManager.addNewConnection(db, startupNodes);
			if (store instanceof ConnectionContentStore) {
				stores.add(store);
				nodes.add(startupNodes);
				connections.add(db);
			}
			// The startup nodes are recorded in the new manager even when null, so a later copy
			// from that manager sees the same entries.
			newManager.m_connectionStartupNodesMap.put(db, startupNodes);
			/**
			 * When talking to legacy on the tear off ignore MC Assistant perspective for
			 * which object is not assistant container
			 */ 
			if (store instanceof ConnectionContentStore) {
				ConnectionContentStore contentStore = (ConnectionContentStore)store;
				// Containers below version 33 with no assistant object lose the assistant
				// perspective on the torn-off frame.
				if (db.getVersion() < 33 && 
					Assistant.getAssistantObject(db) == null) {
					IQAPSupplier supplier = 
						contentStore.getQAPSupplier("ActionMenuConstants.ASSISTANT_PERSPECTIVE");
					if (supplier != null)
						contentStore.removePerspective(supplier);
				} 
			}
		}

		// Startup nodes and connection panes are set up in a second pass, after every store has
		// been created in the new manager; the three vectors are filled together, so index i
		// refers to the same store, nodes and connection in each.
		for (int i = 0; i < stores.size(); i++) {
			((ConnectionContentStore) stores.elementAt(i))._appendStartupNodes((IData[]) nodes.elementAt(i));

			ControlPanelQAPSupplier controlPanelQAP = new ControlPanelQAPSupplier((IContainer) connections.elementAt(i));
			((ConnectionContentStore) stores.elementAt(i)).createConnectionPane(controlPanelQAP);
		}
	}

	/**
	 * Get the default tab set
	 * 
	 * @return
	 */
	public IContentStore getDefaultStore() {
		return m_defaultStore;
	}

	/**
	 * Get the content store from a specific connection. Returns null if there
	 * isn't one.
	 * 
	 * @param db
	 * @return
	 */
	public ConnectionContentStore getContentStoreForConnection(IContainer db) {
		return (ConnectionContentStore) m_connectionContentStoreMap.get(db);
	}

	/**
	 * removes the content store associated with a connection from the map
	 * and removes the connection from the connection menu.
	 * 
	 * @param db
	 */
	public IContentStore removeContentStoreForConnection(IContainer db) {
		// If it's a tear-off, nothing to remove
		if (m_frame.getConfig().getProperty("StartupContentStore").equals(
				"TearOffContentStore"))
			return m_defaultStore;

		IContentStore store = (ConnectionContentStore) m_connectionContentStoreMap.get(db);
		if (store == null)
			return m_defaultStore;

		m_connectionContentStoreMap.remove(db);
		m_connectionStartupNodesMap.remove(db);

		// When the closed connection's store is the one shown, another store must be activated
		// before the URL bar drops its supplier, so that supplierToChangeTo can be found by
		// comparing against the new active store.
		if (m_activeConnectionContentStore == store) {
			IContainer db2 = null;
			try {
				// With the removed store already out of the map, next() on an empty key set throws
				// NoSuchElementException; the catch below relies on that to fall back to the home
				// store, so the map removal above must happen first.
				db2 = (IContainer) m_connectionContentStoreMap.keySet().iterator().next();
				setActiveConnectionContentStore((IContentStore) m_connectionContentStoreMap.get(db2));

				Component[] comps = getConnectionMenu().getMenuComponents();
				for (int i = 0; i < comps.length; i++) {
					if (comps[i] instanceof JMenuItem) {
						JMenuItem item = (JMenuItem) comps[i];
						if (db2 != null && item.getText().equals(db2.getServerName()))
							item.setSelected(true);
					}
				}

			} catch (Exception e) {
				// no other connection left - switch back to home
				setActiveConnectionContentStore(m_defaultStore);
				// This runs only after getViewMenu has created the home item; if the view menu was
				// never built, the field is still null here.
				m_switchToHomeItem.setSelected(true);
			}

			// find the one we need to change to
			Iterator keys = m_supplierContentStoreMap.keySet().iterator();
			IContentSupplier supplierToRemove = null;
			IContentSupplier supplierToChangeTo = null;
			while (keys.hasNext()) {
				IContentSupplier element = (IContentSupplier) keys.next();
				// Removing through the iterator is the only way to drop the entry while walking
				// the key set; calling remove on the map here would throw
				// ConcurrentModificationException on the next step.
				if (element.getContentStore() == store) {
					keys.remove();
					supplierToRemove = element;
				} else if (element.getContentStore() == m_activeConnectionContentStore)
					supplierToChangeTo = element;
			}

			m_frame.getURLBar().removeContentSupplier(supplierToRemove, supplierToChangeTo);
			m_frame.getURLBar().updateBuffer();

		} else {
			// find the one we need to remove
			Iterator keys = m_supplierContentStoreMap.keySet().iterator();
			IContentSupplier supplierToRemove = null;
			IContentSupplier supplierToSwitchTo = null;
			while (keys.hasNext()) {
				IContentSupplier element = (IContentSupplier) keys.next();
				if (element.getContentStore() == store) {
					keys.remove();
					supplierToRemove = element;
				} else if (element.getContentStore() == m_activeConnectionContentStore)
					supplierToSwitchTo = element;
			}

			m_frame.getURLBar().removeContentSupplier(supplierToRemove, supplierToSwitchTo);
			m_frame.getURLBar().updateBuffer();
		}

		// now we have to remove this connection from the menu...system and view
		ISISMenuBar menuBar = (ISISMenuBar) m_frame.getJMenuBar();
		JMenu menu = getConnectionMenu();
		String serverName = db.getServerName();
		int menuItemIndex = 0;

		Component[] comps = menu.getMenuComponents();
		for (menuItemIndex = 0; menuItemIndex < comps.length; menuItemIndex++) {
			// Every component of the connection menu is cast to JMenuItem, so a separator or other
			// non-item added to this menu would throw ClassCastException here.
			JMenuItem item = (JMenuItem) comps[menuItemIndex];
			if (item.getText().equals(serverName)) {
				menu.remove(item);
				break;
			}
		}

		// Only the home supplier is left, so no connection remains and the view menu is taken off
		// the menu bar; it is put back by addNewConnection.
		if (m_supplierContentStoreMap.size() == 1)
			menuBar.remove(getViewMenu());
		return store;
	}

	public void setActiveConnectionContentStore(IContentStore store) {
		// The outgoing store is deactivated and its perspective menu removed before the new one is
		// added, so the view menu holds only one perspective menu at a time. If store is the
		// active one, it is deactivated and then activated again.
		m_activeConnectionContentStore.deactivate();

		getViewMenu().remove(m_activeConnectionContentStore.getPerspectiveMenu());

		m_activeConnectionContentStore = store;
		store.activate();

		getViewMenu().add(store.getPerspectiveMenu());
	}

	/**
	 * add a new connection to the content manager
	 */
	private IContentStore addNewConnection(IContainer db, IData[] startupNodes) {
		ISISMenuBar menuBar = (ISISMenuBar) m_frame.getJMenuBar();

		IContentSupplier supplier = null;

		// the ConnectionContent Supplier creates the store of the same
		// type for each connection
		supplier = new ConnectionContentSupplier(m_frame);

		IContentStore store = supplier.getContentStore();
		m_connectionContentStoreMap.put(db, store);

		// add this new supplier mapping
		m_supplierContentStoreMap.put(supplier, store);
		store.addInitialPerspectives();

		m_frame.getURLBar().addContentSupplier(supplier);

		Enumeration enumeration = store.getConnectionPanes();
		while (enumeration.hasMoreElements()) {
			ConnectionPane pane = (ConnectionPane) enumeration.nextElement();
			if (pane.m_qapSupplier instanceof ConnectionContentStore.DefaultQAPSupplier)
				continue;
			pane.m_qapSupplier.addOtherViews(pane.getTheme());
		}

		ISISMenuBar.setDeepPersistent(store.getPerspectiveMenu(), true);

		// now we add the connection to the menu
		ConnectionChangeAction action = new ConnectionChangeAction(this, db.getServerName());
		JMenuItem menuItem = new JCheckBoxMenuItem(action);
		
		getConnectionMenu().add(menuItem);
		m_connectionMenuButtonGroup.add(menuItem);

		// lock this menu (don't reset on shutdown)
		ISISMenuBar.setDeepPersistent(getViewMenu(), true);

		// place the view menu right after the action menu
		int index = 0;
		// If no menu has the identity "ACTION_MENU", index ends at getMenuCount() and the view
		// menu is inserted at count + 1. A menu with no "IDENTITY" client property throws
		// NullPointerException on equals.
		for (index = 0; index < menuBar.getMenuCount(); index++) {
			if (menuBar.getMenu(index).getClientProperty("IDENTITY").equals("ACTION_MENU"))
				break;
		}
		// Adding the same JMenu again moves it rather than duplicating it, so repeated connections
		// keep a single view menu.
		menuBar.add(getViewMenu(), index + 1);

		// add action cache items here...
		ArrayList list = new ArrayList();
		supplier.updateActionList(db, list);
		// The action cache gets a container entry only when the supplier produced at least one
		// action.
		if (list.size() != 0) {
			m_frame.getActionMenuCache().addContainerBasedActionList(db, list);
		}

		return store;
	}

	// connects a content store to the mapping
	public void addContentStore(IContentSupplier supplier, IContentStore store) {
		m_supplierContentStoreMap.put(supplier, store);
	}

	public IContentStore getContentStore(IContentSupplier supplier) {
		return (IContentStore) m_supplierContentStoreMap.get(supplier);
	}

	/**
	 * Called via the EventInfrastructure when a connection has been made.
	 * Creates the control panel pane for the new connection.
	 */
	public void onConnect(OBGUIConnectionEvent e) 
	{

            IContainer container = e.getContainer();
            ControlPanelQAPSupplier controlPanelQAP = new ControlPanelQAPSupplier(container);
            ConnectionContentStore ccStore = getContentStoreForConnection(container);
            // The store is null when this frame has no store for the container, for example a
            // tear-off that never added that connection; the NullPointerException is swallowed so
            // the other steps below still run.
            try {
                    ccStore.createConnectionPane(controlPanelQAP);
            }
            catch (NullPointerException npe) {
                    /* ignore for the time being */
            }

            // Content switches to the new host only in the frame that is currently active, and
            // only when the general settings ask for it.
            if (FrameManager.getInstance().getActiveFrame() == m_frame) {
                    // when connected to a different host from the top - switch content to that host
                    if (GeneralSettings.getSwitchPerspectiveMapping()) {
                        Iterator iterator = m_supplierContentStoreMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            IContentSupplier element = (IContentSupplier) iterator.next();
                            if (m_supplierContentStoreMap.get(element) == ccStore) {
                                m_frame.getURLBar().activateContentSupplier(element);
                                break;
                            }
                        } //while
                    } //if
            } //if

            // Trace levels are checked only for containers of version 33 or later.
            if (container.getVersion() >= 33) {
                    checkTraceLevelForAgents(container, FrameManager.getInstance().getActiveFrame());
            }
    }
        
        private void checkTraceLevelForAgents(IContainer db, IFrame activeFrame){
            CILogPreferences logPref = CILogPreferences.getInstance();
            Logger logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
            
            Vector containers = null;
            try {
                // If listing the agent containers fails, the check ends without showing any
                // dialog.
                containers = ISISUtility.getAgentContainers(db, (String) db.getProperty("HostGuid", null), "ALL", false);
            } catch (XError xError) {
                logger.log(Level.SEVERE,"Check for log trace level failed",xError);
                return;
            }
            Vector nonDefaultTCLevelAgents = new Vector();
            
            for(int i = 0; i < containers.size(); i++) {
                IContainer agentDb = (IContainer) containers.elementAt(i);
                
                try {
                    Vector sysGroupObjects = agentDb.getObjects("VRTS_SystemGroup");
                    // Each agent is asked for its first VRTS_SystemGroup object. An empty vector
                    // throws an unchecked exception here, which the XError catch below does not
                    // handle.
                    IData sysGroupObj = (IData) sysGroupObjects.elementAt(0);
                    
                    //Make operation
                    ISISOperation operation = new ISISOperation(0, 0x1);
                    
                    //Set parameters of operation
                    operation.setAgentId(agentDb.getAgentId());
                    operation.setOperationValue("ObjectId", sysGroupObj.getId());
                    
                    try {
                        operation.setOperationValue("InterfaceId", new GUID("{561824f0-1dd2-11b2-9422-a9ea996f194e}"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    PropertySet propSet = new PropertySet();
                    operation.setOperationValue("InputPropertySet", propSet);
                    
                    //Dispatch index operation
                    OperationResponse operationResp = sysGroupObj.callDispatch(operation);
                    PropertySet resultPropSet = operationResp.getPropertySet();
                    Uint32 val = (Uint32)resultPropSet.getProperty("tracelevel").getValue();
                    
                    // 6 is the default trace level
                    if (val.intValue() != 6)
                        nonDefaultTCLevelAgents.add(agentDb);
                } catch (XError xError) {
                    // These two error codes stop the scan of the remaining agents, while any other
                    // XError is logged and the loop moves on to the next agent. Agents already
                    // collected are still reported.
                    if("0xc0000009".equals(xError.getHexErrorCodeString()) || "0xc100002a".equals(xError.getHexErrorCodeString()))
                        break;
                    logger.log(Level.SEVERE,"Log trace level check failed for agent: " + agentDb.getServerName(),xError);
                }
            }
            // The dialog lists only agents whose trace level is not the default of 6.
            if(nonDefaultTCLevelAgents.size() != 0){
                new TraceLevelSettingsDialog(nonDefaultTCLevelAgents, (JFrame)activeFrame);
            }    
        }

	public IContentStore _onConnect(IContainer db, IData[] startupNodes) {
		IContentStore store = addNewConnection(db, startupNodes);
		m_connectionStartupNodesMap.put(db, startupNodes);
		return store;
	}

	public void onDisconnect(OBGUIConnectionEvent e) {
		removeContentStoreForConnection(e.getContainer());
	}


	public IContentStore getActiveConnectionContentStore() {
		return m_activeConnectionContentStore;
	}

	public JMenu getViewMenu() {

		if (m_viewMenu == null) {
			m_viewMenu = new VMenu(I18NUtility.getLocalString("MENU.VIEW.NAME"));
			m_viewMenu.setMnemonic(I18NUtility.getMnemonic("MENU.VIEW.MNEMONIC"));
			ISISMenuBar.setPersistent(m_viewMenu, true);
			ExtensionUtility.setIdentity(m_viewMenu, "VIEW_MENU");

			// add the directors here...
			m_viewMenu.add(getConnectionMenu());

			// This store's perspective menu is added here and again by the constructor; adding the
			// same component again moves it, so it appears only once.
			m_viewMenu.add(m_defaultStore.getPerspectiveMenu());

            m_switchToHomeItem = new JCheckBoxMenuItem(new SwitchToHomeAction(this));
            m_switchToHomeItem.setMnemonic(I18NUtility.getMnemonic("URL.LABEL.HOME.MNEMONIC"));
            m_viewMenu.add(m_switchToHomeItem);
            // Home shares the button group with the connection items, so only one of them can show
            // as selected.
            m_connectionMenuButtonGroup.add(m_switchToHomeItem);
            m_switchToHomeItem.setSelected(true);
            
            // keep the home item as the last entry of the view menu
            m_viewMenu.getPopupMenu().addContainerListener(new ContainerAdapter() {
                public void componentAdded(ContainerEvent ce) {
                    // Re-adding the home item triggers this listener again; returning early for it
                    // prevents endless recursion while still keeping it last.
                    if(ce.getChild() == m_switchToHomeItem)
                        return;
                    m_viewMenu.remove(m_switchToHomeItem);
                    m_viewMenu.add(m_switchToHomeItem);
                }
            });
             
		}

		return m_viewMenu;
	}

	public VMenu getConnectionMenu() {
		if (m_connectionMenu == null) {
			m_connectionMenu = new VMenu(I18NUtility.getLocalString("MENU.CONNECTION.NAME"));
			m_connectionMenu.setMnemonic(I18NUtility.getMnemonic("MENU.CONNECTION.MNEMONIC"));
			ExtensionUtility.setIdentity(m_connectionMenu, "VIEW_CONNECTION_MENU");

			ISISMenuBar.setPersistent(m_connectionMenu, true);
		}

		return m_connectionMenu;
	}

	private static class ConnectionChangeAction extends AbstractAction {
		String m_serverName;
		private final FrameContentManager contentManager;

		ConnectionChangeAction(FrameContentManager contentManager, String serverName) {
			super(serverName, ImageLoader.getImageIcon(FrameContentManager.class, "VIP_host_16.gif"));
			this.contentManager = contentManager;
			m_serverName = serverName;
		}

		public void actionPerformed(ActionEvent e) {
			contentManager.activateConnection(m_serverName);
		}
	}

	/**
	 * @param evt
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		Object supplierObject = evt.getNewValue();
		if (supplierObject instanceof IContentSupplier) {
			IContentSupplier supplier = (IContentSupplier) supplierObject;
			IContentStore store = supplier.getContentStore();

			setActiveConnectionContentStore(store);

			if (supplier instanceof HomeContentSupplier) {
                m_switchToHomeItem.setSelected(true);
			} else { // content supplier is not home content supplier
				// find the container for the content store this supplier belongs
				// to
				// first get the database
				IContainer db = getContainerForStore(store);

				// get the server name
				String serverName = db.getServerName();

				// Matching is case-insensitive, the same as activateConnection. If the store has
				// no container, db is null and getServerName throws.
				Component[] comps = m_connectionMenu.getPopupMenu().getComponents();
				for (int i = 0; i < comps.length; i++) {
					if (comps[i] instanceof JCheckBoxMenuItem
							&& ((JCheckBoxMenuItem) comps[i]).getText().equalsIgnoreCase(serverName))
						((JCheckBoxMenuItem) comps[i]).setSelected(true);
				}

			}
		}
	}

	public IContainer getContainerForStore(IContentStore store) {
		Iterator iter = m_connectionContentStoreMap.keySet().iterator();
		while (iter.hasNext()) {
			IContainer db = (IContainer)iter.next();
			// A container whose stored value is null would throw NullPointerException here,
			// because equals is called on the stored value.
			if(m_connectionContentStoreMap.get(db).equals(store))
				return db;
		}
		return null;
	}

	private void connectionChangedFromURLBar(String serverName) {
		IContainer db = null;
		// find the db with the server name
		DatabaseManager dm = DatabaseManager.getInstance();
		Enumeration enumeration = dm.getDatabases();
		while (enumeration.hasMoreElements()) {
			db = (IContainer) enumeration.nextElement();
			// If no server name matches, db ends up as the last database enumerated rather than
			// null. The store lookup below then filters out databases that have no store in this
			// frame.
			if (db.getServerName().compareToIgnoreCase(serverName) == 0)
				break;
		}

		if (db == null)
			return;

		// get the store associated with the db
		ConnectionContentStore store = null;
		store = (ConnectionContentStore) m_connectionContentStoreMap.get(db);
		if (store == null)
			return;

		// set this connection to be the active connection
		setActiveConnectionContentStore(store);
	}

	public void activateConnection(String serverName) {
		Iterator iterator = m_supplierContentStoreMap.keySet().iterator();
		while (iterator.hasNext()) {
			IContentSupplier element = (IContentSupplier) iterator.next();
			// Every supplier whose entry name matches is activated, not just the first one.
			if (element.getEntryName().equalsIgnoreCase(serverName))
				m_frame.getURLBar().activateContentSupplier(element);
		} //while
	}

	/**
	 * @param theme
	 * @return
	 */
	public ConnectionContentStore _getContentStoreForTheme(ITheme theme) {
		Iterator storeIter = m_connectionContentStoreMap.values().iterator();
		// An empty map returns null, the same result as finding no match.
		if (!storeIter.hasNext())
			return null;

		while (storeIter.hasNext()) {
			ConnectionContentStore store = (ConnectionContentStore) storeIter.next();
			Enumeration enumeration = store.getConnectionPanes();
			while (enumeration.hasMoreElements()) {
				ConnectionPane pane = (ConnectionPane) enumeration.nextElement();
				if (pane.getTheme() == theme)
					return store;
			}
		}

		return null;
	}


	/**
	 * shutdown this Frame Content Manager
	 */
	public void shutdown() {
		// shut down all our content stores
		Iterator iter = m_connectionContentStoreMap.values().iterator();
		while (iter.hasNext()) {
			IContentStore store = (IContentStore) iter.next();
			Enumeration paneEnum = store.getConnectionPanes();
			while (paneEnum.hasMoreElements()) {
				ConnectionPane pane = (ConnectionPane) paneEnum.nextElement();
				INavigationView navView = pane.getTopLevelNavigationView();
				navView.shutdown();
				FrameManager.getInstance().removeViewRestrictor(pane.getTheme());
			}
		}
		// The fields are cleared after the panes are shut down; this manager cannot be used
		// afterwards, because most methods dereference these fields.
		m_activeConnectionContentStore = null;
		m_connectionContentStoreMap.clear();
		m_connectionMenu = null;
		m_connectionMenuButtonGroup = null;
		m_connectionStartupNodesMap.clear();
		m_defaultStore = null;
		m_homeContentSupplier = null;
		m_supplierContentStoreMap.clear();
        m_switchToHomeItem = null;
		m_viewMenu = null;
	}

	private static class SwitchToHomeAction extends AbstractAction {

	    private final FrameContentManager contentManager;
	    
		SwitchToHomeAction(FrameContentManager contentManager) {
			super(I18NUtility.getLocalString("URL.LABEL.HOME"));
			this.contentManager = contentManager;
			putValue(SMALL_ICON, ImageLoader.getImageIcon(getClass(),"VIP_home_16.gif"));
		}

		public void actionPerformed(ActionEvent e) {
			contentManager.m_frame.getURLBar().activateContentSupplier(contentManager.m_homeContentSupplier);
		}
	}

	/************ Utility Methods *******************/
	public static String getTitleFromDelimitedString(String delimTitle) {
		// now we have the supplier entry name
		int index = delimTitle.indexOf("##DELIMITER##");
		// For "Hosts##DELIMITER##H" this returns "Hosts".
		if (index == -1) // no delimiter
			return delimTitle;
		String title = delimTitle.substring(0, index);
		return title;
	}

	public static char getMnemonicFromDelimitedString(String delimTitle) {
		// now we have the supplier entry name
		int index = delimTitle.indexOf("##DELIMITER##");
		// With no delimiter, the mnemonic is the first character of the string; an empty string
		// throws StringIndexOutOfBoundsException.
		if (index == -1) // no delimiter
			return delimTitle.charAt(0);
		// For "Hosts##DELIMITER##H" this skips the 13-character delimiter and returns 'H'. A
		// delimiter at the very end leaves an empty string and throws.
		index += "##DELIMITER##".length();
		String mnemonicString = delimTitle.substring(index);
		return mnemonicString.charAt(0);
	}
}
