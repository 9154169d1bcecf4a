package vrts.ob.ci.dom.notify;

import java.util.logging.Logger;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Notification delivered through the database's event tree; carries the event id string, flag
 * bits, the origin provider and an optional property set.
 */
public class EventNotification
{
  public static final String CONNECTION_BREAK_EVENT  = "event.vrts.misc.connection.break";
  public static final String DISCONNECT_EVENT        = "event.vrts.dom.connection.*.delete";
  /**
   * Upper four bits of m_flags; set on notifications built by fireEventNotification so they can be
   * told apart from object-change notifications.
   */
  public static final int NON_DOM_NOTIFICATION = 0xf0000000;  // used in m_flags as mask, for notifications that may not have changed objects, e.g. connect, disconnect notifications

  protected Database m_database;

  // Flag and notification Id to indicate if ITC notification is associatedwith
  // some registered property && this is set property event
  private SimpleString m_notificationId;
  private VxObjID      m_providerId;
  private Uint32       m_flags;
  /**
   * Bit 0x00010000 is OR-ed into the flags only when a property set is attached, so 0xf0000000
   * with a property set gives 0xf0010000.
   */
  public  static final long PROPERTY_SET_FLAGS = 0x00010000;

  private PropertySet   m_propertySet;
  private GUID          m_agentId;
  protected static final Logger m_logger;
  static
  {
      CILogPreferences logPref = CILogPreferences.getInstance();
      m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
  }

  /**
   * Takes flags as a long because Uint32 holds an unsigned 32-bit value; providerId may be null,
   * in which case getProvider returns null.
   */
  public EventNotification(Database database,SimpleString id, long flags, VxObjID providerId)
  {
    m_database = database;
    m_notificationId = id;
    m_flags = new Uint32( flags );
    m_providerId = providerId;
  }

  /**
   * Flags start at zero and the provider id is an empty VxObjID rather than null, so getProvider
   * still asks the database to resolve it.
   */
  public EventNotification(Database database,SimpleString id)
  {
    m_database = database;
    m_notificationId = id;
    m_flags = new Uint32( 0 );
    m_providerId = new VxObjID();
  }

  public EventNotification(Database database)
  {
    m_database = database;
    m_notificationId = new SimpleString();
    m_flags = new Uint32();
    m_providerId = new VxObjID();
  }

  protected void setAgentId( GUID agentId )
  {
    m_agentId = agentId;
  }

  // used only by property event notifications
  public GUID getAgentId()
  {
    return(m_agentId);
  }
  public PropertySet getPropertySet()
  {
    return(m_propertySet);
  }

  public void setPropertySet(PropertySet propertySet)
  {
    m_propertySet = propertySet;
  }

  public long getFlags()
  {
    return(m_flags.longValue());
  }

  protected void setFlags( Uint32 flags )
  {
    m_flags = flags;
  }

  protected void setNotificationId( SimpleString notificationId )
  {
    m_notificationId = notificationId;
  }

  public String getNotificationId()
  {
    return( m_notificationId.toString() );
  }

  protected VxObjID getProviderId()
  {
    return( m_providerId );
  }

  /**
   * A null provider id is answered with null without touching the database.
   */
  public Provider getProvider()
  {
    // No provider id, no provider
    if (m_providerId == null)
    {
      return( null );
    } // End of if ()

    Provider providerToReturn = m_database.getProviderById( m_providerId );
    return( providerToReturn );
  } // getProvider

  protected void setProviderId(VxObjID providerId)
  {
    m_providerId = providerId;
  }

  /**
	 * Gets this notification's parent container (IContainer)
	 * It will be the database from which this notification came from
	 */
  public IContainer getParentContainer()
  {
    return(m_database);
  } // getParentContainer

  /**
   * Builds and dispatches a non-DOM event attributed to the "system" provider; the container must
   * be a Database because of the casts below.
   */
  private static void fireEventNotification( IContainer container, String notificationString,
      PropertySet propSet ) throws XError
  {
    // Sanity tests of the parameters
    if ( (notificationString == null) || ( container == null) )
    {
      // Thrown before anything is built, so no partial notification is dispatched.
      throw new XError( -805306370, null, false );
    } // End of if ()

    // First create a notification of the right type
    SimpleString idString = new SimpleString( notificationString );
    EventNotification eventNotification = new EventNotification( (Database) container, idString );


    // Add flags to indicate that this notification is not related to DOM
    int flags = NON_DOM_NOTIFICATION;

    // Set the property set if needed
    if ( propSet != null )
    {
      eventNotification.setPropertySet( propSet );
      flags |= PROPERTY_SET_FLAGS;
    } // End of if ()

    // Flags are set after the property-set check so the PROPERTY_SET_FLAGS bit is included.
    eventNotification.setFlags( new Uint32( flags ) );


    // Use the system provider as the origin
    Provider systemProvider = container.getProviderByName( "system" );

    if ( systemProvider == null )
    {
      // Without a system provider there is no origin to stamp, so the event is not sent.
      throw new XError( -805371806, null, false );
    } // End of if ()

    eventNotification.setProviderId( systemProvider.getId() );

    ( (Database)container ).eventNotify( eventNotification );

  } // fireEventNotification
}
