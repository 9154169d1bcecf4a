package vrts.ob.ci.utils.encryption.des;

/**
 * A DES mode of operation, working on one 8 byte block at a time.
 */
public interface IDESMode{

	/**
	 * Encrypt one 8 byte block.
	 */
	public byte[] encrypt(byte[] block);

	/**
	 * Decrypt one 8 byte block.
	 */
	public byte[] decrypt(byte[] block);

	/**
	 * Ends a message: the next block starts a new one.
	 */
	public void endOfJob();

	/**
	 * The key the mode enciphers with.
	 */
	public DESKey getKey();
}
