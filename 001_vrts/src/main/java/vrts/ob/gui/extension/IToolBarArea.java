package vrts.ob.gui.extension;

import java.util.Vector;

import javax.swing.JToolBar;

/**
 * The toolbars of a frame; the first one is the primary toolbar.
 */
public interface IToolBarArea {
public void add(JToolBar toolbar);

public void remove(JToolBar toolbar);

public Vector getToolBars();
}
