package vrts.ob.gui.core.preferences;

import java.util.EventListener;

/**
 * Listener told by the PreferenceManager that the preferences (fonts,
 * colors, look and feel) have changed.
 */
public interface PreferencesEventListener extends EventListener {

	/**
	 * Called after the new preferences have been applied.
	 */
	public void preferencesChanged();
}
