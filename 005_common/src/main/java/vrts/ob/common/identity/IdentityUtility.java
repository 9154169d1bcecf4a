package vrts.ob.common.identity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.common.utils.IdentityMap;

/**
 * Keeps the identities of a wallet in its "veaCommon" preference "IdentityContainer": a map
 * holding the IdentityMap (identity name -> Identity) under "IdentityMap" and the default
 * identity name under "DefaultIdentityName". Every change sets the container again, so the
 * wallet's preference listener saves the wallet.
 */
public class IdentityUtility
{
	private static final String IDENTITY_CONTAINER = "IdentityContainer";
	private static final String IDENTITY_MAP = "IdentityMap";
	private static final String DEFAULT_IDENTITY_NAME = "DefaultIdentityName";

	/** identities read from old preferences, added to the current wallet by convertIdentities */
	private static Vector m_oldPrefIdentities = new Vector();

	/**
	 * From the given wallet, we get the Identity for specified identity name
	 * @param wallet the wallet to search
	 * @param identityName
	 * @return Identity Identity object if found in the identitymap or null otherwise
	 */
	public static Identity getIdentity(Wallet wallet, String identityName)
	{
		Identity id = null;
		HashMap identityMap = null;
		ApplicationPreference appIdentity =
			wallet.getApplicationPreference(WalletManager.VEACOMMON_APP_PREF);
		HashMap identityContainer =
			(HashMap) appIdentity.getPreference(IDENTITY_CONTAINER);
		// A wallet that never stored an identity has no container. The lookup then returns null.
		if (identityContainer != null)
			identityMap =
				(HashMap) identityContainer
					.get(IDENTITY_MAP);
		if (identityName != null && identityMap != null)
		{
			id = (Identity) identityMap.get(identityName);
		}
		return id;
	}

	/**
	 * Stores the identity under its name, replacing one of the same name, and saves the wallet.
	 */
	public static void addIdentity(Wallet wallet, Identity identity)
	{
		// Changes go to a copy; the stored container is replaced as a whole, never changed in
		// place.
		HashMap container = getContainerCopy(wallet);
		// getContainerCopy always puts an IdentityMap here, so the cast and put never see null.
		IdentityMap identityMap = (IdentityMap) container.get(IDENTITY_MAP);
		identityMap.put(identity.getName(), identity);
		setContainer(wallet, container);
	}

	public static void removeIdentity(Wallet wallet, String identityName)
	{
		HashMap container = getContainerCopy(wallet);
		IdentityMap identityMap = (IdentityMap) container.get(IDENTITY_MAP);
		// Removing an absent name still sets the container again.
		identityMap.remove(identityName);
		setContainer(wallet, container);
	}

	/**
	 * Returns the sorted names of the identities in the wallet.
	 */
	public static Vector getIdentityNameList(Wallet wallet)
	{
		Vector names = new Vector();
		HashMap container = (HashMap) wallet.getApplicationPreference(
			WalletManager.VEACOMMON_APP_PREF).getPreference(IDENTITY_CONTAINER);
		if (container != null && container.get(IDENTITY_MAP) != null)
		{
			names.addAll(((HashMap) container.get(IDENTITY_MAP)).keySet());
			// Natural String order, which is case-sensitive: "Bob" comes before "alice".
			Collections.sort(names);
		}
		return names;
	}

	public static String getDefaultIdentityName(Wallet wallet)
	{
		HashMap container = (HashMap) wallet.getApplicationPreference(
			WalletManager.VEACOMMON_APP_PREF).getPreference(IDENTITY_CONTAINER);
		if (container == null)
			return null;
		return (String) container.get(DEFAULT_IDENTITY_NAME);
	}

	/**
	 * A null name clears the default identity.
	 */
	public static void setDefaultIdentityName(Wallet wallet, String identityName)
	{
		HashMap container = getContainerCopy(wallet);
		// The name is not checked against the identity map. removeIdentity leaves a default naming
		// the removed identity in place.
		if (identityName == null)
			container.remove(DEFAULT_IDENTITY_NAME);
		else
			container.put(DEFAULT_IDENTITY_NAME, identityName);
		setContainer(wallet, container);
	}

	/**
	 * Adds the identities kept by saveOldPrefIdentities to the current wallet.
	 */
	public static void convertIdentities()
	{
		Wallet wallet = WalletManager.getWalletManager().getCurrentWallet();
		// With no current wallet the pending identities are kept for a later call.
		if (wallet == null)
			return;
		// The lock is held across the adds and the clear. An identity saved meanwhile waits, so it
		// is never cleared without being added.
		synchronized (m_oldPrefIdentities)
		{
			for (int i = 0; i < m_oldPrefIdentities.size(); i++)
				addIdentity(wallet, (Identity) m_oldPrefIdentities.elementAt(i));
			m_oldPrefIdentities.removeAllElements();
		}
	}

	/**
	 * Keeps an identity found while reading old preferences; the wallet may still be loading
	 * then, so it is added later by convertIdentities.
	 */
	public static void saveOldPrefIdentities(Identity identity)
	{
		synchronized (m_oldPrefIdentities)
		{
			m_oldPrefIdentities.add(identity);
		}
	}

	/** a new container holding a copy of the wallet's identity map */
	private static HashMap getContainerCopy(Wallet wallet)
	{
		HashMap container = (HashMap) wallet.getApplicationPreference(
			WalletManager.VEACOMMON_APP_PREF).getPreference(IDENTITY_CONTAINER);
		// The container copy is shallow. The identity map is copied into a fresh IdentityMap so
		// edits stay off the stored one, but the Identity objects are shared.
		HashMap copy = (container == null) ? new HashMap() : new HashMap(container);
		IdentityMap identityMap = new IdentityMap();
		// A missing map becomes an empty one.
		if (copy.get(IDENTITY_MAP) != null)
			identityMap.putAll((HashMap) copy.get(IDENTITY_MAP));
		copy.put(IDENTITY_MAP, identityMap);
		return copy;
	}

	private static void setContainer(Wallet wallet, HashMap container)
	{
		wallet.getApplicationPreference(WalletManager.VEACOMMON_APP_PREF)
			.setPreference(IDENTITY_CONTAINER, container);
	}
}
