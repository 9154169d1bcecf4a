package vrts.ob.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.subsidary.LaunchNewFrameAction;
import vrts.ob.gui.isis.ISISConnectAction;
import vrts.ob.gui.isis.ISISDisconnectAction;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.isis.RescanAction;
import vrts.ob.gui.isis.connection.DisconnectDialog;
import vrts.ob.gui.isis.connection.HostEntryDialog;
import vrts.ob.gui.isis.connection.IdentitySelectorDialog;
import vrts.ob.gui.isis.task.JTreeTable;
import vrts.ob.gui.utils.task.AsynchUtility;
import vrts.ob.gui.utils.task.SchedulableTask;
import vrts.ob.gui.views.icon.LargeIconButton;
import vrts.ob.gui.widgets.property.PropertyAction;

/**
 * Starts the program in this JVM, as a new user would, and drives it against the stand-in server
 * on a free loopback port: File > Connect and the log-on dialog, the tree and the table of the
 * host (sorting), File > Properties of a bulb and of the server, Rescan and the task view, the
 * Control Panel and its icons, a new window, a tear-off and Disconnect. Windows and buttons are
 * found by walking the component tree.
 */
public class ConnectJobsTest {

	private static final long TIMEOUT = 30000;

	@Rule
	public Timeout m_timeout = Timeout.seconds(180);

	private static StubServer s_server;
	private static String s_host;
	private static JFrame s_frame;

	@BeforeClass
	public static void startProgram() throws Exception {
		s_server = new StubServer(0, "admin", "secret", null, null);
		s_server.start();
		s_host = InetAddress.getLocalHost().getHostName();

		// another test class of this JVM may have started the program already
		if (FrameManager.getInstance().getMainFrame() == null) {
			File home = File.createTempFile("connect-jobs-home", "");
			home.delete();
			home.mkdirs();
			System.setProperty("user.home", home.getPath());
			ProgramSupport.startProgram();
			// first start: the profile is chosen before the main window opens
			Window profiles = waitForWindow(w -> w instanceof JDialog && find(w, button("OK")) != null
					&& find(w, button("Manage Profiles...")) != null);
			clickLater(find(profiles, button("OK")));
		}
		s_frame = waitFor(() -> {
			Object frame = FrameManager.getInstance().getMainFrame();
			return frame instanceof JFrame && ((JFrame) frame).isShowing() ? (JFrame) frame : null;
		});
	}

