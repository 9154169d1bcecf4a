/*
 * Queues received packets on the scheduler and, on a worker thread, passes each one to the
 * Database whose container id matches the packet's server identifier. The constructor creates a
 * single-worker pool that is held per instance, and attach queues work only on that pool.
 */
package vrts.ob.ci.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.scheduler.ISchedulable;
import vrts.ob.ci.utils.scheduler.Scheduler;

class OnReceiveSchedulable implements ISchedulable {

    private String poolId;
    private Logger logger;

    public OnReceiveSchedulable(Logger logger) {
        this.logger = logger;
        // Create a pool of one worker thread.
	poolId = Scheduler.getInstance().getNewWorkerThreadPool(1);
    }

    /**
     * If queuing fails, the packet is dropped and the failure is logged as SEVERE instead of being
     * thrown.
     */
    public void attach(PacketData response) {
        try {
            Scheduler.getInstance().attach(this, response, poolId);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Failed to attach", e);
        }
    }

    /**
     * Null or non-PacketData input is ignored, as is a packet whose server identifier matches no
     * container.
     */
    public void schedule(Object response) {
        if(response == null) {
            return;
        }

        if (response instanceof PacketData) {
            CIDatabaseManager mgr = (CIDatabaseManager)
                CIDatabaseManager.getInstance();
            Database database = (Database) (mgr.getContainerOnId(((PacketData) response)
                                                .getServerIdentifier()));
            if (database == null) {
                return;
            }
            database.onReceive((PacketData)response);
        }       
    }
}
