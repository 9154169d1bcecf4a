package vrts.ob.gui.views.table;

import java.util.Vector;

import vrts.ob.ci.dom.IData;

/**
 * Table model whose rows are IData objects and whose columns are ITableColumns.
 */
public interface ITableModel {
    public Vector getRowHeader();
    public Vector getColumnHeader();
    public void addRow(IData childObject);
    public void insertRow(IData data, int index);
    public void removeRow(IData childObject);
    public void insertColumn(ITableColumn column, int index);
    public void removeColumn(ITableColumn column);
    /**
     * The cell is found by its row object and column name, not by row and column index.
     */
    public void setValue(IData rowData, String columnName, Object value);
}
