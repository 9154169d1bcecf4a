/*
 * Hands out borders. The bevel, etched, black line and zero-inset empty borders are single static
 * instances shared by every caller. Titled, colored line and custom-inset empty borders are built
 * fresh on each call.
 */
package vrts.common.ui.border;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.border.Border;

public class VBorderFactory {

  static final Border raised_bevel = new VBevelBorder();

  public static Border createBeveledBorder() {
    return raised_bevel;
  }

  static final Border etched_border = new VEtchedBorder();

  public static Border createEtchedBorder() {
    return etched_border;
  }

  public static VTitledBorder createTitledEtchedBorder(String title) {
    return new VTitledBorder(title);
  }

  /**
   * Because this instance is shared, any change to it, such as setBorderColor after a cast, shows
   * up on every component that uses it.
   */
  static final Border black_border = new VLineBorder();

  public static Border createBlackLinedBorder() {
    return black_border;
  }

  public static Border createLinedBorder(Color color) {
    return new VLineBorder(color);
  }

  static final Border empty_border = new VEmptyBorder(0, 0, 0, 0);

  public static Border createEmptyBorder() {
    return empty_border;
  }

  public static Border createEmptyBorder(int top, int left, int bottom, int right) {
    return new VEmptyBorder(top, left, bottom, right);
  }
  
  public static Border createEmptyBorder(Insets ins) {
    return new VEmptyBorder(ins);
  }
}
