/*
 * Keeps a static registry that maps integer connection types to Connection subclass names, and
 * builds connections from it by reflection. Callers register types with registerClass and may pick
 * a default with setDefaultConnectionType. They then call getConnectionForType or
 * getDefaultConnection, which load the class by name and invoke its public constructor taking
 * (IConnectionListener, String), or (IConnectionListener, String, Integer) when a port is given.
 * All callers share the registry and default type; the parameter Class objects are looked up once
 * and cached.
 */
package vrts.ob.ci.net;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import vrts.ob.ci.utils.Debug;

public class ConnectionFactory {
    private static Hashtable m_connectionTypes;
    /**
     * Until set, it is 0, so the default methods use whatever class is registered under type 0.
     */
    private static int       m_defaultConnectionType;
    
    static {
 	m_connectionTypes = new Hashtable();
    }
    
    private ConnectionFactory() {
    }
    
    public static void setDefaultConnectionType( int type ) {
	m_defaultConnectionType = type;
    }
    
    public static void registerClass( int type, String classname ) 
	throws Exception {
	// Keys are boxed Integers, so equal ints match; registering the same type a second time throws
	// instead of replacing the entry.
	if( m_connectionTypes.containsKey( new Integer( type ) ) ) {
	    throw new Exception("Type is already registered.");
	}
	// Hashtable rejects null, so a null classname throws NullPointerException.
	m_connectionTypes.put( new Integer( type ), classname );
    }

    public static void unRegisterClass( int type ) 
	throws Exception {
	if( !m_connectionTypes.containsKey( new Integer( type ) ) ) {
	    throw new Exception("Type is not registered.");
	}
	m_connectionTypes.remove( new Integer( type ) );
    }

    public static String getClassNameForType( int type ) {
	// Returns null for an unregistered type.
	return (String) m_connectionTypes.get( new Integer( type ) );
    }
    
    public static Class getClassForType( int type ) {
	String connectionName = 
	    (String) m_connectionTypes.get( new Integer( type ) );
	Class   connectionClass;
	
	try {
	    // Any failure, including an unregistered type whose name is null, yields null rather than
	    // an exception.
	    connectionClass = Class.forName( connectionName );
	} catch( Exception e ) {
	    connectionClass = null;
	}
	
	return connectionClass;
    }

    public static Connection getConnectionForType(  int type,
						    IConnectionListener connectionListener,
						    String serverName )
	throws Exception {
	String connectionName = 
	    (String) m_connectionTypes.get( new Integer( type ) );
	// For an unregistered type the name is null and Class.forName throws; that exception reaches
	// the caller.
	Class   connectionClass = Class.forName( connectionName );
	Constructor connectionConstructor = null;
	Object[] paramObjects;
	Connection connection;
	// Each entry is loaded on first use and then reused from the static cache fields.
	Class[] params = {
	    (
	     connectionListenerClass == null
	     ? ( connectionListenerClass = loadClass("vrts.ob.ci.net.IConnectionListener"))
	     : connectionListenerClass),
	    (
	     stringClass == null
	     ? ( stringClass = loadClass("java.lang.String"))
	     : stringClass),
	};
	
	// getConstructor finds only a public constructor with exactly these parameter types; if the
	// subclass lacks one, NoSuchMethodException is thrown.
	connectionConstructor = connectionClass.getConstructor( params );

	paramObjects = new Object[2];
	paramObjects[0] = connectionListener;
	paramObjects[1] = serverName;
	
	// Exceptions thrown inside the constructor arrive wrapped in InvocationTargetException.
	connection = (Connection) connectionConstructor.newInstance( paramObjects );
	
	return connection;
    }
    
    public static Connection getConnectionForType(  int type,
						    IConnectionListener connectionListener,
						    String serverName, int nPort )
	throws Exception {
	String connectionName = 
	    (String) m_connectionTypes.get( new Integer( type ) );
	Class   connectionClass = Class.forName( connectionName );
	Constructor connectionConstructor = null;
	Object[] paramObjects;
	Connection connection;
	Class[] params = {
	    (
	     connectionListenerClass == null
	     ? ( connectionListenerClass = loadClass("vrts.ob.ci.net.IConnectionListener"))
	     : connectionListenerClass),
	    (
	     stringClass == null
	     ? ( stringClass = loadClass("java.lang.String"))
	     : stringClass),
	     ( 
	      integerClass == null
	      ? ( integerClass = loadClass("java.lang.Integer"))
	      : integerClass)
	};
	
	connectionConstructor = connectionClass.getConstructor( params );

	paramObjects = new Object[3];
	paramObjects[0] = connectionListener;
	paramObjects[1] = serverName;
	// Boxed because the target constructor takes Integer, matching the parameter list above.
	paramObjects[2] = new Integer(nPort);
	
	connection = (Connection) connectionConstructor.newInstance( paramObjects );
	
	return connection;
  }
    
    public static Connection getConnectionForName(  
				       String connectionClassName,
					IConnectionListener connectionListener,
					String serverName )
	throws Exception {
	// Same reflective steps as getConnectionForType, but the class name comes straight from the
	// caller instead of from the registry.
	Class   connectionClass = Class.forName( connectionClassName );
	Constructor connectionConstructor = null;
	Object[] paramObjects;
	Connection connection;
	Class[] params = {
	    (
	     connectionListenerClass == null
	     ? ( connectionListenerClass = loadClass("vrts.ob.ci.net.IConnectionListener"))
	     : connectionListenerClass),
	    (
	     stringClass == null
	     ? ( stringClass = loadClass("java.lang.String"))
	     : stringClass),
	};
	
	connectionConstructor = connectionClass.getConstructor( params );

	paramObjects = new Object[2];
	paramObjects[0] = connectionListener;
	paramObjects[1] = serverName;
	
	connection = (Connection) connectionConstructor.newInstance( paramObjects );
	
	return connection;
    }

    
    public static String getDefaultConnectionClassName() {
	return getClassNameForType( m_defaultConnectionType );
    }

    public static Connection getDefaultConnection(
						   IConnectionListener connectionListener,
						   String serverName )
	throws Exception {
	return getConnectionForType( m_defaultConnectionType,
				     connectionListener,
				     serverName );
    }
    
    public static Connection getDefaultConnection(
						   IConnectionListener connectionListener,
						   String serverName, int nPort )
	throws Exception {
	return getConnectionForType( m_defaultConnectionType,
				     connectionListener,
				     serverName, nPort );
    }
    
    public static Enumeration getAvailableConnections() {
	Enumeration enumConnection = m_connectionTypes.keys();
	
	return enumConnection;
    }
    
    /**
     * Loads each registered class by name so that its static initialisers run; missing classes are
     * logged through Debug and skipped.
     */
    public static void findAndInitializeClasses() {
	for( Iterator iter = m_connectionTypes.values().iterator(); iter.hasNext(); ) {
	    try {
		Class c = Class.forName( (String) iter.next() );
	    } catch( ClassNotFoundException cnfe ) {
	      Debug.write("ConnectionFactory",cnfe);
	    }
	}
    }

    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    // Rethrown as NoClassDefFoundError, which is an Error, so the callers' throws Exception
	    // clauses do not cover it.
	    throw new NoClassDefFoundError((e.getMessage()));
	}
    }

    // Cached value(s) for loadClass().
	private static Class connectionListenerClass, stringClass, integerClass;
}
