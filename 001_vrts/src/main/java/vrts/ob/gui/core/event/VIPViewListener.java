package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * Listener interface for the events of a view: added, removed,
 * hidden, shown, focus gained or lost, refreshed, enabled and disabled.
 */
public interface VIPViewListener extends EventListener {

	/**
	 * Each method handles one kind of view event. An implementer must supply all nine, even the
	 * ones it ignores.
	 */
	public void viewAdded(VIPViewEvent ve);

	public void viewRemoved(VIPViewEvent ve);

	public void viewHidden(VIPViewEvent ve);

	public void viewShown(VIPViewEvent ve);

	public void viewFocusGained(VIPViewEvent ve);

	public void viewFocusLost(VIPViewEvent ve);

	public void viewRefreshed(VIPViewEvent ve);

	public void viewEnabled(VIPViewEvent ve);

	public void viewDisabled(VIPViewEvent ve);
}
