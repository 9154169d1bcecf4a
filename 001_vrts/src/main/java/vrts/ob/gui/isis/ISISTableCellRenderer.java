package vrts.ob.gui.isis;

import vrts.ob.gui.views.table.ObTableCellRenderer;

/** The default cell renderer of an <code>ISISTable</code>. */
public class ISISTableCellRenderer extends ObTableCellRenderer {

    /** constructs the renderer */
    public ISISTableCellRenderer() {
	// All behavior is inherited; this type exists only so ISIS tables have their own renderer
	// class.
	super();
    }
}
