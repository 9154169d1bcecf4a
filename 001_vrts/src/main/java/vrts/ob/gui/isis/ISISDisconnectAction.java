package vrts.ob.gui.isis;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.skin.DisconnectAction;
import vrts.ob.gui.isis.connection.DisconnectDialog;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;

/**
  * An action for disconnecting active server connections from the
  * administrative view.
  */
public class ISISDisconnectAction extends AbstractAction implements DisconnectAction {
    private ConnectionHistory m_history;
    private Vector m_activeConnections;

    /** constructs an action for disconnecting server connections */
    public ISISDisconnectAction() {
	super(ISISUtility.getLocalString("ACTION.DISCONNECT"));
	putValue(SMALL_ICON, ImageLoader.getImageIcon(getClass(), ISISImageList.DISCONNECT_ICON));
	putValue(SHORT_DESCRIPTION, ISISUtility.getLocalString("TOOLTIP.DISCONNECT"));
	String mnemonic = ISISUtility.getLocalString("MNEMONIC.DISCONNECT");
	// Only the first character of the localized mnemonic string is used, so an empty string makes
	// charAt throw and the action cannot be built.
	Integer iMnemonic = new Integer(mnemonic.charAt(0));
	putValue(MNEMONIC_KEY, iMnemonic);
    }

    /** constructs an action, which can disconnect active connections. */
    public ISISDisconnectAction(ISISSkin skin) {
	this();
	// The history and connection vector are shared with the skin, not copied, so removals made
	// here are seen by the skin.
	m_history = skin.m_history;
	m_activeConnections = skin.m_activeConnections;
    }


    /**
      * This method is called to disconnect any IConnectionHandlers which are selected
      * by the user through the DisconnectDialog. If no IConnectionHandlers are selected
      * for disconnect, the method returns, doing nothing.
      */
    public void actionPerformed(ActionEvent e) {
	// Prefers the active frame as dialog parent and falls back to the main frame when no frame is
	// active.
	JFrame frame = (JFrame)FrameManager.getInstance().getActiveFrame();

	if (frame == null)
	    frame = (JFrame)FrameManager.getInstance().getMainFrame();

	DisconnectDialog dlg = new DisconnectDialog(m_activeConnections, frame);

	// A null result means nothing was chosen, and the method returns without touching any
	// connection.
	IConnectionHandler handlers[] = dlg.getServersToDisconnect();

	if (handlers == null)
	    return;

	// Each handler is handled in its own try block, so one failed disconnect does not stop the
	// rest.
	for (int count=0; count < handlers.length; count++) {
	    try {
		handlers[count].disconnect();

		// Initial data nodes are read after disconnect but before cleanup, so listeners still
		// receive them with the disconnected event.
		IData nodes[] = handlers[count].getInitialDataNodes();
		EventHelper.fireContainerDisconnected(this, handlers[count].getContainer(), nodes, handlers[count]);
		// Removal from the shared vector happens only when disconnect and event firing succeed; a
		// failed handler stays listed as active.
		m_activeConnections.removeElement(handlers[count]);
		handlers[count].cleanup();
	    } catch (XError exp) {
		XErrorHelper.processXError(ISISUtility.getLocalString("ERRMSG.DISCONNECT1"), exp);
	    } catch (Exception exp) {
		if (Environment.debug)
		    Debug.write("Error disconnecting");

		Debug.write(exp);
	    }
	}
    }
}
