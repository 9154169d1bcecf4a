/*
 * Paints m_thickness nested one-pixel rings in m_color, each inset one pixel more than the last,
 * and reports that thickness as the inset on every side.
 */
package vrts.ob.gui.views.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A dashed line around a component, of the given colour and thickness; used to mark the list
 * cell that has the focus.
 */
public class DashedBorder extends AbstractBorder
{
    /**
     * Dash length in pixels; the loops step by twice this, so dashes and gaps are each two pixels
     * long.
     */
    private static final int DASH = 2;

    private Color m_color;
    private int m_thickness;

    public DashedBorder(Color color, int thickness)
    {
	m_color = color;
	m_thickness = thickness;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
	Color oldColor = g.getColor();
	g.setColor(m_color);
	for (int t = 0; t < m_thickness; t++)
	{
	    int left = x + t;
	    int top = y + t;
	    int right = x + width - 1 - t;
	    int bottom = y + height - 1 - t;
	    for (int i = left; i <= right; i += 2 * DASH)
	    {
		// The last dash is clipped at the ring's edge: with right at x+4, the dash starting at x+4
		// ends at min(x+5, x+4), one pixel.
		int end = Math.min(i + DASH - 1, right);
		g.drawLine(i, top, end, top);
		g.drawLine(i, bottom, end, bottom);
	    }
	    for (int i = top; i <= bottom; i += 2 * DASH)
	    {
		int end = Math.min(i + DASH - 1, bottom);
		g.drawLine(left, i, left, end);
		g.drawLine(right, i, right, end);
	    }
	}
	// Puts back the caller's colour, since the Graphics is shared with later painting.
	g.setColor(oldColor);
    }

    public Insets getBorderInsets(Component c)
    {
	return new Insets(m_thickness, m_thickness, m_thickness, m_thickness);
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
	insets.left = insets.top = insets.right = insets.bottom = m_thickness;
	return insets;
    }
}
