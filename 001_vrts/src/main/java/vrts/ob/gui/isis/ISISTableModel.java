package vrts.ob.gui.isis;

import vrts.ob.gui.views.table.ObTableModel;

/** The model of an <code>ISISTable</code>: rows are IData objects and columns are
 <code>ISISTableColumn</code>s. */
public class ISISTableModel extends ObTableModel {

    /** constructs a model with empty row and column headers */
    public ISISTableModel() {
	// All behavior is inherited; this type exists only so ISIS tables have their own model class.
	super();
    }
}
