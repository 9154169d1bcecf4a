/*
 * A VButton preset for Previous. Its label, mnemonic key and icon name are static constants read
 * from the shared button bundle at class load, and the protected default getters return them.
 */
package vrts.common.ui.buttons;

import java.util.ResourceBundle;

import vrts.common.ui.VButton;

// Resource bundle constant collection for "Previous" VButton.
public class VPreviousButton extends VButton {

  public static final ResourceBundle bundle =
    ResourceBundle.getBundle("vrts.common.ui.buttons.ButtonResourceBundle");
  public static final String TEXT = bundle.getString("Previous.Text");
  public static final String KEY = bundle.getString("Previous.Key");
  public static final String ICON = bundle.getString("Previous.Icon");

  public VPreviousButton() {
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
