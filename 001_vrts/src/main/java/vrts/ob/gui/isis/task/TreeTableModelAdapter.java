package vrts.ob.gui.isis.task;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Shows a TreeTableModel as a table: one row for each row the tree shows now, so expanding or
 * collapsing a node, or a change to the tree model, changes the rows.
 */
public class TreeTableModelAdapter extends AbstractTableModel
{
	private JTree tree;
	private TreeTableModel treeTableModel;

	public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree)
	{
		this.tree = tree;
		this.treeTableModel = treeTableModel;

		// Expanding or collapsing changes which nodes are rows, so the whole table is refreshed.
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				fireTableDataChanged();
			}
			public void treeCollapsed(TreeExpansionEvent event) {
				fireTableDataChanged();
			}
		});

		// Tree model events may arrive on any thread; the table is told on the event thread,
		// after the tree itself has taken the change.
		treeTableModel.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}
			public void treeNodesInserted(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}
			public void treeNodesRemoved(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}
			public void treeStructureChanged(TreeModelEvent e) {
				delayedFireTableDataChanged();
			}
		});
	}

	public int getColumnCount()
	{
		return treeTableModel.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return treeTableModel.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return treeTableModel.getColumnClass(column);
	}

	public int getRowCount()
	{
		// This is the number of rows the tree shows; the hidden root takes no row.
		return tree.getRowCount();
	}

	/**
	 * The tree node shown on the row, or null for a row the tree does not show.
	 */
	protected Object nodeForRow(int row)
	{
		// Read from the tree at call time, so a row index maps to whatever node the tree shows
		// there now.
		TreePath treePath = tree.getPathForRow(row);
		return treePath == null ? null : treePath.getLastPathComponent();
	}

	public Object getValueAt(int row, int column)
	{
		// A row outside the tree gives null here, is not editable, and ignores setValueAt.
		Object node = nodeForRow(row);
		return node == null ? null : treeTableModel.getValueAt(node, column);
	}

	public boolean isCellEditable(int row, int column)
	{
		Object node = nodeForRow(row);
		return node != null && treeTableModel.isCellEditable(node, column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		Object node = nodeForRow(row);
		if (node != null)
			treeTableModel.setValueAt(value, node, column);
	}

	protected void delayedFireTableDataChanged()
	{
		// Each model event posts its own refresh, so several events in a row refresh the table
		// several times.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireTableDataChanged();
			}
		});
	}
}
