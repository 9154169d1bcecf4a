/*
 * Stand-in for the sign-in SDK's read result (vrts.vss.sdk.at.comm.io.SocketReader): the bytes
 * one read on a secure connection returned.
 */
package vrts.vss.sdk.at.comm.io;

public class SocketReader {

	private byte[] m_bytes;

	public SocketReader(byte[] bytes) {
		m_bytes = bytes;
	}

	public byte[] getReadBytes() {
		return m_bytes;
	}
}
