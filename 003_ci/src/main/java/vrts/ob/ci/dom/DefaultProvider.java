/*
 * A provider named "DefaultProvider" for a parent database that holds no properties, so both
 * property lookups return null for any key.
 */
package vrts.ob.ci.dom;

/**
 * Maintains a default provider
 */
public class DefaultProvider extends Provider {

    public DefaultProvider(Database parent) {

        super(parent);

        setName("DefaultProvider");
    }

    /**
     * @see vrts.ob.ci.dom.Provider#getProperties()
     */
    public PropertySet getProperties() {

        return null;
    }

    /**
     * @see vrts.ob.ci.dom.Provider#getProperty(String)
     */

    public Property getProperty(String key) {

        return null;

    }

}
