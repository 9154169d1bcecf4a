/*
 * Answers the database listener callbacks by printing to standard output: a change prints its
 * notification id and object id, an event prints the server of its parent container, and a broken
 * connection prints that container's server name.
 */
package vrts.ob.ci.testsuite;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.utils.Debug;

/**
 * Listener of TestBulbTubeOperation for the change notifications of bulbs; it prints each one.
 */
public class BulbListener implements IDatabaseListener
{
    public void onChange(ChangeNotification p_change) {
	    System.out.println("Bulb listener received the change notification " +
			       p_change.getNotificationId() + " for object " + p_change.getObjectId());
	    // The extra line naming the sending server is written only while Debug.debug is set.
	    if(Debug.debug)
		    Debug.write(this,"Bulb listener received the change notification from: " +
				p_change.getParentContainer().getServerName());
    }

    public void onEvent(EventNotification p_event) {
	    System.out.println("Bulb listener received an event notification from: " +
			       p_event.getParentContainer().getServerName());
    }

    public void onConnectionBreak(IContainer p_container) {
	    System.out.println("Connection is broken for: " + p_container.getServerName());
    }

    /**
     * A fixed id, so every instance of this listener reports the same one.
     */
    public long getId() {
	    return 2001;
    }
}
