/*
 * Represents tear-off content. It builds a TearOffContentStore that points back to this supplier,
 * plus a print menu customizer for the frame. Activation is passed on to the store. Its label and
 * entry icon are the same home string and image that the home supplier uses, but getType returns
 * TEAROFF_CONTENT.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.Icon;

import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.print.printController.ActionBasedPrintMenuCustomizer;

public class TearOffContentSupplier implements IContentSupplier{
  IFrame m_frame;
  IContentStore m_contentStore;
  ActionBasedPrintMenuCustomizer m_printActions = null;

  public TearOffContentSupplier(IFrame frame){
    m_frame = frame;
    // Passes this so the store's getContentSupplier can return it; the constructor has not
    // finished at this point.
    m_contentStore = new TearOffContentStore(m_frame.getQAPLocationHandler(), "SinglePaneTheme", this);
    m_printActions = new ActionBasedPrintMenuCustomizer( frame );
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
    // Needs an active pane, which the store sets in addInitialPerspectives; with none, this throws
    // NullPointerException.
    return (getContentStore().getCurrentlyActiveConnectionPane().getSmallIcon());
  }

  public String getEntryName(){
    return getURLString();
  }
  public Icon getEntryIcon(){
    return (ImageLoader.getImageIcon(getClass(), "VIP_home_16.gif"));
  }

  public int getType(){
    return TEAROFF_CONTENT;
  }

  public String toString(){
    return getURLString();
  }

  public void updateActionList( vrts.ob.ci.dom.IContainer db,  java.util.List actionList ){
    // Unlike home content, the action list is passed to the print customizer so it can update the
    // File menu actions.
    m_printActions.updateFileMenu( actionList );
  }
}
