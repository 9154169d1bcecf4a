package vrts.ob.ci.utils.encryption;

/**
 * Simple XOR based encryptor; works in place on the given array.
 */
public class XOREncryptor implements IEncryptor{

	/**
	 * Encrypt the byte array.
	 * @param	data to encrypt
	 * @return encrypted data
	 */
	public byte[]  encrypt(byte[] data){

		int   datalen = data.length;
		
		// Runs downward so data[i-1] is still plaintext when mixed in; an empty array throws at
		// data[0].
		for(int i=datalen-1;i>0;i--){
			data[i] ^= (byte)(i & 0xff);
			data[i] ^= data[i-1];
		}

		data[0] ^= (byte)0xda;

		return(data);
	}

	/**
	 * Decrypt the byte array.
	 * @param	data to decrypt
	 * @return decrypted data
	 */
	public byte[]  decrypt(byte[]data){

		int   datalen = data.length;

		data[0] ^= (byte)0xda;

		// Runs upward so data[i-1] is already restored before it is used.
		for(int i=1;i<datalen;i++){
			data[i] ^= (byte)(i & 0xff);
			data[i] ^= data[i-1];
		}
		return(data);
	}


}
