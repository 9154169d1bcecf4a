/*
 * Forwards each resize to the dialog's currentColumnListComponentResized; moves, shows and hides
 * keep ComponentAdapter's empty handlers and do nothing.
 */
package vrts.ob.gui.views.table;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CurrentColumnListResizeListener extends ComponentAdapter {
  private final ColumnCustomizeDialog dialog;
  CurrentColumnListResizeListener(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void componentResized(ComponentEvent evt) {
    dialog.currentColumnListComponentResized(evt);
  }
}
