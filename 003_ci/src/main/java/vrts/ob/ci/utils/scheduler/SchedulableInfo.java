/*
 * Pairs a schedulable with the id it was attached under; ThreadGroup queues these and
 * SchedulerThread hands the id back to schedule.
 */
package vrts.ob.ci.utils.scheduler;

class SchedulableInfo {

        private Object m_ID;

        private ISchedulable m_schedulable;

        public SchedulableInfo(Object id, ISchedulable schedulable) {
                m_ID = id;
                m_schedulable = schedulable;
        }

        public Object getID() {
                return m_ID;
        }

        public ISchedulable getSchedulable() {
                return m_schedulable;
        }
}
