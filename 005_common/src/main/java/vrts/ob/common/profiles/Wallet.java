package vrts.ob.common.profiles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vrts.ob.common.preferences.ApplicationPreference;

/**
 * This is a storage abstraction for identities.
 *
 */

public abstract class Wallet implements Serializable
{

	/** the name of the wallet */
    private String m_WalletName;

	/** Has the user been authenticated to 'open' the wallet? */
    private boolean  m_Authenticated = false;

	/**
	 * Create a new Wallet object for a given 'WalletName'
	 * ignores 'password'...
	 *
	 */
    public Wallet(String WalletName, String password)
    {
    	// The password is not stored or checked here; subclasses use validatePassword for that.
    	this.m_WalletName = WalletName;
    }

	/**
	**	Create a new Wallet object for a given 'WalletName'
	**/
    public Wallet(String WalletName)
    {
    	this.m_WalletName = WalletName;
    }

	/**
	**	return the application preferences for 'ApplicationName'
	**/
    public abstract ApplicationPreference getApplicationPreference(String ApplicationName);


	/**
	**	return true if user has been authenticated
	**/
    public boolean isAuthenticated()
    {
    	// Starts false and changes only through setAuthentication.
    	return m_Authenticated;
    }

	/**
	**	Does the Wallet contain an ApplicationPreference object for the given name?
	**/
    public abstract boolean containsApplicationPreference(String applicationName);

	/**
	**	return the name of the Wallet
	**/
    public String getWalletName()
    {
    	return this.m_WalletName;
    }

	/*
	** Set the authentication flag
	*/
    protected void setAuthentication(boolean bFlag)
    {
    	// Not written by writeObject, so a deserialized wallet always reports false until this is
    	// called again.
    	m_Authenticated = bFlag;
    }

	/*
	** Encryption hooks for the wallet contents
	*/
    protected abstract byte[] decrypt(byte[] data);
    protected abstract byte[] encrypt(byte[] data);
	/*
	** For checking that the user should have access to this kind of
	** wallet.
	*/
    protected abstract boolean validatePassword(String password);
	/*
	** For changing the password used to access this wallet
	*/
    abstract boolean changePassword(String oldPassword, String newPassword);
	
    /** custom serialization: only the wallet name is written */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Must read exactly what writeObject writes: a single String.
		m_WalletName = (String) in.readObject();
	}
	/**
	 * Only the wallet name is written; the authentication flag is deliberately not persisted.
	 */
	private void writeObject(ObjectOutputStream os) throws IOException {
		os.writeObject(m_WalletName);
	}


}
