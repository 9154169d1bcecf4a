/*
 * Swing action that adds the host held in m_serverName to the favourites kept by FavoritesManager.
 * When the action fires, it first asks the manager whether the host is a duplicate. If not, it
 * scans the current skin's connection history and registers a favourite built from each matching
 * entry's identity and display name. If it is a duplicate, it shows an error dialog naming the two
 * clashing host names. The host name must be set through the constructor or setServerName before
 * the action is performed.
 */
package vrts.ob.gui.isis;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import vrts.ob.ci.dom.IData;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.utils.ImageLoader;

public class AddToFavourites  extends AbstractAction 
{

	ConnectionInformation m_favInformation;
	IData m_data;
	/**
	 * Host to add; it is compared with exact, case-sensitive equals against the history hosts, so
	 * it must be spelled as the history stores it.
	 */
	String m_serverName;
	
	public AddToFavourites()
	{
		super(ISISUtility.getLocalString("FAVOURITES.ADD"));
		putValue(SMALL_ICON, ImageLoader.getImageIcon(getClass(), "VIP_addtofavorite_16.gif"));
	}
	
	public AddToFavourites(String hostName)
	{
		super(ISISUtility.getLocalString("FAVOURITES.ADD"));
		putValue(SMALL_ICON, ImageLoader.getImageIcon(getClass(), "VIP_addtofavorite_16.gif"));
		this.m_serverName = hostName;
	}
	
	public void setServerName(String serverName)
	{
		this.m_serverName = serverName;
	}
	
	public void actionPerformed(ActionEvent ae)
	{
			String username = "";
			String password = "";
			String displayName = "";
			String domainName = "";
			String identityName = "";
			boolean passwordStored = false;
			
			ISISSkin skin = (ISISSkin) Environment.getCurrentSkinObject();
			ConnectionHistory connhis = skin.getConnectionHistory();
			Enumeration connhisenum = connhis.getHistoryItems();
		    FavoritesManager fm = FavoritesManager.getFavoritesManager();
		    ConnectionInformation cInfo;
		    
		    if(!fm.isDuplicate(m_serverName))
		    {
			    while(connhisenum.hasMoreElements())
			    {
			    	 cInfo	= (ConnectionInformation)connhisenum.nextElement();
				     // Only the identity name and display name are carried over from the matching
				     // entry. A host with no history entry adds nothing and shows no message.
				     if(cInfo.getHost().equals(m_serverName))
				     {
				    	 displayName = cInfo.getDisplayName();
				    	 ConnectionInformation connInfo = new ConnectionInformation(m_serverName,cInfo.getIdentityName(),displayName);
		    	 	 	 fm.addFavoriteHost(connInfo);
				    }
			    }
		    }
		    else
		    {
		    	String identicalHosts[] = fm.getIdenticalHostNames();
		    	JFrame frame = (JFrame)FrameManager.getInstance().getActiveFrame();
		    	// fall back to the main frame when there is no active frame
		    	if(frame == null){
		    		frame = (JFrame)FrameManager.getInstance().getMainFrame();
		    	}
		    	if(identicalHosts != null)
		    	{
		    		String hostPresent = identicalHosts[0];//preset in the list
		    		String hostToAdd = identicalHosts[1];//provided bythe user
		    		if(hostPresent != null && hostToAdd!=null)
		    		{
		    			// For a stored host alpha and a requested host ALPHA, the message is the
		    			// error text, a new line, then "alpha , ALPHA", a space and the
		    			// identical-hosts text.
		    			String hostNames = "\n"+hostPresent +" , " + hostToAdd;
		    			String topMessage = ISISUtility.getLocalString("FAVOURITES.ADD.ERROR");
		    			String bottomMessage = " "+ISISUtility.getLocalString("FAVOURITES.ADD.IDENTICAL");
		    			hostNames = topMessage+hostNames+bottomMessage;
		    			
		    			javax.swing.JOptionPane.showMessageDialog(frame, hostNames,ISISUtility.getLocalString("FAVOURITES"), javax.swing.JOptionPane.ERROR_MESSAGE);
		    		}
		    		else							//Some error in the list of identical hosts
		    			javax.swing.JOptionPane.showMessageDialog(frame, ISISUtility.getLocalString("FAVOURITES.ADD.ERROR"), ISISUtility.getLocalString("FAVOURITES"), javax.swing.JOptionPane.ERROR_MESSAGE);
		    	}
		    	else							//Some error in the list of identical hosts
		    		javax.swing.JOptionPane.showMessageDialog(frame, ISISUtility.getLocalString("FAVOURITES.ADD.ERROR"), ISISUtility.getLocalString("FAVOURITES"), javax.swing.JOptionPane.ERROR_MESSAGE);

		    }
	}

}
