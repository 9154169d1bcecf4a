/*
 * Tests the command history of HistoryTextField through its keymap actions. postActionEvent
 * submits the current text, and press runs the action bound to the up or down key directly,
 * without a real key event. The first test checks that two fields keep separate histories. The
 * second checks that after the newest entry is recalled and submitted again, up still gives that
 * entry and down brings back the text being typed.
 */
package vrts.ob.gui.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.junit.Test;

public class HistoryTextFieldTest {

    @Test
    public void upBringsBackTheCommandOfItsOwnField() {
        HistoryTextField first = new HistoryTextField(10, 5);
        first.setText("rescan");
        first.postActionEvent();
        HistoryTextField second = new HistoryTextField(10, 5);
        second.setText("typing");

        first.getKeymap().getAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0))
            .actionPerformed(new ActionEvent(first, ActionEvent.ACTION_PERFORMED, null));

        assertEquals("rescan", first.getText());
        assertEquals("typing", second.getText());
    }

    @Test
    public void enterOnTheNewestEntryLeavesTheHistory() {
        HistoryTextField field = new HistoryTextField(10, 5);
        field.setText("scan");
        field.postActionEvent();
        field.setText("rescan");
        field.postActionEvent();
        press(field, KeyEvent.VK_UP);
        field.postActionEvent();
        field.setText("typing");

        press(field, KeyEvent.VK_UP);
        assertEquals("rescan", field.getText());
        press(field, KeyEvent.VK_DOWN);
        assertEquals("typing", field.getText());
    }

    private static void press(HistoryTextField field, int key) {
        field.getKeymap().getAction(KeyStroke.getKeyStroke(key, 0))
            .actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
    }
}
