package vrts.ob.gui.views.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class <CODE>EnterPressedAction</CODE> handles the action performed when ENTER button is pressed.
 */
class EnterPressedAction extends AbstractAction {
    /**
     * Turns Enter on the table into the same event as a double-click on a row.
     */
    private ObTableView m_view;
    private ObTable m_table;
    
    EnterPressedAction(ObTableView view){
        m_view = view;
        m_table = m_view.getTable();
        
    }
    
    /**
     * performs required operation when ENTER is pressed;
     * fires <CODE>ObjectDoubleClickEvent</CODE> for the  selected row.
     */
    public void actionPerformed(ActionEvent e){
        // In case of multiple selection choose the first selected row        
        int selectedCount = m_table.getSelectedRowCount();
        int row = -1;
        // For zero or one selected rows getSelectedRow gives the row, or -1 when nothing is
        // selected.
        if( selectedCount <= 1 ) {
            row = m_table.getSelectedRow();
        }
        else {
            int[] rows = m_table.getSelectedRows();
            if (rows.length == 0)
                return;
            row = rows[0];
        }
        
        // -1 means no selection; no event is fired.
        if(row != -1){
            m_view.fireObjectDoubleClickedEvent(row);
        }
    }
    
}
