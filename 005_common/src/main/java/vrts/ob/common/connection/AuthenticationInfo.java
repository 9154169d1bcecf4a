/*
 * Builds the user name, password and a fixed set of keyed values from an IConnectionInfo and its
 * Identity, all in the constructor. Afterwards getValue and setValue read and change the values,
 * while the name and password stay as built; both are null when there is no identity.
 */
package vrts.ob.common.connection;

import java.util.HashMap;

import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.common.identity.Identity;

/**
 * Logon details of one connection request, taken from its IConnectionInfo. The transport reads
 * the extra values by key and may set some while it connects.
 */
public class AuthenticationInfo implements IAuthorisable
{
	private String m_userName;
	private String m_password;
	private HashMap m_values = new HashMap();

	public AuthenticationInfo(IConnectionInfo connectionInfo)
	{
		// The domain starts empty, is replaced by the identity's domain, and is replaced again by
		// a prefix in the user name.
		String domain = "";
		Identity identity = connectionInfo.getIdentity();
		if (identity != null)
		{
			m_userName = (String) identity.getAuthenticationInformation("username");
			m_password = (String) identity.getAuthenticationInformation("password");
			if (identity.getAuthenticationInformation("domain") != null)
				domain = (String) identity.getAuthenticationInformation("domain");
		}
		// A user name given as domain\name carries its own domain.
		if (m_userName != null && m_userName.indexOf('\\') != -1)
		{
			domain = m_userName.substring(0, m_userName.indexOf('\\'));
			m_userName = m_userName.substring(m_userName.indexOf('\\') + 1);
		}
		// The domain also serves as the friendly name.
		m_values.put("DOMAIN", domain);
		m_values.put("FriendlyName", domain);
		m_values.put("SYSTEM", "");
		m_values.put("DOMAINTYPE", "");
		m_values.put("DCOMAUTH", Boolean.valueOf(connectionInfo.getDCOM()));
		m_values.put("RETRY_COUNT", Integer.valueOf(connectionInfo.getRetryCount()));
		m_values.put("SESSION_ID", connectionInfo.getSessionId());
		m_values.put("SecurityLevel", Integer.valueOf(connectionInfo.getSecurityLevel()));
		// RootHash and WebCredential are stored only when the connection information has them, so
		// otherwise getValue returns null for them.
		if (connectionInfo.getRootHash() != null)
			m_values.put("RootHash", connectionInfo.getRootHash());
		// 2 asks for a new credential from the broker.
		m_values.put("NewCredential", Integer.valueOf(connectionInfo.getFlagFetchNewCredential() ? 2 : 0));
		// 1 or 0 tells whether WebCredential below is set.
		m_values.put("WebCredentialPresent", Integer.valueOf(connectionInfo.isCredentialPresent() ? 1 : 0));
		if (connectionInfo.isCredentialPresent())
			m_values.put("WebCredential", connectionInfo.getCredential());
		m_values.put("FLAG_CONNECTING_TO_LOCALSERVER", Boolean.FALSE);
		m_values.put("LOGGED_ON_USER_CONNECTION_SAUGHT",
			Boolean.valueOf(connectionInfo.getLoggedOnUserConnectionSaught()));
	}

	public String getUserName()
	{
		return m_userName;
	}

	public String getPasswd()
	{
		return m_password;
	}

	/**
	 * Null for a key that was never set.
	 */
	public Object getValue(String reason)
	{
		return m_values.get(reason);
	}

	/**
	 * Adds the key or replaces its value, including the values set by the constructor.
	 */
	public void setValue(String reason, Object value)
	{
		m_values.put(reason, value);
	}
}
