package vrts.ob.ci.lang.dom;

import java.math.BigInteger;

/**
 * Signed 64-bit value kept as a Java long and moved to and from 8 big-endian bytes.
 */
public class Int64 extends SignedNumber {
	public static final int size = 8;
	private long m_magnitude;

	public Int64() {
	}

	public Int64(byte[] bytes) {
		fromByteArray(bytes, bytes.length);
	}

	public Int64(long value) {
		m_magnitude = value;
	}

	public Int64(BigInteger value) {
		// BigInteger.toByteArray gives minimal two's-complement bytes. Values that need more than
		// 8 bytes keep only their low 8 bytes.
		this(value.toByteArray());
	}

	public Int64(SignedNumber value) {
		this(value.toByteArray());
	}

	public final int getSize() {
		return size;
	}

	public void fromByteArray(byte[] value) {
		// Reads from the whole array, so any length of 1 or more works. Only the trailing 8 bytes
		// count.
		fromByteArray(value, value.length);
	}

	/**
	 * This returns the version of the long in bytes
	 * 
	 * @return The value of the long in system bytes
	 */
	public byte[] toByteArray() {
		byte[] returnArray = new byte[8];
		// The most significant byte goes first, and index 7 holds the lowest byte.
		returnArray[0] = (byte) (m_magnitude >>> 56);
		returnArray[1] = (byte) ((m_magnitude >>> 48) & (long) 0xff);
		returnArray[2] = (byte) ((m_magnitude >>> 40) & (long) 0xff);
		returnArray[3] = (byte) ((m_magnitude >>> 32) & (long) 0xff);
		returnArray[4] = (byte) ((m_magnitude >>> 24) & (long) 0xff);
		returnArray[5] = (byte) ((m_magnitude >>> 16) & (long) 0xff);
		returnArray[6] = (byte) ((m_magnitude >>> 8) & (long) 0xff);
		returnArray[7] = (byte) m_magnitude;
		return returnArray;
	}

	/**
	 * Works like Int32.toByteArray(int): sign-extends when widening and keeps the low bytes when
	 * narrowing.
	 */
	public byte[] toByteArray(int bytesToWrite) {
		byte[] buff, fillerBuff = toByteArray();
		if (fillerBuff.length == bytesToWrite) {
			buff = fillerBuff;
		} else {
			buff = new byte[bytesToWrite]; // fill

			// If the top bit of the top byte is set, the padding is 0xff, so a negative value
			// stays negative when widened.
			if ((fillerBuff[0] & 0x80) == 0x80) { // Negative number
				for (int bcount = 0; bcount < bytesToWrite; bcount++) // fill
					buff[bcount] = (byte) 0xff; // with F's.
			}
			if (fillerBuff.length < bytesToWrite) // resize the given buffer
				System.arraycopy(fillerBuff, 0, buff, bytesToWrite
						- fillerBuff.length, fillerBuff.length);
			else {
				// reduce the length of the current byte array.
				System.arraycopy(fillerBuff, (fillerBuff.length - bytesToWrite),
						buff, 0, bytesToWrite);
			}
		}
		return buff;
	}

	/**
	 * The code to indicate that it is a Int64 data type.
	 * 
	 * @return The code to indicate that it is Int64 data type.
	 */
	public int getType() {
		// Type code 4 tells this type apart from the codes returned by the other data types.
		return 4;
	}

	public byte byteValue() {
		return (byte) m_magnitude;
	}

	public Object clone() throws java.lang.CloneNotSupportedException {
		// As there are no references to clone. So no extra work needed.
		Int64 int64 = (Int64) super.clone();
		int64.m_magnitude = m_magnitude;
		return int64;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (super.equals(obj))
			return true;
		if (!(obj instanceof Int64)) {
			return false;
		}
		Int64 int64 = (Int64) obj;
		if (int64.m_magnitude == m_magnitude)
			return true;
		return false;
	}

	/**
	 * This will get the integer value of this number from the end of an array
	 * of bytes, of the specified size.
	 * 
	 * @param value
	 *            The byte array from which the number is to be extracted.
	 * @param bytesToRead
	 *            The size of the number to be read into <code>this</code>
	 *            object.
	 */
	public void fromByteArray(byte[] value, int bytesToRead) {
		if (value.length < bytesToRead || bytesToRead <= 0)
			throw new IllegalArgumentException("Data size mismatch");
		// Set the first value, clearing up all the existing values.
		m_magnitude = 0;
		int arrayLength = value.length;
		int count = (bytesToRead < size ? bytesToRead : size);
		// Assigning a byte into the long sign-extends it, so the leading byte read carries the
		// sign. For example, the single byte 0x80 gives -128.
		m_magnitude = value[arrayLength - count];
		count--;
		while (count > 0) {
			m_magnitude <<= 8; // Shift the previous one by 8bits
			// The & 0xff stops the later bytes from sign-extending over the bits already built up.
			m_magnitude |= (((long) value[arrayLength - count]) & (long) 0xff); // Add
			// the
			// current
			// 8bits
			// sized
			// number
			// to
			// this
			// variable.
			count--;
		}
	}

	/**
	 * Returns an hash code for this Int64.
	 * 
	 * @return int An hash code value for this Int64 object.
	 */
	public int hashCode() {
		int hashCode = 0;
		// This could have been done by just typecasting the long value, if the
		// long number was an integer.
		// However the number is not an integer. So we shall have to do the hard
		// work.
		byte[] buff = toByteArray();
		int index = 0;
		while (index < buff.length) {
			// Every one of the 8 bytes feeds the hash, so the high 32 bits also affect the result.
			hashCode = hashCode * 31 + (((int) buff[index]) & 0xff); // We need
			// to get
			// the
			// integer
			// value
			// of the
			// byte.
			index++;
		}
		return hashCode;
	}

	public int intValue() {
		return (int) m_magnitude;
	}

	public long longValue() {
		return m_magnitude;
	}

	public short shortValue() {
		return (short) m_magnitude;
	}

	public String toString() {
		return Long.toString(m_magnitude);
	}

	public String toString(int radix) {
		return Long.toString(m_magnitude, radix);
	}

	/*
	 * Returns 2 for null and 3 for a value of another type.
	 */
	public int compareTo(Object value) {
		if (value == null)
			return 2;

		if (value instanceof Int64) {
			// Only another Int64 is compared; any other type gives code 3.
			return (compareTo((Int64) value));
		} else {
			return 3;
		}
	}

	public int compareTo(Int64 value) {
		byte[] myBuff, comp;
		if (value == null)
			return 2;
		myBuff = toByteArray();
		comp = value.toByteArray();
		if (myBuff.length < comp.length)
			return -1;
		if (myBuff.length > comp.length)
			return 1;
		int count = 0;
		// The most significant byte is compared as signed and the rest as unsigned, most
		// significant byte first.
		while (count < myBuff.length) {
			int currentInt1 = (count == 0 ? myBuff[count] : ((myBuff[count]) & 0xff));
			int currentInt2 = (count == 0 ? comp[count] : ((comp[count]) & 0xff));
			if (currentInt1 < currentInt2)
				return -1;
			else if (currentInt1 > currentInt2)
				return 1;
			count++;
		}
		return 0;
	}

}
