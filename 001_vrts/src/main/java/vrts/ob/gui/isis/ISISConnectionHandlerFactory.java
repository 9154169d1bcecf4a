/*
 * Creates a new ISISConnectionHandler for each request, either from separate credentials or from
 * an Identity. The skin that is passed in is not kept, and the port is handed on as given.
 */
package vrts.ob.gui.isis;

import vrts.ob.common.identity.Identity;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.connection.IConnectionHandlerFactory;

public class ISISConnectionHandlerFactory implements IConnectionHandlerFactory{
		
	public ISISConnectionHandlerFactory(ISISSkin skin){
	}

	public IConnectionHandler getNewConnectionHandler(String serverName, int port, String domainName, String userName,
			String password) {
		IConnectionHandler ich = new ISISConnectionHandler(serverName, port, domainName, userName,	password);
		return ich;
	}

    public IConnectionHandler getNewConnectionHandler(String serverName,
			int port, Identity identity){
				
		IConnectionHandler ich = new ISISConnectionHandler(serverName, port,identity);
		return ich;
		}
		
}
