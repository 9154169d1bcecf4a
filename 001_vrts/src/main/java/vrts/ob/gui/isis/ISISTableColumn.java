package vrts.ob.gui.isis;

import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

import vrts.ob.gui.views.table.ObTableColumn;

/** A column for an <code>ISISTable</code> object. This is the class, which is
 used by the <code>ISISTable</code> columns. */
public class ISISTableColumn extends ObTableColumn {

    /** constructs a table column with the specified values and renderer */
    public ISISTableColumn(String propertyName, String columnName, TableCellRenderer cellRenderer, Comparator comparator) {
	// All behavior is inherited; this type exists only so ISIS tables build their own column
	// class.
	super(propertyName, columnName, cellRenderer, comparator);
    }

    /** constructs a column, which maps to the specified property name */
    public ISISTableColumn(String propertyName) { 
	super(propertyName); 
    }
}
