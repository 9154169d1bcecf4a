/*
 * Turns a double click in the favorites list into the browse dialog's OK action.
 */
package vrts.ob.gui.isis.connection;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FavoritesDoubleClickListener extends MouseAdapter
{
    private final BrowseMachineDialog.FavoritesPanel favoritesPanel;
    private final BrowseMachineDialog dialog;

    FavoritesDoubleClickListener(BrowseMachineDialog.FavoritesPanel favoritesPanel, BrowseMachineDialog dialog)
    {
        this.favoritesPanel = favoritesPanel;
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // A double click acts like pressing OK
        if (e.getClickCount() == 2)
        {
            // A new OkActionListener of the panel's dialog runs at once with a synthetic event.
            // The click is then marked consumed.
            favoritesPanel.dialog.new OkActionListener().actionPerformed(new ActionEvent(this, 0, "DoubleClicked"));
            e.consume();
        }
    }
}
