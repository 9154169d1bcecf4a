/*
 * Runs a background thread that sleeps for a set interval and then calls notifyTimerTick on its
 * ITimer target, repeating until the target is cleared. pause and restart change a flag under
 * m_waitObject's monitor; the run loop waits on that monitor while paused and skips the tick if
 * the flag was set during the sleep. kill clears the target and wakes a paused loop so the thread
 * ends after its current pass.
 */
package vrts.ob.ci.utils.scheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

public class CITimer extends Thread
{
    private static Logger m_logger = null;

    static
    {
        CILogPreferences logPref =
            CILogPreferences.getInstance();

        m_logger =
            VEALogManager.getInstance().getLogger( "vrts.ob.ci.utils",
                                                   logPref );
    }

    private int m_Interval;
    private ITimer m_Target;
    private Object m_waitObject;
    private boolean m_paused;

    /**
     * Builds an idle timer whose thread is not started until set is called.
     */
    public CITimer()
    {
        m_Interval = -1;
        m_Target = null;
        m_waitObject = new Object();
        m_paused = false;
    }

    public CITimer(int interval, ITimer target)
    {
        // A non-positive interval leaves the timer unstarted with a null target; set() starts it
        // later.
        m_waitObject = new Object();
        if(interval <= 0)
            return;

        m_Interval = interval;
        m_Target = target;
        m_paused = false;
        start();
    }

    public void run()
    {
            // Prefixes the thread name with "isis_" and the class name, e.g.
            // "isis_vrts.ob.ci.utils.scheduler.CITimer_Thread-2".
            Thread.currentThread().setName("isis_" + this.getClass().getName() +
                                       "_" +
                                       Thread.currentThread().getName());
        while(true)
        {
            try
            {
               synchronized(m_waitObject)
               {
                  // The paused check sits inside the monitor so a restart cannot send its
                  // notifyAll between the check and the wait and leave this thread waiting.
                  if(m_paused) {

                      if ( m_logger.isLoggable( Level.FINE ) ) {
                        m_logger.log( Level.FINE, "paused :going on to wait" );
                      }

                     m_waitObject.wait();
                  }
               }

                if ( m_logger.isLoggable( Level.FINE ) ) {
                   m_logger.log( Level.FINE,
                                 "Sleeping for "  + m_Interval +
                                  " milliseconds " +
                                  getName() );
                }

               sleep(m_Interval);
            }
            catch(InterruptedException ex)
            {
                    if ( m_logger.isLoggable( Level.WARNING ) ) {
                        m_logger.log( Level.WARNING, "InterruptedException", ex );
                    }
            }
            catch(Exception e)
            {
                    // After kill the interval is -1, so sleep throws IllegalArgumentException; it
                    // is logged here, and the null-target check below then ends the loop.
                    if ( m_logger.isLoggable( Level.WARNING ) ) {
                        m_logger.log( Level.WARNING, "Exception occured: ", e );
                    }
            }

                if ( m_logger.isLoggable( Level.FINE ) ) {
                   m_logger.log( Level.FINE,
                                 "Waking up after sleeping for "  + m_Interval +
                                  " milliseconds " +
                                  getName() );
                }

            // A null target, as after kill or set with a null target, ends the thread; the check
            // follows the sleep, so it takes effect at most one interval later.
            if(null == m_Target)
                break;

            // A pause that arrives during the sleep suppresses this tick; the loop then waits at
            // the top of the next pass.
            if(!m_paused)
                m_Target.notifyTimerTick();
        }
    }

    /**
     * Negative intervals are rejected with false, while zero is accepted. The new interval and
     * target apply from the loop's next sleep and tick, and the thread is started here if it is
     * not alive.
     */
    public boolean set(int interval, ITimer target)
    {
        if(interval < 0)
            return false;

        m_Interval = interval;
        m_Target = target;

        if(!isAlive())
        {
            start();
        }

        return true;
    }

    /**
     * With the interval at -1 and the target null, the loop exits after its current sleep; a
     * paused loop is notified so it can reach that check.
     */
    public void kill()
    {
        m_Interval = -1;
        m_Target = null;
        synchronized( m_waitObject ) {
            if(m_paused) {
                m_waitObject.notifyAll();
            }
        }
    }

    public void pause()
    {
        if ( m_logger.isLoggable( Level.INFO ) ) {
            m_logger.log( Level.INFO, "Pausing timer: " + this.getName() );
        }

        synchronized( m_waitObject ) {
            m_paused = true;
        }
    }

    public void restart()
    {
        if ( m_logger.isLoggable( Level.INFO ) ) {
            m_logger.log( Level.INFO, "Restarting timer: " + this.getName() );
        }

        synchronized( m_waitObject ) {
           m_paused = false;
           m_waitObject.notifyAll();
        }
    }

    public int getInterval()
    {
        return m_Interval;
    }

    public void setInterval(int nInterval)
    {
        m_Interval = nInterval;
    }

    public ITimer getTarget()
    {
        return m_Target;
    }
}
