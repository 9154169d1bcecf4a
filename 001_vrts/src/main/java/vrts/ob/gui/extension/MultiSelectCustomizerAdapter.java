/*
 * Empty bodies for every IMultiSelectCustomizer update, including the single-object update from
 * ICustomize, so each menu bar, popup menu and tool bar area passed in is left unchanged.
 */
package vrts.ob.gui.extension;

import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;

public class MultiSelectCustomizerAdapter implements IMultiSelectCustomizer {

public void updateMenubar(Vector data, JMenuBar menubar) {
}


public void updateMenubar(Vector data, JMenuBar menubar,
                          Vector interfaces) {
}


public void updatePopupMenu(Vector data, JPopupMenu menu) {
}


public void updatePopupMenu(Vector data, JPopupMenu menu,
                            Vector interfaces) {
}


public void updateToolbar(Vector data, IToolBarArea toolbar) {
}


public void updateToolbar(Vector data, IToolBarArea toolbar,
                          Vector interfaces) {
}


public void update(IData data, Object container) {
}


/**
 * Returns false, the same default as MultiSelectActionMenuAdapter.
 */
public boolean isInterfaceEnabled() {
    return false;
}

}
