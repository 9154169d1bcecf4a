/*
 * No-op IBootstrapExtension: the lifecycle, action and wizard registration methods do nothing, and
 * getCapabilities returns null.
 */
package vrts.ob.gui.extension;

import java.util.List;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.widgets.wizard33.IWizardHandlerRegistry;
import vrts.ob.gui.widgets.wizard33.IWizardRegistry;

public class BootstrapExtensionAdapter implements IBootstrapExtension {

public void init(Environment env) {
}


public void shutdown() {
}


/**
 * Uses the runtime class's fully qualified name, so each subclass gets its own id without
 * overriding; an unsubclassed instance yields "vrts.ob.gui.extension.BootstrapExtensionAdapter".
 */
public String getId() {
    Class cls = getClass();
    String id = cls.getName();
    return id;
}


public PropertySet getCapabilities() {
    return null;
}


public void updateActions(List actionStores) {
}


public void registerOperations(IWizardRegistry registry) {
}


public void registerHandlers(IWizardHandlerRegistry registry) {
}

}
