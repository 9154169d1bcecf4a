package vrts.ob.gui.views.table;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.IUpdateHandler;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ObjectUtility;

/**
 * Adapter that exposes the view's table, model, factory and sorter through ITableViewCustomizer;
 * every column edit goes to the model's column header vector, not to the Swing column model.
 */
public class ObTableViewCustomizer implements ITableViewCustomizer
{

	protected ObTableView m_view;
 
	protected ObTable m_table;

	protected ObTableModel m_model;

	protected boolean m_multiSelect;

	protected ObTableObjectFactory m_factory;

	protected ObTableSorter m_sorter;

	private String m_ViewCustomizerId = null;

	/**
	 * Captures the table, model, factory and sorter once, so if the view later swaps any of them
	 * this customizer keeps the old ones. The model must be an ObTableModel or the cast throws
	 * ClassCastException.
	 */
	public ObTableViewCustomizer(ObTableView view)
	{
		m_view = view;
		m_table = view.getTable();
		m_model = (ObTableModel) m_table.getModel();
		m_multiSelect = false;
		m_factory = m_view.getObjectFactory();
		m_sorter = view.getTableSorter();
	}

	/**
	 * @param columnIdentifier -
	 *            it is the column identifier string
	 */
	public void setColumnRenderer(String columnIdentifier, TableCellRenderer renderer)
	{

		Vector columnHeader = m_model.getColumnHeader();
		if (columnHeader == null)
		{
			//Column not present
			//FIXME : Need to log the exception
			if (Environment.debug)
				Debug.write("Column not present to set renderer");
			return;
		}

		// Identifiers are resolved by property first and then by column name. This lookup order is
		// repeated in every setter below and must stay the same in all of them.
		int columnIndex = m_model.getColumnIndexByProperty(columnIdentifier);
		if (columnIndex == -1)
		{
			columnIndex = m_model.getColumnIndex(columnIdentifier);
		}

		if (columnIndex != -1)
		{
			// The header vector is indexed by model position, and each element is assumed to be an
			// ObTableColumn.
			ObTableColumn co = (ObTableColumn) columnHeader.elementAt(columnIndex);
			co.setCellRenderer(renderer);
		}
		else
		{
			//FIXME : Need to log the exception
			if (Environment.debug)
				Debug.write("Column not present to set renderer");
			return;
		}
	}

	/**
	 * @param columnIdentifier -
	 *            string identifier of the column
	 * @param size -
	 *            size of the column
	 */
	public void setColumnWidth(String columnIdentifier, int size)
	{

		Vector columnHeader = m_model.getColumnHeader();
		if (columnHeader == null)
		{
			//Column not present
			//FIXME : Need to log the exception
			if (Environment.debug)
				Debug.write("Column not present to set width");
			return;
		}

		// A negative width is ignored silently. Zero is accepted and collapses the column.
		if (size < 0)
			return;

		int columnIndex = m_model.getColumnIndexByProperty(columnIdentifier);
		if (columnIndex == -1)
		{
			columnIndex = m_model.getColumnIndex(columnIdentifier);
		}

		if (columnIndex != -1)
		{
			ObTableColumn co = (ObTableColumn) columnHeader.elementAt(columnIndex);
			// Both width and preferred width are set, so the size is kept when the table lays out
			// its columns again.
			co.setWidth(size);
			co.setPreferredWidth(size);
		}
		else
		{
			if (Environment.debug)
				Debug.write("Column not present to set Width");
			return;
		}
	}

	public void setColumnClass(String columnIdentifier, Class className)
	{

		Vector columnHeader = m_model.getColumnHeader();
		if (columnHeader == null)
		{
			//Column not present
			//FIXME : Need to log the exception
			if (Environment.debug)
				Debug.write("Column not present to set class");
			return;
		}

		int columnIndex = m_model.getColumnIndexByProperty(columnIdentifier);
		if (columnIndex == -1)
		{
			columnIndex = m_model.getColumnIndex(columnIdentifier);
		}

		if (columnIndex != -1)
		{

			ObTableColumn co = (ObTableColumn) columnHeader.elementAt(columnIndex);
			co.setColumnClass(className);
		}
		else
		{
			//FIXME : Need to log the exception
			if (Environment.debug)
				Debug.write("Column not present to set class");
			return;
		}
	}

