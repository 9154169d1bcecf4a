/*
 * Opens the modal details dialog for the selected row when the owning ActiveAlertView's table is
 * double-clicked, reading and writing the owner's table, dialog and details panel fields directly.
 */
package vrts.ob.gui.isis.alert;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import vrts.ob.gui.core.frame.FrameManager;

class AlertDoubleClickListener extends MouseAdapter
{
	private final ActiveAlertView owner;

	AlertDoubleClickListener(final ActiveAlertView owner)
	{
		this.owner = owner;
	}
	public void mouseClicked(MouseEvent e)
	{
		// Any click count of two or more opens the dialog, so a triple click also does.
		if (e.getClickCount() >= 2)
		{
			int selectedRow = owner.m_table.getSelectedRow();

			if (selectedRow == -1)
			{
				return;
			}
			owner.m_dialog = owner.getDetailsDialog();
			// Also passes whether the row is the last one and whether it is the first, e.g. row 0
			// of 5 gives false and true.
			owner.m_detailsPanel.setAlert(ActiveAlertView.m_model.getAlertAtRow(owner.m_table.getSelectedRow()), selectedRow,
				selectedRow == owner.m_table.getRowCount() - 1, selectedRow == 0);
			owner.m_dialog.pack();
			owner.m_dialog.setLocationRelativeTo((JFrame) FrameManager.getInstance().getActiveFrame());
			owner.m_dialog.show();
		}
	}
}
