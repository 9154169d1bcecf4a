/*
 * Provides a Windows-style split pane divider that draws its own edge lines and its own one-touch
 * arrow buttons, and places those buttons with its own layout. The constructor installs
 * DividerLayout and a resize listener. On every resize, and whenever one-touch expansion is
 * toggled, the divider's component tree has its UI reinstalled and is laid out again. The two
 * create methods build borderless, unfocusable buttons with a fixed 23-pixel long side, which draw
 * grip dots around a small black triangle. DividerLayout centres the buttons 5 pixels either side
 * of the divider's midpoint, or moves them out of view when one-touch expansion is off.
 */
package vrts.ob.gui.plaf;

import com.sun.java.swing.plaf.windows.WindowsSplitPaneDivider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class VWindowsSplitPaneDivider extends WindowsSplitPaneDivider {

	public VWindowsSplitPaneDivider(VWindowsSplitPaneUI splitPaneUI) {
		super(splitPaneUI);
		// Setting the layout after super(...) makes DividerLayout the layout in effect, whatever
		// the superclass set up.
		setLayout(new DividerLayout());
		this.addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent e) {

				// Reinstalls the UI of the divider and its one-touch buttons, then revalidates and
				// repaints them, so the button positions follow the new size.
				SwingUtilities.updateComponentTreeUI(VWindowsSplitPaneDivider.this);

			}

		});

	}

	/**
	 * Paints the inherited divider first, then adds a white line on the leading edge and a shadow
	 * line on the trailing edge. For a 6-pixel-wide horizontal-split divider, white goes at x=0
	 * and shadow at x=5.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		int x = 0;
		int y = 0;
		int w = getSize().width;
		int h = getSize().height;
		g.setColor(UIManager.getColor("SplitPane.shadow"));
		if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			// Draw 1 pixel wide
			g.setColor(Color.WHITE);
			g.drawLine(x, y, x, y + h);
			g.setColor(UIManager.getColor("SplitPane.shadow"));
			g.drawLine(x + w - 1, y, x + w - 1, y + h);
		} else {
			// Draw 1 pixel high
			g.setColor(Color.WHITE);
			g.drawLine(x, y, x + w, y);
			g.setColor(UIManager.getColor("SplitPane.shadow"));
			g.drawLine(x, y + h - 1, x + w, y + h - 1);
		}
	}

	protected void oneTouchExpandableChanged() {
		super.oneTouchExpandableChanged();
		// Refreshes the tree so that DividerLayout runs again and either shows the buttons or
		// moves them out of view.
		SwingUtilities.updateComponentTreeUI(this);

	}

	protected JButton createLeftOneTouchButton() {
		JButton b = new JButton() {
			// Ignores every border, so neither UI updates nor callers can give the button one.
			public void setBorder(Border b) {
			}

			// The long side is fixed at 23 pixels and the short side follows the divider size. For
			// example, a divider size of 8 gives 23x10 in a vertical split and 8x23 in a
			// horizontal one.
			public Dimension getSize() {
				Dimension dim = null;
				if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
					dim = new Dimension(23, getDividerSize() + 2);
					return dim;
				} else {
					dim = new Dimension(getDividerSize(), 23);
					return dim;
				}

			}

			// With beginX=12, highlight dots fall at x=7, 4 and 1, each with a shadow dot one
			// pixel right and down. Triangle rows y=1..3 span 12-l..12+l, giving widths 1, 3 and
			// 5, so the arrow points up. Right-hand dots fall at x=15, 18 and 21. A horizontal
			// split swaps x and y, so the arrow points left.
			public void paint(Graphics g) {
				if (splitPane != null) {
					int beginX = 7 + 5;
					int beginY = 1;

					g.setColor(getBackground());
					g.fillRect(0, 0, getWidth(), getHeight());
					
					// Two darker and two brighter steps from the button's own background, so the
					// dots follow any background change.
					Color shadow = getBackground().darker().darker();
					Color highlight = getBackground().brighter().brighter();

					if (orientation == JSplitPane.VERTICAL_SPLIT) {

						for (int i = 0; i < 3 * 3; i += 3) {
							g.setColor(highlight);
							g.drawLine(beginX - 5 - i, beginY, beginX - 5 - i, beginY);
							g.setColor(shadow);
							g.drawLine(beginX - 4 - i, beginY + 1, beginX - 4 - i, beginY + 1);
						}

						beginX = 12;
						Color bkColor = new Color(0, 0, 0);
						g.setColor(bkColor);
						for (int l = 0; l < 3; l++) {
							g.drawLine(beginX - l, l + 1, beginX + l, l + 1);
						}

						beginX = 12;

						for (int i = 0; i < 3 * 3; i += 3) {
							g.setColor(highlight);
							g.drawLine(beginX + 3 + i, beginY, beginX + 3 + i, beginY);
							g.setColor(shadow);
							g.drawLine(beginX + 4 + i, beginY + 1, beginX + 4 + i, beginY + 1);
						}

					} else {
						for (int i = 0; i < 3 * 3; i += 3) {
							g.setColor(highlight);
							g.drawLine(beginY, beginX - 5 - i, beginY, beginX - 5 - i);
							g.setColor(shadow);
							g.drawLine(beginY + 1, beginX - 4 - i, beginY + 1, beginX - 4 - i);
						}

						beginX = 12;
						Color bkColor = new Color(0, 0, 0);
						g.setColor(bkColor);
						for (int l = 0; l < 3; l++) {
							g.drawLine(l + 1, beginX - l, l + 1, beginX + l);
						}

						beginX = 12;
						for (int i = 0; i < 3 * 3; i += 3) {
							g.setColor(highlight);
							g.drawLine(beginY, beginX + 3 + i, beginY, beginX + 3 + i);
							g.setColor(shadow);
							g.drawLine(beginY + 1, beginX + 4 + i, beginY + 1, beginX + 4 + i);
						}
					}
				}
			}

			public boolean isFocusTraversable() {
				return false;
			}
		};
		b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		b.setRolloverEnabled(true);

		return b;
	}

	protected JButton createRightOneTouchButton() {
		// Sized like the left button, but with no rollover enabled.
		JButton b = new JButton() {
			public void setBorder(Border border) {
			}

			public Dimension getSize() {
				Dimension dim = null;
				if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
					dim = new Dimension(23, getDividerSize() + 2);
					return dim;
				} else {
					dim = new Dimension(getDividerSize(), 23);
					return dim;
				}

			}

			// With beginX=10, highlight dots fall at x=6, 3 and 0, and on the right at x=15, 18
			// and 21.
			public void paint(Graphics g) {
				if (splitPane != null) {
					int beginX = 6 + 4;
					int beginY = 1;

					g.setColor(getBackground());
					g.fillRect(0, 0, getWidth(), getHeight());
					
					Color shadow = getBackground().darker().darker();
					Color highlight = getBackground().brighter().brighter();

					if (orientation == JSplitPane.VERTICAL_SPLIT) {
						for (int i = 0; i < 3 * 3; i += 3) {
							g.setColor(highlight);
							g.drawLine(beginX - 4 - i, beginY, beginX - 4 - i, beginY);
							g.setColor(shadow);
							g.drawLine(beginX - 3 - i, beginY + 1, beginX - 3 - i, beginY + 1);
						}

						beginX = 10;
						Color bkColor = new Color(0, 0, 0);
						g.setColor(bkColor);
						for (int l = 0; l < 3; l++) {
							// Row l sits at y=3-l and spans 11-l..11+l, so the apex is at y=3 and
							// the 5-pixel base is at y=1. The arrow points down, or right in a
							// horizontal split.
							g.drawLine(beginX + 1 - l, 3 - l, beginX + 1 + l, 3 - l);
						}

						beginX = 10;
						for (int i = 0; i < 3 * 3; i += 3) {
							g.setColor(highlight);
							g.drawLine(beginX + 5 + i, beginY, beginX + 5 + i, beginY);
							g.setColor(shadow);
							g.drawLine(beginX + 6 + i, beginY + 1, beginX + 6 + i, beginY + 1);
						}

					} else {
						for (int i = 0; i < 3 * 3; i += 3) {
							g.setColor(highlight);
							g.drawLine(beginY, beginX - 4 - i, beginY, beginX - 4 - i);
							g.setColor(shadow);
							g.drawLine(beginY + 1, beginX - 3 - i, beginY + 1, beginX - 3 - i);
						}

						beginX = 10;
						Color bkColor = new Color(0, 0, 0);
						g.setColor(bkColor);
						for (int l = 0; l < 3; l++) {
							g.drawLine(3 - l, beginX + 1 - l, 3 - l, beginX + 1 + l);
						}

						beginX = 10;
						for (int i = 0; i < 3 * 3; i += 3) {
							g.setColor(highlight);
							g.drawLine(beginY, beginX + 5 + i, beginY, beginX + 5 + i);
							g.setColor(shadow);
							g.drawLine(beginY + 1, beginX + 6 + i, beginY + 1, beginX + 6 + i);
						}
					}
				}
			}

			public boolean isFocusTraversable() {
				return false;
			}
		};
		b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		b.setFocusPainted(false);
		b.setBorderPainted(false);

		return b;
	}

	protected class DividerLayout implements LayoutManager {
		public void layoutContainer(Container c) {
			// Lays out nothing until both buttons exist, and only for this divider.
			if (leftButton == null || rightButton == null || c != VWindowsSplitPaneDivider.this) {
				return;
			}
			if (splitPane.isOneTouchExpandable()) {
				int blockSize = 0;
				int extraX = 0;
				int extraY = 0;
				Insets insets = getInsets();

				if (orientation == JSplitPane.VERTICAL_SPLIT) {
					extraX = 3;
					// The block is the divider size less the top and bottom insets. With a width
					// of 200 and a 23-wide left button, xleft=100-23-5=72 and xright=105, leaving
					// a 10-pixel gap.
					blockSize = getDividerSize();
					if (insets != null) {
						blockSize -= (insets.top + insets.bottom);
					}
					int y = (c.getSize().height - blockSize) / 2;
					int xleft = c.getSize().width / 2 - leftButton.getSize().width - 5;
					int xright = c.getSize().width / 2 + 5;

					leftButton.setBounds(xleft, y, leftButton.getSize().width, blockSize);
					rightButton.setBounds(xright, y, rightButton.getSize().width, blockSize);

				} else {
					extraY = 3;
					blockSize = getDividerSize();
					if (insets != null) {
						blockSize -= (insets.left + insets.right);
					}
					// The block is capped at 5 pixels wide. With a divider size of 8 and no
					// insets, the block is 5 and x=(8-5)/2=1.
					blockSize = Math.min(blockSize, 5);
					int x = (c.getSize().width - blockSize) / 2;
					int ytop = c.getSize().height / 2 - leftButton.getSize().height - 5;
					int ybottom = c.getSize().height / 2 + 5;

					leftButton.setBounds(x, ytop, blockSize, leftButton.getSize().height);
					rightButton.setBounds(x, ybottom, blockSize, rightButton.getSize().height);
				}
			} else {
				// A 1x1 bound at (-5,-5) keeps the buttons in the tree but outside the visible
				// area.
				leftButton.setBounds(-5, -5, 1, 1);
				rightButton.setBounds(-5, -5, 1, 1);
			}
		}

		/**
		 * The layout asks for no space of its own, so the divider's size comes from the split pane
		 * UI rather than from the buttons.
		 */
		public Dimension minimumLayoutSize(Container c) {
			return new Dimension(0, 0);
		}

		public Dimension preferredLayoutSize(Container c) {
			return new Dimension(0, 0);
		}

		public void removeLayoutComponent(Component c) {
		}

		public void addLayoutComponent(String string, Component c) {
		}
	}

	public Dimension getMinimumSize() {
		Dimension retValue = super.getMinimumSize();
		return retValue;
	}

	public Dimension getPreferredSize() {
		Dimension retValue = super.getPreferredSize();
		return retValue;
	}

}
