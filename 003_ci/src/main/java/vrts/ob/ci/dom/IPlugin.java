package vrts.ob.ci.dom;

/**
 * A protocol plug-in: on attach it registers its stream, connection, message and purger
 * classes with the factories, on detach it removes them.
 */
public interface IPlugin {

    /**
     * The name of the plug-in; plug-ins are unique by name.
     */
    public String getName();

    /**
     * The DatabaseManager whose factories take the plug-in's classes.
     */
    public void attach(DatabaseManager databaseManager);

    public void detach();
}
