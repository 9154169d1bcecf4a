/*
 * Stand-in for the sign-in SDK's broker address (vrts.vss.sdk.at.comm.struct.AtBrokerInfo).
 */
package vrts.vss.sdk.at.comm.struct;

public class AtBrokerInfo {

	private String m_host;

	private int m_port;

	public AtBrokerInfo(String host, int port) {
		m_host = host;
		m_port = port;
	}

	public String getHost() {
		return m_host;
	}

	public int getPort() {
		return m_port;
	}
}
