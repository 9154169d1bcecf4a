/*
 * Checks that the alerts filter page both filters the alerts view and stores its settings. The
 * panel is built on the event thread with its own new configuration. Its check boxes are clicked
 * by their localized text, and Apply is pressed. Two alerts of different severity are then added
 * and a new view is opened. Finally a separately built configuration shows what was stored. Stored
 * preferences outlive a test, so the @After method resets and saves the defaults.
 */
package vrts.ob.gui.isis.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.common.profiles.WalletManager;
import vrts.ob.common.utils.logger.Alert;
import vrts.ob.gui.isis.alert.model.ActiveAlertConfiguration;

/**
 * The alerts filter page: a filter ticked there and applied hides the alerts that do not pass it
 * from the alerts view, and is what the configuration of the next start reads.
 */
public class ConfigPanelTest {

    @BeforeClass
    public static void openWallet() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        assertTrue(WalletManager.getWalletManager().loadWallet("alerts", "secret", true));
    }

    /**
     * Without this reset, the stored critical-only filter would hide alerts from later tests that
     * read the configuration in the same home.
     */
    @After
    public void showEveryAlertAgain() {
        ActiveAlertConfiguration config = ActiveAlertView.getModel().getConfiguration();
        config.resetToDefaults();
        config.saveToPrefs();
    }

    @Test
    public void appliedSeverityFilterHidesOtherAlertsAndIsStored() throws Exception {
        final ConfigPanel[] panel = new ConfigPanel[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // built as ConfigPanel.main builds it, before any alerts view
                panel[0] = new ConfigPanel(new ActiveAlertConfiguration());
                // Each click toggles a box once, in this order: the master filter, then the
                // severity filter, then the critical level. Clicking any of them twice would
                // untick it again.
                click(panel[0], ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.ACTIVATE_FILTER"));
                click(panel[0], ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.SEVERITY_FILTER"));
                click(panel[0], ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.CRITICAL_SEVERITY"));
                // The assertions after Apply read both the view's filtering and the stored
                // configuration.
                click(panel[0], ActiveAlertUtility.getLocalString("BUTTON.APPLY"));
            }
        });

        // Only critical is ticked, so the information alert from hostA is filtered out and one
        // row, hostB, remains.
        ActiveAlertUtility.addMessage(Alert.SEVERITY_INFORMATION, "hostA", "Disk", "note", "", "", "");
        ActiveAlertUtility.addMessage(Alert.SEVERITY_CRITICAL, "hostB", "Disk", "failed", "", "", "");
        ActiveAlertView view = new ActiveAlertView();
        assertEquals(1, view.m_table.getRowCount());
        assertEquals("hostB", view.m_table.getValueAt(0, 1));

        // Built anew rather than reusing the panel's configuration, so it reflects only what Apply
        // stored.
        ActiveAlertConfiguration stored = new ActiveAlertConfiguration();
        assertTrue(stored.isFilterActivated());
        assertTrue(stored.isSeverityFilterActivated());
        assertTrue(stored.isCriticalSeverityFilterActivated());
        assertFalse(stored.isInfoSeverityFilterActivated());
    }

    /** Clicks the first button of the panel with the text. */
    private static void click(Container root, String text) {
        AbstractButton button = find(root, text);
        // The button text is the assertion message, so a missing label is named in the failure.
        assertNotNull(text, button);
        button.doClick();
    }

    /**
     * Depth first over the children of root, whose own text is never checked. It returns the first
     * button with exactly that text, or null.
     */
    private static AbstractButton find(Container root, String text) {
        for (Component child : root.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton found = find((Container) child, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
