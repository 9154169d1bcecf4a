package vrts.ob.stub.server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.runtime.OBGUI_App;
import vrts.ob.gui.isis.alert.model.ActiveAlertModel;
import vrts.ob.gui.isis.connection.IdentitySelectorDialog;
import vrts.ob.gui.profiles.SelectProfileDialog;
import vrts.ob.gui.utils.I18NUtility;

/**
 * Starts the program in this JVM, as a user does, and drives its windows on the event thread, for
 * the tests of this folder that run it against the stand-in server.
 */
final class ProgramSupport {

	private ProgramSupport() {
	}

	/** Runs the program's main with the arguments on a daemon thread. */
	static void startProgram(final String... args) {
		Thread program = new Thread(new Runnable() {
			public void run() {
				OBGUI_App.main(args);
			}
		}, "program");
		program.setDaemon(true);
		program.start();
	}

	/**
	 * Answers the profile dialog of a first start and the log-on dialog of the -host connection
	 * (admin / secret).
	 */
	static void logOn(long timeOut) throws Exception {
		final boolean[] loggedOn = new boolean[1];
		waitFor("the log-on", timeOut, new Callable<Boolean>() {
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

	/** The table of the main window's alerts view, once it shows. */
	static JTable alertsView(long timeOut) throws Exception {
		return waitFor("the alerts view", timeOut, new Callable<JTable>() {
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
	}

	/** Runs the check on the event thread until it gives a value, or fails after the time-out. */
	static <T> T waitFor(String what, long timeOut, Callable<T> check) throws Exception {
		long end = System.currentTimeMillis() + timeOut;
		while (System.currentTimeMillis() < end) {
			T value = onEventThread(check);
			if (value != null)
				return value;
			Thread.sleep(200);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	static <T> T onEventThread(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeLater(task);
		return task.get();
	}

	/** The components of the type under the container, at any depth. */
	static <T> List<T> find(Container container, Class<T> type) {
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
