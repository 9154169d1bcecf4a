package vrts.ob.gui.isis;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.UserPreferenceUtility;

/**
* This class helps in retrieving the FavouriteInformation about the favourite hosts
* of the user.
*/

public class FavoritesManager
{

    Hashtable m_favouriteEntries;
    public static final String FAVOURITES="MYFAVOURITES";
    /**
     * Holds the last pair found by isDuplicate; this array is shared and changed on every matching
     * call.
     */
    private String[] m_identicalHosts = new String[2];

    /**
    * The m_instance is the static variable refers to this class only.
    */
    private static FavoritesManager m_instance = new FavoritesManager();

    /**
    * This method is used to get the FavoritesManager object
    */
    public static FavoritesManager getFavoritesManager() { return m_instance; }
    
    /** This method is used to check whether we have got favorites in the old format.
    * In the old format the favorites are stored as FavouriteInformation, while
    * the current format stores them as ConnectionInformation.
    */
    private boolean isOldFormat()
    {
        // Only the first entry found is checked, so the format is assumed to be the same across
        // the whole table.
        Enumeration enumeration = m_favouriteEntries.keys();
        if(enumeration.hasMoreElements())
        {
            Object key = enumeration.nextElement();
            Object o = m_favouriteEntries.get(key);
            if(o instanceof FavouriteInformation)
                return true;
            else
                return false;
        }else
            return false;
        
    }
    
    /**
    * Converts the FavouriteInformation to ConnectionInformation.
    */ 
    public void convertToConnectionInformation()
    {
        // Every entry must be a FavouriteInformation or the cast fails; this is called only after
        // isOldFormat returns true.
        Enumeration enumeration = m_favouriteEntries.keys();
        while(enumeration.hasMoreElements())
        {
            Object key = enumeration.nextElement();
            FavouriteInformation favInfo = (FavouriteInformation) m_favouriteEntries.get(key);
            String hostName = favInfo.getHostName();
            String userName = favInfo.getUserName();
            String password = favInfo.getPassword();
            boolean bStorePassword = favInfo.passwordStored();
            boolean bReconnectAtLogon = favInfo.isReconnectAtLogon();
            // Each old entry becomes a new identity in the current wallet, and the favorite then
            // refers to it by name.
            UDPIdentity udpIdentity = new UDPIdentity(null,userName,"",password);
            udpIdentity.setSavePasswordFlag(bStorePassword);
            //Adding the identity to the wallet.
            Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
            IdentityUtility.addIdentity(currentWallet,udpIdentity);
            ConnectionInformation connInfo = new ConnectionInformation(hostName,udpIdentity.getName(),bReconnectAtLogon);
            // The entry is stored again under its host name, which replaces the old value only if
            // the key was that host name; the converted table is not saved here.
            m_favouriteEntries.put(hostName,connInfo);
        }
    }
    
    public FavoritesManager()
    {
        // If reading preferences fails, m_favouriteEntries stays null and every later call that
        // uses it fails.
        try
        {
            // reading the hash table of favorite entries to memory.
            if(UserPreferenceUtility.getUserPreference(FAVOURITES) != null)
            {
                m_favouriteEntries = (Hashtable)UserPreferenceUtility.getUserPreference(FAVOURITES);
                //Hereby we need to check if its in the old format
                if(isOldFormat())
                    convertToConnectionInformation();
            }
            else
                // there is no saved favorites entry
                m_favouriteEntries = new Hashtable();
        }
        catch(Exception e)
        {
            Debug.write(e);
        }
    }
    /**
    * returns ConnectionInformation values stored as a Vector
    */
    public Vector getFavouriteInfo()
    {
        Vector favourites = new Vector();
        Enumeration enumeration = m_favouriteEntries.keys();
        while ( enumeration.hasMoreElements())
        {
            favourites.add(m_favouriteEntries.get((String)enumeration.nextElement()));
        }
        return (favourites);
    }
    /**
    * This method is used to save the contents of favorites hashtable
    */
    public void saveFavourites()
    {
        // Writes the whole table; removeFavoriteHost does not save, so removals persist only when
        // this is called.
        UserPreferenceUtility.setUserPreference(FAVOURITES, m_favouriteEntries);
    }
    /**
    * Adds the ConnectionInformation for Favorites Manager
    */
    public void addFavoriteHost(ConnectionInformation connInfo)
    {
        m_favouriteEntries.put(connInfo.getHost(),connInfo);
        UserPreferenceUtility.setUserPreference(FAVOURITES,m_favouriteEntries);
    }
    /**
    * Removes the given favorite host and information.
    */
    public void removeFavoriteHost(String serverName)
    {
        m_favouriteEntries.remove(serverName);
    }
    /**
    * Returns the favorite information about a particular host.
    */
    public ConnectionInformation getServerFavouriteInfo(String hostName)
    {
        return (ConnectionInformation)(m_favouriteEntries.get(hostName));
    }
    
