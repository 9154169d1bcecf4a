package vrts.ob.gui.views.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks on the available column list to the dialog.
 */
class ColumnCustomizeDialogClosure8 extends MouseAdapter {
  private final ColumnCustomizeDialog dialog;
  ColumnCustomizeDialogClosure8(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void mouseClicked(MouseEvent evt) {
    dialog.availableColumnListMouseClicked(evt);
  }
}
