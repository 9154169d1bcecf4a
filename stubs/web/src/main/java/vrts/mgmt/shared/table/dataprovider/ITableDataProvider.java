/*
 * Stands in for the shared table API of the web console (vrts.mgmt.shared.table.*), which
 * can't be had: gives a table its rows a
 * page at a time.
 */
package vrts.mgmt.shared.table.dataprovider;

import vrts.mgmt.shared.table.compare.ITableComparator;

public interface ITableDataProvider {
	public int getRowCount();

	/**
	 * Called before rows startRow (inclusive) to endRow (exclusive) are read.
	 * @param columns the keys of the columns shown
	 */
	public void setDataExtents(int startRow, int endRow, String[] columns);

	public Object getCell(int rowIndex, int columnIndex);

	public Object getRowObject(int rowIndex);

	public boolean isRowSelectable(int rowIndex);

	public void sort(ITableComparator comparator);
}
