package vrts.ob.common.graphics.layoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Vector;

/**
 * Lays out property rows. Components added without a constraint pair up in order: the first of
 * a pair is the label, placed in the label column after the indent; the second is the value,
 * which takes the rest of the width after the horizontal gap. A component added with FILL_ROW or
 * SEPARATOR takes a whole row; with FILL_ROW_INDENT a whole row after the indent. Rows are
 * separated by the vertical gap, except next to a separator.
 */
public class PropertyLayout implements LayoutManager2
{
	public static final String FILL_ROW = "FillRow";
	public static final String FILL_ROW_INDENT = "FillRowIndent";
	public static final String SEPARATOR = "Separator";

	private int m_verticalGap = 5;
	private int m_horizontalGap = 10;
	private int m_indent = 0;

	/** component -> constraint, for components added with one */
	private HashMap m_constraints = new HashMap();

	public void setVerticalGap(int verticalGap)
	{
		m_verticalGap = verticalGap;
	}

	public int getVerticalGap()
	{
		return m_verticalGap;
	}

	public void setHorizontalGap(int horizontalGap)
	{
		m_horizontalGap = horizontalGap;
	}

	public int getHorizontalGap()
	{
		return m_horizontalGap;
	}

	public void setIndent(int indent)
	{
		m_indent = indent;
	}

	public int getIndent()
	{
		return m_indent;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		// Without a constraint, the component pairs up as a label or a value.
		if (constraints != null)
			m_constraints.put(comp, constraints);
	}

	public void addLayoutComponent(String name, Component comp)
	{
		// The name given to add(String, Component) is used as the constraint.
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp)
	{
		m_constraints.remove(comp);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	/**
	 * Nothing is cached. Sizes are worked out again on every call.
	 */
	public void invalidateLayout(Container target)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	/**
	 * Splits the visible components into rows: each row is {constraint, first, second}, where
	 * constraint is null for a label/value row and second is null when there is no value.
	 */
	private Vector getRows(Container parent)
	{
		Vector rows = new Vector();
		Object[] open = null;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			// Hidden components take no part in the pairing. A hidden label makes its value pair
			// as the label of the next row.
			if (!c.isVisible())
				continue;
			Object constraint = m_constraints.get(c);
			if (FILL_ROW.equals(constraint) || FILL_ROW_INDENT.equals(constraint)
				|| SEPARATOR.equals(constraint))
			{
				rows.add(new Object[] { constraint, c, null });
				// A full row closes any open pair, so a label just before it stays without a
				// value.
				open = null;
			}
			else if (open == null)
			{
				open = new Object[] { null, c, null };
				rows.add(open);
			}
			else
			{
				open[2] = c;
				open = null;
			}
		}
		return rows;
	}

	private static Dimension size(Object c, boolean preferred)
	{
		if (c == null)
			return new Dimension(0, 0);
		return preferred ? ((Component) c).getPreferredSize() : ((Component) c).getMinimumSize();
	}

	private int getLabelWidth(Vector rows, boolean preferred)
	{
		int labelWidth = 0;
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] row = (Object[]) rows.elementAt(i);
			// Only label/value rows set the label column, so full rows never widen it.
			if (row[0] == null)
				labelWidth = Math.max(labelWidth, size(row[1], preferred).width);
		}
		return labelWidth;
	}

	private int getGapBefore(Vector rows, int i)
	{
		// There is no gap above the first row, nor on either side of a separator.
		if (i == 0)
			return 0;
		if (SEPARATOR.equals(((Object[]) rows.elementAt(i))[0])
			|| SEPARATOR.equals(((Object[]) rows.elementAt(i - 1))[0]))
			return 0;
		return m_verticalGap;
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		// Holds the AWT tree lock, so the component list cannot change while it is read.
		synchronized (parent.getTreeLock())
		{
			Vector rows = getRows(parent);
			int labelWidth = getLabelWidth(rows, preferred);
			int width = 0;
			int height = 0;
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] row = (Object[]) rows.elementAt(i);
				Dimension first = size(row[1], preferred);
				Dimension second = size(row[2], preferred);
				height += getGapBefore(rows, i);
				if (row[0] == null)
				{
					// Example: indent 0, widest label 80, gap 10 and value 120 give 210.
					width = Math.max(width, m_indent + labelWidth + m_horizontalGap + second.width);
					// A pair row is as tall as the taller of its label and value.
					height += Math.max(first.height, second.height);
				}
				else
				{
					int rowIndent = FILL_ROW_INDENT.equals(row[0]) ? m_indent : 0;
					width = Math.max(width, rowIndent + first.width);
					height += first.height;
				}
			}
			Insets insets = parent.getInsets();
			return new Dimension(width + insets.left + insets.right,
				height + insets.top + insets.bottom);
		}
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right;
			Vector rows = getRows(parent);
			// Always uses the preferred label widths, even when the container got only its minimum
			// size.
			int labelWidth = getLabelWidth(rows, true);
			// Every value starts at the same x, right after the label column and the gap.
			int valueX = insets.left + m_indent + labelWidth + m_horizontalGap;
			int y = insets.top;
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] row = (Object[]) rows.elementAt(i);
				Component first = (Component) row[1];
				Component second = (Component) row[2];
				y += getGapBefore(rows, i);
				if (row[0] == null)
				{
					Dimension label = first.getPreferredSize();
					int rowHeight = label.height;
					if (second != null)
						rowHeight = Math.max(rowHeight, second.getPreferredSize().height);
					// The label gets the full label column width but only its own preferred
					// height.
					first.setBounds(insets.left + m_indent, y, labelWidth, label.height);
					if (second != null)
						second.setBounds(valueX, y, Math.max(0, insets.left + width - valueX), rowHeight);
					y += rowHeight;
				}
				else
				{
					int rowIndent = FILL_ROW_INDENT.equals(row[0]) ? m_indent : 0;
					int height = first.getPreferredSize().height;
					// A full row takes the whole inner width, less the indent for FILL_ROW_INDENT,
					// and never a negative width.
					first.setBounds(insets.left + rowIndent, y, Math.max(0, width - rowIndent), height);
					y += height;
				}
			}
		}
	}
}
