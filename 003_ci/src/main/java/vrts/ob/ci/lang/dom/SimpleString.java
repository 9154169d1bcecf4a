package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMOutputStream;

/**
 * Text held as raw bytes, as a String, or both. Each form is filled in from the other the first
 * time it is needed.
 */
public class SimpleString implements java.lang.Cloneable, IDataType {

	private byte[] m_value = null;
	private String m_stringVersion = null;

	public SimpleString() {
	}

	public SimpleString(String value) {
		m_stringVersion = value;
	}

	public SimpleString(byte[] value) {
		if (value != null) {
			// The given array is kept, not copied, so later changes by the caller show through. A
			// null array leaves the object empty.
			m_value = value;
		}
	}

	public SimpleString(byte[] bytes, int offset, int length) {
		// Copies only the given range. The range must lie inside bytes, or arraycopy throws.
		m_value = new byte[length];
		System.arraycopy(bytes, offset, m_value, 0, length);
	}


	/**
	 * Writes the length as a Uint32 followed by the bytes of the string.
	 * 
	 */
	public void toOutputStream(DOMOutputStream os) throws IOException {
		int length = 0;
		// The bytes come from the platform default charset, and they are cached in m_value for
		// later calls.
		if (m_value == null && m_stringVersion != null)
			m_value = m_stringVersion.getBytes();
		if (m_value != null)
			length = m_value.length;
		// The length prefix comes before the data, and an empty or null string writes just a
		// length of 0.
		Uint32 uint = new Uint32(length);
		os.writeUint32(uint);
		for(int byteCnt=0; byteCnt < length; byteCnt++ )
			os.writeByte(m_value[byteCnt]);
	}

	//----------------------------------------------------------------------------------------
	// Object overrides
	//----------------------------------------------------------------------------------------
	/**
	 * Two strings shall be equal only if their length and the array elements
	 * are the same.
	 * 
	 * @param ob
	 *            The object to be compared.
	 */
	public boolean equals(Object ob) {
		if (ob == null)
			return false;
		if (this == ob)
			return true;
		if (!(ob instanceof SimpleString))
			return false;
		// Both sides are turned into bytes before comparing, so a String-built value and a
		// byte-built value with the same encoding are equal. This can also fill in the other
		// object's cache.
		if (m_value == null && m_stringVersion != null)
			m_value = m_stringVersion.getBytes();
		SimpleString compareObj = (SimpleString) ob;
		if (compareObj.m_value == null && compareObj.m_stringVersion != null)
			compareObj.m_value = compareObj.m_stringVersion.getBytes();
		// Two objects with no value at all are equal.
		if (m_value == null) {
			if (compareObj.m_value == null)
				return true;
			else
				return false;
		} else if (compareObj.m_value == null) {
			return false;
		}
		int size = m_value.length;
		if (size != compareObj.m_value.length)
			return false;
		for (int count = 0; count < size; count++) {
			if (m_value[count] != compareObj.m_value[count])
				return false;
		}
		return true;
	}

	/**
	 * The hashcode for any String is determined by the string version of it.
	 * 
	 * @returns The integer hashcode.
	 */
	public int hashCode() {
		// Hashing goes through the decoded String, so values that are equal as bytes also decode
		// to the same hash.
		if (m_stringVersion == null)
			return this.toString().hashCode();
		return m_stringVersion.hashCode();
	}

	/**
	 * The String version of the object.
	 * 
	 * @returns The String version of the object.
	 */
	public String toString() {
		if (m_stringVersion == null) {
			if (m_value == null)
				return "";
			// Decodes with the platform default charset and caches the result for later calls.
			m_stringVersion = new String(m_value);
		}
		return m_stringVersion;
	}

	//
	// Overrides: clone in class Object
	public Object clone() throws java.lang.CloneNotSupportedException {
		SimpleString cloneString = (SimpleString) super.clone();
		// The bytes are filled in on this object before the copy. The clone gets its own array and
		// shares only the immutable String.
		if (m_value == null && m_stringVersion != null) {
			m_value = m_stringVersion.getBytes();
		}
		if (m_value != null) {
			cloneString.m_value = new byte[m_value.length];
			System.arraycopy(m_value, 0, cloneString.m_value, 0,
					m_value.length);
		}
		return cloneString;
	}

	//----------------------------------------------------------------------------------------
	// IDataType implementation
	//----------------------------------------------------------------------------------------
	public final int getSize() {
		// The size is the encoded byte count, not the character count, and an object with no value
		// has size 0.
		if (m_value == null && m_stringVersion != null)
			m_value = m_stringVersion.getBytes();
		if (m_value != null)
			return m_value.length;
		return 0;
	}

	//
	// Returns 2 for null and 3 for a value of another type.
	//
	public int compareTo(Object value) {
		if (value == null)
			return 2;
		if (value instanceof SimpleString) {
			// Ordering is by decoded text, not by raw bytes.
			return (this.toString().compareTo(value.toString()));
		} else {
			return 3;
		}
	}

	public int compareTo(SimpleString value) {
		// A null argument throws here, unlike the Object overload, which returns 2.
		return this.toString().compareTo(value.toString());
	}

	/**
	 * The code to indicate that it is a OctetString data type.
	 * 
	 * @return The code to indicate that it is OctetString data type.
	 */
	public int getType() {
		// Type code 6 tells this type apart from the codes returned by the other data types.
		return 6;
	}

}
