package vrts.ob.gui.core.connection;

import vrts.ob.ci.dom.IContainer;

/**
 * What the GUI needs to know of an open connection: the server it goes to
 * and the container (database) it gives.
 */
public interface IConnectionInfo {

    /**
     * Returns the name of the server connected to.
     * @return the name of the server connected to
     */
    public String getServerName();

    /**
     * Returns the container of this connection; null before the connection is made.
     * @return the container of this connection
     */
    public IContainer getContainer();

    /**
     * Returns true while the connection is up.
     * @return true while the connection is up
     */
    public boolean isConnected();

}
