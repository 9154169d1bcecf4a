package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * Converts the Object Visual event to the lower level
 * call on the view listener.
 * It is used by the Event infrastructure to minimise the work
 * that the notifier thread does so that it can get on
 * and fire the events quickly. Instead this work is done on the
 * dispatch thread
 *
 */
public class VisualEventHandler implements EventHandler
{
	/**
	 * Runs on the dispatch thread. Type 0 means selected, type 1 means double-clicked, and other
	 * types are ignored.
	 */
	public void processEvent(EventListener listener, OBGUIEvent obguiEvent)
	{

		// Any other listener kind is skipped. The event itself is not type-checked before the
		// cast.
		if (!(listener instanceof VisualEventListener))
		    return;

		VisualEventListener l = (VisualEventListener)listener;

		// These types must carry an OBGUIViewEvent, or the cast throws ClassCastException.
		if (obguiEvent.getType() == 0)

		    l.objectSelected((vrts.ob.gui.core.event.
				      OBGUIViewEvent)
				     obguiEvent);
		else if (obguiEvent.getType() == 1)

		    l.objectDoubleClicked((vrts.ob.gui.core.event.
					   OBGUIViewEvent)
					  obguiEvent);
	}
}
