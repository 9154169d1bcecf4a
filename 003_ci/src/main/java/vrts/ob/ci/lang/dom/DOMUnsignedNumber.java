package vrts.ob.ci.lang.dom;

import java.math.BigInteger;

/**
 * DOM unsigned number of any size
 */
public class DOMUnsignedNumber implements Cloneable {
    /**
     * the unsigned number
     */
    private BigInteger m_value;

    /**
     * a string version of this number
     */
    private String m_stringVersion;

    /**
     * the blank default constructor
     */
    public DOMUnsignedNumber() {
        m_value = BigInteger.valueOf(0L);
    }

    /**
     * create the number from a byte array
     *
     * @param value the byte array
     */
    public DOMUnsignedNumber(byte[] value) {
        // Takes the whole array, so the length check always passes.
        this(value, value.length);
    }

    /**
     * create the number from a byte array and nation of how
     * many bytes to read of it
     *
     * @param value the byte array
     * @param nbytes how many bytes to read
     */
    public DOMUnsignedNumber(byte[] value, int nbytes) {
        if (value.length != nbytes) {
            throw new IllegalArgumentException("Data size mismatch");
        }
        // Signum 1 reads the bytes as unsigned big-endian: {0xFF} is 255, not -1.
        m_value = new BigInteger(1,value);
    }

    /**
     * create the number from a long
     *
     * @param value the long
     */
    public DOMUnsignedNumber(long value) {
        if (value < 0) {
            throw new IllegalArgumentException(
                    "Cannot use negative value as unsigned");
        }
        m_value = BigInteger.valueOf(value);
    }

    /**
     * create the number from a big integer
     *
     * @param value the big integer
     */
    public DOMUnsignedNumber(BigInteger value) {
        if ( value.signum() < 0) {
            throw new IllegalArgumentException(
                    "Cannot use negative value as unsigned");
        }
        // A value of zero is allowed; only negative values are rejected.
        m_value = new BigInteger(value.toByteArray());
    }

    /**
     * get the size that the data contains
     */
    public int getSize() {
        // Uses two's complement length, so 255 gives 2 bytes ({0x00,0xFF}), not 1.
        return m_value.toByteArray().length;
    }

    /**
     *load self from byte array
     * @param value the byte array
     */
    public void fromByteArray(byte[] value) {
        fromByteArray(value, value.length);
    }

    /**
     *load self from byte array
     *
     * @param value the byte array
     * @param nbytes how many bytes to read
     */
    public void fromByteArray(byte[] value, int nbytes) {
        if (value.length != nbytes) {
            throw new IllegalArgumentException("Data size mismatch");
        }
        m_value = new BigInteger(1,value);
        // Clears the cached string so toString matches the new value.
        m_stringVersion = null;
    }

    /**
     * get the entire number as a byte array
     *
     * @return a byte array of the data
     */
    public byte[] toByteArray() {
        // May carry a leading 0x00 sign byte, so the length can be one more than the value needs.
        return m_value.toByteArray();
    }

    /**
     * get a long as a byte array
     *
     * @param value the long
     * @return a byte array of the long
     */
    public static byte[] toByteArray (long value) {
        // Signed encoding: -1 gives {0xFF} and 128 gives {0x00,0x80}.
        return BigInteger.valueOf(value).toByteArray();
    }

    /**
     * get the entire number written as an array with specified
     * amount of data
     *
     * @param nbytes how many bytes to read
     * @return a byte array of the data
     */
    public byte[] toByteArray(int nbytes) {
        byte[] fillerBuff = m_value.toByteArray();
        byte[] buff = fillerBuff;
        // Pads with leading zeros or keeps only the low bytes to reach exactly nbytes big-endian
        // bytes.
        if (fillerBuff.length != nbytes) {
            buff = new byte[nbytes];
            if (fillerBuff.length < nbytes) {
                // Short input is right-aligned: 255 ({0x00,0xFF}) at 4 bytes gives {0,0,0,0xFF}.
                System.arraycopy(fillerBuff, 0, buff, nbytes-
                fillerBuff.length, fillerBuff.length);
            }
            else {
                // Long input keeps the low-order bytes: 0x1_0000_0000 at 4 bytes gives all zeros,
                // so high bits are dropped.
                System.arraycopy(fillerBuff, fillerBuff.length-nbytes,
                                 buff, 0, nbytes);
            }
        }
        return buff;
    }

    /**
     * is the parameter equal to this object ?
     */
    public boolean equals(Object ob) {
        if (super.equals(ob)) {
            return true;
        }
        if (!(ob instanceof DOMUnsignedNumber)) {
            return false;
        }
        DOMUnsignedNumber compareObj = (DOMUnsignedNumber)ob;
        return m_value.equals(compareObj.m_value);
    }

    /*
     * Overriden object methods
     */
    /**
     * get a string version of this number
     */
    public String toString() {
        if (m_stringVersion == null) {
            m_stringVersion = toString(10);
        }
        return m_stringVersion;
    }

    /**
     * get a string version of this number using the listed radix
     *
     * @param radix the radix for the string
     * @return a string of the number
     */
    public String toString(int radix) {
        return m_value.toString(radix);
    }

    /**
     * get this number in the form of a byte (or the lower 8 bits)
     *
     * @return a byte value of this object
     */
    public short byteValue() {
        // Sign-extended: 255 gives -1, not 255.
        return (short)m_value.byteValue();
    }

    /**
     * get this number in the form of a short (or the lower 16 bits)
     *
     * @return a short value of this object
     */
    public short shortValue() {
        return m_value.shortValue();
    }

    /**
     * get this number in the form of a int (or the lower 32 bits)
     *
     * @return a int value of this object
     */
    public int intValue() {
        return m_value.intValue();
    }

    /**
     * get this number in the form of a long (or the lower 64 bits)
     *
     * @return a long value of this object
     */
    public long longValue() {
        return m_value.longValue();
    }

    /**
     * get the hashcode of this object
     */
    @Override
    public int hashCode() {
        return m_value.hashCode();
    }

    /**
     * clone self
     */
    @Override
    public Object clone()
    throws CloneNotSupportedException {
        DOMUnsignedNumber obj = (DOMUnsignedNumber)super.clone();
        // Copies the value through its bytes; any cached string is cleared.
        obj.fromByteArray(toByteArray());
        return obj;
    }

    /**
     * compare to another obj
     */
    public int compareTo(DOMUnsignedNumber value) {
        return m_value.compareTo(value.m_value);
    }
}
