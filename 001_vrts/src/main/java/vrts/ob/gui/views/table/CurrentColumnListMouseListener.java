/*
 * Forwards mouse presses, not clicks, to the dialog's currentColumnListMousePressed; every other
 * mouse event keeps MouseAdapter's empty handler.
 */
package vrts.ob.gui.views.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CurrentColumnListMouseListener extends MouseAdapter {
  private final ColumnCustomizeDialog dialog;
  CurrentColumnListMouseListener(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void mousePressed(MouseEvent evt) {
    dialog.currentColumnListMousePressed(evt);
  }
}
