/*
 * Scheduled task that fetches the preferences dialog from the preference manager and stores it as
 * its result.
 */
package vrts.ob.gui.core.preferences;

import vrts.ob.gui.utils.task.SchedulableTask;

public class ShowPreferenceDialog extends SchedulableTask {
    public void execute() {
        PreferenceManager pm = PreferenceManager.getPreferenceManager();
        PreferencesDialog dlg = pm.getPreferencesDialog();
        m_taskResult = dlg;
    }
}
