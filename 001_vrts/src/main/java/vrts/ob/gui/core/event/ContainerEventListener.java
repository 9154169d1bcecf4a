package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * Listener interface for those events which represent the
 * change in the state of a container.  Container refers
 * to an object that has a connection associated with it.
 */
public interface ContainerEventListener extends EventListener {

	/**
	 * Called in case there is a connection to a particular container.
	 * @param e which contains source and other relevant details 
	 * pertaining to connection operation.
   *
	 */
    public void onConnect(OBGUIConnectionEvent e);

	/**
	 * Called in case there is a dis-connection of a particular container.
	 * @param e which contains source and other relevant details 
	 * pertaining to connection operation.
	 */	
    public void onDisconnect(OBGUIConnectionEvent e);

}
