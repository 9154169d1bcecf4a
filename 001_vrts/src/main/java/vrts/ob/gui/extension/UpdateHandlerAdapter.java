/*
 * IUpdateHandler whose shouldUpdate returns true for every notification, view and view object,
 * ignoring all three.
 */
package vrts.ob.gui.extension;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.gui.core.IView;

public class UpdateHandlerAdapter implements IUpdateHandler {

public boolean shouldUpdate(ChangeNotification notification, IView view,
                            Object viewObject) {
    return true;
}

}
