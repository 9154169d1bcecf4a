package vrts.ob.ci.lang.dom;

/**
 * dword is an alias for a 32 bit unsigned number
 */
public class DOMDWord extends DOMUnsignedNumber {
    /**
     * the size in bytes
     */
    public final static int size = 4;

    /**
     * blank constructor
     */
    public DOMDWord() {
    }

    /**
     * create dword from byte array
     *
     * @param value the bytes to create the dword from
     */
    public DOMDWord(byte[] value) {
        super(value,size);
    }

    /**
     * create a dword from a DOMUnsignedNumber
     *
     * @param value a DOMUnsignedNumber object == to this alias
     */
    public DOMDWord(DOMUnsignedNumber value) {
        // The other number is cut or zero-padded to 4 bytes, keeping only the low 32 bits.
        super(value.toByteArray(size), size);
    }

    /**
     * create a dword from a long
     *
     * @param value a long inrepresented as a dword
     */
    public DOMDWord(long value) {
        // Negative values throw; values above 32 bits keep only their low 4 bytes.
        super(new DOMUnsignedNumber(value).toByteArray(size));
    }

    /**
     * get the size
     */
    @Override
    final public int getSize() {
        return size;
    }

    /**
     * restore from bytes
     *
     * @param value the byte array
     */
    public void fromByteArray(byte[] value) {
        // Input must be exactly 4 bytes or an IllegalArgumentException is thrown.
        fromByteArray(value,size);
    }

    /**
     * get the bytes
     *
     * @return a byte array of the data in the dword
     */
    public byte[] toByteArray() {
        return toByteArray(size);
    }
}
