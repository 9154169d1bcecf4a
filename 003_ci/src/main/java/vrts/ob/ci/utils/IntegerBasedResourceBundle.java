package vrts.ob.ci.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * A resource bundle capable of retriving a value for a specified integer based key.
 * The recieved error codes are stored in the key field of the properties file in 
 * integral form (long). This is converted to hexadecimal form before it is stored 
 * in the hastable.
 */

public class IntegerBasedResourceBundle extends UTF8ResourceBundle 
{

    /**
     * Maps lower-case hex of the 32-bit key to its message, e.g. key "-1" or "0xFFFFFFFF" both map
     * to "ffffffff".
     */
    private Hashtable m_intHashTable = null;
    
    /** Reference to the CI logger */
    private static Logger m_logger;
    
    static 
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    /**
     * Constructs <code>IntegerBasedResourceBundle</code>.
     *
     * @param           propfile Input stream of the properties file
     * @exception       IOException <code>propfile</code> could not be read
     */
    public IntegerBasedResourceBundle(InputStream propfile) throws IOException
    {    
        super(propfile);

        m_intHashTable = new Hashtable();
        Enumeration m_enumKeys = getKeys();

        while (m_enumKeys.hasMoreElements()) 
        {
            String keytoConvert = (String) m_enumKeys.nextElement();
            Long tempLong = null;
               
            try
            {  
                // Long.decode accepts decimal, 0x, # and leading-zero octal forms; keys that fail
                // are logged and skipped.
                tempLong =  Long.decode(keytoConvert);
            } 
            catch (Exception e)
            {
                if ((m_logger.isLoggable(Level.SEVERE)) )
                {
                    m_logger.log(Level.SEVERE, "Exception while conversion in IntegerResourceBundle", e);
                }
            }
              
            if (tempLong != null)
            {
                long lValue = tempLong.longValue();
                // Values beyond 32 bits are truncated, so two keys can collide and the later one
                // wins.
                int intValue = (int)lValue;
                String storeString = Integer.toHexString(intValue);
                storeString = storeString.toLowerCase();   
                String descrip = (String) super.handleGetObject(keytoConvert);
                if(descrip != null)
                    m_intHashTable.put(storeString, descrip);
            }    
        }

        // The parent's entries are discarded after copying, so lookups rely only on the hex table.
        super.clearResources();
    }
    
    /**
     * Looks up an error message identified by specified error code.
     *
     * @param           key Integer error code
     * @return          String error message corresponding to the key
     */
    public String lookUp(int key) 
    {  
        // The key must be normalized exactly as in the constructor or lookups miss.
        String lookupString = Integer.toHexString(key);
        lookupString = lookupString.toLowerCase();
        String info = (String)m_intHashTable.get(lookupString);
        return info;
    }
    
  /**
   * Retrieves an error message identified by the specified error code.
   *
   * @param           key String that represents the error code
   * @return          error message, or null if the key is not a number or not found
   */
    
    public Object handleGetObject (String key) 
    {
        // ResourceBundle lookups pass string keys here; a null key returns null without logging.
        if (key == null)
            return null;
        Long tempLong = null;
        try
        {
            tempLong = Long.decode(key);
        }
        catch (Exception e)
        {
            if ((m_logger.isLoggable(Level.SEVERE)) )
            {
               m_logger.log(Level.SEVERE, "Exception while conversion in IntegerResourceBundle", e);
            }
            tempLong = null;
         }
        if(tempLong != null)
        {
            long lValue = tempLong.longValue();
            int intValue = (int)lValue;
            String lookupString = Integer.toHexString(intValue);
            lookupString = lookupString.toLowerCase();
            String info = (String)m_intHashTable.get(lookupString);
            return info;
        }

        return null;
   }
}
