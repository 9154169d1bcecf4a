/*
 * Passes a status bar update to each distinct registered extension, cast to IStatusBarCustomizer;
 * with no exception handling, a failed cast or update stops the loop and reaches the caller.
 */
package vrts.ob.gui.core.integration;

import java.util.Iterator;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.StatusBar;
import vrts.ob.gui.extension.IStatusBarCustomizer;
import vrts.ob.gui.extension.StatusBarCustomizerAdapter;

public class CEStatusBarCustomizer extends StatusBarCustomizerAdapter {
   
    ExtensionArray m_extensions;
    
    public CEStatusBarCustomizer(ExtensionArray array) {
        m_extensions = array;
    }
    
    public void update(IData obj, StatusBar status)
    {
        IStatusBarCustomizer stbar;
        Iterator iter; 
         
        // Yields each extension object once, even if it was registered under several interfaces.
        iter = m_extensions.getNoInterfaceIterator();
        while (iter.hasNext()) {
            stbar = (IStatusBarCustomizer) iter.next();
            stbar.update(obj, status);
        }
    }
}
