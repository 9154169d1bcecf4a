package vrts.ob.ci.utils.scheduler;

/**
 * The target of a CITimer.
 */
public interface ITimer
{
    /**
     * Called by the timer each time its interval has passed.
     */
    public void notifyTimerTick();
}