    /** This function will help in checking whether the Agent host is already
    * there in the favorites list.
    */
    public boolean isDuplicate(String serverName)
    {
        // An exact name match clears the identical-host pair, so callers can tell a name match
        // from an address match.
        if ( m_favouriteEntries.containsKey(serverName) )
        {   //if the host is present in the favorites list
            m_identicalHosts[0] = null;
            m_identicalHosts[1] = null;
            return true;
        }else
        {   //if the host is different but points to same ip address
            InetAddress serverNameInet, favHostInet;
            // obtain all stored favorites
            Enumeration favoritesList = m_favouriteEntries.elements();
            ConnectionInformation connInfo;
            String favHostName;
            while ( favoritesList.hasMoreElements() )
            {
                serverNameInet = null;
                favHostInet = null;
                connInfo = (ConnectionInformation)favoritesList.nextElement();
                favHostName = connInfo.getHost();
                
                try
                {
                    // "localhost" is resolved to the local host's own address so that it matches
                    // the machine's real name or address.
                    if( favHostName.equalsIgnoreCase("localhost") )
                    {
                        favHostInet = InetAddress.getLocalHost();
                    }
                    else
                    {
                        favHostInet = InetAddress.getByName(favHostName);
                    }

                    if( serverName.equalsIgnoreCase("localhost") )
                    {
                        serverNameInet = InetAddress.getLocalHost();					
                    }
                    else
                    {
                        serverNameInet = InetAddress.getByName(serverName);
                    }

                    // The first favorite whose address matches ends the search; hosts that cannot
                    // be resolved are logged and skipped.
                    if( favHostInet.getHostAddress().equals(serverNameInet.getHostAddress()) )
                    {
                        m_identicalHosts[0] = "'"+serverName+"'";
                        m_identicalHosts[1] = "'"+favHostName+"'";
                        return true;
                    }
                }
                catch(Exception e)
                {
                    Debug.write("Exception While Checking if Host is Duplicate");
                }
            }
        }
        // When nothing matches, m_identicalHosts keeps whatever an earlier call left in it.
        return false;
    }
    /** Returns the host names found identical by the last call to isDuplicate.
    * These are set when the host names differ in name but point to the same
    * ip address, and are null when the host name itself is already a favorite.
    */
    public String [] getIdenticalHostNames()
    {
    return m_identicalHosts;
    }
    /**
    * Deletes the specified identities from the Favorites
    * @param removedIdentities A vector containing the identity whose association has to be removed.
    */
    public void deleteIdentities(Vector removedIdentities)
    {
        // Works on the vector built from the table, but the ConnectionInformation objects in it
        // are the same ones held in the table, so the change reaches the saved favorites.
        Vector favorites = getFavouriteInfo();
        ConnectionInformation ci = null;
        String favIdentityName;
        if(favorites !=null)
        {
            for(int count=0; count<favorites.size();count++)
            {
                ci = (ConnectionInformation)favorites.elementAt(count);
                favIdentityName = ci.getIdentityName();
                /*
                 * Clearing the identity reference in the Favorites ci. 
                 * Hence the Favorites gets linked to Identity "(NEW)"
                 */
                 if(removedIdentities.contains(favIdentityName))
                    ci.setIdentityName(null);
            }
        }
        saveFavourites();
    }

}
