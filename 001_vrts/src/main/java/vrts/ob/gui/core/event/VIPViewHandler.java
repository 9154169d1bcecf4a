package vrts.ob.gui.core.event;

import java.util.EventListener;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
 * Converts the view event to the lower level
 * call on the view listener.
 * It is used by the Event Infrastructure
 * to minimise the work that the notifier thread does so that it can get on
 * and fire the events quickly.
 *
 */
public class VIPViewHandler implements EventHandler
{
	/**
	 * Maps the numeric event type to one listener method. Pairs of event and listener that do not
	 * match are dropped silently.
	 */
	public void processEvent(EventListener listener, OBGUIEvent obguiEvent)
	{
		// Event classes other than VIPViewEvent are ignored rather than failing on the cast.
		if (!(obguiEvent instanceof VIPViewEvent))
		    return;
		if (!(listener instanceof VIPViewListener))
		    return;

		VIPViewEvent event = (VIPViewEvent)obguiEvent;
		VIPViewListener vl = (VIPViewListener)listener;

        // A listener whose classes were already unloaded throws NoClassDefFoundError. It is
        // swallowed so the remaining listeners still get the event.
        try
        {

		// Type codes: 6 hidden, 7 shown, 8 added, 9 removed, 10 moved, 11 focus gained, 12 focus
		// lost, 13 refreshed, 14 enabled, 15 disabled. Other values are ignored.
		if (event.getType() == 6)

		    vl.viewHidden(event);

		else if (event.getType() == 8)

		    vl.viewAdded(event);

		else if (event.getType() == 15)

		    vl.viewDisabled(event);

		else if (event.getType() == 14)

		    vl.viewEnabled(event);

		else if (event.getType() == 11)

		    vl.viewFocusGained(event);

		else if (event.getType() == 12)

		    vl.viewFocusLost(event);

		else if (event.getType() == 13)

		    vl.viewRefreshed(event);

		else if (event.getType() == 9)

		    vl.viewRemoved(event);

		else if (event.getType() == 10)

		    ; // moved views are not passed on

		else if (event.getType() == 7)

		    vl.viewShown(event);
        }  catch (NoClassDefFoundError ncdfe)
        {
            // The error is logged only in debug mode and is otherwise lost.
            if(Environment.debug)
                Debug.write("Classloader cleanup has taken place " + ncdfe.getMessage());
        }
	}
}
