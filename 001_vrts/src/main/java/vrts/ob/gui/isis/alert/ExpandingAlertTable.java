package vrts.ob.gui.isis.alert;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Table that expands the selected row to show its alert and collapses the previously selected one,
 * keeping the owner's lastSelectedAlert in step with the selection.
 */
class ExpandingAlertTable extends JTable
{
	private final ActiveAlertView owner;

	/**
	 *
	 * @param owner the owning ActiveAlertView
	 * @param model data model for the table
	 */
	ExpandingAlertTable(final ActiveAlertView owner, TableModel model)
	{
		super(model);
		this.owner = owner;

	}
	/**
	 * Handles the selection
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Any exception is swallowed here; the height changes already made before it stay applied.
		try
		{
			// The previous row is found again by its alert rather than kept as an index, so it is
			// still found after inserts or deletes have shifted the rows.
			super.valueChanged(e);
			// update the details panel etc
			int lastSelectedRowIndex =
				ActiveAlertView.m_model.getRowIndex(owner.lastSelectedAlert);


			// The first non-expanded height seen is captured once and used as the height for
			// collapsing rows.
			if (ActiveAlertView.normalRowHeight <= 0)
			{
				ActiveAlertView.normalRowHeight = getRowHeight();
			}

			int rowIndex = getSelectedRow();

			// With nothing selected, the old row is collapsed and the remembered alert is cleared,
			// so the next selection has nothing to collapse.
			if (rowIndex == -1)
			{
				// collapse everything - no longer displaying any details
				if (owner.lastSelectedAlert != null)
				{
					this.setRowHeight(ActiveAlertView.m_model.getRowIndex(owner.lastSelectedAlert),
						ActiveAlertView.normalRowHeight);
				}
				owner.lastSelectedAlert = null;
				return;

			}
			if (lastSelectedRowIndex != -1)
			{
				// collapse the heights
				this.setRowHeight(lastSelectedRowIndex, ActiveAlertView.normalRowHeight);
			}
			// The new row is expanded after the old one is collapsed, so reselecting the same row
			// leaves it expanded.
			this.setRowHeight(rowIndex, ActiveAlertView.expandedRowHeight);
			// The alert, not the row number, is remembered, so a later model change can find its
			// row again.
			owner.lastSelectedAlert = ActiveAlertView.m_model.getAlertAtRow(rowIndex);
			// now update the details panel
			owner.getDetailsPanel().setAlert(owner.lastSelectedAlert, rowIndex, rowIndex == this.getRowCount() - 1, rowIndex == 0);
		}
		catch (Exception exp)
		{
		}
	}
	public void tableChanged(TableModelEvent e)
	{
		if (e == null)
		{
			return;
		}
		// The first row is read before super.tableChanged, which may reset the selection and row
		// heights.
		int changedRow = e.getFirstRow();
		super.tableChanged(e);

		if (changedRow == -1)
		{
			// header row: the table structure changed
			return;
		}
		if (e.getType() == TableModelEvent.DELETE)
		{
			// no work to do !
			return;
		}
		// After inserts or updates, the previously selected alert is reselected at its new index.
		int tempRowIndex = ActiveAlertView.m_model.getRowIndex(owner.lastSelectedAlert);

		// restore the selection after the model change
		this.getSelectionModel().setSelectionInterval(tempRowIndex, tempRowIndex);
		// enable/disable buttons
		owner.updateFilterRelatedData();
	}
}
