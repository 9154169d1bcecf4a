package vrts.ob.common.utils;

import java.util.HashMap;

import vrts.ob.common.identity.Identity;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;

public class IdentityUtility
{
	/**
	 *From the current wallet , we get the Identity for specified identity name
	 * @param identityName 
	 * @return Identity Identity object if found in the identitymap or null otherwise
	 */
	public static Identity getIdentity(String identityName)
	{
		Wallet wallet = WalletManager.getWalletManager().getCurrentWallet();
		Identity id = null;
		HashMap identityMap = null;
		ApplicationPreference appIdentity =
			wallet.getApplicationPreference("veaCommon");
		HashMap identityContainer =
			(HashMap) appIdentity.getPreference("IdentityContainer");
		if (identityContainer != null)
			identityMap =
				(HashMap) identityContainer
					.get("IdentityMap");
		if (identityName != null && identityMap != null)
		{
			id = (Identity) identityMap.get(identityName);
		}
		return id;
	}
}
