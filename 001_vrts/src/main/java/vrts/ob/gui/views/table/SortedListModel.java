/*
 * A list model that keeps its elements sorted when a comparator is given, by re-sorting the whole
 * list after each addElement. Without a comparator it appends like DefaultListModel. Other
 * inherited insert methods do not sort.
 */
package vrts.ob.gui.views.table;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultListModel;

class SortedListModel extends DefaultListModel
{
	Comparator m_ListComparator;

	SortedListModel(Comparator comparator)
	{
		super();
		m_ListComparator = comparator;
	}

	public SortedListModel()
	{
		super();
		m_ListComparator = null;
	}

	public void addElement(Object obj)
	{
		super.addElement(obj);
		if (m_ListComparator != null)
		{
			int iSize = getSize();

			// Copy all the elements of the list model
			// and re-add them in sorted order
			Vector list = new Vector(iSize);
			for (int i = 0; i < iSize; i++)
			{
				// Every element must be a String, or this cast throws ClassCastException.
				String sColumnName = (String) getElementAt(i);
				list.addElement(sColumnName);
			}
			removeAllElements();
			Collections.sort(list, m_ListComparator);
			for (int x = 0; x < list.size(); x++)
			{
				String sColumnName = (String) list.get(x);
				// Calls super so that re-adding does not trigger this override again.
				super.addElement(sColumnName);
			}
		}

	}
}
