package vrts.ob.gui.isis;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.UserPreferenceUtility;

/**
 * Keeps the recent connections as ConnectionInformation entries under the user preference key
 * HISTORY_ITEMS, newest first, trimmed to the configured size.
 */
public class ConnectionHistory {

    private Vector m_history;
    private final String m_fileName = LocalStoreEnvironment.preferenceStoreDir + "/" + "history.preference" ;
    private final String m_oldFileName = LocalStoreEnvironment.preferenceStoreDir + "/" + "history.dat" ;
    int m_maxHistory = 10;
    private final String m_HistoryKey = "HISTORY_ITEMS";
   
	
	/**
	 * Constructor
	 * 
	 * <p>If physical file exists, then do the following -</p> 
	 * <ul>
	 * <em>convert all the passwords to Identities</em><br/> 
	 * <em>get from them the ConnectionInformation info</em><br/> 
	 * <em>store it in the user preference</em><br/>
	 * <em>calls the cleanup to test for the history size.</em><br/>
	 * <em>delete the physical file.</em><br/>
	 * </ul>
	 * else
	 * <ul>
	 * <em>fetch the existing history items and continue</em>
	 * </ul>
	 */
	public ConnectionHistory()
	{
	    m_history = new Vector();
	    // Runs first so that an old history.dat is renamed to history.preference and then migrated
	    // by the block below.
	    this.oldHistoryCheck();
	    File historyFile = new File(m_fileName);
	    
	    if(historyFile.exists())
	    {
	        try
	        {
	            FileInputStream fis = new FileInputStream(m_fileName);
	            ObjectInputStream ois = new ObjectInputStream(fis);

	            try
	            {
	                // Failures while reading the object are ignored and leave an empty history, so
	                // the file is still deleted afterwards.
	                m_history = (Vector)ois.readObject();
	                if (null==m_history)
	                {
	                    m_history = new Vector();
	                }
	            } 
	            catch (Exception e) {}
	                
	            ois.close();
	            fis.close();	    
	        }
	        catch(Exception e)
	        {
	            Debug.write("Error in retrieving history information"+e);
	        }
	        

	        //storeHi will be used as a dummy container storing the history object from the dat file.
	        Vector m_ConnInfo = new Vector();
	        Enumeration elements = m_history.elements();
	        while (elements.hasMoreElements())
	        {
	            HistoryInformation storeHi = (HistoryInformation)elements.nextElement();
	            
	            String sHostName    = storeHi.getHostName();
	            String sPassword    = storeHi.getPassword();
	            String sUserName    = storeHi.getUserName();
	            boolean bStorePassword = storeHi.passwordStored();
	            
		        // A trailing char of value 1 marks an encrypted password; it is removed and each
		        // char is cut to one byte before decrypting.
		        if (bStorePassword && sPassword.charAt(sPassword.length()-1) == 1)
		        {	
                    String passString = "";
                    passString = sPassword.substring(0,sPassword.length()-1);
                  		    
		            char[]   passChar        = passString.toCharArray();
		            byte[]   passByte        = new byte[passChar.length];
		           		            
		            for(int i=0 ; i<passChar.length ;i++) passByte[i] = (byte)passChar[i];
		            byte[] decryptedBytes = HistoryInformation.de.decrypt(passByte);
		            String  passwordString= new String(decryptedBytes);
		            sPassword = passwordString;
		        }
	            
		        //finding the current wallet
		        Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
		        // Each migrated entry becomes a UDPIdentity in the current wallet, and the history
		        // then stores only the host and identity name.
		        UDPIdentity udpIdentity = new UDPIdentity(null,sUserName,sHostName,sPassword);
		        udpIdentity.setSavePasswordFlag(bStorePassword);
		        IdentityUtility.addIdentity(currentWallet,udpIdentity);	        
		        ConnectionInformation cInfo = new ConnectionInformation(sHostName,udpIdentity.getName());
		        m_ConnInfo.add(cInfo);
		    } 
		        
		    m_history.removeAllElements();//should remove all old HistoryItems
		    m_history.addAll(m_ConnInfo);//should add the new converted entries
		    UserPreferenceUtility.setUserPreference(m_HistoryKey,m_history);
		    // The file is deleted after conversion so that the migration runs only once.
		    historyFile.delete();//delete the history dat file
	    }
	    else
	    {
         m_history = (Vector)UserPreferenceUtility.getUserPreference(m_HistoryKey);
         if (null == m_history)
         {
    		 m_history = new Vector();
    		 UserPreferenceUtility.setUserPreference(m_HistoryKey,m_history);
         }
	    }
	    IdentityUtility.convertIdentities();
	    
	    this.cleanup();
	}
	
   private void oldHistoryCheck()
	{
	    File oldHistoryFile = new File(m_oldFileName);
	    File newHistoryFile = new File(m_fileName);
	 
	   if(oldHistoryFile.exists())
	   {
	       if(newHistoryFile.exists())
	       {
	           // If both files exist, the newer file wins and the old one is discarded.
	           oldHistoryFile.delete();
	       }
	       else
	       {
	           oldHistoryFile.renameTo(newHistoryFile);	           	           
	       }
	   }
	}
	
