/*
 * On firing, refreshes the table view through the DelayedRefreshTask, turns quick refresh on, then
 * kills its force and actual refresh tasks.
 */
package vrts.ob.gui.views.table;

import java.util.TimerTask;

class ForceRefreshTask extends TimerTask {
    private final DelayedRefreshTask refresher;
    ForceRefreshTask(DelayedRefreshTask refresher) {
        this.refresher = refresher;
    }
    public void run() {
        refresher.refreshTableView();
        refresher.setQuickRefresh(true);
        refresher.killForceRefreshTask();
        refresher.killActualRefreshTask();
    }
}
