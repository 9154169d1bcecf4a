package vrts.ob.gui.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;

import vrts.ob.gui.core.Environment;

/**
* IntegerResourceBundle is a utility class that extends PropertyResourceBundle
* The bundle is a .properties file with the Keys being "Integers" and the Description
* being the description corresponding to the Integer
* The class provides a "lookup" function for searching a given Integer and returning
* the corresponding Description.
* Keys that cannot be decoded as numbers are skipped.
*/

public class IntegerResourceBundle extends PropertyResourceBundle
{
	private Hashtable m_intHashTable   = null;

	/**
	 * Each key that Long.decode accepts is stored under the lowercase hex of its low 32 bits.
	 * "10", "0xA" and "#a" all become "a", and with duplicates the last one enumerated wins. "-1"
	 * and "0xFFFFFFFF" both map to "ffffffff". Keys that fail to decode are skipped.
	 */
	public IntegerResourceBundle(InputStream propfile) 
                          throws IOException
	{
		super(propfile);
		m_intHashTable   = new Hashtable();
		Enumeration m_enumKeys = getKeys();
		while (m_enumKeys.hasMoreElements())
		{
			String keytoConvert = (String)m_enumKeys.nextElement();
			Long tempLong = null;
			try
			{
				tempLong = Long.decode(keytoConvert);				
			}
			catch (Exception e)
			{
				if (Environment.debug)
					Debug.write("Exception while conversion in IntegerResourceBundle");
			}
			if (tempLong != null)
			{
				long lValue = tempLong.longValue();
				int intValue = (int)lValue;
				String storeString = Integer.toHexString(intValue);
				storeString = storeString.toLowerCase();
				String descrip = (String)getString(keytoConvert);
				m_intHashTable.put(storeString, descrip);
			}
		}
	}

	/**
	 * The key is normalised exactly as in the constructor, so lookUp(10) finds a property written
	 * as "10" or "0xA". Returns null when no entry exists.
	 */
	public String lookUp(int key)
	{

		String lookupString = Integer.toHexString(key);
		lookupString = lookupString.toLowerCase();
		if (lookupString == null)
			return null;

		String info = (String) m_intHashTable.get(lookupString);

		return info;
	}
}
