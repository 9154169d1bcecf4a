package vrts.ob.gui.extension;

import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;

/**
 * Lets an extension edit the menu bar and popup menu shown for one data object; each update has an
 * overload that also takes interfaces.
 */
public interface IMenuCustomizer {
public void update(IData data, JMenuBar menubar);

public void updatePopupMenu(IData data, JPopupMenu menu);

/**
 * The overloads that add interfaces take a raw Vector. An implementer must supply both forms of
 * each method.
 */
public void update(IData data, JMenuBar menubar, Vector interfaces);

public void updatePopupMenu(IData data, JPopupMenu menu, Vector interfaces);
}
