package vrts.ob.gui.plaf.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 *  VHighContrastButtonUI - Implementation of the Button UI that keeps
 *  disabled text readable on a dark high contrast background
 * @see BasicButtonUI
 */
public class VHighContrastButtonUI extends BasicButtonUI {

    public static ComponentUI createUI(JComponent c) {
        return new VHighContrastButtonUI();
    }

    /**
     * Disabled text is drawn etched in gray, as VHighContrastLabelUI does.
     */
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
        if (b.getModel().isEnabled()) {
            super.paintText(g, b, textRect, text);
            return;
        }
        paintDisabledText(g, b, textRect, text);
    }

    /**
     * Draws the text etched in gray; the radio button and check box UIs use it too.
     */
    static void paintDisabledText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
        Color grayColor = Color.gray;
        // Both copies underline the mnemonic; -1 underlines nothing.
        int mnemonicIndex = b.getDisplayedMnemonicIndex();
        // Strings are drawn from their baseline, so the ascent is added to the top of the text
        // rectangle.
        int textY = textRect.y + g.getFontMetrics().getAscent();
        // A lighter copy one pixel right and down, with the darker copy drawn over it, gives the
        // etched look.
        g.setColor(grayColor.brighter());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x + 1, textY + 1);
        g.setColor(grayColor.darker());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textY);
    }
}
