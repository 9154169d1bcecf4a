package vrts.ob.gui.plaf.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 *  VCommonTreeUI - Tree UI whose expanded and collapsed icons are the
 *  boxed minus and plus signs
 * @see BasicTreeUI
 */
public class VCommonTreeUI extends BasicTreeUI {

    /**
     * Width and height of both icons, in pixels.
     */
    static final int SIZE = 9;

    /**
     * Draws the box with a minus sign, or with a plus sign when collapsed.
     */
    static void paintSign(Component c, Graphics g, int x, int y, boolean collapsed) {
        // With SIZE 9, mid is 4. The outline spans 0 to 8, the minus runs from x+2 to x+6 on row
        // 4, and the plus adds the same span in column 4.
        int mid = SIZE / 2;
        g.setColor(c.getBackground());
        // The fill is one pixel smaller than the outline, which covers the last row and column.
        g.fillRect(x, y, SIZE - 1, SIZE - 1);
        g.setColor(Color.gray);
        g.drawRect(x, y, SIZE - 1, SIZE - 1);
        g.setColor(Color.black);
        g.drawLine(x + 2, y + mid, x + SIZE - 3, y + mid);
        if (collapsed)
            g.drawLine(x + mid, y + 2, x + mid, y + SIZE - 3);
    }

    public static class ExpandedIcon implements Icon, UIResource, Serializable {

        public static Icon createExpandedIcon() {
            return new ExpandedIcon();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            paintSign(c, g, x, y, false);
        }

        public int getIconWidth() { return SIZE; }
        public int getIconHeight() { return SIZE; }
    }

    /**
     * Extends ExpandedIcon only to reuse its size methods.
     */
    public static class CollapsedIcon extends ExpandedIcon {

        public static Icon createCollapsedIcon() {
            return new CollapsedIcon();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            paintSign(c, g, x, y, true);
        }
    }
}
