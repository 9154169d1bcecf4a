/*
 * Keeps a static table that maps integer DOM object type codes to fully qualified class names. It
 * turns a code into a Class or a fresh instance by reflection. The static initializer sets up the
 * logger and then runs the private constructor once, which registers the built-in codes, so the
 * table is filled as soon as the class loads. Later registrations add to or remove from the same
 * table. Lookups that miss or fail to load return null instead of throwing.
 */
package vrts.ob.ci.dom;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.logging.VEALogManager;

public class DOMObjectFactory {

    /**
     * Keys are Integer type codes and values are class-name strings, so a class is loaded only
     * when it is looked up.
     */
    private static Hashtable m_domObjectTypes = new Hashtable();
    private static Logger m_logger;

    static {
        CILogPreferences logPref = CILogPreferences.getInstance();
           m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
        // Built only for the registrations its constructor performs; the instance itself is
        // discarded.
        new DOMObjectFactory();
    }

    /**
     * Private and called once from the static initialiser, so these default registrations happen
     * when the class is loaded.
     */
    private DOMObjectFactory() {
        //Register all of the well known objects

        try {
            // 1006 is the same value that ByteArray.getDOMObjectType returns.
            registerClass( 1006, "vrts.ob.ci.dom.ByteArray" );
            
            registerClass( 1001, "vrts.ob.ci.dom.Database" );
            registerClass( 1002, "vrts.ob.ci.dom.Property" );
            registerClass( 1003, "vrts.ob.ci.dom.PropertySet" );
            registerClass( 1008, "vrts.ob.ci.dom.Repository" );
            registerClass( 1010, "vrts.ob.ci.dom.TypeObject" );
            registerClass( 1009, "vrts.ob.ci.dom.ProviderInterface" );

            registerClass( 13, "vrts.ob.ci.lang.dom.DOMBoolean" );
            registerClass( 10, "vrts.ob.ci.lang.dom.DOMUnsignedChar" );
            registerClass( 52, "vrts.ob.ci.lang.dom.DOMUnsignedInteger" );
            registerClass( 53, "vrts.ob.ci.lang.dom.DOMDWord" );
            registerClass( 11, "vrts.ob.ci.lang.dom.DOMUnsignedLong" );
            registerClass( 12, "vrts.ob.ci.lang.dom.DOMUnsignedLongLong" );
            registerClass( 51, "vrts.ob.ci.lang.dom.DOMUnsignedShort" );
            registerClass( 15, "vrts.ob.ci.lang.dom.DOMString" );
            registerClass( 14, "vrts.ob.ci.lang.dom.DOMWString" );
            registerClass( 21, "vrts.ob.ci.lang.dom.I18N" );
            registerClass( 19, "vrts.ob.ci.lang.dom.GUID" );
            registerClass( 22, "vrts.ob.ci.utils.GUIDList" );
            registerClass( 16, "vrts.ob.ci.lang.dom.VxObjID" );
            registerClass( 18, "vrts.ob.ci.utils.VxObjIdList" );
        }
        catch( Exception e ) {
            if ( m_logger.isLoggable( Level.SEVERE ))
                m_logger.log( Level.SEVERE,"Initialization failed." , e );
        }
    }

    /**
     * Rejects a code already present, so a built-in entry must be removed with unRegisterClass
     * before the code can map to another class.
     */
    public static void registerClass( int type, String className ) throws Exception {
        if ( m_domObjectTypes.containsKey( new Integer(type) )) {
            throw new Exception( "Type is already registered." );
        }

        m_domObjectTypes.put( new Integer(type), className );
    }

    public static void unRegisterClass( int type ) throws Exception {
        if (!m_domObjectTypes.containsKey( new Integer(type) )) {
            throw new Exception( "Type is not registered." );
        }

        m_domObjectTypes.remove( new Integer(type) );
    }

    /**
     * This will look in the registered types based on the known primitive
     * types.
     */
    public static String getClassNameForType(int type) {
        // Returns null for an unregistered code.
        return (String) m_domObjectTypes.get( new Integer( type ) );
    }

    public static Class getClassForType( int type ) {
        String className = (String) m_domObjectTypes.get( new Integer( type ) );
        try {
            // For an unknown code className is null and Class.forName throws; the catch turns
            // that, like any load failure, into a null result.
            Class domClass = Class.forName( className );
            return domClass;
        }
        catch( Exception e ) {}

        return null;

    }

    public static Object getDOMObjectForType(int type) {
        String className = (String) m_domObjectTypes.get( new Integer( type ) );
        try {
            Class domClass = Class.forName( className );
            // Needs an accessible no-argument constructor; because Throwable is caught, any
            // failure, including errors from the class's static initializer, gives null.
            return domClass.newInstance();
        }
        catch( Throwable e ) {}

        return null;
    }


    /**
     * Loads every registered class; classes that can not be found are
     * reported through Debug.
     */
    public static void findAndInitializeClasses() {
        // Loading each class runs its static initializer; a missing class is reported through
        // Debug and the loop moves on to the next one.
        Iterator iter = m_domObjectTypes.values().iterator();

        while( iter.hasNext() ) {
            try {
                Class.forName( (String) iter.next() );
            }
            catch( ClassNotFoundException cnfe ) {
                Debug.write( "DOMObjectFactory", cnfe );
            }
        }
    }

}
