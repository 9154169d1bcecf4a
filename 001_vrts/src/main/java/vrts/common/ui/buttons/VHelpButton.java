/*
 * A VButton preset for Help. Its text, key and icon name are read from the button bundle when the
 * class initializes, so a missing key makes getString throw MissingResourceException at that
 * point.
 */
package vrts.common.ui.buttons;

import java.util.ResourceBundle;

import vrts.common.ui.VButton;

// Resource bundle constant collection for "Help" VButton.
public class VHelpButton extends VButton {

  public static final ResourceBundle bundle = 
    ResourceBundle.getBundle("vrts.common.ui.buttons.ButtonResourceBundle");
  public static final String TEXT = bundle.getString("Help.Text");
  public static final String KEY = bundle.getString("Help.Key");
  public static final String ICON = bundle.getString("Help.Icon");

  public VHelpButton() {
    super(TEXT);
  }
  protected String getDefaultIconName() {
    return ICON;
  }
  protected String getDefaultMenumonic() {
    return KEY;
  }
  protected String getDefaultText() {
    return TEXT;
  }
}
