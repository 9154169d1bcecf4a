/*
 * No-op ICustomize whose update ignores both the data and the container.
 */
package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

public class CustomizeAdapter implements ICustomize {

public void update(IData data, Object container) {
}

}
