/*
 * Runs the preferences dialog in child processes that share one temporary home folder, then checks
 * the lines each child printed. PrefRun.main drives the dialog on the Swing event thread and
 * prints marker lines: BEFORE, TAB, LANGUAGE, ICONS ONLY and REOPENED. The tests match those
 * markers in the captured output. The "change" run picks Icons only and presses OK. A following
 * "check" run on the same home then reads the stored toolbar setting, so the setting is tested
 * across a restart of the program. The "close" run picks the option, closes the window from its
 * title bar and reopens the dialog to see whether the edit was kept.
 */
package vrts.ob.gui.core.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vrts.ob.gui.core.runtime.ChildProgram;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.UserPreferenceUtility;

/**
 * Tools > Preferences builds every tab, and a setting changed there is still set when the program
 * starts again with the same home folder.
 */
public class PreferencesDialogTest {

    @Test(timeout = 300000)
    public void everyTabOpensAndAChangedSettingSurvivesARestart() throws Exception {
        // Each test gets its own new home folder, so only the child runs of this test share it.
        File home = Files.createTempDirectory("home").toFile();
        ChildProgram.Result first = ChildProgram.run(home, PrefRun.class, "change");
        assertEquals(first.output, 0, first.exitCode);
        assertTrue(first.output, first.output.contains("TAB " + I18NUtility.getLocalString("TITLE.GENERAL_PREFERENCES") + " true"));
        // A tab whose component was not showing after it was selected prints a TAB line that ends
        // in false, and any such line fails the test.
        assertFalse(first.output, first.output.matches("(?s).*TAB [^\n]* false.*"));
        assertTrue(first.output, first.output.contains("ICONS ONLY false"));
        // The Language tab names the language in use.
        String noLanguage = MessageFormat.format(I18NUtility.getLocalString("LABEL.CURRENT.LOCALE"), new Object[] {""});
        // The label is formatted with an empty name, and the pattern then requires a word
        // character right after that text on the LANGUAGE line, so a line that carries only the
        // empty-name form fails.
        assertTrue(first.output, first.output.matches("(?s).*LANGUAGE [^\\n]*" + Pattern.quote(noLanguage) + "\\w.*"));

        // The second child starts with the same home, so it sees only what the first child saved;
        // its BEFORE line prints the stored value of the toolbar key, which must equal
        // GeneralSettings.ICON_ONLY.
        ChildProgram.Result second = ChildProgram.run(home, PrefRun.class, "check");
        assertEquals(second.output, 0, second.exitCode);
        assertTrue(second.output, second.output.contains("BEFORE " + GeneralSettings.ICON_ONLY));
        assertTrue(second.output, second.output.contains("ICONS ONLY true"));
    }

    @Test(timeout = 300000)
    public void closingTheWindowDropsUnsavedEdits() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        ChildProgram.Result run = ChildProgram.run(home, PrefRun.class, "close");
        assertEquals(run.output, 0, run.exitCode);
        // After closing from the title bar, the reopened dialog must show Icons only unselected,
        // as it is on a fresh home before any click.
        assertTrue(run.output, run.output.contains("REOPENED ICONS ONLY false"));
    }

    /**
     * Child: opens the dialog from its menu action, selects each tab, reports the toolbar setting
     * and, with "change", picks "Icons only" and presses OK; with "close", picks it, closes the window
     * from its title bar and opens the dialog again. Ends with System.exit.
     */
    public static class PrefRun {
        /**
         * args[0] is the mode: "change" and "close" add their steps, and any other value, such as
         * "check", only opens the dialog and reports.
         */
        public static void main(final String[] args) throws Exception {
            try {
                ChildProgram.start();
                System.out.println("BEFORE " + UserPreferenceUtility.getUserPreference(GeneralSettings.TOOL_KEY));
                // The action does not return the dialog, so the dialog is found afterwards by its
                // class through waitForWindow.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        PreferenceAction.getPreferenceAction().actionPerformed(null);
                    }
                });
                final PreferencesDialog dialog = (PreferencesDialog) ChildProgram.waitForWindow(PreferencesDialog.class);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        JTabbedPane pane = dialog.getPreferencePane();
                        // Each tab is selected and the dialog is validated before isShowing is
                        // read, so the printed value belongs to the panel just selected.
                        for (int i = 0; i < pane.getTabCount(); i++) {
                            pane.setSelectedIndex(i);
                            dialog.validate();
                            System.out.println("TAB " + pane.getTitleAt(i) + " " + pane.getComponentAt(i).isShowing());
                            if (pane.getComponentAt(i) instanceof LanguageSettings) {
                                System.out.println("LANGUAGE " + ChildProgram.labelTexts(pane.getComponentAt(i)));
                            }
                        }
                        // The radio button is found by its localized text in the component tree of
                        // GeneralSettings.getInstance(), so the lookup follows the language the
                        // program runs in.
                        AbstractButton iconsOnly = button(GeneralSettings.getInstance(), I18NUtility.getLocalString("RADIO.ICONS_ONLY"));
                        System.out.println("ICONS ONLY " + iconsOnly.isSelected());
                        if (args[0].equals("change")) {
                            iconsOnly.doClick();
                            // OK is also found by its localized text, searched within the dialog.
                            button(dialog, I18NUtility.getOKString()).doClick();
                        }
                        if (args[0].equals("close")) {
                            iconsOnly.doClick();
                            // Dispatching WINDOW_CLOSING does what the title bar close button
                            // does, without pressing OK or Cancel.
                            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                        }
                    }
                });
                // Reopening runs in later event-thread tasks, after the closing event has been
                // handled.
                if (args[0].equals("close")) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            PreferenceAction.getPreferenceAction().actionPerformed(null);
                        }
                    });
                    ChildProgram.waitForWindow(PreferencesDialog.class);
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            // The button is looked up again from GeneralSettings.getInstance(), so
                            // the instance shown by the reopened dialog is the one checked.
                            AbstractButton iconsOnly = button(GeneralSettings.getInstance(), I18NUtility.getLocalString("RADIO.ICONS_ONLY"));
                            System.out.println("REOPENED ICONS ONLY " + iconsOnly.isSelected());
                        }
                    });
                }
            } catch (Throwable t) {
                // The program sends System.err to its error console, so failures go to System.out.
                t.printStackTrace(System.out);
                // Exit code 1 fails the parent's exitCode assertion, and the printed stack trace
                // becomes its message.
                System.exit(1);
            }
            // System.exit ends the child even while Swing threads are still alive.
            System.exit(0);
        }

        /** Returns the first button with the given text in the tree of c. */
        static AbstractButton button(Component c, String text) {
            // Depth-first: a node is checked before its children, and children are searched in
            // getComponents order. Text is compared with equals, so case and spaces must match
            // exactly. The result is null when nothing in the tree matches.
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                Component[] children = ((Container) c).getComponents();
                for (int i = 0; i < children.length; i++) {
                    AbstractButton found = button(children[i], text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
