/*
 * Merges several icon handlers into one. getIcon walks the handlers in order and keeps the latest
 * non-null icon, but stops at the first non-overrideable handler that supplies one: for A
 * (overrideable), B (not), C it returns B's icon. getOverlay keeps the last non-zero value: for 3,
 * 0, 5, -1, 7 it gives 5.
 */
package vrts.ob.gui.core.integration;

import java.util.Iterator;

import javax.swing.ImageIcon;

import vrts.ob.gui.extension.IIcon;
import vrts.ob.gui.extension.IconAdapter;

public class CEIcon extends IconAdapter {
  
  ExtensionArray m_extensions;
  
  public CEIcon(ExtensionArray array) {
    m_extensions = array;
  }
  
  public ImageIcon getIcon() {
    Iterator iter = m_extensions.getNoInterfaceIterator();
    ImageIcon retIcon = null;
    
    while(iter.hasNext()) {
      IIcon icon = (IIcon)iter.next();	
      ImageIcon currentIcon = icon.getIcon();
      
      if(currentIcon == null) {
        continue;
      }
      
      retIcon = currentIcon;
      
      if(!icon.isOverrideable()) {
        break;
      }
    }
    
    return retIcon;
  }

  // An overlay of -1 stops the search; 0 means no overlay
  public int getOverlay() {
    Iterator iter = m_extensions.getNoInterfaceIterator();
    int ret = 0;
    while (iter.hasNext()) {
      IIcon icon = (IIcon) iter.next();
      int overlay = icon.getOverlay();
      if (overlay == -1) {
        return ret;
      } else if (overlay != 0) {
        ret = overlay;
      }
    }
    return ret;
  }
  
  /**
   * Always false, so if this merged handler sits among another CEIcon's handlers, a non-null icon
   * from it ends that walk.
   */
  public boolean isOverrideable() {
    boolean ret = false;
    return ret;
  }
  
}