	/** Each test starts, and leaves, the program with no dialog open and no host connected. */
	@Before
	@After
	public void closeDialogsAndDisconnect() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing())
					window.dispose();
			}
		});
		for (Window window : Window.getWindows())
			if (window instanceof JFrame && window != s_frame && window.isShowing())
				SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		List connections = Environment.getCurrentSkinObject().getActiveConnections();
		for (int i = 0; i < 3 && !connections.isEmpty(); i++) {
			int count = connections.size();
			disconnect();
			waitFor(() -> connections.size() < count ? Boolean.TRUE : null);
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		if (s_server != null)
			s_server.close();
	}

	@Test
	public void connectsThroughFileConnectAndShowsTheHostAndItsBulbs() throws Exception {
		startConnect("[localhost]:" + s_server.getPort());
		logOn("admin", "secret");

		JTree tree = waitFor(() -> treeShowing(s_host));
		TreePath hostPath = pathTo(tree, s_host);
		onEdt(() -> tree.setSelectionPath(hostPath));
		JTable table = waitFor(() -> tableWithRows(4));
		assertEquals(List.of("Bulb1", "Bulb2", "Tube1", "Tube2"), sorted(column(table, "Name")));

		// a click on the Wattage header sorts the rows by wattage
		clickHeader(table, "Wattage");
		assertEquals(List.of("36", "58", "60", "100"), column(table, "Wattage"));
		assertEquals(List.of("Tube1", "Tube2", "Bulb1", "Bulb2"), column(table, "Name"));

		disconnect();
		waitFor(() -> treeShowing(s_host) == null ? Boolean.TRUE : null);
	}

	/** Tasks share one progress dialog: two that end together must both finish and free their threads. */
	@Test
	public void tasksThatEndTogetherBothFinish() throws Exception {
		for (int round = 0; round < 3; round++) {
			CountDownLatch running = new CountDownLatch(2);
			CountDownLatch release = new CountDownLatch(1);
			CountDownLatch finished = new CountDownLatch(2);
			for (int i = 0; i < 2; i++)
				AsynchUtility.scheduleAsynchronousTask(null, new SchedulableTask() {
					public ImageIcon getProgressImage() {
						return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));
					}

					public void execute() {
						running.countDown();
						try {
							release.await();
						} catch (InterruptedException e) {
							throw new IllegalStateException(e);
						}
					}

					public void postExecute() {
						super.postExecute();
						finished.countDown();
					}
				});
			assertTrue(running.await(TIMEOUT, TimeUnit.MILLISECONDS));
			release.countDown();
			assertTrue("a task that ended with another never finished", finished.await(TIMEOUT, TimeUnit.MILLISECONDS));
		}
	}

	@Test
	public void refusesAWrongPasswordAndAsksForTheAccountAgain() throws Exception {
		startConnect("[localhost]:" + s_server.getPort());
		IdentitySelectorDialog logOn = logOn("admin", "wrong");

		Window refusal = waitForWindow(w -> w != logOn && w instanceof JDialog
				&& text(w).contains("Logon to the server failed"));
		assertTrue(text(refusal).contains("[localhost]:" + s_server.getPort()));
		clickLater(find(refusal, button("OK")));

		// the log-on dialog comes back for another try; cancelling it ends the attempt
		IdentitySelectorDialog again = (IdentitySelectorDialog) waitForWindow(
				w -> w instanceof IdentitySelectorDialog);
		clickLater(find(again, button("Cancel")));
		waitFor(() -> again.isShowing() ? null : Boolean.TRUE);
		assertTrue(Environment.getCurrentSkinObject().getActiveConnections().isEmpty());
	}

	@Test
	public void showsPropertiesAndRecordsARescanInTheTaskView() throws Exception {
		startConnect("[localhost]:" + s_server.getPort());
		logOn("admin", "secret");
		JTree tree = waitFor(() -> treeShowing(s_host));
		TreePath hostPath = pathTo(tree, s_host);

		// the server node, right-click > Properties: its System page lists the providers the server loaded
		Window system = serverProperties(tree, hostPath.getParentPath());
		assertTrue(text(system).contains("Server [localhost]:" + s_server.getPort()));
		assertEquals(List.of("Bulb", "harness", "system"), column(find(system, c -> c instanceof JTable), "Provider"));
		// and its Connected Users page the user logged on
		onEdt(() -> {
			JTabbedPane tabs = find(system, c -> c instanceof JTabbedPane);
			tabs.setSelectedIndex(tabs.indexOfTab("Connected Users"));
		});
		JTable users = find(system, c -> c instanceof JTable && ((JTable) c).getModel().getColumnCount() == 2
				&& "User Name".equals(((JTable) c).getModel().getColumnName(1)));
		assertEquals(List.of("admin"), column(users, "User Name"));
		clickLater(find(system, button("Cancel")));
		waitFor(() -> system.isShowing() ? null : Boolean.TRUE);

		onEdt(() -> tree.setSelectionPath(hostPath));
		JTable table = waitFor(() -> tableWithRows(4));
		int row = column(table, "Name").indexOf("Bulb1");
		onEdt(() -> table.setRowSelectionInterval(row, row));

		// File > Properties: the page lists the bulb's properties
		clickLater(actionButton(PropertyAction.class));
		Window properties = waitForWindow(w -> w instanceof JDialog && find(w, c -> c instanceof JTable) != null);
		JTable page = find(properties, c -> c instanceof JTable);
		assertTrue(rowOf(page, "Wattage").contains("60"));
		assertTrue(rowOf(page, "Vendor").contains("Lumen Works"));
		clickLater(find(properties, button("Cancel")));

		// Rescan of the system group runs on the server and shows as a task
		onEdt(() -> tree.setSelectionPath(hostPath.getParentPath()));
		RescanAction rescan = ((ISISSkin) Environment.getCurrentSkinObject()).m_rescanAction;
		waitFor(() -> rescan.isEnabled() && rescan.getSelectedServer() != null ? Boolean.TRUE : null);
		onEdt(() -> rescan.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "Rescan")));
		onEdt(() -> {
			JTabbedPane tabs = find(s_frame, c -> c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab("Tasks") != -1);
			tabs.setSelectedIndex(tabs.indexOfTab("Tasks"));
		});
		waitFor(() -> {
			List tables = new ArrayList();
			collect(s_frame, JTreeTable.class, tables);
			for (Object tasks : tables)
				for (int i = 0; i < ((JTable) tasks).getRowCount(); i++)
					if (((JTable) tasks).isShowing() && String.valueOf(((JTable) tasks).getValueAt(i, 0)).equals("Rescan"))
						return Boolean.TRUE;
			return null;
		});

		disconnect();
		waitFor(() -> treeShowing(s_host) == null ? Boolean.TRUE : null);

		// a domain's server node: the page lists its agents, and the agent chosen fills the tables
		StubServer domain = new StubServer(0, "admin", "secret", null, null);
		try {
			domain.serveDomain();
			domain.start();
			startConnect("[localhost]:" + domain.getPort());
			logOn("admin", "secret");
			JTree domainTree = waitFor(() -> treeShowing(s_host));
			Window agents = serverProperties(domainTree, pathTo(domainTree, s_host).getParentPath());
			JComboBox combo = find(agents, c -> c instanceof JComboBox);
			onEdt(() -> {
				for (int i = 0; i < combo.getItemCount(); i++)
					if (((IData) combo.getItemAt(i)).getProperty("Name").getValue().toString().equals("bulb"))
						combo.setSelectedIndex(i);
			});
			JTable providers = find(agents, c -> c instanceof JTable && ((JTable) c).getModel().getColumnCount() == 3);
			assertEquals(List.of("system", "Bulb", "harness"), column(providers, "Provider"));
			assertEquals(List.of("Loaded", "Loaded", "Loaded"), column(providers, "State"));
			assertTrue(rowOf(find(agents, c -> c instanceof JTable
					&& "Name".equals(((JTable) c).getModel().getColumnName(0))), "Name").contains("bulb"));
			clickLater(find(agents, button("Cancel")));
			disconnect();
			waitFor(() -> treeShowing(s_host) == null ? Boolean.TRUE : null);
		} finally {
			domain.close();
		}
	}

	@Test
	public void showsTheHostInTheControlPanelANewWindowAndATearOff() throws Exception {
		startConnect("[localhost]:" + s_server.getPort());
		logOn("admin", "secret");
		JTree system = waitFor(() -> treeShowing(s_host));

		// the Control Panel perspective browses the same host in a tree of its own
		clickLater(find(s_frame, button("Control Panel")));
		waitFor(() -> {
			JTree tree = treeShowing(s_host);
			return tree != null && tree != system && !system.isShowing() ? Boolean.TRUE : null;
		});
		// its view shows the server's configlets as icons, by their display names
		assertEquals(List.of("Extensions", "Task Settings", "User Accounts"), waitFor(() -> {
			List buttons = new ArrayList();
			collect(s_frame, LargeIconButton.class, buttons);
			List<String> names = new ArrayList<String>();
			for (Object button : buttons)
				if (((LargeIconButton) button).isShowing())
					names.add(((LargeIconButton) button).getText());
			return names.isEmpty() ? null : names;
		}));
		clickLater(find(s_frame, button("System")));
		waitFor(() -> system.isShowing() ? Boolean.TRUE : null);

		// Explore in New Window: a second window shows the host
		clickLater(actionButton(LaunchNewFrameAction.class));
		JFrame second = (JFrame) waitForWindow(w -> w instanceof JFrame && w != s_frame
				&& text(w).contains("[localhost]:" + s_server.getPort()));

		// Window > Tear Off > Objects: the objects view in a window of its own
		clickLater(waitFor(() -> {
			JMenu tearOff = find(s_frame.getJMenuBar(), c -> c instanceof JMenu && "Tear Off".equals(((JMenu) c).getText()));
			return tearOff == null ? null : (AbstractButton) find(tearOff,
					c -> c instanceof AbstractButton && ((AbstractButton) c).getText().endsWith("Objects"));
		}));
		Window tornOff = waitForWindow(w -> find(w, button("Close Tear-Off Window")) != null);
		JTable objects = find(tornOff, c -> c instanceof JTable);
		assertEquals(List.of(s_host), column(objects, "Name"));
		clickLater(find(tornOff, button("Close Tear-Off Window")));
		waitFor(() -> tornOff.isShowing() ? null : Boolean.TRUE);

		SwingUtilities.invokeLater(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> second.isShowing() ? null : Boolean.TRUE);
		disconnect();
		waitFor(() -> treeShowing(s_host) == null ? Boolean.TRUE : null);
	}

	private static JTree treeIn(Window window, String name) {
		List trees = new ArrayList();
		collect(window, JTree.class, trees);
		for (Object tree : trees)
			if (((JTree) tree).isShowing() && pathTo((JTree) tree, name) != null)
				return (JTree) tree;
		return null;
	}

	/** The texts of the first row whose first cell is the text. */
	private static List<String> rowOf(JTable table, String first) throws Exception {
		List<String> cells = new ArrayList<String>();
		onEdt(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (!first.equals(String.valueOf(table.getValueAt(row, 0))))
					continue;
				for (int column = 0; column < table.getColumnCount(); column++)
					cells.add(String.valueOf(table.getValueAt(row, column)));
				return;
			}
		});
		return cells;
	}

	/** Right-click on the server node > Properties: the dialog, with its Connected Users page. */
	private static Window serverProperties(JTree tree, TreePath server) throws Exception {
		onEdt(() -> {
			Rectangle node = tree.getPathBounds(server);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					MouseEvent.BUTTON3_DOWN_MASK, node.x + 5, node.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		clickLater(waitFor(() -> {
			for (Window window : Window.getWindows()) {
				AbstractButton item = find(window, c -> c instanceof JMenuItem && c.isShowing()
						&& "Properties".equals(((JMenuItem) c).getText()));
				if (item != null)
					return item;
			}
			return null;
		}));
		return waitForWindow(w -> w instanceof JDialog && find(w, c -> c instanceof JTabbedPane
				&& ((JTabbedPane) c).indexOfTab("Connected Users") != -1) != null);
	}

	/** File > Connect: the host entry dialog, with the host typed into its editor. */
	private static void startConnect(String host) throws Exception {
		clickLater(actionButton(ISISConnectAction.class));
		HostEntryDialog hostEntry = (HostEntryDialog) waitForWindow(w -> w instanceof HostEntryDialog);
		onEdt(() -> {
			JComboBox box = find(hostEntry, c -> c instanceof JComboBox);
			((JTextField) box.getEditor().getEditorComponent()).setText(host);
		});
		clickLater(find(hostEntry, button("Connect")));
	}

	private static IdentitySelectorDialog logOn(String user, String password) throws Exception {
		IdentitySelectorDialog dialog = (IdentitySelectorDialog) waitForWindow(
				w -> w instanceof IdentitySelectorDialog);
		onEdt(() -> {
			JTextField userField = find(dialog, c -> c instanceof JTextField && !(c instanceof JPasswordField)
					&& !(SwingUtilities.getAncestorOfClass(JComboBox.class, c) != null));
			userField.setText(user);
			((JPasswordField) find(dialog, c -> c instanceof JPasswordField)).setText(password);
		});
		clickLater(find(dialog, button("OK")));
		return dialog;
	}

	private static void disconnect() throws Exception {
		clickLater(actionButton(ISISDisconnectAction.class));
		DisconnectDialog dialog = (DisconnectDialog) waitForWindow(w -> w instanceof DisconnectDialog);
		clickLater(find(dialog, button("OK")));
	}

	/** A button or menu item of the main window whose action is of the class. */
	private static AbstractButton actionButton(Class actionClass) throws Exception {
		return waitFor(() -> {
			List buttons = new ArrayList();
			collect(s_frame, AbstractButton.class, buttons);
			for (Object button : buttons)
				if (actionClass.isInstance(((AbstractButton) button).getAction()))
					return (AbstractButton) button;
			return null;
		});
	}

	private static JTree treeShowing(String name) {
		return treeIn(s_frame, name);
	}

	/** The path to the first node, down to depth 3, whose text is or ends with the name. */
	private static TreePath pathTo(JTree tree, String name) {
		TreeModel model = tree.getModel();
		return pathTo(model, new TreePath(model.getRoot()), name, 3);
	}

	private static TreePath pathTo(TreeModel model, TreePath path, String name, int depth) {
		String text = String.valueOf(path.getLastPathComponent());
		if (text.equals(name) || text.endsWith(" " + name))
			return path;
		if (depth == 0)
			return null;
		Object node = path.getLastPathComponent();
		for (int i = 0; i < model.getChildCount(node); i++) {
			TreePath found = pathTo(model, path.pathByAddingChild(model.getChild(node, i)), name, depth - 1);
			if (found != null)
				return found;
		}
		return null;
	}

	private static JTable tableWithRows(int rows) {
		List tables = new ArrayList();
		collect(s_frame, JTable.class, tables);
		for (Object table : tables)
			if (((JTable) table).isShowing() && ((JTable) table).getRowCount() == rows)
				return (JTable) table;
		return null;
	}

	/** The texts the user sees in a column, top to bottom. */
	private static List<String> column(JTable table, String header) throws Exception {
		List<String> texts = new ArrayList<String>();
		onEdt(() -> {
			int column = table.getColumnModel().getColumnIndex(header);
			for (int row = 0; row < table.getRowCount(); row++) {
				Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
				texts.add(cell instanceof JLabel ? ((JLabel) cell).getText().trim() : String.valueOf(table.getValueAt(row, column)));
			}
		});
		return texts;
	}

	private static List<String> sorted(List<String> texts) {
		List<String> copy = new ArrayList<String>(texts);
		copy.sort(null);
		return copy;
	}

	private static void clickHeader(JTable table, String header) throws Exception {
		onEdt(() -> {
			JTableHeader tableHeader = table.getTableHeader();
			Rectangle cell = tableHeader.getHeaderRect(table.getColumnModel().getColumnIndex(header));
			int x = cell.x + cell.width / 2;
			int y = cell.y + cell.height / 2;
			long now = System.currentTimeMillis();
			tableHeader.dispatchEvent(new MouseEvent(tableHeader, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			tableHeader.dispatchEvent(new MouseEvent(tableHeader, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
			tableHeader.dispatchEvent(new MouseEvent(tableHeader, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** A button, not a menu, with the text. */
	private static Predicate<Component> button(String text) {
		return c -> c instanceof AbstractButton && !(c instanceof JMenu) && text.equals(((AbstractButton) c).getText());
	}

	/** All texts of labels and text areas in the window, joined. */
	private static String text(Window window) {
		StringBuilder text = new StringBuilder();
		List parts = new ArrayList();
		collect(window, Component.class, parts);
		for (Object part : parts) {
			if (part instanceof JLabel)
				text.append(((JLabel) part).getText()).append('\n');
			else if (part instanceof JTextComponent)
				text.append(((JTextComponent) part).getText()).append('\n');
		}
		return text.toString();
	}

	private static <T extends Component> T find(Container root, Predicate<Component> wanted) {
		List all = new ArrayList();
		collect(root, Component.class, all);
		for (Object c : all)
			if (wanted.test((Component) c))
				return (T) c;
		return null;
	}

	/** Collects the components of a type under root, menus included. */
	private static void collect(Component root, Class type, List into) {
		if (type.isInstance(root))
			into.add(root);
		if (root instanceof JMenu) {
			for (Component item : ((JMenu) root).getMenuComponents())
				collect(item, type, into);
		} else if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents())
				collect(child, type, into);
		}
	}

	private static Window waitForWindow(Predicate<Window> wanted) throws Exception {
		return waitFor(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && wanted.test(window))
					return window;
			return null;
		});
	}

	/** Polls on the event thread until the supplier gives a value. */
	private static <T> T waitFor(Supplier<T> supplier) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		AtomicReference<T> value = new AtomicReference<T>();
		while (System.currentTimeMillis() < end) {
			onEdt(() -> value.set(supplier.get()));
			if (value.get() != null)
				return value.get();
			Thread.sleep(200);
		}
		StringBuilder windows = new StringBuilder();
		for (Window window : Window.getWindows())
			if (window.isShowing())
				windows.append(' ').append(window.getClass().getSimpleName()).append(text(window).replace('\n', '|'));
		throw new AssertionError("Timed out; windows showing:" + windows);
	}

	/** Runs on the event thread and waits, at most TIMEOUT, so a dialog that blocks fails the test. */
	private static void onEdt(Runnable runnable) throws Exception {
		FutureTask<Object> task = new FutureTask<Object>(runnable, null);
		SwingUtilities.invokeLater(task);
		task.get(TIMEOUT, TimeUnit.MILLISECONDS);
	}

	private static void clickLater(AbstractButton button) {
		assertNotNull(button);
		SwingUtilities.invokeLater(button::doClick);
	}
}
