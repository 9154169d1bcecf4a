/*
 * Checks that a VMenu removes items by index or all at once, and that each removed item that was
 * built from an Action no longer holds that action.
 */
package vrts.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

import org.junit.Test;

public class VMenuTest {

    @Test
    public void removesItemsByPositionAndDetachesTheirActions() {
        VMenu menu = new VMenu("Actions");
        JMenuItem on = menu.add(action("On"));
        JMenuItem off = menu.add(action("Off"));
        menu.add(new JMenuItem("Properties"));

        // Removing index 0 takes out the "On" item, so the two items left move down and "Off"
        // becomes index 0.
        menu.remove(0);
        assertEquals(2, menu.getItemCount());
        assertEquals("Off", menu.getItem(0).getText());
        assertNull(on.getAction());

        menu.removeAll();
        assertEquals(0, menu.getItemCount());
        assertNull(off.getAction());
    }

    private static Action action(String name) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
            }
        };
    }
}
