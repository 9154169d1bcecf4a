package vrts.ob.gui.core.frame;

import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.utils.Debug;

/**
 * FrameAgentUpDownDomListener.java
 *
 * Listener for change notifications on the HostAgent corresponding to the application frame.
 * When the object selected in the frame changes, an updatable frame is updated.
 */
public class FrameAgentUpDownDomListener implements OBGUIEventListener
{
    /**
     * Guards against registering twice with the event infrastructure.
     */
    private boolean m_isRegistered = false;
    private IFrame m_frame = null;

    /**
     * Constructor
     *
     * @param frame IFrame for which the listener must be registered
     */
    public FrameAgentUpDownDomListener(IFrame frame)
    {
        super();
        m_frame = frame;
    }

    /**
     * onConnect
     *
     * @param e OBGUIConnectionEvent
     */
    public void onConnect(OBGUIConnectionEvent e)
    {
    }

    /**
     * onDisconnect
     *
     * @param e OBGUIConnectionEvent
     */
    public void onDisconnect(OBGUIConnectionEvent e)
    {
    }

    /**
     * objectSelected
     *
     * @param e OBGUIViewEvent
     */
    public void objectSelected(OBGUIViewEvent e)
    {
    }

    /**
     * objectDoubleClicked
     *
     * @param e OBGUIViewEvent
     */
    public void objectDoubleClicked(OBGUIViewEvent e)
    {
    }

    /**
     * refresh
     */
    public void refresh()
    {
    }

    public void register()
    {
        // Repeated calls add the listener only once.
        if (!m_isRegistered)
        {
            m_isRegistered = true;
            EventInfrastructure.getEventInfrastructure()
                .addOBGUIEventListener(this);
        }
    }

    public void deregister()
    {
        // Exceptions during removal are caught so that callers running teardown are not
        // interrupted. They are logged only in debug mode.
        try
        {
            if (m_isRegistered)
            {
                // Cleared before removal, so a failed removal still leaves the listener marked
                // unregistered.
                m_isRegistered = false;
                EventInfrastructure.getEventInfrastructure()
                    .removeOBGUIEventListener(this);

            }
        }catch(Exception e)
        {
            if (Environment.debug)
                Debug.write("FrameAgentUpDownDomListener.deregister() --> NPE while deregistering");

        }
    }

    /**
     * objectChanged
     *
     * @param e OBGUIChangeEvent
     */
    public void objectChanged(OBGUIChangeEvent e)
    {
        // Assumes the additional data is always a ChangeNotification. Any other payload throws
        // ClassCastException, and null throws NullPointerException.
        ChangeNotification notification = (ChangeNotification)e.getAdditionalData();

        // Only notification type 3 on HostAgent child relations is handled. Everything else is
        // ignored.
        if ((notification.getIntegerNotificationType() == 3))
        {
            if (!(notification.getNotificationId().startsWith("event.vrts.dom.object.VRTS_HostAgent.relation.child.")))
            {
                //this is a notification we are not expecting.
                return;
            }

            // check whether the object selected in the frame is the changed object
            if (!(m_frame instanceof IUpdatable))
                return;

            // Only the first selected object is compared with the changed object.
            Vector selectionContextList = (Vector)m_frame.getSelectionContext().getContext();
            if (selectionContextList == null || selectionContextList.size() == 0)
                return;

            // Only this first element is checked against the changed object's id.
            IData selectedObject = (IData)selectionContextList.elementAt(0);
            // if the selected object has no id or is not the changed object, the frame does not need to be updated.
            if (selectedObject.getId() == null || (!(selectedObject.getId().equals(notification.getObjectId()))))
                return;

            ((IUpdatable)m_frame).update(selectedObject, m_frame);
            // The frame is updated at most once per notification.
            return;

        }
    }
}
