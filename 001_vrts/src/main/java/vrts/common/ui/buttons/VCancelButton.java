/*
 * A VButton preset for Cancel. Its label and mnemonic come from I18NUtility, and its icon name
 * comes from the shared button bundle. The protected default getters return these same constants.
 */
package vrts.common.ui.buttons;

import java.util.ResourceBundle;

import vrts.common.ui.VButton;
import vrts.ob.gui.utils.I18NUtility;

// Resource bundle constant collection for "Cancel" VButton.
public class VCancelButton extends VButton {
  public static final ResourceBundle bundle =
    ResourceBundle.getBundle("vrts.common.ui.buttons.ButtonResourceBundle");
  public static final String TEXT = I18NUtility.getCancelString();
  /**
   * The mnemonic char is turned into a one-character string to match the String return type of
   * getDefaultMenumonic.
   */
  public static final String KEY = Character.toString(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
  public static final String ICON = bundle.getString("Cancel.Icon");
  public VCancelButton()
  {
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
