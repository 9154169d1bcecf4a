package vrts.ob.common.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/** <code>IntegerResourceBundle</code> is a PropertyResourceBundle whose keys
  * are numbers (as accepted by Long.decode, e.g. hexadecimal "0x..." codes).
  * The values are additionally indexed by the lower case hexadecimal form of
  * the key as an int, so that they can be looked up by integer code.
  */

public class IntegerResourceBundle extends PropertyResourceBundle{

    /** private HashTable mapping the hex form of each numeric key to its value
    */
    private Hashtable m_intHashTable = null;
    private Logger m_logger;
    
    public IntegerResourceBundle (InputStream propfile) throws IOException
    {
        //invokes the superclass
        super(propfile);
        VEALogManager logManager = VEALogManager.getInstance();
        m_logger = logManager.getLogger("vrts.ob.ci.utils");
        m_intHashTable = new Hashtable();
        Enumeration m_enumKeys = getKeys();

        while (m_enumKeys.hasMoreElements())
        {
            String keytoConvert = (String) m_enumKeys.nextElement();
            Long tempLong = null;
            try
            {
                // Long.decode accepts decimal, "0x"/"#" hexadecimal and leading-zero octal forms.
                // Keys it rejects are logged and left out of the integer index, though they remain
                // readable through getString.
                tempLong = Long.decode(keytoConvert);
            }
            catch(Exception e)
            {
                if (m_logger.isLoggable(Level.SEVERE))
                    m_logger.log( Level.SEVERE, "Exception while conversion in IntegerResourceBundle",
                        e);
            }
            if (tempLong != null)
            {
                long lValue = tempLong.longValue();
                // truncate to int so the key matches Integer.toHexString in lookUp
                int intValue = (int) lValue;
                String storeString = Integer.toHexString(intValue);
                // Negative codes round-trip. "0xFFFFFFFF" decodes to 4294967295, truncates to -1
                // and is stored as "ffffffff", the same string lookUp(-1) builds.
                storeString = storeString.toLowerCase();
                String descrip = getString(keytoConvert);
                m_intHashTable.put(storeString, descrip);
            }
        }
    }

    /**
     *     The HashTable is looked up and if not found, null is returned.
     *
     *    @param key - integer value type key code that needs to be looked up
     *    @returns description String corresponding to the key
     */
    public String lookUp(int key){

        // Unlike getString, a missing code returns null instead of throwing
        // MissingResourceException.
        String lookupString = Integer.toHexString(key);
        lookupString = lookupString.toLowerCase();
        String info = (String)m_intHashTable.get(lookupString);
        return(info);
    }
}
