package vrts.ob.ci.lang.dom;

/**
 * Signed 32-bit value kept as a Java int and moved to and from 4 big-endian bytes, sign taken from
 * the top bit.
 */
public class Int32 extends SignedNumber {

	public static final int size = 4;
	private int m_magnitude;

	public Int32() {
	}

	public Int32(byte[] bytes) {
		// Reads at most the last 4 bytes of the array; an empty array is rejected with
		// IllegalArgumentException.
		fromByteArray(bytes, bytes.length);
	}

	public Int32(int value) {
		m_magnitude = value;
	}

  public Int32(SignedNumber value) {
		// Goes through the other number's own byte form, so a wider value keeps only its low 4
		// bytes.
		this(value.toByteArray());
	}
	
	public final int getSize() {
		return size;
	}

	public void fromByteArray(byte[] value) {
		// Unlike the one-argument reader in Uint32 and Int64, this needs at least 4 bytes and
		// always reads the last 4.
		fromByteArray(value, size);
	}
	/**
	 * This returns the version of the int in bytes
	 * 
	 * @return The value of the int in system bytes
	 */
	public byte[] toByteArray() {
		byte[] returnArray = new byte[4];
		// Big-endian: the most significant byte goes first. For example, 0x12345678 gives 12 34 56
		// 78.
		returnArray[0] = (byte) (m_magnitude >>> 24);
		returnArray[1] = (byte) ((m_magnitude >>> 16) & 0xff);
		returnArray[2] = (byte) ((m_magnitude >>> 8) & 0xff);
		returnArray[3] = (byte) m_magnitude;
		return returnArray;
	}

	/**
	 * Returns exactly bytesToWrite bytes. A wider result is sign-extended at the front, and a
	 * narrower one keeps only the low-order bytes.
	 */
	public byte[] toByteArray(int bytesToWrite) {
		byte[] buff, fillerBuff = toByteArray();
		if (fillerBuff.length == bytesToWrite)
			buff = fillerBuff;
		else {
			buff = new byte[bytesToWrite]; // fill
			// If the top bit of the top byte is set, the padding is 0xff, so -1 written to 6 bytes
			// stays ff ff ff ff ff ff.
			if ((fillerBuff[0] & 0x80) == 0x80) { // Negative number
				for (int bcount = 0; bcount < bytesToWrite; bcount++) // fill
					buff[bcount] = (byte) 0xff; // with F's.
			}
			// Widening right-aligns the 4 bytes, so the value sits in the low-order end after the
			// padding.
			if (fillerBuff.length < bytesToWrite) // resize the given buffer
				System.arraycopy(fillerBuff, 0, buff, bytesToWrite
						- fillerBuff.length, fillerBuff.length);
			else {
				// Narrowing drops the leading bytes. For example, 0x12345678 written to 2 bytes
				// gives 56 78.
				System.arraycopy(fillerBuff, (fillerBuff.length - bytesToWrite),
						buff, 0, bytesToWrite);
			}
		}
		return buff;
	}

	/**
	 * The code to indicate that it is an Int32 data type.
	 * 
	 * @return The code to indicate that it is an Int32 data type.
	 */
	public int getType() {
		// Type code 2 tells this type apart from the codes returned by the other data types.
		return 2;
	}

	/**
	 * This method returns the lower 8bits of <code>this</code> number.
	 * 
	 * @return The lower 8bits of <code>this</code> number.
	 */
	public byte byteValue() {
		return (byte) m_magnitude;
	}

	public Object clone() throws CloneNotSupportedException {
		// No references to copy. So no extra work needed.
		Int32 int32 = (Int32) super.clone();
		int32.m_magnitude = m_magnitude;
		return int32;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		// The inherited equals only catches the same instance here.
		if (super.equals(obj))
			return true;
		if (!(obj instanceof Int32)) {
			return false;
		}
		Int32 int32 = (Int32) obj;
		if (int32.m_magnitude == m_magnitude)
			return true;
		return false;
	}
	
		public void fromByteArray(byte[] value, int bytesToRead) {
			if (value.length < bytesToRead || bytesToRead <= 0)
				throw new IllegalArgumentException("Data size mismatch");
			// Set the first value, clearing up all the existing values.
			m_magnitude = 0;
			int arrayLength = value.length;
			// More than 4 bytes are allowed; only the trailing 4 are kept and the leading bytes
			// are ignored.
			int count = (bytesToRead < size ? bytesToRead : size);
			// Plain assignment sign-extends the first byte read, so a single 0xff byte gives -1
			// rather than 255.
			m_magnitude = value[arrayLength - count];
			count--;
			while (count > 0) {
				m_magnitude <<= 8; // Shift the previous one by 8bits
				m_magnitude |= (((int) value[arrayLength - count]) & 0xff); // Add
				// the
				// current
				// 8bits
				// sized number to this variable.
				count--;
			}
		}

		/**
		 * Returns an hash code for this Int32.
		 * 
		 * @returns int An hash code value for this Int32 object.
		 */
		public int hashCode() {
			int hashCode1 = 0;
			byte[] buff = toByteArray();
			int index = 0;
			while (index < buff.length) {
				// The unsigned bytes are folded big-endian with 31. For example, the value 1 gives
				// 1, and 256 gives 31.
				hashCode1 = hashCode1 * 31 + ((int) buff[index] & 0xff); // We need
				// to get
				// the
				// integer
				// value
				// of the
				// byte.
				index++;
			}
			return hashCode1;
		}
	/**
	 * This method returns the numerical value of <code>this</code> object.
	 * 
	 * @return The magnitude of the number in int form.
	 */
	public int intValue() {
		return m_magnitude;
	}
  
  /**
	 * This method returns the numerical value of <code>this</code> object.
	 * 
	 * @return The magnitude of the number in long form.
	 */
	public long longValue() {
    return (long)m_magnitude;

	}

	/**
	 * This method returns the lower 2 bytes of <code>this</code> number.
	 * 
	 * @return The lower 2 bytes of <code>this</code> number.
	 */
	public short shortValue() {
		return (short) m_magnitude;
	}

	public String toString() {
		return Integer.toString(m_magnitude);
	}

	public String toString(int radix) {
		return Integer.toString(m_magnitude, radix);
	}

	/* 
	 * Returns 2 for null and 3 for a value of another type.
	 */
	public int compareTo( Object value ) {
		if ( value == null )
			return 2;
					
		if ( value instanceof Int32 ) {
			// Any other type, including other SignedNumbers, falls through to code 3 instead of
			// throwing.
			return ( compareTo( (Int32) value) );
		} else {
			return 3;
		}
	}

	public int compareTo(Int32 value) {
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
		// Bytes are compared most significant byte first; the top byte is signed, the rest unsigned.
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
