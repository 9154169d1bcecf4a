package vrts.ob.common.connection;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.common.profiles.ConnectionInformation;

/**
 * Handle to one connection made by the ConnectionHandler: what was asked for and the container
 * it gave.
 */
public class Connection
{
	private ConnectionInformation m_connectionInformation;
	private IContainer m_container;

	/**
	 * The container can be null. A disconnect event for a request that carried no container has
	 * none.
	 */
	public Connection(ConnectionInformation connectionInformation, IContainer container)
	{
		m_connectionInformation = connectionInformation;
		m_container = container;
	}

	public ConnectionInformation getConnectionInformation()
	{
		return m_connectionInformation;
	}

	public IContainer getContainer()
	{
		return m_container;
	}
}
