/*
 * Links a source object in one container to a target. deleteReference removes the source from the
 * source Database's repository and then sends a "ReparsePointDeleted" change notification about
 * the target through the domain container.
 */
package vrts.ob.ci.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

class ReparseObjectReference
{
    private static Logger m_logger;

    private IContainer m_sourceContainer;
    private VxObjID m_sourceId;
    /**
     * One notification id is shared by every instance and built once in the static block.
     */
    private static final SimpleString m_notificationId;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger =
        VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);

        m_notificationId = new SimpleString("ReparsePointDeleted");
    }

    public ReparseObjectReference(IContainer sourceContainer,VxObjID sourceId)
    {
        m_sourceContainer = sourceContainer;
        m_sourceId = sourceId;
    }

    /**
     * The source container must be a Database and its domain container a ManagerAgentDatabase. If
     * the delete or a cast fails, no notification is sent, and every exception is logged at
     * WARNING instead of being thrown.
     */
    public void deleteReference(IContainer targetContainer,VxObjID targetId)
    {
        try
        {
            ((Database)m_sourceContainer).m_repository.delete(m_sourceId);
            ChangeNotification cn =
            new ChangeNotification((Database)targetContainer,
                                   m_notificationId,
                                   0L,
                                   targetId,
                                   "VRTS_Reparsepoint",
                                   null,
                                   10);

            ((ManagerAgentDatabase)m_sourceContainer.getDomainContainer()).
            changeNotify(cn);
        }
        catch(Exception e)
        {
            m_logger.log(Level.WARNING,
                        "Exception while cleaning reparse reference ",e);
        }
    }
}
