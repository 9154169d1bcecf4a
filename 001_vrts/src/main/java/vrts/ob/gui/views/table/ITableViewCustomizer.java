package vrts.ob.gui.views.table;

import javax.swing.table.TableCellRenderer;

/**
 * Handed to table customizers so they can change a table view's columns; columns are named by
 * property name or column name.
 */
public interface ITableViewCustomizer {
    public void addColumn(ITableColumn column);
    public void removeColumn(ITableColumn column);
    public int getColumnCount();
    public int getColumnIndex(String columnIdentifier);
    public void setColumnRenderer(String columnIdentifier, TableCellRenderer renderer);
    public void setColumnWidth(String columnIdentifier, int size);
    /**
     * Takes the header's current text and the text to show instead.
     */
    public void setHeaderValue(String oldHeaderName, String newHeaderName);
    /**
     * Turns on or off the selection of several rows at once; getMultiSelect reads the setting
     * back.
     */
    public void setMultiSelect(boolean multiSelect);
    public boolean getMultiSelect();
    public String getViewCustomizerId();
    public void setViewCustomizerId(String viewCustomizerId);
}
