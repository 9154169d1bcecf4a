package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.StatusBar;

/**
 * Lets an extension edit the status bar for one data object.
 */
public interface IStatusBarCustomizer {
/**
 * Takes the StatusBar itself, unlike ICustomize's untyped container.
 */
public void update(IData data, StatusBar container);
}
