/*
 * No-op ICommon: the icon handler, name, tooltip and description all return null for any data
 * object, null included.
 */
package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

public class CommonAdapter implements ICommon {

public IIcon getIconHandler(IData dataObj) {
    return null;
}


public String getName(IData dataObj) {
    return null;
}


public String getToolTip(IData dataObj) {
    return null;
}


public String getDescription(IData dataObj) {
    return null;
}

}
