/*
 * Calls the dialog's escKeyPressed only when the pressed key's code is Escape; any other key press
 * is ignored.
 */
package vrts.ob.gui.views.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {
  private final ColumnCustomizeDialog dialog;
  EscapeKeyListener(ColumnCustomizeDialog dialog) {
    this.dialog = dialog;
  }
  public void keyPressed(KeyEvent ke){
      if (ke.getKeyCode() == KeyEvent.VK_ESCAPE ){
          dialog.escKeyPressed();
      }
  }
}
