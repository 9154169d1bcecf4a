/*
 * Callback that OBGUICacheInvalidationEventHandler invokes with each cache-invalidation event
 * delivered to a registered listener.
 */
package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * interface for cacheinvalidation listeners
 */
public interface OBGUICacheInvalidationListener extends EventListener {

    public abstract void invalidateActionListCache(OBGUICacheInvalidationEvent cacheInvalidationEvent);

}
