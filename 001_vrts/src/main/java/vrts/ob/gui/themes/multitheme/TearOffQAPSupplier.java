/*
 * Default QAP supplier whose theme name is always "SinglePaneTheme", matching the tear-off store's
 * default theme.
 */
package vrts.ob.gui.themes.multitheme;

public class TearOffQAPSupplier extends DefaultQAPSupplier{
  public String getThemeName(){
    return "SinglePaneTheme";
  }
}
