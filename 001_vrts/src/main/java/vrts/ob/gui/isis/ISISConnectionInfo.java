/*
 * Carries the settings for one connection attempt from ISISConnectionHandler to the shared
 * ConnectionHandler. The handler sets the package-private fields directly (callback, listener,
 * container, retry count, session, DCOM). The public getters let the connection layer read them
 * back, together with an optional root hash and three selection flags.
 */
package vrts.ob.gui.isis;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.ISessionDatabaseListener;
import vrts.ob.common.connection.IConnectionCallback;
import vrts.ob.common.connection.IConnectionInfo;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.isis.connection.ManageIdentitiesPreference;

public class ISISConnectionInfo implements IConnectionInfo
  {
   /**
    * Replaced by the handler before each connect and disconnect. Its status is what the handler
    * waits on.
    */
   IConnectionCallback m_callback;
   ISessionDatabaseListener m_databaseListener;
   IContainer m_container;
	
	ConnectionInformation m_connectionInformation;
   int m_retryCount;
   String m_sessionId ;
   byte[]   m_rootHash = null;  
   boolean  m_dCom;
   private  Identity       m_setIdentity  = null;
   private boolean         m_fetchNewCredential = false;
   private boolean m_flagOtherIdentitySelected = false;
   private boolean         m_loggedOnUserConnectionSaught = false;

		public IConnectionCallback getConnectionCallback()
		{return m_callback;};

		public ConnectionInformation getConnectionInformation()
		{return m_connectionInformation;};

		public IContainer getContainer()
		{return m_container;};

		public boolean getDCOM()
		{return m_dCom;};

		public ISessionDatabaseListener getDatabaseListener()
		{return m_databaseListener;};

		public int getRetryCount()
		{return m_retryCount;};

		public String getSessionId()
		{return m_sessionId;};

		/**
		 * An identity passed to setIdentity takes precedence. Otherwise the identity is looked up
		 * in the current wallet by the name held in the connection information. Infos built by
		 * ISISConnectionHandler always receive an explicit identity.
		 */
		public Identity getIdentity(){
		    if(m_setIdentity != null) return m_setIdentity;
			Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
			Identity identity = null;

		    identity = IdentityUtility.getIdentity(currentWallet,m_connectionInformation.getIdentityName());
		    return identity;
		}

        void setIdentity( Identity identity )
        {
          m_setIdentity = identity;
        }

    /**
     * Always reports that no credential is stored, and getCredential always returns null.
     */
    public boolean isCredentialPresent(){
      return false;
    }

    public String getCredential(){
      return null;
    }


		/**
		 * Returns the security level for this connection
		 *
		 */
		public int getSecurityLevel(){
			// Read from the preference on every call, so a changed level applies to the next
			// connection.
			int securityLevel = ManageIdentitiesPreference.getSecurityLevel(); 
			return securityLevel;
		}

		/**
             *Returns the root hash for Certificate Verification.
             */
        public byte[] getRootHash() {
               return m_rootHash;
          }

        /**
         * Stores the array reference as given. ISISConnectionHandler sets it only after the user
         * has accepted the certificate hash.
         */
        public void setRootHash(byte[] hashBytes) {
                   m_rootHash = hashBytes;
        }

        
        /**
         * A null argument leaves the current value unchanged. The same rule holds for the other
         * two Boolean setters below, so a missing map entry keeps the default false.
         */
        public void setFlagFetchNewCredential( Boolean newCredential )
        {
          if( newCredential != null )
          {
            m_fetchNewCredential = newCredential.booleanValue();
          }
        }

        public boolean getFlagFetchNewCredential()
        {
          return m_fetchNewCredential;
        }
        
    public void setFlagOtherIdentitySelected( Boolean id )
     {
       if( id != null )
       {
         m_flagOtherIdentitySelected = id.booleanValue();
       }
     }

     public boolean getFlagOtherIdentitySelected()
     {
       return m_flagOtherIdentitySelected;
     }        
        
        public void setLoggedOnUserConnectionSaught( Boolean id )
        {
          if( id != null )
          {
            m_loggedOnUserConnectionSaught = id.booleanValue();
          }
        }

        public boolean getLoggedOnUserConnectionSaught()
        {
          return m_loggedOnUserConnectionSaught;
        }
        
  }
