package vrts.ob.gui.isis.task;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table whose first column is a tree. One JTree, bound to the same TreeTableModel, paints the
 * tree column row by row; the table's rows are the rows the tree shows, through a
 * TreeTableModelAdapter. Mouse presses on the tree column go to the tree, so its handles expand
 * and collapse nodes.
 */
public class JTreeTable extends JTable
{
	protected TreeTableCellRenderer tree;

	public JTreeTable(TreeTableModel treeTableModel)
	{
		super();

		tree = new TreeTableCellRenderer(treeTableModel);
		// The root only holds the task rows, so it is not shown.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);

		// The adapter counts rows from the tree, so the table's rows follow expansion and
		// collapse.
		super.setModel(new TreeTableModelAdapter(treeTableModel, tree));

		// The tree shows the table's selected row as selected.
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// getSelectedRow is the first selected row, or -1 for none, so the tree only ever
				// shows one selected row.
				int row = getSelectedRow();
				if (row == -1)
					tree.clearSelection();
				else
					tree.setSelectionRow(row);
			}
		});

		// The tree column reports TreeTableModel.class, which is how it gets the tree as renderer
		// and the click-forwarding editor.
		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

		// No gaps between cells, so the tree's rows line up with the table's.
		setIntercellSpacing(new Dimension(0, 0));
		// Table and tree rows must be of one height, or the tree is painted out of step.
		if (tree.getRowHeight() < 1)
			setRowHeight(18);
		else
			setRowHeight(tree.getRowHeight());
	}

	/**
	 * The tree that paints the first column.
	 */
	public JTree getTree()
	{
		return tree;
	}

	public void setRowHeight(int rowHeight)
	{
		super.setRowHeight(rowHeight);
		// tree is still null while JTable's constructor runs, and that constructor already calls
		// setRowHeight and updateUI.
		if (tree != null && tree.getRowHeight() != rowHeight)
			tree.setRowHeight(getRowHeight());
	}

	public void updateUI()
	{
		super.updateUI();
		// Keeps the tree in the same look and feel as the table.
		if (tree != null)
			tree.updateUI();
	}

	/**
	 * Paints the tree column: the tree is as tall as the whole table and is moved up so that the
	 * row being painted shows in the cell.
	 */
	class TreeTableCellRenderer extends JTree implements TableCellRenderer
	{
		protected int visibleRow;

		TreeTableCellRenderer(TreeTableModel model)
		{
			super(model);
		}

		public void setBounds(int x, int y, int w, int h)
		{
			// The tree is placed at y 0 and made as tall as the table, whatever bounds the table
			// asks for, so every row can be painted.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g)
		{
			// For row 3 with a row height of 18, the tree is moved up by 54, so its fourth row
			// lands in the cell.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
		{
			// One component paints every row, so the background is set again on each call.
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			visibleRow = row;
			return this;
		}
	}

	/**
	 * Never edits: a mouse press on the tree column is handed to the tree instead, at the place
	 * it would have in the tree.
	 */
	class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column)
		{
			return tree;
		}

		public Object getCellEditorValue()
		{
			return null;
		}

		public boolean isCellEditable(EventObject e)
		{
			if (e instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) e;
				int column = columnAtPoint(me.getPoint());
				if (column != -1 && getColumnClass(column) == TreeTableModel.class) {
					// Row 0 only supplies the column's x. y is kept because the tree starts at y 0
					// and is as tall as the table.
					Rectangle cell = getCellRect(0, column, true);
					MouseEvent treeEvent = new MouseEvent(tree, me.getID(), me.getWhen(),
						me.getModifiers(), me.getX() - cell.x, me.getY(),
						me.getClickCount(), me.isPopupTrigger());
					tree.dispatchEvent(treeEvent);
				}
			}
			// Always false: the table never starts an edit, and the tree is never installed as the
			// editor.
			return false;
		}
	}
}
