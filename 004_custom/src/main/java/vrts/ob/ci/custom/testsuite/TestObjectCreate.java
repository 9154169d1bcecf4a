/*
 * Creates a given number of objects of one type through an IContainer, then fetches and prints
 * every object of type VRTS_Object, all from within the constructor. Any XError along the way is
 * printed and swallowed, so construction still completes. As a database listener it only prints
 * and, when debugging is on, logs a message for each connection break, change or event. As an
 * authorisable it reports the fixed id 1000, null credentials, and a small set of named values, of
 * which only DOMAINTYPE can be changed, through setValue.
 */
package vrts.ob.ci.custom.testsuite;

import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

public class TestObjectCreate implements IDatabaseListener ,IAuthorisable
{
	private IContainer 	m_database;
	private String 		m_objectType;
	private int 		m_objectCount;
	private Vector		m_objects;
	private String		m_domainType;

	//
	// Constructor: creates the objects and prints the fetched ones
	//
	public TestObjectCreate( IContainer database, String objectType, int objectCount ) throws Exception
	{
		// Invalid arguments are rejected before any field is assigned.
		if ( database == null		||
			 objectType == null	||
			 objectCount <= 0 )
		{
			throw new IllegalArgumentException( "Wrong arguments." );
		}
		m_objects	= new Vector();
		m_database	= database;
		m_objectType	= objectType;
		m_objectCount	= objectCount;
		// An empty type string falls back to the default type name VRTS_Object.
		if ( m_objectType == null || m_objectType.length() == 0 )
		{
			m_objectType = "VRTS_Object";
		}
		try
		{
			Provider prov = m_database.getProviderByName("system");
			System.out.println( " Got System Provider :"+prov.getId());

			// Each pass creates one object under the system provider; the first XError skips the
			// rest, including the fetch below.
			for ( int count = 0; count < m_objectCount; count++ )
			{
				IData obj = m_database.createObject(m_objectType, prov );
				System.out.println( "ObjectCreated : "+obj.getId() );
			}

			System.out.println("Fetching objects of type VRTS_Object");
			// The fetch always uses VRTS_Object, whatever type was created above.
			Vector objects = m_database.getObjects("VRTS_Object");
			System.out.println("Size of objects fetched :"+objects.size());
			// Only too few results count as a failure; with a count of 3 and 5 fetched, all 5 are
			// printed.
			if ( objects.size() < m_objectCount )
			{
				System.out.println( "Wrong number of objects fetched !" );
			}
			else
			{
				for ( int i=0; i<objects.size();i++)
				{
					IData obj = (IData)objects.elementAt(i);
					System.out.println("------ Object " + ( i + 1 ));
					System.out.println("Object Id"+obj.getId());
					System.out.println("Object type"+obj.getType());
					System.out.println("Object properties"+obj.getProperties());
					System.out.println("-----------------");
				}
			}
		}
		catch( XError xError)
		{
			System.out.println( "XError occured while object creation");
			xError.printStackTrace();
		}
	}


	public Vector getObjects()
	{
		return m_objects;
	}

	//
	// Implementation of IDatabaseListener methods
	//
	public void onConnectionBreak( IContainer container )
	{
		if ( Debug.debug )
		{
			Debug.write( this, "Connection is broken for: " + container.getServerName() );
		}
		System.out.println("Connection is broken for: " + container.getServerName());
	}


	//
	// Event and change notification methods.
	//
	public void onChange( ChangeNotification notification )
	{
		System.out.println( "End user received the change notification.");
		if ( Debug.debug )
		{
			Debug.write( this, "End user received the change notification." );
		}
	}


	public void onEvent( EventNotification notification )
	{
		System.out.println( "End user received the event notification." );
		if ( Debug.debug )
		{
			Debug.write( this, "End user received the event notification." );
		}
	}

    public long getId()
    {
        return 1000;
    }

	public String getUserName()
	{
	        return null;
	}

	public String getPasswd()
	{
	        return null;
	}

	/**
	 * The name must not be null, since equals is called on it; names not matched below give null.
	 */
	public Object getValue(String name)

	{
	        if(name.equals("PORT"))
        	        return null;

		if(name.equals("DOMAIN"))
			return "";

		if(name.equals("SYSTEM"))
			return "";

		if(name.equals("DCOMAUTH"))
			return new Boolean(false);

		if(name.equals("DOMAINTYPE"))
			return m_domainType;

		return null;
	}


	/**
	 * The value must be a String or the cast throws ClassCastException; the stored value is what
	 * getValue returns for DOMAINTYPE, and other names are ignored.
	 */
	public void setValue(String name, Object value)
	{
        	if(name.equals("DOMAINTYPE"))
	       		m_domainType = (String)value;
	}
}
