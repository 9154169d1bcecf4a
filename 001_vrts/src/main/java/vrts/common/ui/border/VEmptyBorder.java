/*
 * An EmptyBorder whose no-argument form gives zero insets on all four sides; the other
 * constructors delegate unchanged.
 */
package vrts.common.ui.border;

import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class VEmptyBorder extends EmptyBorder {
  public VEmptyBorder() {
    this(0,0,0,0);
  }
  public VEmptyBorder(int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
  }
  public VEmptyBorder(Insets ins) {
    super(ins);
  }
}
