package vrts.ob.ci.utils;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * An empty resource bundle: it marks a catalog that was looked for and not found.
 */
public class DummyResourceBundle extends ResourceBundle
{
    protected Object handleGetObject(String key)
    {
        // null means there is no entry, so ResourceBundle tries the parent and throws
        // MissingResourceException if none has the key.
        return null;
    }

    public Enumeration getKeys()
    {
        // This bundle never has any keys of its own.
        return Collections.enumeration(Collections.EMPTY_LIST);
    }
}
