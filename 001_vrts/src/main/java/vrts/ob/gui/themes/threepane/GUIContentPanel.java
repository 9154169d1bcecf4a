package vrts.ob.gui.themes.threepane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.VIPViewEvent;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.LocationPreferences;
import vrts.ob.gui.themes.multitheme.ConnectionContentStore;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.utils.Debug;

/** Three-pane theme: a navigation pane, an additional view pane and a status pane.
 * Generic location preferences: 0 = navigation, 1 = additional, 2 = status.
 */
public class GUIContentPanel extends JPanel implements ITheme {
	private NavigationPanel m_np;
	private AdditionalViewPanel m_ap;
	private StatusViewPanel m_sp;

	/**
	 * Fraction of the content height given to the navigation and additional panes; resizeSplitters
	 * uses it for the vertical divider, e.g. 600 px usable height gives 399 px.
	 */
	private float heightProportion = 0.666666666f;

	/**
	 * Fraction of the usable width given to the navigation pane; with 800 px it is 200 px, leaving
	 * 600 px for the additional pane.
	 */
	private float widthProportion = 0.25f;

	private JSplitPane splitter, statusSplitter;

	private boolean firstInvoke = true, secondInvoke = true;

	static final int NON_PERSISTENT = 0;
	static final int EXT_PERSISTENT = 1; // internal, or any other extension.
	static final int APP_PERSISTENT = 2; // application or startup.
	/**
	 * Persistence type handed to addInitialView; set by add, addView or addPersistentView just
	 * before the private addView reads it, so those calls must keep that order.
	 */
	private int m_currentViewPersistenceType = -1;
	private IFrame m_parentFrame;

	private Vector m_allActiveViews;

