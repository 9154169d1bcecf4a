/*
 * Describes one searchable property: a display name, a parameter string, a value kind from the
 * constants below, and optional query text, unit size and name, and list of allowed values,
 * depending on which constructor is used. getComparators maps the kind to the comparators a user
 * may pick from a ComparatorFactory. Equality compares every field, the hash uses the kind alone,
 * and serialization writes all seven fields in a fixed order.
 */
package vrts.ob.common.search;

import java.io.Serializable;
import java.util.Vector;

public class SearchProperty implements Serializable
{
   private String query;
   private String name;
   private String param;
   private int type;
   private double unitSize;
   private String unitName;
   private Vector arrayValues;
   
   /**
    * Value kinds; each one picks a comparator set in getComparators, and any other number gets an
    * empty set.
    */
   public static final int STRING = 0;
   public static final int SIZE = 1;
   public static final int INTEGER = 2;
   public static final int BOOLEAN = 3;
   public static final int BITMASK_ARRAY = 4;
   public static final int STRING_ARRAY = 5;
   public static final int CUSTOM_STRING = 6;
   public static final int CUSTOM_STRING_ARRAY = 7;
   public static final int CUSTOM_SIZE = 8;
   public static final int SUBTYPE_ARRAY = 9;
   static final long serialVersionUID = 6231348806123638400L;
   
   /**
    * Constructors that take no unit leave unitSize at 0.0 and unitName null; those without a list
    * or query leave those fields null too.
    */
   public SearchProperty(String n, String p, int t)
   {
   	  name = n;
   	  param = p;
   	  type = t;
   }
   
   public SearchProperty(String n, String p,
  			double bpu, String un, int t)
   {
   	  name = n;
   	  param = p;
   	  type = t;
   	  unitSize = bpu;
   	  unitName = un;
   }
   
   public SearchProperty(String n, String p,
   			double bpu, String un,  String q, int t)
   {
   	  name = n;
   	  param = p;
   	  type = t;
   	  query = q;
   	  unitSize = bpu;
   	  unitName = un;
   }
   
   public SearchProperty(String n, String p, Vector a, int t)
   {
   	 name = n;
   	 param = p;
   	 arrayValues = a;
   	 type = t;
   }
   
   public SearchProperty(String n, String p, String q, int t)
   {
   	 name = n;
   	 param = p;
   	 query = q;
   	 type = t;
   }
   
