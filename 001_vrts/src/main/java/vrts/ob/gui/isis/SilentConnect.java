/*
 * Background task that connects to one server without prompting the user. Each constructor first
 * turns the host "." into "localhost". It then settles on an identity, either from the connection
 * history, from a user name and password, or as passed in. execute posts a status message naming
 * the display name, or the server when there is none. It then sets the server and identity on the
 * skin's shared connect action and turns silent mode on. Next it runs a ConnectSchedulableTask
 * directly inside this task and turns silent mode off afterwards.
 */
package vrts.ob.gui.isis;

import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.ImageIcon;

import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.task.SchedulableTask;

/**
 * This connects with the server "serverName" silently.
 */
public class SilentConnect extends SchedulableTask {

    public ISISSkin m_skin;
    public String m_serverName;
    public String m_displayName;
    
    // Identity used for the connection
    private Identity m_identity = null;

    /**
     * Constructs SilentConnect with the arguments. 
     * @param ISISSkin
     * @param String serverName.
     */

    public SilentConnect(ISISSkin skin, String hostName) {
       
        String displayName = null;
        m_skin = skin;
        // Normalizing first means a "." host matches history entries saved as localhost.
        if (hostName.equals(".")) {
            hostName = "localhost";
        }

        ConnectionHistory ch = m_skin.m_history;
        Enumeration enumeration = ch.getHistoryItems();
        // The first history entry whose host matches, ignoring case, supplies the identity name,
        // which is resolved in the current wallet. With no match the identity stays null.
        while (enumeration.hasMoreElements()) {
            ConnectionInformation cInfo = (ConnectionInformation) enumeration.nextElement();
            if (cInfo.getHost().equalsIgnoreCase(hostName)) {
                Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
                m_identity = IdentityUtility.getIdentity(currentWallet, cInfo.getIdentityName());
                break;
            }
        }
        
        m_serverName = hostName;


        // displayName is never assigned here, so execute always shows the server name for tasks
        // built this way.
        m_displayName = displayName;
    }


    /**
     * Constructs SilentConnect with the arguments.  
     * @param ISISSkin
     * @param String serverName.
     * @param String the password.
     * @param String the user name.
     */

    public SilentConnect(ISISSkin skin, String sname, String passwd, String uname, boolean savePass, String displayName) {
        m_skin = skin;
        if (sname.equals(".")) {
            sname = "localhost";
        }

        m_serverName = sname;
        // The password and user name are wrapped in a new UDPIdentity for this server.
        m_identity = new UDPIdentity(m_serverName, uname, "", passwd);
        m_displayName = displayName;
    }


    public SilentConnect(ISISSkin skin, String sname, Identity id, String displayName) {
        m_skin = skin;
        m_identity = id;
        if (sname.equals(".")) {
            sname = "localhost";
        }
        m_serverName = sname;
        m_displayName = displayName;
    }


    /**
     * @return the taskName
     */ 
    public String getTaskName() {
        return ISISUtility.getLocalString("TITLE_TASK_NAME");
    }

    /** 
     * @return ImageIcon
     */ 
    public ImageIcon getProgressImage() {

        // Loads the icon on every call and stores it in the inherited m_progressImage field.
        m_progressImage = ImageLoader.getImageIcon(getClass(),"VIP_authentication_progress.gif");
        return m_progressImage;
    }


    /**
     * Connects to the server silently.
     */
    public void execute() {
        ISISConnectAction connectAction = (ISISConnectAction) m_skin.getConnectAction();
        IConnectionHandler handler = null;
        Object[] argument = new Object[1];
        // The display name wins when set. For example, server "localhost" with display name "Lab"
        // formats the status message with "Lab".
        if(m_displayName != null) {
            argument[0] = m_displayName;
        } else {
            argument[0] =  m_serverName;
        }

        String message = MessageFormat.format(ISISUtility.getLocalString("STATUS_TASK_NAME"), argument);
        postStatus(message);

        // Enables the connect Action.
        connectAction.setSelectedServer(m_serverName);
        connectAction.setSelectedIdentity(m_identity);
        connectAction.setSilentConnect(true);
        SchedulableTask st = connectAction.new ConnectSchedulableTask(true);
        st.execute();
        connectAction.setSilentConnect(false);
    }

}
