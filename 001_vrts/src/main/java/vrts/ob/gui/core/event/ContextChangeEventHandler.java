package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * Handler for the events that are of type ContextChangeEvent.
 * 
 * @see ContextChangeEvent, ContextChangeListener
 */
public class ContextChangeEventHandler implements EventHandler {
    /**
     * @see EventHandler#processEvent(EventListener, OBGUIEvent)
     */
    public void processEvent(EventListener l, OBGUIEvent e) {
        // Types other than 16, 17 and 18 are ignored without any notice.
        if (!(l instanceof ContextChangeListener))
            return;
        
        ContextChangeListener cl = (ContextChangeListener) l;
        
        // initial context changed
        if (e.getType() == 16) {
            // Each of these types must carry a ContextChangeEvent, or the cast throws.
            cl.initialContextChanged((ContextChangeEvent)e);
            return;
        } // end of if
        
        // selection context changed
        if (e.getType() == 17) {
            cl.selectionContextChanged((ContextChangeEvent)e);
            return;
        } // end of if
        
        // current context changed
        if (e.getType() == 18) {
            cl.currentContextChanged((ContextChangeEvent)e);
            return;
        } // end of if
    }
}
