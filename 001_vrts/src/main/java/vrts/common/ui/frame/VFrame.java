package vrts.common.ui.frame;

import java.awt.Cursor;

/**
 * VFrame is the interface of the frames of an application: wait cursor,
 * iconifying, and the listeners told when a frame is added to or removed
 * from the "Window" menu.
 */
public interface VFrame {

    /** True on, false off */
    public void setWaitCursor(boolean state);

    /** The cursor now shown, so a caller can restore it later */
    public Cursor getCurrentCursor();

    public void iconify();

    public void deIconify();

    public boolean isIconified();

    /** Add a VFrame listener. */
    public void addVFrameListener(VFrameListener listener);

    /** Remove a VFrame listener. */
    public void removeVFrameListener(VFrameListener listener);
}
