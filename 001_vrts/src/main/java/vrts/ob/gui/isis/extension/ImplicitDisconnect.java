/*
 * Disconnects the server that the user picked in the tree, after asking a yes/no question. It
 * shares its connection list and refresh, rescan and disconnect actions with an ISISSkin.
 * setCurrentServer must be called first to pick the connection. actionPerformed then confirms,
 * disconnects, fires the disconnect event and disables the shared actions once no connection is
 * left.
 */
package vrts.ob.gui.isis.extension;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.skin.DisconnectAction;
import vrts.ob.gui.isis.ConnectionHistory;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.isis.RefreshAction;
import vrts.ob.gui.isis.RescanAction;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * Class to handle the disconnection from currently active connection
 */
public class ImplicitDisconnect extends AbstractAction
{
	private ConnectionHistory m_history;
	/**
	 * This is the skin's own Vector, so removals made here change the skin's list of active
	 * connections.
	 */
	private Vector m_activeConnections;
	private DisconnectAction m_disconnectAction;
	private RefreshAction m_refreshAction;
	private RescanAction m_rescanAction;
	private IConnectionHandler m_candidate;
	/**
	 * Kept static so that hideConfirmationDialog can close an open prompt from anywhere. Every
	 * exit path of actionPerformed sets both fields back to null.
	 */
	private static JOptionPane s_pane;
	private static JDialog s_dialog;
	
	public ImplicitDisconnect()
	{
		super( ISISUtility.getLocalString( "ACTION.IMPLICITDISCONNECT" ) );
		putValue(SMALL_ICON,
				ImageLoader.getImageIcon( getClass(), "VIP_srv_disconnected_16.gif" ));
	}
	
	public ImplicitDisconnect( ISISSkin skin )
	{
		this();
		m_history = skin.m_history;
		m_activeConnections = skin.m_activeConnections;
		m_disconnectAction = skin.m_disconnectAction;
		m_refreshAction = skin.m_refreshAction;
		m_rescanAction = skin.m_rescanAction;
	}
	/**
	 * Sets the active server node for the ImplicitDisconnect menu item.
	 */
	public void setCurrentServer( Object server )
	{
		int items;
		IConnectionHandler ich;
		if( server == null )
		{
			m_candidate = null;
			return;
		}
		items = m_activeConnections.size();
		for( int count = 0; count < items; count++ )
		{
			ich = (IConnectionHandler)m_activeConnections.elementAt( count );
			IData systemNode = null;
			try
			{
				Vector systemNodes = ich.getContainer().getObjects(
														"VRTS_SystemGroup");
				// Each connection is matched through the first VRTS_SystemGroup in its container.
				// An empty result throws an index exception, which is logged, and that connection
				// is skipped.
				systemNode = (IData)systemNodes.elementAt( 0 );
			}
			catch( XError error )
			{
			}
			catch ( Exception e )
			{
				Debug.write( e );
			}
			if( systemNode != null && 	systemNode.equals( server ) )
			{
				m_candidate = ich;
				break;
			}
		}
	}
/**
	* Perform Implicit Disconnection
	*/
	public void actionPerformed( ActionEvent e )
	{
		Object value;
		int option;
		IData [] nodes;
		
		if( m_candidate == null )
		{
			return;
		}
		String serverToDisconnect = DatabaseUtility.getDisplayName(m_candidate);
		// The name is wrapped in quotes before it is put into the localized warning pattern.
		serverToDisconnect = " ' " + serverToDisconnect + "'";
		Object [] argument = new Object[1];
		argument[0] = serverToDisconnect;
		String warning = MessageFormat.format(ISISUtility.getLocalString("WARNING.IMPLICITDISCONNECT"), argument);
		JFrame frame = (JFrame)FrameManager.getInstance().getActiveFrame();
		if(frame == null)
			frame = (JFrame)FrameManager.getInstance().getMainFrame();
		s_pane = new JOptionPane();
		s_pane.setMessage(warning);
		s_pane.setOptionType( JOptionPane.YES_NO_OPTION );
		s_pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		
		s_dialog = s_pane.createDialog(frame, ISISUtility.getLocalString("TITLE.DELETE_CATEGORY1"));
		s_dialog.setModal(true);
		// The dialog is modal, so show blocks until the user answers or the dialog is hidden.
		s_dialog.show();
		value = s_pane.getValue();
		if(value == null){
			s_pane = null;
			s_dialog = null;
			return;
		}
		// JOptionPane's uninitialized value is a String. A dialog hidden by hideConfirmationDialog
		// before any choice is made ends up here and does nothing.
		if(value instanceof java.lang.String){
			s_dialog = null;
			s_pane = null;
			return;
		}
		option = ((Integer)s_pane.getValue()).intValue();
		if(option == JOptionPane.NO_OPTION){
			s_pane = null;
			s_dialog = null;
			return;
		}
		if( option == JOptionPane.YES_OPTION )
		{
			try
			{
				s_pane = null;
				s_dialog = null;
				// Steps run in this order: disconnect, fire the event using the container and
				// initial nodes, then drop the handler from the shared list. The three shared
				// actions are disabled only after the last connection is gone.
				m_candidate.disconnect();
				nodes = m_candidate.getInitialDataNodes();
				EventHelper.fireContainerDisconnected( this, m_candidate.getContainer(), nodes, m_candidate );
				m_activeConnections.removeElement( m_candidate );
				if( m_activeConnections.size() == 0 )
				{
					m_refreshAction.setEnabled( false );
					m_rescanAction.setEnabled( false );
					m_disconnectAction.setEnabled( false );
				}
			}
			catch( XError exp )
			{
				// A framework XError is reported to the user with a localized message. Any other
				// exception is only logged.
				XErrorHelper.processXError(ISISUtility.getLocalString("ERRMSG.IMPLICITDISCONNECT1"), exp);
			}
			catch( Exception exp2 )
			{
				if( Environment.debug )
				{
					Debug.write( "Error disconnecting" );
				}
				Debug.write( exp2 );
			}
		}
		else
		{
			s_dialog = null;
			s_pane = null;
		}
	}//end actionPerformed
	/**
	* Hides Implicit Disconnect Modal Dialog
	*/
	public static void hideConfirmationDialog() {
		if(s_dialog != null)
			s_dialog.setVisible(false);
	}//end hideConfirmationDialog
}
