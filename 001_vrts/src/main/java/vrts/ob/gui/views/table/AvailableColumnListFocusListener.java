/*
 * Forwards each focus-lost event to the dialog's availableColumnListFocusLost, so the handling
 * itself lives in ColumnCustomizeDialog.
 */
package vrts.ob.gui.views.table;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class AvailableColumnListFocusListener extends FocusAdapter {
  private final ColumnCustomizeDialog dialog;
  AvailableColumnListFocusListener(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void focusLost(FocusEvent evt) {
        dialog.availableColumnListFocusLost(evt);
    }
}
