package vrts.ob.ci.utils.encryption;

/**
 * Turns bytes into cipher bytes and back.
 */
public interface IEncryptor{

	/**
	 * Encrypt byte array.
	 * @param	data	byte array to encrypt
	 * @return	encrypted data
	 */
	public byte[] encrypt(byte[] data);

	/**
	 * Decrypt byte array.
	 * @param	data	byte array to decrypt
	 * @return	decrypted data
	 */
	public byte[] decrypt(byte[] data);
}
