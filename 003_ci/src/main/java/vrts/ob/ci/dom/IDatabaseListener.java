package vrts.ob.ci.dom;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;

/**
 * A client of a database: it is told of changes to the objects, of events and of the loss
 * of the connection.
 */
public interface IDatabaseListener {

    /**
     * Called for each change notification the listener registered for.
     */
    public void onChange(ChangeNotification notification);

    /**
     * Called for each event notification the listener registered for.
     */
    public void onEvent(EventNotification notification);

    /**
     * Called when the connection of the container to its server breaks.
     */
    public void onConnectionBreak(IContainer container);

    /**
     * An id of the listener.
     */
    public long getId();
}
