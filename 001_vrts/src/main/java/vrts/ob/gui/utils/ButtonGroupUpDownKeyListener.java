/*
 * Moves a ButtonGroup's selection with the arrow keys, in the order the group enumerates its
 * buttons. Down goes to the next button and wraps from the last to the first. Up goes to the
 * previous button and wraps from the first to the last. If the target button is disabled, nothing
 * changes; there is no skipping ahead to an enabled one.
 */
package vrts.ob.gui.utils;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * This listener will allow the user to move from one button to another
 * by using the up and down arrows.
 */
public class ButtonGroupUpDownKeyListener implements KeyListener
{
    /**
     * May be null, in which case arrow keys do nothing.
     */
    private ButtonGroup buttons = null;

    public ButtonGroupUpDownKeyListener(ButtonGroup buttons)
    {
        this.buttons = buttons;
    }

    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Keys other than up and down are ignored, and the event is not consumed.
     */
    public void keyPressed(KeyEvent e)
    {
        int keycode = e.getKeyCode();

        if (keycode == KeyEvent.VK_UP)
        {
            if (buttons != null)
                selectPreviousButton();
        }
        else if (keycode == KeyEvent.VK_DOWN)
        {
            if (buttons != null)
                selectNextButton();
        }
    }

    public void keyReleased(KeyEvent e)
    {
    }

    /**
     * With A, B, C and B selected, the result is C; from C it wraps to A. With nothing selected,
     * the first button is chosen.
     */
    private void selectNextButton()
    {
        ButtonModel selectedModel = buttons.getSelection();
        Enumeration buttonEnum = buttons.getElements();
        int count = 0;
        ButtonModel nextButton = null;
        ButtonModel firstButton = null;
        AbstractButton curButton;

        while (buttonEnum.hasMoreElements())
        {
            curButton = (AbstractButton)buttonEnum.nextElement();

            // The first button is the wrap target used when the selection is last or is never
            // found.
            if (count == 0)
            {
                firstButton = curButton.getModel();
                nextButton = firstButton;
            }

            if (selectedModel == curButton.getModel())
            {
                // Reads one element ahead to get the button after the selection, then stops.
                if (buttonEnum.hasMoreElements())
                    nextButton = ((AbstractButton)buttonEnum.nextElement()).getModel();
                else
                    nextButton = firstButton;

                break;
            }
            else
                count++;
        }

        // An empty group leaves nextButton null, so nothing is selected.
        if (nextButton != null && nextButton.isEnabled())
            buttons.setSelected(nextButton, true);
    }

    /**
     * With A, B, C and B selected, the loop stops at B with A remembered. With A selected, the
     * count of zero keeps it going, so it ends on C. With nothing selected, the last button is
     * chosen.
     */
    private void selectPreviousButton()
    {
        ButtonModel selectedModel = buttons.getSelection();
        Enumeration buttonEnum = buttons.getElements();
        int count = 0;
        AbstractButton curButton;
        ButtonModel prevButton = null;
        
        while (buttonEnum.hasMoreElements())
        {
            curButton = (AbstractButton)buttonEnum.nextElement();

            if (selectedModel == curButton.getModel() && count != 0)
                break;
            else
            {
                prevButton = curButton.getModel();
                count++;
            }
        }

        // A disabled previous button leaves the selection where it was.
        if (prevButton != null && prevButton.isEnabled())
            buttons.setSelected(prevButton, true);
    }
}
