/*
 * Callback that AppPreferences invokes once per matching registration after a preference is set or
 * cleared.
 */
package vrts.ob.common.preferences.event;

import java.util.EventListener;

public interface PreferenceListener extends EventListener
{
	public void preferenceChanged(PreferenceChangeEvent e);
}
