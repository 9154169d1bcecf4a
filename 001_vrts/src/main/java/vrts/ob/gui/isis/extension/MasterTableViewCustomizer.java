/*
 * Tunes ISIS table views. It sets up columns for GUI-only history nodes and gives the State column
 * a renderer that shows each row object's computed state. The framework calls update with an
 * ISISTableViewCustomizer. GUI objects are handled first, and the State column is then checked for
 * every data object.
 */
package vrts.ob.gui.isis.extension;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.isis.ISISTableModel;
import vrts.ob.gui.isis.ISISTableViewCustomizer;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.views.table.BooleanTableCellRenderer;
import vrts.ob.gui.views.table.ObjectColumn;

public class MasterTableViewCustomizer implements ICustomize{

	/**
	 * One renderer instance is shared by every table this customizer updates.
	 */
	StateRenderer m_stateRenderer = new StateRenderer( this );

	public MasterTableViewCustomizer() {
		super();
	}

	@Override
	public void update( IData dataObject, Object isisTableCustomizer ) {
		ISISTableViewCustomizer itc = (ISISTableViewCustomizer)isisTableCustomizer;

		if( dataObject instanceof GUIObject ) {
			guiObjectUpdate( (GUIObject)dataObject, itc );
		}

		// If there is no State column (index -1), nothing more is done.
		int stateIndex = itc.getColumnIndex( "State" );
		if( stateIndex == -1 )
			return;
		TableColumn stateColumn = itc.getColumn( stateIndex );
		if( stateColumn != null ) {
			TableCellRenderer tcr = stateColumn.getCellRenderer();
			// The shared renderer is installed only when the column has none, so a renderer
			// already set by other code is kept.
			if ( tcr == null ) {
				// Set the default if empty 
				StateRenderer renderer = m_stateRenderer;
				itc.setColumnRenderer("State", renderer );
			}
			else {
				if ( Environment.debug ) {
					Debug.write( "StateRenderer already set: " + tcr.toString() );
				}
			}
			String colName = stateColumn.getHeaderValue().toString(); 
			// The header is localized only while it still holds the raw name "State".
			if ( colName.equals("State") ) {
				itc.setHeaderValue("State", ISISUtility.getLocalString("STATE") );
			}
		}
	}

	private void guiObjectUpdate( GUIObject guiObj, ISISTableViewCustomizer itc ) {
		String id = (String)guiObj.getGUIProperty( "GUI_ID" );
		if( id == null ) {
			return;
		}
		
		if( id.equals( "Private_Root_Root" ) ) {
			int columnCount = itc.getColumnCount();
			// Columns are walked from the last to the first so removing one does not shift the
			// indexes still to be visited. Only ObjectColumn columns are kept.
			for( int i = columnCount - 1; i >= 0; i-- ) {
				TableColumn tc = itc.getColumn( i );
				
				if( tc instanceof ObjectColumn != true ) {
					itc.removeColumn( tc );
				}
            }
            return;
		}
		
		// "Private_Root_Root" also starts with "Private_Root", but it has already returned above,
		// so only other root and host IDs reach this point.
		if( id.startsWith( "Private_Root" ) ||
			id.startsWith( "Host" ) ) {
			try {
				BooleanTableCellRenderer btcr = new BooleanTableCellRenderer();
				itc.setColumnRenderer( "Password_Stored", btcr );
				itc.setColumnRenderer( "Reconnect_At_Logon", btcr );
				itc.setHeaderValue( "Password_Stored", ISISUtility.getLocalString( "PASSWD_STORED" ) );
				itc.setHeaderValue( "Reconnect_At_Logon", ISISUtility.getLocalString( "RECONNECT_LOGON" ) );
				itc.setHeaderValue( "State", ISISUtility.getLocalString( "STATE" ) );
				itc.setHeaderValue( "User_Name", ISISUtility.getLocalString( "USER_NAME" ));
				itc.setViewCustomizerId( "VeaHistoryView" );
			}
			catch( Exception e )	{
				Debug.write( e );
			}
		}

	}

	private static class StateRenderer extends DefaultTableCellRenderer
	{
		PreferenceManager m_preferences;
		private final MasterTableViewCustomizer owner;

		public StateRenderer( MasterTableViewCustomizer owner )
		{
			super();
			this.owner = owner;
			m_preferences = PreferenceManager.getPreferenceManager();
		}
		public Component getTableCellRendererComponent( JTable table, 
														Object value, 
														boolean isSelected, 
														boolean hasFocus, 
														int row, int column)
		{
			// Each render applies the preference selection colours to the whole table, so changed
			// preferences show up on the next repaint.
			Color selectForeground, selectBackground;
			selectForeground = m_preferences.getSelectionForeground();
			selectBackground = m_preferences.getSelectionColor();
			table.setSelectionBackground(selectBackground);
			table.setSelectionForeground(selectForeground);
			super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);

			// The view row index is used directly against the model's row header. The cell's own
			// value is ignored, and the text shown is always the state computed from the row's
			// data object.
			ISISTableModel model = (ISISTableModel)table.getModel();
			Vector rowHeader = model.getRowHeader();
			IData dataObject = (IData)rowHeader.elementAt(row);
			String state = ISISUtility.getState(dataObject);
			setText(state);
			return this;
		}
	
	}

	private static class DemoCellRenderer 
	extends DefaultTableCellRenderer
	{
		private final MasterTableViewCustomizer owner;

		private DemoCellRenderer( MasterTableViewCustomizer owner )
		{
			super();
			this.owner = owner;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column)
		{
			// Appends a fixed marker to the text from the default rendering, which makes it easy
			// to see which cells use this renderer.
			super.getTableCellRendererComponent( table, value, selected, hasFocus, row, column);
			String text = getText();
			setText( text + " :SetRenderer: ");
			return this;
		}
	}
}
