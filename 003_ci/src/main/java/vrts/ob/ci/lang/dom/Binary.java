package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMOutputStream;

/**
 * DOM Opaque byte-array object
 */

public class Binary
implements Cloneable, IDataType {

    /**
     * the byte array
     */
    private byte[] m_value;
    /**
     * string version of binary object
     */
    private String m_stringVersion;

    /**
     * default blank constructor
     */
    public Binary() {
    }

    /**
     * create opaque object from byte array
     *
     * @param value the byte array
     */
    public Binary(byte[] value) {
        // The array is kept by reference, so later changes by the caller show through this object.
        m_value = value;
    }

    /**
     * create opaque object from byte array
     *
     * @param value the byte array
     * @param offset the start position of the opaque
     *      data in the array
     * @param length the number of bytes of opaque
     *      data in the array
     */
    public Binary(byte[] value, int offset, int length) {
        // Copies only the requested slice, so this object owns its bytes; offset and length must
        // lie within value or arraycopy throws.
        m_value = new byte[length];
        System.arraycopy(value, offset, m_value, 0, length);
    }

    /**
     * output this object to a stream
     *
     * @param stream the stream to write to
     * @exception IOException
     */
    public void toOutputStream(DOMOutputStream stream)
    throws IOException {
        // A null array is written as a zero length with no bytes after it, the same as an empty
        // array.
        int length = 0;
        if (m_value != null) {
            length = m_value.length;
        }
        // The stream form is a 32 bit length prefix followed by the raw bytes.
        Uint32 uint32 = new Uint32(length);
        stream.writeUint32(uint32);
        if (m_value != null) {
            stream.writeBytes(m_value);
        }
    }

    /**
     * is this object equal to the paramter passed ?
     */
    public boolean equals(Object ob) {
        if (ob == null) {
            return false;
        }
        if (this == ob) {
            return true;
        }
        if (!(ob instanceof Binary)) {
            return false;
        }
        Binary compareOb = (Binary)ob;	   
        // Two objects with null arrays compare equal; null never equals a non-null array, even an
        // empty one.
        if (m_value == null) {
            if (compareOb.m_value == null) {
                return true;
            }
            else {
                return false;
            }
        }  
        if (compareOb.m_value == null) {
            return false;
        }	
        int size = m_value.length;
        if (size != compareOb.m_value.length) {
            return false;
        }
        for (int count = 0; count < size; count++) {
            if (m_value[count] != compareOb.m_value[count]) {
                return false;
            }
        }
        return true;
    }

    /**
     * get hashcode
     */
    public int hashCode() {
        // Hashes the cached string form so equal byte arrays give equal hashes; the cache is
        // filled on first toString and never cleared.
        if (m_stringVersion != null) {
            return m_stringVersion.hashCode();
        }
        else {
            return toString().hashCode();
        }
    }

    /**
     * get string version
     */
    public String toString() {
        if (m_stringVersion == null) {
            if (m_value == null) {
                // A null array gives an empty string without caching, so it is rebuilt on every
                // call.
                return "";
            }
            // Decodes the bytes with the platform default charset; the result is cached for later
            // calls and hashes.
            m_stringVersion = new String(m_value);
        }
        return m_stringVersion;
    }

    /**
     * get the byte array
     */
    public byte[] toBytes() {
        // Returns the internal array itself, not a copy.
        return m_value;
    }

    /**
     * clone this object, copying the byte array
     */
    @Override
    public Object clone()
    throws CloneNotSupportedException {
        Binary clonedBinary = (Binary)super.clone();
        if (m_value != null) {
            // Gives the clone its own array so changes to one do not affect the other.
            clonedBinary.m_value = new byte[m_value.length];
            System.arraycopy(m_value, 0, clonedBinary.m_value, 0, m_value.length);
        }
        return clonedBinary;
    }

    /**
     * get size
     */
    @Override
    final public int getSize() {
        // Throws NullPointerException when no array was set.
        return m_value.length;
    }

    @Override
    public int compareTo(Object value) {
	 // Returns 2 for null and 3 for a non-Binary, rather than the usual -1/0/1.
	 if (value == null) {
		return 2;
	 }

	 if (!(value instanceof Binary)) {
		return 3;
	 }
	 // Orders by the decoded string form, not by raw byte values.
	 return toString().compareTo(value.toString());
    }

    public int getType() {
	 return 8;
    }
}
