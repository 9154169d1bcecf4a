package vrts.ob.ci.testsuite;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.lang.dom.UnicodeString;

/**
 * Test that connects to a server, fetches the objects a query selects and prints them. The
 * whole run happens in the constructor.
 */
public class TestObjectsFetchByQuery extends TestObjectsFetch
{
	/**
	 * The implicit super() call runs the protected constructor. No object type is needed here; the
	 * query alone selects the objects.
	 */
	public TestObjectsFetchByQuery(String p_serverName,
				       int    p_serverPort,
				       String p_userName,
				       String p_passwd,
				       String p_query)
		throws Exception
	{
		if(p_serverName == null || p_serverPort <= 0 || p_query == null)
		{
			throw new IllegalArgumentException("Wrong arguments.");
		}
		IContainer container = connect(p_serverName, p_serverPort, p_userName, p_passwd);
		try
		{
			// The query text is passed to the container as a UnicodeString.
			printObjects(container.getObjectsByQuery(new UnicodeString(p_query)));
		}
		finally
		{
			disconnect(container);
		}
	}
}
