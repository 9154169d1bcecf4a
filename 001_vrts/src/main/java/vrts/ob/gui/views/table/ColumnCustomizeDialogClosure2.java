package vrts.ob.gui.views.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window close button to the dialog's close handling.
 */
class ColumnCustomizeDialogClosure2 extends WindowAdapter {
  private final ColumnCustomizeDialog dialog;
  ColumnCustomizeDialogClosure2(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void windowClosing(WindowEvent evt) {
    dialog.closeDialog(evt);
  }
}
