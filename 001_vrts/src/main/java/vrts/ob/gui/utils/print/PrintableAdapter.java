/*
 * Implements IPrintable with printing switched off. Both enable checks return false and both
 * getters return null, so a subclass overrides only what it supports.
 */
package vrts.ob.gui.utils.print;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.print.Pageable;

public class PrintableAdapter implements IPrintable {
    public ActionListener getPageSetupActionListener() {
        return null;
    }
    
    /**
     * Ignores the window, so overriding the no-argument version alone covers both calls.
     */
    public ActionListener getPageSetupActionListener( Window window ) {
        return getPageSetupActionListener();
    }
    
    public Pageable getPrintDocument() {
        return null;
    }
    
    public boolean enablePageSetup() {
        return false;
    }
    
    public boolean enablePrint() {
        return false;
    }
}
