package vrts.ob.gui.help;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;

import javax.help.JHelp;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Help > Contents, once the skin has added its help set at start, opens the help window on the
 * introduction.
 */
public class HelpContentsTest {

    @BeforeClass
    public static void startLikeTheProgram() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // the start preloads the images; until then every icon lookup waits
        ImageLoader.initIcons();
    }

    @Test(timeout = 30000)
    public void contentsOpensTheHelpWindowOnTheIntroduction() throws Exception {
        VRTSHelp.addSkinHelpSet(ISISSkin.class.getResource("/help/VEA.vxh"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                VRTSHelp.showDocument("VEA.Introduction");
            }
        });

        final JHelp[] help = new JHelp[1];
        while (help[0] == null) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (Window window : Window.getWindows())
                        if (window.isShowing() && help[0] == null)
                            help[0] = find(window);
                }
            });
        }
        assertEquals("VEA.Introduction", help[0].getModel().getCurrentID().id);
        VRTSHelp.clearHelpFrame();
    }

    private static JHelp find(Container root) {
        for (Component child : root.getComponents()) {
            if (child instanceof JHelp)
                return (JHelp) child;
            if (child instanceof Container) {
                JHelp found = find((Container) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
