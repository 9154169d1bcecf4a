/*
 * Fills the default label renderer with the icon and display name that the integrator gives for an
 * IData cell. If the integrator supplies no icon, a folder image is used, grayed when a flag bit
 * is set.
 */
package vrts.ob.gui.views.table;

import java.awt.Component;
import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.utils.ImageLoader;

class ObjectRenderer extends DefaultTableCellRenderer
{

	//----------------- implementation of interface TableCellRenderer
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Runs first so the selection colours and the value's default text are applied, including
		// for null and non-IData values, which return with that state.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value == null)
		{
			// Case when value is null.
			return this;
		}

		if (value instanceof IData)
		{
			IData data = (IData) value;

			ImageIcon displayIcon = ObjectColumn.m_integrator.getDisplayIcon(data);
			String displayName = ObjectColumn.m_integrator.getDisplayName(data);

			if (displayIcon == null)
			{
				// Only this fallback icon can be grayed; an icon supplied by the integrator is
				// used as is.
				displayIcon = ImageLoader.getImageIcon(getClass(), "VIP_folder-closed.gif");

				// For example, flags 6 pass the mask test below, while flags 3 do not.
				long flags = data.getFlags();
				// Flag bit 4 marks the object as disabled; gray out its icon
				if ((flags & 4L) == 4L)
				{
					Image tmp = GrayFilter.createDisabledImage(displayIcon.getImage());
					displayIcon = new ImageIcon(tmp);
				}
			}

			this.setText(displayName);
			this.setIcon(displayIcon);
		}

		return this;
	}
}
