/*
 * Hands the window-closing event to the dialog's closeDialog; other window events keep
 * WindowAdapter's empty handlers and do nothing.
 */
package vrts.ob.gui.views.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseDialogWindowListener extends WindowAdapter {
  private final ColumnCustomizeDialog dialog;
  CloseDialogWindowListener(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void windowClosing(WindowEvent evt) {
    dialog.closeDialog(evt);
  }
}
