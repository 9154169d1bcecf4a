/*
 * Read-only view of what a connection attempt needs: target information, session and database
 * listener, the callback that gets the outcome, and the issuing container. It also carries
 * identity and credential settings, with flags that choose how credentials are obtained. It
 * declares only getters, so each implementer decides where the values come from.
 */
package vrts.ob.common.connection;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.ISessionDatabaseListener;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.profiles.ConnectionInformation;

public interface IConnectionInfo {
    // PUBLIC methods
    public ConnectionInformation getConnectionInformation();
    public String getSessionId();
    public ISessionDatabaseListener getDatabaseListener();
    public IConnectionCallback getConnectionCallback();
    public IContainer getContainer();
    public boolean getDCOM();
    public int getRetryCount();
    public Identity getIdentity();
    public boolean isCredentialPresent();
    public String getCredential();
    public int getSecurityLevel();
    public byte[] getRootHash();
    public boolean getFlagFetchNewCredential();
    public boolean getFlagOtherIdentitySelected();
    public boolean getLoggedOnUserConnectionSaught();
    
} // interface IConnectionInfo
