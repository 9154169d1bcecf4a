package vrts.ob.ci.utils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * An object of this class represents the host object. A host object contains 
 * various properties that describe a host machine, such as name, objid, host 
 * type, version, etc..
 */
 public class Host
{
    /** Maximum number of supported protocols */
    private static final int MAX_PROTOCOLS = 20;

    /** Managed Node type. */
    public static final int MANAGED_NODE_TYPE               = 0;

    /** Domain Node type. */
    public static final int DOMAIN_NODE_TYPE                = 1;

    /** Enterprise Node type. */
    public static final int ENTERPRISE_NODE_TYPE            = 2;

    /** Host is visible. */
    public static final long HOST_VISIBLE                   = 0x00L << 0;

    /** Host is hidden. */
    public static final long HOST_HIDDEN                    = 0x01L << 0;

    /** Host is in a domain. */
    public static final long HOST_INDOMAIN                  = 0x01L << 1;

    /** Name of the host. */
    private SimpleString m_name;

    /** Server version. */
    private Uint32 m_version;

    /** Object id of the host this object represents. */
    private VxObjID m_hostId;

    /** Addresses of this host*/
    private Vector m_ipAddress;

    /** Type of the host. */
    private Uint32 m_hostType;

    /** Supported protocols. */
    private Hashtable m_protocols;

    /** Host Flags. */
    private Uint32 m_flags;

    /** Reference to the CI logger */
    private static Logger m_logger;
    
