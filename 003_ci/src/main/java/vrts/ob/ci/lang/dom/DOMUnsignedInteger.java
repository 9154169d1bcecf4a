package vrts.ob.ci.lang.dom;

/**
 * defines a simple 32 bit number
 */
public class DOMUnsignedInteger extends DOMUnsignedNumber {
    /**
     * the size in bytes
     */
    public final static int size = 4;

    /**
     * the default blank constructor
     */
    public DOMUnsignedInteger() {
    }

    /**
     * create a 32 bit number given a byte array
     *
     * @param value the byte array
     */
    public DOMUnsignedInteger(byte[] value) {
        super(value,size);
    }

    /**
     * create a 32 bit number given a long
     *
     * @param value the long
     */
    public DOMUnsignedInteger(long value) {
        // Negative values throw; values above 32 bits are cut to their low 4 bytes.
        super(new DOMUnsignedNumber(value).toByteArray(size));
    }

    /**
     * create a 32 bit number given a DOMUnsignedNumber object
     *
     * @param value the DOMunsignedNumber
     */
    public DOMUnsignedInteger(DOMUnsignedNumber value) {
        // The other number is cut or zero-padded to 4 bytes.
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
     * restire to this object
     *
     * @param value the byte array to read from
     */
    public void fromByteArray(byte[] value) {
        // Input must be exactly 4 bytes or an IllegalArgumentException is thrown.
        fromByteArray(value, size);
    }

    /**
     * write this object as a byte array
     *
     * @return a byte array of the data
     */
    public byte[] toByteArray() {
        return toByteArray(size);
    }
}
