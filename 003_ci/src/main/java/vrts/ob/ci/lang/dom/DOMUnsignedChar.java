package vrts.ob.ci.lang.dom;

/**
 * simple unsigned 8 bit number
 */
public class DOMUnsignedChar implements Cloneable {
    /**
     * the size in bytes
     */
    public final static int size = 1;

    /**
     * the 8 bit number
     */
    private char m_value;

    /**
     * default constructor
     */
    public DOMUnsignedChar() {
        m_value = 0;
    }

    /**
     * create a new number from a char
     */
    public DOMUnsignedChar(char value) {
        m_value = value;
    }

    /**
     * create a new number from a byte array
     *
     * @param value a byte array containing the data
     */
    public DOMUnsignedChar(byte[] value) {
        if (value.length != size) {
            throw new IllegalArgumentException("Data size mismatch");
        }
        // The byte is masked to its unsigned value, so 0xFF becomes 255.
        m_value = (char)(value[0] & 0xFF);
    }

    /**
     * restore object from byte array
     */
    public void fromByteArray(byte[] value) {
        if (value.length != size) {
            throw new IllegalArgumentException("Data size mismatch");
        }
        // Same masking as the byte array constructor; the length must be exactly one byte.
        m_value = (char)(value[0] & 0xFF);
    }

    /**
     * get object as byte array
     *
     * @return a byte array of the data
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[size];
        // Keeps only the low 8 bits of the char.
        bytes[0] = (byte)m_value;
        return bytes;
    }

    /**
     * is the parameter equal to this object ?
     */
    public boolean equals(Object ob) {
        if (super.equals(ob)) {
            return true;
        }
        // Accepts instances of this class or its subclasses, so equality between a parent and a
        // child can differ by direction.
        if (ob == null || !getClass().isAssignableFrom(ob.getClass())) {
            return false;
        }
        DOMUnsignedChar compareObj = (DOMUnsignedChar)ob;
        return (m_value == compareObj.m_value);
    }

    /**
     * get the hashcode
     */
    public int hashCode() {
        return (int)m_value;
    }

    /**
     * get string version of this number
     */
    public String toString() {
        return String.valueOf(m_value);
    }

    /**
     * get the char for this number
     */
    public char charValue() {
        return m_value;
    }

    /**
     * clone this object
     */
    public Object clone()
    throws CloneNotSupportedException {
        // This class implements Cloneable, so super.clone returns a copy.
        DOMUnsignedChar returnObject = (DOMUnsignedChar)super.clone();
        returnObject.m_value = m_value;
        return returnObject;
    }

    /**
     * get the size
     */
    final public int getSize() {
        return size;
    }

    public int compareTo(DOMUnsignedChar value) {
        char anotherValue = value.m_value;
        return (m_value == anotherValue ? 0 : (m_value < anotherValue ? -1 : 1));
    }
}
