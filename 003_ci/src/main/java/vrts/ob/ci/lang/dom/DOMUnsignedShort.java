package vrts.ob.ci.lang.dom;

/**
 * unsigned 16 bit number (short)
 */
public class DOMUnsignedShort extends DOMUnsignedNumber {
    /**
     * size in byutes
     */
    public final static int size = 2;

    /**
     * default blank constructor
     */
    public DOMUnsignedShort() {
    }

    /**
     * consruct a short from a byte array
     *
     * @param value the byte array representing the 16 bits.
     */
    public DOMUnsignedShort(byte[] value) {
        // Requires exactly 2 bytes.
        super(value, size);
    }

    /**
     * construct a us from a DOMUNsignedNumber
     *
     * @param value the DOMUnsignedNumber
     */
    public DOMUnsignedShort(DOMUnsignedNumber value) {
        // The other number is cut or zero-padded to 2 bytes, keeping the low 16 bits.
        super(value.toByteArray(size), size);
    }

    /**
     * construct a us from a long
     *
     * @param value the long representation
     */
    public DOMUnsignedShort(long value) {
        // Values above 65535 keep only their low 2 bytes; negative values throw.
        super(new DOMUnsignedNumber(value).toByteArray(size));
    }

    /**
     * return tha size of this object
     */
    @Override
    final public int getSize() {
        return size;
    }

    /**
     * restire this object from a byte array
     *
     * @param value the byte array to load from
     */
    public void fromByteArray(byte[] value) {
        // Input must be exactly 2 bytes or an IllegalArgumentException is thrown.
        fromByteArray(value, size);
    }

    /**
     * write this object into a byte array
     */
    public byte[] toByteArray() {
        return toByteArray(size);
    }
}
