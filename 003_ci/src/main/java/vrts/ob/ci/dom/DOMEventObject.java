package vrts.ob.ci.dom;

import java.util.Vector;

/* This class contains the list of registered listeners
   for an event and the event notification object itself.
 */

class DOMEventObject {

    public static final int EVENT_NOTIFICATION = 1;
    public static final int CHANGE_NOTIFICATION = 2;

    private int m_id;
    private Vector m_eventListeners;
    private Object m_notification;


    /**
     * Keeps the listener Vector that was passed in, without copying it.
     */
    DOMEventObject(  int id, Vector eventListeners, Object notification ) {
        m_id = id;
        m_eventListeners = eventListeners;
        m_notification = notification;
    }

    public int getID() {
        return m_id;
    }

    public Vector getEventListeners() {
        return m_eventListeners;
    }

    public Object getNotifcationObject() {
        return m_notification;
    }

    public Vector getSupportedTypeNames() {
        // Always returns null.
        Vector typeNames = null;
        return typeNames;
    }


}
