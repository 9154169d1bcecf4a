package vrts.ob.ci.utils.encryption.des;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;

import javax.crypto.spec.DESKeySpec;

/**
 * A DES key: 8 bytes, the low bit of each byte being an odd parity bit.
 * A key is random, one of the default keys that client and server share (chosen by index),
 * or made from a password.
 */
public class DESKey{

	/**
	 * The keys both ends of a connection know; the server names one by its index.
	 */
	private static final byte[][] DEFAULT_KEYS = {
		{ (byte)0x02, (byte)0xcb, (byte)0x02, (byte)0xcb, (byte)0xf1, (byte)0x15, (byte)0x5e, (byte)0x37 },
		{ (byte)0x98, (byte)0x6e, (byte)0x16, (byte)0xd3, (byte)0xfb, (byte)0x25, (byte)0x31, (byte)0xd5 },
		{ (byte)0xd9, (byte)0xbc, (byte)0x9b, (byte)0xea, (byte)0x9e, (byte)0x98, (byte)0x76, (byte)0x98 },
		{ (byte)0x0b, (byte)0xb9, (byte)0xfe, (byte)0xb9, (byte)0x15, (byte)0x9b, (byte)0x02, (byte)0x92 },
		{ (byte)0x23, (byte)0x31, (byte)0x01, (byte)0xad, (byte)0xf1, (byte)0xba, (byte)0x94, (byte)0xd0 },
		{ (byte)0xda, (byte)0xd6, (byte)0x6e, (byte)0x26, (byte)0xa1, (byte)0xab, (byte)0xb0, (byte)0x3b },
		{ (byte)0xf2, (byte)0x25, (byte)0x61, (byte)0xdf, (byte)0x6b, (byte)0xe5, (byte)0x83, (byte)0x5b },
		{ (byte)0xab, (byte)0xe5, (byte)0x8a, (byte)0x3b, (byte)0x0b, (byte)0x45, (byte)0x3b, (byte)0x7a },
	};

	/* Permuted choice 1: the 56 key bits (numbered 1..64 from the left) that make C and D */
	private static final int[] PC1 = {
		57, 49, 41, 33, 25, 17,  9,  1, 58, 50, 42, 34, 26, 18,
		10,  2, 59, 51, 43, 35, 27, 19, 11,  3, 60, 52, 44, 36,
		63, 55, 47, 39, 31, 23, 15,  7, 62, 54, 46, 38, 30, 22,
		14,  6, 61, 53, 45, 37, 29, 21, 13,  5, 28, 20, 12,  4 };

	/* Permuted choice 2: the 48 bits of C and D (numbered 1..56) that make a sub key */
	private static final int[] PC2 = {
		14, 17, 11, 24,  1,  5,  3, 28, 15,  6, 21, 10,
		23, 19, 12,  4, 26,  8, 16,  7, 27, 20, 13,  2,
		41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48,
		44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32 };

	/* Left rotations of C and D before each round */
	private static final int[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };

	private byte[]	m_key;

	/**
	 * A random key.
	 */
	public DESKey(){
		// The random bytes are taken as they come, except that each low bit is made a parity bit.
		m_key = new byte[8];
		new SecureRandom().nextBytes(m_key);
		setParity();
	}

	/**
	 * The default key with the given index.
	 * @exception IllegalArgumentException if there is no such key.
	 */
	public DESKey(int index){
		if(index < 0 || index >= DEFAULT_KEYS.length)
			throw new IllegalArgumentException("No DES key with index " + index);
		// A copy, so that nobody holding this key can change the shared table. The table's order
		// must stay as it is, because the other end names a key by its index.
		m_key = DEFAULT_KEYS[index].clone();
	}

	/**
	 * A key made from a password: the UTF-8 bytes of the password are XORed into the 8 key
	 * bytes in turn, each byte rotated left by one more bit every round, then the parity is set.
	 */
	public DESKey(String password){
		m_key = new byte[8];
		byte[]	bytes;
		try{
			bytes = password.getBytes("UTF-8");
		} catch(UnsupportedEncodingException e){
			// UTF-8 is a charset Java must support, so this fallback to the platform charset is
			// not normally taken. A null password throws a NullPointerException.
			bytes = password.getBytes();
		}
		// Bytes 0 to 7 are rotated by 0 bits, bytes 8 to 15 by 1 bit, and so on; byte 64 is back
		// to 0. For example, byte 9 of value 0x81, rotated by 1, gives 0x03, which is XORed into
		// key byte 1.
		for(int i=0; i < bytes.length; i++){
			int	value = bytes[i] & 0xff;
			int	rotate = (i / 8) % 8;
			value = ((value << rotate) | (value >>> (8 - rotate))) & 0xff;
			m_key[i % 8] ^= (byte)value;
		}
		setParity();
	}

	/**
	 * How many default keys there are (indexes 0 to this - 1).
	 */
	public static int getNumberOfDefaultKeys(){
		return(DEFAULT_KEYS.length);
	}

	/**
	 * The 8 key bytes.
	 */
	public byte[] getBytes(){
		// A copy, so the caller cannot change this key.
		return(m_key.clone());
	}

	/**
	 * Is this one of the weak or semi-weak DES keys?
	 */
	public boolean isWeak(){
		try{
			return(DESKeySpec.isWeak(m_key, 0));
		} catch(InvalidKeyException e){
			return(false);
		}
	}

	public String toHexString(){
		return(DESUtils.toHexString(m_key));
	}

	/**
	 * The 16 round keys of the DES key schedule, 48 bits each (the low bits of the longs).
	 */
	public long[] getSubKeys(){
		// The 8 bytes are packed big-endian, so bit n counted from the left (1 to 64) is (key >>>
		// (64 - n)) & 1. For example, PC1's first entry, 57, is key >>> 7.
		long	key = 0;
		for(int i=0; i < 8; i++)
			key = (key << 8) | (m_key[i] & 0xff);

		long	cd = 0;
		for(int i=0; i < 56; i++)
			cd = (cd << 1) | ((key >>> (64 - PC1[i])) & 1);
		// C is the upper 28 of the 56 chosen bits and D the lower 28.
		int	c = (int)(cd >>> 28) & 0x0fffffff;
		int	d = (int)cd & 0x0fffffff;

		long[]	subKeys = new long[16];
		for(int round=0; round < 16; round++){
			// Each rotation stays within 28 bits. SHIFTS adds up to 28, so after round 16 C and D
			// are back where they started.
			c = ((c << SHIFTS[round]) | (c >>> (28 - SHIFTS[round]))) & 0x0fffffff;
			d = ((d << SHIFTS[round]) | (d >>> (28 - SHIFTS[round]))) & 0x0fffffff;
			cd = ((long)c << 28) | d;
			long	subKey = 0;
			for(int i=0; i < 48; i++)
				subKey = (subKey << 1) | ((cd >>> (56 - PC2[i])) & 1);
			subKeys[round] = subKey;
		}
		return(subKeys);
	}

	/* Sets the low bit of each byte so that the byte has an odd number of one bits */
	private void setParity(){
		for(int i=0; i < 8; i++){
			// The low bit is dropped and set again from the upper seven. For example, 0x30 has two
			// one bits, so it becomes 0x31; 0x10 has one, so it stays 0x10.
			int	value = m_key[i] & 0xfe;
			m_key[i] = (byte)(value | ((Integer.bitCount(value) + 1) & 1));
		}
	}
}
