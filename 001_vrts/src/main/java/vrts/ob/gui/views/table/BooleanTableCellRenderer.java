package vrts.ob.gui.views.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import vrts.ob.ci.dom.Property;

/**
 * Shows a boolean cell as a centred check box. The cell value may be a Boolean, a Property
 * holding one, or a string; anything else shows unchecked.
 */
public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer
{
    public BooleanTableCellRenderer()
    {
	setHorizontalAlignment(SwingConstants.CENTER);
	// No border, so only the centred box shows in the cell.
	setBorderPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
	// A Property is unwrapped first, so its value goes through the same checks.
	if (value instanceof Property)
	    value = ((Property)value).getValue();

	if (isSelected)
	{
	    setForeground(table.getSelectionForeground());
	    setBackground(table.getSelectionBackground());
	}
	else
	{
	    setForeground(table.getForeground());
	    setBackground(table.getBackground());
	}
	boolean checked = false;
	if (value instanceof Boolean)
	    checked = ((Boolean)value).booleanValue();
	else if (value != null)
	    checked = Boolean.valueOf(value.toString().trim()).booleanValue();
	setSelected(checked);
	return this;
    }
}
