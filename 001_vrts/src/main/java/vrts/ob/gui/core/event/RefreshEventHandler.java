/*
 * Calls refresh on a RefreshEventListener only for REFRESH_VIEWS events; EventInfrastructure
 * registers this handler under REFRESH_EVENT, and other types or listeners are ignored.
 */
package vrts.ob.gui.core.event;

import java.util.EventListener;

public class RefreshEventHandler implements EventHandler {

    public void processEvent(EventListener listener, OBGUIEvent obguiEvent) {
        if (!(listener instanceof RefreshEventListener))
            return;

        RefreshEventListener l = (RefreshEventListener) listener;

        if (obguiEvent.getType() == OBGUIEvent.REFRESH_VIEWS) {
            l.refresh();
            return;
        }
    }
}
