/*
 * A JTableHeader whose UI class ID makes the look and feel supply an ObTableHeaderUI delegate; the
 * no-argument form passes a null column model.
 */
package vrts.ob.gui.views.table;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class ObTableHeader extends JTableHeader
{
    public ObTableHeader()
    {
	this(null);
    }

    public ObTableHeader(TableColumnModel cm)
    {
	super(cm);
    }

    public static final String s_uiClassID = "ObTableHeaderUI";

    public String getUIClassID()
    {
	return s_uiClassID;
    }

}
