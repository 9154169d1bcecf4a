package vrts.ob.gui.views.table;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus loss of the available column list to the dialog.
 */
class ColumnCustomizeDialogClosure6 extends FocusAdapter {
  private final ColumnCustomizeDialog dialog;
  ColumnCustomizeDialogClosure6(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void focusLost(FocusEvent evt) {
        dialog.availableColumnListFocusLost(evt);
    }
}
