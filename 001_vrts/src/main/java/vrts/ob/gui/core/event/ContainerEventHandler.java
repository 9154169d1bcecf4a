package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * Handler for the events that are of type OBGUIConnectionEvent.
 */
public class ContainerEventHandler implements EventHandler {
    
	/**
	 * @see EventHandler#processEvent(EventListener, OBGUIEvent)
	 */
	public void processEvent(EventListener l, OBGUIEvent e) {

        // Listeners of other kinds are ignored, so one dispatcher can serve mixed listener lists.
        if (!(l instanceof ContainerEventListener)) {
            return;
        }

        ContainerEventListener cl = (ContainerEventListener) l;

        // connect event
        if (e.getType() == 4) {
            
            // Type 4 and type 5 events must be OBGUIConnectionEvent, or the cast throws
            // ClassCastException.
            cl.onConnect((OBGUIConnectionEvent)e);
            return;
        }
        
        // disconnect event
        if(e.getType() == 5) {
            
            cl.onDisconnect((OBGUIConnectionEvent)e);
            return;
        }
        
    }//end of method processEvent
}
