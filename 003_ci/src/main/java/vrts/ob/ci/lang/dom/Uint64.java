package vrts.ob.ci.lang.dom;

import java.math.BigInteger;

/**
 * The class equivalent for the Uint64 data type in SMI.<BR>
 */
public class Uint64 extends UnsignedNumber {
	/**
	 * Unsigned 64-bit value stored in a long's bits. toString reads it back as non-negative.
	 */
	public static final int size = 8;
	private long m_magnitude;

	public Uint64() {
	}

	public Uint64(byte[] bytes) {
		fromByteArray(bytes, bytes.length);
	}

	public Uint64(long value) {
		m_magnitude = value;
	}

	public Uint64(BigInteger value) {
		// BigInteger adds a leading zero byte for values of 2^63 and up, giving 9 bytes. Only the
		// trailing 8 are read, so the full 64-bit pattern is kept.
		this(value.toByteArray());
	}

	public Uint64(UnsignedNumber value) {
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

	public byte[] toByteArray(int bytesToWrite) {
		byte[] buff, fillerBuff = toByteArray();
		if (fillerBuff.length == bytesToWrite)
			buff = fillerBuff;
		else {
			// Widening pads with zeros, not with 0xff.
			buff = new byte[bytesToWrite]; // fill

			if (fillerBuff.length < bytesToWrite) // resize the given buffer
				System.arraycopy(fillerBuff, 0, buff, bytesToWrite
						- fillerBuff.length, fillerBuff.length);
			else {
				System.arraycopy(fillerBuff, (fillerBuff.length - bytesToWrite),
						buff, 0, bytesToWrite);
			}
		}
		return buff;
	}

	/**
	 * The code to indicate that it is a Uint64 data type.
	 * 
	 * @return The code to indicate that it is Uint64 data type.
	 */
	public int getType() {
		// Type code 5 tells this type apart from the codes returned by the other data types.
		return 5;
	}

	public byte byteValue() {
		return (byte) m_magnitude;
	}

	/**
	 * 
	 * @returns The cloned object.
	 */
	public Object clone() throws java.lang.CloneNotSupportedException {
		// As there are no references to clone.
		Uint64 uint64 = (Uint64) super.clone();
		uint64.m_magnitude = m_magnitude;
		return uint64;
	}

	public boolean equals(Object obj) {
        if (obj == null) return false;
		if (super.equals(obj)) // check for the same reference
			return true;
		if (!(obj instanceof Uint64)) {
			return false;
		}
		Uint64 uint64 = (Uint64) obj;
		return (uint64.m_magnitude == m_magnitude);
	}
	/**
	 * This will get the integer value of this number from the end of an array
	 * of bytes, of the specified <code>bytesToRead</code> size.
	 * 
	 * @param value
	 *            The byte array from which the number is to be extracted.
	 * @param bytesToRead
	 *            The number of bytes to be read into <CODE>this
	 * </CODE> object.
	 */
	public void fromByteArray(byte[] value, int bytesToRead) {
		if (value.length < bytesToRead || bytesToRead <= 0)
			throw new IllegalArgumentException("Data size mismatch");
		// Set the first value, clearing up all the existing values.
		m_magnitude = 0;
		int arrayLength = value.length;
		int count = (bytesToRead < size ? bytesToRead : size);
		// Every byte is masked, so no sign extension happens, even for a leading 0xff.
		while (count > 0) {
			m_magnitude <<= 8; // Shift the previous one by 8bits
			// Add the current 8bits sized number to this variable.
			m_magnitude |= (((long) value[arrayLength - count]) & (long) 0xff); 
			count--;
		}
	}

	/**
	 * Returns an hash code for this Uint64.
	 * 
	 * @return int An hash code value for this Uint64 object.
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
			hashCode = hashCode * 31 + (((int) buff[index]) & 0xff);// We need to get the integer value of the byte.
			index++;
		}
		return hashCode;
	}

	public int intValue() {
		// Keeps only the low 32 bits of the value.
		return (int) m_magnitude;
	}

	public long longValue() {
		// Values of 2^63 and above come back negative. Use toString for the unsigned form.
		return m_magnitude;
	}

	public short shortValue() {
		return (short) m_magnitude;
	}
	/**
	 * Returns the value in string format.
	 * 
	 * @returns The value in String format.
	 */
	public String toString() {
		return toString(10);
	}

	/**
	 * Returns the string version of this object, with the radix.
	 * 
	 * @param radix
	 *            The radix for the returned value
	 * @returns The number in String base <code>radix</code>
	 */
	public String toString(int radix) {
		// Read the bytes as a non-negative magnitude.
		return new BigInteger(1, toByteArray()).toString(radix);
	}
    
	/*
	 * Returns 2 for null and 3 for a value of another type.
	 */
	public int compareTo(Object value) {
		if (value == null)
			return 2;

		if (value instanceof Uint64) {
			return (compareTo((Uint64) value));
		} else {
			return 3;
		}
	}

	public int compareTo(Uint64 value) {
        if ( value == null )
			return 2;
		
        //handling of unsigned numbers is VERY tricky, as there are some
        //problems where java does not support the concept of unsigned data
        //types. So it is better to compare the byte arrays represented by the above
        //data types.
        byte[] myBuff = this.toByteArray();
        byte[] rhs = value.toByteArray();
        //The byte array length shall be the same here.
        //However if we have left this check, people who might extend our classes
        //might produce errors. 
        if ( myBuff.length < rhs.length ) //equivalent of lesser magnitude.
			return -1;
		if ( myBuff.length > rhs.length )
			return 1;
          
		int count = 0;
        
        // Comparing unsigned bytes with the most significant byte first gives unsigned order
        // without needing an unsigned long type.
        while (count < myBuff.length) {
			int currentInt1 = ( (int)myBuff[ count ] & 0xff );
			int currentInt2 = ( (int)rhs[ count ] & 0xff );
			if (currentInt1 < currentInt2) {
				return -1;
            }
			else if (currentInt1 > currentInt2) {
				return 1;
            }
			count++;
        }
        return 0;
    }
}
