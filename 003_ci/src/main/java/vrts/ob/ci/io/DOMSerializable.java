package vrts.ob.ci.io;

/**
 * An object that writes itself to a DOMOutputStream and reads itself back from a
 * DOMInputStream.
 */
public interface DOMSerializable {

	/**
	 * Reads the object from the stream, as written by toOutputStream.
	 */
	public void fromInputStream(DOMInputStream is) throws DataMarshallException;

	/**
	 * Writes the object to the stream.
	 */
	public void toOutputStream(DOMOutputStream os) throws DataMarshallException;

	/**
	 * The type number of the object (see DOMObjectFactory).
	 */
	public int getDOMObjectType();
}
