package vrts.ob.common.core.classloaders;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * The class reads a single forward-only stream, so each instance can locate at most one entry
 * before the stream is used up.
 */
public class UnZipper {

	JarInputStream m_zs;

	private Logger m_logger;

	/**
		* Constructor creating the <code>JarInputStream</code> to read from.
		* @param is an <code>InputStream</code> to read the zip file from
		*/
	public UnZipper(InputStream is) {
		try {
			// If construction fails, m_zs stays null, and getBytesForFile then returns null
			// because its catch-all swallows the error.
			m_zs = new JarInputStream(is);
		}catch (Exception e){
		/* Do nothing */
	}

		VEALogManager logManager = VEALogManager.getInstance();
		m_logger = logManager.getLogger("vrts.ob.ci.utils");
	}

	/**
		* Extract the bytes for the given file, we unzip the current input stream
		* looking for the bytes that comprise the given class, if the class does not
		* exist null is returned.
		* @param className the name of the file we are trying to load.
		* @return the bytes for the class or null if the class does not exist.
		*/
	public byte[] getBytesForFile(String className) {
		/* Convert the class to a real file! */
		String hashClassName = new StringBuffer().append(className.replace('.', '/')).append(".class").toString();
		/* Catch it all to play nice */
		try {
			/* Loop looking for it */
			for (JarEntry ze = m_zs.getNextJarEntry(); ze != null; ze = m_zs.getNextJarEntry()) {
				// Entries are read in one pass, so a name that appears earlier in the stream than
				// the current position is not found by later calls.
				if (ze.getName().equals(hashClassName)) {
					m_logger.log(Level.FINE, "Found the class: " + ze);
					/* Data buffer */
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					InputStream is = m_zs;
					int i;

					// Reading stops once available() reports 0, which is how a JarInputStream
					// signals the end of the current entry.
					while(is.available() != 0) {
						i = is.read();
						if (i != -1) {
							bos.write(i);
						}
					}
					m_logger.log(Level.FINE, "Successfully read: " + bos.size());
					return bos.toByteArray();
				}
			}
		}catch (Throwable e) {
		/* Do nothing */
	}

		/* Run out of entries */
		return null;
	}

}
