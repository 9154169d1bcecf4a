package vrts.ob.gui.views.table;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.ob.common.profiles.TablePreference;
import vrts.ob.common.profiles.TablePreferenceUtility;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.MenuUtility;

/**
 * Handles clicks on the table header: left clicks sort or size a column, the platform popup
 * trigger opens the header menu, and a release after a press saves column order and widths.
 */
public class ObTableHeaderMouseListener extends MouseAdapter implements MouseMotionListener {

	ObTableView m_view;
	ObTable m_table;
	Vector m_rowHeader;
	ObTableSorter m_sorter;
	/**
	 * Set on every press and cleared only after a release that goes through the save path, so a
	 * release with no recorded press saves nothing.
	 */
	private boolean m_Pressed;
	
	/**
	 *This contructor allocates the data. 
	 *
	 * @param view the table view whose header this listener handles
	 *
	 */
	public ObTableHeaderMouseListener(ObTableView view) {

		m_view = view;
		m_table = m_view.getTable();
		ObTableModel model = (ObTableModel)m_table.getModel();
		m_rowHeader = model.getRowHeader();
		m_sorter = m_view.getTableSorter();
	}

	public void mouseDragged(MouseEvent event) {

		// The header reports a resizing column only while a column border is being dragged, so
		// ordinary drags cause no resize notification.
		TableColumn col = m_table.getTableHeader().getResizingColumn();
		if (col != null && col instanceof ObTableColumn) {
			m_view.onColumnResized((ObTableColumn) col);
		}

	}

	public void mouseMoved(MouseEvent event) {

		//Needed empty
	}

	/**
	 *This method is called when user clicks the mouse button. It handles different actions for 
	 *	each mouse button.
	 *
	 * @param event The mouse event
	 *
	 */
	public void mouseClicked(MouseEvent event) {
		
			// Only the primary button is handled here; the popup menu is opened from press or
			// release through the popup trigger.
			if (event.getButton() == MouseEvent.BUTTON1) {
				processLeftClick(event);
			}

	}
	
	/**
	 *This method is called when user presses the mouse button. On non-Windows systems
	 *	the popup menu is shown on press.
	 *
	 * @param event The mouse event
	 *
	 */
	public void mousePressed(MouseEvent event) {
		
		m_Pressed = true;
		
		// Swing reports the popup trigger on release on Windows and on press elsewhere, so each
		// platform opens the menu exactly once.
		String system = System.getProperty("os.name");
		if(system.indexOf("Windows") != -1)
			return;
		
		if (event.isPopupTrigger()) {
			// Popup menu request
				if (event.getButton() == MouseEvent.BUTTON3) {
					processRightClick(event);
					return;
				}
		}
	}
	
	public void mouseReleased(MouseEvent event) {
		
		// Popup menu request
		String system = System.getProperty("os.name");
		// Returning here skips the save step, and m_Pressed stays true until the next release.
		if(system.indexOf("Windows") != -1 && event.isPopupTrigger()) {
			processRightClick(event);
			return;
		}
		
		if ( m_Pressed )
		{
			//Save the column order and widths of the customizable view
			ObTableViewCustomizer tableCustomizer = m_view.getTableCustomizer();
			ObTable mainTable = m_view.getTable();
			String sViewCustomizerId = tableCustomizer.getViewCustomizerId();
			
			
			// With no customizer id nothing is persisted, but the pressed flag is still cleared
			// below.
			if ( sViewCustomizerId != null )
			{			
				DefaultTableColumnModel cm = (DefaultTableColumnModel)mainTable.getColumnModel();
				int iModelCount = cm.getColumnCount();
				//Put Column Names
				LinkedList currentList = new LinkedList();
				
				Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
				TablePreference componentPref = TablePreferenceUtility.getComponentPreference( currentWallet, sViewCustomizerId );
				Hashtable columnWidthSettings = null;
				
				// Names are taken in current view order, so the stored list reflects columns the
				// user dragged into a new order.
				if ( componentPref != null )
				{
					for (int i = 0; i < iModelCount; i++) { 
						ObTableColumn tableColumn = (ObTableColumn) cm.getColumn(i);
						currentList.add(tableColumn.getColumnName());
					}
						
					//Set the New Persisted Preferences.			
					componentPref.setPreference( "ColumnVisible", currentList );				
					// The stored width table is reused, so saved widths of columns not currently
					// shown are kept and only shown columns are overwritten.
					columnWidthSettings = (Hashtable)componentPref.getPreference( "ColumnWidth" );
				}
				
				//Persist column widths
				TableColumnModel columnModel = mainTable.getColumnModel();
				int colCount = columnModel.getColumnCount();
				if ( columnWidthSettings == null )
				{
					// Widths gathered into this new table are written back only when a component
					// preference exists.
					columnWidthSettings = new Hashtable( colCount );
				}
				for (int i = 0; i < colCount; i++) {
					TableColumn tc = columnModel.getColumn(i);
					// Column identifiers must be Strings or this cast fails; widths are keyed by
					// identifier while the order list uses column names.
					String columnName = (String)tc.getIdentifier();
					int width = tc.getWidth();
					columnWidthSettings.put( columnName, new Integer( width ) );
				}
				
				if ( componentPref != null )
				{
					componentPref.setPreference( "ColumnWidth", columnWidthSettings );
					TablePreferenceUtility.setComponentPreference( currentWallet, sViewCustomizerId, componentPref );
				}
			}
			
			m_Pressed = false;
		}		
	}
	
