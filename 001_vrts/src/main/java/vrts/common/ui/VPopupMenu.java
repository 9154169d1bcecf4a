/*
 * A popup menu that binds the Enter key to act on the current menu selection and that unhooks
 * actions from the items it built when those items are removed. Items created by add(Action) are
 * tagged with a client property. remove(int), remove(Component) and the deferred removeAll path
 * clear the action only on tagged items. removeAll queues a PopupClearer on the event dispatch
 * thread, which then calls doCleanup, so the menu still holds its items when removeAll returns.
 */
package vrts.common.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

public class VPopupMenu extends JPopupMenu {

	private static final String ADDED_USING_ACTION = "AddedUsingAction";
	private static final String ADDED_USING_VMENU = "AddedUsingVMenu";
  private static final String ADDED_AS_INDEPENDENT = "AddedAsIndependent";

	public VPopupMenu() {
    super();
    putClientProperty(ADDED_AS_INDEPENDENT, Boolean.TRUE);
    init();
	}
  public VPopupMenu(String label) {
		super(label);
    putClientProperty(ADDED_AS_INDEPENDENT, Boolean.TRUE);
    init();
	}
  /**
   * Both constructors set the independent flag before calling init, so every instance built here
   * gets the binding: Enter maps to the name EnterKeyAction in the input map, and that name maps
   * to an EnterAction in the action map.
   */
  private void init() {
    Boolean fromVMenu = (Boolean) getClientProperty(ADDED_USING_VMENU);
    Boolean independent = (Boolean) getClientProperty(ADDED_AS_INDEPENDENT);
    if ((fromVMenu != null) || (independent != null)) {
      if (independent || fromVMenu.booleanValue()) {
        InputMap inputmap = getInputMap();
        inputmap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "EnterKeyAction");
  
        ActionMap actionmap = getActionMap();
        actionmap.put("EnterKeyAction", new EnterAction(this));
      }
    }
  }
  public JMenuItem add(Action a) {
    JMenuItem mi = new JMenuItem(a);
    // Later checks test only whether this property is present, never its value.
    mi.putClientProperty(ADDED_USING_ACTION, "");
    
    super.add(mi);
    return mi;
  }
	public void remove(int pos) {
    // Items created by add(Action) get their action cleared so the action
    // does not keep a reference to the removed item.
    Component c = getComponent(pos);
    if (c instanceof AbstractButton) {
      AbstractButton ab = (AbstractButton) c;
      if (ab.getClientProperty(ADDED_USING_ACTION) != null) {
        ab.setAction(null);
      }
    }
    super.remove(pos);
	}
  public void remove(Component c) {
    if (c instanceof AbstractButton) {
      AbstractButton ab = (AbstractButton) c;
      if (ab.getClientProperty(ADDED_USING_ACTION) != null) {
        ab.setAction(null);
      }
    }
    super.remove(c);
	}
  
  // The actual removal is deferred to the event dispatch thread.
	public void removeAll() {
    // Any item added after this call but before the queued task runs is also removed, because
    // doCleanup reads the component list only when it runs.
    SwingUtilities.invokeLater(new PopupClearer(this));
	}
  private void doCleanup() {
    Component[] c = getComponents();
    for (int i = 0; i < c.length; i++) {
      if (c[i] instanceof AbstractButton) {
        AbstractButton ab = (AbstractButton) c[i];
        if (ab.getClientProperty(ADDED_USING_ACTION) != null) {
          ab.setAction(null);
        }
      }
    }
    super.removeAll();
  }
  
  static class PopupClearer implements Runnable {
  	VPopupMenu popup = null;
  	
  	public PopupClearer(VPopupMenu p) {
  		popup = p;
  	}
  	public void run() {
  	  popup.doCleanup();
  	}
  }

  static class EnterAction extends AbstractAction{
    private final VPopupMenu popup;
    EnterAction(VPopupMenu popup) {
      this.popup = popup;
    }
    public void actionPerformed(ActionEvent e) {
      MenuSelectionManager msm = MenuSelectionManager.defaultManager();
      MenuElement[] path = msm.getSelectedPath();
      if (path.length > 0) {
        MenuElement lastElement = path[path.length - 1];
        // JMenu is a subclass of JMenuItem, so this test must come first. Enter on a submenu
        // appends its popup to the selected path and opens it; for example, a path of length 2
        // becomes length 3.
        if (lastElement instanceof JMenu) {
          MenuElement[] newPath = new MenuElement[path.length + 1];
          System.arraycopy(path, 0, newPath, 0, path.length);
          newPath[path.length] = ((JMenu) lastElement).getPopupMenu();
          msm.setSelectedPath(newPath);
        } else if (lastElement instanceof JMenuItem) {
          JMenuItem mi = (JMenuItem) lastElement;
          // The path is cleared first so the menus close before the item's action runs; doClick(0)
          // fires the item with no visible press delay.
          msm.clearSelectedPath();
          mi.doClick(0);
        }
      }
    }
  }
}
