/*
 * Orders wattage strings by the integer before their first space, so "40 W" sorts before "100 W",
 * which plain string order would reverse. If a prefix fails to parse, the trace is printed and the
 * pair compares as equal.
 */
package vrts.ob.web.bulbschema;

import java.util.Comparator;

/**
 * Compares two bulb wattages, ignoring the postfix information
 * in the strings.
 */

public class BulbWattageComparator implements Comparator {
	public int compare(Object obj1,Object obj2) {
		int result = 0;
		String str1 = (String)obj1;
		String str2 = (String)obj2;
		int index = 0;
		index = str1.indexOf(' ');
		str1 = str1.substring(0,index);

		index = str2.indexOf(' ');
		str2 = str2.substring(0,index);

		try	{
			int value1 = Integer.parseInt(str1);
			int value2 = Integer.parseInt(str2);
			if(value1 == value2) result = 0;
			if(value1 > value2) result = 1;
			else if(value1 == value2) result = 0;
			else result = -1;
		}	catch(NumberFormatException e)	{
			e.printStackTrace();
		}
		return result;
	}
}
