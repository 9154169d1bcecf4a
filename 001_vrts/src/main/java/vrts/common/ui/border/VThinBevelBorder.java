package vrts.common.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

/**
 * One pixel wide bevel: the type is BevelBorder.RAISED (0) or BevelBorder.LOWERED (1).
 */
public class VThinBevelBorder extends BevelBorder {

  public VThinBevelBorder(int bevelType) {
    super(bevelType);
  }

  /**
   * Highlight on the top and left edges, shadow on the bottom and right.
   */
  protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) {
    paintEdges(g, x, y, width, height, getHighlightOuterColor(c), getShadowOuterColor(c));
  }

  /**
   * Shadow on the top and left edges, highlight on the bottom and right.
   */
  protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height) {
    paintEdges(g, x, y, width, height, getShadowOuterColor(c), getHighlightOuterColor(c));
  }

  /**
   * Draws in the box's own coordinates. The top and left lines stop one pixel short, so the
   * bottom-right color also takes the top-right and bottom-left corners.
   */
  private void paintEdges(Graphics g, int x, int y, int width, int height, Color topLeft, Color bottomRight) {
    Color oldColor = g.getColor();
    g.translate(x, y);
    g.setColor(topLeft);
    g.drawLine(0, 0, width - 2, 0);
    g.drawLine(0, 0, 0, height - 2);
    g.setColor(bottomRight);
    g.drawLine(width - 1, 0, width - 1, height - 1);
    g.drawLine(0, height - 1, width - 1, height - 1);
    // Undoes the translation and color so later painting with g is unaffected.
    g.translate(-x, -y);
    g.setColor(oldColor);
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    // One pixel on every side, matching the single line painted on each edge.
    insets.set(1, 1, 1, 1);
    return insets;
  }
}
