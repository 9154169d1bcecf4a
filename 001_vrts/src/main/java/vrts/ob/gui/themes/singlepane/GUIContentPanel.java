/*
 * Implements a single-pane theme: every view request is resolved to location 1 and forwarded to
 * one AdditionalViewPanel that fills the center. The public add methods choose a persistence level
 * and store it in m_currentViewPersistenceType, and the private addView then reads it to tag the
 * view. Selection changes arrive through selectionContextChanged or update. These wrap the panel's
 * deaf, resetUIComponents and listen calls around a client extension that refills the view store,
 * which is this panel itself. deactivate and activate pair up to fire codes 6 and then 7 to the
 * views shown at deactivation.
 */
package vrts.ob.gui.themes.singlepane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.VIPViewEvent;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.IUpdatable;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.utils.Debug;

public class GUIContentPanel extends JPanel implements ITheme,
		ContextChangeListener, IUpdatable {
	private AdditionalViewPanel m_ap;

	/**
	 * Persistence levels passed to AdditionalViewPanel.addInitialView; only APP_PERSISTENT is told
	 * apart there, and 0 and 1 both become the ExtPersistent tag.
	 */
	static final int NON_PERSISTENT = 0;

	static final int EXT_PERSISTENT = 1;

	static final int APP_PERSISTENT = 2;

	/**
	 * Written by each public add method just before the private addView reads it; -1 until the
	 * first add.
	 */
	private int m_currentViewPersistenceType = -1;

	/**
	 * Computed once from the background at construction, so a later background change does not
	 * alter the painted top edge.
	 */
	private Color m_shadow = null;

	private String m_parentFrameId = null;

	/**
	 * Always an empty array here, since initializeThemeMenus does nothing.
	 */
	JMenu[] menus;

	private IFrame m_parentFrame;

	/**
	 * Views saved by deactivate for the next activate; null otherwise.
	 */
	private Vector m_allActiveViews;

	public GUIContentPanel() {
		super();
		m_ap = new AdditionalViewPanel();
		setLayout(new BorderLayout());
		add(m_ap, BorderLayout.CENTER);
		m_shadow = PreferenceManager.getDarkerShade(getBackground(), 2.0f);
		menus = new JMenu[0];
	}

	public void addAdditionalView(IView view) {
		if (Environment.debug) {
			Debug.write("Adding the additional view");
		}
		if (view == null) {
			if (Environment.debug) {
				Debug.write("Trying to add a null view.. rejecting");
			}
			return;
		}
		m_ap.addView(view);
	}

	public void addInitialAdditionalView(IView view, int persistenceType) {
		if (Environment.debug) {
			Debug.write("Adding the additional view");
		}
		if (view == null) {
			if (Environment.debug) {
				Debug.write("Trying to add a null view.. rejecting");
			}
			return;
		}
		m_ap.addInitialView(view, persistenceType);
	}

	public void resetUIComponents() {
		m_ap.resetUIComponents();
	}

	public void deaf() {
		m_ap.deaf();
	}

	public void listen() {
		m_ap.listen();
	}

	public IViewStore getViewStore() {
		return this;
	}

	public JComponent getViewComponent() {
		return this;
	}

	public void add(IView view) {
		if (view == null)
			return;
		IViewRestrictor restrictor = FrameManager.getInstance()
				.getViewRestrictor(this);
		if (restrictor != null && !restrictor.isAllowedView(view))
			return;
		IView clonedView = view;
		// A persistent view ends up tagged ExtPersistent (level 1) through addInitialView; a
		// non-persistent one goes through AdditionalViewPanel.addView and is tagged NonPersistent.
		if (clonedView.isPersistent()) {
			m_currentViewPersistenceType = 1;
		} else {
			m_currentViewPersistenceType = 0;
		}
		addView(clonedView, clonedView.isPersistent());
	}

	public void addView(IView view) {
		m_currentViewPersistenceType = 0;
		addView(view, false);
	}

	public void addPersistentView(IView view) {
		// Level 2 is the only path that makes a view AppPersistent, which remove then remembers
		// and resetUIComponents restores.
		m_currentViewPersistenceType = 2;
		addView(view, true);
	}

	private void addView(IView view, boolean persistent) {
		if (view == null) {
			if (Environment.debug) {
				Debug.write("Not adding null view");
			}
			return;
		}
		if (FrameManager.getInstance().getViewRestrictor(this) != null) {
			if (!FrameManager.getInstance().getViewRestrictor(this)
					.isAllowedView(view)) {
				return;
			}
		}
		// resolve always returns 1, so this branch is always taken; the restrictor above is the
		// only filter.
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1) {
			if (persistent) {
				m_ap.addInitialView(view, m_currentViewPersistenceType);
			} else {
				m_ap.addView(view);
			}
		}
	}

	public void remove(IView view) {

		if (view == null) {
			return;
		}
		// No restrictor check here; the panel ignores any view that is not the one currently
		// shown.
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1) {
			m_ap.remove(view);

		}
	}

	public Enumeration getViews() {
		return m_ap.getViews();
	}

	public void setEnabled(IView view, boolean enabled) {

		if (view == null) {
			return;
		}
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1) {
			m_ap.setEnabled(view, enabled);
		}
	}

	public void setDefault(IView view) {
		if (view == null) {
			return;
		}
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1) {
			m_ap.setDefault(view);
		}
	}

	public void updateUI() {
		super.updateUI();
	}

	public void initializeThemeMenus() {
	}

	public JMenu[] getThemeMenus() {
		return menus;
	}

	/**
	 * Method getName.
	 * 
	 * @return String
	 */
	public String getName() {
		return "SinglePaneTheme";
	}

	/**
	 * Method getId.
	 * 
	 * @return int
	 */
	public int getId() {
		return 1;
	}

	/**
	 * Overrides ITheme method. Every view goes to the additional panel.
	 */
	public int resolve(int locPref) {
		return 1;
	}

	public void loadViews(Enumeration enumeration) {
	}

	/**
	 * Method getActiveView.
	 * 
	 * @param locPref
	 * @return IView
	 * @see IViewStore#getActiveView(int)
	 */
	public IView getActiveView(int locPref) {
		// locPref is not consulted; the panel's single current view, possibly null, is returned.
		IView view = m_ap.getActiveView();
		return view;

	}

	/**
	 * Method getViews.
	 * 
	 * @param locPref
	 * @return Enumeration
	 * @see IViewStore#getViews(int)
	 */
	public Enumeration getViews(int locPref) {
		Vector views = new Vector();
		Enumeration enumeration = m_ap.getViews();
		while (enumeration.hasMoreElements()) {
			IView currentView = (IView) enumeration.nextElement();
			// Filters by the raw location preference, not the resolved one: a shown view whose
			// preference is 3 is returned for getViews(3) but not for getViews(1).
			if (currentView.getLocationPreference() == locPref) {
				views.addElement(currentView);
			}
		}
		return views.elements();
	}

	public Enumeration getActiveViews() {
		Vector allActiveViews = new Vector();
		// The result always has exactly one element, which is null when no view is shown.
		allActiveViews.addElement(m_ap.getActiveView());
		return allActiveViews.elements();
	}

	/**
	 * Method currentContextChanged.
	 * 
	 * @param evt
	 * @see ContextChangeListener#currentContextChanged(ContextChangeEvent)
	 */
	public void currentContextChanged(ContextChangeEvent evt) {
	}

	/**
	 * Method initialContextChanged.
	 * 
	 * @param evt
	 * @see ContextChangeListener#initialContextChanged(ContextChangeEvent)
	 */
	public void initialContextChanged(ContextChangeEvent evt) {
	}

	/**
	 * Method selectionContextChanged.
	 * 
	 * @param evt
	 * @see ContextChangeListener#selectionContextChanged(ContextChangeEvent)
	 */
	public void selectionContextChanged(ContextChangeEvent evt) {
		// Events not pertinent to this component stop here.
		if (!FrameManager.getInstance().isPertinentEvent(evt,
				this.getViewComponent()))
			return;
		Object context = evt.getContext();
		IFrame frame = getParentFrame();
		FrameContentManager frameContentMgr = frame.getFrameContentManager();
		// Except in a frame whose startup content store is the tear-off one (compared ignoring
		// case), the active connection pane's configuration must set ThemeListenForSelection, or
		// the selection is ignored.
		if (!frame.getConfig().getProperty("StartupContentStore")
				.equalsIgnoreCase("TearOffContentStore")) {
			IContentStore contentStore = frameContentMgr
					.getActiveConnectionContentStore();
			FrameConfiguration config = contentStore
					.getCurrentlyActiveConnectionPane()._getQAPSupplier()
					.getProperties();
			if (!config.getFlag("ThemeListenForSelection"))
				return;
		}
		// deaf must come before any reset so that listen can compare the view shown before with
		// the one shown after; every path below ends with listen.
		deaf();
		if (context == null) {
			resetUIComponents();
			listen();
			return;
		}
		// A single-item Vector is unwrapped to its first element, and an empty one is handled like
		// a null context. A Vector with any other cardinality is not unwrapped and takes the final
		// else branch.
		if (evt.getCardinality() == 1
				&& context instanceof Vector) {
			Vector contextList = (Vector) context;
			if (contextList.size() == 0) {
				resetUIComponents();
				listen();
				return;
			} else {
				context = (IData) contextList.elementAt(0);
			}
		}
		if (context instanceof IData) {
			// Non-persistent views are cleared before the extension adds its own, while
			// persistent-tagged views survive the reset.
			resetUIComponents();
			IData selectedObject = (IData) context;
			String parentFrameId = frame.getID().toString();
			IClientExtension ice = Integrator.getInstance().getClientExtension(
					selectedObject, parentFrameId);
			// Without a client extension only the reset above is reported by listen().
			if (ice != null) {
				// The extension adds views through getViewStore, which is this panel, so they pass
				// through add, addView or addPersistentView.
				ice.updateViews(selectedObject, getViewStore());
			}
			listen();
		} else {
			resetUIComponents();
			listen();
		}
	}

	public void update(IData obj, Object source) {
		// Reuses the selection path, so a direct update faces the same pertinence and
		// configuration checks.
		selectionContextChanged(new ContextChangeEvent(source, 17, obj, 0));
	}

	public void paint(Graphics g) {
		super.paint(g);
		// Draws a two-line top edge over the painted children: for a width of 200, a shadow
		// rectangle from (0,0) to (200,1), then a white line from (1,1) to (199,1).
		g.setColor(m_shadow);
		g.drawRect(0, 0, getWidth(), 1);
		g.setColor(Color.WHITE);
		g.drawLine(1, 1, getWidth() - 1, 1);

	}

	/**
	 * Fires a shown event to the views saved by the last deactivate call.
	 */
	public void activate() {
		// Without an earlier deactivate nothing is saved, and no event fires.
		if (m_allActiveViews != null) {
			Enumeration enumeration = m_allActiveViews.elements();
			while (enumeration.hasMoreElements()) {
				IView view = (IView) enumeration.nextElement();
				EventHelper.fireViewEvent(this, view, 7);
			}
		}
		m_allActiveViews = null;
	}

	/**
	 * Fires a hidden event to all the currently active views and remembers
	 * them for activate.
	 */
	public void deactivate() {
		// A second deactivate replaces the saved list, so activate reaches only the views of the
		// latest call.
		m_allActiveViews = new Vector();
		Enumeration enumeration = getActiveViews();
		while (enumeration.hasMoreElements()) {
			IView view = (IView) enumeration.nextElement();
			EventHelper.fireViewEvent(this, view, 6);
			m_allActiveViews.addElement(view);
		}
	}

	/**
	 * Change the parent for this theme.
	 */
	public void setParentFrame(IFrame frame) {
		m_parentFrame = frame;
	}

	/**
	 * Method getParentFrame.
	 * 
	 * @return IFrame
	 */
	public IFrame getParentFrame() {
		return m_parentFrame;
	}

	/**
	 * Fires events for the current active view to the plugin view listeners.
	 */
	public void _fireViewShownEventForActiveView() {
		// resolve(1) is always 1 and getActiveView ignores it; codes 6 and then 7 go to the
		// current view as VIPViewEvent objects.
		EventHelper.fireViewEvent(new VIPViewEvent(this,
				getActiveView(resolve(1)), 6));
		EventHelper.fireViewEvent(new VIPViewEvent(this,
				getActiveView(resolve(1)), 7));
	}

}
