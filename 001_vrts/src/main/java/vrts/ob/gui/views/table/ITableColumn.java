package vrts.ob.gui.views.table;

import vrts.ob.ci.dom.IData;

/**
 * A table column that is known by a display name and a property name, and computes each cell
 * value from the row's IData object.
 */
public interface ITableColumn {
    public String getColumnName();
    /**
     * Customizers may name the column by this or by the column name.
     */
    public String getPropertyName();
    public Object getValue(IData data);
}
