/*
 * Fills the network panel's list with hosts found by host discovery, and turns discovery off again
 * afterwards.
 */
package vrts.ob.gui.isis.connection;

import java.util.Vector;

import vrts.ob.ci.dom.DatabaseManager;

class HostDiscoveryTask implements Runnable
{
    private final BrowseMachineDialog.NetworkPanel networkPanel;

    HostDiscoveryTask(BrowseMachineDialog.NetworkPanel networkPanel)
    {
        this.networkPanel = networkPanel;
    }

    @Override
    public void run()
    {
        try
        {
            DatabaseManager.getInstance().enableHostDiscovery(60000, true);
            Vector hosts = DatabaseManager.getInstance().enumHosts(0L);
            // The list is cleared only after enumHosts returns, so a failed enumeration leaves the
            // old entries in place.
            networkPanel.networkModel.removeAllElements();
            for (int i = 0; i < hosts.size(); i++)
                networkPanel.networkModel.addElement(hosts.elementAt(i));

            DatabaseManager.getInstance().disableHostDiscovery();
        }
        catch (Exception e)
        {
            // Discovery is turned off on the failure path too; the exception itself is dropped.
            DatabaseManager.getInstance().disableHostDiscovery();
        }
    }
}
