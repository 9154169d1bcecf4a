/*
 * Worker thread for one ThreadGroup: it repeatedly takes the next queued SchedulableInfo and calls
 * schedule with its id, and when the queue is empty it waits on the group's monitor, which the
 * group notifies whenever work is added. shutdown sets a stop flag under that same monitor and
 * interrupts the thread.
 */
package vrts.ob.ci.utils.scheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

public final class SchedulerThread extends Thread {
    private ThreadGroup m_parentGroup;
    private boolean m_toStop = false;

    private static Logger m_logger = null;

    static
    {
               CILogPreferences logPref =
                   CILogPreferences.getInstance();

               m_logger =
                            VEALogManager.getInstance().getLogger( "vrts.ob.ci.utils",
                                                   logPref );
    }

    /**
     * A null group leaves the thread unstarted; otherwise it starts at once, so run never sees a
     * null group.
     */
    public SchedulerThread(ThreadGroup parentGroup) {
        if(null != parentGroup) {
            m_parentGroup = parentGroup;
            start();
        }
    }

    public void run() {
            Thread.currentThread().setName("isis_" + this.getClass().getName() +
                                       "_" +
                                       Thread.currentThread().getName());

        ISchedulable schedulableObj = null;
        SchedulableInfo si = null;
        Object id = null;
        while(true) {
            if(null != m_parentGroup && null == si) {

                si = m_parentGroup.getNext();
            }

            if(null != si) {
                schedulableObj = si.getSchedulable();
                id = si.getID();


                // Exceptions from one task are logged and the loop continues, so a failing
                // schedulable does not end the worker.
                try {
                   schedulableObj.schedule(id);
                }
                catch(Exception e) {
                   m_logger.log(Level.SEVERE, "Schecule run failed:", e);
                }

                id = null;
                schedulableObj = null;
                si = null;
            }

            if(null == si)
            {
                synchronized(m_parentGroup) {
                    try {
                        // getNext is retried under the group's monitor before waiting: an item
                        // added after the earlier unlocked attempt has already sent its notifyAll,
                        // and without this check the thread would wait despite queued work.
                        if(!m_toStop) {
                            si = m_parentGroup.getNext();
                            if(null == si) {
                                m_parentGroup.wait();
                            }
                        }

                        // Seen here when shutdown arrives while the thread is outside wait; a
                        // thread inside wait leaves through the InterruptedException branch
                        // instead.
                        if(m_toStop) {
                            break;
                        }
                    }
                    catch(InterruptedException ex) {

                            m_logger.log(Level.SEVERE, "InterruptedException", ex);

                            break;
                    }
                }
            }
        }
    }

     public void shutdown()
    {
            m_logger.log( Level.FINE,"Shutting down the SchedulerThread.");

        // ThreadGroup.shutdown already holds this monitor, so the lock is reentrant and keeps the
        // flag change ordered with the worker's checks of it.
        synchronized(m_parentGroup)
        {
            m_toStop = true;

                interrupt();
        }

            m_logger.log( Level.INFO, "Shut down the SchedulerThread." );
      }
}
