package vrts.ob.ci.lang.dom;

/**
 * DOM boolean
 */

public class Bool
implements Cloneable, IDataType {

    /**
     * the size of an boolean
     */
    public final static int size = 1;

    /**
     * the value of this DOM boolean
     */
    private boolean m_value;

    /**
     * a string version of this object's value
     */
    private String m_stringVersion;

    /**
     * the default blank constructor
     */
    public Bool() {
        m_value = false;
    }

    /**
     * create a boolean set to true or false
     *
     * @param value true or false
     */
    public Bool(boolean value) {
        m_value = value;
    }

    /**
     * create a boolean using data from a byte array
     *
     * @param value a byte array containing the boolean
     */
    public Bool(byte[] value) {
        // Requires exactly one byte.
        if (value.length != size) {
            throw new IllegalArgumentException("Data size mismatch");
        }
        // Any non-zero byte reads as true.
        m_value = (value[0] != 0);
    }

    /**
     * get a byte array of the boolean data
     * @return a byte array of the data
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[size];
        // Always written back as 1 or 0, so a value read from a byte such as 5 is rewritten as 1.
        bytes[0] = (byte)(m_value ? 1 : 0);
        return bytes;
    }

    /**
     * is the parameter equal to this object ?
     *
     * @param ob the object to compare against
     * @return true or false
     */
    public boolean equals(Object ob) {
        // Object.equals is identity, so this only short-cuts the same instance.
        if (super.equals(ob)) {
            return true;
        }
        if (!(ob instanceof Bool)) {
            return false;
        }
        Bool compareObj = (Bool)ob;
        return (m_value == compareObj.m_value);
    }

    /**
     * get the hashcode
     */

    public int hashCode() {
        // Matches equals: true hashes to 1, false to 0.
        return m_value ? 1 : 0;
    }

    /**
     * get a string version of this object, "true" or "false"
     *
     * @return a string representation of this object
     */
    public String toString() {
        if (m_stringVersion == null) {
            // Cached on first use; safe because the value never changes after construction.
            m_stringVersion = String.valueOf(m_value);
        }
        return m_stringVersion;
    }

    /**
     * get a boolean of this object
     *
     * @return a boolean of this object
     */
    public boolean booleanValue() {
        return m_value;
    }

    /**
     * clone this object
     */
    @Override
    public Object clone()
    throws CloneNotSupportedException {
        Bool returnObject = (Bool)super.clone();
        returnObject.m_value = m_value;
        return returnObject;
    }

    /**
     * get the size
     */
    @Override
    final public int getSize() {
        return size;
    }

    @Override
    public int compareTo(Object value) {
	 // Returns 2 for null and 3 for a non-Bool; otherwise false sorts before true.
	 if (value == null) {
		return 2;
	 }

	 if (!(value instanceof Bool)) {
		return 3;
	 }
	 return m_value == ((Bool)value).m_value ? 0 :
 		m_value ? 1 : -1;
    }

    public int getType() {
	 return 1;
    }
}
