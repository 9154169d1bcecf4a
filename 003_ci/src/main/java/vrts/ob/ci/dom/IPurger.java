package vrts.ob.ci.dom;

import vrts.ob.ci.utils.XError;

/**
 * Removes objects that have not been used for a while from the cache of a database.
 */
public interface IPurger {

    /**
     * The repository (database) the purger works on.
     */
    public void setRepository(Object repository) throws XError;

    /**
     * start begins purging, pause halts it; isActive says whether it is purging.
     */
    public void start();

    public void pause();

    public boolean isActive();

    public void shutdown();
}
