/*
 * Stores an identity and the default identity name in a wallet through IdentityUtility, then reads
 * them back from a second WalletManager built by reflection, so each check sees what was written
 * to disk rather than the wallet already held in memory.
 */
package vrts.ob.common.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;

public class IdentityUtilityTest
{
	@BeforeClass
	public static void useTemporaryHome() throws Exception
	{
		// Runs once before any test, so code that reads user.home works in a new, empty directory.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	/** the wallet as read from disk by a new manager */
	private static Wallet reloadWallet(String walletName, String password) throws Exception
	{
		// A separate manager made through the declared no-argument constructor loads the wallet
		// anew instead of reusing the one the test changed; the third argument false keeps it from
		// creating a missing wallet.
		Constructor constructor = WalletManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		WalletManager reloaded = (WalletManager) constructor.newInstance();
		assertTrue(reloaded.loadWallet(walletName, password, false, true, "reload"));
		return reloaded.getCurrentWallet();
	}

	@Test
	public void addedIdentityIsFoundAfterReloadAndCanBeRemoved() throws Exception
	{
		WalletManager manager = WalletManager.getWalletManager();
		assertTrue(manager.loadWallet("identityWallet", "pw", true, true, "IdentityUtilityTest"));
		Wallet wallet = manager.getCurrentWallet();

		// The null identity name becomes alice@hostA, the key used in the lookups below.
		UDPIdentity identity = new UDPIdentity(null, "alice", "hostA", "secret");
		identity.setSavePasswordFlag(true);
		IdentityUtility.addIdentity(wallet, identity);
		IdentityUtility.setDefaultIdentityName(wallet, "alice@hostA");

		Wallet reloaded = reloadWallet("identityWallet", "pw");
		Identity found = IdentityUtility.getIdentity(reloaded, "alice@hostA");
		assertEquals("alice", found.getAuthenticationInformation("username"));
		assertEquals("secret", found.getAuthenticationInformation("password"));
		// The save-password flag set before adding must come back after the reload.
		assertTrue(found.isPasswordSaved());
		assertEquals("alice@hostA", IdentityUtility.getDefaultIdentityName(reloaded));
		assertEquals(1, IdentityUtility.getIdentityNameList(reloaded).size());

		// Removing through the first wallet and then reloading once more shows that the removal is
		// saved too.
		IdentityUtility.removeIdentity(wallet, "alice@hostA");
		assertNull(IdentityUtility.getIdentity(reloadWallet("identityWallet", "pw"), "alice@hostA"));
	}
}
