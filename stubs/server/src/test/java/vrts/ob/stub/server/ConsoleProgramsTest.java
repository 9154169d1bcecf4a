package vrts.ob.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.VxObjID;

/**
 * The console programs of parts 003 and 004 against the stand-in server, each run as the README
 * starts it (its own JVM, answers typed on its standard input), since they end with System.exit.
 */
public class ConsoleProgramsTest {

	private static final String USER = "testuser";
	// the credentials TestDOM logs on with
	private static final String PASSWORD = "<password>";

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	private StubServer m_server;
	private Program m_program;

	@Before
	public void startServer() throws Exception {
		m_server = new StubServer(0, USER, PASSWORD, null, null);
		m_server.start();
	}

	@After
	public void stop() throws Exception {
		if (m_program != null)
			m_program.m_process.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		m_server.close();
	}

	/** A program in a JVM of its own, home and working folder in the temporary folder. */
	private class Program {
		final Process m_process;
		final StringBuffer m_output = new StringBuffer();
		final File m_home;
		private int m_seen;

		Program(String mainClass, String... args) throws IOException {
			m_home = m_folder.newFolder();
			String[] command = new String[6 + args.length];
			command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
			command[1] = "-Duser.home=" + m_home;
			// the host search goes to this machine only
			command[2] = "-Dvrts.ob.discovery.address=127.0.0.1";
			command[3] = "-cp";
			command[4] = System.getProperty("java.class.path");
			command[5] = mainClass;
			System.arraycopy(args, 0, command, 6, args.length);
			m_process = new ProcessBuilder(command).directory(m_home).redirectErrorStream(true).start();
			final InputStream in = m_process.getInputStream();
			Thread reader = new Thread() {
				public void run() {
					try {
						for (int c = in.read(); c != -1; c = in.read())
							m_output.append((char) c);
					} catch (IOException e) {
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
		}

		/** Types the lines, each followed by Enter. */
		void type(String... lines) throws IOException {
			OutputStream out = m_process.getOutputStream();
			for (int i = 0; i < lines.length; i++)
				out.write((lines[i] + "\n").getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}

		/** Waits until text shows after what was waited for before; returns the output up to it. */
		String await(String text) throws Exception {
			long end = System.currentTimeMillis() + 60000;
			int at;
			while ((at = m_output.indexOf(text, m_seen)) == -1) {
				assertTrue("No \"" + text + "\" in:\n" + m_output, System.currentTimeMillis() < end);
				Thread.sleep(50);
			}
			String seen = m_output.substring(m_seen, at + text.length());
			m_seen = at + text.length();
			return seen;
		}

		void assertEnds() throws Exception {
			assertTrue("Still running:\n" + m_output, m_process.waitFor(60, TimeUnit.SECONDS));
			assertEquals(m_output.toString(), 0, m_process.exitValue());
		}
	}

	private String port() {
		return String.valueOf(m_server.getPort());
	}

	@Test
	public void testClassFetchesBulbsSetsTheBrightnessOfATubeMakesAGroupAndReadsTheAlertLog() throws Exception {
		m_program = new Program("vrts.ob.ci.testsuite.TestClass");
		m_program.type("1", "localhost", port(), USER, PASSWORD, "VRTS_Sample_Bulb");
		String fetched = m_program.await("Disconnected from the server.");
		assertTrue(fetched, fetched.contains("Objects fetched: 4"));
		assertTrue(fetched, fetched.contains("Name = Bulb1"));

		m_program.type("5", "localhost", port(), USER, PASSWORD, "30");
		String operation = m_program.await("Disconnected from the server");
		assertTrue(operation, operation.contains("Successfully executed an operation."));
		assertTrue(operation, operation.contains("End user received the change notification from: localhost"));
		assertTrue(operation, operation.contains("Modified brightness: 30"));

		m_program.type("10", "localhost", port(), USER, PASSWORD,
				"SELECT FROM VRTS_Sample_Bulb WHERE State EQ 2 AND ( Name EQ Bulb2 OR Name matches Tube.* )");
		String query = m_program.await("Disconnected from the server.");
		assertTrue(query, query.contains("Objects fetched: 2"));
		assertTrue(query, query.contains("Name = Bulb2") && query.contains("Name = Tube2"));

		m_program.type("12", "localhost", port(), USER, PASSWORD, "Lights", "VRTS_Sample_Tube", "VRTS_Sample_Bulb");
		String group = m_program.await("one more group node");
		assertTrue(group, group.contains("Group node name: Lights"));
		assertTrue(group, group.contains("Number of children: 4"));
		assertTrue(group, group.contains("after creation.\nSystem group node contains 3"));
		assertTrue(group, group.contains("after deletion.\nSystem group node contains 2"));

		m_program.type("n");

		m_program.type("14", "localhost", port(), USER, PASSWORD);
		String alerts = m_program.await("Disconnected from the server");
		assertTrue(alerts, alerts.contains("Alert Interface Id: {3B4E39F8-86F8-11D3-AB8E-00C04F87C098}"));
		assertTrue(alerts, alerts.contains("Successfully executed an operation."));
		m_program.type("16");
		m_program.assertEnds();
	}

	@Test
	public void testClassCreatesDeletesModifiesAndRelatesHarnessObjects() throws Exception {
		m_program = new Program("vrts.ob.ci.testsuite.TestClass");
		m_program.type("2", "localhost", port(), USER, PASSWORD);
		String created = m_program.await("Disconnected from the server");
		assertTrue(created, created.contains("objects for type vrts:isis:harness:type1: 1\n"));

		m_program.type("3", "localhost", port(), USER, PASSWORD);
		String deleted = m_program.await("Disconnected from the server");
		assertTrue(deleted, deleted.contains("Before deletion cache contains objects for type " + ObjectStore.DISK_PATH_TYPE + ": 3"));
		assertTrue(deleted, deleted.contains("After deletion cache contains objects for type " + ObjectStore.DISK_PATH_TYPE + ": 2"));

		m_program.type("4", "localhost", port(), USER, PASSWORD, "Hazel");
		String modified = m_program.await("Disconnected from the server");
		assertTrue(modified, modified.contains("Modified property value: Hazel\n"));
		assertTrue(modified, modified.contains("Modified property value: Rowan\n"));

		m_program.type("7", "localhost", port(), USER, PASSWORD);
		String related = m_program.await("Disconnected from the server");
		assertTrue(related, related.matches("(?s).*No children for .* has: 1 children\\..*"
				+ "Child relationship change verified .*Parent relationship change verified .*"));

		m_program.type("8", "localhost", port(), USER, PASSWORD);
		String interfaces = m_program.await("Disconnected from the server");
		assertTrue(interfaces, interfaces.contains("objects for type vrts:isis:harness:type1: 2\n"));
		assertTrue(interfaces, interfaces.matches("(?s).*Before .* has 2 interfaces\\..*After .* has 1 interfaces\\..*"));
		m_program.type("16");
		m_program.assertEnds();
	}

	@Test
	public void testClassFindsTheServerByHostSearch() throws Exception {
		m_program = new Program("vrts.ob.ci.testsuite.TestClass");
		// the shortest search the program makes: 10 seconds
		m_program.type("13", "10", "");
		m_program.await("Discovered hosts are...");
		String hosts = m_program.await("Enter Choice");
		// the server that holds UDP port 2148 answers: this one, unless another program's has it
		assertTrue(hosts, hosts.matches("(?s).*Host Name: \\[localhost\\]:\\d+\n.*127\\.0\\.0\\.1\n.*"));
		m_program.type("16");
		m_program.assertEnds();
	}

	@Test
	public void bulbSwitchedByTestClassIsSeenSwitchedByTestDOM() throws Exception {
		VxObjID bulb1 = new VxObjID(ObjectStore.idFor("VRTS_Sample_Bulb.Bulb1"));
		File operation = m_folder.newFile("switch-off.txt");
		Files.write(operation.toPath(), "{3B4E39F0-86F8-11D3-AB8E-00C04F87C098}\nVRTS_Sample_Bulb\n0\n2\n"
				.getBytes(StandardCharsets.US_ASCII));
		// the pounder switches the first bulb off over and over
		m_program = new Program("vrts.ob.ci.testsuite.TestClass");
		m_program.type("15", "localhost", port(), USER, PASSWORD, operation.getPath());
		m_program.await("Successfully executed an operation.");
		m_program.m_process.destroyForcibly().waitFor(10, TimeUnit.SECONDS);

		m_program = new Program("vrts.ob.ci.testsuite.TestDOM", "localhost", port());
		m_program.assertEnds();
		// TestDOM writes its walk to the debug log; the oldest file has the highest number
		StringBuilder walk = new StringBuilder();
		File log;
		for (int i = 0; (log = new File(m_program.m_home, ".VRTSob/log/DebugLog.txt." + i)).isFile(); i++) {
			StringBuilder messages = new StringBuilder();
			String prefix = "INFO: vrts.ob.ci.testsuite.TestDOM:  Value: ";
			for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith(prefix))
					messages.append(line.substring(prefix.length())).append('\n');
			}
			walk.insert(0, messages);
		}
		// each object's properties are logged, Bulb1's State is 2 (off)
		int at = walk.indexOf("Object Id: " + bulb1 + "\n");
		assertTrue(walk.toString(), at != -1);
		String bulb = walk.substring(at, walk.indexOf("Object Id: ", at + 1));
		assertTrue(bulb, bulb.contains("Property Name: State\nProperty Value: 2\n"));
		assertTrue(walk.toString(), walk.indexOf("Object id of child: " + bulb1) != -1);
	}

	@Test
	public void testFetchTimeFetchesAgainOnAChange() throws Exception {
		m_program = new Program("vrts.ob.ci.testsuite.TestFetchTime");
		m_program.type("localhost", port(), USER, PASSWORD);
		String registered = m_program.await("Press Enter...");
		assertTrue(registered, registered.contains("Fetched bulb objects: 4"));

		VxObjID bulb2 = new VxObjID(ObjectStore.idFor("VRTS_Sample_Bulb.Bulb2"));
		PropertySet changed = new PropertySet();
		assertEquals(0, m_server.getStore().operate(bulb2, ObjectStore.ON_OFF_INTERFACE, 0, 1, null, changed, new PropertySet()));
		m_server.notifyChange(bulb2, "VRTS_Sample_Bulb", changed);
		String fetched = m_program.await("Disconnected from the server");
		assertTrue(fetched, fetched.contains("End user received the change notification from: localhost"));
		assertTrue(fetched, fetched.matches("(?s).*Time to fetch \\d+ objects :\\d+.*"));

		m_program.type("");
		m_program.assertEnds();
	}

	@Test
	public void delegatorTestClassLinksAServerObjectIntoAClientContainer() throws Exception {
		VxObjID bulb1 = new VxObjID(ObjectStore.idFor("VRTS_Sample_Bulb.Bulb1"));
		m_program = new Program("vrts.ob.ci.custom.testsuite.DelegatorTestClass");
		m_program.type("1", "links");
		m_program.await("Container links Created");
		m_program.type("2", "localhost", port(), USER, PASSWORD);
		m_program.await("Connected to the server.");
		m_program.type("5", "localhost", bulb1.toString(), "links");
		String link = m_program.await("\t }]");
		assertTrue(link, link.contains("Delegator Created"));
		assertTrue(link, link.contains("Object Id: " + bulb1));
		assertTrue(link, link.contains("[Property:{Key=Name,Value=Bulb1}]"));

		m_program.type("4", "links", "VRTS_Sample_Bulb");
		m_program.await("Enter Object type: ");
		String fetched = m_program.await("Enter Choice");
		assertTrue(fetched, fetched.contains(bulb1 + " VRTS_Sample_Bulb"));
		m_program.type("8");
		m_program.assertEnds();
	}
}
