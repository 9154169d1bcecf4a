/*
 * Passes a view update to each distinct registered extension as an ICustomize, in registry order.
 * An extension that is not an ICustomize raises ClassCastException, logged only in debug mode.
 * Other exceptions are always written via Debug; either way the loop continues.
 */
package vrts.ob.gui.core.integration;

import java.util.Iterator;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.CustomizeAdapter;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.utils.Debug;

public class CEViewCustomizer extends CustomizeAdapter {
    ExtensionArray m_extensions;
    
    public CEViewCustomizer (ExtensionArray array) {
        m_extensions = array;
    }
    
    public void update(IData dataObj, Object arg1) {
    
        ICustomize cust;
        // Distinct extension objects, so an extension registered under several interfaces is
        // updated only once.
        Iterator iter = m_extensions.getNoInterfaceIterator();
        
        while (iter.hasNext()) {
            try  {
                cust = (ICustomize) iter.next();
                if (Environment.debug) {
                    Debug.write("Requesting update for view customizer from: " + cust.getClass());
                }
                cust.update(dataObj,arg1);
            }
            catch (java.lang.ClassCastException cce) {
                if(Environment.debug) {
                    Debug.write(cce.toString() + " -> Error in updating view customizers for extensions");
                }
            }
            catch (Exception e) {
                if (Environment.debug) {
                    Debug.write("Error in updating view customizers for extensions");
                }
                Debug.write(e);
            }
        }
    }
}
