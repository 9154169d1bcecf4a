package vrts.ob.ci.lang.dom;

/**
 * A 128 bit globally unique id (type code 9).<BR>
 * On the wire a GUID is 16 bytes: four big-endian ints. Its string form is
 * <CODE>{XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}</CODE> in upper case.
 */
public class GUID implements Cloneable, IDataType {

    /**
     * The all-zero GUID.
     */
    public GUID() {
	// All four ints are 0; fromByteArray can fill them later.
	m_value = new int[4];
    }

    /**
     * The four ints in wire order.
     */
    public GUID(int first, int second, int third, int fourth) {
	m_value = new int[] { first, second, third, fourth };
    }

    /**
     * Builds the GUID from its usual parts: a 32 bit, two 16 bit and an 8 byte part.
     */
    public GUID(Uint32 data1, DOMUnsignedShort data2, DOMUnsignedShort data3, byte data4[]) {
	m_value = new int[4];
	// Only the low 32 bits of data1 are kept.
	m_value[0] = (int) data1.longValue();
	// data2 becomes the high half and data3 the low half: 0x1234 and 0xABCD give 0x1234ABCD.
	m_value[1] = (int) ( ( data2.longValue() & 0xFFFF ) << 16 | ( data3.longValue() & 0xFFFF ) );
	// data4 fills ints 2 and 3 big-endian, byte 0 at the top of int 2 and byte 4 at the top of int
	// 3; missing bytes stay 0, and bytes past 8 are ignored.
	for( int i = 0; i < 8 && i < data4.length; i++ )
	    m_value[2 + i / 4] |= ( data4[i] & 0xFF ) << ( 8 * ( 3 - i % 4 ) );
    }

    /**
     * Parses the string form; the braces and the case of the digits are optional.
     *
     * @exception IllegalArgumentException if the string is not a GUID.
     */
    public GUID(String value) {
	if( value == null )
	    throw new IllegalArgumentException("null GUID string");
	String hex = value.trim();
	// Braces are dropped only as a pair; a single brace leaves the length check failing.
	if( hex.startsWith("{") && hex.endsWith("}") )
	    hex = hex.substring(1, hex.length() - 1);
	if( hex.length() != 36 || hex.charAt(8) != '-' || hex.charAt(13) != '-'
		|| hex.charAt(18) != '-' || hex.charAt(23) != '-' )
	    throw new IllegalArgumentException("Invalid GUID string: " + value);
	hex = hex.substring(0, 8) + hex.substring(9, 13) + hex.substring(14, 18)
		+ hex.substring(19, 23) + hex.substring(24);
	m_value = new int[4];
	for( int i = 0; i < 4; i++ )
	    m_value[i] = (int) Long.parseLong(hex.substring(8 * i, 8 * i + 8), 16);
    }

    /**
     * Return the size in bytes.
     */
    public int getSize() {
	return size;
    }

    /**
     * Reads the 16 bytes of the wire form.
     */
    public void fromByteArray(byte value[]) {
	// Shorter arrays are rejected; bytes past the 16th are ignored.
	if( value == null || value.length < size )
	    throw new IllegalArgumentException("A GUID needs " + size + " bytes");
	for( int i = 0; i < 4; i++ )
	    m_value[i] = ( value[4 * i] & 0xFF ) << 24 | ( value[4 * i + 1] & 0xFF ) << 16
		| ( value[4 * i + 2] & 0xFF ) << 8 | ( value[4 * i + 3] & 0xFF );
    }

    /**
     * The 16 bytes of the wire form.
     */
    public byte[] toByteArray() {
	byte bytes[] = new byte[size];
	for( int i = 0; i < 4; i++ ) {
	    bytes[4 * i] = (byte) ( m_value[i] >>> 24 );
	    bytes[4 * i + 1] = (byte) ( m_value[i] >>> 16 );
	    bytes[4 * i + 2] = (byte) ( m_value[i] >>> 8 );
	    bytes[4 * i + 3] = (byte) m_value[i];
	}
	return bytes;
    }

    public boolean equals(Object ob) {
	if( !( ob instanceof GUID ) )
	    return false;
	int other[] = ( (GUID) ob ).m_value;
	// All four ints must match, which keeps equals in step with the XOR in hashCode.
	return m_value[0] == other[0] && m_value[1] == other[1]
	    && m_value[2] == other[2] && m_value[3] == other[3];
    }

    public int hashCode() {
	return m_value[0] ^ m_value[1] ^ m_value[2] ^ m_value[3];
    }

    public Object clone()
	throws CloneNotSupportedException
    {
	GUID cloneId = (GUID) super.clone();
	// The array is copied, so changes to the clone never show in the original.
	cloneId.m_value = m_value.clone();
	return cloneId;
    }

    public String toString() {
	StringBuffer hex = new StringBuffer(32);
	for( int i = 0; i < 4; i++ ) {
	    // The mask keeps a negative int at 8 hex digits instead of 16; the padding restores
	    // leading zeros.
	    String part = Long.toHexString(m_value[i] & 0xFFFFFFFFL).toUpperCase();
	    for( int pad = part.length(); pad < 8; pad++ )
		hex.append('0');
	    hex.append(part);
	}
	// The 32 digits split 8-4-4-4-12.
	return "{" + hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
	    + "-" + hex.substring(16, 20) + "-" + hex.substring(20) + "}";
    }

    /**
     * Compares the ints as unsigned numbers, first int first. Uses the same 2 and 3 return
     * codes as VxObjID for a null or incompatible argument.
     */
    public int compareTo(Object ob) {
	if( ob == null )
	    return 2;
	if( !( ob instanceof GUID ) )
	    return 3;
	int other[] = ( (GUID) ob ).m_value;
	for( int i = 0; i < 4; i++ ) {
	    if( m_value[i] != other[i] )
		return ( m_value[i] & 0xFFFFFFFFL ) < ( other[i] & 0xFFFFFFFFL ) ? -1 : 1;
	}
	return 0;
    }

    public int getType() {
	return 9;
    }

    private int m_value[];

    public static final int size = 16;
}
