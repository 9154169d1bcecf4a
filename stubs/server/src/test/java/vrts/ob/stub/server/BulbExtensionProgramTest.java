package vrts.ob.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static vrts.ob.stub.server.ProgramSupport.alertsView;
import static vrts.ob.stub.server.ProgramSupport.find;
import static vrts.ob.stub.server.ProgramSupport.logOn;
import static vrts.ob.stub.server.ProgramSupport.onEventThread;
import static vrts.ob.stub.server.ProgramSupport.startProgram;
import static vrts.ob.stub.server.ProgramSupport.waitFor;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.SystemDirectory;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.isis.ISISTreeNode;

/**
 * Starts the program as a user does (with -host) against the stand-in server, which hands it the
 * bulb extension built by module 006_extension; switches a bulb on with the extension's On item of
 * the Actions menu and sees the server's change event reach the program, and the server's alert of
 * the switch in the alerts view and its details.
 */
public class BulbExtensionProgramTest {

	/** The bulb extension's id: the start of the file name of its downloaded copy. */
	private static final String EXTENSION_ID = "{514CC9FD-A259-41D1-91E5-2D58E32AA3C7}";

	private static final long TIME_OUT = 60000;

	private static StubServer m_server;

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("bulb-program-home").toString());
		File jar = new File("../../006_extension/target/bulb-extension-1.0.jar");
		assertTrue("the bulb extension is built before this module", jar.isFile());
		m_server = new StubServer(0, "admin", "secret", jar, null);
		m_server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		if (m_server != null)
			m_server.close();
	}

	@Test(timeout = 3 * TIME_OUT)
	public void onItemSwitchesABulbOnThroughTheServerWhichAlertsIt() throws Exception {
		// A copy left by an earlier run would be used instead of the one the server hands out.
		File extensionDir = new File(SystemDirectory.getInstance().getExtensionDir());
		File[] cached = extensionDir.listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			if (cached[i].getName().startsWith(EXTENSION_ID))
				cached[i].delete();
		}

		startProgram("-host", "[127.0.0.1]:" + m_server.getPort());
		logOn(TIME_OUT);
		final JFrame frame = (JFrame) FrameManager.getInstance().getMainFrame();
		final JTree tree = waitFor("the tree", TIME_OUT, new Callable<JTree>() {
			public JTree call() {
				List<JTree> trees = find(frame, JTree.class);
				return trees.isEmpty() ? null : trees.get(0);
			}
		});
		final TreePath bulbPath = waitFor("Bulb2 in the tree", TIME_OUT, new Callable<TreePath>() {
			public TreePath call() {
				// expands the tree a level at a time, as the user opens the host
				for (int row = 0; row < tree.getRowCount(); row++) {
					TreePath path = tree.getPathForRow(row);
					if (!(path.getLastPathComponent() instanceof ISISTreeNode))
						continue;
					IData data = ((ISISTreeNode) path.getLastPathComponent()).getDataObject();
					if (data != null && data.getProperty("Name") != null
							&& "Bulb2".equals(data.getProperty("Name").getValue().toString()))
						return path;
					tree.expandPath(path);
				}
				return null;
			}
		});
		File[] downloaded = extensionDir.listFiles();
		boolean found = false;
		for (int i = 0; downloaded != null && i < downloaded.length; i++)
			found |= downloaded[i].getName().startsWith(EXTENSION_ID + "_IsisSkin_");
		assertTrue("the extension is in " + extensionDir, found);

		final IData bulb = ((ISISTreeNode) bulbPath.getLastPathComponent()).getDataObject();
		assertEquals("2", bulb.getProperty("State").getValue().toString());
		onEventThread(new Callable<Object>() {
			public Object call() {
				tree.setSelectionPath(bulbPath);
				return null;
			}
		});
		final JMenuItem on = waitFor("On in the Actions menu", TIME_OUT, new Callable<JMenuItem>() {
			public JMenuItem call() {
				return actionItem(frame, "On");
			}
		});
		JMenuItem off = actionItem(frame, "Off");
		assertNotNull(off);
		// the extension's actions; the menu drops its items when it is built again
		final Action onAction = on.getAction();
		final Action offAction = off.getAction();
		assertTrue(onAction.isEnabled());
		assertFalse(offAction.isEnabled());

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				on.doClick();
			}
		});

		// The state comes with the server's change event, which also turns the items round.
		waitFor("the change event", TIME_OUT, new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(bulb.getProperty("State").getValue().toString()) && offAction.isEnabled()
						&& !onAction.isEnabled() ? Boolean.TRUE : null;
			}
		});

		final JTable alerts = alertsView(TIME_OUT);
		final String message = "Bulb2 switched on by admin";
		final int row = waitFor("the alert of the switch", TIME_OUT, new Callable<Integer>() {
			public Integer call() {
				for (int i = 0; i < alerts.getRowCount(); i++)
					if (message.equals(alerts.getModel().getValueAt(i, 3)))
						return i;
				return null;
			}
		});
		// a double click on the row opens its details
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				alerts.setRowSelectionInterval(row, row);
				Rectangle cell = alerts.getCellRect(row, 3, true);
				alerts.dispatchEvent(new MouseEvent(alerts, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						0, cell.x + 1, cell.y + 1, 2, false));
			}
		});
		waitFor("the details of the alert", TIME_OUT, new Callable<Boolean>() {
			public Boolean call() {
				for (Window window : Window.getWindows())
					if (window.isShowing() && window instanceof JDialog)
						for (JLabel label : find((JDialog) window, JLabel.class))
							if (label.getText() != null && label.getText().contains(message))
								return Boolean.TRUE;
				return null;
			}
		});
	}

	/** The item of the frame's Actions menu with the text, or null. */
	private static JMenuItem actionItem(JFrame frame, String text) {
		JMenuBar bar = frame.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			if (menu == null || !"ACTION_MENU".equals(menu.getClientProperty("IDENTITY")))
				continue;
			for (int i = 0; i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				if (item != null && text.equals(item.getText()))
					return item;
			}
		}
		return null;
	}
}
