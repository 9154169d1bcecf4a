package vrts.ob.gui.core.connection;

import vrts.ob.common.identity.Identity;

/**
 * Factory used to obtain connection handlers from the application.
 *
 */
public interface IConnectionHandlerFactory {
    /**
     * Each call is expected to return a new handler for the given server, port and credentials.
     */
    public IConnectionHandler getNewConnectionHandler( String serverName,int port,String userName,  String domainName,  String password );
    /**
     * This variant takes an Identity instead of a user name, domain and password.
     */
    public IConnectionHandler getNewConnectionHandler( String serverName,int port, Identity id);
}
