/*
 * Connects through DatabaseManager, passing this object as both the database listener and the
 * source of logon values, then fetches objects, prints them and disconnects. Disconnecting sits in
 * a finally block, so the connection is dropped even when the fetch throws. Subclasses call
 * connect, printObjects and disconnect from their own constructors, entering through the protected
 * no-argument constructor.
 */
package vrts.ob.ci.testsuite;

import java.util.Vector;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.XError;

/**
 * Test that connects to a server, fetches the objects of one type and prints them with their
 * properties. The whole run happens in the constructor.
 */
public class TestObjectsFetch
        implements IDatabaseListener, IAuthorisable
{
	private String m_serverName;
	private Integer m_serverPort;
	private String m_userName;
	private String m_userPasswd;
	private String m_domainType;

	public TestObjectsFetch(String p_serverName,
				int    p_serverPort,
				String p_userName,
				String p_passwd,
				String p_objectType)
		throws Exception
	{
		// Checked before any connection is made; a port of zero or less is rejected.
		if(p_serverName == null || p_serverPort <= 0 || p_objectType == null)
		{
			throw new IllegalArgumentException("Wrong arguments.");
		}
		// If connect throws, the try is never entered, so there is no container to disconnect.
		IContainer container = connect(p_serverName, p_serverPort, p_userName, p_passwd);
		try
		{
			printObjects(container.getObjects(p_objectType));
		}
		finally
		{
			disconnect(container);
		}
	}

	/**
	 * Only stores the arguments; a subclass connects and fetches itself.
	 */
	protected TestObjectsFetch()
	{
	}

	/**
	 * Connects to the server as the given user.
	 */
	protected IContainer connect(String p_serverName,
				     int    p_serverPort,
				     String p_userName,
				     String p_passwd)
		throws Exception
	{
		// These fields must be set before getContainer receives this object, because getUserName,
		// getPasswd and getValue answer from them.
		m_serverName = p_serverName;
		m_serverPort = new Integer(p_serverPort);
		m_userName   = p_userName;
		m_userPasswd = p_passwd;

		IContainer container = DatabaseManager.getInstance().getContainer(p_serverName, this, this);
		// A null container becomes an exception, so callers never get a null back.
		if(container == null)
		{
			throw new IllegalArgumentException("Cannot connect to the server " + m_serverName);
		}
		System.out.println("\nConnected to the server.");
		return container;
	}

	protected void disconnect(IContainer container)
	{
		try
		{
			// A container that is no longer connected is left alone.
			if(container.isConnectedToServer())
			{
				container.disconnect(this);
				System.out.println("\nDisconnected from the server.");
			}
		}
		catch(XError e)
		{
			// The XError is printed rather than thrown, so a failed disconnect inside the finally
			// block does not replace an exception from the fetch.
			System.out.println("Disconnect failed: " + e);
		}
	}

	/**
	 * Prints the number of objects, then each object's type, id and properties.
	 */
	protected void printObjects(Vector p_objects)
	{
		System.out.println("Objects fetched: " + p_objects.size());
		for(int count = 0; count < p_objects.size(); count++)
		{
			// Each element is cast to IData; an element of any other class throws
			// ClassCastException.
			IData dataObject = (IData) p_objects.elementAt(count);
			System.out.println("\n" + dataObject.getType() + " " + dataObject.getId());
			Vector properties = dataObject.getProperties().getProperties();
			for(int propCount = 0; propCount < properties.size(); propCount++)
			{
				Property property = (Property) properties.elementAt(propCount);
				System.out.println("    " + property.getKey() + " = " + property.getValue());
			}
		}
	}

	public String getUserName()
	{
		return m_userName;
	}

	public String getPasswd()
	{
		return m_userPasswd;
	}

	public Object getValue(String p_token)
	{
		// PORT returns the boxed port stored by connect, DOMAIN and SYSTEM return an empty string,
		// DOMAINTYPE returns what setValue stored (null until then), and any other token returns
		// null.
		if(p_token.equals("PORT"))
			return m_serverPort;

		if(p_token.equals("DOMAIN"))
			return "";

		if(p_token.equals("SYSTEM"))
			return "";

		if(p_token.equals("DOMAINTYPE"))
			return m_domainType;

		return null;
	}

	public void setValue(String p_key, Object p_value)
	{
		// Only DOMAINTYPE is kept, and its value must be a String; other keys are ignored.
		if(p_key.equals("DOMAINTYPE"))
			m_domainType = (String) p_value;
	}

	public void onChange(ChangeNotification p_change)
	{
	}

	public void onEvent(EventNotification p_event)
	{
	}

	public void onConnectionBreak(IContainer p_container)
	{
		System.out.println("Connection is broken for: " + p_container.getServerName());
	}

	/**
	 * A fixed id, so every instance reports 3000.
	 */
	public long getId()
	{
		return 3000;
	}
}
