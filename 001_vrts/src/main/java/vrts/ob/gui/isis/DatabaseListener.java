/*
 * Session database listener that turns low-level notifications into GUI events. Change
 * notifications update a running count of deaf and listen notices and are then passed on through
 * EventHelper; event notifications are only logged. On a connection break, the listener either
 * claims the break (then it disconnects, fires a container-disconnected event and shows a message
 * on the Swing thread) or, for an agent container under a different domain container, just cleans
 * that container up on the Swing thread.
 */
package vrts.ob.gui.isis;

import java.util.Date;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.ISessionDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.isis.extension.ImplicitDisconnect;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.UserPreferenceUtility;

public class DatabaseListener implements ISessionDatabaseListener {
	String m_sessionId = "DEFAULT_SESSION_ID";
	/**
	 * Shared by all listener instances; checkForCleanup counts it up to 25, and the 26th call
	 * resets it to 0.
	 */
	private static int m_alreadyProcessedCount = 0;
	private int pendingListenCount = 0;
	private static void checkForCleanup(){
		m_alreadyProcessedCount++;
		if (m_alreadyProcessedCount > 25) {
			m_alreadyProcessedCount = 0;
		}
	}

	public void onChange(ChangeNotification notification) {
		if (Environment.debug) {
			long time = System.currentTimeMillis();
			Debug.write("onChange received: " + notification + " on: " + new Date(time));
		}
		checkForCleanup();
		this.processDOMEvent(notification);
	}

	public void onEvent(EventNotification notification) {
		if (Environment.debug) {
			long time = System.currentTimeMillis();
			Debug.write("onEvent received: " + notification + " on: " + new Date(time));
		}
		checkForCleanup();
	}

	public long getId() {
		return 0;
	}

	public void onConnectionBreak(IContainer c){
		IConnectionHandler ich = ISISUtility.getConnectionData(c);
		// Only when clearConnectionInfo reports success does this listener run the disconnect and
		// notification path.
		boolean success = ISISUtility.clearConnectionInfo(ich);
		if(success){ //we own this connection break notification
			ConnectionBreakNotifier cbn = new ConnectionBreakNotifier(this,c,ich);
			try{
				SwingUtilities.invokeLater(cbn);
			}
			catch(Exception e){
				if(Environment.debug){
					Debug.write("Error in firing connection break");
				}
				Debug.write(e);
			}

		}else{
			if(c.getDomainContainer() != c){ 
				//agent connection in DM.
				final IContainer agentContainer = c;
				// The agent container is cleaned up later on the Swing event thread; no event is
				// fired and no dialog is shown for it.
				SwingUtilities.invokeLater(
        			new Runnable(){
        		        public void run(){
        		            agentContainer.cleanup();
        		    	}
        		    }	
        		);
				
			}
		}
	}
	
	/**
	 * Although it extends Thread, it is handed to SwingUtilities.invokeLater, so run executes on
	 * the Swing event thread rather than as a started thread.
	 */
	private static class ConnectionBreakNotifier extends Thread{
		private IContainer container;
		private IConnectionHandler ich;
		private final DatabaseListener databaseListener;
		ConnectionBreakNotifier(DatabaseListener databaseListener, IContainer c,IConnectionHandler i){
		    this.databaseListener = databaseListener;
		    container = c;
			ich = i;
		}
		public void run(){
			// The handler is looked up again from the container; when none is found, postConnect
			// stays false.
			IConnectionHandler iConnHandler = ISISUtility.getConnectionData(container);
			boolean postConnect = false;
			if(iConnHandler != null) {
				postConnect = ((ISISConnectionHandler)iConnHandler).isPostConnectDone();
			}
			String retain = (String)UserPreferenceUtility.getUserPreference("IS_ENABLE_RETENTION");
			Object[] arg = new Object[1];
			arg[0]=container.getServerName();
			String message = java.text.MessageFormat.format(ISISUtility.getLocalString("connectionBreak.titleFormat"),arg);
			JFrame frame =(JFrame)FrameManager.getInstance().getActiveFrame();
            if(frame == null){
                frame = (JFrame)FrameManager.getInstance().getMainFrame();
            }
			
			ImplicitDisconnect.hideConfirmationDialog();
			String title = ISISUtility.getLocalString("LABEL.MESSAGE");
			retain = "DISABLE_RETENTION";

			if(retain!=null || !postConnect){ //disable retention
				// The handler's own database listener is passed to disconnect, and the handler is
				// dropped from the skin's active connections; an XError is ignored so the event
				// and message below still follow.
				try{
					container.disconnect(ich.getDatabaseListener());

					//Cleanup connection in the
					//Skin
					ISISSkin skin = (ISISSkin)Environment.getCurrentSkinObject();
					skin.m_activeConnections.remove(ich);
				}
				catch(XError e){}
			}
			// The event carries the handler given at construction and its initial data nodes; the
			// message dialog then blocks the event thread until dismissed.
			EventHelper.fireContainerDisconnected(this,container,ich.getInitialDataNodes(),ich);
			javax.swing.JOptionPane.showMessageDialog(frame,message,title,javax.swing.JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	private void showRetentionDialog(String message){
		RetentionDialog retentionDlg = new RetentionDialog(message);
		retentionDlg.setVisible(true);
	}

	private void processDOMEvent(ChangeNotification cn) {
		String notificationIDString = cn.getNotificationId();

		// Two deaf notices followed by one listen notice leave the count at 1, which is the value
		// passed to fireObjectChanged.
		if (notificationIDString.startsWith("event.vrts.dom.cache.deaf")) {
			if (Environment.debug) {
				Debug.write("Deaf notification in database listener");
			}
			pendingListenCount++;
		} else
			if (notificationIDString.startsWith("event.vrts.dom.cache.listen")) {
				if (Environment.debug) {
					Debug.write("Listen notification in database listener");
				}
				pendingListenCount--;
			}

		EventHelper.fireObjectChanged(this, cn,pendingListenCount);
	}
	
	public String getStringId(){
		return m_sessionId;
	}
	
}
