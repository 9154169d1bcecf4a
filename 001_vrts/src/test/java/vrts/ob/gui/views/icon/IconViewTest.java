/*
 * Checks that cloning an IconView carries over a button added by name, with its icon, tooltip and
 * popup menu. Class setup gives user.home a temporary folder and loads icons. The test reads the
 * clone's m_buttonPanel and checks its single LargeIconButton. It uses assertSame for the icon and
 * the menu, so they must be the very objects passed to add.
 */
package vrts.ob.gui.views.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.gui.utils.ImageLoader;

/**
 * A clone of an icon view shows the same buttons as the original.
 */
public class IconViewTest {

    @BeforeClass
    public static void home() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        ImageLoader.initIcons();
    }

    @Test
    public void cloneKeepsButtonsAddedByName() throws Exception {
        ImageIcon icon = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
        JPopupMenu menu = new JPopupMenu();
        IconView view = new IconView("id", "Title", icon);
        view.add("Disks", icon, "All disks", menu);

        IconView copy = (IconView) view.clone();

        assertEquals(1, copy.m_buttonPanel.getComponentCount());
        LargeIconButton button = (LargeIconButton) copy.m_buttonPanel.getComponent(0);
        assertEquals("Disks", button.getText());
        assertSame(icon, button.getIcon());
        assertEquals("All disks", button.getToolTipText());
        assertSame(menu, button.getPopupMenu());
    }
}
