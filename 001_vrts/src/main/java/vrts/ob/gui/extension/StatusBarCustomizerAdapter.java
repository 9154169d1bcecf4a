/*
 * No-op IStatusBarCustomizer; update leaves the status bar unchanged.
 */
package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.StatusBar;

public class StatusBarCustomizerAdapter implements IStatusBarCustomizer {

public void update(IData data, StatusBar container) {
}

}
