package vrts.ob.ci.compat30.net;

import java.util.Hashtable;

import vrts.ob.ci.net.IAuthorisable;

/**
 * A user name and password, with extra values kept by key.
 */
public class AuthInfo implements IAuthorisable {

	private String m_userName;
	private String m_passwd;
	/**
	 * Hashtable holds no null keys or values, so a null key makes getValue and setValue throw
	 * NullPointerException.
	 */
	private Hashtable m_values = new Hashtable();

	public AuthInfo(String userName, String passwd) {
		m_userName = userName;
		m_passwd = passwd;
	}

	public String getUserName() {
		return m_userName;
	}

	public String getPasswd() {
		return m_passwd;
	}

	public Object getValue(String reason) {
		return m_values.get(reason);
	}

	/**
	 * A null value removes the key.
	 */
	public void setValue(String reason, Object value) {
		if (value == null)
			m_values.remove(reason);
		else
			m_values.put(reason, value);
	}
}
