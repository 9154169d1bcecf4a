/*
 * Checks that a wallet created through the shared manager is written to the wallet directory, and
 * that a manager built anew by reflection lists it and opens it only with its password.
 */
package vrts.ob.common.profiles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.utils.SystemDirectory;

public class WalletManagerTest
{
	@BeforeClass
	public static void useTemporaryHome() throws Exception
	{
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	/** a manager that reads the wallet index and wallets from disk again */
	static WalletManager reloadedManager() throws Exception
	{
		// Reflection reaches the declared no-argument constructor, so the test gets a manager
		// separate from the one getWalletManager returns.
		Constructor constructor = WalletManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		return (WalletManager) constructor.newInstance();
	}

	@Test
	public void createdWalletIsSavedAndOpensOnlyWithItsPassword() throws Exception
	{
		assertTrue(WalletManager.getWalletManager().loadWallet("savedWallet", "right", true));
		assertTrue(new File(SystemDirectory.getInstance().getWalletDir(), "savedWallet.wallet").exists());

		WalletManager reloaded = reloadedManager();
		assertTrue(reloaded.isValidWalletName("savedWallet"));
		assertFalse(reloaded.loadWallet("savedWallet", "wrong", false));
		assertTrue(reloaded.loadWallet("savedWallet", "right", false));
	}

	@Test
	public void missingWalletIsNotCreatedWithoutTheCreateFlag() throws Exception
	{
		// With the third argument false a missing wallet is refused, and a fresh manager does not
		// list it, so nothing was saved.
		assertFalse(WalletManager.getWalletManager().loadWallet("noSuchWallet", "any", false));
		assertFalse(reloadedManager().isValidWalletName("noSuchWallet"));
	}
}
