package vrts.ob.ci.utils.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

import vrts.ob.ci.utils.encryption.des.DESKey;

public class DESEncryptorTest {

    private static final byte[] MESSAGE = { 0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef };

    private static final byte[] SHORT_MESSAGE = { 0x01, 0x23, 0x45, 0x67 };

    /** The steps DESTest takes: a fresh key, CBC, a full and a short block. */
    @Test
    public void cbcEncryptsAndDecryptsBack() {
        DESKey key = new DESKey();
        assertEquals(16, key.getSubKeys().length);
        DESEncryptor encryptor = new DESEncryptor(DESEncryptor.CBC_MODE, key);

        byte[] encrypted = encryptor.encrypt(MESSAGE);
        // One block of padding is added to a full block.
        assertEquals(16, encrypted.length);
        assertFalse(Arrays.equals(MESSAGE, Arrays.copyOf(encrypted, 8)));
        assertArrayEquals(MESSAGE, encryptor.decrypt(encrypted));

        encrypted = encryptor.encrypt(SHORT_MESSAGE);
        assertEquals(8, encrypted.length);
        assertArrayEquals(SHORT_MESSAGE, encryptor.decrypt(encrypted));
    }

    /** The wallet password path: ECB under a key made from a password, by a second encryptor. */
    @Test
    public void ecbWithPasswordKeyDecryptsWithEqualKey() {
        byte[] secret = "secret password".getBytes();
        byte[] encrypted = new DESEncryptor(DESEncryptor.ECB_MODE, new DESKey("Test")).encrypt(secret);
        assertArrayEquals(secret, new DESEncryptor(DESEncryptor.ECB_MODE, new DESKey("Test")).decrypt(encrypted));
    }
}
