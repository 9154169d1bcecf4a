package vrts.ob.gui.core.event;

import java.util.EventListener;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;

/**
 * Listener for any change that happened in the DOM, delivered on the
 * Swing event queue.
 */
public interface DomListener extends EventListener, IDatabaseListener {

    /**
	 * Invoked whenever any change occurs in the Database
	 */

	public void onChangeOnQueue(ChangeNotification cn);

	/**
	 * Invoked whenever there is an abnormal termination of
	 * a connection to a database.
	*/

	public void onConnectionBreakOnQueue(IContainer db);

    /**
     * Called whenever an Event occurs on a particular Database
     */

    public void onEventOnQueue(EventNotification en);

}
