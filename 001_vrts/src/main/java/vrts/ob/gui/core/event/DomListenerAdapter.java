package vrts.ob.gui.core.event;

import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
 * This is the adapter for any User objects which chooses to listen to DB events.
 * Notifications are forwarded to the *OnQueue methods on the Swing event queue.
 */
public class DomListenerAdapter implements DomListener {

    /**
     * Every instance returns the same id, 1.
     */
    public long getId(){
        return 1;
	}
	/*This prevents any override of the function*/
	public final void onChange(ChangeNotification cn){
        if(Environment.debug) Debug.write("On Change in Dom Listener Adapter");
        SwingUtilities.invokeLater(new onChangeThread(cn,this));
	}
	/*This prevents any override of the function*/
	public final void onConnectionBreak(IContainer db){
        if(Environment.debug) Debug.write("On ConnectionBreak in Dom Listener Adapter");
        SwingUtilities.invokeLater(new ConnectionBreakThread(db,this));
	}
	/*This prevents any override of the function*/
    public final void onEvent(EventNotification en){
        if(Environment.debug) Debug.write("On Event in Dom Listener Adapter");
        SwingUtilities.invokeLater(new onEventThread(en,this));
    }
	/**
	 * Invoked whenever any change occurs in the Database
	 */
	public void onChangeOnQueue(ChangeNotification cn){
        if(Environment.debug) Debug.write("On Change on Swing queue");
    }
	/**
	 * Invoked whenever there is an abnormal termination of
	 * a connection to a database.
	*/
	public void onConnectionBreakOnQueue(IContainer db){
        if(Environment.debug) Debug.write("On ConnectionBreak on Swing Queue");
    }
    /**
	 * Called whenever an Event occurs on a particular Database
	 */
	public void onEventOnQueue(EventNotification en){
        if(Environment.debug) Debug.write("On Event onSwing Event Queue");
	}
}
