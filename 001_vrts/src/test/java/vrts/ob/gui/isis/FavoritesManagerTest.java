/*
 * Checks that favourites stored in the old preference format are converted into wallet identities
 * plus ConnectionInformation entries. Before the test, openWallet points user.home at a fresh
 * temporary directory and loads a wallet named "favourites", asserting success. That wallet then
 * becomes the one the converted identity is read back from. The test fills a FavouriteInformation
 * through reflection, stores it as the FAVOURITES preference and reads the converted list back
 * from a new FavoritesManager.
 */
package vrts.ob.gui.isis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.utils.UserPreferenceUtility;

/**
 * Favourites saved in the old format are turned into identities in the wallet and favourites
 * that name them.
 */
public class FavoritesManagerTest {

    @BeforeClass
    public static void openWallet() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        assertTrue(WalletManager.getWalletManager().loadWallet("favourites", "secret", true));
    }

    /**
     * Reflects only on fields declared by FavouriteInformation itself, so each name must match a
     * declared field exactly. setAccessible allows writing private fields.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        Field f = FavouriteInformation.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    public void oldFavouritesBecomeIdentitiesAndConnectionInformation() throws Exception {
        FavouriteInformation old = new FavouriteInformation();
        set(old, "m_hostName", "hostA");
        set(old, "m_userName", "alice");
        set(old, "m_password", "pw");
        set(old, "m_storePassword", Boolean.TRUE);
        set(old, "m_reconnectAtLogon", Boolean.FALSE);
        // One entry keyed by its host name, so exactly one converted favourite is expected.
        Hashtable saved = new Hashtable();
        saved.put("hostA", old);
        UserPreferenceUtility.setUserPreference(FavoritesManager.FAVOURITES, saved);

        Vector favourites = new FavoritesManager().getFavouriteInfo();

        assertEquals(1, favourites.size());
        ConnectionInformation info = (ConnectionInformation) favourites.elementAt(0);
        assertEquals("hostA", info.getHost());
        assertFalse(info.isReconnectAtLogon());
        // The identity is found in the current wallet by the name the ConnectionInformation refers
        // to, which ties the two halves of the conversion together.
        Identity identity = IdentityUtility.getIdentity(
            WalletManager.getWalletManager().getCurrentWallet(), info.getIdentityName());
        assertEquals("alice", identity.getAuthenticationInformation("username"));
        assertEquals("pw", identity.getAuthenticationInformation("password"));
        assertTrue(identity.isPasswordSaved());
    }
}
