/*
 * Positions children in a single vertical stack: layoutContainer walks the parent's children in
 * index order and skips invisible ones, while preferredLayoutSize and minimumLayoutSize share one
 * sizing pass that differs only in whether preferred or minimum sizes are summed. No per-component
 * state is kept, so the add and remove callbacks do nothing and each pass reads the parent's
 * current children.
 */
package vrts.ob.common.graphics.layoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components of a container in one column, top to bottom, in the order they
 * were added. Each component gets its preferred height and the full width inside the insets;
 * vGap pixels separate two components.
 */
public class SingleColumnLayout implements LayoutManager
{
	/**
	 * Gap in pixels, added only between two visible components and never before the first or after
	 * the last.
	 */
	private int m_vGap;

	public SingleColumnLayout()
	{
		this(5);
	}

	public SingleColumnLayout(int vGap)
	{
		m_vGap = vGap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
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

	public void layoutContainer(Container parent)
	{
		// Holding the AWT tree lock keeps the child list and the children's sizes steady for the
		// whole pass.
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right;
			int y = insets.top;
			boolean first = true;
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				Component c = parent.getComponent(i);
				if (!c.isVisible())
					continue;
				if (!first)
					y += m_vGap;
				// Only the preferred height is used and the parent's own height is never checked,
				// so a column taller than the parent runs past its bottom edge.
				int height = c.getPreferredSize().height;
				c.setBounds(insets.left, y, width, height);
				y += height;
				first = false;
			}
		}
	}

	/**
	 * Example: visible heights 10 and 20 with gap 4 give 10 + 20 + 4 = 34 plus the top and bottom
	 * insets, and the width is the widest child plus the side insets; with no visible child only
	 * the insets are returned.
	 */
	private Dimension layoutSize(Container parent, boolean preferred)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			int width = 0;
			int height = 0;
			int count = 0;
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				Component c = parent.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height;
				count++;
			}
			if (count > 1)
				height += (count - 1) * m_vGap;
			return new Dimension(width + insets.left + insets.right,
				height + insets.top + insets.bottom);
		}
	}
}
