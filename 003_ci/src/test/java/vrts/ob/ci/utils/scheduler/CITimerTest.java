/*
 * A timer is built with interval 0, given 200 ms through set(), and left to run for about 500 ms.
 * The test passes only if it ticked at most three times, so set() must not make it tick faster
 * than its interval.
 */
package vrts.ob.ci.utils.scheduler;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * A timer made without an interval and started later by set().
 */
public class CITimerTest {

    @Test(timeout = 20000)
    public void timerStartedBySetTicksOncePerInterval() throws Exception {
        final AtomicInteger ticks = new AtomicInteger();
        ITimer target = new ITimer() {
            public void notifyTimerTick() {
                ticks.incrementAndGet();
            }
        };
        CITimer timer = new CITimer(0, target);
        timer.set(200, target);
        // At 200 ms per tick, 500 ms fits two ticks, or three if one fires right at the start.
        Thread.sleep(500);
        timer.kill();
        // Waits for the timer to end after kill, so the count read below no longer changes.
        timer.join();
        assertTrue("ticks: " + ticks.get(), ticks.get() <= 3);
    }
}
