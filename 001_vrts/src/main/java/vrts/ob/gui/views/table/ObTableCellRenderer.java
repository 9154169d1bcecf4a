/*
 * Renders table cells on top of DefaultTableGridRenderer and gives Property values their own text
 * and icons. A Property is unwrapped and rendered by its value. Arrays and type-10 properties show
 * a localized property-set label, each with its own icon. TimeTicks values of type 65541, except
 * for the key "State", show a localized date string. Null values and values that are not a
 * Property keep the base rendering.
 */
package vrts.ob.gui.views.table;

import java.awt.Component;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JTable;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.TimeTicks;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.TimeHelper;

/** This is the Vrtsilus specific implementation of a TableCellRender. It is shared
  * by the ObTable.
  */

    public class ObTableCellRenderer extends DefaultTableGridRenderer
    { 
    PreferenceManager m_preferences;
    Integrator m_integrator=Integrator.getInstance();
    public ObTableCellRenderer() 
	{ 
        m_preferences=PreferenceManager.getPreferenceManager();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,  boolean hasFocus, int row, int column)
    {
	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row , column);

	// One renderer is reused for many cells, so the icon left by the previous cell is cleared
	// before anything else.
	setIcon(null);

	if (value == null) return this; // Nothing to do for null
	// Cell that contains a Property
	Property p;
	Object pval = null;
	String printVal = null;
	ImageIcon cellIcon = null;


	if (value instanceof Property)
	{
	    p = (Property)value;
	    pval = p.getValue();
	    // Renders again with the unwrapped value, so the base class formats the property's value
	    // rather than the Property object.
	    super.getTableCellRendererComponent(table, pval, isSelected, hasFocus, row , column);
	    // Check for arrays and recursive properies
	    if (p.isArray()) {
		printVal = I18NUtility.getLocalString("CELL.PROPSET");
		cellIcon = ImageLoader.getImageIcon(this.getClass(), "VIP_array_properties_16.gif");
	    } else if (p.getPropertyType() == 10) {
		printVal = I18NUtility.getLocalString("CELL.PROPSET");
		cellIcon = ImageLoader.getImageIcon(this.getClass(), "VIP_recursive_properties_16.gif");
	    } else if (!p.getKey().equals("State") && p.getPropertyType() == 65541  && (pval instanceof TimeTicks)) {
		TimeTicks tt = (TimeTicks)pval;
		Date date = tt.getTime();
		printVal = TimeHelper.getLocalString(date);
	    }
	    
	    // Text and tooltip are replaced only in the three special cases; other properties keep the
	    // base text.
	    if (printVal != null) {
		setText(printVal);
		setToolTipText(printVal);
	    }

	    if (cellIcon != null)
		setIcon(cellIcon);
	}

	return this;
    } 

}
