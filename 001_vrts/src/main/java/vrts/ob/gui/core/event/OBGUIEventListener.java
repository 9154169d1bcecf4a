/*
 * Combines the container, visual and refresh listener interfaces and adds a change callback.
 */
package vrts.ob.gui.core.event;

import java.util.EventListener;

public interface OBGUIEventListener extends EventListener, ContainerEventListener, VisualEventListener, RefreshEventListener {
    public void objectChanged (OBGUIChangeEvent obguiEvent);
}
