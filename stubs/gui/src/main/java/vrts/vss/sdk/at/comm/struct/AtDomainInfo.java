/*
 * Stand-in for the sign-in SDK's domain (vrts.vss.sdk.at.comm.struct.AtDomainInfo).
 */
package vrts.vss.sdk.at.comm.struct;

public class AtDomainInfo {

	private String m_domainName;

	private String m_domainType;

	public AtDomainInfo(String domainName, String domainType) {
		m_domainName = domainName;
		m_domainType = domainType;
	}

	public String getDomainName() {
		return m_domainName;
	}

	public String getDomainType() {
		return m_domainType;
	}
}
