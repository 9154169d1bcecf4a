/*
 * Pool of worker threads sharing one first-in first-out work queue, guarded by this object's
 * monitor. Attaching wraps the object and id in a SchedulableInfo, appends it and notifies all
 * waiting workers; each SchedulerThread pulls items through getNext. After shutdown stops the
 * workers and drops the queue, attach does nothing and getNext returns null. Within this package
 * the name refers to this class, not java.lang.ThreadGroup.
 */
package vrts.ob.ci.utils.scheduler;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Diagnostic;
import vrts.ob.ci.utils.logging.VEALogManager;

public class ThreadGroup {

        protected static final int DEFAULT_NO_OF_THREADS = 1;
        /**
         * Initial capacity of the work queue Vector, not a limit.
         */
        protected static final int SCHEDUABLEOBJECTS_LIST = 2;

        private Vector m_schedulerThreadList;

        protected Vector m_schedulableObjects;

        private int m_numberOfThreads = 0;

        private boolean isAlreadyShutdown = false;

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
     * A null object is ignored, as is any attach after shutdown, when the queue is null; notifyAll
     * wakes every worker, and those that find nothing left go back to waiting.
     */
    protected void addSchedulableObject(ISchedulable schedulableObj, Object id) {
        if(schedulableObj == null) {
            return;
        }

        synchronized(this) {
            if(m_schedulableObjects == null)
                return;

            SchedulableInfo si = new SchedulableInfo(id, schedulableObj);

            m_schedulableObjects.addElement(si);

            notifyAll();
        }
    }

        public ThreadGroup() {
                this(DEFAULT_NO_OF_THREADS);
    }

    /**
     * A non-positive count means one thread. The queue is created before the threads because each
     * thread starts in its own constructor and may call getNext at once.
     */
    public ThreadGroup(int noOfThreads) {
        if(noOfThreads <= 0) {
            noOfThreads = DEFAULT_NO_OF_THREADS;
        }
        m_numberOfThreads = noOfThreads;

        m_schedulableObjects = new Vector (SCHEDUABLEOBJECTS_LIST);

        m_schedulerThreadList = new Vector(m_numberOfThreads);

        for(int count = 0;count < m_numberOfThreads ; count++) {
            SchedulerThread schedulerThread = new SchedulerThread(this);
            m_schedulerThreadList.addElement(schedulerThread);
        }
    }


    public synchronized void attach(ISchedulable schedulableObj, Object id) {
        addSchedulableObject(schedulableObj, id);
    }

    public SchedulableInfo getNext() {
        synchronized(this) {
            SchedulableInfo si =null;
            // An empty or shut-down group returns null, which tells a worker to wait; otherwise
            // the oldest item is removed, giving first-in first-out order.
            if(isAlreadyShutdown || m_schedulableObjects.isEmpty()) {
                return null;
            }

            try {
                si = (SchedulableInfo) m_schedulableObjects.remove(0);
            }
            catch(NoSuchElementException exp) {
                Diagnostic.write("ThreadGroup:getNext:catch clause - should never reach here");
            }

            return si;
        }
    }


        public void shutdown() {
        // Everything below runs under this monitor, so workers never see the queue as null before
        // isAlreadyShutdown is set; a second call returns at once.
        synchronized(this) {
            if(isAlreadyShutdown)
                return;

            if ( m_logger.isLoggable( Level.FINE ) ) {
                m_logger.log( Level.FINE, "Shutting down the ThreadGroup." );
            }


           SchedulerThread sThread;
           Enumeration enumThreads = m_schedulerThreadList.elements();
           while(enumThreads.hasMoreElements()) {
               sThread = (SchedulerThread) enumThreads.nextElement();
               sThread.shutdown();
           }


            m_schedulableObjects.clear();
            m_schedulableObjects = null;

            m_schedulerThreadList.clear();
            m_schedulerThreadList = null;

            m_numberOfThreads = 0;

            if ( m_logger.isLoggable( Level.INFO ) ) {
                m_logger.log( Level.INFO, "Shut down the ThreadGroup." );
            }

            isAlreadyShutdown = true;
        }
    }

}
