package vrts.ob.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vrts.ob.stub.server.ProgramSupport.find;
import static vrts.ob.stub.server.ProgramSupport.logOn;
import static vrts.ob.stub.server.ProgramSupport.onEventThread;
import static vrts.ob.stub.server.ProgramSupport.startProgram;
import static vrts.ob.stub.server.ProgramSupport.waitFor;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.perspectives.assistant.AgentComboBox;
import vrts.ob.gui.perspectives.assistant.AssistantView;
import vrts.ob.gui.perspectives.assistant.NoTaskPanel;
import vrts.ob.gui.perspectives.assistant.TaskContainer;

/**
 * Starts the program with -host against the stand-in server serving a domain and opens the
 * Assistant: its host box lists the domain and its agents, its keyword lists hold the program's
 * own keywords for all, and as no extension supplies tasks it shows its "no tasks" panel.
 */
public class AssistantProgramTest {

	private static final long TIME_OUT = 60000;

	private static StubServer m_server;

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("assistant-program-home").toString());
		File jar = new File("../../006_extension/target/bulb-extension-1.0.jar");
		assertTrue("the bulb extension is built before this module", jar.isFile());
		m_server = new StubServer(0, "admin", "secret", jar, null);
		m_server.serveDomain();
		m_server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		m_server.close();
	}

	@Test(timeout = 3 * TIME_OUT)
	public void assistantListsTheDomainAndItsAgentsAndHasNoTasks() throws Exception {
		final String server = "[localhost]:" + m_server.getPort();
		startProgram("-host", server);
		logOn(TIME_OUT);
		final JFrame frame = (JFrame) FrameManager.getInstance().getMainFrame();
		final AbstractButton button = waitFor("the domain's tree", TIME_OUT, new Callable<AbstractButton>() {
			public AbstractButton call() {
				for (JTree tree : find(frame, JTree.class))
					if (tree.isShowing() && tree.getRowCount() > 1)
						for (AbstractButton button : find(frame, AbstractButton.class))
							// the perspective's button, its text in HTML
							if (button.isShowing() && button.getText().contains(">Assistant<"))
								return button;
				return null;
			}
		});
		onEventThread(new Callable<Object>() {
			public Object call() {
				button.doClick();
				return null;
			}
		});

		final AgentComboBox hosts = waitFor("the agents in the host box", TIME_OUT, new Callable<AgentComboBox>() {
			public AgentComboBox call() {
				for (AgentComboBox box : find(frame, AgentComboBox.class))
					if (box.isShowing() && box.getItemCount() == 3)
						return box;
				return null;
			}
		});
		String host = InetAddress.getLocalHost().getHostName();
		List<String> names = onEventThread(new Callable<List<String>>() {
			public List<String> call() {
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < hosts.getItemCount(); i++)
					names.add(AgentComboBox.getDisplayName((IData) hosts.getItemAt(i), AgentComboBox.LONG_NAME));
				return names;
			}
		});
		assertEquals(List.of(server, host + "/bulb", host + "/" + host), names);

		List<String> keywords = waitFor("the keyword lists and the no tasks panel", TIME_OUT, new Callable<List<String>>() {
			public List<String> call() {
				AssistantView view = find(frame, AssistantView.class).get(0);
				if (find(view, NoTaskPanel.class).isEmpty() || !find(view, NoTaskPanel.class).get(0).isShowing())
					return null;
				List<String> keywords = new ArrayList<String>();
				for (JList list : find(view, JList.class))
					for (int i = 0; i < list.getModel().getSize(); i++)
						keywords.add(list.getModel().getElementAt(i).toString());
				return keywords;
			}
		});
		assertEquals(List.of(TaskContainer.ALL_OBJECTS_KEYWORD.getDisplayString(),
				TaskContainer.ALL_ACTIVITIES_KEYWORD.getDisplayString()), keywords);
	}
}
