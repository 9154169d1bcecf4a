package vrts.ob.ci.lang.dom;

import java.util.Date;

/**
 * The class equivalent for TimeTicks data type in SMI
 */
public class TimeTicks implements java.lang.Cloneable, IDataType {
	public static final int size = 8;
	/**
	 * Converts seconds to milliseconds and microseconds to milliseconds.
	 */
	public static final int MULTIPLICATION_FACTOR = 1000;
	
	private long m_value;
	
	public TimeTicks() {
	}

	public TimeTicks(Uint64 value) {
		m_value = value.longValue();
	}

	public TimeTicks(long value) {
		m_value = value;
	}

	public TimeTicks(String value) {
		m_value = Long.parseLong(value);
	}

	public int getSize() {
		return size;
	}

	public long getTimeTicks () {
		return m_value;
	}
	
	public Date getTime() {
		Date returnDate = null;
		// The upper 32 bits hold seconds and the lower 32 bits microseconds.
		long timeValue = m_value;
		// Seconds times 1000 plus microseconds divided by 1000. For example, a value of (5 << 32)
		// | 2500 gives 5000 + 2 = 5002 ms.
		long timeInMillis = (((timeValue & ~0xffffffffL) >> 32) * MULTIPLICATION_FACTOR) + ((timeValue & 0xffffffffL) / MULTIPLICATION_FACTOR);
		returnDate = new Date(timeInMillis);
		return returnDate;
	}

	public byte[] toByteArray() {
		// Written as 8 big-endian bytes through Uint64.
		return new Uint64(m_value).toByteArray();
	}

	public boolean equals(Object ob) {
		if (ob == null)
			return false;
		if (this == ob)
			return true;
		if (!(ob instanceof TimeTicks))
			return false;
		TimeTicks timeticks = (TimeTicks) ob;
		return (m_value == timeticks.m_value);
	}

	public int hashCode() {
		// Keeps only the low 32 bits, so values that differ only in the seconds field collide.
		return (int) m_value;
	}

	/*
	 * Overrides: clone in class Object
	 */
	public Object clone() throws java.lang.CloneNotSupportedException {
		// The super.clone() call keeps the CloneNotSupportedException contract. Its result is not
		// used, and a fresh copy is built instead.
		super.clone();
		TimeTicks cloneTimeTicks = new TimeTicks(m_value);
		return cloneTimeTicks;
	}

	public String toString() {
		return Long.toString(m_value);
	}

	/*
	 * Returns 2 for null and 3 for a value of another type.
	 */
	public int compareTo ( Object value ) {
		if ( value == null )
			return 2;
						
		if ( value instanceof TimeTicks ) {
			if ( m_value > ( ( TimeTicks ) value ).m_value )
				return 1;
			else if ( m_value < ( ( TimeTicks ) value ).m_value )
				return -1;
			return 0;
		} else {
			return 3;
		}
	} 

	/**
	 * The code to indicate that it is a TimeTicks data type.
	 * @return The code to indicate that it is a TimeTicks data type.
	 */
	public int getType() {
		// This type code is far from the small codes used by the integer types.
		return 65541;
	}

}
