/*
 * Callbacks for perspective add, remove, show and hide, each invoked by PerspectiveEventHandler
 * with the PerspectiveEvent.
 */
package vrts.ob.gui.core.event;

import java.util.EventListener;

public interface PerspectiveListener extends EventListener {
    public void perspectiveAdded(PerspectiveEvent evt);
    public void perspectiveRemoved(PerspectiveEvent evt);
    public void perspectiveShown(PerspectiveEvent evt);
    public void perspectiveHidden(PerspectiveEvent evt);
}
