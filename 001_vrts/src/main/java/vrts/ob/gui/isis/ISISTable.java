package vrts.ob.gui.isis;

import vrts.ob.gui.views.table.ObTable;

/** The table of an <code>ISISTableView</code>, built on an <code>ISISTableModel</code>. */
public class ISISTable extends ObTable {

    /** constructs a table that shows the rows of the specified model */
    public ISISTable(ISISTableModel model) {
	// All behavior is inherited; this type exists only so ISIS tables have their own class.
	super(model);
    }
}
