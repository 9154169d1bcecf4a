package vrts.common.preferences.event;

import java.util.EventListener;

/**
 * The listener interface for receiving preference changes.  The
 * PreferenceEvent tells which preference changed, its old value and its
 * new value.
 *
 */

public interface PreferenceListener extends EventListener {

    /**
     * Called when a preference changes.
     * @param event the change
     */
    public void preferenceChanged(PreferenceEvent event);
}
