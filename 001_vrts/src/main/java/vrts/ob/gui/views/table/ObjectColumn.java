/*
 * A table column whose cell value is the row's IData object itself. It uses one renderer and one
 * comparator that are shared by every instance, and it cannot be dragged. The constructor passes
 * "Name" to the superclass, then replaces the identifier and header with the localized COLUMN.NAME
 * text.
 */
package vrts.ob.gui.views.table;

import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.utils.I18NUtility;

public class ObjectColumn extends ObTableColumn
{

	/**
	 * Package-visible so ObjectComparator and ObjectRenderer can use the same integrator for
	 * display names and icons.
	 */
	static Integrator m_integrator = Integrator.getInstance();

	//------------------------ static fields
	private static TableCellRenderer m_objectRenderer = new ObjectRenderer();
	private static ObjectComparator m_objectComparator = new ObjectComparator();
	public static final int MAX_WIDTH = 100;

	static Class dataClass;

	//------------------------ constructors
	public ObjectColumn()
	{
		super("Name");
		setIdentifier(I18NUtility.getLocalString("COLUMN.NAME"));
		setHeaderValue(I18NUtility.getLocalString("COLUMN.NAME"));
	}

	//------------------------ public methods
	public Object getValue(IData data)
	{
		return data;
	}

	public Class getColumnClass()
	{
		// The first call loads the class and caches it in the static field, so later calls reuse
		// it.
		return dataClass == null ? (dataClass = loadClass("vrts.ob.ci.dom.IData")) : dataClass;
	}

	public TableCellRenderer getCellRenderer()
	{
		return m_objectRenderer;
	}

	public Comparator getComparator()
	{
		return m_objectComparator;
	}

	public boolean isSortable()
	{
		return super.isSortable();
	}

	public boolean isDragable()
	{
		return false;
	}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Rethrown as an Error so getColumnClass needs no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
