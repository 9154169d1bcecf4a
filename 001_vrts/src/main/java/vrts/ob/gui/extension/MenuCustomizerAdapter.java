/*
 * No-op IMenuCustomizer for menu bar and popup menu updates, each with and without an interfaces
 * Vector; every body is empty, so the passed menus stay as they are.
 */
package vrts.ob.gui.extension;

import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;

public class MenuCustomizerAdapter implements IMenuCustomizer {

public void update(IData data, JMenuBar menubar) {
}


public void updatePopupMenu(IData data, JPopupMenu menu) {
}


public void update(IData data, JMenuBar menubar,
                   java.util.Vector interfaces) {
}


public void updatePopupMenu(IData data, JPopupMenu menu,
                            java.util.Vector interfaces) {
}

}
