/*
 * Shows objects of type "VRTS_Task" from every connected container as rows of a six-column tree
 * table, and keeps them current from events. The constructor builds the model and tree table,
 * registers with the EventInfrastructure singleton for notifications and connection events (and
 * view events when caching is on), then installs a renderer, width and header renderer for each
 * column. Connection events add a domain's agent containers and the connected container to the
 * model, disconnects remove them, and task change notifications go to the model. Each cell
 * renderer first asks the shared TaskViewCustomizer for a column renderer and draws the cell
 * itself only when none is returned. Objects queued by addObjectToCustomizeLater get the model's
 * CE customization the next time this view is shown.
 */
package vrts.ob.gui.isis.task;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.print.Pageable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.DomListener;
import vrts.ob.gui.core.event.DomListenerAdapter;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.event.VIPViewEvent;
import vrts.ob.gui.core.event.VIPViewListener;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.utils.TimeHelper;
import vrts.ob.gui.utils.print.IPrintable;
import vrts.ob.gui.utils.print.printers.table.TableSelectionPrinter;
import vrts.ob.gui.views.table.DefaultTableGridRenderer;
import vrts.ob.gui.views.table.ObHeaderRenderer;

/**
 * Acts as a DOM and connection listener, a view, a printable and a view-event listener at once, so
 * one instance receives all the events that drive its model.
 */
