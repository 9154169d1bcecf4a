package vrts.ob.ci.testsuite;

import java.util.StringTokenizer;
import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.PropertyTypeFactory;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

/**
 * Repeatedly fires an operation on the first object of a given type.
 */
public class PounderOperation implements IAuthorisable, IDatabaseListener
{
	private String m_serverName;
	private String m_userName;
	private String m_userPasswd;
	private String m_domainType;
	private Integer m_serverPort;
	private PropertySet m_propset;
	private String m_objectType;
	private int m_majorCode;
	private int m_minorCode;
	private String m_interfaceID;

	private java.io.LineNumberReader m_paramFileReader = null;

	/**
	 * Reads the operation from the named file, falling back to the console if the file can't be
	 * read, then fires it right away. Invalid server arguments are only reported, not rejected, so
	 * construction goes on.
	 */
	public PounderOperation (String serverName, int serverPort, String userName, String userPasswd, String fileName)
	{
		// Only prints a warning; a null server name or non-positive port still reaches
		// getContainer later.
		if ((serverName == null) || (serverPort <=0))
		{
			System.out.println("Wrong arguments in pounder operation.");
		}
		m_serverName = serverName;
		m_serverPort = new Integer(serverPort);
		m_userName = userName;
		m_userPasswd = userPasswd;
		m_propset = new PropertySet();
		boolean read = readParamFile(fileName);
		if (!read)
		{
			System.out.println("could not read the file, taking input from console");
			// Cleared so a partly read file reader is not reused once input comes from the
			// console.
			m_paramFileReader = null;
			m_propset = new PropertySet();
			read = readParamConsole();
		}
		// Nothing is fired when the parameters could not be read from either source.
		if (read)
		{
			try
			{
				fireOperation(m_objectType, m_majorCode, m_minorCode, m_interfaceID, m_propset);
			}catch(Exception ex)
			{
				System.out.println("could not start pounder operation");
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Console-only variant: always prompts for the interface ID, object type, codes and properties
	 * before firing.
	 */
	public PounderOperation (String serverName, int serverPort, String userName, String userPasswd)
	{
		if ((serverName == null) || (serverPort <=0))
		{
			System.out.println("Wrong arguments in pounder operation.");
		}
		m_serverName = serverName;
		m_serverPort = new Integer(serverPort);
		m_userName = userName;
		m_userPasswd = userPasswd;
		m_propset = new PropertySet();
		m_paramFileReader = null;
		boolean read = readParamConsole();
		if (read)
		{
			try
			{
				fireOperation(m_objectType, m_majorCode, m_minorCode, m_interfaceID, m_propset);
			}catch(Exception ex)
			{
				System.out.println("could not start pounder operation");
				ex.printStackTrace();
			}
		}

	}

	/**
	 * reads the operation parameters from the console
	 */
	private boolean readParamConsole()
	{
		try
		{
			// get the interface ID
			m_interfaceID = readFromConsole("Interface ID ");

			// get the object type
			m_objectType = readFromConsole("Object Type ");

			// get the major code.
			while(1==1)
			{
				String majorStr = readFromConsole("Major Code ");
				try
				{
					m_majorCode = Integer.parseInt(majorStr);
				}catch(NumberFormatException nfex)
				{
					System.out.println("please enter a number");
					m_majorCode = -1;
				}
				if (m_majorCode >= 0)
					break;
			}
			// get the minor code.
			while(1==1)
			{
				String minorStr = readFromConsole("Minor Code ");
				try
				{
					m_minorCode = Integer.parseInt(minorStr);
				}catch(NumberFormatException nfex)
				{
					System.out.println("please enter a number");
					m_minorCode = -1;
				}
				if (m_minorCode >= 0)
					break;
			}
			int type = 0;
			// Properties are read until a type of 0 or less, or non-numeric input. Each accepted
			// type is followed by a name and a value prompt.
			while(1==1)
			{
				String typeStr = readFromConsole("Property Type ");
				try
				{
					type = Integer.parseInt(typeStr);
				}catch(NumberFormatException nfex)
				{
					// a non-numeric type ends the property input
					break;
				}
				// An empty line also ends input here, since parsing "" throws and takes the break
				// above.
				if (type <= 0) break; // get out of the loop
				String name = readFromConsole("Property Name ");
				String value = readFromConsole("Value        ");

				Property property = PropertyTypeFactory.createProperty(type, name, value);

				m_propset.insert(property);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * File layout: interface ID, object type, major code and minor code on one line each, then one
	 * "type name value" line per property. Any error returns false, and properties inserted before
	 * the error stay in m_propset.
	 */
	private boolean readParamFile(String filename)
	{
		try
		{
			m_paramFileReader = new java.io.LineNumberReader(new java.io.FileReader(filename));

			m_interfaceID = m_paramFileReader.readLine();
			m_objectType = m_paramFileReader.readLine();
			String majorStr = m_paramFileReader.readLine();
			m_majorCode = Integer.parseInt(majorStr);

			String minorStr = m_paramFileReader.readLine();
			m_minorCode = Integer.parseInt(minorStr);

			String line = null;

			while (1==1)
			{
				line = m_paramFileReader.readLine();
				if (line == null)
					break; // end of the file.
				// create a new string tokenizer.
				StringTokenizer tokenizer = new StringTokenizer(line);
				// Each property line must hold exactly three whitespace-separated tokens, so names
				// and values can't contain spaces and a blank line fails the whole file.
				if (tokenizer.countTokens() != 3)
					throw new Exception ("Error processing propset definition file.");

				int type = Integer.parseInt(tokenizer.nextToken());
				String name = tokenizer.nextToken();
				String value = tokenizer.nextToken();
				// create property.
				Property property = PropertyTypeFactory.createProperty(type, name, value);
				// add the property in the property set
				m_propset.insert(property);
			}

			// close the file
			m_paramFileReader.close();

		}catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * fire the operation repeatedly until it fails or no object is found.
	 * @arg objectType of the object on which operations needs to be fired.
	 * @arg interfaceID ID of the interface that the operation for which being fired.
	 */
	public void fireOperation(String objectType, int majorCode, int minorCode, String interfaceID, PropertySet propset) throws Exception
	{
		System.out.println("connecting to the server");
		DatabaseManager dbManager = DatabaseManager.getInstance();
		// This object serves as both the authorisation source and the listener for the connection.
		IContainer container = dbManager.getContainer(m_serverName, this, this);

		if (container == null)
		{
			// Cannot execute the operation.
			throw new IllegalArgumentException("Cannot execute an operation on the server "
			+
			m_serverName);
		}
		System.out.println("\nConnected to the server.");

		// register for the event dispatching.
		container.registerForEvent(this, "event.vrts.dom.*");

		// START Execute an operations.

		while(1==1)
		{
			// get the object Vector
			Vector dataObjects = container.getObjects(objectType);
			if (dataObjects.size() == 0)
			{
				// no object of that type is there
				System.out.println("no objects found");
				break;
			}
			// get the first data object
			IData dataObject = (IData)dataObjects.elementAt(0);

			// A fresh operation is built each pass. The same propset instance is passed every
			// time.
			ISISOperation testOperation = new ISISOperation(majorCode, minorCode);
			// set the object ID
			testOperation.setOperationValue("ObjectId", dataObject.getId());

			// set the client ID.
			Uint32 clientId = new Uint32(getId());
			testOperation.setOperationValue("ClientId", clientId);

			// set the Interface ID.
			GUID interfaceId = new GUID(interfaceID);
			testOperation.setOperationValue("InterfaceId", interfaceId);

			// set the input PropertySet
			testOperation.setOperationValue("InputPropertySet", propset);

			// fire the operation.
			OperationResponse response = dataObject.callDispatch(testOperation);

			// get the response
			if (!response.isOperationSuccess())
			{
				System.out.println("Operation failed, exiting");
				break;
			}
			System.out.println("Successfully executed an operation.");
		}

		// unregister from receiving the events.
		container.unRegisterForEvent(this, "event.vrts.dom.*");

		// disconnect
		container.disconnect(this);
	}

	/**
	 * Reads one character at a time until '\n' or end of input, dropping '\r' so both LF and CRLF line endings
	 * give the same text. A read failure returns an empty string. Each byte is cast straight to a
	 * char, so multi-byte input is not decoded.
	 */
	private String readFromConsole(String stringToRead)
	{
		char toRead = ' ';

		StringBuffer buffer = new StringBuffer();
		System.out.print("Enter " + stringToRead + ": ");
		do
		{
			try
			{
				toRead = (char)System.in.read();
				if ((toRead != '\r') && (toRead != '\n') && (toRead != (char)-1))
				{
					buffer.append(toRead);
				}
			}catch(Exception e)
			{
				System.out.println("Exception while reading input.");
				return "";
			}
		}while((toRead != '\n') && (toRead != (char)-1));
		if ((toRead == (char)-1) && (buffer.length() == 0))
			throw new IllegalStateException("End of console input.");
		return buffer.toString();
	}

	/**
	 * gets the PORT, DOMAIN, SYSTEM or DOMAINTYPE value.
	 *
	 * @return the value, or null for an unknown name.
	 */
	public Object getValue(String name)
	{
		// Throws NullPointerException on a null name.
		if (name.equals("PORT"))
			return m_serverPort;
		else if (name.equals("DOMAIN"))
			return "";
		else if (name.equals("SYSTEM"))
			return "";
		else if (name.equals("DOMAINTYPE"))
			return m_domainType;

		return null;
	}

	/**
	 * this function will set the value supplied by the upper layers.
	 * @param name The name of the value; only DOMAINTYPE is kept.
	 * @param value The value that is set by the upper layer.
	 */
	public void setValue(String name, Object value)
	{
		if (name.equals("DOMAINTYPE"))
			m_domainType = (String)value;

		return;
	}

    /**
     * This function will be called whenever a communication link breaks.
     */
    public void onConnectionBreak(IContainer container)
	{
		if (Debug.debug)
			Debug.write(this, "Connection is broken for: " + container.getServerName());
		System.out.println("Connection is broken for: " + container.getServerName());
	}

	/**
	 * Gets the user name of this Authentication object.
	 * @return the user name.
	 */
	public String getUserName()
	{
		return m_userName;
	}

	/**
	 * Gets the password for this Authentication object.
	 *
	 * @return the password.
	 */
	public String getPasswd()
	{
		return m_userPasswd;
	}

	/**
	 * Sent as the ClientId of each operation, wrapped in a Uint32.
	 */
	public long getId()
	{
		// return any number.
		return 1000;
	}

	/**
     * This function is called when an event occurs.
	 *
	 * @arg notification The object which contains the event detail.
	 */
	public void onEvent(EventNotification notification)
	{
		System.out.println("End user received an event notification from: " + notification.getParentContainer().getServerName());
		if (Debug.debug)
			Debug.write(this, "End user received an event notification from: " + notification.getParentContainer().getServerName());
	}

	/**
     * This function is called when any change takes place at the object where the notification is requested.
	 *
	 * @arg notification the change notification object.
	 */
	public void onChange(ChangeNotification notification)
	{
		System.out.println("End user received the change notification from: " + notification.getParentContainer().getServerName());
		if (Debug.debug)
			Debug.write(this, "End user received the change notification from: " + notification.getParentContainer().getServerName());
	}
}
