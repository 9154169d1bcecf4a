package vrts.ob.ci.utils;

/**
 * The class <code>DomainInfo</code> is used to store the 
 * domain attributes.
 */
public class DomainInfo
{
    /** Name of the domain. */
    private String m_domainName;

    /** Friendly name of the domain. */
    private String m_friendlyName;

    /** Domain type. */
    private String m_domainType;

    /** Name of the broker for this domain. */
    private String m_brokerName;

    /** Port that the broker listens on. */
    private int m_port;


    /** 
     * Constructor for creating DomainInfo object.
     *
     * @param domainName            Domain name.
     * @param domainType            Domain type.
     * @param brokerName            Broker name.
     * @param friendlyName          Domain friendly name.
     * @param port                  Port.
     */
    public DomainInfo(
        String domainName, 
        String domainType, 
        String brokerName, 
        String friendlyName,
        int    port)
    {
        // Holds the broker connection attributes of one domain; fields never change after
        // construction.
        m_domainName    = domainName;
        m_domainType    = domainType;
        m_brokerName    = brokerName;
        m_friendlyName  = friendlyName;
        m_port          = port;
    }

    /** 
     * Constructor for creating DomainInfo object. The friendly name
     * is set to the domain name.
     *
     * @param domainName            Domain name.
     * @param domainType            Domain type.
     * @param brokerName            Broker name.
     * @param port                  Port.
     */
    public DomainInfo(
        String domainName, 
        String domainType, 
        String brokerName, 
        int    port)
    {
        m_domainName    = domainName;
        m_domainType    = domainType;
        m_brokerName    = brokerName;
        // Without an explicit friendly name, the domain name is used so getFriendlyName never
        // differs from it unexpectedly.
        m_friendlyName  = domainName;
        m_port          = port;
    }


    /**
     * Method that gets the domain name.
     *
     * @return                      The domain name.
     */
    public String getDomainName() 
    {
        return m_domainName;
    }

    
    /**
     * Method that gets the domain type.
     *
     * @return                      The domain type.
     */
    public String getDomainType() 
    {
        return m_domainType;
    }

    /**
     * Method that gets the name of the broker for this domain.
     *
     * @return                      The name of the broker for this domain.
     */
    public String getBrokerName() 
    {
        return m_brokerName;
    }

    /**
     * Method that gets the friendly name of the domain.
     *
     * @return                      The friendly name of the domain.
     */
    public String getFriendlyName() 
    {
        return m_friendlyName;
    }

    /**
     * Method that gets the port.
     *
     * @return                      The port.
     */
    public int getPort() 
    {
        return m_port;
    }

}
