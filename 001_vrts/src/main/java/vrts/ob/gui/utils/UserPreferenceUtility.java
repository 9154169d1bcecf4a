package vrts.ob.gui.utils;

import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.DefaultWallet;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.preferences.IPreferencePage;
import vrts.ob.gui.core.preferences.PreferenceManager;

/**
 * Utility class in getting information about the user preferences
 * <UL>
 * <LI> or modifying user properties
 * </UL> 
 */
public class UserPreferenceUtility 
{
	// member variables
	private static ApplicationPreference m_AppPreferences = null;

	// utility method for initializing member variables
	private static void initialize()
	{
		// The cast fails with ClassCastException if the current wallet is not a DefaultWallet.
		Wallet m_defWallet = (DefaultWallet) WalletManager.getWalletManager().getCurrentWallet();
		m_AppPreferences = m_defWallet.getApplicationPreference("veaApplication");
	}

	/**
	 * Puts the key-value pair of user preference in the wallet
	 *	@param 	key		The user preference key
	 *	@param 	value	The user preference to be set
	 */
	public static void setUserPreference(Object key, Object value)
	{
		// Lazy initialization is unsynchronized, and the preference object stays cached, so
		// switching wallets later has no effect here.
		if (m_AppPreferences == null) {
			initialize ();
		}
		// Keys are stored by their toString value, so distinct keys with equal strings collide; a
		// null key throws.
		m_AppPreferences.setPreference(key.toString(), value);
	}		

	/** 
	 * Gets the user preference from wallet for the given key
	 *	@param 	key		The user preference key
	 *
	 *	@return the user preferance value from the Wallet	
	 */
	public static Object getUserPreference(Object key)
	{
		if (m_AppPreferences == null) {
			initialize ();
		}
		Object value = m_AppPreferences.getPreference(key.toString());
		return value;
	}

	/**
	 * Removes the key-value pair of user preference in the wallet
	 *	@param 	key		The user preference key
	 */
	public static void removeUserPreference(Object key)
	{
		if (m_AppPreferences == null) {
			initialize ();
		}
		m_AppPreferences.clearPreference(key.toString());
	}		
	
	/**
	 * Adds preference page to the preference manager
	 *
	 * @param page 
	 *		preference page to be added
	 */
	public static void addPreferencePage(IPreferencePage page)
	{
		PreferenceManager pm = PreferenceManager.getPreferenceManager();
		pm.addPreferencePage(page);
	}

	/**
	 * Removes preference page from the preference manager
	 *
	 * @param page 
	 *		preference page to be removed
	 */
	public static void removePreferencePage(IPreferencePage page)
	{
		PreferenceManager pm = PreferenceManager.getPreferenceManager();
		pm.removePreferencePage(page);
	}

}
