/*
 * Draws a toolbar separator as a dark and a light vertical line, and fixes its size to the
 * ToolBar.separatorSize default. Minimum, preferred and maximum sizes are all equal.
 */
package vrts.ob.gui.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

import vrts.ob.gui.core.preferences.PreferenceManager;

public class VToolBarSeparatorUI extends BasicToolBarSeparatorUI {
	Color m_shadow;
	Color m_highlight;

	public static ComponentUI createUI(JComponent c) {
		return new VToolBarSeparatorUI();
	}

	public VToolBarSeparatorUI() {
		Color background = UIManager.getColor("Label.background");
		m_shadow = PreferenceManager.getDarkerShade(background, 3.0f);
		m_highlight = PreferenceManager.getBrighterShade(background, 3.0f);
	}

	public void paint(Graphics g, JComponent c) {
		// Line height comes from the preferred size, not the component's actual size. The lines
		// sit at x 4 and 5, inset from the left edge.
		Dimension s = c.getPreferredSize();

		g.setColor(m_shadow);
		g.drawLine(4, 0, 4, s.height);

		g.setColor(m_highlight);
		g.drawLine(5, 0, 5, s.height);
	}

	public Dimension getPreferredSize(JComponent c) {
		// Returns a copy so callers cannot change the shared default, or null when it is missing.
		// The minimum and maximum sizes reuse this value, so the separator never stretches.
		Dimension size = UIManager.getDimension("ToolBar.separatorSize");
		if (size != null) {
			return size.getSize();
		} else {
			return null;
		}
	}

	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}

}