	public GUIContentPanel() {
		splitter = new JSplitPane();
		splitter.setDividerLocation(widthProportion);
		splitter.setOneTouchExpandable(true);
		m_np = new NavigationPanel();
		m_ap = new AdditionalViewPanel();
		m_sp = new StatusViewPanel();

		// Records the status pane height, the total height and the divider position whenever the
		// status pane is resized, but only while applyResize is true.
		m_sp.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent ce) {
				if (applyResize) {
					Component c = (Component) ce.getSource();
					// Assumes the status pane sits directly in statusSplitter, whose parent is
					// this panel; moving it into another container breaks these casts and lookups.
					TotalHeight = c.getParent().getParent()
							.getSize().height;
					StatusPanelHeight = c.getSize().height;
					DividerLocation = ((JSplitPane) c.getParent())
							.getDividerLocation();
				}
			}
		});

		splitter.setLeftComponent(m_np);
		splitter.setRightComponent(m_ap);
		splitter.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new ResizeListener());
		setLayout(new BorderLayout());
		statusSplitter = new JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
		statusSplitter.setDividerLocation(heightProportion);
		statusSplitter.setOneTouchExpandable(true);
		statusSplitter.setTopComponent(splitter);

		statusSplitter.setBottomComponent(m_sp);
		add(statusSplitter, "Center");
		// Every resize of this panel recomputes both dividers from the stored proportions;
		// exceptions are swallowed so a layout failure does not escape the event.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				try {
					resizeSplitters();
				} // try
				catch (Exception exp) {
				}

			} // method componentResized
		}); // addComponentAdapter
	} // constructor

	/**
	 * Sizes recorded from the status panel when it is resized.
	 */
	int StatusPanelHeight, TotalHeight, DividerLocation;

	/**
	 * While false, the status pane listener records nothing and StatusPanelHeight stays 0.
	 */
	boolean applyResize = false;

	/**
	 * Resizes the status and additionalView panels.
	 */
	final void resizeSplitters() {
		// The horizontal splitter's divider size is subtracted from both width and height, so each
		// pane is sized from the space left after a divider.
		int splitterSize = splitter.getDividerSize();
		Dimension size = getSize();
		int width = size.width - splitterSize;
		int height = size.height - splitterSize;

		int npHeight = (int) (height * heightProportion);
		int npWidth = (int) (width * widthProportion);
		// The status pane height comes from the last recorded value, not from heightProportion, so
		// it is 0 until applyResize has let the listener record one.
		int spHeight = StatusPanelHeight;
		int spWidth = width;
		int apHeight = npHeight;
		int apWidth = width - npWidth;

		m_np.setPreferredSize(new Dimension(npWidth, npHeight));
		m_ap.setPreferredSize(new Dimension(apWidth, apHeight));
		m_sp.setPreferredSize(new Dimension(spWidth, spHeight));
		// The vertical divider is placed at the navigation pane height so the top row gets exactly
		// npHeight pixels.
		statusSplitter.setDividerLocation(npHeight);
		statusSplitter.revalidate();
		splitter.setDividerLocation(npWidth);
		splitter.revalidate();

	} // resize

	/**
	 * Recomputes widthProportion from the new divider location when the splitter reports a
	 * change; e.g. 200 of 800 usable pixels gives 0.25. The source check ignores events from
	 * statusSplitter.
	 */
	private class ResizeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent e) {
			if (e.getSource() == splitter) {

				// The panes are laid out only after this event, so the new divider location is
				// used, over the width resizeSplitters divides. Its own move is not recorded, so
				// rounding does not creep, and neither is the first placement from no location.
				int width = getWidth() - splitter.getDividerSize();
				int leftWidth = ((Integer) e.getNewValue()).intValue();

				if (((Integer) e.getOldValue()).intValue() >= 0 && leftWidth >= 0 && leftWidth < width
						&& leftWidth != (int) (width * widthProportion))
					widthProportion = (float) leftWidth / (float) width;

			}
		}
	} // ResizeListener

	/**
	 * Implements ITheme. Adds a view to the navigation pane.
	 * 
	 * @param view      The view to be added.
	 */
	public void addNavigationView(IView view) {
		if (Environment.debug)
			Debug.write("Adding the navigation view");
		if (view == null) {
			if (Environment.debug) {
				Debug.write("Trying to add a null view.. rejecting");
			}
			return;
		}
		m_np.addView(view);

	}

	/**
	 * Implements ITheme. Adds an initial view to the navigation pane.
	 * 
	 * @param view             The view to be added.
	 * @param persistenceType  The persistence type of the view.
	 */
	public void addInitialNavigationView(IView view, int persistenceType) {
		if (Environment.debug)
			Debug.write("Adding the navigation view");
		if (view == null) {
			if (Environment.debug) {
				Debug.write("Trying to add a null view.. rejecting");
			}
			return;
		}
		m_np.addInitialView(view, persistenceType);
	}

	public void addAdditionalView(IView view) {
		if (Environment.debug)
			Debug.write("Adding the additional view");

		if (view == null) {
			if (Environment.debug) {
				Debug.write("Trying to add a null view.. rejecting");
			}
			return;
		}

		m_ap.addView(view);
	}

	public void addInitialAdditionalView(IView view, int persistenceType) {
		if (Environment.debug)
			Debug.write("Adding the additional view");

		if (view == null) {
			if (Environment.debug) {
				Debug.write("Trying to add a null view.. rejecting");
			}
			return;
		}

		m_ap.addInitialView(view, persistenceType);
	}

	/**
	 * Implements ITheme. Adds a view to the status pane.
	 * 
	 * @param view          The view to be added.
	 */
	public void addStatusView(IView view) {
		if (Environment.debug)
			Debug.write("Adding the status view");

		if (view == null) {
			if (Environment.debug) {
				Debug.write("Trying to add a null view.. rejecting");
			}
			return;
		}
		m_sp.addView(view);

	} // addStatusView

	/**
	 * Implements ITheme. Adds an initial view to the status pane.
	 * 
	 * @param view             The view to be added.
	 * @param persistenceType  The persistence type of the view.
	 */
	public void addInitialStatusView(IView view, int persistenceType) {
		if (Environment.debug)
			Debug.write("Adding the status view");

		if (view == null) {
			if (Environment.debug) {
				Debug.write("Trying to add a null view.. rejecting");
			}
			return;
		}
		m_sp.addInitialView(view, persistenceType);

	} // addInitialStatusView

	public void resetUIComponents() {
		m_ap.resetUIComponents();
		m_sp.resetUIComponents();
		m_np.resetUIComponents();
	}

	public void deaf() {
		m_ap.deaf();
		m_sp.deaf();
		m_np.deaf();
	}

	public void listen() {
		m_ap.listen();
		m_sp.listen();
		m_np.listen();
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
		IViewRestrictor viewRestrictor = FrameManager.getInstance().getViewRestrictor(this);
		if (viewRestrictor != null && viewRestrictor.isAllowedView(view) == false) {
			return;
		}
		// Only persistent views bound for the navigation pane are marked EXT_PERSISTENT;
		// persistent views for other panes are added as NON_PERSISTENT initial views.
		if (view.isPersistent() && resolve(view.getLocationPreference()) == 0) {
			m_currentViewPersistenceType = EXT_PERSISTENT;
		} else {
			m_currentViewPersistenceType = NON_PERSISTENT;
		}
		addView(view, view.isPersistent());
	} // method add(IView)

	public void addView(IView view) {
		m_currentViewPersistenceType = NON_PERSISTENT;
		addView(view, false);
	} // method addView(IView)

	public void addPersistentView(IView view) {
		m_currentViewPersistenceType = APP_PERSISTENT;
		addView(view, true);
	} // method addPersistentView(IView)

	/**
	 * Dispatches by the resolved location preference: 0 navigation, 1 additional, 2 status. Any
	 * other value adds the view nowhere.
	 */
	private void addView(IView view, boolean persistent) {
		if (view == null) {
			if (Environment.debug)
				Debug.write("Not adding null view");
			return;
		}
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1) {
			if (persistent == true)
				m_ap.addInitialView(view, m_currentViewPersistenceType);
			else
				m_ap.addView(view);

		} // if
		else if (locPref == 2) {
			if (persistent == true)
				m_sp.addInitialView(view, m_currentViewPersistenceType);
			else
				m_sp.addView(view);
		} // if
		else if (locPref == 0) {
			if (persistent == true) {
				m_np.addInitialView(view, m_currentViewPersistenceType);
				// After a persistent navigation view is added, its startup nodes go to the frame's
				// content store; missing frame, manager or store only skips that step, the view
				// stays added.
				IFrame frame = getParentFrame();
				if (frame == null)
					return;
				FrameContentManager fManager = frame.getFrameContentManager();
				if (fManager == null)
					return;
				ConnectionContentStore connCStore = getParentFrame().getFrameContentManager()
						._getContentStoreForTheme(this);
				if (connCStore == null)
					return;

				// Only views implementing INavigationView can supply startup nodes.
				if (view instanceof INavigationView) { // eliminate possible views that dont implement INavigationView.
					if (Environment.debug)
						Debug.write("In GUIContentPanel.addView(view, persistent) --> Calling appendStartupNodes");
					connCStore._appendStartupNodes((INavigationView) view);
				}

			} else {
				m_np.addView(view);
			}
		} // else if
	} // method addView(IView, boolean)

	public void remove(IView view) {
		if (view == null)
			return;
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1) {
			m_ap.remove(view);
		} // if
		else if (locPref == 2) {
			m_sp.remove(view);
		} // else if
		else if (locPref == 0) {
			m_np.remove(view);
		} // else
	} // method remove(IView)

	/**
	 * Returns a new Vector, so changes to it do not touch the panes' view lists; order is
	 * navigation, additional, status.
	 */
	public java.util.Enumeration getViews() {
		Vector allViews = new Vector();
		allViews.addAll(m_np.m_views);
		allViews.addAll(m_ap.m_views);
		allViews.addAll(m_sp.m_views);
		return allViews.elements();
	} // method getViews()

	public void setEnabled(IView view, boolean flag) {
		if (view == null)
			return;
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1) {
			m_ap.setEnabled(view, flag);
		} // if
		else if (locPref == 2) {
			m_sp.setEnabled(view, flag);
		} // else if
		else if (locPref == 0) {
			m_np.setEnabled(view, flag);
		} // else
	} // method setEnabled(IView, boolean)

	public void setDefault(IView view) {
		if (view == null)
			return;
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1) {
			m_ap.setDefault(view);
		} // if
		else if (locPref == 2) {
			m_sp.setDefault(view);
		} // else if
		else if (locPref == 0) {
			m_np.setDefault(view);
		} // else

	} // method setDefault(IView)

	public void updateUI() {
		// updateUI can run from the JPanel constructor before splitter is assigned, so the null
		// check keeps resizeSplitters from running then.
		super.updateUI();
		if (splitter != null)
			resizeSplitters();
	} // method updateUI()

	public void initializeThemeMenus() {
	}

	public JMenu[] getThemeMenus() {
		return new JMenu[0];
	}

	public String getName() {
		return "ThreePaneTheme";
	}

	public int getId() {
		return 0;
	}

	public int resolve(int locPref) {
		return LocationPreferences.getGenericLP(locPref);
	}

	public void loadViews(Enumeration viewEnum) {
	}

	public IView getActiveView(int locPref) {
		IView view = null;
		switch (resolve(locPref)) {
			case 0:
				view = m_np.getActiveView();
				break;
			case 1:
				view = m_ap.getActiveView();
				break;
			case 2:
				view = m_sp.getActiveView();
				break;
			default:
				view = null;
				break;
		}
		return view;
	}

	/**
	 * Enumerates the pane's live view list; returns null for an unresolved location preference.
	 */
	public java.util.Enumeration getViews(int locPref) {
		Enumeration enumera = null;
		switch (resolve(locPref)) {
			case 0:
				enumera = m_np.m_views.elements();
				break;
			case 1:
				enumera = m_ap.m_views.elements();
				break;
			case 2:
				enumera = m_sp.m_views.elements();
				break;
			default:
				enumera = null;
				break;
		}
		return enumera;
	}

	/**
	 * Collects at most one active view per pane, in the order additional, navigation, status,
	 * skipping empty panes.
	 */
	public Enumeration getActiveViews() {
		Vector allActiveViews = new Vector();
		IView view = getActiveView(1);
		if (view != null)
			allActiveViews.add(view);
		view = getActiveView(0);
		if (view != null)
			allActiveViews.add(view);
		view = getActiveView(2);
		if (view != null)
			allActiveViews.add(view);
		return allActiveViews.elements();
	}

	/**
	 * Fires event 7 for each view saved by deactivate, then drops the saved list so a second
	 * activate fires nothing, and resumes listening.
	 */
	public void activate() {
		if (m_allActiveViews != null) {
			Enumeration e = m_allActiveViews.elements();
			while (e.hasMoreElements()) {
				IView view = (IView) e.nextElement();
				EventHelper.fireViewEvent(this, view, 7);
			}
		}
		m_allActiveViews = null;
		listen();
	} // method activate()

	/**
	 * Fires event 6 for each active view and keeps it so the next activate can fire the matching
	 * event 7.
	 */
	public void deactivate() {
		m_allActiveViews = new Vector();
		Enumeration enumera = getActiveViews();
		while (enumera.hasMoreElements()) {
			IView view = (IView) enumera.nextElement();
			EventHelper.fireViewEvent(this, view, 6);
			m_allActiveViews.addElement(view);
		}
	} // method deactivate()

	public void setParentFrame(IFrame frame) {
		m_parentFrame = frame;
	} // method setParentFrame(IFrame)

	public IFrame getParentFrame() {
		return m_parentFrame;
	} // method getParentFrame()

	/**
	 * Fires 6 then 7 for the additional pane's active view, replaying the deactivate then activate
	 * sequence for that one view.
	 */
	public void _fireViewShownEventForActiveView() {
		EventHelper.fireViewEvent(new VIPViewEvent(this, getActiveView(resolve(1)),
				6));
		EventHelper.fireViewEvent(new VIPViewEvent(this, getActiveView(resolve(1)),
				7));
	}

} // class GUIContentPanel
