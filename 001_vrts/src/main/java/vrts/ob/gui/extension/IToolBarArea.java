package vrts.ob.gui.extension;

import java.util.Vector;

/**
 * The toolbars of a frame; the first one is the primary toolbar.
 */
public interface IToolBarArea {
/**
 * A raw Vector; index 0 is the primary toolbar.
 */
public Vector getToolBars();
}
