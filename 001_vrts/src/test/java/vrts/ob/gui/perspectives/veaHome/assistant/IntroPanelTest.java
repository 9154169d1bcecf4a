/*
 * Checks that an IntroPanel knows its preferred size before it is shown: the width equals the 316
 * passed in, and the height exceeds the gap plus the line thickness.
 */
package vrts.ob.gui.perspectives.veaHome.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import org.junit.Test;

public class IntroPanelTest {

    @Test
    public void preferredSizeIsKnownBeforeThePanelIsShown() {
        IntroPanel panel = new IntroPanel("Welcome to the home page.", 316);

        Dimension size = panel.getPreferredSize();

        assertEquals(316, size.width);
        assertTrue(String.valueOf(size.height), size.height > IntroPanel.DEFAULT_GAP + IntroPanel.DEFAULT_LINE_THICKNESS);
    }
}
