/*
 * Table view that shows data for an object selected elsewhere, driven by context-change and
 * perspective events. Construction depends on init running during the superclass constructor: init
 * leaves the table in a static field, and the constructor copies it into m_mainTable and reads its
 * model. Initial and selection context events pass frame, source and theme checks, are reduced to
 * a single IData, stored in m_currentSelectedObject and followed by a refresh. A double-click on a
 * row fires a selection context change of its own, and showing a perspective replays that
 * perspective's navigation-view selection through selectionContextChanged.
 */
package vrts.ob.gui.views.subsidary;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.event.PerspectiveEvent;
import vrts.ob.gui.core.event.PerspectiveListener;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.subsidary.SecondaryFrame;
import vrts.ob.gui.isis.ISISNavigationalView;
import vrts.ob.gui.isis.ISISTableView;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.multitheme.IQAPSupplier;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.views.table.ObHeaderRenderer;
import vrts.ob.gui.views.table.ObTable;
import vrts.ob.gui.views.table.ObTableCellRenderer;
import vrts.ob.gui.views.table.ObTableModel;
import vrts.ob.gui.views.table.ObTableSorter;

public class SubsidaryTableView extends ISISTableView implements
    ContextChangeListener, Cloneable, PerspectiveListener {

    // Table set by init() during super construction and picked up by the
    // constructor afterwards
    private static ObTable transientTable = null;

    /**
     * Set once in the constructor from transientTable.
     */
    private ObTable m_mainTable = null;

    /**
     * Model of m_mainTable; fireObjectDoubleClickedEvent reads its row header to map a row index
     * to its data object.
     */
    private ObTableModel m_tableModel = null;

    public SubsidaryTableView() {
        super();
        // transientTable must have been set by init during super(); if it was not, m_mainTable is
        // null and the next line throws a NullPointerException.
        m_mainTable = transientTable;

        m_tableModel = (ObTableModel) m_mainTable.getModel();
        // Registers with the shared event infrastructure so context and perspective changes from
        // other views reach this table.
        EventInfrastructure.getEventInfrastructure()
            .addContextChangeListener(this);
        EventInfrastructure.getEventInfrastructure().addPerspectiveListener(
            this);
    }

    protected void init(ObTableModel model, ObTable table,
        ObTableSorter sorter, ObTableCellRenderer defaultCellRenderer,
        ObHeaderRenderer headerRenderer) {
        // transientTable is assigned only after the superclass finishes its own init with the same
        // table.
        super.init(model, table, sorter, defaultCellRenderer, headerRenderer);

        // After super has initialed set the Transient Table
        transientTable = table;
    }

    /*
     * Always return true since our views are persisted
     */
    public boolean isPersistent() {
        return true;
    }

    /**
     * Selection and double-click view events are ignored; this view follows selection through
     * context-change events instead.
     */
    public void objectSelected(OBGUIViewEvent e) {};

    public void objectDoubleClicked(OBGUIViewEvent evt) {};

    public void objectChanged(OBGUIChangeEvent evt) {
        super.objectChanged(evt);
    }

    public void refresh() {
        super.refresh();
    };

    public void onConnect(OBGUIConnectionEvent evt) {};

    public void onDisconnect(OBGUIConnectionEvent event) {};

    protected void fireObjectDoubleClickedEvent(int eventRow) {
        if (Environment.debug)
            Debug.write(new StringBuffer().append("Double Clicked Table row: ")
                .append(eventRow).toString());
        // eventRow indexes the row header Vector directly, and an index outside it makes elementAt
        // throw ArrayIndexOutOfBoundsException.
        Vector rowHeader = m_tableModel.getRowHeader();
        IData currentData = (IData) rowHeader.elementAt(eventRow);

        // The event is suppressed only for a GUIObject whose "Double_Click" property is
        // Boolean.FALSE; a missing property, a non-Boolean value, Boolean.TRUE or a non-GUIObject
        // row all fire the selection change.
        if (currentData instanceof GUIObject) {
            GUIObject obj = (GUIObject) currentData;
            Object value = obj.getGUIProperty("Double_Click");
            if (value == null) {
                EventHelper.fireSelectionContextChanged(getViewComponent(),
                    currentData, 0);
            } else {
                if (value instanceof Boolean) {
                    Boolean flag = (Boolean) value;
                    if (flag.booleanValue()) {
                        EventHelper.fireSelectionContextChanged(
                            getViewComponent(), currentData,
                            0);
                    }
                } else {
                    EventHelper.fireSelectionContextChanged(getViewComponent(),
                        currentData, 0);
                }
            }
        } else {
            EventHelper.fireSelectionContextChanged(getViewComponent(),
                currentData, 0);
        }
    }

    public Object clone() {
        // A clone is a new, empty view that registers its own listeners; no state is copied from
        // this one.
        return new SubsidaryTableView();
    }

    public void currentContextChanged(ContextChangeEvent evt) {}

    public void initialContextChanged(ContextChangeEvent evt) {
        // Events that FrameManager does not consider pertinent to this view's component are
        // dropped first.
        if (!FrameManager.getInstance().isPertinentEvent(evt,
            getViewComponent()))
            return;

        // Navigational views are the source this view follows through selection events, so their
        // initial context is ignored here.
        if (evt.getSource() instanceof ISISNavigationalView)
            return;

        Object context = evt.getContext();
        // A null context clears the current object and refreshes, which empties the displayed
        // data.
        if (context == null) {
            m_currentSelectedObject = null;
            super.refresh();
            return;
        }

        // With cardinality 1 a Vector context is unwrapped to its first element, so a Vector [a,
        // b] selects a, and an empty Vector clears the table like a null context.
        if (evt.getCardinality() == 1
            && (context instanceof Vector)) {
            Vector contextList = (Vector) context;
            if (contextList.size() == 0) // List for empty selection
            {
                m_currentSelectedObject = null;
                super.refresh();
                return;
            }
            context = contextList.elementAt(0);
        }

        // A context that is not an IData leaves both the stored object and the display unchanged.
        if (context instanceof IData) { // Selection event for OB object
            IData dataObject = null;

            // Check to see first we've received an object that supports IData
            if (context instanceof IData) {
                dataObject = (IData) context;
            }

            if (dataObject != null) {
                if (Environment.debug)
                    Debug.write("Object Selected Handler in Table");
                m_currentSelectedObject = dataObject;
            } else {
                clearTable();
            }

            // Refresh reloads the table for m_currentSelectedObject, and repaint redraws the
            // component.
            super.refresh();
            getViewComponent().repaint();
        }
    }

    /**
     * Handling splits by frame. A view with no frame follows the event only when it also has no
     * theme. A framed view first drops events from outside views and from a different theme, then
     * applies the same null, Vector and IData handling as initialContextChanged.
     */
    public void selectionContextChanged(ContextChangeEvent evt) {
        if (Environment.debug)
            Debug
                .write("In SubsidaryTableView.selectionContextChanged(evt) --> ENTRY");
        if (!FrameManager.getInstance().isPertinentEvent(evt,
            getViewComponent()))
            return;

        if (evt.getSource() instanceof ISISNavigationalView)
            return;

        // Make sure WE aren't in a secondary frame since the viewevents take
        // care of that
        if (FrameManager.getInstance().getFrameForView(this) == null) {
            // In the frameless branch the table is cleared and the new object stored without a
            // refresh; a frameless view that has a theme ignores the event, and both cases return
            // here.
            ITheme theme = FrameManager.getInstance().getThemeForComponent(
                getViewComponent());
            // check to see if we are in a shaped theme. shaped themes can have
            // views that exist outside of
            // frames
            if (theme == null) // we exist in a shaped theme or primary frame
            {
                Object context = evt.getContext();
                if (context == null) {
                    super.clearTable();
                    m_currentSelectedObject = null;
                    return;
                }

                if (evt.getCardinality() == 1
                    && (context instanceof Vector)) {
                    Vector contextList = (Vector) context;
                    if (contextList.size() == 0) // List for empty selection
                    {
                        super.clearTable();
                        m_currentSelectedObject = null;
                        return;
                    }
                    context = contextList.elementAt(0);
                }

                if (context instanceof IData) {
                    super.clearTable();
                    m_currentSelectedObject = (IData) context;
                }
            }
            return;
        }

        // The source is resolved to a component, either directly as a JComponent or through an
        // IView; any other source leaves comp null and skips the check below.
        JComponent comp = null;
        if (evt.getSource() instanceof JComponent)
            comp = (JComponent) evt.getSource();
        else if (evt.getSource() instanceof IView)
            comp = ((IView) evt.getSource()).getViewComponent();

        // skip primary frame
        if (comp != null) {
            // Events from a component with no parent or inside a SecondaryFrame are skipped when
            // that component either has no frame or its frame's theme id is 1.
            IFrame frameForComp = FrameManager.getInstance().getFrameForComponent(
                comp);
            // This event came from a view that can exist outside of a frame
            if ((comp.getParent() == null || frameForComp instanceof SecondaryFrame)
                && (frameForComp == null || frameForComp.getTheme().getId() == 1))
            {
                return;
            }
        }
        ITheme eventTheme = FrameManager.getInstance().getThemeForComponent(
            comp);
        ITheme thisTheme = FrameManager.getInstance().getThemeForComponent(
            getViewComponent());
        // Themes are compared by reference, so only an event whose source shares this view's theme
        // object goes on.
        if (eventTheme != thisTheme) {
            return;
        }

        // From here the handling matches initialContextChanged: null or empty clears and
        // refreshes, a one-cardinality Vector is unwrapped, and a non-IData context is ignored.
        Object context = evt.getContext();
        if (context == null) {
            m_currentSelectedObject = null;
            super.refresh();
            return;
        }

        if (evt.getCardinality() == 1
            && (context instanceof Vector)) {
            Vector contextList = (Vector) context;
            if (contextList.size() == 0) // List for empty selection
            {
                m_currentSelectedObject = null;
                super.refresh();
                return;
            }
            context = contextList.elementAt(0);
        }

        if (context instanceof IData) { // Selection event for OB object
            IData dataObject = null;

            // Check to see first we've received an object that supports IData
            if (context instanceof IData) {
                dataObject = (IData) context;
            }

            if (dataObject != null) {
                if (Environment.debug)
                    Debug.write("Object Selected Handler in Table");
                m_currentSelectedObject = dataObject;
            } else {
                clearTable();
            }

            super.refresh();
            getViewComponent().repaint();
        }

    }

    /**
     * Added and removed perspectives need no action, and neither does a hidden one.
     */
    public void perspectiveAdded(PerspectiveEvent evt) {};

    public void perspectiveRemoved(PerspectiveEvent evt) {};

    public void perspectiveShown(PerspectiveEvent evt) {
        // We need to synch this view with the navview in the current perspective
        IQAPSupplier supplier = evt.getQAPSupplier();
        // Nothing is synchronized unless the perspective supplies a top-level navigation view that
        // has a component.
        if (supplier == null || supplier.getTopLevelNavigationView() == null
            || supplier.getTopLevelNavigationView().getViewComponent() == null)
            return;

        INavigationView navView = supplier.getTopLevelNavigationView();
        // The navigation view must share this view's theme by reference; otherwise its selection
        // belongs to another theme and is ignored.
        if (FrameManager.getInstance().getThemeForComponent(
            navView.getViewComponent()) != FrameManager.getInstance()
            .getThemeForComponent(getViewComponent())) {
            return;
        }

        Component comp = supplier.getTopLevelNavigationView().getViewComponent();
        IData selectedObject = supplier.getTopLevelNavigationView()
            .getSelectionContext();
        // The synthetic event uses the navigation component as its source and is passed through
        // selectionContextChanged, so all of its frame and theme checks still apply; a null
        // selection takes the path that clears the table.
        ContextChangeEvent contextChangeEvent = new ContextChangeEvent(comp,
            17, selectedObject,
            0);
        selectionContextChanged(contextChangeEvent);

    };

    public void perspectiveHidden(PerspectiveEvent evt) {};
}
