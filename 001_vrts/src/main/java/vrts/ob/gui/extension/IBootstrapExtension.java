/*
 * Contract for an extension with init and shutdown hooks, an id, action-list updates, and wizard
 * operation and handler registration; BootstrapExtensionAdapter gives no-op defaults.
 */
package vrts.ob.gui.extension;

import java.util.List;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.widgets.wizard33.IWizardHandlerRegistry;
import vrts.ob.gui.widgets.wizard33.IWizardRegistry;

public interface IBootstrapExtension extends IExtension {
public void init(Environment env);

public void shutdown();

public String getId();

public void updateActions(List actionStores);

public void registerOperations(IWizardRegistry registry);

public void registerHandlers(IWizardHandlerRegistry registry);
}
