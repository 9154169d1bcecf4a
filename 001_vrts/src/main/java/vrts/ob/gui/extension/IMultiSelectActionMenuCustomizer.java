/*
 * Variant of the action-menu callback that takes a list of data objects instead of one IData.
 */
package vrts.ob.gui.extension;

import java.util.List;

public interface IMultiSelectActionMenuCustomizer extends ICustomize {

    public void updateActions(List data, List actionStore, List interfaces);

    public boolean isInterfaceEnabled();

}
