package vrts.ob.gui.core.event;

import java.util.EventListener;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;

/**
 * Handler for the events that are of type OBGUIChangeEvent.
 *
 * @see OBGUIChangeEvent, DomListener
 */
public class DOMEventHandler implements EventHandler {
    /**
     * @see EventHandler#processEvent(EventListener, OBGUIEvent)
     */
    public void processEvent(EventListener l, OBGUIEvent e) {

        // A listener may implement both interfaces; it then gets objectChanged first and then the
        // typed callback.
        if (l instanceof OBGUIEventListener) {
            OBGUIEventListener ol = (OBGUIEventListener) l;
            // Every event routed here must be an OBGUIChangeEvent, or this cast throws.
            OBGUIChangeEvent oce = (OBGUIChangeEvent)e;
            ol.objectChanged(oce);
        }

        if (l instanceof DomListener) {

            DomListener cl = (DomListener) l;
            OBGUIChangeEvent oce = (OBGUIChangeEvent)e;

            // database change event
            if (e.getType() == 21) {

                // A null payload drops the event without telling the listener; a payload of the
                // wrong type throws ClassCastException.
                ChangeNotification cn = (ChangeNotification)oce.getAdditionalData();
                if (cn != null){
                    //we have the non null data the event is valid.
                    cl.onChange(cn);
                }//end of if
                return;

            } //end of if

            // database event
            if (e.getType() == 20) {

                EventNotification en = (EventNotification)oce.getAdditionalData();
                if (en != null){
                    //we have the non null data the event is valid.
                    cl.onEvent(en);
                }//end of if
                return;

            } //end of if

            // database connection break
            if (e.getType() == 19) {

                IContainer db = (IContainer)oce.getAdditionalData();
                if (db != null){
                    //we have the non null data the event is valid.
                    cl.onConnectionBreak(db);
                }//end of if
                return;
                
            } //end of if
            
        }//end of if
    }
}
