/*
 * Button that shows a thin bevel outline while the mouse is over it and an empty border otherwise.
 * init puts the empty border on at construction. Unless the os.name property contains xp in any
 * letter case, init also attaches ButtonRolloverEffect, which swaps the two borders on mouse enter
 * and exit.
 */
package vrts.ob.gui.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

import vrts.common.ui.border.VThinBevelBorder;

/**
 * Default button with rollover button borders.
 */
public class RolloverButton extends JButton {
    /**
     * Two nested 2-pixel empty borders, 4 pixels of padding on each side in total.
     */
    private Border empty = BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(2, 2, 2, 2),
        BorderFactory.createEmptyBorder(2, 2, 2, 2)
        );

    private Border line = BorderFactory.createCompoundBorder(
        new VThinBevelBorder(0),
        BorderFactory.createEmptyBorder(2, 2, 2, 2));

    public RolloverButton() {
        super();
        init();
    }

    public RolloverButton(Icon icon) {
        super(icon);
        init();
    }

    public RolloverButton(String text) {
        super(text);
        init();
    }

    public RolloverButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    protected void init() {
        setBorder(empty);
        // Add Roll-Over effect only for non Microsoft XP systems.
        // Microsoft XP already has roll-over effects for buttons!
        if (System.getProperty("os.name").toLowerCase().indexOf("xp") == -1) {
            addMouseListener(new ButtonRolloverEffect(this));
        }
    }

    private static class ButtonRolloverEffect extends MouseAdapter {
        private final RolloverButton rolloverButton;

        private ButtonRolloverEffect(RolloverButton rolloverButton) {
            this.rolloverButton = rolloverButton;
        }

        /**
         * A disabled button gets no outline on enter. mouseExited restores the empty border
         * whatever the button's state, so an outline shown while the button was enabled is still
         * cleared.
         */
        public void mouseEntered(MouseEvent e){
            JButton b = (JButton) e.getSource();
            if (b.isEnabled()) {
                b.setBorder(rolloverButton.line);
            }
        }

        public void mouseExited(MouseEvent e){
            JButton b = (JButton)e.getSource();
            b.setBorder(rolloverButton.empty);
        }
    }
}
