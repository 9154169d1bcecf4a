/*
 * Gives a basic perspective supplier with an ID, a folder icon and a three-pane theme name. It
 * adds no views and has no navigation view or view restrictor.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.Icon;

import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.utils.ImageLoader;

public class DefaultQAPSupplier implements IQAPSupplier  {
   
   private String m_id;
   private FrameConfiguration m_config;

	public DefaultQAPSupplier(String id){
		m_id = id;	
	}

   public DefaultQAPSupplier(){
      m_id = "ActionMenuConstants.DEFAULT_PERSPECTIVE";
   }

	public String getTitle(){
		// The runtime class name is used, so a subclass reports its own name as title and tooltip.
		return getClass().getName();
	}
	
	public Icon getIcon(int size){
		// The size argument is ignored, so the same image is returned for every size.
		return ImageLoader.getImageIcon(getClass(), "VIP_folder-closed.gif");
	}
	
	public String getToolTip(){
		return getClass().getName();
	}
	
	public String getThemeName(){
		return "ThreePaneTheme";
	}
	
	public void addTopLevelNavigationView(IViewStore viewStore){
	}

  public void addOtherViews(IViewStore viewStore){
  }
	
	public INavigationView getTopLevelNavigationView(){
		return null;
	}
		
	public String getID(){
		return m_id;
	}

	public void setID(String id){
		m_id = id;
	}

	public IViewRestrictor getViewRestrictor(){
      return null;
    }

   public FrameConfiguration getProperties(){
      // The configuration is created on first request and the same object is returned afterwards.
      if(m_config == null){
         m_config = new FrameConfiguration();
      }
      return m_config;
   }
}
