/*
 * Routes an event to the OBGUIEventListener callback matching its type; EventInfrastructure
 * registers this handler under the ALL_EVENTS key. Only types 0 to 5 are handled, and any other
 * type, or a listener of another interface, is ignored.
 */
package vrts.ob.gui.core.event;

import java.util.EventListener;

public class OBGUIEventHandler implements EventHandler {

    public void processEvent (EventListener listener, OBGUIEvent obguiEvent) {
	if (!(listener instanceof OBGUIEventListener))
	    return;

	OBGUIEventListener l = (OBGUIEventListener) listener;

	// Each cast assumes the event's class fits its type; a mismatch throws ClassCastException.
	if (obguiEvent.getType () == OBGUIEvent.OBJECT_SELECTED) {
	    l.objectSelected ((OBGUIViewEvent) obguiEvent);
	    return;
	}
	if (obguiEvent.getType () == OBGUIEvent.OBJECT_DBL_CLICKED) {
	    l.objectDoubleClicked ((OBGUIViewEvent) obguiEvent);
	    return;
	}
	if (obguiEvent.getType () == OBGUIEvent.OBJECT_CHANGED) {
	    l.objectChanged ((OBGUIChangeEvent) obguiEvent);
	    return;
	}
	if (obguiEvent.getType () == OBGUIEvent.REFRESH_VIEWS) {
	    l.refresh ();
	    return;
	}
	if (obguiEvent.getType () == OBGUIEvent.CONTAINER_CONNECT) {
	    l.onConnect ((OBGUIConnectionEvent) obguiEvent);
	    return;
	}
	if (obguiEvent.getType () == OBGUIEvent.CONTAINER_DISCONNECT) {
	    l.onDisconnect ((OBGUIConnectionEvent) obguiEvent);
	    return;
	}
    }
}
