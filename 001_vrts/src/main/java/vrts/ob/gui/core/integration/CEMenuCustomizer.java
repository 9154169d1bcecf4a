/*
 * Fills a menu bar or popup menu for a selected domain object by asking each client extension in
 * turn. Both update methods first enable or disable the Refresh and Rescan actions and point the
 * skin's refresh and rescan actions at the object's parent container. They then walk the
 * extensions: those that are action-enabled and expose getActionMenuHandler add Actions to a
 * shared list, while the others write straight into the menu. Finally, container-based actions
 * cached in the frame's ActionMenuCache for the current perspective are appended, and any
 * exception is written to Debug.
 */
package vrts.ob.gui.core.integration;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IActionMenuCustomizer;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.MenuCustomizerAdapter;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.themes.multitheme.ConnectionPane;
import vrts.ob.gui.utils.CapabilitiesUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.MenuUtility;

public class CEMenuCustomizer extends MenuCustomizerAdapter {

  ExtensionArray m_extensions;

    public CEMenuCustomizer(ExtensionArray array) {
        m_extensions = array;
    }

    public void update(IData obj, JMenuBar menubar) {
        MenuUtility._setActiveMenuBar(menubar);
        
        JMenuItem refresh = MenuUtility.getMenuItem(menubar, "ACTION_REFRESH_MENU");
        JMenuItem rescan  = MenuUtility.getMenuItem(menubar, "ACTION_RESCAN_MENU");
        
        // Refresh and Rescan are disabled for GUIObject selections and for objects whose parent
        // container is a CustomDatabase. obj must be non-null, since this runs outside the try
        // block and an exception here reaches the caller.
        boolean refreshDisabled = ((obj instanceof GUIObject)
                                   || (obj.getParentContainer() instanceof CustomDatabase));
        
        if(refresh != null)
            refresh.getAction().setEnabled(!refreshDisabled);
        if(rescan != null)
            rescan.getAction().setEnabled(!refreshDisabled);
        
        if(!refreshDisabled) {
            // The current skin must be an ISISSkin; this cast is also outside the try block.
            ISISSkin skin = (ISISSkin)(vrts.ob.gui.core.Environment.getCurrentSkinObject());
            skin.m_refreshAction.setSelectedServer(obj.getParentContainer());
            skin.m_rescanAction.setSelectedServer(obj.getParentContainer());
        }
        
        boolean followingActionBasedMenuSemantics = true;
        
      try {
          // With no frame or no active connection pane, the method returns after setting Refresh
          // and Rescan, and no extension items are added.
          IFrame frame = FrameManager.getInstance().getFrameForComponent(menubar);
          if(frame == null)
              return;
          
          ConnectionPane pane = frame.getFrameContentManager().getActiveConnectionContentStore().getCurrentlyActiveConnectionPane();
          if(pane == null)
              return;
          // The active pane's ID is the perspective used both when building items from actions and
          // for the cache lookup at the end.
          String perspectiveID = pane.getID();
          // need to create a data structure for list of actions
          // which will be utilized at the last for additon to the application
          // menubar
          if (Environment.debug) {
            Debug.write("MenuBar Cache Miss for IData object: " + obj);
          }
          // Each element pairs an extension with its interface list, and a null list means the
          // extension gets the calls without interfaces.
          Iterator iter = m_extensions.getInterfaceIterator();
          Vector actionList = new Vector();
          
          while (iter.hasNext()) {
              // Reset for each extension, so each one picks its mode on its own. After the loop
              // the flag reflects only the last extension; if that one was menu-based, the list
              // was already flushed when it was reached, so no gathered actions are lost.
              followingActionBasedMenuSemantics = true;
            InterfacesForExtension ife = (InterfacesForExtension) iter.next();
            Vector interfaces = ife.getInterfaces();
            IClientExtension ce = (IClientExtension) (ife.getExtensionObject());
            IMenuCustomizer menuCustomizer = ce.getMenuHandler(obj);
            IActionMenuCustomizer actionMenuCustomizer = null;
            
            if (followingActionBasedMenuSemantics) {
                try {
                    if (CapabilitiesUtility.isActionEnabled(ce)) {
                        // getMethod finds only public methods and throws NoSuchMethodException if
                        // none matches, which moves this extension to plain menu mode.
                        ce.getClass().getMethod("getActionMenuHandler",
                                new Class[] { IData.class });
                        actionMenuCustomizer = ce.getActionMenuHandler(obj);
                    } else {
                        followingActionBasedMenuSemantics = false;
                    }
                } catch (NoSuchMethodException nsme) {
                    followingActionBasedMenuSemantics = false;
                    if (Environment.debug) {
                        Debug.write("ce.getClass() does not contain the getActionMenuHandler(obj) method!");
                    }
                }
            }
            
            // as soon as it switches back again to the normal popup menu mode
            // , the aggregated list acquired so far should be added to the menubar
            if(!followingActionBasedMenuSemantics) {
                // Flushing before a menu-based extension writes keeps menu order equal to
                // extension order. For A (action-based), B (menu-based), C (action-based): A's
                // actions are added when B is reached, then B writes, and C's actions are added
                // after the loop.
                if (actionList.size() > 0) {
                    MenuUtility.createMenuBarFromActionList(menubar, actionList,
                            perspectiveID);
                    actionList.clear();
                }
            }
            
            if (Environment.debug) {
              Debug.write("Requesting update menu for: " + ce.getClass());
            }
            if (interfaces != null) {
                if (followingActionBasedMenuSemantics) {
                    // An action-enabled extension whose handler is null adds nothing but stays in
                    // action mode, so the gathered list is not flushed on its account.
                    if (actionMenuCustomizer != null)
                        actionMenuCustomizer.updateActions(obj, actionList,
                                interfaces);
                } else if (menuCustomizer != null) {
                    menuCustomizer.update(obj, menubar, interfaces);
                }
            } else {
                if (followingActionBasedMenuSemantics) {
                    if (actionMenuCustomizer != null)
                        actionMenuCustomizer.updateActions(obj, actionList, null);
                    
                } else {
                    if (menuCustomizer != null)
                        menuCustomizer.update(obj, menubar);
                    
                }
            }
          }
          // creating menubar
          if (followingActionBasedMenuSemantics) {
              // Adds whatever the trailing action-based extensions gathered; the list may be
              // empty.
              MenuUtility.createMenuBarFromActionList(menubar, actionList,
                      perspectiveID);
          }
          // adding container-specific actions for this domain-object
          List cachedActionList = frame.getActionMenuCache()
                  .getContainerBasedActionList(obj.getDomainContainer(),
                          perspectiveID);
          // The lookup is keyed by the object's domain container, and the cache resolves it again
          // through getDomainContainer. A null result means no container actions are cached for
          // it, so nothing is added.
          if (cachedActionList != null) {
            MenuUtility.createMenuBarFromActionList(menubar, cachedActionList,
                perspectiveID);
          }
      } catch (Exception e) {
        // The menu keeps whatever items were added before the failure.
        if (Environment.debug) {
          Debug.write("Error in updating menus for extensions");
        }
        Debug.write(e);
      }
    }

