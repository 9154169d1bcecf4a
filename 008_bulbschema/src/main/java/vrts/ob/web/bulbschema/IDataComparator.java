package vrts.ob.web.bulbschema;

import java.util.Comparator;

import vrts.ob.ci.dom.IData;

/** Compares two IData objects based on the value of 
 * Name property. The task data is sorted based on the name property.
 * 
 */

public class IDataComparator implements Comparator{
	/**
	 * Orders by the String form of each object's Name property, case-sensitive.
	 */
	public int compare(Object obj1,Object obj2) {
		IData data1 = (IData)obj1;
		IData data2 = (IData)obj2;
		String name1 = data1.getProperties().getProperty("Name").getValue().toString();
		String name2 = data2.getProperties().getProperty("Name").getValue().toString();
		return name1.compareTo(name2);
	}

	/**
	 * Identity equality, the same as Object.
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
}
