package vrts.ob.common.identity;

/**
 * Identity made of a user name, a domain and a password.
 */
public class UDPIdentity extends Identity
{
	static final long serialVersionUID = -4107388622153440277L;

	private String m_userName;
	private String m_domain;
	private String m_password;

	/**
	 * A null identity name becomes user@domain.
	 */
	public UDPIdentity(String identityName, String userName, String domain, String password)
	{
		super(identityName);
		m_userName = userName;
		m_domain = domain;
		m_password = password;
		// For example, user "alice" and domain "hostA" give "alice@hostA". A null part appears as
		// "null", as in "null@hostA".
		if (identityName == null)
			setIdentityName(userName + "@" + domain);
	}

	public Object getAuthenticationInformation(String key)
	{
		// Keys match exactly and are case-sensitive. A null key falls through to null.
		if ("username".equals(key))
			return m_userName;
		else if ("domain".equals(key))
			return m_domain;
		else if ("password".equals(key))
			return m_password;
		return null;
	}

	public void setPassword(String password)
	{
		m_password = password;
	}
}
