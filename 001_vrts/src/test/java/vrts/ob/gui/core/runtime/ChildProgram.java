package vrts.ob.gui.core.runtime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.profiles.SelectProfileDialog;

/**
 * Runs a main class in a child JVM with its own home folder, for the paths of the program that
 * end the process, and starts the program inside such a child the way a new user does.
 */
public class ChildProgram {

    /** Exit status and everything the child wrote to its standard output and error. */
    public static class Result {
        public final int exitCode;
        public final String output;

        Result(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }

    /**
     * Runs mainClass with args in a new JVM on the test class path and waits at most two minutes
     * for it to end.
     */
    public static Result run(File home, Class mainClass, String... args) throws Exception {
        // Under Surefire, java.class.path may not list the test classes, so the test class path
        // property is used when it is set.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List command = new ArrayList();
        // The child uses the same java as this JVM, found through java.home.
        command.add(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath());
        command.add("-cp");
        command.add(classPath);
        // Points the child at the given folder, so the preferences and wallet it writes stay out
        // of the real home.
        command.add("-Duser.home=" + home.getPath());
        command.add(mainClass.getName());
        command.addAll(Arrays.asList(args));
        File output = File.createTempFile("child", ".out");
        output.deleteOnExit();
        // Output goes to a file, not a pipe, so a child that writes a lot never blocks on a full
        // pipe while the parent is waiting.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            // On timeout the child is killed, and the error carries the output it wrote so far.
            process.destroyForcibly();
            throw new AssertionError("The child JVM did not end: " + new String(Files.readAllBytes(output.toPath())));
        }
        // exitValue can be read here because waitFor saw the process end.
        return new Result(process.exitValue(), new String(Files.readAllBytes(output.toPath())));
    }

    /**
     * In the child: starts the program with args and takes the profile offered by the "Select
     * Profile" dialog. Returns when the main window is up.
     */
    public static void start(String... args) throws Exception {
        // The presser starts first, since main may not return until a profile is chosen.
        pressDefaultButtonOfNext(SelectProfileDialog.class);
        OBGUI_App.main(args);
        if (FrameManager.getInstance().getMainFrame() == null) {
            throw new IllegalStateException("no main window after the start");
        }
    }

    /**
     * Waits, on a daemon thread, for a shown dialog of the given type and presses its default
     * button on the event thread.
     */
    public static void pressDefaultButtonOfNext(final Class dialogType) {
        Thread presser = new Thread() {
            public void run() {
                // The wait runs off the event thread, which stays free to show the dialog.
                final JDialog dialog = (JDialog) waitForWindow(dialogType);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dialog.getRootPane().getDefaultButton().doClick();
                    }
                });
            }
        };
        // A daemon thread, so a presser that is still waiting never keeps the child JVM alive.
        presser.setDaemon(true);
        presser.start();
    }

    /** Returns the first shown window of the given type, waiting at most a minute. */
    public static Window waitForWindow(Class type) {
        // 600 polls, 100 ms apart, make one minute.
        for (int i = 0; i < 600; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                // isShowing skips windows that were created but not yet shown, or already hidden.
                if (type.isInstance(windows[j]) && windows[j].isShowing()) {
                    return windows[j];
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with the same exception as a timeout.
                break;
            }
        }
        throw new IllegalStateException("no " + type.getName() + " was shown");
    }

    /** Returns the texts of the labels in the tree of c. */
    public static String labelTexts(Component c) {
        StringBuffer texts = new StringBuffer();
        // Labels with no text are skipped; each text is followed by '|', so two labels give
        // "A|B|".
        if (c instanceof JLabel && ((JLabel) c).getText() != null) {
            texts.append(((JLabel) c).getText()).append('|');
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                texts.append(labelTexts(children[i]));
            }
        }
        return texts.toString();
    }
}
