/*
 * Checks the order of rows in ActiveAlertView and the effect of its details panel's NEXT arrow.
 * Before the test, the wallet is opened under a temporary home. The alerts are added through
 * ActiveAlertUtility before the view exists, and the new view still shows them.
 */
package vrts.ob.gui.isis.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.common.profiles.WalletManager;

/**
 * The alerts view shows the shared alert model newest first, and the arrows of its details panel
 * move the table selection.
 */
public class ActiveAlertViewTest {

    @BeforeClass
    public static void openWallet() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        assertTrue(WalletManager.getWalletManager().loadWallet("alerts", "secret", true));
    }

    @Test
    public void newestAlertIsFirstRowAndNextArrowMovesSelection() throws Exception {
        // The first argument is the severity, shown in column 0. Column 1 holds the host.
        ActiveAlertUtility.addMessage(2, "hostA", "Disk", "first", "details", "product", "");
        ActiveAlertUtility.addMessage(3, "hostB", "Disk", "second", "details", "product", "");
        final ActiveAlertView view = new ActiveAlertView();

        // hostB was added last, so newest first puts it in row 0 and hostA in row 1.
        assertEquals("hostB", view.m_table.getValueAt(0, 1));
        assertEquals("hostA", view.m_table.getValueAt(1, 1));
        assertEquals(Integer.valueOf(3), view.m_table.getValueAt(0, 0));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view.m_table.getSelectionModel().setSelectionInterval(0, 0);
                // putClientProperty fires a change only when the value differs, so NONE is set
                // first to make the NEXT that follows a real change.
                view.getDetailsPanel().putClientProperty("BUTTON_PRESSED", "NONE");
                view.getDetailsPanel().putClientProperty("BUTTON_PRESSED", "NEXT");
            }
        });
        // From row 0, NEXT moves the selection to row 1, the older alert whose brief description
        // is "first".
        assertEquals(1, view.m_table.getSelectedRow());
        assertNotNull(view.lastSelectedAlert);
        assertEquals("first", view.lastSelectedAlert.getBriefDescription());
    }
}
