/*
 * Contract for a client extension with init and shutdown hooks. It hands out per-data menu, tool
 * bar and action-menu handlers, a status bar handler, a view customizer and a common handler, and
 * it updates views, property pages and child vectors. ClientExtensionAdapter implements every
 * method with null returns or empty bodies.
 */
package vrts.ob.gui.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;

public interface IClientExtension extends IExtension {
public void init(Environment env);

public IMenuCustomizer getMenuHandler(IData data);

public IToolBarCustomizer getToolBarHandler(IData data);

public IStatusBarCustomizer getStatusBarHandler();

public void updateViews(IData data, IViewStore viewStore);

public void updatePropertyPages(IData data, IPropertyPages propertyPages);

public ICustomize getViewCustomizerHandler(IView view);

public ICommon getCommonHandler();

public void updateChildVector(IData data, Vector childVector);

public String getId();

public void shutdown();

public PropertySet getCapabilities();

public Object getObject(Object objType);

public IActionMenuCustomizer getActionMenuHandler(IData data);
}
