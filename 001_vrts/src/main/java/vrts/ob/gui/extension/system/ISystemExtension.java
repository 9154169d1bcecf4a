package vrts.ob.gui.extension.system;

import java.util.HashMap;

import vrts.ob.gui.extension.IExtension;

/**
 * Extension run on behalf of the system; a status of 0 reports a failure.
 */
public interface ISystemExtension extends IExtension {
/**
 * parms is a raw HashMap; a returned 0 reports a failure.
 */
public int getStatus(HashMap parms);
}
