/*
 * Contract for one kind of frame content, which owns an IContentStore, passes activation on to it,
 * supplies labels and icons, and reports its kind through getType.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.Icon;

public interface IContentSupplier{

  /**
   * Values returned by getType; the home supplier returns 1 and the tear-off supplier returns 2.
   */
  public static final int CONNECTION_CONTENT = 0;
  public static final int HOME_CONTENT = 1;
  public static final int TEAROFF_CONTENT = 2;

  public void activate();
  public void deactivate();
  public IContentStore getContentStore();
  public String getURLString();
  public Icon getURLIcon();
  public String getEntryName();
  public Icon getEntryIcon();
  public int getType();
  public void updateActionList(vrts.ob.ci.dom.IContainer db,  java.util.List actionList);
}
