package vrts.ob.gui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import javax.help.HelpSet;
import javax.help.Map;

import org.junit.Test;

import vrts.ob.gui.isis.ISISSkin;

/**
 * The skin falls back to /help/VEA.vxh; every topic the menus and Help buttons ask for must be in
 * it, and its home topic is the one Help > Contents shows.
 */
public class HelpSetTest {

    private static final String[] TOPICS = { "VEA.Introduction", "VEA.defaultskin.Connect",
        "VEA.Error.Console", "Console.View.Tab", "Customizing.the.Column.Settings",
        "UserProfileDialog", "User.Accounts.Tab", "Connection.Tab", "Advanced.Tab",
        "Language.Tab", "General.Tab", "Appearance.Tab" };

    @Test
    public void skinHelpSetMapsEveryTopic() {
        URL url = ISISSkin.class.getResource("/help/VEA.vxh");
        assertNotNull(url);
        VRTSHelp.addSkinHelpSet(url);

        HelpSet hs = VRTSHelp.getSkinHelpset();
        assertNotNull(hs);
        assertEquals("VEA.Introduction", hs.getHomeID().id);
        Map map = hs.getCombinedMap();
        for (int i = 0; i < TOPICS.length; i++)
            assertTrue(TOPICS[i], map.isValidID(TOPICS[i], hs));
    }
}
