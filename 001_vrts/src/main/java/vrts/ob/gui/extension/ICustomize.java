package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

/**
 * Lets an extension customize a view's container for one data object.
 */
public interface ICustomize {
/**
 * container is typed Object, so an implementation casts it to the view's container type.
 */
public void update(IData data, Object container);
}
