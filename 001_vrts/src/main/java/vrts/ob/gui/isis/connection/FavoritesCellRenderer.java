/*
 * Draws favorites list entries with the default text and colours, then adds an icon showing
 * whether that host's container is connected.
 */
package vrts.ob.gui.isis.connection;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import vrts.ob.ci.dom.DatabaseManager;

class FavoritesCellRenderer extends DefaultListCellRenderer
{
    private final BrowseMachineDialog.FavoritesPanel favoritesPanel;

    FavoritesCellRenderer(BrowseMachineDialog.FavoritesPanel favoritesPanel)
    {
        this.favoritesPanel = favoritesPanel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The no-hosts placeholder gets no icon. Every other value must be a HostIdentityPair,
        // whose m_host is checked with the DatabaseManager each time the cell is drawn.
        if (!value.toString().equals(favoritesPanel.noHosts))
        {
            BrowseMachineDialog.HostIdentityPair hostIdentityPair = (BrowseMachineDialog.HostIdentityPair)value;
            if (DatabaseManager.getInstance().isContainerConnected(hostIdentityPair.m_host))
                setIcon(favoritesPanel.dialog.connectedHostIcon);
            else
                setIcon(favoritesPanel.dialog.disconnectedHostIcon);
        }

        return this;
    }
}
