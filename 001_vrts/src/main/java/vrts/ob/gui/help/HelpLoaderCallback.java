/*
 * A callback for a help-content loading task. When the task finishes, it logs any failure and then
 * opens the help topic that was asked for before loading began, using the owner window and search
 * flag captured at construction.
 */
package vrts.ob.gui.help;

import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.gui.utils.task.ITaskResultCallback;

class HelpLoaderCallback implements ITaskResultCallback {
    private Logger m_logger;

    private String m_requestedID;

    private Window m_requestedWindow;

    private boolean m_requestedSearch;

    HelpLoaderCallback(String requestedID, Window requestedWindow,
            boolean requestedSearch) {
        VEALogManager logManager = VEALogManager.getInstance();
        m_logger = logManager.getLogger("vrts.ob.ci.utils");
        m_requestedID = requestedID;
        m_requestedWindow = requestedWindow;
        m_requestedSearch = requestedSearch;
    }

    /**
     * Help is still shown when the task failed, so the viewer opens with whatever help sets were
     * registered.
     */
    public void taskCompleted(Object returnVariables, Exception exception,
            Object parameters) {
        if (exception != null) {
            m_logger.log(Level.SEVERE, "Error while downloading help CEs", exception);
        }

        VRTSHelp.showHelp(m_requestedID, m_requestedWindow, m_requestedSearch);
    }

    public void statusUpdated(Object source, String status) {
    }

}