	/**
	 *This method is called when user presses the right button mouse. It shows the correct popup menu.
	 *
	 * @param event The mouse event
	 *
	 */
	public void processRightClick(MouseEvent event) {

		// Popup menu request
			
			ObTable table = m_view.getTable();
			String viewCustomizerId = null;

			viewCustomizerId = m_view.getTableCustomizer().getViewCustomizerId();
			
			if ( viewCustomizerId == null ) {
				// Customize stays disabled for views without a customizer id; it is re-enabled
				// below only when a column is hit.
				m_view.m_customizeAction.setEnabled(false);
			}

			// Do not select column when enabling menu
			//Get the column index.
			TableColumnModel columnModel2 = table.getColumnModel();
			int viewColumn = -1;
			try {

				// Returns -1 when the click lies past the last column.
				viewColumn = columnModel2.getColumnIndexAtX(event.getX());
			} catch (Exception _ex) {
				if (Environment.debug) {
					Debug.write("Column not present for this mouse click event");
				}

			}

			// A click on empty header space disables sorting and customizing, so the menu offers
			// no column actions.
			if (viewColumn != -1) {

				TableColumn col = columnModel2.getColumn(viewColumn);
				if (col instanceof ObTableColumn) {
					
					m_view.m_ascendingAction.setColumn((ObTableColumn) col);					
					m_view.m_ascendingAction.setEnabled(true);
					
					m_view.m_decendingAction.setColumn((ObTableColumn) col);					
					m_view.m_decendingAction.setEnabled(true);					
					if(viewCustomizerId != null) {
						m_view.m_customizeAction.setEnabled(true);						
					}	
				}
			} else {
				m_view.m_ascendingAction.setEnabled(false);
				m_view.m_decendingAction.setEnabled(false);
				m_view.m_customizeAction.setEnabled(false);
			}

			JPopupMenu headerMenu = m_view.getHeaderPopup();
			showPopupMenu(m_table.getTableHeader(),headerMenu, event);

	}
	
	
	/**
	 *This method is called when user clicks the left mouse button
	 *	in the column header. A double click sizes the column to fit,
	 *	a single click sorts the table by the column.
	 *
	 * @param event The mouse event
	 *
	 */
	public void processLeftClick(MouseEvent event) {

			int clickCount = event.getClickCount();
			
			ObTable table = m_view.getTable();
			TableColumnModel columnModel2 = table.getColumnModel();
			int viewColumn = -1;
			try {

				viewColumn = columnModel2.getColumnIndexAtX(event.getX());
			} catch (Exception _ex) {
				if (Environment.debug) {
					Debug.write("Column not present for this mouse click event");
				}

				return;
			}

			if (viewColumn == -1) {
				if (Environment.debug) {
					Debug.write("Column not present for this index");
				}

				return;
			}
			
			TableColumn col = columnModel2.getColumn(viewColumn);

			if (col instanceof ObTableColumn) {

				ObTableColumn co = (ObTableColumn) col;

				if (clickCount > 1) {
					if (Environment.debug) {
						Debug.write("Column Header Double Clicked");
					}
					
					ObTableModel model = (ObTableModel)table.getModel();
					// The row vector is fetched again because setRowHeader replaces the model's
					// reference after this listener was built.
					m_rowHeader = model.getRowHeader();

					// The column takes the larger of its widest value and its header fit; for
					// example a widest value of 140 and a header width of 90 give 140.
					int smv = co.getSizeOfMaximumValue(m_table,m_rowHeader);

					co.sizeWidthToFit();
					int headerSize = co.getWidth();

					if (smv > headerSize) {
						co.setPreferredWidth(smv);
						co.setWidth(smv);
					} else {
						co.setPreferredWidth(headerSize);
						co.setWidth(headerSize);
					}

					table.repaint();
					
				} else {

					boolean sortable = true;
					if (co != null) {
						sortable = co.isSortable();
					}
					  
					if(sortable) {
						// Clicking the same column again flips the order between 1 and -1; a
						// different column restarts at 1.
						if (viewColumn == m_sorter.currentColumn) {
							m_sorter.order = (-1) * m_sorter.order;
						} else {
							m_sorter.order = 1;
						}

						m_sorter.tableSort(co, m_sorter.order);
						// This is a view index, so after columns are reordered the toggle compares
						// positions rather than columns.
						m_sorter.currentColumn = viewColumn;
						
						m_view.setSortColumn(co.getColumnName());
						
					}
				}


			}

	}
	
	/**
	 * This method displays a popup menu. The popup menu will be displayed at the current mouse point.
	 * This handles the case the default popup menu would cause the menu to go off screen.
	 */
	public void showPopupMenu(JComponent jc, JPopupMenu menu, MouseEvent me ) {

		if (menu != null) {

			// The location is adjusted so the menu is not placed off screen.
			Point displayPosition = MenuUtility.getDesiredPopupMenuLocation(me,menu);
			int x = displayPosition.x;
			int y = displayPosition.y;

			menu.show(jc, x, y);

		}

	}
	


}
