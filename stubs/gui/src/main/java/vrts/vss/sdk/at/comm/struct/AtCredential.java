/*
 * Stand-in for the sign-in SDK's credential details (vrts.vss.sdk.at.comm.struct.AtCredential).
 */
package vrts.vss.sdk.at.comm.struct;

public class AtCredential {

	private AtUserInfo m_userInfo;
	private String m_issuedBy;
	private String m_issuedTo;
	private String m_friendlyName;
	private String m_expireTime;
	private String[] m_groups;
	private byte[] m_hashValue;
	private int m_isRoot;
	private boolean m_canProxy;
	private boolean m_canAcceptProxy;
	private boolean m_isWebCredential;

	public AtCredential(AtUserInfo userInfo, String issuedBy, String issuedTo, String friendlyName,
			String expireTime, String[] groups, byte[] hashValue, int isRoot, boolean canProxy,
			boolean canAcceptProxy, boolean isWebCredential) {
		m_userInfo = userInfo;
		m_issuedBy = issuedBy;
		m_issuedTo = issuedTo;
		m_friendlyName = friendlyName;
		m_expireTime = expireTime;
		m_groups = groups;
		m_hashValue = hashValue;
		m_isRoot = isRoot;
		m_canProxy = canProxy;
		m_canAcceptProxy = canAcceptProxy;
		m_isWebCredential = isWebCredential;
	}

	public AtUserInfo getUserInfo() { return m_userInfo; }

	public String getIssuedBy() { return m_issuedBy; }

	public String getIssuedTo() { return m_issuedTo; }

	public String getFriendlyName() { return m_friendlyName; }

	public String getExpireTime() { return m_expireTime; }

	public String[] getGroups() { return m_groups; }

	public byte[] getHashValue() { return m_hashValue; }

	public int isRoot() { return m_isRoot; }

	public Boolean canProxy() { return Boolean.valueOf(m_canProxy); }

	public Boolean canAcceptProxy() { return Boolean.valueOf(m_canAcceptProxy); }

	public Boolean isWebCredential() { return Boolean.valueOf(m_isWebCredential); }
}
