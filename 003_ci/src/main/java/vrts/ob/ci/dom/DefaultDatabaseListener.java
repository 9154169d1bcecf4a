package vrts.ob.ci.dom;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;

/**
 * A database listener that ignores every notification; subclasses override what they need.
 */
public abstract class DefaultDatabaseListener implements IDatabaseListener {

    /**
     * getId is not given here, so every subclass must still supply a listener id.
     */
    public void onChange(ChangeNotification notification) {
    }

    public void onEvent(EventNotification notification) {
    }

    public void onConnectionBreak(IContainer container) {
    }
}
