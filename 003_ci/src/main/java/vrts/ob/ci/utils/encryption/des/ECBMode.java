/*
 * Wraps two DES ciphers in ECB mode without padding, one for each direction, both built once in
 * the constructor from the key's bytes. encrypt and decrypt each process only the first 8 bytes of
 * the given array and return the cipher's new output array.
 */
package vrts.ob.ci.utils.encryption.des;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Electronic code book: each block is enciphered on its own.
 */
public class ECBMode implements IDESMode{

	private DESKey	m_key;
	private Cipher	m_encryptCipher;
	private Cipher	m_decryptCipher;

	public ECBMode(DESKey key){
		m_key = key;
		try{
			SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "DES");
			m_encryptCipher = Cipher.getInstance("DES/ECB/NoPadding");
			m_encryptCipher.init(Cipher.ENCRYPT_MODE, spec);
			m_decryptCipher = Cipher.getInstance("DES/ECB/NoPadding");
			m_decryptCipher.init(Cipher.DECRYPT_MODE, spec);
		} catch(GeneralSecurityException e){
			// A missing or refused DES cipher is turned into an unchecked exception, so
			// constructing this mode declares no checked exception.
			throw new IllegalStateException("DES cipher not available: " + e);
		}
	}

	public byte[] encrypt(byte[] block){
		try{
			return(m_encryptCipher.doFinal(block, 0, 8));
		} catch(GeneralSecurityException e){
			throw new IllegalArgumentException("DES block encryption failed: " + e);
		}
	}

	public byte[] decrypt(byte[] block){
		try{
			return(m_decryptCipher.doFinal(block, 0, 8));
		} catch(GeneralSecurityException e){
			throw new IllegalArgumentException("DES block decryption failed: " + e);
		}
	}

	/**
	 * ECB keeps no state between blocks, so ending a message has nothing to reset.
	 */
	public void endOfJob(){
	}

	public DESKey getKey(){
		return(m_key);
	}
}
