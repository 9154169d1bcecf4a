/*
 * Describes a view's print support: enable flags, a page setup listener and the printable
 * document.
 */
package vrts.ob.gui.utils.print;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.print.Pageable;

public interface IPrintable {
    public boolean enablePageSetup();
    public boolean enablePrint();
    public ActionListener getPageSetupActionListener();
    public ActionListener getPageSetupActionListener( Window window );
    public Pageable getPrintDocument();
}
