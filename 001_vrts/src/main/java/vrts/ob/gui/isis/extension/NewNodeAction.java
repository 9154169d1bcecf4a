/*
 * Opens the dialog for adding a node under the server chosen in the tree. setCurrentServer stores
 * the selection, and actionPerformed uses it to find the host name for the dialog.
 */
package vrts.ob.gui.isis.extension;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.ImageLoader;

public class NewNodeAction extends AbstractAction
{
	private Object m_currentServer;
	public NewNodeAction()
	{
		super( ISISUtility.getLocalString( "ACTION.ADD_CATEGORY" ) );
		putValue(SMALL_ICON,
				 ImageLoader.getImageIcon( getClass(), "VIP_creategroupnode_16.gif" ));

	}
	/**
	 * Package-private, so only classes in this package can set the target server before the action
	 * runs.
	 */
	void setCurrentServer( Object server )
	{
		m_currentServer = server;
	}
	public void actionPerformed( ActionEvent ae )
	{
		IConnectionHandler ich;
		String hostName = "";
		// m_currentServer must be an IData with a parent container by this point. If no connection
		// handler is found, the dialog gets an empty host name.
		ich = ISISUtility.getConnectionData( ((IData) m_currentServer).getParentContainer() );
		if( ich == null )
		{
			hostName = "";
		}
		else
		{
			hostName = ich.getServerName();
		}
		NewNodeDialog dlg = new NewNodeDialog( hostName );
		dlg.setDefaultServer( m_currentServer );
		dlg.setVisible( true );
	}
}
