/*
 * Multi-selection counterpart of the menu and tool bar customizers. Each update takes a Vector of
 * data objects and comes with and without an interfaces Vector. MultiSelectCustomizerAdapter
 * implements all of them as no-ops.
 */
package vrts.ob.gui.extension;

import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

public interface IMultiSelectCustomizer extends ICustomize {
public void updateMenubar(Vector data, JMenuBar menubar);

public void updateMenubar(Vector data, JMenuBar menubar, Vector interfaces);

public void updatePopupMenu(Vector data, JPopupMenu menu);

public void updatePopupMenu(Vector data, JPopupMenu menu, Vector interfaces);

public void updateToolbar(Vector data, IToolBarArea toolbar);

public void updateToolbar(Vector data, IToolBarArea toolbar, Vector interfaces);

public boolean isInterfaceEnabled();
}
