/*
 * Cache-invalidation event, always typed CACHE_INVALIDATE, carrying an arbitrary context object
 * that getContext returns unchanged.
 */
package vrts.ob.gui.core.event;

public class OBGUICacheInvalidationEvent extends OBGUIEvent {

    private Object context;
    
    public OBGUICacheInvalidationEvent(Object source, Object context) {
        super(source, OBGUIEvent.CACHE_INVALIDATE);
        this.context = context;
    }
    
    public Object getContext() {
        return this.context;
    }
}
