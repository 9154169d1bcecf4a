package vrts.ob.gui.views.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses on the current column list to the dialog.
 */
class ColumnCustomizeDialog$16 extends MouseAdapter {
  private final ColumnCustomizeDialog dialog;
  ColumnCustomizeDialog$16(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void mousePressed(MouseEvent evt) {
    dialog.currentColumnListMousePressed(evt);
  }
}
