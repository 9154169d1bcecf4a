/*
 * Context-menu action that sorts the table descending on the column last passed to setColumn,
 * handing order -1 to the shared sorter.
 */
package vrts.ob.gui.views.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

class DecendingSortAction extends AbstractAction {
	ObTableSorter m_sorter;
	ObTableColumn m_column;
    
	
	public DecendingSortAction(ObTableSorter sorter){
		super(I18NUtility.getLocalString("SORT_DESCENDING"));
		
        // Getting Small Icon for Descending Sort menu item in Right Click context menu
        putValue(SMALL_ICON, ImageLoader.getImageIcon(this.getClass(),
        "VIP_descend_16.gif"));
		m_sorter = sorter;
		
	}
	public void actionPerformed(ActionEvent e){
		// Ignored until a column has been set; -1 reverses the order used by the ascending action.
		if(m_column==null) return;
		m_sorter.tableSort(m_column,-1);
	}
	
	public void setColumn(ObTableColumn col){
		this.m_column=col;
		
	}

}
