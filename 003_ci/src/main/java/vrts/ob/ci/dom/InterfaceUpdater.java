package vrts.ob.ci.dom;

import java.util.StringTokenizer;
import java.util.Vector;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;

/**
 * Listens for interface changes of types ("event.vrts.dom.type.<Type>.interface.change")
 * and hands the new interfaces of the type on to the cached objects of that type.
 */
class InterfaceUpdater implements IDatabaseListener {

    private Database m_database;

    InterfaceUpdater(Database database) {
        m_database = database;
    }

    public void onChange(ChangeNotification notification) {
        // The fifth token of the notification id is the type name.
        StringTokenizer tokens = new StringTokenizer(notification.getNotificationId(), ".");
        String typeName = null;
        // A shorter id leaves typeName at its last token, or null if the id is empty; that value
        // is then looked up.
        for (int count = 0; count < 5 && tokens.hasMoreTokens(); count++)
            typeName = tokens.nextToken();
        TypeObject typeObject = m_database.getTypeObject(typeName);
        // An unknown type, or one without interfaces or cached objects, leaves nothing to update.
        if (typeObject == null)
            return;
        Vector interfaces = typeObject.getInterfaces();
        Vector objects = typeObject.getObjects();
        if (interfaces == null || objects == null)
            return;
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.elementAt(i);
            // Only CIObject entries take the merge; other objects are skipped.
            if (object instanceof CIObject)
                ((CIObject) object).mergeTypeInterfaces(interfaces);
        }
    }

    public void onEvent(EventNotification notification) {
    }

    public void onConnectionBreak(IContainer container) {
    }

    public long getId() {
        // hashCode is not overridden here, so the id follows Object.hashCode, which need not be
        // unique.
        return hashCode();
    }
}
