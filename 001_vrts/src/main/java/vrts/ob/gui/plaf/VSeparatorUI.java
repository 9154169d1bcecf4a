/*
 * Draws a two-pixel etched separator: a darker line, then a brighter line one pixel further right
 * or down, depending on orientation. Both colours are shades of the label background.
 */
package vrts.ob.gui.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

import vrts.ob.gui.core.preferences.PreferenceManager;

/**
 * !!! Don't install listeners in this class
 */
public class VSeparatorUI extends BasicSeparatorUI {
	Color m_shadow;
	Color m_highlight;

	public static ComponentUI createUI(JComponent c) {
		return new VSeparatorUI();
	}

	/**
	 * Shades are computed once from Label.background when the UI is created, so a later change to
	 * that default does not reach this instance.
	 */
	public VSeparatorUI() {
		Color background = UIManager.getColor("Label.background");
		m_shadow = PreferenceManager.getDarkerShade(background, 3.0f);
		m_highlight = PreferenceManager.getBrighterShade(background, 3.0f);
	}

	public void paint(Graphics g, JComponent c) {
		Dimension s = c.getSize();

		// The cast assumes the component is a JSeparator. Vertical lines go at x 0 and 1,
		// horizontal ones at y 0 and 1, each across the component's full size.
		if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
			g.setColor(m_shadow);
			g.drawLine(0, 0, 0, s.height);

			g.setColor(m_highlight);
			g.drawLine(1, 0, 1, s.height);
		} else {
			g.setColor(m_shadow);
			g.drawLine(0, 0, s.width, 0);

			g.setColor(m_highlight);
			g.drawLine(0, 1, s.width, 1);
		}
	}
} // End of Class VSeparatorUI
