package vrts.ob.ci.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Fetches the type objects of a newly found agent in the background, so that the manager
 * database does not wait for the agent.
 */
class InitAgentDatabaseThread extends Thread {

    private AgentDatabase m_agentDb;

    private static Logger m_logger;

    static {
        CILogPreferences logPref = CILogPreferences.getInstance();
        // One logger for all these threads, set up once when the class loads.
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    InitAgentDatabaseThread(AgentDatabase agentDb) {
        super("InitAgentDatabase");
        // A daemon thread, so a pending fetch never keeps the JVM from exiting.
        setDaemon(true);
        m_agentDb = agentDb;
    }

    public void run() {
        try {
            m_agentDb.getTypesFromServer();
        } catch (XError error) {
            // The failure is only logged; the agent database is left without its types and nothing
            // here retries.
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Fetching types of agent "
                        + m_agentDb.getServerName() + " failed.", error);
        }
    }
}
