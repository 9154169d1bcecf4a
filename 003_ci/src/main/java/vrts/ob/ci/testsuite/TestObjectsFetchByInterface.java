package vrts.ob.ci.testsuite;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.lang.dom.GUID;

/**
 * Test that connects to a server, fetches the objects of a type that support an interface and
 * prints them. The whole run happens in the constructor.
 */
public class TestObjectsFetchByInterface extends TestObjectsFetch
{
	/**
	 * The implicit super() call runs the protected constructor, so nothing connects or fetches
	 * before this body. The flow is that of TestObjectsFetch, with an interface id that must not
	 * be null.
	 */
	public TestObjectsFetchByInterface(String p_serverName,
					   int    p_serverPort,
					   String p_userName,
					   String p_passwd,
					   String p_objectType,
					   GUID   p_interfaceId)
		throws Exception
	{
		if(p_serverName == null || p_serverPort <= 0 || p_objectType == null || p_interfaceId == null)
		{
			throw new IllegalArgumentException("Wrong arguments.");
		}
		IContainer container = connect(p_serverName, p_serverPort, p_userName, p_passwd);
		try
		{
			// Only objects of p_objectType that support p_interfaceId are printed.
			printObjects(container.getObjectsByInterface(p_interfaceId, p_objectType));
		}
		finally
		{
			disconnect(container);
		}
	}
}
