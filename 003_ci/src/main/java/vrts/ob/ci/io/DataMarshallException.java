package vrts.ob.ci.io;

/**
 * This exception will be thrown for any errors encountered during a marshalling
 * operation for JNIVMASDK.
 */
public class DataMarshallException extends Exception {

	/**
	 * Creates an empty DataMarshallException object.
	 */
	public DataMarshallException() {
		// No message; getMessage() returns null.
		super();
	}

	/**
	 * Creates a DataMarshallException object with a given description.
	 *
	 * @param aDescription Description
	 */
	public DataMarshallException(String aDescription) {
		// The description becomes the exception message.
		super(aDescription);
	}
}
