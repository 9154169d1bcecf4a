package vrts.ob.gui.core.event;

/**
 * Adapter class for receiving view events.
 * The methods in this class are empty, this class is provided
 * as convenience for easily creating listeners by extending
 * the class and overriding only the methods of interest.
 *
 */

public class VIPViewAdapter implements VIPViewListener
{
	/**
	 * Called when a view is added; this adapter ignores it.
	 */
	public void viewAdded(VIPViewEvent ve){}

	/**
	 * Called when a view is removed; this adapter ignores it.
	 */
	public void viewRemoved(VIPViewEvent ve){}

	/**
	 * Never reached through VIPViewHandler, which drops moved events before any listener sees
	 * them.
	 */
	public void viewMoved(VIPViewEvent ve){}

	public void viewHidden(VIPViewEvent ve){}

	public void viewShown(VIPViewEvent ve){}

	public void viewFocusGained(VIPViewEvent ve){}

	public void viewFocusLost(VIPViewEvent ve){}

	public void viewRefreshed(VIPViewEvent ve){}

	public void viewEnabled(VIPViewEvent ve){}

	public void viewDisabled(VIPViewEvent ve){}
}
