/*
 * Coalesces bursts of refresh requests for one table view into few actual refreshes. fire()
 * normally schedules an ActualRefreshTask 20 ms out, but while one is still pending it pushes the
 * refresh back to 100 ms and arms a one-off forced task at 5 s so a steady stream cannot postpone
 * refreshing indefinitely. When the actual task runs it posts a Swing event that refreshes the
 * view, sets the quick flag, and cancels both pending tasks. Two private locks guard the actual
 * and forced task slots separately.
 */
package vrts.ob.gui.views.table;

import java.awt.Toolkit;
import java.util.Timer;
import java.util.TimerTask;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.VIPSwingEvent;
import vrts.ob.gui.utils.Debug;

/**
 * DelayedRefreshTask is a wrapper for synchronizing and scheduling 'RefreshTableSwingTask' task.
 */
public class DelayedRefreshTask {
    private static final int QUICK_REFRESH_DELAY = 20;
    private static final int DELAYED_REFRESH_DELAY = 100;
    private static final int FORCED_REFRESH_DELAY = 5000;

    private ObTableView m_tableView;
    private Timer m_timer;
    /**
     * One daemon Timer shared by every instance, so all views' tasks run one after another on a
     * single background thread that does not keep the JVM alive.
     */
    private static final Timer s_sharedTimer = new Timer(true);
    private ActualRefreshTask m_actualRefreshTask;
    private boolean m_cause20msRefresh = false;
    private TimerTask m_forceRefreshTask;
    private Object actualRefreshLock = new Object();
    private Object forcedRefreshLock = new Object();

    DelayedRefreshTask(ObTableView tableView) {
        m_tableView = tableView;
        m_timer = s_sharedTimer;
    }

    // If a refresh is already pending and the quick refresh flag is not set,
    // replace it by a delayed refresh after 100ms and make sure a forced refresh
    // follows within 5s; otherwise schedule a refresh after 20ms.
    public synchronized void fire() {
        if (Environment.debug) {
            Debug.write("DelayedRefreshTask: fire()");
        }
        // Lock order is actualRefreshLock then forcedRefreshLock, the same order
        // ActualRefreshTask.run uses when it kills the two tasks in turn.
        synchronized (actualRefreshLock) {
            if (m_actualRefreshTask != null &&
                    !isQuickRefreshSet()) {
                if (Environment.debug) {
                    Debug.write("DelayedRefreshTask: scheduling delayed refresh.");
                }
                // Example: fires at 0, 10 and 50 ms schedule a refresh at 20 ms, then replace it
                // with one at 110 ms, then at 150 ms, while the forced task stays at 5010 ms
                // because it is only created when absent.
                killActualRefreshTask();
                scheduleSlowerRefresh();
                createForceRefreshTask();
            } else {
                if (Environment.debug) {
                    Debug.write("DelayedRefreshTask: scheduling quick refresh.");
                }
                scheduleQuickRefresh();
                // A quick refresh makes any pending forced refresh unnecessary, so it is
                // cancelled.
                killForceRefreshTask();
            }
        }
    }

    private void scheduleQuickRefresh() {
        m_actualRefreshTask = new ActualRefreshTask(this);
        try {
            m_timer.schedule(m_actualRefreshTask, QUICK_REFRESH_DELAY);
        } catch (IllegalStateException e) {
            if (Environment.debug) {
                Debug.write("DelayedRefreshTask: IllegalStateException - m_actualRefreshTask Timer already cancelled. - scheduleQuickRefresh()");
            }
        }
        // Clearing the flag means another fire before this task runs takes the delayed 100 ms
        // path.
        setQuickRefresh(false);
    }

    private void scheduleSlowerRefresh() {
        m_actualRefreshTask = new ActualRefreshTask(this);
        try {
            m_timer.schedule(m_actualRefreshTask, DELAYED_REFRESH_DELAY);
        } catch (IllegalStateException e) {
            if (Environment.debug) {
                Debug.write("DelayedRefreshTask: IllegalStateException - m_actualRefreshTask Timer already cancelled.");
            }
        }
    }

    final void refreshTableView() {
        if (m_tableView != null) {
            // Locks the view so the refresh does not interleave with other code synchronized on
            // it.
            synchronized (m_tableView) {
                m_tableView.refresh();
            }
        }
    }

    final void setQuickRefresh(boolean setQuickRefresh) {
        synchronized (actualRefreshLock) {
            m_cause20msRefresh = setQuickRefresh;
        }
    }

    private boolean isQuickRefreshSet() {
        return m_cause20msRefresh;
    }

    private class RefreshTableSwingTask implements Runnable {
        public void run() {
            refreshTableView();
        }
    }

    /**
     * Static, so it holds its DelayedRefreshTask explicitly and creates the inner Runnable through
     * it.
     */
    private static class ActualRefreshTask extends TimerTask {
        private final DelayedRefreshTask refresher;
        private ActualRefreshTask(DelayedRefreshTask refresher) {
            this.refresher = refresher;
        }
        public void run() {
            VIPSwingEvent swingTask =
                new VIPSwingEvent(
                    Environment.getParentFrame(),
                    refresher.new RefreshTableSwingTask());
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(swingTask);
            // Setting the flag and clearing both task slots after posting makes the next fire take
            // the quick path again.
            refresher.setQuickRefresh(true);
            refresher.killActualRefreshTask();
            refresher.killForceRefreshTask();
        }
    }

    private void createForceRefreshTask() {
        synchronized (forcedRefreshLock) {
            if (m_forceRefreshTask == null) {
                m_forceRefreshTask = new ForceRefreshTask(this);
                try {
                    m_timer.schedule(m_forceRefreshTask, FORCED_REFRESH_DELAY);
                } catch (IllegalStateException e) {
                    if (Environment.debug) {
                        Debug.write("DelayRefreshTask: IllegalStateException - m_forceRefreshTask Timer already cancelled.");
                    }
                }
            }
        }
    }

    final void killForceRefreshTask() {
        synchronized (forcedRefreshLock) {
            if (m_forceRefreshTask != null) {
                m_forceRefreshTask.cancel();
                m_forceRefreshTask = null;
            }
        }
    }

    final void killActualRefreshTask() {
        synchronized (actualRefreshLock) {
            if (m_actualRefreshTask != null) {
                m_actualRefreshTask.cancel();
                m_actualRefreshTask = null;
            }
        }
    }
}
