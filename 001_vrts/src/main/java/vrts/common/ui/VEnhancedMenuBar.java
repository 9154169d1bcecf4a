/*
 * A menu bar that keeps one designated help menu at the end of the bar and records the JFrame it
 * sits in. On non-Windows platforms, horizontal glue placed just before the help menu pushes it to
 * the right edge. A container listener moves the help menu back to the end whenever another menu
 * is added. It also clears the help-menu setting when that menu is removed. A guard flag stops
 * these handlers from reacting to the bar's own remove-and-re-add steps. A nested rollover
 * listener swaps menu borders in response to mouse and popup events, using the border fields held
 * here.
 */
package vrts.common.ui;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import vrts.ob.gui.utils.OS;

public class VEnhancedMenuBar extends JMenuBar {

  private Border defaultMenuBorder = null;
  private Border menuBorder = null;
  private Border menuOutline = null;
  private Border raisedBorder = null;
  private Border loweredBorder = null;
  /**
   * Set only while resetHelpMenuPosition removes and re-adds children. The removal handlers skip
   * their work during that time, and a nested call returns at once.
   */
  private boolean inResetHelpMenuFlag = false;

  /**
   * Created lazily on non-Windows platforms and reused. It absorbs spare width so the help menu
   * after it sits at the right edge.
   */
  private Component glue = null;
  private JMenu helpMenu = null;
private ContainerListener fileMenuContainerListener = null;
  MenuBorderDetector m_menuBorderDetector = null;
  ParentFrameDetector m_parentFrameDetector = null;
  /**
   * Holds the window ancestor while it is a JFrame; null before the bar is shown in one and after
   * the bar is removed.
   */
  protected JFrame m_parentFrame = null;

  public VEnhancedMenuBar() {
    super();

    // Listeners are registered before any default items are added, so those additions already go
    // through the help-menu ordering.
    initListeners();
    initDefaultItems();

  }

  private void initListeners() {
    m_menuBorderDetector =new MenuBorderDetector(this);
    m_parentFrameDetector = new ParentFrameDetector();
    this.addContainerListener(m_menuBorderDetector);
    this.addAncestorListener(m_parentFrameDetector);
  }

  private void initDefaultItems() {
  }
  
  protected Component getGlue() {
    return glue;
  }


  // type 1 lowers the menu outline, type 0 raises it, anything else resets it
  void changeMenuOutline(int type)
  {
    // Leaves menuOutline unchanged while no base border exists, since the compound borders wrap
    // it.
    if(defaultMenuBorder == null) {
      return;
    }
    if(type == 1) {
      // The bevel is the outer border and the default menu border the inner one.
      menuOutline = BorderFactory.createCompoundBorder(loweredBorder,defaultMenuBorder);
    }
    else if(type == 0) {
      menuOutline = BorderFactory.createCompoundBorder(raisedBorder,defaultMenuBorder);
    }
    else {
      menuOutline = menuBorder;
    }
  }

