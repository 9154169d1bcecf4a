package vrts.ob.ci.lang.dom;

/**
 * Common base for the signed integer types: a fixed byte size, conversion to and from big-endian
 * bytes, and narrowing accessors.
 */
public abstract class SignedNumber implements Cloneable, IDataType {


	/**
	 * The fixed width in bytes: 4 for Int32 and 8 for Int64.
	 */
	public abstract int getSize();
	
	/**
	 * This will set this number from a byte array of required size.
	 * 
	 * @param value
	 *            The array from which basic data type is to be created.
	 */
	public abstract void fromByteArray(byte[] value);

	/**
	 * This will get the integer value of this number from an array of bytes,
	 * of the specified size.
	 * 
	 * @param value
	 *            The byte array from which the number is to be extracted.
	 * @param bytesToRead
	 *            The size of the number to be read into <code>this</code>
	 *            object.
	 */
	public abstract void fromByteArray(byte[] value, int bytesToRead);

	/**
	 * Returns a byte array representation of <code>this</code> number.
	 * 
	 * @return A system byte array representation of <code>this</code> number.
	 */
	public abstract byte[] toByteArray();

	/**
	 * Returns a byte array representation of <code>this</code> number in the
	 * specified length.
	 * 
	 * @param bytesToWrite
	 *            The length of the returned byte array.
	 * @return A byte array representation of <code>this</code> number in the
	 *         specified <code>bytesToWrite</code> length.
	 */
	public abstract byte[] toByteArray(int bytesToWrite);


	/**
	 * Implementations narrow by casting, so wider values keep only their low bits.
	 */
	public abstract int intValue();

	
	public abstract long longValue();

	public abstract short shortValue();

	public abstract byte byteValue();

}
