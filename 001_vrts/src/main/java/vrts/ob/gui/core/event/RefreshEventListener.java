/*
 * Single no-argument callback, invoked by the handlers for REFRESH_VIEWS events.
 */
package vrts.ob.gui.core.event;

import java.util.EventListener;

public interface RefreshEventListener extends EventListener {
    public void refresh();
}
