package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

/**
 * Icon, name, tooltip and description an extension supplies for a data object; null means the
 * extension supplies none.
 */
public interface ICommon {
/**
 * Each of the four methods may return null on its own, for any data object.
 */
public IIcon getIconHandler(IData data);

public String getName(IData data);

public String getToolTip(IData data);

public String getDescription(IData data);
}
