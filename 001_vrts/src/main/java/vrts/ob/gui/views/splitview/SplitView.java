package vrts.ob.gui.views.splitview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import vrts.ob.ci.dom.IData;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.VIPViewAdapter;
import vrts.ob.gui.core.event.VIPViewEvent;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.views.splitview.event.SplitViewEventInfrastructure;
import vrts.ob.gui.views.splitview.event.SplitViewSelectionEventListener;
import vrts.ob.gui.views.subsidary.SubsidaryTableView;

/**
 * This view displays another view at the top and a tabbed pane at the 
 * bottom. When a different context is selected on the top view then the  
 * views in the tabbed pane are refeshed. This view behaves just like one
 * of the views that implement <code>IView</code> interface and hence can
 * be added to any <code>Display</code>.
 */
public abstract class SplitView extends JPanel implements IView, ContextChangeListener, IViewStore {
    /**
     * Delivers top-view selections to SplitViewSelectionEventListener subscribers.
     */
    private SplitViewEventInfrastructure ei = new SplitViewEventInfrastructure();

    private IView m_topView;

    private JSplitPane m_splitter;

    private SplitViewBottomPanel m_bottomTabbedPane;

    private double m_dividerLocation;

    private ViewEventListener m_viewEventListener;

    /**
     * When true, currentContextChanged ignores events; it is set on hide or remove and cleared on
     * add, show or any selection change.
     */
    private boolean m_isDeaf = false;

    /**
	 * Constructor for setting the top view.
	 * 
	 * @param topView
	 *            The view that will be added to the top of the <code>JSplitPane
	 *      </code>.
	 */
    public SplitView(IView topView) {
        this(topView, JSplitPane.VERTICAL_SPLIT);
    }

    public SplitView(IView topView, int splitType) {
        super(new BorderLayout());
        m_topView = topView;
        // The bottom panel must exist before the initial view is added and before the listeners
        // that use it are registered.
        m_bottomTabbedPane = new SplitViewBottomPanel();
        m_splitter = new JSplitPane(splitType);
        m_splitter.setTopComponent(m_topView.getViewComponent());
        m_splitter.setBottomComponent(m_bottomTabbedPane);
        // Stored as a proportion, with 0.5 giving half the space to the top view.
        m_dividerLocation = 0.5;
        add(m_splitter, BorderLayout.CENTER);
        // Registered with the global infrastructure, so this instance receives every context event
        // and must filter by source.
        EventInfrastructure.getEventInfrastructure().addContextChangeListener(this);
        //adding new view sub-class to implicitly call our currentContextChanged.
        //for each new selection, we will close all views and open our default view.
        //default view is necessary.
        m_bottomTabbedPane.addInitialView(new SubsidaryTableView() {
            public void currentContextChanged(ContextChangeEvent evt) {
                // consume the evenet if the source of it is not in a split view
                if (!isEventSourceInSplitView(evt)) return;
                // Both checks must hold, so the table must be its own view component; any other
                // source is handled as a selection change.
                if (evt.getSource() == super.getTable() && evt.getSource() == super.getViewComponent()) {
                    super.currentContextChanged(evt);
                } else {
                    super.selectionContextChanged(evt);
                }
            }

            // Initial context is ignored, so the table starts empty.
            public void initialContextChanged(ContextChangeEvent evt) {}

            public void selectionContextChanged(ContextChangeEvent ev) {
                if (!vrts.ob.gui.core.frame.FrameManager.getInstance().isPertinentEvent(ev, getTable())) return;
                // Another source being selected clears stale rows from this table.
                if (ev.getSource() != getTable()) super.clearTable();
            }

            // Double-click and row selection are suppressed so this table raises no events of its
            // own.
            protected void fireObjectDoubleClickedEvent(int eventRow) {}

            protected void fireRowSelection(int rowIndex) {}
        }, SplitViewBottomPanel.APP_PERSISTENT);
        m_viewEventListener = new ViewEventListener();
        EventInfrastructure.getEventInfrastructure().addViewEventListener(m_viewEventListener);
        //Ensure that setting the divider happens after the split is fully visible
        AncestorListener listener = new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                // A proportional divider location has no effect before the split pane has a size,
                // so it is applied again each time the pane gets an ancestor.
                m_splitter.setDividerLocation(m_dividerLocation);
            }

