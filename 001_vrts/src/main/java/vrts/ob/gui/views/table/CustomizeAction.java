package vrts.ob.gui.views.table;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.table.DefaultTableColumnModel;

import vrts.ob.common.profiles.TablePreference;
import vrts.ob.common.profiles.TablePreferenceUtility;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.I18NUtility;

/**
 *  CustomizeAction
 *  Action to launch Column Customization dialog (ColumnCustomizeDialog)
 */
class CustomizeAction extends AbstractAction {

    ObTableView m_obTableView;
    HashMap m_CompleteTableColumns;   
    ColumnCustomizeDialog m_CustomizeDialog = null;   
    /**
     * Never null once setAvailableColumns has run; null input becomes an empty list.
     */
    private List m_AvailableColumnList;     
    private List m_CurrentColumnList;     

    public void setAvailableColumns(List availableColList) {
        if (availableColList != null) {
            m_AvailableColumnList = availableColList;
        } else {
            m_AvailableColumnList = new LinkedList();
        }
    }
    
    /**
     * Rebuilds the visible column names from the table's column model, in display order.
     */
    private void initializeListData() {
        m_CurrentColumnList = new LinkedList();
        ObTable obTable = m_obTableView.getTable();
        DefaultTableColumnModel obTableColumnModel = (DefaultTableColumnModel)obTable.getColumnModel();
        int iColumnCount = obTableColumnModel.getColumnCount();
        for (int i = 0; i < iColumnCount; i++) {
            ITableColumn co = (ITableColumn)obTableColumnModel.getColumn(i);
            String sColumnName = co.getColumnName();
            m_CurrentColumnList.add(sColumnName);
        }
    }
        
    public CustomizeAction(ObTableView obTableView) {
        super(I18NUtility.getLocalString("CUSTOMIZE_ACTION"));

        m_obTableView = obTableView;
        m_CompleteTableColumns = new HashMap();
    }

    public void setObTableView(ObTableView obTableView) {
        m_obTableView = obTableView;
    }

    public void actionPerformed(ActionEvent e) {

        IFrame frame = FrameManager.getInstance().getActiveFrame();

        // Must run before the dialog is built so it starts from the table's current columns.
        initializeListData();

        m_CustomizeDialog = new ColumnCustomizeDialog((JFrame)frame, m_obTableView, m_CompleteTableColumns, m_AvailableColumnList, m_CurrentColumnList);

        m_CustomizeDialog.pack();

        // show blocks until the dialog closes, so the OK check below sees the user's final choice.
        m_CustomizeDialog.show();
        if (m_CustomizeDialog.isOkButtonPressed())  {
            okayButtonPressed();    
        }
    }  

    /**
     * Rebuilds the table from the dialog lists: removes every known column, re-adds the visible
     * ones in list order, moves the sort off a hidden column, saves preferences, then re-sorts.
     */
    private void okayButtonPressed() {
        
        ObTableViewCustomizer tableViewCustomizer = m_obTableView.getTableCustomizer();

        JList currentColumnList = m_CustomizeDialog.getCurrentColumnList();
        JList availableColumnList = m_CustomizeDialog.getAvailableColumnList();
        
        // Get the Table and the TableColumnModel from the ObTableView
        ObTable obTable = m_obTableView.getTable();
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)obTable.getColumnModel();
        
        // Placeholder to hold the column information of the current sort column
        ObTableColumn sortColumn = null;
        
        // Table Preference Objects
        TablePreference compPreference = null;

        List currentList = null;
        List availableList = null;

        // The complete set of table columns, keyed by column name
        HashMap tempMap = m_CompleteTableColumns;
       
        // Lets create new LinkedLists to hold the visible and available columns
        currentList = new LinkedList();
        availableList = new LinkedList();
        
        String viewCustomizerId = tableViewCustomizer.getViewCustomizerId();

        Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();

        // Lets try to get the stored preferences of this view
        if (viewCustomizerId != null) {
            compPreference = TablePreferenceUtility.getComponentPreference(currentWallet, viewCustomizerId);
        }

        // Need this list model to access the elements in the list
        DefaultListModel currentListModel = (DefaultListModel)currentColumnList.getModel();
        SortedListModel availableListModel = (SortedListModel)availableColumnList.getModel();
        
        // Loop through all columns we know about and remove them from the table view
        Iterator entrySetIterator = tempMap.entrySet().iterator();
        while (entrySetIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entrySetIterator.next();
            String columnName = (String)entry.getKey();
            ObTableColumn tableColumn = (ObTableColumn)entry.getValue();
            // Matching ignores case, and getSortedColumn must not return null or this throws.
            if (m_obTableView.getSortedColumn().compareToIgnoreCase(columnName) == 0) {
                sortColumn = tableColumn;
            }
            // Every known column is removed first so the re-add loop alone decides which columns
            // show and in what order.
            tableViewCustomizer.removeColumn(tableColumn);
            tableColumnModel.removeColumn(tableColumn);                
        }

        int size = currentListModel.getSize();
        
        // Loop through the currentColumnList and add the columns to the TableView
        for (int i = 0; i < size; i++) {
            String columnName = (String)currentListModel.getElementAt(i);
            currentList.add(columnName);
            // Columns are added in the order of the dialog's current list, so that order becomes
            // the display order.
            ObTableColumn tableColumn = (ObTableColumn)tempMap.get(columnName);
            tableViewCustomizer.addColumn(tableColumn);                
        }
        
        // Re-applied after the columns are re-added, since the added columns need the view's
        // header renderer.
        m_obTableView.setHeaderRenderer();
                
        // Loop through the availableColumnList and update the SortedColumn
        for (int i = 0; i < availableListModel.getSize(); i++) {
            String columnName = (String)availableListModel.getElementAt(i);
            availableList.add(columnName);
            // The sort column was hidden, so sorting falls back to the first visible column,
            // ascending.
            if (m_obTableView.getSortedColumn().compareToIgnoreCase(columnName) == 0) {
                // The SortedObjects Column will be the first column in the current column list
                columnName = (String)currentList.get(0);
                sortColumn = (ObTableColumn)tempMap.get(columnName);
                m_obTableView.setSortColumn(columnName);
                //Asc order by default
                m_obTableView.getSorter().order = 1;
            }
        }
        
        // Preferences are only saved when the view has an id and a stored preference already
        // exists.
        if (compPreference != null && viewCustomizerId != null) {
            // Save the table preferences for the ObTableView
            compPreference.setPreference("ColumnVisible", currentList);
            compPreference.setPreference("ColumnAvailable", availableList);
            TablePreferenceUtility.setComponentPreference(currentWallet, viewCustomizerId, compPreference);
        }
        
        m_obTableView.m_ascendingAction.setEnabled(true);
        m_obTableView.m_decendingAction.setEnabled(true);
        
        // sortColumn stays null if no known column matched the sorted column name.
        m_obTableView.getSorter().tableSort(sortColumn, m_obTableView.getSorter().order);

        // Refresh the ObTableView to see changes
        m_obTableView.refresh();

    }        
 
    public HashMap getTableColumns() {
        return m_CompleteTableColumns;
    }
    
    public void setTableColumns(HashMap map) {
        m_CompleteTableColumns = map;
    }
    
}
