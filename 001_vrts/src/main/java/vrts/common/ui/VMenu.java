/*
 * A JMenu whose popup gets a marker property and a shared listener that requests focus for the
 * popup as it opens. Items built by add(Action) carry a client-property marker. Removing by
 * component, by index, by item or all at once clears the Action of each marked item before the
 * item is detached. getDelay always returns 10, whatever delay has been set.
 */
package vrts.common.ui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class VMenu extends JMenu {

    /**
     * One instance serves every VMenu; it keeps no state, so sharing it is harmless.
     */
    private static VMenuActivationListener activationListener =
        new VMenuActivationListener();
    private static final String ADDED_USING_ACTION = "AddedUsingAction";
    private static final String ADDED_USING_VMENU = "AddedUsingVMenu";

    public VMenu () {
        super();
        getPopupMenu ().putClientProperty(ADDED_USING_VMENU, Boolean.TRUE);
        getPopupMenu ().addPopupMenuListener(activationListener);
    }

    public VMenu (Action a) {
        super(a);
        getPopupMenu ().putClientProperty(ADDED_USING_VMENU, Boolean.TRUE);
        getPopupMenu ().addPopupMenuListener(activationListener);
    }

    public VMenu (String s) {
        super (s);
        getPopupMenu ().putClientProperty(ADDED_USING_VMENU, Boolean.TRUE);
        getPopupMenu ().addPopupMenuListener(activationListener);
    }

    public VMenu (String s, boolean b) {
        super (s, b);
        getPopupMenu ().putClientProperty(ADDED_USING_VMENU, Boolean.TRUE);
        getPopupMenu ().addPopupMenuListener(activationListener);
    }

    // Items added from an action are marked so their action can be
    // detached again when they are removed.
    public JMenuItem add (Action a) {
      JMenuItem mi = new JMenuItem (a);
      // Only whether the property is non-null is tested, so the empty-string value is just a
      // marker.
      mi.putClientProperty (ADDED_USING_ACTION, "");
      // The item built here is added directly, so the one carrying the marker is the one in the
      // menu.
      super.add (mi);

      return mi;
    }

    /**
     * Menu items are sent to remove(JMenuItem) so a marked item's action is detached; other
     * components go straight to JMenu.
     */
    public void remove (Component c) {
        if (c instanceof JMenuItem)
            remove ((JMenuItem)c);
        else
            super.remove (c);
    }

    public void remove (int pos) {
        // The component is looked up first so an item's action can be detached before the
        // index-based removal.
        Component c = getMenuComponent (pos);
        if (c instanceof JMenuItem)
            remove ((JMenuItem)c);
        else
            super.remove (pos);
    }

    public void remove (JMenuItem item) {
        // setAction(null) unhooks the item from the Action it was built from.
        if (item.getClientProperty(ADDED_USING_ACTION) != null)
            item.setAction (null);
        super.remove (item);
    }

    public void removeAll () {
        // The marked items are gathered before super.removeAll, so their actions are cleared while
        // they are still children.
        Component[] c = getMenuComponents ();
        for (int i = 0; i < c.length; i ++) {
            if (c[i] instanceof AbstractButton) {
                AbstractButton ab = (AbstractButton)c[i];
                if (ab.getClientProperty(ADDED_USING_ACTION) != null)
                    ab.setAction (null);
            }
        }
        super.removeAll ();
    }

    /**
     * JMenu's delay is the milliseconds before its popup is shown or hidden; this override fixes
     * it at 10.
     */
    public int getDelay() {
      return 10;
    }

    /**
     * Requests the focus for the popup menu when it is about to
     * become visible so it can catch keypresses.
     */
    private static class VMenuActivationListener implements PopupMenuListener  {
        
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // Focus goes to the popup so it receives key presses while open.
            if (e.getSource() instanceof java.awt.Component) {
                ((java.awt.Component) e.getSource()).requestFocus();
            }
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    }

}
