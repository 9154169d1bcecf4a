/*
 * JTable that rejects editing in every cell. It keeps its row height at 16 pixels or at the view
 * font size from the preferences, whichever is larger.
 */
package vrts.ob.gui.widgets;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import vrts.ob.gui.core.preferences.PreferenceManager;

public class NonEditableTable extends JTable {
    
    private int MINIMUM_ROW_HEIGHT = 16;
    
    public NonEditableTable(TableModel tm) {
        super(tm);
        addPropertyChangeListener(new TableRowListener());
    } 
    public boolean isCellEditable(int row,int column){
        return false;
    }
    
    /**
     * The Listener class which listens on properties changes like ROW_HEIGHT,
     * and maintains a default value.
     */
    private class TableRowListener implements PropertyChangeListener{
        
        /**
         * Runs on every property change, not only on row height changes. A 12-point view font
         * gives 16 and a 20-point font gives 20. The inequality check stops the rowHeight event
         * fired by setRowHeight from setting the height a second time.
         */
        public void propertyChange(PropertyChangeEvent pce) {
            int rowSize = MINIMUM_ROW_HEIGHT ;
            Font ft = PreferenceManager.getPreferenceManager().getViewFont() ;
            if ( ft.getSize() > MINIMUM_ROW_HEIGHT) {
                rowSize = ft.getSize();
            }
            if ( getRowHeight() != rowSize) {
                setRowHeight(rowSize);
            }
        }
        
    }
}
