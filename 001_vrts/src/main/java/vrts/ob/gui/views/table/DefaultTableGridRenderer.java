package vrts.ob.gui.views.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default cell renderer of the views' tables. The tables switch their own grid off, so this
 * renderer draws the cell's bottom and right grid lines itself, in the table's grid colour.
 */
public class DefaultTableGridRenderer extends DefaultTableCellRenderer
{
    private Color m_gridColor;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	// Kept for paintComponent, which is not given the table; with no table, no grid lines are
	// drawn.
	m_gridColor = (table != null) ? table.getGridColor() : null;
	return this;
    }

    protected void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	if (m_gridColor == null)
	    return;
	int width = getWidth();
	int height = getHeight();
	g.setColor(m_gridColor);
	// Only the bottom and right edges are drawn, so two neighbouring cells never draw the same
	// line.
	g.drawLine(0, height - 1, width - 1, height - 1);
	g.drawLine(width - 1, 0, width - 1, height - 1);
    }
}
