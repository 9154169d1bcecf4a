/*
 * Checks that calling blinkStatusMsg twice leaves one BlinkThread running. The test counts live
 * threads of that class after five FAST periods. stopBlinking runs before the assertion, so the
 * panel's blinking is stopped even when the count is wrong.
 */
package vrts.ob.gui.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.swing.ImageIcon;

import org.junit.Test;

public class BlinkPanelTest {

    @Test
    public void aSecondBlinkReplacesTheFirst() throws Exception {
        BlinkPanel panel = new BlinkPanel(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)), "Alert");
        panel.enableContinuousBlinking();
        panel.blinkStatusMsg();
        panel.blinkStatusMsg();
        Thread.sleep(5 * BlinkPanel.FAST);
        int running = blinkThreads();
        panel.stopBlinking();
        assertEquals(1, running);
    }

    private static int blinkThreads() {
        int count = 0;
        for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
            if (it.next() instanceof BlinkPanel.BlinkThread) {
                count++;
            }
        }
        return count;
    }
}
