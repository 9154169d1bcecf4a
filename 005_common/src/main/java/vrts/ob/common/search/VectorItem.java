package vrts.ob.common.search;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Pairs a label shown to the user with the underlying value. toString returns the label, which
 * suits display in list widgets.
 */
public class VectorItem implements Serializable
{
	private String              display;
	private String              value;
	/* Ensure version compatibility during serialization */
	static final long serialVersionUID = -8391475007015100898L;
	
	/**
	 * construct an instance of VectorItem
	 *
	 * @param d
	 *          String
	 * @param v
	 *          String
	 */
	public VectorItem(String d, String v)
	{
		display = d;
		value   = v;
	}

	/**
	 * Get display
	 *
	 * @return java.lang.String
	 */
	public String getDisplay()
	{
		return display;
	}

	/**
	 * Set display
	 *
	 * @param d
	 *          String
	 */
	public void setDisplay(String d)
	{
		display = d;
	}

	/**
	 * Get value
	 *
	 * @return java.lang.String
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Set value
	 *
	 * @param v
	 *          String
	 */
	public void setValue(String v)
	{
		value = v;
	}

	/**
	 * return string
	 *
	 * @return java.lang.String
	 */
	public String toString()
	{
		return display;
	}

	/**
	 * compare to given object
	 *
	 * @param obj
	 *          object to compare to
	 * @return boolean
	 */
	public boolean equals(Object obj)
	{
		if(!(obj instanceof VectorItem))
			return false;
		
		VectorItem item = (VectorItem)obj;
		// A null display or value throws NullPointerException here.
		if(display.equals(item.display) && value.equals(item.value))
			return true;
		else
			return false;
	}
	
	/**
	 * get hash code
	 *
	 * @return int
	 */
	public int hashCode()
	{
		// Hashing on value alone is consistent with equals, because equal items have equal values.
		return value.hashCode();
	}
	
	/**
	 * Reads fields in the same order writeObject writes them.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		display = (String)in.readObject();
		value   = (String)in.readObject();
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeObject(display);
		out.writeObject(value);
	}

} // end of VectorItem
