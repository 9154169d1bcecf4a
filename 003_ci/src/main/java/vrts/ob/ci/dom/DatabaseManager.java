package vrts.ob.ci.dom;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;

/**
 * This is the abstract class to define minimum contract of a database
 * manager. This is present so that subclasses can implement the tasks
 * in a protocol specific manner.
 */
public abstract class DatabaseManager {

    private static final String MANAGER_CLASS_NAME = "vrts.ob.ci.dom.CIDatabaseManager";
    private static DatabaseManager m_databaseManager;
    private static boolean m_purgingEnabled = false;

    public static final int WEB_MODE = 0;
    public static final int OBGUI_MODE = 1;

    static private int m_mode = OBGUI_MODE;

    /**
     * Creates the manager once, by reflection, through its static createInstance; any failure
     * returns null and leaves nothing cached, so a later call tries again.
     */
    public static synchronized DatabaseManager getInstance() {

        if ( m_databaseManager == null ) {

            try {
                Class domClass = Class.forName( MANAGER_CLASS_NAME );
                Method instantiationMethod = domClass.getMethod( "createInstance", null );
                m_databaseManager = (DatabaseManager) instantiationMethod.invoke( null, null );
            }
            catch ( Throwable e ) {
                // Callers must check for null; a failure here is not reported in any other way.
                return null;
            }
        }

        return m_databaseManager;
    }

    public static void setMode( int mode ) {
        m_mode = mode;
    }

    public static int getMode() {
        return m_mode;
    }

    public void deleteCredential( DomainInfo domaininfo , IAuthorisable authinfo) {
        //default does nothing
    }
    public abstract boolean isContainerConnected( String persistentId );

    /**
     * Checks whether the Domain Container w.r.t persistent Id is connected
     * 
     * @param persistentId
     * @param domainName
     * @return true if the container is connected
     */
    public abstract boolean isContainerConnected(String persistentId,
            String domainName);

    public abstract IContainer getContainer( String persistentId, IDatabaseListener databaseListener, IAuthorisable authInfo )  throws XError;


    public abstract Enumeration getDatabases();

    public abstract Vector getDatabaseList();

    /**
     * Registers an Event Listener to be notified for a certain kind
     * of Event when fired.
     */
    public abstract void registerForEvent(String domainName, IDatabaseListener databaseListener, String eventid) throws XError;

    public abstract void unRegisterForEvent(String domainName, IDatabaseListener databaseListener, String eventid) throws XError;
    
    public abstract void registerForEvent(IDatabaseListener databaseListener, String eventid) throws XError;

    public abstract void unRegisterForEvent(IDatabaseListener databaseListener, String eventid) throws XError;
    
    public abstract Vector enumHosts( long options );

    public abstract void enableHostDiscovery(int timeInterval, boolean isUserlogging);

    public abstract void disableHostDiscovery();



    /**
     * Only drops the cached instance, so the next getInstance creates a new one.
     */
    public void shutdown() {

       if( m_databaseManager != null ) {

              m_databaseManager = null;
       }

    }



    public abstract void enablePing( int interval );

    public abstract void disablePing();

    public abstract void enablePurging();

    public abstract void disablePurging();


    public abstract String getWebCredential(IContainer container);

    public static boolean isPurgingEnabled()
    {

       return m_purgingEnabled;
   }

   public static void setPurgingValue(boolean val)
   {
        m_purgingEnabled = val;

   }


}
