package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * Converts a generic OBGUIEvent into the call on the listener method that matches the event's
 * type. The Event Infrastructure registers one handler for each kind of listener; a handler
 * ignores listeners and events it does not serve.
 */
public interface EventHandler {

	/**
	 * Delivers the event to the listener.
	 * @param listener the listener to call
	 * @param event the event posted
	 */
	public void processEvent(EventListener listener, OBGUIEvent event);
}