	/**
	 *  Used to add a column with the specified string to the table.
	 */
	public void addColumn(String columnName)
	{
		// A null name is ignored rather than creating an unnamed column.
		if (columnName == null)
			return;
		ObTableColumn co = m_factory.getNewObTableColumn(columnName);
		m_model.addColumn(co);

	}
	/**
	 *  Used to add a column with the specified ITableColumn to the table.
	 */
	public void addColumn(ITableColumn column)
	{
		if (column == null)
			return;

		// Only ObTableColumn instances are added, after taking the view's header renderer. Any
		// other ITableColumn is dropped and logged only in debug mode.
		if (column instanceof ObTableColumn)
		{
			ObTableColumn co = (ObTableColumn) column;
			// Passing the HeaderRenderer from the View to the Table Model to
			// be rendered 
			co.setHeaderRenderer(m_view.m_headerRenderer);
			m_model.addColumn(co);
		}
		else
		{
			if (Environment.debug)
				Debug.write("ERROR: Column Added is not instance of ISISTableColum");

		}
	}

	/**
	 *  Used to insert an ITableColumn column to the table at the location specified
	 */
	public void insertColumn(ITableColumn column, int index)
	{
		// No null or range check is done here; the model handles or rejects the index.
		m_model.insertColumn(column, index);
	}

	/**
	 *  Used to get the ITableColumn associated with column position in the table
	 * Returns null if the column property dont match
	 */

	public ITableColumn getTableColumn(int columnIndex)
	{
		// The index is a visual position in the column model. A negative value returns null, but
		// an index past the end is not caught and getColumn throws.
		if (columnIndex < 0)
			return null;
		TableColumnModel columnModel = m_table.getColumnModel();
		TableColumn col = columnModel.getColumn(columnIndex);
		ObTableColumn co = null;
		// The visual column's identifier is mapped back to the model by column name only, never by
		// property.
		String columnName = (String) col.getIdentifier();

		Vector columnHeader = m_model.getColumnHeader();
		int index = m_model.getColumnIndex(columnName);

		if (index != -1)
			co = (ObTableColumn) columnHeader.elementAt(index);
		return co;
	}

	/**
	* Returns the JPopupMenu defined by default for TableView
	 * This can be enhanced by adding new menu items to this popup menu
	 */

	public JPopupMenu getTableHeaderPopup()
	{
		return m_view.getHeaderPopup();
	}

	public int getColumnCount()
	{

		return m_model.getColumnCount();
	}

	/**
	 * Converts an identifier into its visual position. It returns -1 when the column is not found
	 * or when any step throws.
	 */
	public int getColumnIndex(String columnIdentifier)
	{
		int visualIndex = -1;
		String colId;

		try
		{
			int columnIndex = m_model.getColumnIndexByProperty(columnIdentifier);
			if (columnIndex == -1)
			{
				columnIndex = m_model.getColumnIndex(columnIdentifier);
			}

			if (columnIndex == -1)
			{
				//FIXME : Need to log the error
				if (Environment.debug)
					Debug.write("Could not find column " + columnIdentifier);
				return -1;
			}

			Vector colHeader = m_model.getColumnHeader();
			ITableColumn col = (ITableColumn) colHeader.elementAt(columnIndex);
			colId = col.getColumnName();

			TableColumnModel columnModel = m_table.getColumnModel();
			// The name read from the model column is looked up in the Swing column model, whose
			// getColumnIndex throws IllegalArgumentException for an unknown identifier; the catch
			// below turns that into -1.
			visualIndex = columnModel.getColumnIndex(colId);
		}
		catch (Exception e)
		{
			//FIXME : Exception need to be logged
			if (Environment.debug)
				Debug.write("Identifier not found");
		}
		return visualIndex;
	}

	/**
	* Used to remove the specified ITableColumn from the table.
	 * Errors during removal are logged.
	 */
	public void removeColumn(ITableColumn column)
	{
		try
		{
			m_model.removeColumn(column);
		}
		catch (Exception e)
		{
			//FIXME : Need to log the error
			if (Environment.debug)
				Debug.write("Error: Removal of Column in Table Customizer");
			// The exception is written even when debug mode is off; only the message line depends
			// on the debug flag.
			Debug.write(e);
		}
	}

	/**
	 *  Used to get the Row count for the table
	 */
	public int getRowCount()
	{

		return m_model.getRowCount();
	}

