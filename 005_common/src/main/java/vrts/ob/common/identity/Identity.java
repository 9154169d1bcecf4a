package vrts.ob.common.identity;

import java.io.Serializable;

/**
 * A named set of credentials kept in a wallet. Subclasses decide which authentication
 * information they hold; callers read it by key through getAuthenticationInformation.
 */
public abstract class Identity implements Serializable, Cloneable
{
	/**
	 * Identities are serialized into wallets; changing this value makes saved ones unreadable.
	 */
	static final long serialVersionUID = 2630180954183120581L;

	/** the name the identity is stored under in the wallet */
	private String m_identityName;

	/** Is the password kept when the identity is saved? */
	private boolean m_savePassword = false;

	protected Identity(String identityName)
	{
		m_identityName = identityName;
	}

	public String getName()
	{
		return m_identityName;
	}

	public void setIdentityName(String identityName)
	{
		m_identityName = identityName;
	}

	/**
	 * Returns the value for key ("username", "domain", "password"), or null for a key the
	 * identity does not hold.
	 */
	public abstract Object getAuthenticationInformation(String key);

	public void setSavePasswordFlag(boolean savePassword)
	{
		m_savePassword = savePassword;
	}

	public boolean isPasswordSaved()
	{
		return m_savePassword;
	}

	/**
	 * Object.clone copies the fields as references, so a clone shares them with the original.
	 * Renaming a clone through setIdentityName does not touch the original.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public String toString()
	{
		return m_identityName;
	}
}
