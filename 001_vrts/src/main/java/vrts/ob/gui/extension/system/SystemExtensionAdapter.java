/*
 * Supplies do-nothing defaults for every ISystemExtension method, so a subclass overrides only
 * what it needs; status and update calls both return 1.
 */
package vrts.ob.gui.extension.system;

import java.util.HashMap;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;

public class SystemExtensionAdapter implements ISystemExtension {
  public int getStatus(HashMap parms) {
    return 1;
  }

  public int processUpdate(HashMap parms) {
    return 1;
  }

  public void init(Environment env) {
  }

  public void shutdown() {
  }

  public String getId() {
    // Uses the runtime class name, so each subclass gets its own id without overriding this.
    return getClass().getName();
  }

  public PropertySet getCapabilities() {
    // Callers receive null unless a subclass overrides this.
    return null;
  }
}