	/**
	 *  Used to add an IData object to the table's row header .
	 */
	public void addRow(IData dataObject)
	{
		if (dataObject == null)
			return;
		m_model.addRow(dataObject);
	}

	/**
	 *  Used to insert an IData object to the specified index in the table's row header.
	 */
	public void insertRow(IData dataObject, int rowIndex)
	{

		if (dataObject == null)
			return;

		m_model.insertRow(dataObject, rowIndex);
	}

	/**
	 *  Used to remove a particular row in the table header.specified by the index 
	 */
	public void removeRow(int row)
	{
		Vector rowHeader = m_model.getRowHeader();
		// An index past the end is ignored, but a negative index is not checked and elementAt
		// throws.
		if (row >= rowHeader.size())
			return;

		IData dataObject = (IData) rowHeader.elementAt(row);

		// Rows are removed by object identity through the model, not by position.
		if (dataObject != null)
			m_model.removeRow(dataObject);
	}

	public void removeRow(IData data)
	{
		if (data != null)
			m_model.removeRow(data);
	}

	/**
	 *  Used to set the comparator for a particular column
	 */
	public void setComparator(String columnIdentifier, Comparator comparator)
	{

		if (comparator == null || columnIdentifier == null)
			return;

		Vector columnHeader = m_model.getColumnHeader();
		if (columnHeader == null)
		{
			//Column not present
			//FIXME : Need to log the exception
			if (Environment.debug)
				Debug.write("Column not present to set comparator");
			return;
		}

		int columnIndex = m_model.getColumnIndexByProperty(columnIdentifier);
		if (columnIndex == -1)
		{
			columnIndex = m_model.getColumnIndex(columnIdentifier);
		}

		if (columnIndex != -1)
		{
			ObTableColumn co = (ObTableColumn) columnHeader.elementAt(columnIndex);
			co.setComparator(comparator);
		}
		else
		{
			//FIXME : Need to log the exception
			if (Environment.debug)
				Debug.write("Column not present to set comparator");
			return;
		}
	}

	/**
	 * A null name falls back to the literal "Name" column.
	 */
	public void setDefaultSortColumn(String columnName)
	{
		String sortName = columnName;
		if (sortName == null)
			sortName = "Name";
		m_view.setSortColumn(sortName);
	}

	/**
	 *  Used to make a column sortable/unsortable
	 */
	public void setSortable(String columnIdentifier, boolean sortable)
	{
		if (columnIdentifier == null)
			return;

		Vector columnHeader = m_model.getColumnHeader();
		if (columnHeader == null)
		{
			//Column not present
			//FIXME : Need to log the exception
			if (Environment.debug)
				Debug.write("Column not present to set comparator");
			return;
		}

		int columnIndex = m_model.getColumnIndexByProperty(columnIdentifier);
		if (columnIndex == -1)
		{
			columnIndex = m_model.getColumnIndex(columnIdentifier);
		}

		if (columnIndex != -1)
		{
			ObTableColumn co = (ObTableColumn) columnHeader.elementAt(columnIndex);
			co.setSortable(sortable);
		}
		else
		{
			//FIXME : Need to log the exception
			if (Environment.debug)
				Debug.write("Column not present to set sortable");
			return;
		}
	}

	/**
	 *  Used to get the comparator object for a particular column name
	 */
	public Comparator getComparator(String columnIdentifier)
	{
		// The lookup is by property first and then by column name. If neither is known, the index
		// is -1 and elementAt throws ArrayIndexOutOfBoundsException.
		int index = m_model.getColumnIndexByProperty(columnIdentifier);
		if (index == -1)
			index = m_model.getColumnIndex(columnIdentifier);
		Vector columnHeader = m_model.getColumnHeader();
		ObTableColumn co = (ObTableColumn) columnHeader.elementAt(index);
		return co.getComparator();
	}

	/**
	 * Used to set the multiselect property of the table. By default the multi selection is false
	 */
	public void setMultiSelect(boolean multiSelect)
	{
		// This only stores the flag; the table's selection mode is not changed here.
		m_multiSelect = multiSelect;
	}

	public boolean getMultiSelect()
	{
		return m_multiSelect;
	}

