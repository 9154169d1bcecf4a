/*
 * Swing action that switches the destination frame to this action's connection pane. It takes the
 * active content store and pane, deactivates the old pane, and removes menu bar menus that match
 * the old theme's menus. It then adds and pins the new theme's menus, sets the new theme on the
 * frame, activates the new pane, refreshes its UI and records it as active. The action's name and
 * icons come from the pane at construction.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.core.frame.PrimaryFrame;
import vrts.ob.gui.core.frame.subsidary.SecondaryFrame;
import vrts.ob.gui.themes.ITheme;

public class QAPAction extends javax.swing.AbstractAction{
   /**
    * Key under which the pane's large icon is stored alongside the standard small icon.
    */
   public static final String LARGE_ICON = "LARGE_ICON";

   private ConnectionPane m_connectionPane;
   public QAPAction(ConnectionPane connectionPane){
      super(connectionPane.getTitle());
      super.putValue(Action.SMALL_ICON, connectionPane.getSmallIcon());
      super.putValue(LARGE_ICON, connectionPane.getLargeIcon());
      m_connectionPane = connectionPane;
   }

   public void actionPerformed(java.awt.event.ActionEvent ae){
      IFrame destinationFrame = m_connectionPane.getLocationHandler().getDestinationFrame();
      //deactivate the old connection pane
      IContentStore contentStore = destinationFrame.getFrameContentManager().getActiveConnectionContentStore();
      // Read before anything changes, because this is the pane that must be deactivated.
      ConnectionPane currentConnectionPane = contentStore.getCurrentlyActiveConnectionPane();
      ITheme currentTheme = destinationFrame.getTheme();
      JMenu[] oldMenuList = currentTheme.getThemeMenus();
      ISISMenuBar menuBar = (ISISMenuBar)destinationFrame.getJMenuBar();

      //first remove old specific menus
      currentConnectionPane.deactivate();
      // A null menu list from the old theme means nothing is removed.
      for(int i=0; (oldMenuList != null && i < oldMenuList.length); i++){
         // Menus are matched by their IDENTITY client property, not by object. For example, an old
         // theme menu with identity X removes any bar menu whose identity equals X, while bar
         // menus without the property are left alone.
         String themeMenuName = (String)oldMenuList[i].getClientProperty("IDENTITY");
         for(int j = 0; j < menuBar.getMenuCount(); j++){
            JMenu menu = menuBar.getMenu(j);
            if(menu == null)
               continue;
            Object prop = menu.getClientProperty("IDENTITY");
            if(prop == null)
               continue;
            if(prop.equals(themeMenuName)){
               menuBar.remove(menu);
            }
         }
      }
      // now add all the theme menues of the new theme.
      JMenu[] newMenuList = m_connectionPane.getTheme().getThemeMenus();
      for(int i=0; (newMenuList != null && i < newMenuList.length); i++){
         menuBar.add(newMenuList[i]);
         // Each added menu is marked deep-persistent on the menu bar.
         ISISMenuBar.setDeepPersistent(newMenuList[i], true);
      }
      // Only PrimaryFrame and SecondaryFrame are given the new theme; any other IFrame keeps its
      // current theme.
      if(destinationFrame instanceof PrimaryFrame){
         PrimaryFrame primFrame = (PrimaryFrame)destinationFrame;
         primFrame.setTheme(m_connectionPane.getTheme());
      }else if(destinationFrame instanceof SecondaryFrame){
         SecondaryFrame secFrame = (SecondaryFrame)destinationFrame;
         secFrame.setTheme(m_connectionPane.getTheme());
      }
      //activate the new connection pane
      m_connectionPane.activate();
      // Re-styles the new theme's view after activation so it matches the current look and feel.
      SwingUtilities.updateComponentTreeUI(m_connectionPane.getTheme().getViewComponent());
      // The new pane is recorded as active last, after the menus and theme are in place.
      destinationFrame.getFrameContentManager().getActiveConnectionContentStore().setCurrentlyActiveConnectionPane(m_connectionPane);
   }
}
