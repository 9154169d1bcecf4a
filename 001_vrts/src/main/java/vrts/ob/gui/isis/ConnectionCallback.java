/*
 * Callback that connects the servers of a history list one at a time. Each SilentConnect task it
 * schedules reports back to taskCompleted, which resumes from nextElement, skips servers already
 * connected and schedules the next one. The task's result and error are ignored, so a failed
 * connection still moves on to the next entry.
 */
package vrts.ob.gui.isis;

import java.util.Vector;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.utils.task.AsynchUtility;
import vrts.ob.gui.utils.task.ITaskResultCallback;

public class ConnectionCallback implements ITaskResultCallback 
{

/**
 * Index of the next history entry to try; setConnectionStartIndex must set it before the first
 * taskCompleted call in order to skip earlier entries.
 */
private int nextElement = 0;
public boolean m_lastServer = false;
public ISISSkin m_skin;
public Vector m_historyInfo;
public String m_serverName;
public String m_userName;
public String m_passWord;

	/**
	 * Constructor
	 * @param skin ISISSkin
	 * @param historyInfo Vector
	 */
public ConnectionCallback(ISISSkin skin, Vector historyInfo) 
{
	super();
	this.m_skin = skin;
	this.m_historyInfo = historyInfo;
}

public void setConnectionStartIndex(int startIndex)
{
	this.nextElement = startIndex;
}

/* (non-Javadoc)
 * @see vrts.ob.gui.utils.task.ITaskResultCallback#statusUpdated(java.lang.Object, java.lang.String)
 */
public void statusUpdated(Object data, String status) 
{
	
}

public void taskCompleted(Object result, Exception statusOrError, Object tag)
{
	String sessionId = "DEFAULT_SESSION_ID";
	
	// With three entries and a start of 0: if entry 0 is already connected, the loop reaches entry
	// 1, schedules it and breaks with nextElement at 2; that task's completion then tries entry 2
	// and sets m_lastServer.
	while(nextElement < m_historyInfo.size()) //m_historyInfo are the connections to be established
	{
		ConnectionInformation historyEntry = (ConnectionInformation)m_historyInfo.elementAt(nextElement);
		String identityName = historyEntry.getIdentityName();
		Identity id = IdentityUtility.getIdentity(WalletManager.getWalletManager().getCurrentWallet(),identityName);
		m_serverName = historyEntry.getHost();
		// An identity missing from the current wallet leaves id null; the server is still
		// connected without one, as ISISSkin connects the first favourite.
		m_userName = id != null ? (String)id.getAuthenticationInformation("username") : null;
		m_passWord = id != null ? (String)id.getAuthenticationInformation("password") : null;
		nextElement++;
		
		// Only the assignment to m_lastServer depends on this check; the lines below run for every
		// entry.
		if(nextElement == m_historyInfo.size())
			m_lastServer = true;
			String displayName = historyEntry.getDisplayName();
			
			boolean bConnected = DatabaseManager.getInstance().isContainerConnected(m_serverName,sessionId);
			if(!bConnected)
			{
				SilentConnect sc = new SilentConnect(m_skin, m_serverName,id,displayName);
				AsynchUtility.scheduleAsynchronousTask(this,sc);
				break;
			}
		}	
	}
}
