package vrts.ob.common.utils;

import vrts.ob.common.identity.Identity;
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
		return vrts.ob.common.identity.IdentityUtility.getIdentity(wallet, identityName);
	}
}
