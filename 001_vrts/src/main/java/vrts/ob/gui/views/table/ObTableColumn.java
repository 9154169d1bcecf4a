/*
 * Describes one table column bound to a named property of IData rows. It resolves cell values,
 * carries the comparator, class and sortable flag, and measures the widest rendered value. Header
 * value, identifier and m_columnName are kept equal: setHeaderValue calls setColumnName, which
 * calls setIdentifier, which copies any String identifier into m_columnName. A value stored with
 * setValue for a given IData replaces the property lookup for that row.
 */
package vrts.ob.gui.views.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.utils.PropertyUtility;

public class ObTableColumn extends TableColumn implements ITableColumn
{
    // *****
    // ***** INSTANCE DATA *****
    // *****
    private boolean m_sortable = true;
    /**
     * Key that getValue looks up on each IData.
     */
    private String m_propertyName;
    /**
     * Override values for single rows, keyed by IData. Lookups depend on IData's equals and
     * hashCode.
     */
    private HashMap m_values;
    private String m_columnName;
    private Comparator m_comparator;
    private Class m_class;

    public static final int MINWIDTH = 32;

    public ObTableColumn(String propertyName, String columnName, TableCellRenderer cr, Comparator comp)
    {
	// Column name will be used for display in header
	this.m_propertyName = propertyName;
	this.m_columnName = columnName;
	setHeaderValue(m_columnName);
        setIdentifier(m_columnName);
	this.m_values = new HashMap();
	this.m_comparator = comp;
	// The Object class is loaded once into the static objectClass and then reused as the default
	// column class.
	this.m_class = objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;

	if(cr != null)
	    setCellRenderer(cr);
    }

    public ObTableColumn(String propertyName)
    {
	// Column name will be used for display in header
	this(propertyName, propertyName, null, null);
	
        String columnName = propertyName ;
	setHeaderValue(columnName);
        if(columnName != null) {
	    setIdentifier(columnName);
	} else {
	    setIdentifier(propertyName);
	}
    }

    public String getColumnName()
    {
	return m_columnName;
    }
 
    public void setIdentifier(Object anIdentifier)
    {
	// A non-String identifier still goes to the base class but leaves m_columnName unchanged.
	if(anIdentifier instanceof String)
	    m_columnName = (String)anIdentifier;
	super.setIdentifier(anIdentifier);
    }

    public void setHeaderValue(String value)
    {
	super.setHeaderValue(value);
	setColumnName(value);
    }

    public void setColumnName(String columnName)
    {
        m_columnName = columnName;
	setIdentifier(m_columnName);
    }

    public String getPropertyName()
    {
	return m_propertyName;
    }

    /**
     * Always returns 0, whatever position the column has.
     */
    public int getIndex() 
    {
	return 0;
    }


    public Comparator getComparator()
    {
	return this.m_comparator;
    }

    public void setComparator(Comparator comp)
    {
	this.m_comparator = comp;
    }
	
    public Class getColumnClass()
    {
	return m_class;
    }

    public void setColumnClass(Class className)
    {
	this.m_class = className;
    }

    public int getAllignment()
    {
	return SwingConstants.LEFT;
    }

    public boolean isSortable()
    { 
	return m_sortable;
    }

    public void setSortable(boolean sortable)
    {
	this.m_sortable = sortable;
    }

    public boolean isDragable()
    {
	return true;
    }

    public Object getValue(IData data)
    {
	Object value = null;
	// Cell that contains a link with Target information
	if (this.m_values != null && this.m_values.containsKey(data))
	    return this.m_values.get(data);

	// Ok, resolve the data/value by propertyname
	Property prop = data.getProperty(this.m_propertyName);
	// A row without the property gives null.
	if (prop != null)
	    value = PropertyUtility.getPropertyValue(data, prop);

	return value;
    }

    public void setValue(IData data, Object value)
    {
	this.m_values.put(data, value);
    }

    public int getMinWidth()
    {
	return MINWIDTH;
    }

    public int getSizeOfMaximumValue(JTable t, Vector objects)
    {
        // A null or empty vector gives 0.
        if (objects == null) return 0;

	int max = 0;

	int objCount = objects.size();
	IData obj;

	for (int i = 0; i < objCount; i++)
	{
	    obj = (IData)objects.elementAt(i);
	    Object value = this.getValue(obj);

	    TableCellRenderer rend = this.getCellRenderer();
	    if (rend == null)
		rend = t.getDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass);

	    if (rend != null)
	    {
		// Try to get a JLabel Component from this renderer - table implementations can do this , but the interface does not guarantee it...
		Component comp = rend.getTableCellRendererComponent(t, value, false, false, i, 0);	

		// Get the preffered size
		Dimension d = comp.getPreferredSize();

		// Compute the size of the string
		int size = (int)d.getWidth();

		// Check if this is the max size so far, of so, set it
		if (size > max) max = size;
	    }
	}

	return max;
    }

	static Class objectClass;
	/**
	 * Loads a class by name and turns a missing class into a NoClassDefFoundError.
	 */
	static  Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
