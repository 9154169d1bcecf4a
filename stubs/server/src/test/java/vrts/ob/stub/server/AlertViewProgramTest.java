package vrts.ob.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vrts.ob.stub.server.ProgramSupport.alertsView;
import static vrts.ob.stub.server.ProgramSupport.find;
import static vrts.ob.stub.server.ProgramSupport.logOn;
import static vrts.ob.stub.server.ProgramSupport.onEventThread;
import static vrts.ob.stub.server.ProgramSupport.startProgram;
import static vrts.ob.stub.server.ProgramSupport.waitFor;

import java.awt.Window;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.gui.isis.alert.ActiveAlertUtility;
import vrts.ob.gui.isis.alert.model.ActiveAlertModel;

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
		startProgram("-host", host);
		logOn(TIME_OUT);

		JTable alerts = alertsView(TIME_OUT);
		assertEquals(0, alerts.getRowCount());

		m_server.close();
		final JDialog lost = waitFor("the lost connection message", TIME_OUT, new Callable<JDialog>() {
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
		waitFor("the connection alert", TIME_OUT, new Callable<Boolean>() {
			public Boolean call() {
				return model.getRowCount() > 0 ? Boolean.TRUE : null;
			}
		});
		assertEquals(1, model.getRowCount());
		assertEquals(ActiveAlertUtility.getLocalString("CONNECTIONBREAK.CLASSIFICATION"), model.getValueAt(0, 2));
		assertTrue(String.valueOf(model.getValueAt(0, 3)), String.valueOf(model.getValueAt(0, 3)).contains(host));
	}
}
