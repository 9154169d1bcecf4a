package vrts.ob.gui.isis.task;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes also have column values, so one model serves both the tree and the
 * table of a JTreeTable. The tree column reports this interface as its column class.
 */
public interface TreeTableModel extends TreeModel
{
	public int getColumnCount();

	public String getColumnName(int column);

	/**
	 * Return TreeTableModel.class for the tree column. JTreeTable uses it to pick the tree
	 * renderer and to route mouse presses.
	 */
	public Class getColumnClass(int column);

	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object aValue, Object node, int column);
}
