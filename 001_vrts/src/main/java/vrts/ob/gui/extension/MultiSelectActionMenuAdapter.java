/*
 * No-op IMultiSelectActionMenuCustomizer that also supplies the single-object update required by
 * ICustomize.
 */
package vrts.ob.gui.extension;

import java.util.List;

import vrts.ob.ci.dom.IData;

public class MultiSelectActionMenuAdapter
    implements IMultiSelectActionMenuCustomizer {

public void updateActions(List data, List actionStore,
                          List interfaces) {
}


/**
 * The default is false.
 */
public boolean isInterfaceEnabled() {
    return false;
}


public void update(IData data, Object container) {
}

}
