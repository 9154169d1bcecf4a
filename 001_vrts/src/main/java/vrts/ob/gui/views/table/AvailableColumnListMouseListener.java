/*
 * Forwards each mouse click to the dialog's availableColumnListMouseClicked; other mouse events
 * keep MouseAdapter's empty handlers and do nothing.
 */
package vrts.ob.gui.views.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AvailableColumnListMouseListener extends MouseAdapter {
  private final ColumnCustomizeDialog dialog;
  AvailableColumnListMouseListener(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void mouseClicked(MouseEvent evt) {
    dialog.availableColumnListMouseClicked(evt);
  }
}
