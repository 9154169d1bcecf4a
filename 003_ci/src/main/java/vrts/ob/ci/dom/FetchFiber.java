package vrts.ob.ci.dom;

import java.util.Vector;

import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.scheduler.ISchedulable;

/**
 * One part of a large fetch by ids: run by a worker thread of the Scheduler, it fetches its
 * ids from the server; getFetchedObjects waits for the result.
 */
class FetchFiber implements ISchedulable {

    private Database m_database;

    private Vector m_ids;

    private Vector m_fetchedObjects = null;

    private XError m_error = null;

    private boolean m_done = false;

    FetchFiber(Database database, Vector ids) {
        m_database = database;
        m_ids = ids;
    }

    public void schedule(Object id) {
        Vector objects = null;
        XError error = null;
        try {
            // Criterion 1 fetches by ids (see FetchRequest).
            objects = m_database.fetchObjectsFromServer(1L, m_ids);
        } catch (XError e) {
            error = e;
        } catch (Throwable t) {
            // Any other failure also becomes an XError, so a waiter always gets either objects or
            // an error.
            error = new XError(-805371872, false, t);
        }
        synchronized (this) {
            // A null result is stored as an empty vector, so getFetchedObjects never returns null.
            m_fetchedObjects = (objects == null) ? new Vector() : objects;
            m_error = error;
            m_done = true;
            // All three fields are set under the lock the waiter holds before it is woken.
            notifyAll();
        }
    }

    /**
     * Waits until the fiber has run and returns the objects it fetched.
     *
     * @exception XError the error of the fetch
     */
    synchronized Vector getFetchedObjects() throws XError {
        while (!m_done) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupted wait gives up with an error; the fetch itself may still finish
                // later.
                throw new XError(-805371872, false, e);
            }
        }
        if (m_error != null)
            throw m_error;
        return m_fetchedObjects;
    }
}
