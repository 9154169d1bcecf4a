/*
 * Windows tabbed pane UI that fills unselected tabs with a darker shade from PreferenceManager.
 * When a pane has exactly one tab placed at the top, it instead draws that tab as one broad
 * outline across the pane. paintTabBorder computes the outline size and stores it in
 * m_borderDimForPaint, and paintContentBorderTopEdge redraws the outline at that stored size. The
 * content edge therefore uses whatever size the tab border last stored, which starts at 0x0.
 */
package vrts.ob.gui.plaf;

import com.sun.java.swing.plaf.windows.WindowsTabbedPaneUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import vrts.ob.gui.core.preferences.PreferenceManager;

public class VWindowsTabbedPaneUI extends WindowsTabbedPaneUI {

	Color m_selectedColor;
	Color m_unSelectedColor;
	/**
	 * Width and height of the last broad tab, written by paintTabBorder and read by
	 * paintContentBorderTopEdge.
	 */
	Dimension m_borderDimForPaint = null;

	public VWindowsTabbedPaneUI() {
		super();
		// Unselected tabs use a darker shade of the tab background
		m_selectedColor = UIManager.getColor("TabbedPane.background");
		m_unSelectedColor = PreferenceManager.getDarkerShade(UIManager.getColor("TabbedPane.background"), 1f);
		m_borderDimForPaint = new Dimension();

	}

	boolean doSingleTabModification() {
		// Only exactly one tab placed at the top qualifies; zero tabs or any other placement take
		// the inherited paths.
		if (tabPane.getTabCount() == 1 && tabPane.getTabPlacement() == SwingConstants.TOP) {
			return true;
		}
		return false;
	}

	public static ComponentUI createUI(JComponent c) {

		return new VWindowsTabbedPaneUI();
	}

	protected void paintTabBorder(Graphics graphics, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		if (doSingleTabModification() == true) {
			int x1 = 0;
			int y1 = 0;
			// Width comes from the one-run tab area for the pane width less 5, and height is the
			// one-run tab area height less 5. Both ignore the x, y and w passed in.
			int w1 = calculateTabAreaWidth(SwingConstants.TOP, 1, tabPane.getWidth() - 5);
			int h1 = calculateTabAreaHeight(SwingConstants.TOP, 1, h) - 5;

			// On XP shrink the width by two pixels and the height by one
			if (VLookAndFeel.isXPLookAndFeel()) {
				w1 -= 2;
				h1 -= 1;
			}

			paintBroadTab(graphics, w1, h1);

			m_borderDimForPaint.width = w1;
			m_borderDimForPaint.height = h1;

		} else {
			super.paintTabBorder(graphics, tabPlacement, tabIndex, x, y, w, h, isSelected);
		}

	}

	private void paintBroadTab(Graphics g, int width, int height) {
		// Dark shadow runs along the bottom and right edges and highlight along the left, with no
		// top line. With width 300 and height 20, the bottom is y=20 and the right edge runs x=300
		// from y=19 to 0.
		g.setColor(darkShadow);
		g.drawLine(0, height, width, height);
		g.drawLine(width, height - 1, width, 0);

		g.setColor(lightHighlight);
		g.drawLine(0, height - 1, 0, 0);

		// On XP draw an extra highlight line below the tab
		if (VLookAndFeel.isXPLookAndFeel()) {
			g.drawLine(1, height + 1, width - 1, height + 1);
		}
	}

	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect, boolean isSelected) {

		super.paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);

	}

	protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
		g.setColor(lightHighlight);
		if (doSingleTabModification() == true) {
			// Draws the highlight line across the content top, then redraws the broad outline over
			// it so the line does not cut through the tab.
			g.drawLine(x, y, x + w - 2, y);
			paintBroadTab(g, m_borderDimForPaint.width, m_borderDimForPaint.height);
		} else {
			super.paintContentBorderTopEdge(g, tabPlacement, selectedIndex, x, y, w, h);
		}
	}

	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {

		// A single tab keeps its own background. An unselected tab falls back to its own
		// background if no selected colour was found, and otherwise gets the darker shade.
		if (doSingleTabModification() == true) {
			g.setColor(tabPane.getBackgroundAt(tabIndex));
		} else if (isSelected == false && m_selectedColor == null) {
			g.setColor(tabPane.getBackgroundAt(tabIndex));
		} else if (isSelected == false) {
			g.setColor(m_unSelectedColor);
		} else {
			g.setColor(m_selectedColor);
		}

		switch (tabPlacement) {
		case SwingConstants.LEFT:
			g.fillRect(x + 1, y + 1, w - 2, h - 3);
			break;
		case SwingConstants.BOTTOM:
			g.fillRect(x + 1, y, w - 3, h - 1);
			break;
		case SwingConstants.RIGHT:
			g.fillRect(x, y + 1, w - 2, h - 3);
			break;
		case SwingConstants.TOP:
		default:
			g.fillRect(x + 1, y + 1, w - 3, h - 1);
		}
	}

}
