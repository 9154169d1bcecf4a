package vrts.ob.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.runtime.OBGUI_App;
import vrts.ob.gui.isis.alert.ActiveAlertUtility;
import vrts.ob.gui.isis.alert.model.ActiveAlertModel;
import vrts.ob.gui.isis.connection.IdentitySelectorDialog;
import vrts.ob.gui.profiles.SelectProfileDialog;
import vrts.ob.gui.utils.I18NUtility;

/**
 * Starts the program with -host against the stand-in server and stops the server: the program
 * tells the user the connection was lost and posts a connection alert that the alerts view lists.
 */
public class AlertViewProgramTest {

	private static final long TIME_OUT = 30000;

	private static StubServer m_server;

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("alert-program-home").toString());
		m_server = new StubServer(0, "admin", "secret", null, null);
		m_server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		m_server.close();
	}

	@Test(timeout = 4 * TIME_OUT)
	public void lostConnectionIsListedInTheAlertsView() throws Exception {
		final String host = "[localhost]:" + m_server.getPort();
		Thread program = new Thread(new Runnable() {
			public void run() {
				OBGUI_App.main(new String[] { "-host", host });
			}
		}, "program");
		program.setDaemon(true);
		program.start();
		logOn();

		final JTable alerts = waitFor("the alerts view", new Callable<JTable>() {
			public JTable call() {
				Object frame = FrameManager.getInstance().getMainFrame();
				if (!(frame instanceof JFrame))
					return null;
				for (JTable table : find((JFrame) frame, JTable.class))
					if (table.isShowing() && table.getModel() instanceof ActiveAlertModel)
						return table;
				return null;
			}
		});
		assertEquals(0, alerts.getRowCount());

		m_server.close();
		final JDialog lost = waitFor("the lost connection message", new Callable<JDialog>() {
			public JDialog call() {
				for (Window window : Window.getWindows())
					if (window.isShowing() && window instanceof JDialog
							&& !find((JDialog) window, JOptionPane.class).isEmpty())
						return (JDialog) window;
				return null;
			}
		});
		onEventThread(new Callable<Object>() {
			public Object call() {
				find(lost, JButton.class).get(0).doClick();
				return null;
			}
		});

		final ActiveAlertModel model = (ActiveAlertModel) alerts.getModel();
		waitFor("the connection alert", new Callable<Boolean>() {
			public Boolean call() {
				return model.getRowCount() > 0 ? Boolean.TRUE : null;
			}
		});
		assertEquals(1, model.getRowCount());
		assertEquals(ActiveAlertUtility.getLocalString("CONNECTIONBREAK.CLASSIFICATION"), model.getValueAt(0, 2));
		assertTrue(String.valueOf(model.getValueAt(0, 3)), String.valueOf(model.getValueAt(0, 3)).contains(host));
	}

	/** Answers the profile dialog of a first start and the log-on dialog of the -host connection. */
	private static void logOn() throws Exception {
		final boolean[] loggedOn = new boolean[1];
		waitFor("the log-on", new Callable<Boolean>() {
			public Boolean call() {
				for (Window window : Window.getWindows()) {
					if (!window.isShowing())
						continue;
					if (window instanceof SelectProfileDialog) {
						((SelectProfileDialog) window).getRootPane().getDefaultButton().doClick();
					} else if (window instanceof IdentitySelectorDialog) {
						for (JTextField field : find(window, JTextField.class)) {
							if (field instanceof JPasswordField)
								field.setText("secret");
							else if (!(field.getParent() instanceof JComboBox))
								field.setText("admin");
						}
						for (JButton button : find(window, JButton.class))
							if (button.getText().equals(I18NUtility.getOKString()))
								button.doClick();
						loggedOn[0] = true;
					}
				}
				return loggedOn[0] ? Boolean.TRUE : null;
			}
		});
	}

	/** Runs the check on the event thread until it gives a value, or fails after the time-out. */
	private static <T> T waitFor(String what, Callable<T> check) throws Exception {
		long end = System.currentTimeMillis() + TIME_OUT;
		while (System.currentTimeMillis() < end) {
			T value = onEventThread(check);
			if (value != null)
				return value;
			Thread.sleep(200);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	private static <T> T onEventThread(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeLater(task);
		return task.get();
	}

	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type));
		}
		return found;
	}
}
