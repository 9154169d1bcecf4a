/*
 * Single-method contract for updating action lists for one IData; ActionMenuAdapter implements it
 * as a no-op.
 */
package vrts.ob.gui.extension;

import java.util.List;

import vrts.ob.ci.dom.IData;

public interface IActionMenuCustomizer {
public void updateActions(IData data, List actionStores, List interfaces);
}
