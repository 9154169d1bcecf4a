/*
 * Represents one search comparison choice as a display label paired with an integer kind taken
 * from the constants below. Two instances are equal only when both kind and label match, and the
 * hash uses the kind alone, so equal instances always hash alike. Serialization is hand-written:
 * the label and then the kind, boxed as an Integer, are written and read back in that same order.
 */
package vrts.ob.common.search;

import java.io.Serializable;

public class Comparator implements Serializable
{
   private String name;
   private int type;
   
   public static final int ANY			= 0;
   public static final int CONTAINS		= 1;
   public static final int STARTS_WITH	= 2;
   public static final int ENDS_WITH    = 3;
   public static final int IS			= 4;
   public static final int IS_NOT		= 5;
   public static final int GREATER		= 6;
   public static final int LESS			= 7;
   public static final int EQUAL		= 8;
   public static final int TRUE			= 9;
   public static final int FALSE		= 10;
   public static final int GREATER_OR_EQUAL	= 11;
   public static final int LESS_OR_EQUAL	= 12;
   
   static final long serialVersionUID = -1550921184441107288L;

   public Comparator(String n, int t)
   {
   	  name = n;
   	  type = t;
   }
   
   public void setName(String n)
   {
      name = n;	
   }
   
   public String getName() 
   {
      return name;
   }
   
   public int getType()
   {
   	  return type;
   }
   
   public void setType(int t)
   {
   	  type = t;
   }
   
   public String toString()
   {
   	  return name;
   }
   
   /**
    * Requires a non-null name on this instance; two comparators of the same kind built from
    * different localized labels are not equal.
    */
   public boolean equals(Object obj)
   {
   	  if (!(obj instanceof Comparator))
   	  	return false;
   	  	
   	  Comparator c = (Comparator)obj;
      if (type == c.type && name.equals(c.name))
      	return true;
      else 
      	return false; 
   }
   
   public int hashCode()
   {
   	  return type;
   }
   
   private void readObject(java.io.ObjectInputStream objectinputstream)
			throws java.io.IOException, java.lang.ClassNotFoundException
   {
	  name = (String) objectinputstream.readObject();
	  type = ((Integer) objectinputstream.readObject()).intValue();
   }
   
   /**
    * Must stay in step with readObject: swapping these two writes would make the String cast fail
    * when reading.
    */
   private void writeObject(java.io.ObjectOutputStream objectoutputstream)
			throws java.io.IOException
   {
	  objectoutputstream.writeObject(name);
	  objectoutputstream.writeObject(new Integer(type));
   }
   
}
