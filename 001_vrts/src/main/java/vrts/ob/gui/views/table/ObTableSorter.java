/*
 * Sorts the table by reordering the model's row-header vector of IData objects, which sets the row
 * order the table shows. tableSort moves the objects DatabaseUtility marks as utility objects
 * aside and sorts them and the remaining rows separately with one comparator configured for the
 * column and order. It then rebuilds the header with regular rows first and utility rows last,
 * gives it to the model and reselects the previously selected object. setTable and setModel must
 * be called first, and without a table every sort returns early. resort finds a column by
 * identifier and applies tableSort to it.
 */
package vrts.ob.gui.views.table;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;

public class ObTableSorter {

	/*
	 * current sort order and sort column
	 */
	public int order = SORT_ASCENDING;
	/**
	 * View index of the sorted column, or -1 when no column is sorted.
	 */
	public int currentColumn = -1;
	public int oldColumn = -1;
	public String currentColumnIdentifier = null;

	private JTable m_table;
	private ObTableModel m_tableModel;
	private Vector m_rowHeader;
	protected int m_columnToSort;
	/**
	 * One comparator is reused for every sort and reconfigured with column and order at each call.
	 */
	private MasterComparator m_masterComparator = new MasterComparator();

	/**
	 * Constant indicating ascending sorting order.
	 */
	public final static int SORT_ASCENDING = 1;

	/**
	 * Constant indicating decending sorting order.
	 */
	public final static int SORT_DECENDING = -1;


	
	
	public void setTable(ObTable table) {
		this.m_table = table;
	}
	public void setModel(ObTableModel isisTableModel) {
		this.m_tableModel = isisTableModel;
	}


	/**
	 * Does nothing for a null or unsortable column or a missing table. The column and identifier
	 * are recorded before the empty-row check, but order is updated only when rows exist.
	 * getColumnIndex throws if the identifier is absent.
	 */
	public void tableSort(ObTableColumn column, int order) {

		if (column == null) {
			return;
		}

		if (!column.isSortable()) {
			return;
		}

		String columnName = (String) column.getIdentifier();
		if (Environment.debug) {
			Debug.write("Sorting Column " + columnName);
		}

		if (m_table == null) {
			return;
		}
		TableColumnModel cm = m_table.getColumnModel();
		int index = cm.getColumnIndex(columnName);
	
	
		currentColumn = index;
		oldColumn = -1;
		currentColumnIdentifier = columnName;
		m_rowHeader = m_tableModel.getRowHeader();

		if (m_rowHeader == null || m_rowHeader.size() == 0) {
			return;
		}

		int rowCount = m_rowHeader.size();

		//save the selected row (if any)
		int selectedRow = m_table.getSelectedRow();
		IData selObj = null;
		if (selectedRow != -1) {
			if (selectedRow < m_rowHeader.size()) {
				selObj = (IData) m_rowHeader.elementAt(selectedRow);
			}
		}

		// utility objects are sorted separately and kept at the end
		Vector utilityVector = new Vector();
		// Walking backward keeps removals from shifting indices still to be visited. Example: [A,
		// U1, B, U2] leaves [A, B] and collects [U2, U1], which sorting then reorders.
		for (int i = rowCount - 1; i >= 0; i--) {
			if (DatabaseUtility
				.isUtilityObject((IData) m_rowHeader.elementAt(i))) {
				utilityVector.add(m_rowHeader.elementAt(i));
				m_rowHeader.removeElementAt(i);
			}
		}

		m_masterComparator.setSortColumn(column);
		m_masterComparator.setOrder(order);

		Object[] rowHeaderArray = null;
		// Arrays.sort on objects is stable, so rows the comparator treats as equal keep their
		// previous relative order.
		if (m_rowHeader.size() > 0) {
			rowHeaderArray = m_rowHeader.toArray();
			Arrays.sort(rowHeaderArray, m_masterComparator);
		}

		Object[] utilityArray = null;
		if (utilityVector.size() > 0) {
			utilityArray = utilityVector.toArray();
			Arrays.sort(utilityArray, m_masterComparator);
		}

		this.order = order;
		// A new vector is built and handed to the model rather than reordering the old one in
		// place. Continuing the example gives sorted A and B followed by sorted U1 and U2.
		m_rowHeader = new Vector();

		if (rowHeaderArray != null) {
			int arrayLength = rowHeaderArray.length;

			for (int i = 0; i < arrayLength; i++) {
				IData d = (IData) rowHeaderArray[i];
				m_rowHeader.addElement(rowHeaderArray[i]);
			}
		}

		if (utilityArray != null) {
			int utilityCount = utilityArray.length;
			for (int i = 0; i < utilityCount; i++) {
				m_rowHeader.addElement(utilityArray[i]);
			}
		}

		m_tableModel.setRowHeader(m_rowHeader);

		// Reselection uses indexOf, so it finds the saved object by equals in its new position.
		if (selObj != null) {
			int newIndex = m_rowHeader.indexOf(selObj);
			if (newIndex != -1) {
				m_table.setRowSelectionInterval(newIndex, newIndex);
			}
		}
		m_table.getTableHeader().repaint();

	}// end of tableSort(ObTableColumn, int)

	/**
	 * Clears the current sort column.
	 */
	public void resetSortColumn() {
		currentColumn = -1;
		oldColumn = -1;
		currentColumnIdentifier = null;
		m_rowHeader = null;
	}

	/**
	 * resort the table with the column identifier and order
	 * 
	 */

	public void resort(String columnName, int order) {

		if (columnName == null) {
			return;
		}

		if (m_table == null) {
			return;
		}

		TableColumnModel cm = m_table.getColumnModel();
		try {
			int index = cm.getColumnIndex(columnName);
			
			if(index!=-1){
				TableColumn col = cm.getColumn(index);

				if (col instanceof ObTableColumn) {
					if (col != null) {
						tableSort((ObTableColumn) col, order);
						currentColumn = index;
						oldColumn = -1;
						currentColumnIdentifier = columnName;
					}
				}
				else {
					if (Environment.debug) {
						Debug.write("Sorting column not instance of ObTable Column");
					}
				}
			}
			
			
		}
		catch (Exception e) {
			resetSortColumn();
			if (Environment.debug) {
				Debug.write("Sort Column not present " + columnName);
			}
		}
	}

}
