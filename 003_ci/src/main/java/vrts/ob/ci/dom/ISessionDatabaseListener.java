package vrts.ob.ci.dom;

/**
 * A database listener that belongs to a session; listeners of the same session share the
 * session's connections.
 */
public interface ISessionDatabaseListener extends IDatabaseListener {

    /**
     * The id of the session.
     */
    public String getStringId();
}
