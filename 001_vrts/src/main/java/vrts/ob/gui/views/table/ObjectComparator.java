/*
 * Orders IData objects by their integrator display name, using a collator for the current locale.
 * When both objects are utility objects, it instead compares their ISIS names without regard to
 * case. Any pair that is not two IData objects compares as equal (0).
 */
package vrts.ob.gui.views.table;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.DatabaseUtility;

class ObjectComparator implements Comparator
{

	public int compare(Object o1, Object o2)
	{
		if (o1 instanceof IData && o2 instanceof IData)
		{
			IData data1 = (IData) o1;
			IData data2 = (IData) o2;
			String name1 = ObjectColumn.m_integrator.getDisplayName(data1);
			String name2 = ObjectColumn.m_integrator.getDisplayName(data2);

			if (DatabaseUtility.isUtilityObject(data1)
				&& DatabaseUtility.isUtilityObject(data2))
			// Case-insensitive sort for canned objects.
			{
				name1 = ISISUtility.getName(data1);
				name2 = ISISUtility.getName(data2);
				// For example, "abc" against "ABD" is negative.
				return name1.compareToIgnoreCase(name2);
			}
			Locale locale = Environment.getCurrentLocale();
			// The collator is fetched on every comparison, so a locale change applies to the next
			// sort.
			Collator coll = Collator.getInstance(locale);

			return coll.compare(name1, name2);
		}

		return 0;
	}

	public boolean equals(Object obj)
	{
		return false;
	}

	public int hashCode()
	{
		return 0;
	}
}
