/*
 * Makes a double click in the network list act like pressing OK in the browse dialog.
 */
package vrts.ob.gui.isis.connection;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NetworkDoubleClickListener extends MouseAdapter
{
    private final BrowseMachineDialog.NetworkPanel networkPanel;
    private final BrowseMachineDialog dialog;

    NetworkDoubleClickListener(BrowseMachineDialog.NetworkPanel networkPanel, BrowseMachineDialog dialog)
    {
        this.networkPanel = networkPanel;
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // A double click acts like pressing OK
        if (e.getClickCount() == 2)
        {
            // Only a click count of exactly two gets here. The OK listener runs on the panel's
            // dialog with a synthetic event, and the click is marked consumed.
            networkPanel.dialog.new OkActionListener().actionPerformed(new ActionEvent(this, 0, "DoubleClicked"));
            e.consume();
        }
    }
}
