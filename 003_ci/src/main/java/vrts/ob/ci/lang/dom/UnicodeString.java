/*
 * Wraps a Java String as a protocol data value. It can be built from chars, Strings or UTF-16
 * bytes, and it is written to a DOMOutputStream as a character count followed by big-endian UTF-16
 * bytes with no byte order mark. Every constructor leaves the wrapped text non-null; the char,
 * byte and String constructors turn null or empty input into the empty string. Equality, hashing,
 * comparison and size all pass straight to that String.
 */
package vrts.ob.ci.lang.dom;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

public class UnicodeString
	implements Cloneable, IDataType
{
	// Class level logger
	private static Logger	m_logger = null;
	static
	{
		// Create class level logger
		CILogPreferences	logPref = null;

		logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}
	
	/**
	 * Java charset name for big-endian UTF-16 with no byte order mark, so each char becomes two
	 * bytes.
	 */
	public static final String DEFAULT_ENCODING = "UnicodeBigUnmarked";

	public UnicodeString()
	{
		m_stringVersion = "";
	}

	public UnicodeString(char value[])
	{
		if(value == null || value.length == 0)
			m_stringVersion = "";
		else
			m_stringVersion = new String(value);
	}

	public UnicodeString(byte value[])
	{
		if(value == null || value.length == 0)
			m_stringVersion = "";
		else
			try
			{
				// Decodes with Java's UnicodeBig (UTF-16) charset; if that charset is not
				// available, the platform default charset is used instead.
				m_stringVersion = new String(value, "UnicodeBig");
			}
			catch(UnsupportedEncodingException enc)
			{
				m_stringVersion = new String(value);
			}
	}

	public UnicodeString(String value)
	{
		if(value != null)
			m_stringVersion = value;
		else
			m_stringVersion = "";
	}

	/**
	 * There is no null guard here: null bytes, or a range outside the array, make the String
	 * constructor throw.
	 */
	public UnicodeString(byte bytes[], int offset, int length)
	{
		try
		{
			m_stringVersion = new String(bytes, offset, length, "UnicodeBig");
		}
		catch(UnsupportedEncodingException enc)
		{
			m_stringVersion = new String(bytes, offset, length);
		}
	}

	public void toOutputStream(DOMOutputStream os)
		throws IOException
	{
		int length = 0;

		// Write the length of the string (as in number of characters)
		Uint32 uint32 = new Uint32(m_stringVersion.length());
		// For "abc" this writes 3, and the encoding below then emits six bytes, two per char, so a
		// reader must double the count to get the byte length.
		os.writeUint32(uint32);

		// Write the string itself
		try
		{
			byte value[] = m_stringVersion.getBytes(DEFAULT_ENCODING);
			os.write(value);
		}
		catch(UnsupportedEncodingException enc)
		{
		}
	}

	public boolean equals(Object ob)
	{
		if(ob == null)
			return false;
		
		if(this == ob)
			return true;

		if(!(ob instanceof UnicodeString))
			return false;

		UnicodeString compareObj = (UnicodeString) ob;
		if(m_stringVersion == null)
			if(compareObj.m_stringVersion == null)
				return true;
			else
				return false;
		else
			if(compareObj.m_stringVersion == null)
				return false;

		return m_stringVersion.equals(compareObj.m_stringVersion);
	}

	public int hashCode()
	{
		return m_stringVersion.hashCode();
	}

	public String toString()
	{
		return m_stringVersion;
	}

	public Object clone()
		throws CloneNotSupportedException
	{
		UnicodeString cloneString = (UnicodeString) super.clone();
		// Sharing the same String is enough because String is immutable.
		cloneString.m_stringVersion = m_stringVersion;
		return cloneString;
	}

	/**
	 * Counts chars, the same figure toOutputStream writes, not the encoded byte size.
	 */
	public final int getSize()
	{
		return m_stringVersion.length();
	}

	public int compareTo(Object value)
	{
		// 2: null value, 3: incompatible type
		if(value == null)
			return 2;

		if(!(value instanceof UnicodeString))
			return 3;

		// Orders lexicographically by UTF-16 code unit, through String.compareTo.
		return toString().compareTo(value.toString());
	}

    public int compareTo(UnicodeString value)
    {
		return toString().compareTo(value.toString());
    }

	public int getType()
	{
		return 7;
	}
	
	private String m_stringVersion;
}
