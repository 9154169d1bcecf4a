/*
 * Runs DESTest in a child JVM on a generated plain-text file, then checks its printed sizes, the
 * ciphertext length and the round trip back to the same bytes.
 */
package vrts.ob.ci.utils.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DESTest as it is run: in its own JVM, in a folder holding destest.txt, which it encrypts to
 * destest.txt.crypt and decrypts to newdestest.txt.
 */
public class DESTestTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void encryptsTheFileAndDecryptsItBack() throws Exception {
        File folder = m_folder.getRoot();
        // 1001 bytes of repeating a to z; 1001 is not a multiple of 8, so 125 full blocks hold
        // 1000 bytes and the last byte needs a 126th block, 1008 bytes in all.
        byte[] plain = new byte[1001];
        for (int i = 0; i < plain.length; i++)
            plain[i] = (byte) ('a' + i % 26);
        Files.write(new File(folder, DESTest.PLAINTEXT_FILE).toPath(), plain);

        // Uses the same java and class path as the test; the folder is the working directory, and
        // stderr is merged into stdout so one stream carries all the text.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), DESTest.class.getName())
                .directory(folder).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        // Drained to end of stream before waiting, so a full pipe cannot stall the child.
        for (int c = in.read(); c != -1; c = in.read())
            output.write(c);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String text = output.toString();
        assertEquals(text, 0, process.exitValue());

        assertTrue(text, text.contains("Plaintext message size 1001"));
        assertTrue(text, text.contains("Decrypted message size 1001"));
        byte[] crypt = Files.readAllBytes(new File(folder, DESTest.CRYPT_FILE).toPath());
        // padded up to whole 8-byte blocks
        assertEquals(1008, crypt.length);
        // The first 1001 ciphertext bytes must differ from the plain text, so a mere copy would
        // fail.
        assertTrue(!Arrays.equals(plain, Arrays.copyOf(crypt, plain.length)));
        assertArrayEquals(plain, Files.readAllBytes(new File(folder, DESTest.DECRYPT_FILE).toPath()));
    }
}
