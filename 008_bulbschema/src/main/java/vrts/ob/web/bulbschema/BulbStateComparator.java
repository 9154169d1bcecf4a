package vrts.ob.web.bulbschema;

import java.util.Comparator;

/**
 * This class provides a comparator implementation to compare two bulb states.
 */
public class BulbStateComparator implements Comparator {

	/**
	 * This method compares two Bulb states passed.
	 * @return int the int value indicating the result of comparison
	 */
	public int compare(Object o1, Object o2) {
		
		// The "On" state sorts after every other state, and two different non-On states compare as
		// equal.
		int result = 0;
    		String s1 = (String)o1;
    		String s2 = (String)o2;

		if (s1.equals(s2))
		    return result;

    		if (s1.equals("On")) 
		    result = 1;
		
		if (s2.equals("On"))
		    result = -1;

		return result;
	}
}
