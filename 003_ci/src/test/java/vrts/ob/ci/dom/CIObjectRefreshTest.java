package vrts.ob.ci.dom;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.Lock;

/**
 * A reader of an object that another thread is fetching again waits for that fetch and then
 * reads the fresh data.
 */
public class CIObjectRefreshTest {

    /**
     * The timeout makes a reader that is never woken fail the test instead of hanging the build.
     */
    @Test(timeout = 20000)
    public void readerWaitsForTheRefreshAndSeesItsData() throws Exception {
        final Database db = new Database();
        final DBNode node = new DBNode();
        node.setParentContainer(db);
        ((CIObject) node).mergeProperties(properties("old"));
        ((CIObject) node)._setInvalidationFlag(CIObject.OBJECT_DATA_CHANGE);
        final PropertySet fresh = properties("new");
        final CountDownLatch marked = new CountDownLatch(1);

        // The refresher marks the object, waits for its answer without the database lock, then
        // stores the data under the lock.
        Thread refresher = new Thread() {
            public void run() {
                // The latch opens only after the in-progress flag is set, so the read below always
                // starts while the object is marked as being fetched.
                node._setInProgressFlag();
                marked.countDown();
                Lock lock = db.getLockObject();
                try {
                    // The sleep lets the reader reach getProperty before the fresh data is stored.
                    Thread.sleep(500);
                    lock._dbLock();
                    ((CIObject) node).mergeProperties(fresh);
                } catch (Exception e) {
                }
                // The flag is reset before the unlock, so a woken reader finds the new data
                // already merged.
                node._resetInProgressFlag(true);
                lock._dbUnLock();
            }
        };
        refresher.start();
        marked.await();

        // This would read "old" if the reader did not wait for the fetch in progress.
        assertEquals("new", node.getProperty("Name").getValue().toString());
        refresher.join();
    }

    private static PropertySet properties(String name) throws Exception {
        PropertySet properties = new PropertySet();
        properties.insert(new Property(7, 0L, "Name", new UnicodeString(name)));
        return properties;
    }
}
