package vrts.ob.ci.utils.encryption;

import vrts.ob.ci.utils.encryption.des.CBCMode;
import vrts.ob.ci.utils.encryption.des.DESKey;
import vrts.ob.ci.utils.encryption.des.ECBMode;
import vrts.ob.ci.utils.encryption.des.IDESMode;

public class DESEncryptor implements IEncryptor{

	public static final int ECB_MODE = 1;
	public static final int CBC_MODE = 2;

	private	int	m_mode;
	private IDESMode	m_desMode;

	/**
	 * Only ECB_MODE and CBC_MODE are accepted; any other value throws.
	 */
	public DESEncryptor(int mode, DESKey key){
		m_mode = mode;
		if(mode == ECB_MODE){
			m_desMode = new ECBMode(key);
		} else
		if(mode == CBC_MODE){
			m_desMode = new CBCMode(key);
		} else{
			throw new IllegalArgumentException("Unknown mode for DES encryption.");
		}
	}

	/** 
	 * Encrypt byte array - pad the last block with bytes 0, 1, 2, ...
	 * @param	data	byte array to encrypt
	 * @return	encrypted data
	 */

	public byte[] encrypt(byte[] data){
	
		int	messageSize = data.length;
		byte[]	edata, block, eblock;
		// Always 1 to 8 pad bytes: 13 bytes pad to 16 with 0,1,2; 16 bytes get a whole extra block
		// 0..7 and become 24.
		int	numPadBytes = 8 - (messageSize % 8);

		/* Allocate buffer */

		edata = new byte[messageSize+numPadBytes];

		/* Do the encryption */

		int					count, paddedDataSize;
		paddedDataSize  = messageSize + numPadBytes;

		for(count=0;count < paddedDataSize; count+=8){

			block = new byte[8];

			// True only for the final block, which holds the padding.
			if( (paddedDataSize - count) <= 8){

				int			oddBytes, pads;

				oddBytes = messageSize - count;

				/* Add padding; the last byte holds the pad count minus one */

				for(pads = 0, oddBytes=(messageSize - count); oddBytes < 8; oddBytes++, pads++)
					block[oddBytes] = (byte)pads;

				/* Copy data */

				if( (messageSize -count) != 0)
					System.arraycopy(data, count, block, 0, (messageSize - count));

			}else{
				System.arraycopy(data, count, block, 0, 8);
			}

			/* Encrypt individual block */
			eblock = m_desMode.encrypt(block);

			/* Add into data buffer */
			System.arraycopy(eblock, 0, edata, count, 8);
		}

		/* Clean up */
		m_desMode.endOfJob();

		return(edata);
	}

	/** 
	 * Decrypt byte array - assumes the padding applied in encrypt.
	 * @param	data	byte array to decrypt
	 * @return	decrypted data
	 */

	public byte[] decrypt(byte[] data){
		
		byte[]	block, dblock, buffer;
		// The length must be a nonzero multiple of 8; otherwise the copy below or the pad lookup
		// throws.
		int	messageSize = data.length;
		buffer = new byte[messageSize];

		for(int count=0;count < messageSize; count+=8){

			block = new byte[8];

			System.arraycopy(data, count, block, 0, 8);

			/* Decrypt individual block */
			dblock = m_desMode.decrypt(block);

			/* Add into data buffer */
			System.arraycopy(dblock, 0, buffer, count, 8);
		}

		/* Strip padding */
		int	numPadBytes;

		// The last byte 2 means 3 pad bytes are stripped.
		numPadBytes = buffer[messageSize-1] + 1;
		byte[]	ddata = new byte[messageSize - numPadBytes];
		System.arraycopy(buffer, 0, ddata, 0, messageSize - numPadBytes);
		m_desMode.endOfJob();
		return(ddata);
	}

	/**
	 * Get DES encryptor mode.
	 */
	public int getMode(){
		return(m_mode);
	}

	/**
	 * Get DES encryptor key.
	 */
	public DESKey getKey(){
		return(m_desMode.getKey());
	}


}