	/**
	 *  Used to move a column to the specified position.
	 */
	public void moveColumn(int oldIndex, int newIndex)
	{
		try
		{
			// Three things move in step: the model header vector, the column's model index and the
			// Swing column. Example: oldIndex 0 and newIndex 2 on columns [A,B,C] give [B,C,A],
			// with A's model index set to 2.
			Vector colVect = m_model.getColumnHeader();
			if (colVect != null)
			{
				ObTableColumn obj = (ObTableColumn) colVect.remove(oldIndex);
				if (obj != null)
				{
					colVect.insertElementAt(obj, newIndex);
					for (int i = Math.min(oldIndex, newIndex); i <= Math.max(oldIndex, newIndex); i++)
						((ObTableColumn) colVect.elementAt(i)).setModelIndex(i);
					m_table.moveColumn(oldIndex, newIndex);
				}
				else
				{
					if (Environment.debug)
						Debug.write("Error moving column");
				}
			}
		}
		catch (Exception e)
		{
			if (Environment.debug)
				Debug.write("Error moving column");
			// Every failure is written even without debug mode, including indexes out of range
			// from remove or insertElementAt.
			Debug.write(e);
		}
	}

	/**
	 *  Used to get the value from the TableModel
	 */

	public Object getValueAt(int row, int col)
	{
		Object value = m_model.getValueAt(row, col);
		return value;
	}

	/**
	 *  Used to get the row header vector from TableModel
	 */

	public Vector getRowHeader()
	{
		Vector rowHeader = null;
		rowHeader = m_model.getRowHeader();
		return rowHeader;
	}

	/**
	 *  Used to set the value of a particular column and its row object
	 */
	public void setValue(IData data, String columnIdentifier, Object value)
	{
		m_model.setValue(data, columnIdentifier, value);
	}

	/**
	  Sets the header value of the specified column.
	* @param oldHeaderName Old Header Name.
	* @param newHeaderName New Header Name.
	*/
	public void setHeaderValue(String oldHeaderName, String newHeaderName)
	{
		// The model is renamed first. The sorter's current column is then renamed as well,
		// case-insensitively, so sorting still points at the renamed column.
		m_model.setColumnIdentifier(oldHeaderName, newHeaderName);
		try
		{
			// If no column is being sorted yet, currentColumnIdentifier may be null; the resulting
			// exception is absorbed by the catch below.
			if (m_sorter.currentColumnIdentifier.equalsIgnoreCase(oldHeaderName))
				m_sorter.currentColumnIdentifier = newHeaderName;
		}
		catch (Exception e)
		{
			//FIXME : Need to log the error
			if (Environment.debug)
				Debug.write("Old Identifier not found");
		}
	}

	/**
	 * This method is used to apply user customization on the given
	 * <code>IData</code> instance.
	 * @param dataObject <code>IData</code> instance.
	 */
	public void applyCustomization(IData dataObject)
	{
		// Skip the currently selected object; otherwise let the view
		// perform the customization.
		IData selectedObject = ObjectUtility.getSelectedObject();
		// The check is by reference. The object currently selected is left uncustomized, so only
		// other instances are processed.
		if (dataObject == selectedObject)
		{
			return;
		}

		try
		{
			// Apply client extensions to the object being customized
			m_view.applyClientExtensionCustomization(dataObject);
		}
		catch (Exception e)
		{
			//FIXME : Need to log the error
			if (Environment.debug)
				Debug.write("Error in customization for specified IData object");
			Debug.write(e);
		}
	} //End applyCustomization

	/**
	 * This method is used to add an instance of update handler to handle
	 * IUpdateHandler request from the clients
	 * @see <code>vrts.ob.gui.extension.IUpdateHandler</code> for more information
	 * @param handler instance of <code>vrts.ob.gui.extension.IUpdateHandler</code>
	 */
	public void addUpdateHandler(IUpdateHandler handler)
	{
		// A null handler is ignored.
		if (handler != null)
		{
			m_view.addUpdateHandler(handler);
		}
	}

	/**
	 * This method is used to get the view customizer "Id" for this table.
	 * @return the view customizer id
	 */
	public String getViewCustomizerId()
	{
		return m_ViewCustomizerId;
	}

	/**
	 * This method is used to set the view customizer "Id" for this table. The default is null
	 * @param viewCustomizerId
	 */
	public void setViewCustomizerId(String viewCustomizerId)
	{
		m_ViewCustomizerId = viewCustomizerId;
	}
}