            public void ancestorRemoved(AncestorEvent event) {
            }

            public void ancestorMoved(AncestorEvent event) {
            }
        };
        m_splitter.addAncestorListener(listener);
    }

    /**
	 * Returns a name that uniquely identifies this view in an instance of the
	 * Veritas Information Portal installation.
	 * 
	 * @return The management context name.
	 */
    public String getID() {
        // A fixed ID, so every SplitView subclass reports the same ID.
        return "{593cd216-0460-4e7b-ae93-d9e9a057804f}";
    }

    /**
	 * Returns the title of the tool tip.
	 * 
	 * @return The name of the view to be displayed on the decoration tab.
	 */
    public abstract String getTitle();

    public JComponent getViewComponent() {
        return (JComponent) this;
    }

    /**
	 * Returns whether or not this view can be persisted from session to
	 * session.
	 * 
	 * @return Whether or not this view can be persisted from session to session
	 */
    public boolean isPersistent() {
        return false;
    }

    /**
	 * Returns the small icon used for the view.
	 * 
	 * @return The small icon.
	 */
    public abstract Image getIcon();

    public int getLocationPreference() {
        return 1;
    }

    /**
	 * This method returns the view that can be added to this Split View via the
	 * constructor
	 * 
	 * @return The top view
	 * @see SplitView#SplitView(IView)
	 */
    public IView getTopView() {
        return m_topView;
    }

    public Object getProperty(Object key) {
        // Keys are compared by toString, so key must not be null.
        if (key.toString().equals("HAS_OBJECT_CONTEXT")) return Boolean.TRUE;
        if (key.toString().equals("IS_PERSISTENT")) return Boolean.valueOf(isPersistent());
        return null;
    }

    public abstract Object clone() throws CloneNotSupportedException;

    /**
	 * Sets the relative location of the divider for the split pane. This is a
	 * precentage of the amount of space to leave for the top component.
	 * 
	 * @param dividerLocation
	 *            The location of the divider
	 */
    public void setDividerLocation(double dividerLocation) {
        m_dividerLocation = dividerLocation;
        // Applied at once and remembered, so it is applied again when the pane is next added to a
        // container.
        m_splitter.setDividerLocation(m_dividerLocation);
    }

    /**
	 * Returns the location of the divider as a precentage
	 * 
	 * @return The location of the divider
	 */
    public double getDividerLocation() {
        return m_dividerLocation;
    }

    /**
	 * Adds a listener to monitor selection changed events on the top view.
	 * 
	 * @param listener
	 *            The listener to be added
	 */
    public void addSelectionListener(SplitViewSelectionEventListener listener) {
        ei.addSelectionListener(listener);
    }

    /**
	 * Removes a selection contect listener.
	 * 
	 * @param listener
	 *            The listener to be removed
	 */
    public void removeSelectionListener(SplitViewSelectionEventListener listener) {
        ei.removeSelectionListener(listener);
    }

    //////////////////////////////////////////////////////
    // Context Listener
    /////////////////////////////////////////////////////
    public void initialContextChanged(ContextChangeEvent evt) {}

    /**
	 * Implements the <code>ContextChangeListener</code> interface. A
	 * selectionContextChanged event is fired when some item is selected in one
	 * of this views tabs. If the event is pertinent to this view, the bottom
	 * panel is reset.
	 * 
	 * @param evt
	 *            The selection event.
	 */
    public void selectionContextChanged(ContextChangeEvent evt) {
        if (Environment.debug) Debug.write("In SplitView.selectionContextChanged(evt) --> View is NOT Deaf " + getTitle());
        // Any selection event, pertinent or not, makes the view listen again.
        m_isDeaf = false;
        if (!vrts.ob.gui.core.frame.FrameManager.getInstance().isPertinentEvent(evt, getViewComponent())) return;
        m_bottomTabbedPane.reset();
    }

    /**
	 * Implements the ContextChangeListener interface. A
	 * currentContextChangedEvent events are fired when some different item is
	 * selected in the top view of this splitview.
	 * 
	 * @param evt
	 *            The event.
	 */
    public void currentContextChanged(ContextChangeEvent evt) {
        // if the view is deaf, don't bother to process current context change
        if (m_isDeaf) return;
        // Forwards the selection when the source is the top view, or when it is anything other
        // than the top view's component, so listeners also see events from elsewhere.
        if (evt.getSource() == m_topView || evt.getSource() != m_topView.getViewComponent()) {
            ei.fireSelection(evt.getSource(), evt.getContext());
        }
        // Don't need to trap this event for panel switches caused from reseting. The context will be smae, but the table not listening.
        if (!vrts.ob.gui.core.frame.FrameManager.getInstance().isPertinentEvent(evt, getViewComponent())) return;
        Object context = evt.getContext();
        // The bottom panel is made deaf while its tabs are rebuilt so the reset does not trigger
        // context events; every path below calls listen again, except an early return when no
        // frame ID is found.
        m_bottomTabbedPane.deaf();
        if (context == null) {
            m_bottomTabbedPane.reset();
            m_bottomTabbedPane.listen();
            return;
        } else {
            // A one-item Vector is unwrapped to its first element; an empty one clears the panel.
            if (evt.getCardinality() == 1 && context instanceof Vector) {
                Vector contextList = (Vector) context;
                if (contextList.size() == 0) {
                    m_bottomTabbedPane.reset();
                    m_bottomTabbedPane.listen();
                    return;
                } else {
                    // Throws ClassCastException if that element is not IData.
                    context = (IData) contextList.elementAt(0);
                }
            }
            if (context instanceof IData) {
                m_bottomTabbedPane.reset();
                IData selectedObject = (IData) context;
                IFrame frame = FrameManager.getInstance().getFrameForComponent(this);
                String parentFrameId = null;
                // Without a containing frame, the ID of the extension class loader that loaded
                // this class is used instead.
                if (frame != null) parentFrameId = frame.getID().toString(); else if (this.getClass().getClassLoader() instanceof LocalExtensionClassLoader) {
                    parentFrameId = ((LocalExtensionClassLoader) this.getClass().getClassLoader()).getID();
                }
                // Leaves the panel reset but still deaf.
                if (parentFrameId == null) return;
                IClientExtension ice = Integrator.getInstance().getClientExtension(selectedObject, parentFrameId);
                // The client extension found for the object and frame fills the bottom tabs; if
                // none is found the panel stays empty.
                if (ice != null) ice.updateViews(selectedObject, this);
                m_bottomTabbedPane.listen();
                return;
            } else {
                m_bottomTabbedPane.reset();
                m_bottomTabbedPane.listen();
                return;
            }
        }
    }

    public void add(IView view) {
        // Adding itself or null is ignored, which keeps the split view out of its own tabs.
        if (view == this || view == null) return;
        m_bottomTabbedPane.add(view);
    }

    public void remove(IView view) {
        if (view == this || view == null) return;
        m_bottomTabbedPane.remove(view);
    }

    public Enumeration getViews() {
        return m_bottomTabbedPane.getViews();
    }

    public void setEnabled(IView view, boolean enabled) {
        m_bottomTabbedPane.setEnabled(view, enabled);
    }

    public void setDefault(IView view) {
        m_bottomTabbedPane.setDefault(view);
    }

    /**
	 * This method tries to check if the given event is for a view contained in
	 * this splitviw
	 * 
	 * @param evt
	 *            The event to check
	 * @return Whether the source of the event lies within this split view
	 */
    final boolean isEventSourceInSplitView(ContextChangeEvent evt) {
        // Only IViews and Components can be located; for any other source, false is returned.
        Object source = evt.getSource();
        Component comp = null;
        // is it an IView
        if (source instanceof IView) {
            comp = ((IView) source).getViewComponent();
        } else if (source instanceof Component) {
            comp = (Component) source;
        }
        if (comp == null) return false;
        // walk up the parents until this split view is reached
        for (; comp != null && comp != this; comp = comp.getParent());
        if (comp == null) return false;
        return true;
    }

    /** This inner class listens to view events and takes some action based on 
		those events. For example, if the splitview hides then so do the 
		child views*/
    private class ViewEventListener extends VIPViewAdapter {
        public void viewDisabled(VIPViewEvent ve) {
            //forward the event to the top view
            if (ve.getView() == SplitView.this) EventHelper.fireViewEvent(SplitView.this, SplitView.this.m_topView, 15);
        }

        public void viewEnabled(VIPViewEvent ve) {
            //forward the event to the top view
            if (ve.getView() == SplitView.this) EventHelper.fireViewEvent(SplitView.this, SplitView.this.m_topView, 14);
        }

        public void viewFocusGained(VIPViewEvent ve) {
            //forward the event to the top view
            if (ve.getView() == SplitView.this) EventHelper.fireViewEvent(SplitView.this, SplitView.this.m_topView, 11);
        }

        public void viewFocusLost(VIPViewEvent ve) {
            //forward the event to the top view
            if (ve.getView() == SplitView.this) EventHelper.fireViewEvent(SplitView.this, SplitView.this.m_topView, 12);
        }

        public void viewMoved(VIPViewEvent ve) {}

        public void viewRefreshed(VIPViewEvent ve) {
            //forward the event to the top view
            if (ve.getView() == SplitView.this) EventHelper.fireViewEvent(SplitView.this, SplitView.this.m_topView, 13);
        }

        /** Inform top view that we were added, and make sure we're no longer deaf */
        public void viewAdded(VIPViewEvent ve) {
            if (ve.getView() == SplitView.this) {
                if (Environment.debug) Debug.write("In ViewEventListener.viewAdded(ve) --> View is NOT deaf " + SplitView.this.getTitle());
                m_isDeaf = false;
                EventHelper.fireViewEvent(SplitView.this, SplitView.this.m_topView, 8);
            }
        }

        /** Inform top view that we were hidden, and set deaf to TRUE */
        public void viewHidden(VIPViewEvent ve) {
            if (ve.getView() == SplitView.this) {
                if (Environment.debug) Debug.write("In ViewEventListener.viewHidden(ve) --> View is DEAF " + SplitView.this.getTitle());
                m_isDeaf = true;
                EventHelper.fireViewEvent(SplitView.this, SplitView.this.m_topView, 6);
                // This is needed to address the known defect in Swing
                // where currently animated combo box / menu is left behind
                // when the split view is hidden.
                SwingUtilities.updateComponentTreeUI(SplitView.this.getViewComponent());
            }
        }

        /** Inform top view that we were removed, and make ourselves deaf */
        public void viewRemoved(VIPViewEvent ve) {
            if (ve.getView() == SplitView.this) {
                if (Environment.debug) Debug.write("In ViewEventListener.viewRemoved(ve) --> View is DEAF " + SplitView.this.getTitle());
                m_isDeaf = true;
                EventHelper.fireViewEvent(SplitView.this, SplitView.this.m_topView, 9);
            }
        }

        /** Inform top view that we were shown, and make ourselves NOT deaf */
        public void viewShown(VIPViewEvent ve) {
            if (ve.getView() == SplitView.this) {
                if (Environment.debug) Debug.write("In ViewEventListener.viewShown(ve) --> View is NOT Deaf " + SplitView.this.getTitle());
                m_isDeaf = false;
                EventHelper.fireViewEvent(SplitView.this, SplitView.this.m_topView, 7);
            }
        }
    }
}
