/*
 * Manual check of DESEncryptor in CBC mode. It prints a key from DESKey's no-argument constructor,
 * whether that key is weak, and its sixteen subkeys. It then encrypts and decrypts an 8-byte and a
 * 4-byte array and prints each step in hex. Next, it encrypts PLAINTEXT_FILE from the working
 * directory into CRYPT_FILE and decrypts that back into DECRYPT_FILE, timing each pass. One
 * encryptor instance is used for every round, and DESEncryptor calls endOfJob at the end of each
 * encrypt and decrypt.
 */
package vrts.ob.ci.utils.encryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

import vrts.ob.ci.utils.encryption.des.DESKey;
import vrts.ob.ci.utils.encryption.des.DESUtils;

public class DESTest {

	public static final String PLAINTEXT_FILE = "destest.txt";
	public static final String CRYPT_FILE = "destest.txt.crypt";
	public static final String DECRYPT_FILE = "newdestest.txt";

	public DESTest(){
	}

	public static void main(String[] args){

		// An 8-byte input is already a whole block, yet encrypt still adds 8 - (8 % 8) = 8 pad
		// bytes, so the ciphertext printed below is 16 bytes.
		byte[] message = 	new byte[] { 0x01, 0x23, 0x45, 0x67, (byte)0x89,
		       	(byte)0xab, (byte)0xcd, (byte)0xef };

		// Four bytes get 8 - 4 = 4 pad bytes with values 0 to 3, giving one 8-byte block; decrypt
		// reads the last byte, 3, strips 3 + 1 bytes and returns the original four.
		byte[]	smessage = new byte[] { 0x01, 0x23, 0x45, 0x67 };

		/* Init. key */
		DESKey	desKey = new DESKey();

		System.out.println("DES key: " + desKey.toHexString());
		System.out.println(desKey.isWeak());

		long[] subKeys = desKey.getSubKeys();

		System.out.println("Subkeys...");
		for(int i=0; i < 16;i++)
			System.out.println(DESUtils.toBinaryString(subKeys[i]));

		/* Init. encryptor */
		DESEncryptor	encryptor = new DESEncryptor(DESEncryptor.CBC_MODE,
				desKey);

		System.out.println("Original message...");
		System.out.println(DESUtils.toHexString(message));

		/* Encrypt */
		byte[] eblock = encryptor.encrypt(message);

		System.out.println("Encrypted message...");
		System.out.println(DESUtils.toHexString(eblock));

		/* Decrypt */
		byte[] dblock = encryptor.decrypt(eblock);

		System.out.println("Decrypted message...");
		System.out.println(DESUtils.toHexString(dblock));

		System.out.println("Original message...");
		System.out.println(DESUtils.toHexString(smessage));

		/* Encrypt */
		eblock = encryptor.encrypt(smessage);

		System.out.println("Encrypted message...");
		System.out.println(DESUtils.toHexString(eblock));

		/* Decrypt */
		dblock = encryptor.decrypt(eblock);

		System.out.println("Decrypted message...");
		System.out.println(DESUtils.toHexString(dblock));

		/* Small File I/O */
		try{
			File	file;
			FileInputStream	is;
			FileOutputStream os;
			int				size;
			byte[]			data;

		    file = new File(PLAINTEXT_FILE);
		    is = new FileInputStream(file);

		    os = new FileOutputStream(new File(CRYPT_FILE));

		    // Get the size of the file
		    size = (int)file.length();
			System.out.println("Plaintext message size " + size);

		    // Create a byte array large enough to hold the data
		    data = new byte[size];
		    is.read(data);
			System.out.println("Timestamp before encryption: " + new Date());
			// The output length is the input size rounded up to the next multiple of 8, or one
			// more full block when the size is already a multiple; for example, 100 bytes become
			// 104 and 96 bytes become 104.
			byte[] edata = encryptor.encrypt(data);
			System.out.println("Timestamp after encryption: " + new Date());
			System.out.println("Encrypted message size " + edata.length);
			os.write(edata);

			is.close();
			os.close();

			// Test decryption
			file = new File(CRYPT_FILE);
		    is = new FileInputStream(file);

		    os = new FileOutputStream(new File(DECRYPT_FILE));

		    // Get the size of the file
		    size = (int)file.length();
		    data = new byte[size];
		    is.read(data);

			System.out.println("Timestamp before decryption: " + new Date());
			byte[] ddata = encryptor.decrypt(data);
			System.out.println("Timestamp after decryption: " + new Date());
			System.out.println("Decrypted message size " + ddata.length);
			os.write(ddata);
			is.close();
			os.close();

		} catch (Throwable t){
			// Any failure, such as a missing plaintext file, is only printed, and main then
			// returns normally.
			System.out.println(t);
		}


	}

}
