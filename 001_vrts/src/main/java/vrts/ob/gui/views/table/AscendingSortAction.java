/*
 * Context-menu action that sorts the table ascending on whichever column was last passed to
 * setColumn, handing order 1 to the shared sorter.
 */
package vrts.ob.gui.views.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

class AscendingSortAction extends AbstractAction {
	ObTableSorter m_sorter;
	ObTableColumn m_column;
	
	public AscendingSortAction(ObTableSorter sorter) {
		super(I18NUtility.getLocalString("SORT_ASCENDING"));
		m_sorter = sorter;
        
        // Getting the image for the Ascending Sort menu item in Right Click Context Menu
        putValue(SMALL_ICON, ImageLoader.getImageIcon(this.getClass(),
                "VIP_ascend_16.gif"));
        
	}
	
	public void actionPerformed(ActionEvent e) {
		// Does nothing until setColumn has supplied a column; 1 is the ascending order value, and
		// the descending action passes -1.
		if (m_column == null) return;
		m_sorter.tableSort(m_column, 1);
	}	
	
	public void setColumn(ObTableColumn col) {
		this.m_column = col;
	}

}
