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
}
