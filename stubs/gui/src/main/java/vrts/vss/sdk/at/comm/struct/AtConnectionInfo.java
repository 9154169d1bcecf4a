/*
 * Stand-in for the sign-in SDK's connection result (vrts.vss.sdk.at.comm.struct.AtConnectionInfo).
 */
package vrts.vss.sdk.at.comm.struct;

public class AtConnectionInfo {

	private long m_connectionHandle;

	public AtConnectionInfo(long connectionHandle) {
		m_connectionHandle = connectionHandle;
	}

	/**
	 * The session id of the connection; never 0.
	 */
	public long getConnectionHandle() {
		return m_connectionHandle;
	}
}
