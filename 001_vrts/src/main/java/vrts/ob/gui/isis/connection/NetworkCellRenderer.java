/*
 * Renders network list entries. The discovery placeholder gets the discovery icon, and Host
 * entries show their name with a connected or disconnected icon. Any other value keeps the default
 * rendering.
 */
package vrts.ob.gui.isis.connection;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.utils.Host;

class NetworkCellRenderer extends DefaultListCellRenderer
{
    private final BrowseMachineDialog.NetworkPanel networkPanel;

    NetworkCellRenderer(BrowseMachineDialog.NetworkPanel networkPanel)
    {
        this.networkPanel = networkPanel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The placeholder is recognized by its text, so it never reaches the Host cast below.
        if (value.toString().equals(networkPanel.discoveryString))
        {
            setIcon(networkPanel.discoveryIcon);
        }
        else
        {
            if ((value instanceof Host))
            {
                Host host = (Host)value;
                setText(host.getName());
                // Connection state is looked up by host name every time the cell is drawn.
                if (DatabaseManager.getInstance().isContainerConnected(host.getName()))
                    setIcon(networkPanel.dialog.connectedHostIcon);
                else
                    setIcon(networkPanel.dialog.disconnectedHostIcon);
            }
            return this;
        }
        return this;
    }
}