   public SearchProperty(String n, String p, Vector a,
   						String q,  int t)
   {
   	 name = n;
   	 param = p;
   	 arrayValues = a;
   	 query = q;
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
   
   public void setUnitName(String un)
   {
   	  unitName = un;
   }
   
   public String getUnitName()
   {
   	  return unitName;
   }
   
   public void setUnitSize(double bpu)
   {
   	  unitSize = bpu;
   }
   
   public double getUnitSize()
   {
   	  return unitSize;
   }
   
   public void setParam(String p)
   {
   	  param = p;
   }
   
   public String getParam()
   {
   	  return param;
   }
   
   public int getType()
   {
   	  return type;
   }
   
   public void setType(int t)
   {
   	  type = t;
   }
   
   public Vector getArrayValues()
   {
   	  return arrayValues;
   }
   
   public void setArrayValues(Vector a)
   {
   	  arrayValues = a;
   }
   
   public String getQuery()
   {
   	  return query;
   }
   
   public void setQuery(String q)
   {
   	  query = q;
   }
   
   public String toString()
   {
   	  return name;
   }
   
   /**
    * The kinds are mutually exclusive, so at most one branch adds elements. For example, a SIZE
    * property gets GREATER_OR_EQUAL then LESS_OR_EQUAL, an INTEGER one gets five ordering
    * comparators, and a list kind gets IS and IS_NOT. The Vector holds the factory's own
    * instances, so after the factory's cleanup some entries can be null.
    */
   public Vector getComparators( vrts.ob.common.search.ComparatorFactory comparators)
   {
      Vector mods = new Vector();
      
      if (type == STRING || type == CUSTOM_STRING)
      {
         mods.addElement(comparators.CONTAINS);
         mods.addElement(comparators.IS);
         mods.addElement(comparators.IS_NOT);
      }
      if (type == SIZE || type == CUSTOM_SIZE)
      {
         mods.addElement(comparators.GREATER_OR_EQUAL);
         mods.addElement(comparators.LESS_OR_EQUAL);
      }
      if (type == INTEGER)
      {
         mods.addElement(comparators.GREATER);
         mods.addElement(comparators.GREATER_OR_EQUAL);
         mods.addElement(comparators.LESS);
         mods.addElement(comparators.LESS_OR_EQUAL);
         mods.addElement(comparators.EQUAL);
      }
      if (type == BOOLEAN)
      {
         mods.addElement(comparators.TRUE);
         mods.addElement(comparators.FALSE);
      }
      if (type == CUSTOM_STRING_ARRAY || type == BITMASK_ARRAY ||
          type == STRING_ARRAY || type == SUBTYPE_ARRAY)
      {
         mods.addElement(comparators.IS);
         mods.addElement(comparators.IS_NOT);
      }
      return mods;
   }
   
   public boolean equals(Object obj)
   {
   	  if (!(obj instanceof SearchProperty))
   	  	return false;
   	  
   	  SearchProperty p = (SearchProperty)obj;
   	  // Requires non-null name and param on this instance. Double.compare counts NaN equal to NaN
   	  // but 0.0 and -0.0 as different; the optional fields below match only when both are null or
   	  // both are equal.
   	  if (name.equals(p.name) &&
   	  	  param.equals(p.param) &&
   	  	  type == p.type &&
   	  	  Double.compare(unitSize, p.unitSize) == 0)
   	  {
   	  	if (query != null) 
   	  	{
   	  		if (!query.equals(p.query))
   	  			return false;
   	  	}
   	  	else if (p.query != null)
   	  		return false;
   	  	 
   	  	if (unitName != null) 
   	  	{
   	  		if (!unitName.equals(p.unitName))
   	  			return false;
   	  	}
   	  	else if (p.unitName != null)
   	  		return false;
   	  	 
   	  	if (arrayValues != null) 
   	  	{
   	  		if (!arrayValues.equals(p.arrayValues))
   	  			return false;
   	  	}
   	  	else if (p.arrayValues != null)
   	  		return false;
   	  	 
   	  	 
   	    return true;
   	  }   
   	  return false;
   }
   
   /**
    * Equal properties share a kind, so hashing by kind alone stays consistent with equals.
    */
   public int hashCode()
   {
   	  return type;
   }

   /**
    * Reads in exactly the order writeObject writes: query, name, param, type, unitSize, unitName,
    * arrayValues; reordering either side breaks reading of earlier streams.
    */
   private void readObject(java.io.ObjectInputStream objectinputstream)
            throws java.io.IOException, java.lang.ClassNotFoundException
   {
      query = (String) objectinputstream.readObject();
      name = (String) objectinputstream.readObject();
      param = (String) objectinputstream.readObject();
      type = ((Integer) objectinputstream.readObject()).intValue();
      unitSize = ((Double) objectinputstream.readObject()).doubleValue();
      unitName = (String) objectinputstream.readObject();
      arrayValues = (Vector) objectinputstream.readObject();
   }

   private void writeObject(java.io.ObjectOutputStream objectoutputstream)
            throws java.io.IOException
   {
      objectoutputstream.writeObject(query);
      objectoutputstream.writeObject(name);
      objectoutputstream.writeObject(param);
      // type and unitSize are boxed so readObject can read them back as Integer and Double
      // objects.
      objectoutputstream.writeObject(new Integer(type));
      objectoutputstream.writeObject(new Double(unitSize));
      objectoutputstream.writeObject(unitName);
      objectoutputstream.writeObject(arrayValues);
   }
   
}
