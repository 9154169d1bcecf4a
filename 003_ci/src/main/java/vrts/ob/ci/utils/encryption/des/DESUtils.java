package vrts.ob.ci.utils.encryption.des;

/**
 * Formatting helpers for DES data.
 */
public class DESUtils{

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Two hex digits per byte.
	 */
	public static String toHexString(byte[] data){
		StringBuffer	buffer = new StringBuffer(data.length * 2);
		for(int i=0; i < data.length; i++){
			// A negative byte sign-extends when shifted; the mask keeps only its high nibble, so
			// (byte)0xcb gives "cb".
			buffer.append(HEX_DIGITS[(data[i] >> 4) & 0x0f]);
			buffer.append(HEX_DIGITS[data[i] & 0x0f]);
		}
		return(buffer.toString());
	}

	/**
	 * The 48 low bits of a sub key, most significant first, in groups of six.
	 */
	public static String toBinaryString(long value){
		StringBuffer	buffer = new StringBuffer(56);
		for(int bit=47; bit >= 0; bit--){
			buffer.append(((value >>> bit) & 1) == 0 ? '0' : '1');
			// A space after every six bits except the last group: 48 digits and 7 spaces, 55
			// characters in all.
			if(bit % 6 == 0 && bit != 0)
				buffer.append(' ');
		}
		return(buffer.toString());
	}
}
