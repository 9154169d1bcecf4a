package vrts.ob.ci.lang.dom;

import java.math.BigInteger;

/**
 * an simple alias for a 32 bit unsigned number
 */
public class DOMUnsignedLong extends DOMUnsignedNumber {
    /**
     * the size in bytes
     */
    public final static int size = 4;

    /**
     * default blank constructor
     */
    public DOMUnsignedLong() {
    }

    /**
     * create a ulong from a byte array
     *
     * @param value the byte array containing the data
     */
    public DOMUnsignedLong(byte[] value) {
        // Despite the name this holds 4 bytes (32 bits), not 8.
        super(value, size);
    }

    /**
     * create a ulong from a long
     *
     * @param value the long
     */
    public DOMUnsignedLong(long value) {
        // Values above 32 bits keep only their low 4 bytes; negative values throw.
        super(new DOMUnsignedNumber(value).toByteArray(size));
    }

    /**
     * create a ulong from a big uinteger
     *
     * @param value the biguinteger
     */
    public DOMUnsignedLong(BigInteger value) {
        // A negative BigInteger throws; larger values are cut to their low 4 bytes.
        super(new DOMUnsignedNumber(value).toByteArray(size));
    }

    /**
     * create a ulong from a DomUnsignedNumber
     *
     * @param value the domunsingednumber
     */
    public DOMUnsignedLong(DOMUnsignedNumber value) {
        super(value.toByteArray(size), size);
    }

    /**
     * get the size
     */
    @Override
    final public int getSize() {
        return size;
    }

    /**
     * restore self
     *
     * @param value the byte array containing the data
     */
    public void fromByteArray(byte[] value) {
        // Input must be exactly 4 bytes or an IllegalArgumentException is thrown.
        fromByteArray(value, size);
    }

    /**
     *
     * write self to bye array
     *
     * @return byte array of the data
     */
    public byte[] toByteArray() {
        return toByteArray(size);
    }
}
