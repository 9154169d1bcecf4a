package vrts.ob.ci.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A resource bundle read from a properties stream in UTF-8.
 */
public class UTF8ResourceBundle extends ResourceBundle
{
    private Properties m_resources = new Properties();

    /**
     * @param           propfile Input stream of the properties file, in UTF-8
     * @exception       IOException <code>propfile</code> could not be read
     */
    public UTF8ResourceBundle(InputStream propfile) throws IOException
    {
        // Read through a UTF-8 reader, because Properties.load(InputStream) would read ISO-8859-1.
        // The stream is not closed here; the caller still owns it.
        m_resources.load(new InputStreamReader(propfile, "UTF-8"));
    }

    protected Object handleGetObject(String key)
    {
        // A missing key gives null, which sends the lookup on to the parent bundle.
        return m_resources.getProperty(key);
    }

    public Enumeration getKeys()
    {
        // Only this bundle's keys, not those of its parent.
        return m_resources.keys();
    }

    /**
     * Drops all the entries read.
     */
    protected void clearResources()
    {
        // After this call, every lookup goes to the parent.
        m_resources.clear();
    }
}
