/*
 * A TitledBorder built from a title string alone, using superclass defaults.
 */
package vrts.common.ui.border;

import javax.swing.border.TitledBorder;

public class VTitledBorder extends TitledBorder {
  public VTitledBorder(String title) {
    super(title);
  }
}
