/*
 * Runs the program's start path in a child process under a new, empty temporary home and checks
 * the lines that process prints. The JUnit test passes the home and StartRun to ChildProgram.run.
 * It then looks for tagged lines (MENUS, TOOLBAR, HOME, ABOUT, CONSOLE, HELP) in the captured
 * output and requires exit code 0. StartRun works the GUI in a fixed order: it inspects the frame,
 * opens About, the Error Console and Help > Contents, then chooses Exit. Every Swing access goes
 * through invokeAndWait on the event thread. Waiting for new windows happens on the child's main
 * thread, which stays free while the dialogs open.
 */
package vrts.ob.gui.core.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.help.JHelp;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.gui.core.VIPErrorConsole;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.help.AboutHelpDialog;
import vrts.ob.gui.perspectives.veaHome.assistant.VeaTaskView;
import vrts.ob.gui.utils.I18NUtility;

/**
 * A first start with a fresh home: the profile choice, then the main window with its menus,
 * toolbar and Home page; About, the Error Console and Help > Contents (on the introduction) open
 * from the menus, and Exit ends the program.
 */
public class StartPathTest {

    @Test(timeout = 150000)
    public void firstStartShowsTheMainWindowAndExitEndsTheProgram() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // The result carries the child's exit code and everything it printed, and that output is
        // the message of each assertion below.
        ChildProgram.Result result = ChildProgram.run(home, StartRun.class);
        assertEquals(result.output, 0, result.exitCode);
        // The expected text is "MENUS " directly followed by the localized File title and its
        // comma, so File must be the first menu in the bar.
        assertTrue(result.output, result.output.contains("MENUS " + I18NUtility.getLocalString("MENU.FILE.NAME") + ","));
        assertTrue(result.output, result.output.contains("TOOLBAR true"));
        assertTrue(result.output, result.output.contains("HOME true"));
        assertTrue(result.output, result.output.contains("ABOUT true"));
        // The version id is expected in the output, which in practice means the About label texts
        // printed with the ABOUT line.
        assertTrue(result.output, result.output.contains(CommonEnvironment.getVersionId()));
        assertTrue(result.output, result.output.contains("CONSOLE true"));
        assertTrue(result.output, result.output.contains("HELP VEA.Introduction"));
        // The first start leaves the default wallet file under the temporary home, so the profile
        // choice really ran.
        assertTrue(result.output, new File(home, ".VRTSob/wallets/veaWallet.wallet").exists());
    }

    /**
     * Child: starts the program, reports what the main window shows, opens About, the Error
     * Console and Help > Contents and chooses File > Exit, which must end the process.
     */
    public static class StartRun {
        public static void main(String[] args) throws Exception {
            try {
                run();
            } catch (Throwable t) {
                // The program sends System.err to its error console, so failures go to System.out.
                t.printStackTrace(System.out);
                // Exit code 1 makes the exit-code assertion fail, and the stack trace printed
                // above becomes its message.
                System.exit(1);
            }
        }

        static void run() throws Exception {
            // The main frame is read from FrameManager only after start returns.
            ChildProgram.start();
            final JFrame frame = (JFrame) FrameManager.getInstance().getMainFrame();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JMenuBar bar = frame.getJMenuBar();
                    StringBuffer menus = new StringBuffer("MENUS ");
                    for (int i = 0; i < bar.getMenuCount(); i++) {
                        // JMenuBar.getMenu returns null for a bar component that is not a JMenu,
                        // so such entries are skipped and not printed.
                        if (bar.getMenu(i) != null) {
                            menus.append(bar.getMenu(i).getText()).append(',');
                        }
                    }
                    System.out.println(menus);
                    System.out.println("TOOLBAR " + (find(frame, JToolBar.class) != null));
                    System.out.println("HOME " + (find(frame, VeaTaskView.class) != null));
                    // The About dialog is not looked up here. The main thread finds it after this
                    // block returns.
                    menuItem(bar, I18NUtility.getLocalString("ACTION.HELP_ABOUT")).doClick();
                }
            });
            AboutHelpDialog about = (AboutHelpDialog) ChildProgram.waitForWindow(AboutHelpDialog.class);
            System.out.println("ABOUT " + about.isShowing() + " " + ChildProgram.labelTexts(about));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    menuItem(frame.getJMenuBar(), I18NUtility.getLocalString("MENU.ERRCONSOLE.NAME")).doClick();
                }
            });
            System.out.println("CONSOLE " + ChildProgram.waitForWindow(VIPErrorConsole.class).isShowing());
            // A one-element array lets the anonymous Runnables hand the found JHelp back, since
            // captured locals must be final.
            final JHelp[] help = new JHelp[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    menuItem(frame.getJMenuBar(), I18NUtility.getLocalString("MENU.CONTENT")).doClick();
                }
            });
            // Polls up to 600 times at 100 ms, about 60 seconds, because the help viewer appears
            // some time after the click. If it never appears, help[0] stays null and the next
            // print throws, which main turns into exit code 1.
            for (int i = 0; i < 600 && help[0] == null; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        Window[] windows = Window.getWindows();
                        for (int j = 0; j < windows.length && help[0] == null; j++) {
                            help[0] = (JHelp) find(windows[j], JHelp.class);
                        }
                    }
                });
            }
            // The current id is the topic the help opened on, which the test expects to be
            // VEA.Introduction.
            System.out.println("HELP " + help[0].getModel().getCurrentID().id);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    menuItem(frame.getJMenuBar(), I18NUtility.getLocalString("MENU.EXIT.NAME")).doClick();
                }
            });
            // Exit ends the process from its own thread.
            Thread.sleep(60000);
            // Printed only if the process is still alive after the 60-second sleep, so the failure
            // shows in the captured output.
            System.out.println("EXIT did not end the program");
        }

        /**
         * Searches only the direct items of each top-level menu, by exact text and in menu order.
         * If nothing matches it throws IllegalStateException, which main reports with exit code 1.
         */
        static JMenuItem menuItem(JMenuBar bar, String text) {
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu menu = bar.getMenu(i);
                // getItem returns null for separators, and a null menu (a non-JMenu in the bar)
                // skips the inner loop.
                for (int j = 0; menu != null && j < menu.getItemCount(); j++) {
                    JMenuItem item = menu.getItem(j);
                    if (item != null && text.equals(item.getText())) {
                        return item;
                    }
                }
            }
            throw new IllegalStateException("no menu item " + text);
        }

        /** Returns the first showing component of the given type in the tree of c. */
        static Component find(Component c, Class type) {
            // Only a showing instance matches. A hidden match is passed over, but its children are
            // still searched depth first.
            if (type.isInstance(c) && c.isShowing()) {
                return c;
            }
            if (c instanceof Container) {
                Component[] children = ((Container) c).getComponents();
                for (int i = 0; i < children.length; i++) {
                    Component found = find(children[i], type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
