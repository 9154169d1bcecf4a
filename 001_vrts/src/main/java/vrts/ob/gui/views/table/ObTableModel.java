package vrts.ob.gui.views.table;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
 * Rows are IData objects and columns are table columns that compute each cell value from a row
 * object.
 */
public class ObTableModel extends AbstractTableModel implements ITableModel {

	private Vector m_rowHeader;
	private Vector m_columnHeader;

	/**
	 *This method is the default constructor. It starts with empty
	 *row and column headers.
	 *
	 */
	public ObTableModel() {

		m_rowHeader = new Vector();
		m_columnHeader = new Vector();
	}

	/**
	 *This method sets the vector of row objects. A null vector is
	 *replaced by an empty one.
	 *
	 *@usage : The following line of code shows how to use this method:
     *   setRowHeader(v);
     *
	 *@parameter : childObjectVector a new vector
	 *
	 */
	public void setRowHeader(Vector childObjectVector) {
		
		// After this the row vector is never null; the given vector is kept by reference, not
		// copied.
		if(childObjectVector == null) {
			childObjectVector = new Vector();
		}
		
		int oldCount = getRowCount();
		m_rowHeader = childObjectVector;
		int lastIndex = getRowCount();
		// A new row count changes every row; with the same count, even none, the rows 0 to
		// lastIndex - 1 are updated.
		if (lastIndex != oldCount) {
			fireTableDataChanged();
		} else {
			fireTableRowsUpdated(0, lastIndex - 1);
		}
	
	}


	public void setColumnHeader(Vector columns) {
		
		if(columns == null) {
			columns = new Vector();
		}
		
		m_columnHeader = columns;	
		fireTableStructureChanged();
		
	}

	/**
	 *This method returns the number of rows. 
	 *
	 *@returns the number of rows
	 *
	 */
	public int getRowCount() {

		if (m_rowHeader != null) {
			return m_rowHeader.size();
		}

		return 0;
	}

	/**
	 *This method returns the number of columns. 
	 *
	 *@returns the number of columns
	 *
	 */
	public int getColumnCount() {
		int columnCount = 0;

		if (m_columnHeader != null) {
			columnCount = m_columnHeader.size();
			return columnCount;
		}

		return columnCount;
	}

	/**
	 *This method returns the ObTableColumn at specific index 
	 *
	 *@parameter columnIndex the index of the column in the model
	 *@returns the ObTableColumn at  specific index
	 */
	public ObTableColumn getObTableColumn(int columnIndex) {

		ObTableColumn co = null;

		// Only -1 is mapped to null; any other out-of-range index makes elementAt throw.
		if (columnIndex != -1) {

			co = (ObTableColumn) m_columnHeader.elementAt(columnIndex);
		}
		return co;
	}

	/**
	 * Returns the column name
	 *
	 *@parameter  columnIndex the index of the column
	 *@returns the column name
	 *
	 */
	public String getColumnName(int columnIndex) {

			if (m_columnHeader == null) {
				return null;
			}

			// Negative indexes are not checked here and make elementAt throw.
			if (columnIndex >= m_columnHeader.size()) {
				if(Environment.debug) {
					Debug.write("Get column name out of bounds");
				}
				return null;
			}

			String columnName = null;

			ITableColumn co =
					(ITableColumn) m_columnHeader.elementAt(columnIndex);

			columnName = co.getColumnName();

			return columnName;

	}
	
	/**
	 * Returns the property name of the column
	 *
	 *@parameter  columnIndex the index of the column
	 *@returns the column property name
	 *
	 */
	public String getColumnPropertyName(int columnIndex) {

			if (m_columnHeader == null) {
				return null;
			}

			if (columnIndex >= m_columnHeader.size()) {
				if(Environment.debug) {
					Debug.write("Get column name out of bounds");
				}
				return null;
			}

			String columnName = null;

			ITableColumn co =
					(ITableColumn) m_columnHeader.elementAt(columnIndex);

			columnName = co.getPropertyName();

			return columnName;

	}

	// Lazily resolved class of Object, used as the default column class
	static Class objectClass;
	
	/**
	 * Returns the column Class
	 *
	 *@parameter  columnIndex the index of the column
	 *@returns the column Class - if there is no class specified the class
	 *of Object will be returned
	 *
	 */
	public Class getColumnClass(int columnIndex) {
		
			// Object's class is resolved once and cached; a race on the first call only resolves
			// the same class twice.
			Class defaultClass = (objectClass == null) 
						? (objectClass = classForName("java.lang.Object")): objectClass;
			
			if (m_columnHeader == null) {
				return defaultClass;
			}

			if (columnIndex >= m_columnHeader.size()) {
				if(Environment.debug) {
					Debug.write("Get Column CLass out of bounds");
				}
				return defaultClass;
			}

			ObTableColumn co = (ObTableColumn) m_columnHeader.elementAt(
									columnIndex);

			Class columnClass = co.getColumnClass();

			return columnClass;

	}

