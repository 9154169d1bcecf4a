package vrts.ob.gui.isis;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.views.table.ObTableColumn;
import vrts.ob.gui.views.table.ObTableViewCustomizer;

public class ISISTableViewCustomizer extends ObTableViewCustomizer {

    private ISISTableObjectFactory m_factory;

    public ISISTableViewCustomizer(ISISTableView view) {
        super(view);
        m_factory = (ISISTableObjectFactory) view.getObjectFactory();
    }

    /**
     * Given the Column Name and Data for each row, add specified column
     * in the table.If this data array is shorter than the number of rows
     * then  the excess rows have empty elements.
     * The column is created through the ISIS table object factory.
     * @param   columnName, name of the column
     * @param   columnData,Data of the column
     */
    public void addColumn(String columnName, Object[] columnData) {
        // A null array adds no column at all, while an empty array adds a column of nulls.
        if (columnData == null) {
            return;
        }
        // The column comes from the view's ISIS factory, so it matches the columns that factory
        // builds.
        ObTableColumn column = m_factory.getNewObTableColumn(columnName);
        Vector rowHeader = m_model.getRowHeader();
        int rowCount = rowHeader.size();
        // Values pair with rows by index. Rows past the end of columnData get null, and extra data
        // entries are dropped.
        for (int i = 0; i < rowCount; i++) {
            IData data = (IData) rowHeader.elementAt(i);
            Object value = null;
            if (i < columnData.length) {
                value = columnData[i];
            }
            column.setValue(data, value);
        }
        // The column is added only after every row value is set, so it is complete when it first
        // appears in the model.
        m_model.addColumn(column);
    }

    /**
     * Given the Column Name and Data for each row, add specified column
     * in the table
     * @param   columnName, name of the column
     * @param   columnData,Data of the column
     */
    public void addColumn(String columnName, Vector columnData) {
        if (columnData == null) {
            return;
        }
        // converting Vector to a Array of type Object
        Object[] dataArray = columnData.toArray();
       // The Vector overload ends here, so both overloads fill columns the same way.
       addColumn(columnName, dataArray);
    }

    public void removeColumn(TableColumn column) {
        // The column is removed by its identifier, which must be a String, or the cast throws.
        String columnName = (String) column.getIdentifier();
        try {
            // Removal failures are logged and swallowed, so callers never see an exception from
            // this method.
            m_model.removeColumn(columnName);
        } catch (Exception e) {
            if (Environment.debug) {
                Debug.write("Error: Removal of Column in Table Customizer");
            }
            Debug.write(e);
        }
    }

    // Comparators are not supported here - this override does nothing.

    public void setComparator(Class classForComparison, Comparator comparator) {

    }

    // Comparators are not supported here - this override returns null.

    public Comparator getComparator(Class classForComparison) {
        return null;
    }

    // Comparators are not supported here - this override returns null.

    public HashMap getComparators() {
        return null;
    }

    /**
     * returns the Table Column at the Specified Index in the Table column
     * model
     * @param   index, of the column required
     * @returns the column object at the specified index in the table
     * column model, or null for a negative index
     */
    public TableColumn getColumn(int index) {
        // Only negative indexes are guarded. An index past the last column is left to the column
        // model.
        if (index < 0) {
            return null;
        }
        TableColumnModel colModel = m_table.getColumnModel();
        TableColumn col = colModel.getColumn(index);
        return col;
    }
}
