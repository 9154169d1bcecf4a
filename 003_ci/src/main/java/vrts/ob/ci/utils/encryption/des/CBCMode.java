package vrts.ob.ci.utils.encryption.des;

/**
 * Cipher block chaining: each plain block is XORed with the previous cipher block (an all
 * zero block for the first one of a message) before it is enciphered.
 */
public class CBCMode implements IDESMode{

	private ECBMode	m_ecb;
	/**
	 * Separate chains for encrypting and decrypting, so one object can do both without mixing them
	 * up.
	 */
	private byte[]	m_encryptChain = new byte[8];
	private byte[]	m_decryptChain = new byte[8];

	public CBCMode(DESKey key){
		m_ecb = new ECBMode(key);
	}

	/**
	 * block must have at least 8 bytes; only the first 8 are used. The cipher block becomes the
	 * chain for the next block.
	 */
	public byte[] encrypt(byte[] block){
		byte[]	input = new byte[8];
		for(int i=0; i < 8; i++)
			input[i] = (byte)(block[i] ^ m_encryptChain[i]);
		byte[]	eblock = m_ecb.encrypt(input);
		System.arraycopy(eblock, 0, m_encryptChain, 0, 8);
		return(eblock);
	}

	public byte[] decrypt(byte[] block){
		byte[]	dblock = m_ecb.decrypt(block);
		for(int i=0; i < 8; i++)
			dblock[i] ^= m_decryptChain[i];
		// The chain is the incoming cipher block, not the decrypted one, and it is copied only
		// after it has been used.
		System.arraycopy(block, 0, m_decryptChain, 0, 8);
		return(dblock);
	}

	/**
	 * Both chains go back to zero, so the next block is chained as the first block of a new
	 * message.
	 */
	public void endOfJob(){
		m_encryptChain = new byte[8];
		m_decryptChain = new byte[8];
	}

	/**
	 * The key of the underlying ECB mode.
	 */
	public DESKey getKey(){
		return(m_ecb.getKey());
	}
}
