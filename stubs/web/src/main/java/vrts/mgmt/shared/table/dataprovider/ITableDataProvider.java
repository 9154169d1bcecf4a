/*
 * Stands in for the shared table API of the web console (vrts.mgmt.shared.table.*), which
 * can't be had: gives a table its rows a
 * page at a time.
 */
package vrts.mgmt.shared.table.dataprovider;

public interface ITableDataProvider {
	/**
	 * Called before rows startRow (inclusive) to endRow (exclusive) are read.
	 * @param columns the keys of the columns shown
	 */
	public void setDataExtents(int startRow, int endRow, String[] columns);

	public Object getCell(int rowIndex, int columnIndex);
}
