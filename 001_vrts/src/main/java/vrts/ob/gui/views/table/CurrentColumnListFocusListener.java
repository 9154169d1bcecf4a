/*
 * Forwards each focus-lost event to the dialog's currentColumnListFocusLost; focus gained keeps
 * FocusAdapter's empty handler and does nothing.
 */
package vrts.ob.gui.views.table;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CurrentColumnListFocusListener extends FocusAdapter {
  private final ColumnCustomizeDialog dialog;
  CurrentColumnListFocusListener(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void focusLost(FocusEvent evt) {
        dialog.currentColumnListFocusLost(evt);
    }
}
