/*
 * Checks that fireChangeNotification delivers OBJ_CHANGE for a DBNode to its parent Database, but
 * throws XError for DATABASE_CHANGE without calling changeNotify. The Database subclass records
 * each notification id it receives, so the count must stay at 1 after the refused type.
 */
package vrts.ob.ci.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.utils.XError;

/**
 * Change notifications fired by type code.
 */
public class ChangeNotificationTest {

    @Test
    public void typeWithoutEventNameIsRefusedAndNotFired() throws Exception {
        final Vector fired = new Vector();
        Database db = new Database() {
            public boolean changeNotify(ChangeNotification notification) {
                fired.add(notification.getNotificationId());
                return true;
            }
        };
        DBNode node = new DBNode();
        node.setParentContainer(db);

        ChangeNotification.fireChangeNotification(ChangeNotification.OBJ_CHANGE, node);
        assertEquals(1, fired.size());
        try {
            ChangeNotification.fireChangeNotification(ChangeNotification.DATABASE_CHANGE, node);
            // Reaching this line means no XError was thrown, and the message shows the last id
            // that was recorded.
            fail("fired " + fired.lastElement());
        } catch (XError expected) {
        }
        assertEquals(1, fired.size());
    }
}
