/*
 * Abstract base for unsigned integer data types, declaring conversions to Java primitives, to and
 * from byte arrays, and a byte size.
 */
package vrts.ob.ci.lang.dom;

public abstract class UnsignedNumber
	implements Cloneable, IDataType
{

	public UnsignedNumber()
	{
	}

	public abstract int intValue();

	public abstract short shortValue();

	public abstract byte byteValue();

	public abstract long longValue();

	public abstract int getSize();

	public abstract void fromByteArray(byte bytes[]);

	public abstract void fromByteArray(byte bytes[], int offset);

	public abstract byte[] toByteArray();

	public abstract byte[] toByteArray(int size);
}