    public void updatePopupMenu(IData obj, JPopupMenu popupMenu) {
        // Refresh and Rescan are looked up on the menu bar that MenuUtility holds, not on the
        // popup.
        JMenuBar menubar = MenuUtility.getMenuBar();
        
        JMenuItem refresh = MenuUtility.getMenuItem(menubar, "ACTION_REFRESH_MENU");
        JMenuItem rescan  = MenuUtility.getMenuItem(menubar, "ACTION_RESCAN_MENU");
        
        boolean refreshDisabled = ((obj instanceof GUIObject)
                                   || (obj.getParentContainer() instanceof CustomDatabase));
        
        if(refresh != null)
            refresh.getAction().setEnabled(!refreshDisabled);
        if(rescan != null)
            rescan.getAction().setEnabled(!refreshDisabled);
        
        if(!refreshDisabled) {
            ISISSkin skin = (ISISSkin)(vrts.ob.gui.core.Environment.getCurrentSkinObject());
            skin.m_refreshAction.setSelectedServer(obj.getParentContainer());
            skin.m_rescanAction.setSelectedServer(obj.getParentContainer());
        }
        
        boolean followingActionBasedMenuSemantics = true;
        try {
            // Unlike update, there are no null checks here. A missing frame or pane raises an
            // exception inside the try block, which is logged, and the popup gets no extension
            // items.
            IFrame frame = FrameManager.getInstance().getActiveFrame();
            String perspectiveID = 
            frame.getFrameContentManager().getActiveConnectionContentStore().getCurrentlyActiveConnectionPane().getID();
                
          // need to create a data structure for list of actions
          // which will be utilized at the last for additon to the
          // popupmenu
          if (Environment.debug) {

            Debug.write("PopupMenu Cache Miss for IData object: " + obj);
          }
          Iterator iter = m_extensions.getInterfaceIterator();
          Vector actionList = new Vector();
          while (iter.hasNext()) {
              followingActionBasedMenuSemantics = true;
            InterfacesForExtension ife = (InterfacesForExtension) iter.next();
            Vector interfaces = ife.getInterfaces();
            IClientExtension ce = (IClientExtension) (ife.getExtensionObject());
            IMenuCustomizer menuCustomizer = ce.getMenuHandler(obj);
            IActionMenuCustomizer actionMenuCustomizer = null;
            if (followingActionBasedMenuSemantics) {
                try {
                    if (CapabilitiesUtility.isActionEnabled(ce)) {
                        ce.getClass().getMethod("getActionMenuHandler",
                                new Class[] { IData.class });
                        actionMenuCustomizer = ce.getActionMenuHandler(obj);
                    }
                    else {
                        followingActionBasedMenuSemantics = false;
                    }
                } catch (NoSuchMethodException nsme) {
                    followingActionBasedMenuSemantics = false;
                    if (Environment.debug) {
                        Debug.write("ce.getClass() does not contain the getActionMenuHandler(obj) method!");
                    }
                }
            }
            // as soon as it switches back again to the normal popup menu mode
            // , the aggregated list acquired so far should be added to the
            // popupmenu
            if(!followingActionBasedMenuSemantics) {
                // Flushed before a menu-based extension writes into the popup, for the same
                // ordering reason as in update.
                if (actionList.size() > 0) {
                    MenuUtility.createPopupMenuFromActionList(popupMenu, actionList,
                            perspectiveID);
                    actionList.clear();
                }
            }
            if (Environment.debug) {
              Debug.write("Requesting update Popup menu for: " + ce.getClass());
            }
            if (interfaces != null) {
                if (followingActionBasedMenuSemantics) {
                    if (actionMenuCustomizer != null)
                        actionMenuCustomizer.updateActions(obj, actionList,
                                interfaces);
                } else {
                    if (menuCustomizer != null) {
                        menuCustomizer.updatePopupMenu(obj, popupMenu, interfaces);
                    }
                }
            } else {
                if (followingActionBasedMenuSemantics) {
                    if (actionMenuCustomizer != null)
                        actionMenuCustomizer.updateActions(obj, actionList, null);
                } else {
                    if (menuCustomizer != null)
                        menuCustomizer.updatePopupMenu(obj, popupMenu);
                }
            }
          }
          // As in update, the flag now reflects only the last extension.
          if(followingActionBasedMenuSemantics){
            // add the remaining aggregated actions to the popup menu
            MenuUtility.createPopupMenuFromActionList(popupMenu, actionList,
                perspectiveID);
          }
          // adding container-specific actions for this domain-object
          List cachedActionList = frame.getActionMenuCache().
          getContainerBasedActionList(obj.getParentContainer(),perspectiveID);
          // Here the key is the object's parent container, whereas update uses its domain
          // container; the cache maps both through getDomainContainer.
          if (cachedActionList != null) {
            MenuUtility.createPopupMenuFromActionList(popupMenu, cachedActionList,perspectiveID);
          }
      } catch (Exception e) {
        if (Environment.debug) {
          Debug.write("Error in updating popup menus for extensions");
        }
        // The exception is logged even when debug is off; only the message above depends on the
        // debug flag.
        Debug.write(e);
      }
    }

}
