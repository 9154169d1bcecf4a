package vrts.ob.gui.extension;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;

/**
 * Members shared by every kind of extension the loader creates: it is initialised with an
 * environment, shut down when unloaded, and identified by its id.
 */
public interface IExtension {
/**
 * init comes first and shutdown on unload; getId identifies the extension across both.
 */
public void init(Environment env);

public void shutdown();

public String getId();

/**
 * Null means no capabilities are declared.
 */
public PropertySet getCapabilities();
}
