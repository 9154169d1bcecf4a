package vrts.common.ui.frame;

import java.util.EventListener;

/**
 * Listener told when a VFrame is added to or removed from the "Window" menu.
 */
public interface VFrameListener extends EventListener {

    /**
     * @param frame The VFrame which has been added
     */
    public void windowAdded(VFrame frame);

    /**
     * @param frame The VFrame which has been removed
     */
    public void windowRemoved(VFrame frame);
}