public class TaskView extends DomListenerAdapter implements IView, OBGUIEventListener, Cloneable,
        IPrintable, VIPViewListener {

    /**
     * Table model that owns the rows; the tree table, the connection handlers and the deferred
     * customization all act on this one instance.
     */
    protected TaskViewModel model;

    protected TreePath reloadPath;

    /**
     * Built by createTreeTable from model; it is both the displayed component and the table handed
     * to the printer.
     */
    protected vrts.ob.gui.isis.task.JTreeTable treeTable;

    /**
     * Kept so that clone can build a new view on the same path.
     */
    protected String path;

    /**
     * Wraps treeTable; this is the component returned by getViewComponent, not the table itself.
     */
    private JScrollPane m_scrollPane;

    /**
     * Created on first use by getPrinter and then reused, so its table and title are fixed at that
     * first call.
     */
    private TableSelectionPrinter m_printer = null;

    /**
     * Support for customization starts from here
     */
    public static final String OBJECTID_COL = "Object_Id_col";

    /**
     * These column keys are what the cell renderers pass to the customizer's getColumnRenderer to
     * ask for a replacement renderer.
     */
    public static final String HOST_COL = "Host_col";

    public static final String TIME_COL = "Time_col";

    public static final String PROGRESS_COL = "Progress_col";

    public static final String STATUS_COL = "Status_col";

    /**
     * Created in the constructor and handed to the model; every cell renderer reads it through its
     * taskView reference.
     */
    private TaskViewCustomizer m_customizer;

    /**
     * Set to true when addObjectToCustomizeLater queues a new object, and reset in viewShown after
     * the queue is processed or found empty.
     */
    boolean m_applyCustomizationLater = false;

    /**
     * Created on first add; holds each object at most once (checked with contains) until viewShown
     * drains it.
     */
    Vector m_customizeLaterObjects;

    /**
     * Support for customization ends here
     */

    /** When false, view events are not listened for and objects are not kept for later customization. */
    private boolean m_cacheObjects = true;

    /**
     * Lets the caller turn off view-event listening and deferred customization by passing false.
     */
    public TaskView(String path, boolean cacheObjects)
    {
        this(path, null, cacheObjects);
    }

    /**
     * Constructor
     */
    public TaskView(String path)
    {
        // Same as the two-argument constructor with caching enabled.
        this(path, null, true);
    }

    /**
     * Both public constructors pass a null model, so the first branch below runs for them and
     * creates the model, table and customizer.
     */
    private TaskView(String path, TaskViewModel taskViewModel, boolean cacheObjects)
    {
        m_cacheObjects = cacheObjects;

        this.path = path;

        // View events are needed only to drain the deferred customization queue in viewShown, so
        // the listener is registered only when caching is on.
        if (m_cacheObjects) EventInfrastructure.getEventInfrastructure().addViewEventListener(this);

        if (taskViewModel == null) {
            // The model is created before the table because createTreeTable reads the model field.
            model = createModel(path);

            treeTable = createTreeTable();

            treeTable.setShowGrid(false);
            // Gives the model its owning table before any data arrives.
            model.setParent(treeTable);

            /**
             * Support for VIP Customization starts from here
             */

            m_customizer = new TaskViewCustomizer(this);
            // The same customizer instance is used by the model and by all five cell renderers
            // below.
            model.setViewCustomizer(m_customizer);

            /**
             * Support for VIP Customization ends here
             */

        }
        else {
            model = taskViewModel;
            treeTable = createTreeTable();

            treeTable.setShowGrid(false);
        }

        // Registration happens after the model exists, because notification and connection
        // callbacks call straight into model.
        EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
        ei.addNotificationListener((DomListener) this);
        ei.addConnectionEventListener(this);

        // With automatic resizing off, the preferred widths set below hold and the scroll pane
        // scrolls sideways when the columns exceed the 600-pixel width.
        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Column indices 1 to 5 must match the model's column order; column 0 keeps the tree
        // table's own renderer.
        treeTable.getColumnModel().getColumn(1).setCellRenderer(new ObjectIdCellRenderer(this));

        treeTable.getColumnModel().getColumn(2).setCellRenderer(new HostCellRenderer(this));

        treeTable.getColumnModel().getColumn(3).setCellRenderer(new TimeCellRenderer(this));

        treeTable.getColumnModel().getColumn(4).setCellRenderer(new StatusCellRenderer(this));

        treeTable.getColumnModel().getColumn(5).setCellRenderer(new ProgressCellRenderer(this));

        // The scroll pane comes from TableViewUtility and is sized to 600 by 150 as its preferred
        // size.
        m_scrollPane = TableViewUtility.getViewScrollPane(treeTable);

        m_scrollPane.setPreferredSize(new Dimension(600, 150));

        ObHeaderRenderer renderer = new ObHeaderRenderer();

        // Columns are looked up by identifier, so each entry of TaskViewModel.headers must equal a
        // column name the model reports, or getColumn fails; the six widths add up to 800 pixels.
        TableColumn col0 = treeTable.getColumn(vrts.ob.gui.isis.task.TaskViewModel.headers[0]);
        col0.setPreferredWidth(200);
        col0.setHeaderRenderer(renderer);

        TableColumn col1 = treeTable.getColumn(vrts.ob.gui.isis.task.TaskViewModel.headers[1]);
        col1.setPreferredWidth(200);
        col1.setHeaderRenderer(renderer);

        TableColumn col2 = treeTable.getColumn(vrts.ob.gui.isis.task.TaskViewModel.headers[2]);
        col2.setPreferredWidth(125);
        col2.setHeaderRenderer(renderer);

        TableColumn col3 = treeTable.getColumn(vrts.ob.gui.isis.task.TaskViewModel.headers[3]);
        col3.setPreferredWidth(75);
        col3.setHeaderRenderer(renderer);

        TableColumn col4 = treeTable.getColumn(vrts.ob.gui.isis.task.TaskViewModel.headers[4]);
        col4.setPreferredWidth(100);
        col4.setHeaderRenderer(renderer);

        TableColumn col5 = treeTable.getColumn(vrts.ob.gui.isis.task.TaskViewModel.headers[5]);
        col5.setPreferredWidth(100);
        col5.setHeaderRenderer(renderer);
    }

    /**
     * Creates the JTreeTable component.
     */
    protected JTreeTable createTreeTable()
    {
        // Overridable factory; it runs from the constructor, so an override sees subclass fields
        // still at their defaults.
        JTreeTable treeTable = new JTreeTable(model);

        return treeTable;
    }

    /**
     * Creates the Table's Model.
     */
    protected TaskViewModel createModel(String path)
    {
        // Overridable factory for the model; the constructor calls it only when no model is passed
        // in.
        return (new TaskViewModel(path));
    }

    // IView Interface implementation.
    public String getID()
    {
        // Returns an empty ID for every instance.
        return "";
    }

    public String getTitle()
    {
        return ISISUtility.getLocalString("TITLE.TASKS");
    }

    public JComponent getViewComponent()
    {
        return (m_scrollPane);
    }

    public boolean isPersistent()
    {
        return true;
    }

    public Image getIcon()
    {
        // The icon is loaded relative to this class's package on each call.
        return (ImageLoader.loadImage(getClass(), "VIP_task_view_16.gif"));
    }

    public int getLocationPreference()
    {
        return (2);
    }

    // IView Interface implementation end.

    // Listener implementation.

    // Listener(OBGUIEventListener) implementation.
    public void objectSelected(OBGUIViewEvent e)
    {
    }

    public void objectDoubleClicked(OBGUIViewEvent e)
    {
    }

    /**
     * Assumes the event's additional data is a ChangeNotification and routes it through the same
     * type filter as onChangeOnQueue.
     */
    public void objectChanged(OBGUIChangeEvent e)
    {
        ChangeNotification cn = (ChangeNotification) e.getAdditionalData();
        onChangeOnQueue(cn);

    }

    /**
     * Only the agent-up event is handled: the agent's container is looked up and added to the
     * model; lookup errors are logged and no row is added.
     */
    public void onEventOnQueue(EventNotification en)
    {
        IContainer agentDatabase;
        String eventId = en.getNotificationId();
        if (eventId.equals("event.alert.vrts.agent.up")) {
            try {
                agentDatabase = getAgentContainerForEvent(en);
                model.addContainer(agentDatabase);

            }
            catch (XError error) {
                Debug.write(error);
            }
        }
    }

    /**
     * Follows the event's "UserDefinedPropset" to its "AgentOid", finds that agent object in the
     * domain container, reads its "TRANSIENT_ID" GUID and asks the domain for the matching agent
     * container.
     */
    private IContainer getAgentContainerForEvent(EventNotification en)
            throws XError
    {
        // Will return agent container from the given event.
        // This handles domain containers.

        Property propset = en.getPropertySet().getProperty("UserDefinedPropset");
        PropertySet uPropSet = (PropertySet) propset.getValue();
        Property aOId = uPropSet.getProperty("AgentOid");
        IContainer db = en.getParentContainer().getDomainContainer();
        VxObjID agentId = (VxObjID) aOId.getValue();
        IData agentOb = db.getObject(agentId);
        if (agentOb == null) {
            // An agent id not found in the domain is reported as an XError, which onEventOnQueue
            // catches and logs.
            throw new XError(-805371769, false);
        }
        Property transP = agentOb.getProperty("TRANSIENT_ID");
        GUID tid = (GUID) transP.getValue();
        IContainer agentDatabase = db.getAgentContainerFromDomain(tid);
        return agentDatabase;
    }

    /**
     * Notifications for any other object type are ignored, so the model only ever sees task
     * changes.
     */
    public void onChangeOnQueue(ChangeNotification cn)
    {
        String objectType = cn.getObjectType();
        if (objectType.equals("VRTS_Task")) {
            model.onChange(cn);
        }
    }

    /**
     * Method from a Listener implementation.
     */
    public void refresh()
    {
    }

    /**
     * Adds every agent container of the connected domain, then the connected container itself; a
     * null container stops here and nothing is added.
     */
    public void onConnect(OBGUIConnectionEvent e)
    {
        IContainer db = e.getContainer();
        if (db == null) return;
        IContainer domain = db.getDomainContainer();
        if (domain != null) {

            Object[] ids = domain.getAgentIdsInDomain();

            // A failure for one agent is logged and the loop goes on to the next, so one bad agent
            // does not block the others.
            if (ids != null && ids.length > 0) {
                for (int i = 0; i < ids.length; ++i) {
                    GUID agentId = (GUID) ids[i];
                    try {
                        IContainer agentDb = domain.getAgentContainerFromDomain(agentId);
                        if (agentDb != null) model.addContainer(agentDb);
                    }
                    catch (XError err) {
                        Debug.write("Did not add AgentContianer to task view " + agentId);
                    }
                }
            }
        }
        // Runs whether or not a domain container exists, so a non-domain connection still
        // contributes its own tasks.
        model.addContainer(e.getContainer());
    }

    /**
     * Removes only the container named by the event; agent containers added for its domain are not
     * removed here.
     */
    public void onDisconnect(OBGUIConnectionEvent e)
    {
        model.removeContainer(e.getContainer());
    }

    public void onConnectionBreakOnQueue(IContainer container)
    {
        model.removeContainer(container);
    }

    /**
     * Renders the progress cell.
     */
    private static class ProgressCellRenderer extends JPanel implements TableCellRenderer {

        /**
         * Single bar reused for every progress cell; its value is reset on each call before the
         * panel is returned.
         */
        JProgressBar progressBar;

        JLabel label;

        private final TaskView taskView;

        /**
         * The bar's range is fixed at 0 to 100, so PercentComplete is shown directly as a
         * percentage.
         */
        public ProgressCellRenderer(TaskView taskView)
        {
            this.taskView = taskView;
            progressBar = new JProgressBar();
            label = new JLabel();

            setLayout(new BorderLayout());
            add(progressBar);
            progressBar.setMinimum(0);
            progressBar.setMaximum(100);
            progressBar.setStringPainted(true);
            progressBar.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

        }

        /**
         * Returns this panel showing the task's percent complete, an empty
         * label for String values, or the customized renderer's component.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col)
        {
            // String values get a blank label in the view colour instead of a bar.
            if (value instanceof String) {
                label.setText("");
                label.setBackground(PreferenceManager.getPreferenceManager().getViewColor());
                return label;
            }
            // Falls back to 50 when PercentComplete cannot be parsed as an integer; for example
            // "73" shows 73, while "n/a" is logged and shows 50.
            int progress = 50;
            if (value == null) return null;
            IData data = (IData) value;

            /**
             * Support for VIP Customization starts from
             * here
             */

            TableCellRenderer rend = taskView.m_customizer.getColumnRenderer(PROGRESS_COL, data);

            // A customizer renderer for PROGRESS_COL takes the whole cell, and PercentComplete is
            // not read.
            if (rend != null) { return rend.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col); }

            /**
             * Support for VIP Customization ends here
             */

            if (data.getProperty("PercentComplete") == null) {
                return null;
            }
            Object prop = data.getProperty("PercentComplete").getValue();
            try {
                progress = Integer.parseInt(prop.toString());
            }
            catch (Exception e) {
                Debug.write(e);
            }
            progressBar.setValue(progress);
            progressBar.setBackground(PreferenceManager.getPreferenceManager().getViewColor());
            return this;
        }

    }

    private static class HostCellRenderer extends DefaultTableGridRenderer {

        private final TaskView taskView;

        public HostCellRenderer(TaskView taskView)
        {
            this.taskView = taskView;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col)
        {
            // String values render as an empty grid cell.
            if (value instanceof String) { return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col); }
            IData data = (IData) value;
            if (value == null) return null;

            /**
             * Support for VIP Customization starts from
             * here
             */

            TableCellRenderer rend = taskView.m_customizer.getColumnRenderer(HOST_COL, data);

            // A customized renderer replaces the host text entirely.
            if (rend != null) { return rend.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col); }

            /**
             * Support for VIP Customization ends here
             */

            super.getTableCellRendererComponent(table, value, isSelected, false, row, col);

            // The host shown is that of the container the task belongs to, not a property of the
            // task.
            IContainer db = data.getParentContainer();
            String hostName = "";

            // if the agent is version 3.3 or later then get the
            // ServerName concatenated with the hostname.
            // Else just get the servername. A machine
            // may have more than one agent.
            if (db.getVersion() >= 33)
                hostName = db.getServerName() + "@" + db.getHostName();
            else hostName = db.getServerName();
            // The leading space pads the text away from the grid line, the same as in the other
            // renderers.
            setText(" " + hostName);
            return this;
        }

    }

    /**
     * Time Cell Renderer
     */
    private static class TimeCellRenderer extends DefaultTableGridRenderer {

        private final TaskView taskView;

        public TimeCellRenderer(TaskView taskView)
        {
            this.taskView = taskView;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col)
        {
            // String values render as an empty cell, as in the other renderers.
            if (value instanceof String) { return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col); }
            IData data = (IData) value;
            if (value == null) return null;

            /**
             * Support for VIP Customization starts from
             * here
             */

            TableCellRenderer rend = taskView.m_customizer.getColumnRenderer(TIME_COL, data);

            if (rend != null) { return rend.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col); }

            /**
             * Support for VIP Customization ends here
             */

            if (data.getProperty("StartTime") == null) return null;
            // StartTime must hold a Uint64, since it is cast before TimeHelper converts it to a
            // Date.
            Object prop = data.getProperty("StartTime").getValue();

            Date d = TimeHelper.parseDate((Uint64) prop);

            String localTime = TimeHelper.getLocalString(d, 0, 0);

            // The base renderer is called first for colours and borders with focus passed as
            // false, and its text is then replaced by the formatted time.
            super.getTableCellRendererComponent(table, value, isSelected, false, row, col);

            setText(" " + localTime);
            return this;
        }

    }

    private static class ObjectIdCellRenderer extends DefaultTableGridRenderer {

        private final TaskView taskView;

        public ObjectIdCellRenderer(TaskView taskView)
        {
            this.taskView = taskView;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col)
        {
            // Unlike the other columns, a String value is passed on as is, so its text appears in
            // this column.
            if (value instanceof String) { return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col); }
            IData data = (IData) value;
            if (value == null) return null;

            /**
             * Support for VIP Customization starts from
             * here
             */

            TableCellRenderer rend = taskView.m_customizer.getColumnRenderer(OBJECTID_COL, data);

            if (rend != null) { return rend.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col); }

            /**
             * Support for VIP Customization ends here
             */

            if (data.getProperty("ObjectId") == null) return null;
            // ObjectId holds the VxObjID of the object the task belongs to; it is resolved in the
            // task's own container and shown by its Integrator display name.
            Object prop = data.getProperty("ObjectId").getValue();
            IContainer container = data.getParentContainer();
            IData parentObj = ISISUtility.getObject(container, (VxObjID) prop);

            super.getTableCellRendererComponent(table, value, isSelected, false, row, col);

            setText(" " + Integrator.getInstance().getDisplayName(parentObj));
            return this;
        }

    }

    private static class StatusCellRenderer extends DefaultTableGridRenderer {

        private final TaskView taskView;

        private StatusCellRenderer(TaskView taskView)
        {
            this.taskView = taskView;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col)
        {
            // String values render as an empty cell.
            if (value instanceof String) { return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col); }
            IData data = (IData) value;
            if (value == null) return null;

            /**
             * Support for VIP Customization starts from
             * here
             */

            TableCellRenderer rend = taskView.m_customizer.getColumnRenderer(STATUS_COL, data);

            if (rend != null) { return rend.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col); }

            /**
             * Support for VIP Customization ends here
             */

            if (data.getProperty("State") == null) return null;
            Object prop = data.getProperty("State").getValue();

            super.getTableCellRendererComponent(table, value, isSelected, false, row, col);
            // State is mapped 1 to started, 2 to done, 3 to progress and 4 to suspended; any other
            // number, including the 0 left by a failed parse, keeps the text the base renderer set
            // from the value.
            int status = 0;
            try {
                status = Integer.parseInt(prop.toString());
            }
            catch (Exception e) {
                Debug.write(e);
            }
            if (status == 1) {
                setText(" " + ISISUtility.getLocalString("STATUS.STARTED"));
            }
            if (status == 2) {
                setText(" " + ISISUtility.getLocalString("STATUS.DONE"));
            }
            if (status == 3) {
                setText(" " + ISISUtility.getLocalString("STATUS.PROGRESS"));
            }
            if (status == 4) {
                setText(" " + ISISUtility.getLocalString("STATUS.SUSPENDED"));
            }

            return this;
        }

    }

    // clone
    public Object clone() throws CloneNotSupportedException
    {
        // The returned copy is a new TaskView built from path and filled from the current active
        // connections in the same way as onConnect, so it has its own model and listeners.
        super.clone();
        TaskView view = new TaskView(path);
        Vector activeConnections = Environment.getCurrentSkinObject().getActiveConnections();
        // connect
        for (int count = 0; count < activeConnections.size(); count++) {
            try {
                IConnectionHandler handler = (IConnectionHandler) activeConnections.elementAt(count);
                if (handler != null) {

                    // For each handler, its domain's agent containers are added first, then the
                    // handler's own container, matching the order in onConnect.
                    IContainer domain = handler.getContainer().getDomainContainer();
                    if (domain != null) {

                        Object[] ids = domain.getAgentIdsInDomain();

                        if (ids != null && ids.length > 0) {
                            for (int i = 0; i < ids.length; ++i) {
                                GUID agentId = (GUID) ids[i];
                                try {
                                    IContainer agentDb = domain.getAgentContainerFromDomain(agentId);
                                    if (agentDb != null) view.model.addContainer(agentDb);
                                }
                                catch (XError err) {
                                    Debug.write(err);
                                }
                            }
                        }
                    }
                    view.model.addContainer(handler.getContainer());
                }
            }
            catch (Exception e) {
                if (Environment.debug) {
                    Debug.write("Exception in shut down... ignoring");
                }
                Debug.write(e);
            }
        }
        return view;
    }

    /**
     * Keys are compared by their string form; "HAS_OBJECT_CONTEXT" gives false, "IS_PERSISTENT"
     * gives true and anything else null.
     */
    public Object getProperty(Object key)
    {
        if (key.toString().equals("HAS_OBJECT_CONTEXT")) { return Boolean.FALSE; }
        if (key.toString().equals("IS_PERSISTENT")) { return Boolean.TRUE; }
        return null;
    }

    /**
     * The printer prints treeTable with its selection rendered and uses the view title as header;
     * it is built once and shared by all three print methods.
     */
    private TableSelectionPrinter getPrinter()
    {
        if (m_printer == null) {
            m_printer = new TableSelectionPrinter();
            m_printer.setRenderSelection(true);
            m_printer.setTable(treeTable);
            m_printer.setTitle(getTitle());
        }
        return m_printer;
    }

    public boolean enablePageSetup()
    {
        return true;
    }

    public boolean enablePrint()
    {
        return true;
    }

    public ActionListener getPageSetupActionListener()
    {
        TableSelectionPrinter printer = getPrinter();
        // The owner is the window containing the table, or null when the table is not yet in a
        // window.
        Window window = SwingUtilities.getWindowAncestor(treeTable);
        return printer.getPageSetupActionListener(window);
    }

    public ActionListener getPageSetupActionListener(Window owner)
    {
        TableSelectionPrinter printer = getPrinter();
        return printer.getPageSetupActionListener(owner);
    }

    public Pageable getPrintDocument()
    {
        TableSelectionPrinter printer = getPrinter();
        return printer.getPrintDocument();
    }

    // Handling VIPEvents for lazy application of customization: customization
    // is applied only upon opening the view.

    public void viewAdded(VIPViewEvent ve)
    {
    }

    public void viewRemoved(VIPViewEvent ve)
    {
    }

    public void viewMoved(VIPViewEvent ve)
    {
    }

    public void viewHidden(VIPViewEvent ve)
    {
    }

    /**
     * Drains the deferred customization queue, but only for this view's own show event and only
     * when caching is on.
     */
    public void viewShown(VIPViewEvent ve)
    {

        if (!m_cacheObjects) return;

        if (ve.getView() != this) return;

        // check whether we need to apply customization

        if (!m_applyCustomizationLater || m_customizeLaterObjects == null || m_customizeLaterObjects.size() == 0) {
            // no need to customize
            m_applyCustomizationLater = false;
            return;
        }

        Enumeration objects = m_customizeLaterObjects.elements();
        while (objects.hasMoreElements()) {
            IData object = (IData) objects.nextElement();
            try {
                // Objects no longer attached to a container are skipped; an error for one object
                // is only logged in debug mode and does not stop the rest.
                if (object.getParentContainer() != null) {
                    model.applyCECustomization(object);
                }
            }

            catch (Throwable th) {
                if (Environment.debug) Debug.write("TaskView.viewShown() --> " + "error in applying CE customization.");
            }
        }

        // Clearing after the loop means each queued object is customized at most once per
        // queueing.
        m_customizeLaterObjects.clear();
        m_applyCustomizationLater = false;
    }

    public void viewFocusGained(VIPViewEvent ve)
    {
    }

    public void viewFocusLost(VIPViewEvent ve)
    {
    }

    public void viewRefreshed(VIPViewEvent ve)
    {
    }

    public void viewEnabled(VIPViewEvent ve)
    {
    }

    public void viewDisabled(VIPViewEvent ve)
    {
    }

    /**
     * Queues an object for CE customization on the next show of this view; it does nothing when
     * caching is off, and an object already queued is not added twice.
     */
    void addObjectToCustomizeLater(IData object)
    {

        if (!m_cacheObjects) return;

        if (m_customizeLaterObjects == null) m_customizeLaterObjects = new Vector();

        if (!m_customizeLaterObjects.contains(object)) {
            m_customizeLaterObjects.addElement(object);

            m_applyCustomizationLater = true; /*
                                               * Set this flag to true
                                               * when any
                                               * object is added
                                               */
        }
    }

}
