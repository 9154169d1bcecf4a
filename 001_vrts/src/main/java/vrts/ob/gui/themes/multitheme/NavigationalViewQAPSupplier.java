/*
 * Turns a single navigation view into a perspective. Title, tooltip and icon come from that view,
 * the theme name is fixed at construction, and the ID is always this class's name. The view store
 * is cast to ITheme, and the navigation view plus clones of the current skin's additional views
 * are added to it as persistent views. Frame settings are created on demand and reused.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.utils.Debug;

public class NavigationalViewQAPSupplier implements IQAPSupplier{
   private IView m_navView;
   private String m_themeName;
   private boolean m_otherViewsAddedAlready = false;
   private FrameConfiguration m_config;

   public NavigationalViewQAPSupplier(IView navView, String themeName){
      m_navView = navView;
      m_themeName = themeName;
   }

   public String getTitle(){
      return m_navView.getTitle();
   }

   /**
    * The size code is ignored, so every size gets an ImageIcon made from the view's own icon.
    */
   public Icon getIcon(int size){
      return new ImageIcon(m_navView.getIcon());
   }

   public String getToolTip(){
      return m_navView.getTitle();
   }

   public String getThemeName(){
      return m_themeName;
   }

   /**
    * The store must be an ITheme, or the cast throws ClassCastException.
    */
   public void addTopLevelNavigationView(IViewStore viewStore){
      ((ITheme)viewStore).addPersistentView(m_navView);
   }

   public void addOtherViews(IViewStore viewStore){
      // Runs only once per supplier; later calls return at once, so the skin's views are never
      // added twice.
      if(m_otherViewsAddedAlready == true){
       return;
      }
      IView[] views = Environment.getCurrentSkinObject().getAdditionalViews();
      for(int i = 0; i < views.length; i++){
   try{
      // Each additional view is cloned so this store gets its own copy; a view that can't be
      // cloned is skipped and is logged only in debug mode.
      IView newView = (IView)views[i].clone();
      ((ITheme)viewStore).addPersistentView(newView);
   }catch(CloneNotSupportedException ce){
      if(Environment.debug)
         Debug.write("could not clone view " + views[i].getTitle());
   }
      }//end for
      m_otherViewsAddedAlready = true;
   }

   public INavigationView getTopLevelNavigationView(){
      // Throws ClassCastException unless the view passed to the constructor is an INavigationView.
      return (INavigationView)m_navView;
   }

   public String getID(){
      return NavigationalViewQAPSupplier.class.getName();
   }

   public IViewRestrictor getViewRestrictor(){
      return null;
   }

   public FrameConfiguration getProperties(){
      // Created on first call and kept, so callers share and can change one configuration.
      if(m_config == null)
         m_config = new FrameConfiguration();
      return m_config;
   }

}
