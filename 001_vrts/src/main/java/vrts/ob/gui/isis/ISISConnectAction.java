package vrts.ob.gui.isis;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.compat30.net.AuthenticationBrokerInfo;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.skin.ConnectAction;
import vrts.ob.gui.isis.connection.HostEntryDialog;
import vrts.ob.gui.isis.connection.IdentitySelectorDialog;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.WaitCursorUtility;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.utils.task.AsynchUtility;
import vrts.ob.gui.utils.task.SchedulableTask;

/**
 * Action that asks for a server and an identity and connects to it.
 */
public class ISISConnectAction extends AbstractAction implements
    ConnectAction {
    //--------------------------------------
    // Instance Variables
    //--------------------------------------
    private ConnectionHistory m_history;
    private Vector m_activeConnections;
    private String m_currentServer = null;
    private Identity m_identitySelected = null;
    private ISISSkin m_skin;
    private static int DEFAULT_PORT = 2148;
    private boolean m_silentConnect = false;
    private boolean m_fetchNewCredential = false;
    private boolean m_flagOtherIdentitySelected = false;
    
    //--------------------------------------
    // Constructors
    //--------------------------------------
    public ISISConnectAction(ISISSkin skin) {
        
        // Runs the no-argument constructor first so the name, icon, tool tip and mnemonic are set
        // before the skin's shared history and connection list are attached.
        this();
        
        // The history and active-connection list belong to the skin; this action keeps references
        // to them, so additions made here are visible through the skin.
        m_history = skin.m_history;
        m_activeConnections = skin.m_activeConnections;
        m_skin = skin;
    } // end ISISConnectAction()
    
    /**
     * default constructor, sets name, icon, tool tip and mnemonic
         */
    public ISISConnectAction() {
        super(ISISUtility.getLocalString("ACTION.CONNECT"));
        
        // Set Icon
        putValue(AbstractAction.SMALL_ICON,
            ImageLoader.getImageIcon(getClass(), "VIP_srv_connected_16.gif"));
        
        // Tool Tip
        putValue(AbstractAction.SHORT_DESCRIPTION, 
            ISISUtility.getLocalString("TOOLTIP.CONNECT"));
        
        // Menu Mnemonic
        String mnemonic = ISISUtility.getLocalString("MNEMONIC.CONNECT");
        // Only the first character of the localized mnemonic string is used; an empty string would
        // throw here.
        Integer iMnemonic = new Integer(mnemonic.charAt(0));
        putValue(AbstractAction.MNEMONIC_KEY, iMnemonic);
    } // end ISISConnectAction()
    

    public void setSelectedIdentity(Identity identity){
	m_identitySelected = identity;
    }  
    
    public void setSelectedServer(String server){
	m_currentServer = server;
    }

    public IConnectionHandler connect(String svrName,int port,Identity id,boolean dcom,boolean firstStage,int retryCount) 
    {
        m_identitySelected = id;
        IConnectionHandler handler=null;
	ISISConnectionHandlerFactory connectFactory = m_skin.getISISConnectionHandlerFactory();
        // The port argument is ignored, and DEFAULT_PORT is always passed to the factory.
        handler = connectFactory.getNewConnectionHandler(svrName,DEFAULT_PORT,id);
        HashMap connectParam = new HashMap();
	connectParam.put("DCOM",Boolean.valueOf(dcom));
	connectParam.put("RETRY_COUNT",new Integer(retryCount));
	connectParam.put("NewCredential",Boolean.valueOf(m_fetchNewCredential));
	connectParam.put("FIRST_STAGE",Boolean.valueOf(firstStage));
	connectParam.put("OTHER_IDENTITY_SELECTED",Boolean.valueOf(m_flagOtherIdentitySelected));
	// Throws if connect is called with a null identity or an identity whose name is null; the
	// execute paths never pass a null identity.
	if(m_identitySelected.getName().equals("Logged On User on this computer")) {
	    connectParam.put("LOGGED_ON_USER_SELECTED",Boolean.valueOf(true));
	}else {
	    connectParam.put("LOGGED_ON_USER_SELECTED",Boolean.valueOf(false));
	}
	try{
	    // Exceptions from the handler are shown in an error dialog, and callers see the failure as
	    // a null return. The wait cursor is hidden on both paths.
	    handler.connect(connectParam);
            WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
            if(m_fetchNewCredential) {
                // A request for a new credential lasts for only one successful connect. It stays
                // set after a failure, so the next retry still asks for one.
                m_fetchNewCredential = false;
            }
            return handler;
        }catch(Exception exp){
	      
            WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
            JOptionPane.showMessageDialog((JFrame) FrameManager.getInstance().getActiveFrame(),
                exp.toString(), ISISUtility.getLocalString("TITLE.ERROR"),
                JOptionPane.ERROR_MESSAGE);
	        
        }
        return null;
    }  
    
    public void postConnect(IConnectionHandler handler, String serverName, Identity identity){
	String userName = "";
	if(handler.isConnected()) {
	    if(m_history != null) {
		String displayName = DatabaseUtility.getDisplayName(handler);
		if(handler instanceof ISISConnectionHandler) {
		    Identity loggedIdentity = ((ISISConnectionHandler)handler).getIdentity();
		}
		// The history is only recorded for connected handlers, and before the container check, so
		// a connection without a container still appears in history.
		m_history.addHistoryItem(identity.getName(),serverName,displayName);
	    }
	    
	    // Pass handler to skin
	    IContainer database = handler.getContainer();
	    // Without a container the handler is not added to the active list and no events are
	    // registered.
	    if(database == null) {
		return;
	    }
	    m_activeConnections.addElement(handler);
	    try {
		// An event registration failure is reported but does not stop the post-connect task from
		// being scheduled.
		database.registerForEventForAll(handler.getDatabaseListener(),
		    "*");
	    } catch (XError err) {
		XErrorHelper.processXError(ISISUtility
		    .getLocalString("ERRMSG.CONNECT1"), err);
	    } // end try
	    
	    PostConnect pc = new PostConnect(handler);
	    AsynchUtility.scheduleAsynchronousTask(null, pc);
	}

    }

    /**
     * Description copied from class: AbstractAction Called whenever the
     * action occurs.
     * @param e The action event.
         */
    public void actionPerformed(ActionEvent e) {
        
	// Always schedules a non-silent task; silent behaviour comes only from m_silentConnect, set
	// through setSilentConnect.
	ConnectSchedulableTask cst = new ConnectSchedulableTask(false);
	AsynchUtility.scheduleAsynchronousTask(null, cst);
    } // end actionPerformed(ActionEvent)
    
class ConnectSchedulableTask extends SchedulableTask {
	
	//--------------------------------------
	// Instance Variables
	//--------------------------------------
	HostEntryDialog m_hed;
    private JFrame m_activeFrame;
    private boolean m_firstExecute = true;
	
	//--------------------------------------
	// Constructors
	//--------------------------------------
	public ConnectSchedulableTask(boolean isSilentConnect) {
            
            // Get active frame as parent
	    m_activeFrame = 
	        (JFrame) FrameManager.getInstance().getActiveFrame();
            
            // The host dialog is created once per task and reused for every retry of the
            // host-entry loop.
            m_hed = new HostEntryDialog(m_activeFrame,m_skin);
	} // end ConnectSchedulableTask(boolean)
	
	//--------------------------------------
	// Methods
	//--------------------------------------
	
	/**
	 * Returns the task name.
	 * @return The task name.
	     */
	public String getTaskName() {
	    return ISISUtility.getLocalString("TITLE_TASK_NAME");
	} // end getTaskName()
	
	/**
	 * Returns the progress image.	
	 * @return The progress image.
	     */
	public ImageIcon getProgressImage() {
	    // Set progress image
	    m_progressImage = ImageLoader.getImageIcon(getClass(),
	        "VIP_authentication_progress.gif");
	    return m_progressImage;
	} // end getProgressImage()
	
	/**
	 * Always called on the AWT thread. Should make sure there are no
	 * resources that are unavailable before proceeding on a non-EDT
	 * thread via the call to execute(). It should consist mainly of
	 * initialization code.
	     */
	public void preExecute() {
	    
	    // In silent mode the dialog is never shown, so okPressed reflects whatever state the
	    // dialog was created with.
	    if(!m_silentConnect) {// pop open the dialog if it is not a silent connect....
	    	// Get identity information
	    	 m_hed.setLocationRelativeTo(m_activeFrame);
	        //     Ensures that dialog fits to screen
             DialogUtility.ensureFitToScreen(m_hed);       
	    	 m_hed.setSelectedServer("");
	    	 m_hed.setVisible(true);
	     }   
	    
	    // Check if OK is pressed
	    if(!m_hed.okPressed()) {
		// Stop processing if not
		_stopProcessing = 1;
		// Setting _stopProcessing and returning before super.preExecute keeps execute from running
		// after a cancel.
		return;
	    } // end if
	    
	    // Proceed if not 	
	    super.preExecute();
	} // end preExecute()
	
	/**
	 * This is the heavy lifting method in the process of the
	 * SchedulableTask. It is called on a non-EDT thread to avoid
	 * freezing the UI.
	     */
	public void execute() {
	    // Two-stage flow. The first stage picks the host and identity and makes a first attempt.
	    // The second stage asks only for credentials, and runs only if the first stage ended
	    // without connecting.
	    boolean canExitFirstStage = false;
	    boolean showIdentityStage = true;
	    boolean canExitIdentityStage = false;
	    IConnectionHandler handler = null;
        Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
        boolean savePassword = false;
        boolean setDefault = false;      	
	    // Host entry stage.
	    while (!canExitFirstStage) {
		
		if(!m_silentConnect) {
		     
		 // Get server name
        	 if(!m_firstExecute) {
			 m_hed.setLocationRelativeTo(m_activeFrame);

             DialogUtility.ensureFitToScreen(m_hed);
			 
			 m_hed.setSelectedServer("");
			 m_hed.setVisible(true);	
        	 }
        	 boolean okPressed = m_hed.okPressed();
		 if(!okPressed) {
		 	canExitFirstStage = true;
		     return;
		 }	        	    	
		 String identityName = m_hed.getIdentityName();
		  	 
		// An empty UDPIdentity marks "other identity". Its name cannot match a real wallet entry,
		// so it is never confused with a saved identity.
		if(m_hed.isOtherIdentitySelected()) {
			// Default invalid values for name/pass. The resulting string cannot be used a real identity
			m_identitySelected = new UDPIdentity("","","","");
		}else if("Logged On User on this computer".equals(identityName)) {
			m_identitySelected = new UDPIdentity("Logged On User on this computer","","","");
			m_identitySelected.setSavePasswordFlag(false);
		}else {
			// Any other name is looked up in the current wallet. The result may be null, which is
			// handled by the null branch below.
			m_identitySelected = IdentityUtility.getIdentity(currentWallet,
		        identityName);
		}
		    m_currentServer = m_hed.getSelectedServer();
               	}	
		
       	// Postmessage to progress dialog
		if(!m_silentConnect) {		
       	Object[] argument = new Object[1];
       	argument[0] = m_currentServer;
       	String message = 
       	    MessageFormat
       	        .format(
       	            ISISUtility
       	                .getLocalString("STATUS_TASK_NAME"),
       	            argument);
		postStatus(message);
		}
       	// check for already existing connection
		boolean isConnectedFlag = false;
		// An existing connection to this server stops a new attempt. If the active tab shows it,
		// the user is only informed. If another tab holds it, the user may switch to that tab.
		// Otherwise the user is told the server cannot be reached this way.
		if(DatabaseManager.getInstance().isContainerConnected(m_currentServer)) {
            JFrame frame = (JFrame) FrameManager.getInstance()
                .getActiveFrame();
            if (frame == null) {
                // No active frame, use main frame
                frame = (JFrame) FrameManager.getInstance().getMainFrame();
            } // end if
            FrameContentManager frameContentManager = ((IFrame)frame).getFrameContentManager();
            IContentStore store = frameContentManager.getActiveConnectionContentStore();
            IContainer db = frameContentManager.getContainerForStore(store);
    		Object[] argument = new Object[1];
    		argument[0] = m_currentServer;	            
            // If server is same as active connection
            if(db!=null && (db.getServerName().toLowerCase().indexOf(m_currentServer.toLowerCase()) != -1 || m_currentServer.toLowerCase().indexOf(db.getServerName().toLowerCase()) != -1  || db.getServerIPAddress().equals(m_currentServer))){
    		    String errorMsg = 
    		        MessageFormat.format(ISISUtility.getLocalString("ERRMSG.CONNECTHANDLER1"),
    		            argument);
    		    
    		JOptionPane.showMessageDialog(frame, errorMsg,
    		    ISISUtility.getLocalString("TITLE.INFORMATION"),
    		    JOptionPane.INFORMATION_MESSAGE);
    		    isConnectedFlag = true;

		if(m_silentConnect) {
		    return;
		}
		m_firstExecute = false;
	    }else{
                // Get the activeTabId if any, i.e. serverName
	        Vector connections = Environment.getCurrentSkinObject().getActiveConnections();
	        String serverName = null;
	        Iterator iter = connections.iterator();
	        while (iter.hasNext()) {
		                IConnectionHandler ich = (IConnectionHandler) iter.next();
				// This reassigns db, the container of the active store, while searching the skin's
				// connection list.
				db = ich.getContainer();
		                if (db.getServerName().toLowerCase().indexOf(m_currentServer.toLowerCase()) != -1 || m_currentServer.toLowerCase().indexOf(db.getServerName().toLowerCase()) != -1  || db.getServerIPAddress().equals(m_currentServer)){
                                        serverName = db.getServerName();
		        	      break;
		        	}
          	}

                // If server is not amongst connected
                if(serverName == null){
    		    String errorMsg = 
    		        MessageFormat
    		            .format(
    		                ISISUtility
    		                    .getLocalString("ERRMSG.ALREADY_CONNECTED_CAN_SWITCH"),
    		                argument);
		    
                	// Display html of errorMsg
                	JLabel label = DialogUtility.getHTMLLabel(errorMsg, 40);
                	
                	// Show dialog

                	JOptionPane.showMessageDialog(frame, label,
    		    ISISUtility.getLocalString("TITLE.INFORMATION"),
    		    JOptionPane.INFORMATION_MESSAGE);
				isConnectedFlag = true;
				if(m_silentConnect) {
                	return;
               	}
               	m_firstExecute = false;
    		}
    		else { // means server is already connected
            	String errorMsg = 
            	    MessageFormat
            	        .format(
            	            ISISUtility
            	                .getLocalString("ERRMSG.ALREADY_CONNECTED"),
            	            argument);
            	    
            	// Display html of errorMsg
            	JLabel label = DialogUtility.getHTMLLabel(errorMsg, 40);
                // Show dialog

		String title = ISISUtility
            	                    .getLocalString("TITLE.QUESTION");
                // A modal option pane is used instead of showMessageDialog so the Yes or No answer
                // can be read back. Closing the dialog leaves a non-Integer value, which counts as
                // No.
                JOptionPane optionPane = new JOptionPane(label,  JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                JDialog dlg = optionPane.createDialog(frame, title);
                dlg.setModal(true);
                // and display then...
                dlg.show();
                Object o = optionPane.getValue();
                if(o instanceof Integer && ((Integer)o).intValue() == JOptionPane.YES_OPTION) {
                    final IFrame finalFrame = (IFrame)frame;
                    final String finalServerName = serverName;
					// Switching tabs touches Swing components, so it is posted to the event
					// thread, and the task ends without connecting.
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finalFrame.getFrameContentManager().activateConnection(finalServerName);							
						}
					});
					return;                	
				}            

				isConnectedFlag = true;		
				if(m_silentConnect) {		
                	return;
               	}
               	m_firstExecute = false;
			     
    		    } // end else ( connected)
        
        	   } // end else (not on connected list)
	 	} // end if
		
		// This is read from the dialog even in silent mode, so it reflects the last dialog state.
		m_flagOtherIdentitySelected = m_hed.isOtherIdentitySelected();
		// Attempt connection using user-provided identtity
		if(m_identitySelected != null && !isConnectedFlag) {
		    // Fix for dcom support
		    boolean isDcom = false;
		    // DCOM is used only for the logged-on user on Windows.
		    if(OS.isWindows() &&
		        "Logged On User on this computer".equals(m_identitySelected.getName())) {
			isDcom = true;
		    }
		    handler = connect(m_currentServer,DEFAULT_PORT,m_identitySelected, isDcom,true,0);
		}else if(!isConnectedFlag){ // Treat as '' user also. For profiles
		        // Invalid 'values' provided, so cannot create an identity now.....ignore saving this.
		        m_identitySelected = new UDPIdentity("","","","");
		        // This branch is used when the wallet lookup returned null. It connects with an
		        // empty identity and DCOM forced on.
		        handler = connect(m_currentServer,DEFAULT_PORT,m_identitySelected, true,true,0);
		}
                
	        if(handler != null) {
                    if(handler.isConnected()) {
                        canExitFirstStage = true;
                        showIdentityStage = false;
                    }
                    // These error codes keep the loop going or end it without the identity stage.
                    // Any other failure ends the host stage and falls through to the identity
                    // dialog.
                    if(handler.lastKnownError() == -805371898 
                            || handler.lastKnownError() == -805371897
                            || handler.lastKnownError() == -805371903
                            || handler.lastKnownError() == -805371899
                            || handler.lastKnownError() == -805371775
                            || handler.lastKnownError() == -805371759
                            || handler.lastKnownError() == -805371757
                            || handler.lastKnownError() == -805371772) {
                        // A silent retry never re-prompts; on these errors it simply gives up.
                        if(m_silentConnect) {
                            return;
                        }
                        if(handler.lastKnownError() == -805371772) {
			    canExitFirstStage = true;
			    showIdentityStage = false;
                        }
                        else if (handler.lastKnownError() == -805371899
                               || handler.lastKnownError() == -805371757) {		           
			    XError error = new XError(handler.lastKnownError(), false);
			    XErrorHelper.processXError(null, error);                            
                            canExitFirstStage = false;
                            m_firstExecute = false;
                        }
			else if(handler.lastKnownError() == -805371775) {
				// A null identity name means no wallet entry was chosen, so the host dialog is not
				// shown again.
				if(m_hed.getIdentityName() == null) // Means no wallet entry present '
					canExitFirstStage = true;    // So dont show dialog.
                                else {
                                	canExitFirstStage = false;
					m_firstExecute = false;
                                }
                        }
                        else {
                        	canExitFirstStage = false;
			    m_firstExecute = false;
                       }
                    }
			else {
                            canExitFirstStage = true;
                        }
	        } else if(!isConnectedFlag) {
                    if(m_silentConnect) {
                        return;
                    }
                    m_firstExecute = false;
	        }
	    } // end while
            
            if(showIdentityStage) {
                while(!canExitIdentityStage)  {
                    // Set domain list
                    Vector domainList = new Vector();
                    // A retry in this stage may return a null handler; there are no error
                    // parameters to read then.
                    Vector errorpar = handler != null ? handler.getErrorParameters() : null;
                    if(errorpar != null && errorpar.size() > 0) {
		    // This function presupposes that the first param is an vector of domain info. Doesnt
		    // handle errorcodes which have the VectorDomainInfo as its last parameter.
			Vector domainInfoVector = null;
			// The first error parameter may be either a Vector of DomainInfo or an
			// AuthenticationBrokerInfo. Domain data in any later position is ignored.
			if(errorpar.elementAt(0) instanceof Vector) {
				domainInfoVector = (Vector)errorpar.elementAt(0);
			}
			else if(errorpar.elementAt(0) instanceof AuthenticationBrokerInfo) {
			AuthenticationBrokerInfo authBrokerInfo = (AuthenticationBrokerInfo)errorpar.elementAt(0);
				domainInfoVector = authBrokerInfo.getBrokerInfoList(); 
			}
                	if(domainInfoVector != null) {
                    		int size = domainInfoVector.size();
                    		for(int i=0;i<size;i++) {
                        		DomainInfo domaininfo = (DomainInfo)domainInfoVector.elementAt(i);
                        		domainList.add(domaininfo.getFriendlyName());
                    		}	
			}
		    }
                    
                    // Display dialog
                    IdentitySelectorDialog isd = new IdentitySelectorDialog(m_activeFrame,
	        			m_currentServer, domainList,m_identitySelected);
				isd.setLocationRelativeTo(m_activeFrame);
				
				 // Ensures that dialog fits to screen
		         DialogUtility.ensureFitToScreen(isd);
		         
				isd.setVisible(true);
                    
                    if(isd.okPressed()) {
                        // Once the user confirms the credential dialog, the next connect requests
                        // a fresh credential. Cancelling the dialog ends the stage without
                        // connecting.
                        m_fetchNewCredential = true;
                        m_identitySelected = isd.getIdentity();
                        if(m_identitySelected != null) {
                            savePassword = isd.saveIdentity();
                            setDefault = isd.setDefault();
                            boolean isDCOM = false;
                            if(m_identitySelected.getName().equals("Logged On User on this computer")
			      && OS.isWindows()){
                                isDCOM = true;
                            }
                            handler = connect(m_currentServer,DEFAULT_PORT,m_identitySelected, isDCOM,false,0);
	                    if(handler != null && handler.isConnected()) {
		    		canExitIdentityStage = true;			    
		    	    }
			    // These errors end the credential loop even though the connection failed.
			    if(handler != null && !handler.isConnected() && 
			    	(handler.lastKnownError() == -805371903
			    	   || handler.lastKnownError() == -805371775
			    	   || handler.lastKnownError() == -805371759)) {
			    	   canExitIdentityStage = true;
			    }				
                        } 
                    }
                    else {
                        canExitIdentityStage = true;
                    }
                    
                } // end while
            } 
            else {
                // When the first stage connected directly, the identity's existing save-password
                // setting is kept.
                savePassword = m_identitySelected.isPasswordSaved(); 
            }
	    
	    // Save identity if connected.	    
	    if(handler != null && handler.isConnected()) {
	        IContainer connectedHost = handler.getContainer();
		if(connectedHost.getVersion() < 33) {
		    
			String username = (String) m_identitySelected.getAuthenticationInformation("username");
                    	String ntDomain = (String) m_identitySelected.getAuthenticationInformation("domain");
                    	String idName = m_identitySelected.getName();
            		if(!"Logged On User on this computer".equals(idName)) {
             		   String newIdentityName = null;
                           if(ntDomain != null && ntDomain.length() > 0) {
		                newIdentityName = ntDomain + "\\" + username + "@"
            		        + m_currentServer;
                   	    }else {
		                newIdentityName = username + "@" + m_currentServer;
                           }
            		    m_identitySelected.setIdentityName(newIdentityName);
		        }
		}
		else {
			String idName = m_identitySelected.getName();
            		if(!"Logged On User on this computer".equals(idName)) {
                		String ntDomain = (String) m_identitySelected.getAuthenticationInformation("domain");
				 if(ntDomain == null || ntDomain.length() < 1) {
					String username = (String) m_identitySelected.getAuthenticationInformation("username");
             		   		String newIdentityName = null;
		                	newIdentityName = username + "@" + m_currentServer;
            		    		m_identitySelected.setIdentityName(newIdentityName);
				}
            		}
		}
		// When the password is not to be saved, it is blanked before the identity is stored. Only
		// UDPIdentity passwords are cleared this way.
		m_identitySelected.setSavePasswordFlag(savePassword);
			if(!savePassword) {
			   if(m_identitySelected instanceof UDPIdentity) {
				((UDPIdentity)m_identitySelected).setPassword("");
			   }
			}
	    	IdentityUtility.addIdentity(currentWallet, m_identitySelected);
		if(setDefault) {
		    IdentityUtility.setDefaultIdentityName(currentWallet,
			m_identitySelected.getName());
		} // end if
		postConnect(handler, m_currentServer, m_identitySelected);
		// The selection is cleared so a later run does not reuse this identity.
		m_identitySelected = null;
	    } // end if
	} // end execute()
    } // end ConnectSchedulableTask
    
    /**
     * Set Silent connect. Meaning retry connect with the previous failed 
     * identity rather than showing the dialog.
	 */
    public void setSilentConnect(boolean flag) {
	    m_silentConnect = flag;
    }

    /* Use this method to set the identity of the previous failed connection
       in case of a retry*/
    public void setIdentitySelected(Identity selected){
	m_identitySelected = selected;
    }
} // end class ISISConnectAction
