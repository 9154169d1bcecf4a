/*
 * Holds one process-wide scheduler: a default pool of three worker threads plus extra pools
 * created on demand and keyed by a generated GUID string. Callers attach ISchedulable objects
 * either to the default pool or to a pool id returned by getNewWorkerThreadPool, and each pool
 * queues the work and runs it on its own threads. shutdown stops every pool and clears the
 * instance, so the next getInstance builds a new scheduler with new threads.
 */
package vrts.ob.ci.utils.scheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

public class Scheduler {
   private static Scheduler INSTANCE;
   /**
    * Declared before the static block, so it already holds 3 when that block constructs INSTANCE;
    * static initializers run in textual order.
    */
   private static int DEFAULT_THREAD_COUNT = 3;

   private ThreadGroup m_defaultThreadGroup;

   /**
    * Maps pool id strings returned by getNewWorkerThreadPool to their ThreadGroup.
    */
   private HashMap m_threadGroupList = new HashMap(17);

        private static Logger m_logger = null;

        static {
                CILogPreferences logPref =
                   CILogPreferences.getInstance();

                m_logger =
                   VEALogManager.getInstance().getLogger( "vrts.ob.ci.utils",
                                                          logPref );
           INSTANCE = new Scheduler();
        }


   private  Scheduler() {

        m_defaultThreadGroup = new ThreadGroup(DEFAULT_THREAD_COUNT);
    }

    public synchronized void attach(ISchedulable schedulableObj, Object id)
        throws Exception {

                if(null == schedulableObj) {
                        throw new Exception("Invalid schedulable object to attach.");
                }
                m_defaultThreadGroup.attach(schedulableObj, id);
    }

    public static Scheduler getInstance() {
           if(INSTANCE == null) {
                   INSTANCE = new Scheduler();
           }
           return INSTANCE;
    }

    /**
     * A non-positive count falls back to 3 threads, e.g. getNewWorkerThreadPool(0) yields a
     * three-thread pool; its threads start at once and the returned key is the only handle for
     * attaching to it.
     */
    public synchronized String getNewWorkerThreadPool(int numThreads) {
        if(numThreads <= 0) {
           numThreads = DEFAULT_THREAD_COUNT;
        }

        ThreadGroup threadGroup = new ThreadGroup(numThreads);
        String key = GUIDGenerator.getInstance().generateGUID().toString();
        m_threadGroupList.put(key, threadGroup);
        return key;
    }

    public synchronized void attach(ISchedulable schedulable,
                            Object schedulableId,
                            String poolId)
        throws Exception {

        if(schedulable == null) {
           throw new Exception("Invalid schedulable object to attach.");
        }

                ThreadGroup threadGroup = (ThreadGroup)
                                                m_threadGroupList.get(poolId);
        // Unknown ids are rejected, including ids issued by a scheduler instance that has since
        // been shut down.
        if(threadGroup == null) {
           throw new Exception("Invalid pool id to attach.");
        }

        threadGroup.attach(schedulable, schedulableId);
    }

        public void shutdown() {

            if ( m_logger.isLoggable( Level.INFO ) ) {
                m_logger.log( Level.INFO, "Shutting down the scheduler." );
            }

            m_defaultThreadGroup.shutdown();

            ThreadGroup threadGroup = null;
            Iterator iterateThreadGroups = m_threadGroupList.values().iterator();

        while(iterateThreadGroups.hasNext())
        {
          threadGroup = (ThreadGroup) iterateThreadGroups.next();
          // A failure in one pool is swallowed so the remaining pools still get shut down.
          try
          {
            threadGroup.shutdown();
          }
                    catch(Throwable t)
          {
          }
        }

        m_threadGroupList.clear();
        m_threadGroupList = null;
        m_defaultThreadGroup = null;

        // Clearing INSTANCE lets getInstance build a fresh scheduler on its next call.
        releaseInstanceObject();

        if ( m_logger.isLoggable( Level.INFO ) )
        {
            m_logger.log( Level.INFO, "Shut down the Scheduler." );
        }
        }

  private static void releaseInstanceObject()
  {
      INSTANCE = null;
  }
}
