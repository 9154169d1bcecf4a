/*
 * No-op IActionMenuCustomizer: updateActions leaves the data object and both lists unchanged.
 */
package vrts.ob.gui.extension;

import java.util.List;

import vrts.ob.ci.dom.IData;

public class ActionMenuAdapter implements IActionMenuCustomizer {

public void updateActions(IData dataObj, List actionList,
                          List interfaceList) {
}

}
