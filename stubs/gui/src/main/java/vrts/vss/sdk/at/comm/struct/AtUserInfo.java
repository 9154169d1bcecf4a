/*
 * Stand-in for the sign-in SDK's user (vrts.vss.sdk.at.comm.struct.AtUserInfo).
 */
package vrts.vss.sdk.at.comm.struct;

public class AtUserInfo {

	private AtDomainInfo m_domainInfo;

	private String m_userName;

	private String m_password;

	public AtUserInfo(AtDomainInfo domainInfo, String userName, String password) {
		m_domainInfo = domainInfo;
		m_userName = userName;
		m_password = password;
	}

	public AtDomainInfo getDomainInfo() {
		return m_domainInfo;
	}

	public String getUserName() {
		return m_userName;
	}

	public String getPassword() {
		return m_password;
	}

	public void setPassword(String password) {
		m_password = password;
	}
}
