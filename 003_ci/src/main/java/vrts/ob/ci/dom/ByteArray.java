package vrts.ob.ci.dom;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;

/**
 * It is a wrapper  over Byte Array.
 * It is introduced as we can't implement DOMSeriazable over ByteArray.
 */
public class ByteArray implements DOMSerializable {

    /**
     * Leaves the wrapped array null until fromByteArray or setBytes fills it.
     */
    public ByteArray()
    {

    }

    /**
     * Create the object from byte[]
     * @param byteArray
     */
    public ByteArray(byte[] byteArray)
    {
        m_byteArray = byteArray;
    }

    // @see vrts.ob.ci.io.DOMSerializable#fromInputStream(vrts.ob.ci.io.DOMInputStream)
    public void fromInputStream(DOMInputStream dis) throws DataMarshallException {
     // Do Nothing, Array is formed in fromByteArray method.
    }

    // @see vrts.ob.ci.io.DOMSerializable#fromByteArray(byte[])
    public int fromByteArray(byte[] array) throws DataMarshallException {
        // Keeps the caller's array as is, without copying it, and reports the whole array as
        // consumed; a null array throws.
        m_byteArray = array;
        return array.length;
    }

    // @see vrts.ob.ci.io.DOMSerializable#toOutputStream(vrts.ob.ci.io.DOMOutputStream)
    public void toOutputStream(DOMOutputStream os) throws DataMarshallException {
        // Do Nothing.

    }

    /**
     * @return DOMObjectType of a byte array
     */
    public int getDOMObjectType() {
        // Must match the type number 1006 registered for this class in DOMObjectFactory.
        return 1006;
    }


    /**
     * Return the ByteArray
     * @return the wrapped bytes
     */
    public byte[] getBytes() {
       return m_byteArray;
    }

    /**
     * Set ByteArray
     * @param byteArray
     */
    public void setBytes(byte[] byteArray) {
        m_byteArray = byteArray;
    }

    /**
     * Get the sub byteArray from raw byteArray
     * @param array
     * @param offsetInsource
     * @param length
     * @return the copied bytes
     */
    public static byte[] getBytes(final byte[] array, final int offsetInsource,
            final int length) {
        // Copies length bytes starting at offsetInsource; a range past the end of the source
        // throws IndexOutOfBoundsException.
        byte[] result = new byte[length];
        System.arraycopy(array, offsetInsource, result, 0, length);
        return result;
    }

    private byte[] m_byteArray;

}
