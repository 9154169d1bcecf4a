/*
 * Label UI that draws disabled text as an embossed pair of gray strings.
 */
package vrts.ob.gui.plaf.common;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 *  VHighContrastLabelUI - Basic Implementation of the Label UI
 * @see BasicLabelUI
 */
public class VHighContrastLabelUI extends BasicLabelUI {


    public static ComponentUI createUI(JComponent c) {
        return new VHighContrastLabelUI();
    }

    /**
     * The text is drawn twice. First it is drawn in a brighter gray one pixel right and down, then
     * in a darker gray at the real position, so a light edge shows below and to the right. The
     * mnemonic is underlined in both passes.
     */
    protected void paintDisabledText(JLabel l, Graphics g, String s,
									 int textX, int textY) {
		Color grayColor = Color.gray;
		int accChar = l.getDisplayedMnemonic();
	
		g.setColor(grayColor.brighter());
		BasicGraphicsUtils.drawString(g, s, accChar, textX + 1, textY + 1);
		g.setColor(grayColor.darker());
		BasicGraphicsUtils.drawString(g, s, accChar, textX, textY);
    }
}
