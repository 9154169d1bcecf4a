/*
 * Callback through which split-view selection events reach their listeners.
 */
package vrts.ob.gui.views.splitview.event;

import java.util.EventListener;

public interface SplitViewSelectionEventListener extends EventListener {

    public void topViewSelectionChanged( SplitViewSelectionEvent  event );
    
}
