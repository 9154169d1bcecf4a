/*
 * Each test gives the child JVM a fresh empty home folder and checks its exit status and captured
 * output; each assert's message is that output, so a failing run shows what the child printed.
 */
package vrts.ob.gui.core.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.gui.utils.I18NUtility;

/**
 * The version and help switches end the program at once: they run in a child JVM.
 */
public class OBGUI_AppTest {

    @Test(timeout = 150000)
    public void versionSwitchPrintsTheVersionAndEnds() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        ChildProgram.Result result = ChildProgram.run(home, OBGUI_App.class, "-version");
        assertEquals(result.output, 0, result.exitCode);
        // The -version output, trimmed, must be exactly the version id and nothing more.
        assertEquals(CommonEnvironment.getVersionId(), result.output.trim());
    }

    @Test(timeout = 150000)
    public void helpSwitchShowsTheUsageAndEndsWithStatusTwo() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // Runs HelpRun, which starts the program with -help and answers the usage dialog, instead
        // of OBGUI_App directly.
        ChildProgram.Result result = ChildProgram.run(home, HelpRun.class);
        assertEquals(result.output, 2, result.exitCode);
        // The usage text must contain the localized MSG.OPTION.V string.
        assertTrue(result.output, result.output.contains(I18NUtility.getLocalString("MSG.OPTION.V")));
    }

    /**
     * Child: prints the text of the usage dialog and closes it, as a user reading it would.
     */
    public static class HelpRun {
        public static void main(String[] args) throws Exception {
            // Daemon thread, started before main, so it is already waiting when a dialog shows and
            // never keeps the child JVM alive.
            Thread reader = new Thread() {
                public void run() {
                    JDialog dialog = (JDialog) ChildProgram.waitForWindow(JDialog.class);
                    // Takes the first shown JDialog's first content component to be the option
                    // pane; the cast fails otherwise.
                    final JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
                    System.out.println(pane.getMessage());
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Setting the value on the event thread answers the option pane as OK
                            // would.
                            pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
                        }
                    });
                }
            };
            reader.setDaemon(true);
            reader.start();
            OBGUI_App.main(new String[] {"-help"});
        }
    }
}