    /**
     * Shared by all Host instances; initialized once when the class loads.
     */
    static 
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger(
                  "vrts.ob.ci.utils", logPref);
    }
    
    /**
     * Converts the host addresses to dotted strings and stores them.
     * @param                       ipAddress addresses as Uint32 values
     */
    private void extractHostAddresses(
        Vector ipAddress)
    {
        int numAddresses = ipAddress.size();

        for ( int countAddresses = 0;
              countAddresses < numAddresses;
              countAddresses++)
        {
            Uint32 addressObjet =
                (Uint32)(ipAddress.elementAt(countAddresses));

            int address = (int)addressObjet.intValue();

            String strAddress =
                  new StringBuffer().append((address >>> 24) & 0xFF).append(".")
                .append((address >>> 16) & 0xFF).append(".")
                .append((address >>> 8) & 0xFF).append(".")
                .append((address >>> 0) & 0xFF)
                .toString();

            if ( m_logger.isLoggable(Level.FINE) )
            {
                m_logger.log(Level.FINE,
                             new StringBuffer().append(
                                 "Host address: ")
                             .append(strAddress)
                             .toString());
            }

            // Addresses are appended, so a second unmarshall adds to those already stored rather
            // than replacing them.
            m_ipAddress.addElement(strAddress);
        }
    }

    /**
     * Extracts the protocols and their versions
     * @param                       protocols protocol property sets
     */
    private void extractProtocols(
        Vector protocols)
    {
        // extract the protocol information,
        // the form of Hashtable will be,
        // <protocolName, protocol version>
        int numProtocols = protocols.size();

        for( int countProtocols = 0;
             countProtocols < numProtocols;
             countProtocols++ )
        {
            PropertySet protocol =
                (PropertySet)(protocols.elementAt(countProtocols));

            // A missing ProtocolName or ProtocolVersion property raises an exception that
            // unmarshall turns into an IOException.
            String protocolName =
                     ((SimpleString)
                         (protocol.getProperty("ProtocolName").getValue()))
                         .toString();

            Uint32 protocolVersion =
                     ((Uint32)(protocol.getProperty("ProtocolVersion")
                                  .getValue()));

            if ( m_logger.isLoggable(Level.FINE) )
            {
                m_logger.log(Level.FINE,
                            new StringBuffer().append(
                                "Protocol Name: ")
                            .append(protocolName)
                            .toString());
                m_logger.log(Level.FINE,
                             new StringBuffer()
                                .append("Protocol Version: ")
                                .append(protocolVersion)
                                .toString());
            }

            // A repeated protocol name keeps only the last version seen.
            m_protocols.put(protocolName, protocolVersion);
        }
    }

    /** 
     * Default constructor
     */
    public Host()
    {
        // inittialize all variables
        m_name        = new SimpleString();
        m_version     = new Uint32();
        m_hostId      = new VxObjID();
        m_ipAddress   = new Vector();
        m_hostType    = new Uint32();
        // The capacity is only an initial sizing hint; more protocols can still be stored.
        m_protocols   = new Hashtable(MAX_PROTOCOLS);

        // New hosts start visible; ServerFlags may later replace this.
        m_flags       = new Uint32(HOST_VISIBLE);
    }

    /** 
     * Constructor
     */
    public Host(String name, long version, VxObjID hostId)
    {
        // inittialize all variables
        m_name        = new SimpleString(name);
        m_version     = new Uint32(version);
        // Stored by reference, not copied.
        m_hostId      = hostId;
        m_ipAddress   = new Vector();
        m_hostType    = new Uint32();
        m_protocols   = new Hashtable(MAX_PROTOCOLS);

        m_flags       = new Uint32(HOST_VISIBLE);
    }

    /**
     * Returns the name of this host.
     *
     * @return      The name of this host.
     */
    public String getName() 
    {
        return m_name.toString();
    }

    /**
     * Returns the flags of this host.
     *
     * @return      The flags of this host.
     */
    public long getFlags()
    {
        return m_flags.longValue();
    }

    /**
     * Returns the version of this host.
     *
     * @return      The version of this host.
     */
    public long getVersion() 
    {
        return m_version.longValue();
    }

    /**
     * Returns the object id of this host.
     *
     * @return      The object id of this host.
     */
    public VxObjID getId() 
    {
        return m_hostId;
    }

    /**
     * Test whether two host objects are semantically identical.
     *
     * @param       object Object to compare this object to.
     * @return      <code>true</code> if the names of the hosts are 
     *              identical.
     */
    public boolean equals(Object object) 
    {
        if (object != null ) 
        {
            if ( this == object ) 
            {
                return true;
            }
            
            if (object instanceof Host) 
            {
                Host objectToCheck = (Host)object;

                // Equality and hashCode both depend only on the name, so hosts with different ids
                // but the same name are equal.
                if ( (m_name.equals(objectToCheck.m_name))) 
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the hashCode value for this host.
     *
     * @return      The hash code value for this host.
     */
    public int hashCode() 
    {
        return m_name.hashCode();
    }
    
    /**
     * Returns a string representation of this host with its name,
     * server version and host id.
     *
     * @return      String representation of this host.
     */
    public String toString() 
    {
        String ret = "Host Name: "+
                m_name.toString();
        ret+=" Server version: "+m_version.toString();
        ret+=" Host ID: "+m_hostId.toString();
        return ret;
    }
      
    /**
     * Gets the type of host.
     * @return                      host type
     */
    public int getHostType()
    {
        return ( (int)m_hostType.intValue() );
    }
      
    /**
     * Gets the host addresses corresponding to this server.
     * @return                      host addresses as a vector of Strings
     */
    public Vector getHostAddresses()
    {
        // Returns the live internal Vector; changes by callers affect this host.
        return m_ipAddress;
    }

    /**
     * Gets the Protocol information as a Hashtable where keys
     * are Protocol Names, and values are version numbers of the
     * Protocol.
     *
     * @return                      protocolinformation about the server.
     */
    public Hashtable getProtocolInfo()
    {
        return m_protocols;
    }

    /**
     * Unmarshalls a propertyset into a Host object
     * 
     * @param                       propset 
     * @throws                      IOException if the property set cannot be un-marshalled
     */
    public void unmarshall(PropertySet propset)
        throws IOException
    {
        // Required properties are read in order; any failure, including a missing property or a
        // wrong type, becomes one IOException and leaves earlier fields already overwritten.
        try {
            // First, get database object id.
            m_hostId = (VxObjID) propset.getProperty("DatabaseId").
                getValue();
            
            if ( (m_logger.isLoggable(Level.FINE)) )
            {
                m_logger.log(Level.FINE,
                             new StringBuffer().append("Host Id: ")
                                    .append(m_hostId).toString());
            }
            
            // Next, get host name.
            m_name = (SimpleString) propset.getProperty("Hostname")
                .getValue();
            
            if ( (m_logger.isLoggable(Level.FINE)) )
            {
                m_logger.log(Level.FINE,
                             new StringBuffer().append("Host name: ")
                                    .append(m_name).toString());
            }

            // Next, get the version of this server.
            m_version = (Uint32) propset
                .getProperty("IsisVersion").getValue();

            if ( (m_logger.isLoggable(Level.FINE)) )
            {
                m_logger.log(Level.FINE,
                             new StringBuffer().append("Host version: ")
                                    .append(m_version).toString());
            }

            // Next, get service type of this server.
            m_hostType = (Uint32) 
                propset.getProperty("IsisType").getValue();

            if ( (m_logger.isLoggable(Level.FINE)) )
            {
                m_logger.log(Level.FINE,
                             new StringBuffer().append("Host type: ")
                                    .append(m_hostType).toString());
            }

            // Next, get IP address of this IS.Server.
            Vector ipAddress  = (Vector)
                    (propset.getProperty("HostIP")
                        .getValue());

            // extract host addresses and store them in the
            // member variable
            extractHostAddresses(ipAddress);

            // Next, get Protocol information of this IS.Server.
            Vector protocols = (Vector)
                             (propset.getProperty("SupportedProtocols")
                                .getValue());

            // extract the protocol information
            extractProtocols(protocols);
            
            // Get the server flags.
            Property property = propset.getProperty("ServerFlags");
            // ServerFlags is optional; when absent the previous flags are kept.
            if ( property != null )
            {
                m_flags = (Uint32)property.getValue();
            }    
        } 
        catch (Throwable e) 
        {
            // The cause is dropped, so the original exception is not available to callers.
            throw new IOException("Failed to un-marshall host object.");
        }
    }
    
    public void marshall(PropertySet propset)
    {
    }
}
