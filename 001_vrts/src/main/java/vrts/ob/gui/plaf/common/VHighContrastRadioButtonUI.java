package vrts.ob.gui.plaf.common;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 *  VHighContrastRadioButtonUI - Implementation of the RadioButton UI that
 *  keeps disabled text readable on a dark high contrast background
 * @see BasicRadioButtonUI
 */
public class VHighContrastRadioButtonUI extends BasicRadioButtonUI {

    public static ComponentUI createUI(JComponent b) {
        return new VHighContrastRadioButtonUI();
    }

    /**
     * Disabled text is drawn etched in gray, as VHighContrastLabelUI does.
     */
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
        if (b.getModel().isEnabled()) {
            super.paintText(g, b, textRect, text);
            return;
        }
        // Only the text changes; BasicRadioButtonUI still paints the radio icon.
        VHighContrastButtonUI.paintDisabledText(g, b, textRect, text);
    }
}
