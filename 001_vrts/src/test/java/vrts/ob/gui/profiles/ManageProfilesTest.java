/*
 * Drives the profile management dialogs end to end, against wallets kept in a temporary home. The
 * class setup points user.home at a fresh directory, preloads icons and creates the default
 * wallets once for all three tests, so a profile made by one test remains for the others.
 * Components are found by type or by button text with all, and Swing state is changed only on the
 * event thread. Buttons that may open modal dialogs are clicked through press, which queues the
 * click so the test thread stays free to wait for the next window and fill it in. Results are read
 * from WalletManager and ProfileStore after each dialog closes.
 */
package vrts.ob.gui.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.runtime.ChildProgram;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Manage Profiles creates a password protected profile, changes its password and deletes it
 * with the new password, each through the dialogs its buttons open.
 */
public class ManageProfilesTest {

    /**
     * Profile name used by the create, edit and delete steps, so all three act on the same wallet.
     */
    private static final String NAME = "managed";

    @BeforeClass
    public static void createDefaultWallets() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // The dialogs' icons wait for the image preload of the start path.
        ImageLoader.initIcons();
        WalletManager.getWalletManager()._createDefaultWallets();
    }

    @Test(timeout = 120000)
    public void createChangePasswordAndDelete() throws Exception {
        // The profile list is taken as the first JList found in the dialog's component tree.
        final ManageProfilesDialog manager = new ManageProfilesDialog((Frame) null, false);
        final JList list = (JList) all(manager, JList.class).get(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                manager.setVisible(true);
            }
        });

        // New...: name, "use a password", the password twice, OK.
        press(manager, ProfilesUtility.getLocalString("BUTTON.NEW"));
        // waitForWindow returns the new-profile dialog opened by the queued New click.
        final JDialog create = (JDialog) ChildProgram.waitForWindow(NewProfileDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // JPasswordField extends JTextField, so this loop reaches both kinds. Each
                // password field gets "first" and each plain field gets the name. The first check
                // box is then ticked to turn the password on.
                for (Object field : all(create, JTextField.class)) {
                    ((JTextField) field).setText(field instanceof JPasswordField ? "first" : NAME);
                }
                ((JCheckBox) all(create, JCheckBox.class).get(0)).doClick();
            }
        });
        press(create, I18NUtility.getOKString());
        // Fails if the dialog is not disposed within about 10 seconds, for instance when its input
        // is refused.
        waitUntilClosed(create);
        // The profile must exist both as a wallet and in ProfileStore's list.
        assertTrue(WalletManager.getWalletManager().isValidWalletName(NAME));
        assertTrue(ProfileStore.getInstance().m_profileVector.contains(NAME));

        // Edit...: old password, new password twice, OK.
        select(list, NAME);
        press(manager, ProfilesUtility.getLocalString("BUTTON.EDIT"));
        final JDialog edit = (JDialog) ChildProgram.waitForWindow(EditProfileDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The three password fields, in layout order, take the old password, the new one
                // and its repetition.
                List fields = all(edit, JPasswordField.class);
                ((JPasswordField) fields.get(0)).setText("first");
                ((JPasswordField) fields.get(1)).setText("second");
                ((JPasswordField) fields.get(2)).setText("second");
            }
        });
        press(edit, I18NUtility.getOKString());
        waitUntilClosed(edit);

        // Delete: confirm, then give the new password; the old one no longer opens it.
        select(list, NAME);
        press(manager, ProfilesUtility.getLocalString("BUTTON.DELETE"));
        // Delete first asks for confirmation in a JOptionPane. Setting its value to YES_OPTION
        // ends it as a Yes answer would.
        final JOptionPane confirm = waitForOptionPane();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                confirm.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
            }
        });
        // The password dialog then gets "second", so deletion works only if the earlier edit
        // really changed the password.
        final JDialog password = (JDialog) ChildProgram.waitForWindow(PasswordEntryDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JPasswordField) all(password, JPasswordField.class).get(0)).setText("second");
            }
        });
        press(password, I18NUtility.getOKString());
        waitUntilClosed(password);
        // Removal may finish after the password dialog closes, so the wallet is polled for up to
        // about 10 seconds before asserting.
        for (int i = 0; i < 100 && WalletManager.getWalletManager().isValidWalletName(NAME); i++) {
            Thread.sleep(100);
        }
        assertFalse(WalletManager.getWalletManager().isValidWalletName(NAME));
        assertFalse(ProfileStore.getInstance().m_profileVector.contains(NAME));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                manager.dispose();
            }
        });
    }

    @Test(timeout = 60000)
    public void newProfileDialogShowsItsExplanationAndRoomForThePasswords() throws Exception {
        final JDialog[] dialog = new JDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Built on the event thread with no owner and not shown. The checks read the
                // layout the constructor leaves.
                dialog[0] = new NewProfileDialog((Dialog) null, true);
            }
        });
        List areas = all(dialog[0], JTextArea.class);
        assertEquals("the explanation is not shown", 1, areas.size());
        assertEquals(ProfilesUtility.getLocalString("LABEL.NEW_PROFILE_EXPLANATION"), ((JTextArea) areas.get(0)).getText());
        for (Object field : all(dialog[0], JPasswordField.class)) {
            // A field laid out narrower than 50 pixels fails here.
            assertTrue("a password field is too narrow to type in", ((JPasswordField) field).getWidth() >= 50);
        }
        dialog[0].dispose();
    }

    @Test(timeout = 60000)
    public void passwordTypedThenUntickedLeavesTheProfileOpenWithoutOne() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JDialog create = new NewProfileDialog((Dialog) null, true);
                for (Object field : all(create, JTextField.class)) {
                    ((JTextField) field).setText(field instanceof JPasswordField ? "typed" : "open");
                }
                JCheckBox protect = (JCheckBox) all(create, JCheckBox.class).get(0);
                // Ticking and then unticking leaves the password option off, even though text was
                // typed into the password fields.
                protect.doClick();
                protect.doClick();
                // Every button labelled OK is clicked directly inside this invokeAndWait, not
                // queued as press does.
                for (Object button : all(create, AbstractButton.class)) {
                    if (I18NUtility.getOKString().equals(((AbstractButton) button).getText())) {
                        ((AbstractButton) button).doClick();
                    }
                }
            }
        });
        // A load with an empty password must succeed, so the typed password was not applied to the
        // new wallet.
        assertTrue(WalletManager.getWalletManager().isValidWalletName("open"));
        assertTrue("the profile asks for the unticked password",
            WalletManager.getWalletManager().loadWallet("open", "", false, false, "VEA_OBGUI_SESSIONID"));
    }

    /** Clicks the button later on the event thread, since it may open a modal dialog. */
    private static void press(Container container, final String text) {
        // Only the first button in layout order with exactly that text is clicked.
        for (Object button : all(container, AbstractButton.class)) {
            if (text.equals(((AbstractButton) button).getText())) {
                // The method returns at once, so callers must wait for the result themselves, with
                // waitForWindow or waitUntilClosed.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ((AbstractButton) button).doClick();
                    }
                });
                return;
            }
        }
        // Thrown on the test thread when no button with that text exists in the container.
        throw new IllegalStateException("no button " + text);
    }

    private static void select(final JList list, final String value) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                list.setSelectedValue(value, true);
            }
        });
    }

    private static void waitUntilClosed(Window window) throws InterruptedException {
        // Polls up to 100 times at 100 ms. Only dispose makes a window stop being displayable,
        // since hiding it does not, so the dialog must actually be disposed.
        for (int i = 0; i < 100 && window.isDisplayable(); i++) {
            Thread.sleep(100);
        }
        assertFalse("the dialog stayed open", window.isDisplayable());
    }

    private static JOptionPane waitForOptionPane() throws InterruptedException {
        // Scans all windows every 100 ms for up to 100 rounds. Only a showing window counts, so an
        // earlier pane that is hidden or disposed is skipped.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                List panes = all(windows[j], JOptionPane.class);
                if (windows[j].isShowing() && !panes.isEmpty()) {
                    return (JOptionPane) panes.get(0);
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no question was asked");
    }

    /** The components of the given type in the tree of c, in layout order. */
    private static List all(Component c, Class type) {
        // Preorder and depth first, including c itself. Unlike a showing-only search, it also
        // returns hidden components.
        List found = new ArrayList();
        if (type.isInstance(c)) {
            found.add(c);
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                found.addAll(all(children[i], type));
            }
        }
        return found;
    }
}