	static Class classForName(String className) {
		try { 
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// Turns the checked exception into an Error, so callers need no try block.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	} 

	/**
	 *This method returns whether the cell located by specific
	 *indexes is editable. Cells are never editable.
	 * @usage : The following line of code shows how to use this method:
     *   isCellEditable(1,2);
	 * @parameter rowIndex the row index
	 * @parameter columnIndex the column index
	 *
	 *
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		// Every path returns false, so cells are never editable; the checks only add debug output.
		if (rowIndex > getRowCount()) {
			if(Environment.debug) {
				Debug.write("Is cell editable out of row bounds");
			}
			return false;
		}

		if (columnIndex > getColumnCount()) {
			if(Environment.debug) {
				Debug.write("Is cell editable out of column bounds");
			}
			return false;
		}

		return false;
	}

	/**
	 *This method returns a value by identifying specific row and column. 
	 *
	 *@parameter the row index
	 *@parameter the column index
	 *@returns the value of an object
	 *
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		if (m_rowHeader == null || m_columnHeader == null) {
			if(Environment.debug) {
				Debug.write("Get value headers are null");
			}
			return null;
		}

		Object value = null;

		// Negative indexes return null without any debug output.
		if (rowIndex < 0 || columnIndex < 0) {
			return null;
		}
		if (rowIndex >= getRowCount()) {
			if(Environment.debug) {
				Debug.write("Get value out of row bounds");
			}
			return null;
		}

		if (columnIndex >= getColumnCount()) {
			if(Environment.debug) {
				Debug.write("Get Value out of Column Bounds");
			}
			return null;
		}

		// Every row must be an IData object or this cast fails.
		ITableColumn co = (ITableColumn) m_columnHeader.elementAt(columnIndex);

		IData data = (IData) m_rowHeader.elementAt(rowIndex);

		value = co.getValue(data);
	
		return value;

	}

	/**
	 *This method sets a value by identifying specific row and column. 
	 *
	 *@parameter rowData the data object
	 *@parameter columnName the property name or name of the column
	 *@parameter value the new value
	 *
	 */
	public void setValue(IData rowData, String columnName, Object value) {
	
		// Property name is tried first, then display name; if a string matches a property and a
		// different column's name, the property match wins.
		int colIndex = getColumnIndexByProperty(columnName);

		if (colIndex == -1) {
			colIndex = getColumnIndex(columnName);
		}

		if (colIndex == -1) {
			if(Environment.debug) {
				Debug.write("In set value: column with this name not present: " + 
					columnName);
			}
			return;
		}

		if (colIndex != -1) {

				ObTableColumn co = (ObTableColumn) m_columnHeader.elementAt(colIndex);
				if(Environment.debug) {
					Debug.write("Before Setting value in " + co.getColumnName());
				}
				co.setValue(rowData, value);
			
		}

	}

	/**
	 * This method inserts a new row in the model
	 *
	 * @parameter data the row object
	 * @parameter index where to insert the new row
	 */
	public void insertRow(IData data, int index) {

		if (m_rowHeader == null) {
			return;
		}

		int count = m_rowHeader.size();

		// The index is clamped to the range 0 to count; for example, with 3 rows, index 7 becomes
		// 3 and -2 becomes 0.
		if (index < 0) {
			index = 0;
		}
		if (index > count) {
			index = count;
		}

		m_rowHeader.insertElementAt(data, index);

		this.fireTableRowsInserted(index, index);

	}

	/**
	 * This method adds a new row to the model
	 *
	 * @parameter childObject the childObject
	 *
	 */
	public void addRow(IData childObject) {

		int rowIndex = getRowCount();
		insertRow(childObject, rowIndex);

	}

	/**
	 * This method removes a row from the model
	 *
	 * @parameter childObject the childObject
	 *
	 */
	public void removeRow(IData childObject) {

		// Rows are matched by equals, and only the first equal row is removed.
		int rowIndex = m_rowHeader.indexOf(childObject);

		if (rowIndex != -1) {
			m_rowHeader.remove(childObject);

			this.fireTableRowsDeleted(rowIndex, rowIndex);
		}

	}

	/**
	 * This method removes a column from the model
	 *
	 * @parameter columnName the property name or name of the column
	 *
	 */
	public void removeColumn(String columnName) {

		//First try and retrieve the column in by its Property Name

		int index = getColumnIndexByProperty(columnName);

		if (index == -1) {
			index = getColumnIndex(columnName);
		}

		if (index != -1) {

				m_columnHeader.remove(index);
				// Removing a column changes the structure, so a structure event is fired rather
				// than a column event.
				fireTableStructureChanged();
			
		} else {
			if(Environment.debug) {
				Debug.write("Column to remove " + columnName + " not found");
			}
		}

	}

	/**
	 * This method removes a column from the model
	 *
	 * @parameter column the column
	 *
	 */
	public void removeColumn(ITableColumn column) {
		String columnName = column.getColumnName();
		removeColumn(columnName);
	}

	/**
	 * This method inserts a new column in the model
	 *
	 * @parameter column the new column
	 * @parameter index where to insert the new column
	 *
	 */
	public void insertColumn(ITableColumn column, int index) {

		// A null column is rejected; out-of-range indexes are clamped like rows, for example 9
		// with 4 columns becomes 4.
		if (column == null) {

			throw new IllegalArgumentException(
					"ColumnName  - null parameter");
		}

		if (index < 0) {

			index = 0;
		}

		int columnCount = getColumnCount();

		if (index > columnCount) {

			index = columnCount;
		}

		m_columnHeader.insertElementAt(column, index);
		fireTableStructureChanged();

	}

	/**
	 * This method adds a new column to the model
	 *
	 * @parameter column the new column
	 *
	 */
	public void addColumn(ObTableColumn column) {

		int index = getColumnCount();
		insertColumn(column, index);

	}

	/**
	 * This method returns the row index of a child object
	 *
	 * @parameter childObject the child object
	 *
	 */
	public int getChildIndex(IData childObject) {

		int childIndex = -1;

		childIndex = m_rowHeader.indexOf(childObject);

		return childIndex;

	}

	/**
	 * This method returns the index of the column with the given name, or -1
	 *
	 * @parameter columnIdentifier the column name
	 *
	 */
	public int getColumnIndex(String columnIdentifier) {

		if (m_columnHeader == null) {
			return -1;
		}

		int columnIndex = -1;
		String identifier = null;

		int columnCount = getColumnCount();

		for (int i = 0; i < columnCount; i++) {

				ObTableColumn co = (ObTableColumn) m_columnHeader.elementAt(i);
				identifier = co.getColumnName();
				// The identifier must be non-null when any column exists, or this call throws.
				if (columnIdentifier.equals(identifier)) {
					if(Environment.debug) {
						Debug.write("Returning " + i);
					}
					return i;
				}
			
		}

		return columnIndex;

	}

	/**
	 * This method returns the index of the column with the given property name, or -1
	 *
	 * @parameter propertyName the property name
	 *
	 */
	public int getColumnIndexByProperty(String propertyName) {

		int columnIndex = -1;

		if (m_columnHeader == null) {
			return columnIndex;
		}

		String property = null;

		int columnCount = getColumnCount();

		for (int i = 0; i < columnCount; i++) {

			ObTableColumn co = (ObTableColumn) m_columnHeader.elementAt(i);

			property = co.getPropertyName();

			// Columns without a property name never match; the looked-up name must be non-null
			// when a column has one.
			if (property != null && propertyName.equals(property)) {
				return i;
			}

		}

		return columnIndex;
	}

	/**
	 * This method renames a column, found by property name or name
	 */
	public void setColumnIdentifier(String oldIdentifier, String newIdentifier) {

		int index = getColumnIndexByProperty(oldIdentifier);

		if (index == -1) {
			index = getColumnIndex(oldIdentifier);
		}

		if (index != -1) {

			ObTableColumn co = (ObTableColumn) m_columnHeader.elementAt(index);
			// Name and header value are changed together so lookups by name and the displayed
			// header text stay the same.
			co.setColumnName(newIdentifier);

			co.setHeaderValue(newIdentifier);
		
		} else {
			if(Environment.debug) {
				Debug.write("Column to change identifier not found " + oldIdentifier);
			}
		}
	}

	/**
	 * This method returns the row header
	 *
	 * @return a vector row header
	 * 
	 */
	public Vector getRowHeader() {

		// The live vector is returned; changes made through it fire no table events.
		return m_rowHeader;
	}

	/**
	 * This method returns the column header
	 *
	 * @return a vector column header
	 * 
	 */
	public Vector getColumnHeader() {

		return m_columnHeader;
	}

	/*
	 * This method clears a table model
	 */
	public void clearTableModel() {

			// Columns are cleared before rows, and each setter fires its own event.
			setColumnHeader(null);
			setRowHeader(null);

	}

}
