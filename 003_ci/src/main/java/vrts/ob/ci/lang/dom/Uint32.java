package vrts.ob.ci.lang.dom;

/**
 * Unsigned 32-bit value stored in an int's bits. Use longValue for the true magnitude.
 */
public class Uint32 extends UnsignedNumber {

	public static final int size = 4;
	private int m_magnitude;

	public Uint32() {
	}

	public Uint32(byte[] bytes) {
		fromByteArray(bytes, bytes.length);
	}

	public Uint32(int value) {
		m_magnitude = value;
	}

	public Uint32(long value) {
		// Keeps only the low 32 bits, so 0x1_0000_0001L becomes 1.
		m_magnitude = (int) value;
	}

  public Uint32(UnsignedNumber value) {
		this(value.toByteArray());
	}
	
	public final int getSize() {
		return size;
	}

	public void fromByteArray(byte[] value) {
		// Reads from the whole array, so any length of 1 or more works. Only the trailing 4 bytes
		// count.
		fromByteArray(value, value.length);
	}

	/**
	 * This returns the version of the int in bytes
	 * 
	 * @return The value of the int in system bytes
	 */

	public byte[] toByteArray() {
		byte[] returnArray = new byte[4];
		returnArray[0] = (byte) (m_magnitude >>> 24);
		returnArray[1] = (byte) ((m_magnitude >>> 16) & 0xff);
		returnArray[2] = (byte) ((m_magnitude >>> 8) & 0xff);
		returnArray[3] = (byte) m_magnitude;
		return returnArray;
	}

	public byte[] toByteArray(int bytesToWrite) {
		byte[] buff, fillerBuff = toByteArray();
		if (fillerBuff.length == bytesToWrite)
			buff = fillerBuff;
		else {
			// The new array starts as zeros, so widening pads with zeros. There is no sign
			// extension here, unlike in Int32.
			buff = new byte[bytesToWrite]; // fill

			if (fillerBuff.length < bytesToWrite) {// resize the given buffer
                System.arraycopy( fillerBuff, 0, buff, ( bytesToWrite - fillerBuff.length ), fillerBuff.length);
			}
			else {
				// Narrowing keeps the trailing low-order bytes.
				System.arraycopy(fillerBuff, (fillerBuff.length - bytesToWrite),
						buff, 0, bytesToWrite);
			}
		}
		return buff;
	}

	/**
	 * The code to indicate that it is an Uint32 data type.
	 * 
	 * @return The code to indicate that it is an Uint32 data type.
	 */
	public int getType() {
		// Type code 3 tells this type apart from the codes returned by the other data types.
		return 3;
	}

	/**
	 * This method returns the lower 8bits of <code>this</code> number.
	 * 
	 * @return The lower 8bits of <code>this</code> number.
	 */
	public byte byteValue() {
		return (byte) m_magnitude;
	}

	/**
	 * 
	 * @returns The cloned object. 
	 */
	public Object clone() throws java.lang.CloneNotSupportedException {
		//No references to copy. so no extra work needed.
		Uint32 uint32 = (Uint32) super.clone();
		uint32.m_magnitude = m_magnitude;
		return uint32;
	}

	/**
	 * Checks if the given object is equal to this Uint32.
	 * 
	 * @param obj
	 *            The object to check with
	 * @returns <code>true</code> if the objects are equal. <code>false</code>
	 *          if not.
	 */
	public boolean equals(Object obj) {
        if (obj == null) return false;
		if (super.equals(obj)) // check for the same reference
			return true;
		if (!(obj instanceof Uint32)) {
			return false;
		}
		Uint32 uint32 = (Uint32) obj;
		if (uint32.m_magnitude == m_magnitude)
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
	 *            The number of bytes to be read into <code>this</code>
	 *            object.
	 */
	public void fromByteArray(byte[] value, int bytesToRead) {
		if (value.length < bytesToRead || bytesToRead <= 0)
			throw new IllegalArgumentException("Data size mismatch");
		// Set the first value, clearing up all the existing values.
		m_magnitude = 0;
		int arrayLength = value.length;
		int count = (bytesToRead < size ? bytesToRead : size);
		// Every byte is masked, so nothing is sign-extended. The single byte 0xff reads as 255.
		while (count > 0) {
			m_magnitude <<= 8; // Shift the previous one by 8bits
			m_magnitude |= ( (int) value[arrayLength - count] & 0xff ); // Add the current 8bits sized
			// number to this variable.
			count--;
		}
	}

	/**
	 * Returns an hash code for this Uint32.
	 * 
	 * @returns int An hash code value for this Uint32 object.
	 */
	public int hashCode() {
		int hashCode1 = 0;
		byte[] buff = toByteArray();
		int index = 0;
		while (index < buff.length) {
			// The unsigned bytes are folded big-endian with 31, the same as in Int32.
			hashCode1 = hashCode1 * 31 + ( ( (int) buff[index] ) & 0xff ); // We need to get the integer value of the byte.
			index++;
		}
		return hashCode1;
	}

	/**
	 * This method returns the numerical value of <code>this</code> object.
	 * 
	 * @return The numerical value of <code>this</code> object.
	 */
	public int intValue() {
		return m_magnitude;
	}

	public long longValue() {
		// The mask undoes the sign. For example, an int of -1 gives 4294967295.
		return (long)( m_magnitude & 0xffffffffL );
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
		// Printed through longValue, so large values never show as negative.
		return Long.toString( this.longValue() );
	}
	/**
	 * Returns the string version of this object, with the given radix.
	 * 
	 * @param radix
	 *            The radix for the returned value.
	 * @returns The number in String base <code>radix</code>.
	 */
	public String toString(int radix) {
		return Long.toString(this.longValue(), radix);
	}
	/*
	 * Returns 2 for null and 3 for a value of another type.
	 */
	public int compareTo( Object value ) {
		if ( value == null )
			return 2;
					
		if ( value instanceof Uint32 ) {
			return ( compareTo( (Uint32) value ) );
		} else {
			return 3;
		}
	}	

	public int compareTo(Uint32 value) {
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
		// Comparing unsigned bytes with the most significant byte first gives the true unsigned
		// order. For example, 0xffffffff is greater than 1.
		while (count < myBuff.length) {
			int currentInt1 = ((myBuff[count]) & 0xff);
			int currentInt2 = ((comp[count]) & 0xff);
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
