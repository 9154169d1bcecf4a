/*
 * Checks both layouts by putting fixed-size panels into a container, sizing it and calling
 * doLayout, then comparing each child's bounds and the container's preferred size with
 * hand-computed values.
 */
package vrts.ob.common.graphics.layoutManagers;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class LayoutManagersTest
{
	/**
	 * The layouts read only the preferred size of these panels.
	 */
	private static JComponent box(int width, int height)
	{
		JPanel box = new JPanel();
		box.setPreferredSize(new Dimension(width, height));
		return box;
	}

	@Test
	public void singleColumnStacksComponentsWithTheGap()
	{
		JPanel panel = new JPanel(new SingleColumnLayout(4));
		JComponent a = box(50, 10);
		JComponent b = box(80, 20);
		panel.add(a);
		panel.add(b);

		// Width is the wider box, 80, and height is 10 + gap 4 + 20 = 34, since a plain JPanel has
		// zero insets.
		assertEquals(new Dimension(80, 34), panel.getPreferredSize());
		panel.setSize(200, 100);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 200, 10), a.getBounds());
		assertEquals(new Rectangle(0, 14, 200, 20), b.getBounds());
	}

	@Test
	public void propertyLayoutPlacesLabelValueRowsAndFullRows()
	{
		PropertyLayout layout = new PropertyLayout();
		layout.setIndent(10);
		layout.setHorizontalGap(5);
		layout.setVerticalGap(2);
		JPanel panel = new JPanel(layout);
		JComponent title = box(100, 12);
		JComponent label1 = box(30, 10);
		JComponent value1 = box(40, 16);
		JComponent label2 = box(60, 10);
		JComponent value2 = box(40, 10);
		JComponent indented = box(20, 8);
		panel.add(title, PropertyLayout.FILL_ROW);
		panel.add(label1);
		panel.add(value1);
		panel.add(label2);
		panel.add(value2);
		panel.add(indented, PropertyLayout.FILL_ROW_INDENT);

		panel.setSize(300, 200);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 300, 12), title.getBounds());
		// Labels start at the indent 10 and all take the widest label width, 60; values start at
		// 10 + 60 + gap 5 = 75 and fill the rest, 225; the first row is 16 high from its taller
		// value, so the second row starts at 14 + 16 + 2 = 32.
		assertEquals(new Rectangle(10, 14, 60, 10), label1.getBounds());
		assertEquals(new Rectangle(75, 14, 225, 16), value1.getBounds());
		assertEquals(new Rectangle(10, 32, 60, 10), label2.getBounds());
		assertEquals(new Rectangle(75, 32, 225, 10), value2.getBounds());
		assertEquals(new Rectangle(10, 44, 290, 8), indented.getBounds());
		// Preferred width is 10 + 60 + 5 + 40 = 115 from the label-value rows, and the height ends
		// with the indented row, 44 + 8 = 52.
		assertEquals(new Dimension(115, 52), panel.getPreferredSize());
	}
}
