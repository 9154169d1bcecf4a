/*
 * Checks that removing a perspective from a DefaultContentStore, first by supplier and then by
 * index, takes its connection pane out of the store, the QAP container and the perspective menu.
 * stub builds proxies whose getTitle returns the given title, whose getThemeName returns
 * "ThreePaneTheme", and whose other methods return null. The store subclass builds its menu lazily
 * and adds no initial perspectives, so only the two panes the test creates are present.
 */
package vrts.ob.gui.themes.multitheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JMenu;
import javax.swing.UIManager;

import org.junit.Test;

import vrts.common.ui.VMenu;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.plaf.ColorSet;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Perspectives removed from a content store are no longer among its connection panes.
 */
public class DefaultContentStoreTest {

    private static Object stub(Class type, String title) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
            (proxy, method, args) -> method.getName().equals("getTitle") ? title
                : method.getName().equals("getThemeName") ? "ThreePaneTheme" : null);
    }

    @Test
    public void removedPerspectiveLeavesTheConnectionPanes() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // A wallet is loaded under the temporary home before the store is built, and assertTrue
        // stops the test at once if loading returns false.
        assertTrue(WalletManager.getWalletManager().loadWallet("perspectives", "secret", true));
        UIManager.put("QAP.colorSet", ColorSet.getMetalColorSet());
        ImageLoader.initIcons();
        DefaultContentStore store = new DefaultContentStore(
                (IQAPLocationHandler) stub(IQAPLocationHandler.class, null), "ThreePane") {
            public JMenu getPerspectiveMenu() {
                // The menu is created on the first call, so every later call returns the same menu
                // whose item count is checked at the end.
                if (m_perspectiveMenu == null)
                    m_perspectiveMenu = new VMenu("Perspective");
                return m_perspectiveMenu;
            }
            public void addInitialPerspectives() {
            }
        };
        IQAPSupplier first = (IQAPSupplier) stub(IQAPSupplier.class, "First");
        IQAPSupplier second = (IQAPSupplier) stub(IQAPSupplier.class, "Second");
        store.createConnectionPane(first);
        ConnectionPane kept = store.createConnectionPane(second);

        store.removePerspective(first);

        // getConnectionPanes gives an Enumeration; Collections.list turns it into a list so it can
        // be compared with a one-element list holding the second supplier's pane.
        assertEquals(Collections.singletonList(kept), Collections.list(store.getConnectionPanes()));
        assertEquals(1, store.getQAP().getComponentCount());
        // With "First" gone, index 0 is the "Second" perspective, so no pane remains after this
        // call.
        store.removePerspective(0);
        assertEquals(0, Collections.list(store.getConnectionPanes()).size());
        assertEquals(0, store.getPerspectiveMenu().getMenuComponentCount());
    }
}
