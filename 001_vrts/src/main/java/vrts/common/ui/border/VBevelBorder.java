package vrts.common.ui.border;

import javax.swing.border.BevelBorder;

/**
 * Raised bevel whose colors are derived from the component background, like VEtchedBorder.
 */
public class VBevelBorder extends BevelBorder {

  public VBevelBorder() {
    // No colors are passed, so BevelBorder derives them from each component's background when
    // painting.
    super(RAISED);
  }
}
