package vrts.ob.gui.isis;

import java.io.Serializable;

/**
 * A favourite host as the old favourites preference (MYFAVOURITES) stored it. It is only read
 * now, so FavoritesManager can turn each entry into an identity and a ConnectionInformation.
 */
public class FavouriteInformation implements Serializable
{
    /**
     * Must stay 1L, and the fields must keep their names and types, or stored favourites no longer
     * deserialize.
     */
    static final long serialVersionUID = 1L;

    /**
     * These fields are set only by deserialization; the class has no setters.
     */
    private String m_hostName;
    private String m_userName;
    private String m_password;
    private boolean m_storePassword;
    private boolean m_reconnectAtLogon;

    public String getHostName()
    {
        return m_hostName;
    }

    public String getUserName()
    {
        return m_userName;
    }

    public String getPassword()
    {
        return m_password;
    }

    public boolean passwordStored()
    {
        return m_storePassword;
    }

    public boolean isReconnectAtLogon()
    {
        return m_reconnectAtLogon;
    }
}
