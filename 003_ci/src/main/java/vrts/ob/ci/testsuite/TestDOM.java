/*
 * Connects to a server through the DatabaseManager and walks its object tree, writing object ids
 * and property names and values to the Debug log. main picks the host and port, and test stores
 * the port in m_serverPort before testServer asks for a container, so getValue("PORT") returns the
 * chosen port from then on. The same object is passed to getContainer as both the database
 * listener and the source of credentials and values. fetchSystemGroups is where the walk starts:
 * it loads every "VRTS_SystemGroup" object and hands each one to fetchChildren. fetchChildren
 * resolves the child references into objects, logs their properties through validateDataObjects
 * and calls itself on every child that has children of its own.
 */
package vrts.ob.ci.testsuite;

import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

public class 	TestDOM 
	implements IDatabaseListener, IAuthorisable
{
	/**
	 * Port that getValue("PORT") returns; it is null until test stores the port taken from main,
	 * which is 1234 by default.
	 */
	private Integer m_serverPort;
	/**
	 * Domain type written by setValue("DOMAINTYPE") and read back by getValue("DOMAINTYPE"); it is
	 * null until set.
	 */
	private String  m_domainType;

	public 	TestDOM(){}

	/**
	 * Logs each object's id, its property count and every property's name and value. Every element
	 * of p_objects must be an IData, or the cast throws ClassCastException. When Debug.debug is
	 * off, the loops still run but nothing is written.
	 */
	public 	void validateDataObjects(Vector p_objects)
	{
		Enumeration 	enumDataObjects = null;
		IData		data 	        = null;
		String		propertyName    = null;
		PropertySet     propertySet     = null;
		Vector		names      	= null;
		Enumeration	enumNames	= null;
		Property	property	= null;

		enumDataObjects = p_objects.elements();
	
		while(enumDataObjects.hasMoreElements())
		{

			data = (IData)enumDataObjects.nextElement();

			if(Debug.debug)
				Debug.write(this,"Object Id: " +
						  data.getId());

			// Get the property object
			propertySet = data.getProperties();
			
			// Get all property names
			names = propertySet.getPropertyNames();
			
			if(Debug.debug)
				Debug.write(this,"Number of properties: " +
							names.size());
			// Enumerate through the property names
			enumNames = names.elements();
			while(enumNames.hasMoreElements())
			{
				// Extract the propery name
				propertyName = (String)enumNames.nextElement();
				
				// Extract propery from property set
				property = propertySet.getProperty(propertyName);
				
				// A name returned by getPropertyNames can still have no Property behind it; such
				// names are logged and skipped, so getValue is never called on null.
				if(property == null)
				{
					if(Debug.debug)
						Debug.write(this,"Property " +
								   propertyName +
								   " not available in object id " +
								   data.getId());
					continue;
				}
				if(Debug.debug)
					Debug.write(this,"Property Name: " +
								propertyName);
				if(Debug.debug)
					Debug.write(this,"Property Value: " +
								property.getValue());
			}
		}
		
	}


	/**
	 * Depth-first walk below p_data. The "VRTS_Object" children of p_data go back to the container
	 * through getObjects(Vector) to be resolved into data objects. Those objects are logged, then
	 * each one is recursed into. If getChildren returns null for p_data, the method returns
	 * without logging. An XError at any depth passes up through every level.
	 */
	public 	void 	fetchChildren(IContainer p_container,
				      IData p_data)
		throws 	XError
	{
		Vector 		children = null;
		Enumeration 	enumChildren = null;
		IData		childObject = null;

		children = p_data.getChildren("VRTS_Object");

		if(children == null)
			return;
		if(Debug.debug)
			Debug.write(this,"It has " +
						children.size() +
						" children.");
		// The children returned above are passed back to the container to get the full child
		// objects, whose properties are logged before they are walked.
		children = p_container.getObjects(children);
		validateDataObjects(children);
		enumChildren = children.elements();
		while(enumChildren.hasMoreElements())
		{
			childObject = (IData)enumChildren.nextElement();

			if(Debug.debug)
				Debug.write(this,"Object id of child: " +
						  childObject.getId());

			// The null test on getChildren decides leaf against inner node; any non-null result,
			// even an empty Vector, leads to recursion, and that call then logs no children.
			if(childObject.getChildren("VRTS_Object") != null)
			{
				if(Debug.debug)
					Debug.write(this,"It is not a leaf node. " +
						      "Fetching children.");
				fetchChildren(p_container,childObject);
			}
			else
				if(Debug.debug)
					Debug.write(this,"It is a leaf node.");
		}
	}

	/**
	 * Returns the ids of the "VRTS_Object" objects in the container, or null when the first fetch
	 * returns null. The first pass only logs the ids. The second pass fetches the objects again
	 * and collects their ids.
	 */
	public 	Vector 	getAllObjetcts(IContainer p_container)
		throws	XError
	{
		Vector 		objects = null;
		Enumeration	enumObjects = null;


		if(Debug.debug)
			Debug.write(this, "Fetching All objects.");
		objects = p_container.getObjects("VRTS_Object");
		if(objects == null)
                    return null;
		enumObjects = objects.elements();
		IData dataObject = null;
		while(enumObjects.hasMoreElements())
		{
		    dataObject = (IData)enumObjects.nextElement();
		    if(Debug.debug)
			Debug.write(this, "Data id: " +
                                    dataObject.getId());
		}

		if(Debug.debug)
			Debug.write(this, "Fetching All objects.");
		objects = p_container.getObjects("VRTS_Object");
		enumObjects = objects.elements();
		Vector ids =  new Vector ();

		while(enumObjects.hasMoreElements())
		{
		    dataObject = (IData)enumObjects.nextElement();
		    if(Debug.debug)
			Debug.write(this, "Data id: " +
                                    dataObject.getId());
		    // Ids are appended in the order the container's Vector enumerates them; for example,
		    // objects A, B and C give ids [idA, idB, idC].
		    ids.addElement(  dataObject.getId() );
		}


		return ids;
        }

	/**
	 * Resolves the given ids into objects through the container and logs each object's id; it
	 * returns nothing and stops early if the container returns null.
	 */
	public 	void 	getObjects(IContainer p_container,Vector ids)
		throws	XError
	{
		Vector 		objects = null;
		Enumeration	enumObjects = null;


		if(Debug.debug)
			Debug.write(this, "Fetching objects for given ids.");
		objects = p_container.getObjects(ids );
		if(objects == null)
                    return;
		enumObjects = objects.elements();
		IData dataObject = null;
		while(enumObjects.hasMoreElements())
		{
		    dataObject = (IData)enumObjects.nextElement();
		    if(Debug.debug)
			Debug.write(this, "Data id: " +
                                    dataObject.getId());
		}

        }
	
	/**
	 * Returns the container's Vector for p_type as it came back, after logging each id; a null
	 * from the container is passed on as null.
	 */
	public 	Vector 	getObjects(IContainer p_container,
						   String  p_type)
		throws	XError
	{
		Vector 		objects = null;
		Enumeration	enumObjects = null;


		objects = p_container.getObjects(p_type);
		if(objects == null)
                    return null;
		enumObjects = objects.elements();
		IData dataObject = null;
		while(enumObjects.hasMoreElements())
		{
		    dataObject = (IData)enumObjects.nextElement();
		    if(Debug.debug)
			Debug.write(this, "Data id: " +
                                    dataObject.getId());
		}

		return objects;
	}


	/**
	 * Loads every system group and walks each group's subtree fully before moving to the next
	 * group.
	 */
	public	void 	fetchSystemGroups(IContainer p_container)
		throws	Exception
	{
		Vector 		objects = null;
		Enumeration	enumObjects = null;
		IData		dataObject = null;
		String 		objectName = null;

		objects = p_container.getObjects("VRTS_SystemGroup");
		if(objects == null)
			return;
		if(Debug.debug)
			Debug.write(this,"Fetched " + 
					objects.size() + 
					" System Groups.");

		enumObjects = objects.elements();
		while(enumObjects.hasMoreElements())
		{
			dataObject = (IData)enumObjects.nextElement();
			// The group name comes from the "Name" property, converted with toString; it is only
			// used in the log line below.
			objectName = dataObject.getProperties().
					getProperty("Name").getValue().toString();
			if(Debug.debug)
			Debug.write(this,"System Group data id: " +			
				dataObject.getId() +
				objectName);
			if(Debug.debug)
				Debug.write(this,"Fetching objects " +
					"inside the System group.");
			fetchChildren( p_container,dataObject);
		}
	}

	/**
	 * Opens containers on two servers through the same DatabaseManager, walks each one in turn and
	 * then disconnects both. All steps share one try block, so the first exception skips every
	 * remaining step and is printed.
	 */
	public 	void 	testMultipleServers()
	{
		DatabaseManager	dbManager = null;
		IContainer      container1 = null,
				container2 = null;

		try
		{
			/* Get database manager */
			dbManager = DatabaseManager.getInstance();

			/* Get containers */
			container1 = dbManager.getContainer(
					"host-a.example", 
					this,this);
			
			if(Debug.debug)
			Debug.write(this,"Got the container for server: " + 
						container1.getServerName());
			container2 = dbManager.getContainer(
					"host-b.example", 
					this,this);
			
			if(Debug.debug)
			Debug.write(this,"Got the container for server: " + 
							container2.getServerName());

			if(Debug.debug)
			Debug.write(this, "Fetching objects from: " +
				container1.getServerName());
			// Fetch objects for this container
			fetchSystemGroups(container1);	

			if(Debug.debug)
			Debug.write(this, "Fetching objects from: " +
					container2.getServerName());
			// Fetch objects for this container
			fetchSystemGroups(container2);	

			// Disconnect from this container
			container1.disconnect(this);
			container2.disconnect(this);
		}
		catch(Exception foe)
		{
			foe.printStackTrace();
		}
		
	}

	/**
	 * If getContainer returns null, a failure is logged and nothing is walked or disconnected. Any
	 * exception from the walk is printed and the disconnect is skipped.
	 */
	public 	void   	testServer(String p_server)
	{
		IContainer      container = null;
		DatabaseManager	dbManager = null;

		try
		{
			dbManager = DatabaseManager.getInstance();
			container = dbManager.getContainer(p_server,
                                                        this,this);

			if(container == null)
			{
				if(Debug.debug)
					Debug.write(this, "Failed to get the container.");
				return;
			}

			if(Debug.debug)
			Debug.write(this,"Got the container for server: " + 
							container.getServerName());

			if(Debug.debug)
				Debug.write(this, "Entered the server.");

			if(Debug.debug)
				Debug.write(this, "Fetching System Group.");

			fetchSystemGroups(container);
			container.disconnect(this);

		}
		catch(Exception foe)
		{
			foe.printStackTrace();
		}
	}

	/**
	 * The port must be stored before testServer connects, so that getValue("PORT") can report it.
	 * System.exit(0) then ends the JVM, whatever the result, because testServer handles its own
	 * exceptions.
	 */
	public 	void 	test(String  p_server,
						  int p_serverPort) 
	{
		m_serverPort = new Integer(p_serverPort);
		testServer(p_server);
        System.exit(0);

    }

	public 	String 	getUserName()
	{
		return "testuser";
	}

	public 	String 	getPasswd()
	{
		return "<password>";
	}

	/**
	 * Token lookup: "PORT" gives m_serverPort, "DOMAIN" and "SYSTEM" give empty strings,
	 * "DOMAINTYPE" gives the stored type, and any other token gives null.
	 */
	public 	Object 	getValue(String p_token)
	{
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

	/**
	 * Only the "DOMAINTYPE" key is stored, and its value is cast to String; every other key is
	 * ignored.
	 */
	public 	void 	setValue(String p_key,
						 Object p_value)
	{
		if(p_key.equals("DOMAINTYPE"))
			m_domainType = (String) p_value;
	}

	/**
	 * Change and event notifications are not handled in this test.
	 */
	public 	void 	onChange(ChangeNotification p_change){}

	public 	void 	onEvent(EventNotification p_event){}

	public 	void 	onConnectionBreak(IContainer p_container)
	{
		if(Debug.debug)
		Debug.write(this,"Connection is broken for: " + 
						p_container.getServerName());
		// Also printed to stdout, so the broken connection is reported when Debug.debug is off.
		System.out.println("Connection is broken for: " + 
						p_container.getServerName());
	}

    /**
     * Fixed client id for this listener.
     */
    public long getId() {
	    return (long)1000;
    }


	/**
	 * No arguments: the host comes from the "TestDOMHost" system property (default "localhost")
	 * and the port is 1234. One argument: it is the host and the port is 1234. Two arguments: host
	 * and port, where a non-numeric port throws NumberFormatException. With three or more
	 * arguments nothing runs.
	 */
	public 	static void main(String args[])
	{
		Debug.initDebug(true);
		TestDOM testDOM = new TestDOM();
		switch(args.length)
		{
			case 0 :
				testDOM.test(System.getProperty("TestDOMHost", "localhost"), 1234);
				break;
			case 1 :
				testDOM.test(args[0], 1234);
				break;
			case 2 :
				testDOM.test(args[0], 
								Integer.parseInt(args[1]));
				break;
			default :
		}
	}
}
