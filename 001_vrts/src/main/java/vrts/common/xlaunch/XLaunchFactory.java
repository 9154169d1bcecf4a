package vrts.common.xlaunch;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory to get the corresponding handler for a data item.
 *
 * <p>
 * This operates on a Singleton pattern.
 *
 * @see XLaunchOSHandler
 *
 */

public class XLaunchFactory {
	
	// Class Variable
	private static final String DEFAULT = "default";
	private static Map m_osTypes;

	// Class initializations
	static {
		m_osTypes = new HashMap();
		try {
			// Both names are unique within this block, so this cannot throw here; "default" must
			// stay registered because getHandlerForOS relies on it.
			registerType(DEFAULT, new OSNativeHandler());
			registerType(OSNames.OS_JAVA, new OSJavaHandler());
		} catch (XLaunchException xe){
			xe.printStackTrace();
		}
	}

    /**
	 * Adds an entry to the registered OS.
	 *
	 * @param osName Name of the OS
	 * @param handler XLaunchOSHandler associated with the data.
     *
     * @exception XLaunchException if the given OS is already registered.
	 */
    public static void registerType( String osName,
        XLaunchOSHandler handler ) throws XLaunchException
    {
        // Registering the same OS twice is refused, so a handler must be unregistered before it
        // can be replaced.
        if( m_osTypes.containsKey( osName ) )
            throw new XLaunchException( "Type is already registered." );
        m_osTypes.put( osName, handler );
    }

	/**
	 * Removes an entry to the registered OS.
	 *
	 * @param osName Name of the OS
	 * @return void
	 */

	public static void unregisterType( String osName ) throws Exception {
		
		if( !m_osTypes.containsKey( osName ) )
			throw new Exception( "OS is not registered." );

		m_osTypes.remove( osName );
	}

	/**
	 * API used to get the handler associated with an OS.
	 *
	 * If no handler is associated with the os wanted, then a default handler
	 * is returned.
	 *
	 * @return XLaunchOSHandler Handler appropriate for the given OS
	 */
	public static XLaunchOSHandler getHandlerForOS(String osName) {
		
		// The map is not synchronized, so registering and looking up from different threads at
		// once is not guarded.
		XLaunchOSHandler handler = (XLaunchOSHandler)m_osTypes.get(osName);
		if( handler == null )
			handler = (XLaunchOSHandler)m_osTypes.get( DEFAULT );
		

		return handler;
	}
}
