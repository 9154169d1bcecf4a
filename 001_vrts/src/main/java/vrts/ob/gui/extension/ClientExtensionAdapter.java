/*
 * Do-nothing IClientExtension, so a subclass need only override the methods it changes. Every
 * handler getter, getId, getCapabilities and getObject returns null, and the update, init and
 * shutdown methods leave their arguments untouched.
 */
package vrts.ob.gui.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;

public class ClientExtensionAdapter implements IClientExtension {

public void init(Environment env) {
}


public IMenuCustomizer getMenuHandler(IData dataObj) {
    return null;
}


public IToolBarCustomizer getToolBarHandler(IData dataObj) {
    return null;
}


public IStatusBarCustomizer getStatusBarHandler() {
    return null;
}


public void updateViews(IData dataObj, IViewStore viewStore) {
}


public void updatePropertyPages(IData dataObj, IPropertyPages propertyPages) {
}


public ICustomize getViewCustomizerHandler(IView view) {
    return null;
}


public ICommon getCommonHandler() {
    return null;
}


public void updateChildVector(IData dataObj, Vector childVector) {
}


/**
 * Returns null, unlike BootstrapExtensionAdapter, which derives an id from the class name; a
 * subclass that needs an id has to override this.
 */
public String getId() {
    return null;
}


public void shutdown() {
}


public PropertySet getCapabilities() {
    return null;
}


public Object getObject(Object objType) {
    return null;
}


public IActionMenuCustomizer getActionMenuHandler(IData dataObj) {
    return null;
}

}
