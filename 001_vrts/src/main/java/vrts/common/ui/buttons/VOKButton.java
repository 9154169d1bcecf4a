/*
 * A VButton preset for OK. Its label and mnemonic come from I18NUtility, with the mnemonic
 * character turned into a string. Only the icon name is read from the shared button bundle, and
 * the protected default getters return these constants.
 */
package vrts.common.ui.buttons;

import java.util.ResourceBundle;

import vrts.common.ui.VButton;
import vrts.ob.gui.utils.I18NUtility;

// Resource bundle constant collection for "OK" VButton.
public class VOKButton extends VButton {
  public static final ResourceBundle bundle =
    ResourceBundle.getBundle("vrts.common.ui.buttons.ButtonResourceBundle");

  public static final String TEXT = I18NUtility.getOKString();
  public static final String KEY = Character.toString(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
  public static final String ICON = bundle.getString("OK.Icon");
  public VOKButton()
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