	/**
	 * Method removeHistoryItem, this method checks for an item to be removed from the 
	 * Connection History and does the same
	 * @param hostName name of the host to be removed
	 */
	public void removeHistoryItem(String hostName)
	{		
		// Entries are removed from the stored vector without calling setUserPreference, so the
		// change is not saved explicitly here.
		m_history = (Vector)UserPreferenceUtility.getUserPreference(m_HistoryKey);
		if(null == m_history)
			return;
		// The host is lowercased and trimmed, but stored hosts are only trimmed, so a stored entry
		// with upper case letters is not matched.
		hostName = hostName.toLowerCase();
		hostName = hostName.trim();
		Enumeration  elements = m_history.elements();
		
		while(elements.hasMoreElements())
		{
			ConnectionInformation storeCi = (ConnectionInformation)elements.nextElement();
			String historyName = storeCi.getHost().trim();
			
			if(historyName.equals(hostName))
			{
				// This removes from the vector while its Enumeration is still in use, which can
				// skip the element after a removed one.
				m_history.remove(storeCi);
			}
		}
		
	}
	

	/**
	 * Method to add an item to the connection history
	 * @param hostName name of the host to be added
	 * @param userName name of the user
	 * @param password password of the user
	 * @param storePass checks if the password has been stored or not
	 */
	public void addHistoryItem(String hostName, String userName, String password, boolean storePass)
	{
		// Hosts are kept lowercased and trimmed so that re-adding a host replaces its earlier
		// entry.
		hostName = hostName.toLowerCase();
		hostName = hostName.trim();
		
		Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
	   	UDPIdentity udpIdentity = new UDPIdentity(null,userName,hostName,password);
	   	udpIdentity.setSavePasswordFlag(storePass);
	   	IdentityUtility.addIdentity(currentWallet,udpIdentity);
	   	ConnectionInformation cInfo = new ConnectionInformation(hostName,udpIdentity.getName());
	   	
	   m_history = (Vector)UserPreferenceUtility.getUserPreference(m_HistoryKey);
       if (null == m_history)
       {
    		 m_history = new Vector();
       }
	    
	    Enumeration elements = m_history.elements();
		String historyName;
	    
        ConnectionInformation connInf;
		
		while(elements.hasMoreElements())
		{
			connInf = (ConnectionInformation)elements.nextElement();
            if (null == connInf)
                continue;
            
			historyName = connInf.getHost();
			if(null == historyName)
				continue;
			historyName = historyName.trim();		
			if(historyName.equals(hostName) && m_history != null)
			{
				m_history.remove(connInf);
			}
		}
		
		// The new entry goes to the front, so index 0 is always the most recent connection.
		m_history.insertElementAt(cInfo,0);

		UserPreferenceUtility.setUserPreference(m_HistoryKey,m_history);
	    this.cleanup();
	}
	
	/**
	 * Method to add an item to the connection history
	 * @param identityName name of the identity
	 * @param hostName name of the host to be added	 
	 * @param displayName the "user configured" friendly name of the identity
	 */	
	public void addHistoryItem(
		String identityName, 
		String hostName, 
		String displayName)
	{
		// Same rule as the overload above: any earlier entry for this host is removed and the new
		// one placed first.
		hostName = hostName.toLowerCase();
		hostName = hostName.trim();

		ConnectionInformation cInfo = new ConnectionInformation(hostName,identityName,displayName);

		m_history = (Vector) UserPreferenceUtility.getUserPreference(m_HistoryKey);
		if (m_history == null)
		{
			m_history = new Vector();
		}

		Enumeration elements = m_history.elements();
		String historyName;

		ConnectionInformation connInf;

		while (elements.hasMoreElements())
		{
			connInf = (ConnectionInformation)elements.nextElement();
			if (null == connInf)
				continue;

			historyName = connInf.getHost();
			if (null == historyName)
				continue;
			historyName = historyName.trim();
			if (historyName.equals(hostName) && m_history != null)
			{
				m_history.remove(connInf);
			}
		}

		m_history.insertElementAt(cInfo, 0);

		UserPreferenceUtility.setUserPreference(m_HistoryKey, m_history);
		this.cleanup();
	}
	/**
	 * Method getHistoryItems, this method gets the history items from the history store.
	 * @return Enumeration [return type]
	 */
	public Enumeration getHistoryItems()
	{
	  m_history = (Vector)UserPreferenceUtility.getUserPreference(m_HistoryKey);
	  
      if (null == m_history)
      {
		   m_history = new Vector();
		   UserPreferenceUtility.setUserPreference(m_HistoryKey,m_history);
	  }
      return(m_history.elements());
	}

	/**
	 * Method cleanup, this method removes the unwanted history items from the 
	 * connection history
	 */
	public void cleanup()
	{
	    //read the configured history size
	    
		Object pref = UserPreferenceUtility.getUserPreference("HISTORY_PREFERENCE");
	    if (pref == null)
	    {
	        // If no size is configured the limit is 10; any stored value must be an Integer.
	        m_maxHistory = 10;
	    }
	    else
	    {
	        Integer hist = (Integer)pref;
	        m_maxHistory = hist.intValue();
	    }
	  	// trim
		int historySize = m_history.size();
		
		if (historySize > m_maxHistory)
		{
			// Removes from the tail, dropping the oldest entries; with 12 entries and a limit of
			// 10, indexes 11 and 10 are removed.
			for(int count = historySize ; count > m_maxHistory ; count--)
			{
				m_history.removeElementAt(count-1);
			}	
		}
	}

	/**
	 * Method shutdown, this method makes a call to the cleanup function.
	 */
	public void shutdown()
	{
		this.cleanup();
	}

}
