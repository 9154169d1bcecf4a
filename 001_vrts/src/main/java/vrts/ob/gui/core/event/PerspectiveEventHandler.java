/*
 * Calls the PerspectiveListener method matching event types 23 to 26; EventInfrastructure
 * registers this handler under PERSPECTIVE_EVENTS. Other listeners or types are ignored.
 */
package vrts.ob.gui.core.event;

import java.util.EventListener;

public class PerspectiveEventHandler implements EventHandler {

    public void processEvent(EventListener listener, OBGUIEvent event) {
        if (!(listener instanceof PerspectiveListener)) return;

        PerspectiveListener l = (PerspectiveListener)listener;

        // Every branch casts to PerspectiveEvent, so an event of another class carrying a
        // perspective type throws ClassCastException.
        if (event.getType() == OBGUIEvent.PERSPECTIVE_ADDED) {
            l.perspectiveAdded((PerspectiveEvent)event);
            return;
        }

        if (event.getType() == OBGUIEvent.PERSPECTIVE_REMOVED) {
            l.perspectiveRemoved((PerspectiveEvent)event);
            return;
        }

        if (event.getType() == OBGUIEvent.PERSPECTIVE_SHOWN) {
            l.perspectiveShown((PerspectiveEvent)event);
            return;
        }

        if (event.getType() == OBGUIEvent.PERSPECTIVE_HIDDEN) {
            l.perspectiveHidden((PerspectiveEvent)event);
            return;
        }
    }
}
