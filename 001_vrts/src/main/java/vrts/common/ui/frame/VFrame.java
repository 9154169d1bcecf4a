package vrts.common.ui.frame;

/**
 * VFrame is the interface of the frames of an application that the
 * listeners are told about when a frame is added to or removed from the
 * "Window" menu.
 */
public interface VFrame {
}
