package vrts.ob.web.bulbschema;

import java.util.Comparator;

/**
 * Orders strings such as "40 W" by the integer before the first space.
 */
public class BulbIntensityComparator implements Comparator {
    /**
    * Compare two strings by the integer that precedes their first space.
    * 
    * @param   o1        The first string.
    * @param   o2        The second string.
    * @return  int       -1, 0 or 1 if the first value is
    *             respectively less than/equal  to/greater than the
    *             second value; 0 if either value is not a number.
    * @exception  ClassCastException  If two objects are not Strings.
    *
    */
    public int compare(Object o1, Object o2) {
        int result = 0;
        String str1 =(String) o1; 
        String str2 =(String) o2; 
        
        int index=0; 
        // Both strings must contain a space; with none, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        index = str1.indexOf(' ');
        str1 = str1.substring(0,index);
        
        index = str2.indexOf(' ');
        str2 = str2.substring(0,index);
        
        try {
            int value1 = Integer.parseInt(str1); 
            int value2 = Integer.parseInt(str2);
            
            if (value1 == value2) 
                result = 0;
            if (value1 > value2)
                result = 1;
            else if (value1 == value2)
                result = 0;
            else result = -1;
        } catch(NumberFormatException e) {
            // A non-numeric prefix is only printed and the pair compares as equal, e.g. "abc x"
            // versus "5 x" gives 0.
            e.printStackTrace();
        }
        
        return result;
    }
}
