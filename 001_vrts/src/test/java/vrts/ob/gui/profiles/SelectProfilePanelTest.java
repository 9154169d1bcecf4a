package vrts.ob.gui.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Choosing the "Default" entry opens the default wallet with the fixed password it was created
 * with.
 */
public class SelectProfilePanelTest {

    @BeforeClass
    public static void createDefaultWallets() throws Exception {
        // user.home points at a fresh temporary folder, so only the wallets created here exist.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // The panel's icon waits for the image preload of the start path.
        ImageLoader.initIcons();
        WalletManager.getWalletManager()._createDefaultWallets();
        // Another wallet is current, so the test sees which one OK opens.
        WalletManager.getWalletManager().loadWallet("SystemWallet", "System", false, true, "VEA_OBGUI_SESSIONID");
    }

    @Test(timeout = 60000)
    public void defaultEntryOpensTheDefaultWallet() throws Exception {
        // The panel sits in a dialog so that its disposal on success can be seen.
        final JDialog dialog = new JDialog();
        final SelectProfilePanel panel = new SelectProfilePanel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.getContentPane().add(panel);
                dialog.pack();
                // The entry is chosen by its localized label, the same text the list shows.
                findList(panel).setSelectedValue(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT"), false);
            }
        });
        // On success OK disposes the dialog; a refused password shows a modal error instead, so
        // the click is queued rather than waited for.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.getDefaultButton().doClick();
            }
        });
        // Polls for up to 10 s (100 × 100 ms) for OK to close the dialog.
        for (int i = 0; i < 100 && dialog.isDisplayable(); i++) {
            Thread.sleep(100);
        }
        assertFalse("the default profile was refused", dialog.isDisplayable());
        // The default entry opens the wallet named veaWallet, not the SystemWallet that was
        // current before.
        assertEquals("veaWallet", WalletManager.getWalletManager().getCurrentWallet().getWalletName());
    }

    /**
     * Depth first in component order; null if the container holds no list.
     */
    private static JList findList(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JList) {
                return (JList) c;
            }
            if (c instanceof Container) {
                JList list = findList((Container) c);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
