/*
 * Calls invalidateActionListCache only when the event is an OBGUICacheInvalidationEvent and the
 * listener implements OBGUICacheInvalidationListener; any other pairing is silently ignored.
 */
package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * Dispatches cache invalidation events to OBGUICacheInvalidationListener instances.
 */
public class OBGUICacheInvalidationEventHandler implements EventHandler
{


    public void processEvent (EventListener listener, OBGUIEvent obguiEvent)
    {
        if ( obguiEvent instanceof OBGUICacheInvalidationEvent && listener instanceof OBGUICacheInvalidationListener){
            OBGUICacheInvalidationListener l = (OBGUICacheInvalidationListener) listener;
            l.invalidateActionListCache((OBGUICacheInvalidationEvent)obguiEvent);
            return;
        }

    }
    
}
