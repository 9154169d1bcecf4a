package vrts.ob.ci.utils.scheduler;

/**
 * Work that the Scheduler runs on one of its threads.
 */
public interface ISchedulable
{
    /**
     * Does the work for the id it was attached with.
     */
    public void schedule(Object id);
}