  /**
   * Returns the top-level JMenu whose popup is the given one, or null if none of the bar's direct
   * sub-elements owns it.
   */
  protected JMenu getMenuForPopup (JPopupMenu popup) {
    MenuElement[] comps = super.getSubElements();
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof JMenu) {
        if (((JMenu)comps[i]).getPopupMenu() == popup) {
          return (JMenu)comps[i];
        }
      }
    }
    return null;
  }

  /**
   * Tracks pointer and popup state so that, when a popup closes, it can choose between the outline
   * and the plain border. lastCall names the latest of the four events: "entered", "exited",
   * "visible" or "invisible".
   */
  static class MenuBarRolloverListener extends MouseInputAdapter implements PopupMenuListener {
    boolean mouseOnMenu;
    boolean menuOpen;
    boolean borderExists;
    JMenu lastMenu, currentMenu;
    String lastCall;
    private final VEnhancedMenuBar menuBar;

    MenuBarRolloverListener(VEnhancedMenuBar menuBar) {
        this.menuBar = menuBar;
      mouseOnMenu = false;
      menuOpen = false;
      borderExists = false;
      lastMenu = null;
      currentMenu = null;
      lastCall = "";
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
     // The cast assumes this listener is attached only to JMenu components.
     currentMenu = (JMenu)e.getSource();
     if(!borderExists) {
        currentMenu.setBorder(menuBar.menuOutline);
     }
    }

    public void mouseClicked(MouseEvent e) {
        mouseOnMenu = true;
    }
    public void mouseEntered(MouseEvent e) {
        // Clears the outline left on the previously hovered menu before the new menu is outlined.
        if(lastMenu != null) {
            lastMenu.setBorder(menuBar.menuBorder);
        }
	// The outline is lowered while a popup is open and raised otherwise.
	if (menuOpen)
            menuBar.changeMenuOutline(1);
        else
            menuBar.changeMenuOutline(0);
        mouseOnMenu = true;
        lastCall = "entered";
    }
    public void mouseExited(MouseEvent e) {
        if ((e.getSource() instanceof JMenu) && (!menuOpen)) {
            JMenu menu = (JMenu)e.getSource();
            Rectangle bounds = menu.getBounds();
            int y = e.getY();
            int x = e.getX();
			// Example: with bounds 0,0,60,20, an exit reported at 30,20 has y >= height, so the
			// plain border is restored; an exit at 30,10 keeps the outline.
			if (y >= bounds.height || x >= bounds.width
							 || y <= bounds.y || x <= bounds.x)	 {
                menu.setBorder(menuBar.menuBorder);
            }
        }
        // Remembered so the next mouseEntered can restore this menu's plain border.
        lastMenu = currentMenu;
        mouseOnMenu = false;
        lastCall = "exited";
    }
    public void mousePressed(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        menuOpen = false;
        borderExists = false;
	menuBar.changeMenuOutline(0);
        // Example: lastCall "exited" with mouseOnMenu true (a click came after the exit) keeps the
        // outline on the menu whose popup closed.
        if (lastCall.compareTo("exited") == 0)  {
            if ((mouseOnMenu) && (currentMenu != null))
                currentMenu.setBorder(menuBar.menuOutline);
            else if ((!mouseOnMenu) && (currentMenu != null))
                currentMenu.setBorder(menuBar.menuBorder);
        }
        else if (lastCall.compareTo("entered") == 0) {
            if ((!mouseOnMenu) && (currentMenu != null))
                currentMenu.setBorder(menuBar.menuOutline);
            else if ((mouseOnMenu) && (currentMenu != null))
                currentMenu.setBorder(menuBar.menuBorder);
        }
        else if (lastCall.compareTo("visible") == 0) {
            // After a popup opens and closes with no mouse event in between, the outline stays
            // only if the pointer was flagged as on the menu.
            if (!mouseOnMenu)
                currentMenu.setBorder(menuBar.menuBorder);
            else
                currentMenu.setBorder(menuBar.menuOutline);
        }
        lastMenu = currentMenu;
        lastCall = "invisible";
    }
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // The menu is found from the popup itself, because the event source is the popup and not
        // the JMenu.
        currentMenu = menuBar.getMenuForPopup((JPopupMenu)e.getSource());
        menuOpen = true;
	menuBar.changeMenuOutline(1);
        if (currentMenu != null) {
            currentMenu.setBorder(menuBar.menuOutline);
        }
        lastCall = "visible";
    }
  }


  /**
   * A null argument clears the help menu, also removing the glue on non-Windows platforms.
   * Otherwise the menu is placed last, appended if new or moved if already present. On Windows no
   * glue is used.
   */
  public void setHelpMenu(JMenu menu) {
    if(menu == null) {
      if(!OS.isWindows() && (this.glue != null)) {
         this.remove(glue);
      }
      this.helpMenu = null;
     return;
    }
    // Recorded before any add, so the componentAdded handler sees this menu as the help menu and
    // does not start a reset for it.
    this.helpMenu = menu;
    if(!OS.isWindows()) {
        if(glue == null) {
            glue = Box.createHorizontalGlue();
        }
        // getComponentIndex returns -1 when the menu is not yet a child of the bar.
        if(this.getComponentIndex(menu) != -1) {
            this.resetHelpMenuPosition();
        }
        else {
            // Glue first, then the menu, so the glue sits directly before the help menu at the
            // right end.
            this.add(glue);
            this.add(menu);
        }
    }
    else {
       if(this.getComponentIndex(menu) != -1) {
	this.resetHelpMenuPosition();
       }
       else {
         this.add(menu);
       }
    }

  }

 /**
  * Moves the help menu, and on non-Windows its glue, to the end by removing and re-adding them.
  * The removals fire componentRemoved, which the flag tells the handlers to ignore. The re-adds
  * fire componentAdded for the help menu itself, which starts no further reset.
  */
 private void resetHelpMenuPosition() {
    if(inResetHelpMenuFlag) {
      return;
    }

    inResetHelpMenuFlag = true;

    JMenu menu = (JMenu) this.getHelpMenu();
    if(menu != null) {
   	 if(!OS.isWindows()) {
	       if(this.glue != null) {
              // Both are removed and appended in this order, so the glue stays immediately before
              // the help menu.
              this.remove(glue);
	      this.remove(menu);
              this.add(glue);
	      this.add(menu);
	       }
         }
	else {
	    this.remove(menu);
            this.add(menu);
    }
    }

    inResetHelpMenuFlag = false;
 }

  public JMenu getHelpMenu() {
    return this.helpMenu;
  }

  /**
   * Keeps the help menu last as other menus come and go; only JMenu children are handled, so the
   * glue is ignored.
   */
  static class MenuBorderDetector extends ContainerAdapter {
    private final VEnhancedMenuBar menuBar;

    MenuBorderDetector(VEnhancedMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    public void componentAdded(ContainerEvent e) {

          if(e.getChild() instanceof JMenu) {

            if(OS.isWindows()) {
              doWindowsAdd((JMenu) e.getChild());
            }
            else {
	      doNonWindowsAdd((JMenu) e.getChild());
	    }


          }

    }

    public void componentRemoved(ContainerEvent e) {
          if(e.getChild() instanceof JMenu) {
            if(OS.isWindows()) {
              doWindowsRemove((JMenu) e.getChild());
            }
            else {
		doNonWindowsRemove((JMenu) e.getChild());
            }
          }
    }

   /**
    * Any new non-help menu lands after the help menu, so the help menu is moved back to the end.
    */
   private void doWindowsAdd(JMenu menu) {
        if( menu != menuBar.getHelpMenu()) {
           menuBar.resetHelpMenuPosition();
        }
    }

   /**
    * When the help menu itself is removed from outside a reset, the setting is cleared so the bar
    * no longer refers to it.
    */
   private void doWindowsRemove(JMenu menu) {
       if(!menuBar.inResetHelpMenuFlag) {
            if( menu == menuBar.getHelpMenu()) {
              menuBar.setHelpMenu(null);
            }
       }
    }

  private void doNonWindowsAdd(JMenu menu) {
        if( menu != menuBar.getHelpMenu()) {
           menuBar.resetHelpMenuPosition();
        }
    }

   /**
    * Same rule as the Windows handler; on non-Windows, setHelpMenu(null) also takes the glue out.
    */
   private void doNonWindowsRemove(JMenu menu) {
       if(!menuBar.inResetHelpMenuFlag) {
            if( menu == menuBar.getHelpMenu()) {
              menuBar.setHelpMenu(null);
            }
       }
    }

  }

   /**
    * An inner class, so it writes m_parentFrame on the enclosing bar.
    */
   class ParentFrameDetector implements AncestorListener {

	  public void ancestorAdded(AncestorEvent e) {
		 JComponent jcomp = e.getComponent();
		 // A non-JFrame window, or none, leaves the previously stored frame in place.
		 Window wind = SwingUtilities.getWindowAncestor(jcomp);
		 if(wind instanceof JFrame) {
			m_parentFrame = (JFrame) wind;
		 }

		  }

	  public void ancestorMoved(AncestorEvent e) {

	  }

	  public void ancestorRemoved(AncestorEvent e) {
       m_parentFrame = null;
	  }

 }

}
