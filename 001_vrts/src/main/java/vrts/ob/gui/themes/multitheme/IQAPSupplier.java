/*
 * Contract for one perspective offered on the quick access panel. It supplies a title, an icon for
 * a size code, a tooltip, a theme name and an ID. It also fills a view store with its navigation
 * view and other views, and can give a view restrictor and frame settings.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.Icon;

import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.extension.IViewStore;

public interface IQAPSupplier{

  /**
   * Size codes for getIcon, numbered 1 to 4; they are not pixel counts.
   */
  public static final int SIZE_16 = 1;
  public static final int SIZE_20 = 2;
  public static final int SIZE_24 = 3;
  public static final int SIZE_32 = 4;
  public static final String DELIMITER = "##DELIMITER##";

  public String getTitle();
  public Icon getIcon(int size);
  public String getToolTip();
  public String getThemeName();
  public void addTopLevelNavigationView(IViewStore viewStore);
  public void addOtherViews(IViewStore viewStore);
  public vrts.ob.gui.core.INavigationView getTopLevelNavigationView();
  public String getID();
  public IViewRestrictor getViewRestrictor();
  public FrameConfiguration getProperties();
}
