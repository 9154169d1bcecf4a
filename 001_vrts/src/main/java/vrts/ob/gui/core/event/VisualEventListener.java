package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * The event listener implemented by views and other
 * components that need to act on OBObject events (OBFrameworkEvents).
 * These need to be implemented in order to
 * react to Object Visual events.
 * @see OBGUIEvent
 *
 */


public interface VisualEventListener
    extends EventListener
{
	/**
	 * Called for event type 0 through VisualEventHandler.
	 */
	public void objectSelected(OBGUIViewEvent e);

	/**
	 * Called for event type 1 through VisualEventHandler.
	 */
	public void objectDoubleClicked(OBGUIViewEvent e);
}
