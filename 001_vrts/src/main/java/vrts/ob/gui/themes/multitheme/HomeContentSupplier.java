/*
 * Represents the frame's home content. It owns a HomeContentStore built from the frame's QAP
 * location handler with "SinglePaneTheme" as the default theme, and passes activate and deactivate
 * on to that store. Its URL string, entry name and toString all use the localized home label.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.Icon;

import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

public class HomeContentSupplier implements IContentSupplier{
  IFrame m_frame;
  IContentStore m_contentStore;
  public HomeContentSupplier(IFrame frame){
    m_frame = frame;
    m_contentStore = new HomeContentStore(m_frame.getQAPLocationHandler(), "SinglePaneTheme");
  }

  public void activate(){
    m_contentStore.activate();
  }

  public void deactivate(){
    m_contentStore.deactivate();
  }

  public IContentStore getContentStore(){
    return m_contentStore;
  }

  public String getURLString(){
    return I18NUtility.getLocalString("URL.LABEL.HOME");
  }
  public Icon getURLIcon(){
    // Needs an active connection pane, which addInitialPerspectives sets; with none set, calling
    // getSmallIcon on null throws NullPointerException.
    return (getContentStore().getCurrentlyActiveConnectionPane().getSmallIcon());
  }

  public String getEntryName(){
    return getURLString();
  }
  public Icon getEntryIcon(){
    return (ImageLoader.getImageIcon(getClass(), "VIP_home_16.gif"));
  }

  public int getType(){
    // The value 1 from IContentSupplier marks this supplier as home content.
    return HOME_CONTENT;
  }

  public String toString(){
    return getURLString();
  }

  /**
   * Home content adds nothing to the action list.
   */
  public void updateActionList(vrts.ob.ci.dom.IContainer db, java.util.List actionList){
    // dont care
  }
}
