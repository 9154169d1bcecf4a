package vrts.ob.gui.extension;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.gui.core.IView;

/**
 * Decides whether a view should be updated for a change notification.
 */
public interface IUpdateHandler {
/**
 * True means view should be updated for notification; false leaves it as it is.
 */
public boolean shouldUpdate(ChangeNotification notification, IView view,
                            Object viewObject);
}
