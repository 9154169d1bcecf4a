package vrts.ob.gui.isis;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vrts.common.ui.VMenu;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.ContainerEventListener;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.DomListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.event.PerspectiveListener;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.skin.ConnectAction;
import vrts.ob.gui.core.skin.DefaultSkin;
import vrts.ob.gui.core.skin.DisconnectAction;
import vrts.ob.gui.core.skin.SkinConstants;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.alert.ActiveAlertView;
import vrts.ob.gui.isis.extension.ISISExtensionActions;
import vrts.ob.gui.isis.extension.ISISMasterExtension;
import vrts.ob.gui.isis.task.TaskView;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.SplashScreen;
import vrts.ob.gui.utils.UserPreferenceUtility;
import vrts.ob.gui.utils.task.AsynchUtility;
import vrts.ob.gui.views.subsidary.SubsidaryTableView;
import vrts.ob.gui.views.subsidary.SubsidaryTreeObjectFactory;
import vrts.ob.gui.views.subsidary.SubsidaryTreeView;

/**
 * This class implements the "Skin" interface to customize the VIP's "Look and Feel".
 */
public class ISISSkin extends DefaultSkin implements ActionListener {

  
  //  Master extension in ObGUIExtensionProtocol.
  private ISISMasterExtension m_masterExtension;

  // Application Title, Icon name, Splash screen name, About Text, About Logo used by the Skin
  private String m_title = null;
  private String m_icon = null;
  private String m_splashScreen = null;
  private String m_aboutText = null;
  private String m_aboutIcon = null;
  private String m_networkLabel = null;
  private String m_historyLabel = null;

  // Vector containing the IContainer objects
  public Vector m_activeConnections = new Vector();

  // Connection history object
  public ConnectionHistory m_history;

  // Constants for the option that is chosen by the user when shutting down the skin
  public static final int CONFIRM_SHUTDOWN = 0;
  public static final int DISPLAY_SHUTDOWN = 1;
  public static final int ONLY_SHUTDOWN = 2;

  // Action Classes
  public ISISConnectAction m_connectAction = null;
  public ISISDisconnectAction m_disconnectAction = null;
  public RefreshAction m_refreshAction;
  public RescanAction m_rescanAction;

  // Constants to refer to the various customization attributes in the skin configuration file
  public static final String TITLE                =    "APPLICATION_TITLE";
  public static final String ICON                 =    "APPLICATION_ICON";
  public static final String SPLASH_SCREEN        =    "SPLASH_SCREEN";
  public static final String ABOUT_TEXT           =    "ABOUT_TEXT";
  public static final String ABOUT_IMAGE          =    "ABOUT_IMAGE";
  public static final String NETWORK_LABEL        =    "NETWORK_LABEL";
  public static final String HISTORY_LABEL        =    "HISTORY_LABEL";
  private INavigationView navigationView = null;
  private JMenu		m_actionMenu;
  private Vector	m_actionMenuVector = null;
  private ISISConnectionHandlerFactory m_connectFactory;
  private ISISSkinEventHandler m_eventHandler = new ISISSkinEventHandler ();
  public boolean addAppearanceTab = true;
  private JDialog exitConfirmationDialog = null;
  private int option = -1;
  private static final String YES_COMMAND = "YES_COMMAND";
  private static final String NO_COMMAND = "NO_COMMAND";

  IView[] views;
  public static final String RESCAN_INTERFACE = "{E89E2FD0-07FB-11D2-A7C4-00A0C9249029}"; 

  /**
   * Builds the SKIN object
   */
  public ISISSkin () {

    // Intialize the static ISISEnvironment object with the current skin
    ISISEnvironment.setCurrentSkin (this);

    //  Create the connection data vector stored in the preferences
    m_history = new ConnectionHistory ();
    SplashScreen.getSplashScreen().incrementProgress ("loaded history");

    // Make sure the preference manager is initialized
    PreferenceManager.getPreferenceManager ();

    UserPreferenceUtility.setUserPreference ("tree.sortOrder", "ascending");

    // Initalizing the Connectionfactory object
    m_connectFactory = getISISConnectionHandlerFactory ();
 
    // Setting up the actions that will be used by this vip daignostic tool

    // Creating the refresh action object that the various Views can utilize
    m_refreshAction = new RefreshAction ();

    // Creating the rescan action object that the various Views can utilize
    m_rescanAction = new RescanAction ();

    // Creating the disconnect action. It is disabled below since at the time
    // when the tool starts up there cannot be disconnects
    m_disconnectAction = new ISISDisconnectAction (this);

    // Creating the connect action
    m_connectAction = new ISISConnectAction (this);

    // Disabling disconnect, refresh and rescan actions.
    m_disconnectAction.setEnabled (false);
    m_refreshAction.setEnabled (false);
    m_rescanAction.setEnabled (false);
    m_masterExtension = new ISISMasterExtension ();

    // Add the skin as an event listener for OBGUIEvents
    EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
    ei.addConnectionEventListener (m_eventHandler);
    ei.addRefreshEventListener (m_eventHandler);
    ei.addVisualEventListener (m_eventHandler);

    // Set the current skin to this object 
    ISISEnvironment.setCurrentSkin(this);

    // Get the config File
    String fileName = Environment.getConfigFile ();

    // If null, no config file spcified
    if (fileName != null) {

      // Write message to the debug window
      if (Environment.debug) {
	Debug.write ("Config file: " + fileName);
      }

      // Read properties file.
      FileInputStream inputStream = null;
      // A missing or unreadable config file is only logged and every customization stays null; the
      // getters then fall back, e.g. getTitleText uses the localized TITLE.SKIN.
      try {
	inputStream = new FileInputStream (fileName);

	Properties prop = new Properties ();
	prop.load (inputStream);

	// Read each of the customization properties
	m_title = (String)prop.get (TITLE);
	if (m_title == null) {
	}

	m_icon = (String)prop.get (ICON);
	m_splashScreen = (String)prop.get (SPLASH_SCREEN);
	m_aboutText = (String)prop.get (ABOUT_TEXT);
	m_aboutIcon = (String)prop.get (ABOUT_IMAGE);
	m_networkLabel = (String)prop.get (NETWORK_LABEL);
	m_historyLabel = (String)prop.get (HISTORY_LABEL);
      }
      catch (FileNotFoundException e) {

	// Write message to the debug window
	if (Environment.debug) {
	  Debug.write ("Error reading Skin Configuration File");
	}
        Debug.write (e);
      }
      catch (IOException e) {
	// Write message to the debug window
	if (Environment.debug) {
	  Debug.write ("Error reading Skin Configuration File");
	}
        Debug.write (e);
      } finally {
	if (inputStream != null) {
	  try {
	    inputStream.close ();    
	  }
	  catch (IOException e) {
	    e.printStackTrace ();
	  }
	}
      }
    }
	
    // getProperty always returns ENABLE for this key, so addAppearanceTab is always true. The
    // comparison is by reference, which works because the same constant object is returned.
    if (getProperty (SkinConstants.HIDE_APPEARANCE_TAB) == SkinConstants.ENABLE) {
      addAppearanceTab = true;
    }
    else 
      addAppearanceTab = false;
			

    // Set Tooltip text for the refresh and rescan actions
    m_refreshAction.putValue (m_refreshAction.SHORT_DESCRIPTION, ISISUtility.getLocalString  ("TOOLTIP.REFRESH"));
    m_rescanAction.putValue (m_rescanAction.SHORT_DESCRIPTION, ISISUtility.getLocalString  ("TOOLTIP.RESCAN"));

    // Register ActiveAlertView's prefpage.
    ActiveAlertView.registerPreferencesPage ();
  }
  
  /**
   * return the connection history
   */
  public ConnectionHistory getConnectionHistory () {
    return m_history;
  }

  /**
   * This method returns the skin specific ConnectionHandlerFactory object.
   * This object in turn helps the GUI create skin specific connection handler objects.
   */
  public ISISConnectionHandlerFactory getISISConnectionHandlerFactory () {
    if (m_connectFactory == null) {
      m_connectFactory =  new ISISConnectionHandlerFactory (this);
    }
    return m_connectFactory;
  }

  /**
   * Returns the title that is used by the skin application.
   *
   * @return the appliaction title
   */
  public String getTitle () {
    return m_title;
  }

  /**
   * Returns the icon name that is used by the skin application.
   *
   * @return the application icon name
   */
  public String getIconName () {
    return m_icon;
  }

  /**
   * Returns the icon that is used by the skin application.
   *
   * @return the application icon 
   */
  public ImageIcon getIcon () {
    ImageIcon appIcon = null;

    String iconName = getIconName ();
    if (iconName != null) {
      appIcon = ImageLoader.getImageIcon (this.getClass (), iconName);
    }
    return appIcon;
  }

  /**
   * Returns the splash screen name.
   *
   * @return the before login area splash screen name
   */
	
  public String getSplashScreenName () {
    return m_splashScreen;
  }

  /**
   * Returns a String that is displayed in the "About Xx" screen 
   * of the application. The String is read from the skin configuration file.
   *
   * @return the about text
   */
  public String getAboutText () {
    return m_aboutText;
  }

  /**
   * Returns the image file name that is to be used as the logo in the "About Xx" screen.
   * The image file name is taken from the skin configuration file.
   *
   * @return the image file name that will be used in the about box
   */
  public String getAboutIcon () {
    return m_aboutIcon;
  }

  /**
   * Returns the label that is used for the network page.
   * The label is taken from the skin configuration file.
   *
   * @return the network label
   */
  public String getNetworkLabel () {
    return m_networkLabel;
  }

  /**
   * Returns the label that is used for the History page.
   * The label is taken from the skin configuration file.
   *
   * @return the history label
   */
  public String getHistoryLabel () {
    return m_historyLabel;
  }

  /**
   * Overrides DefaultSkin's getNavigationalView () method and returns the Navigation
   * View for the skin.
   *
   * @return INavigationalView
   */
  public INavigationView getNavigationalView () {
    // Built once and cached. The tree model is cloned from a temporary ISISNavigationalView, then
    // given the SubsidaryTreeView as its parent.
    if (navigationView == null) {
      ISISNavigationalView tempNavigationView = new ISISNavigationalView ();
      ISISTreeModel model = (ISISTreeModel)  ((ISISTreeModel) tempNavigationView.getTreeComponent().getModel()).clone();
      navigationView = new SubsidaryTreeView(new SubsidaryTreeObjectFactory (model));
      model.setParentView (navigationView);    
    }
    return navigationView;
  }



  /**
   * Overrides DefaultSkin's method and returns the object that brings together
   * all the skin's extensions
   *
   * @see vrts.ob.gui.extension.ObGUIExtensionProtocol
   */
  public IClientExtension getMasterExtension () {
    return m_masterExtension;
  }
  
   /*
    * getSplashScreen () from the IStateManager is overridden by this skin so that
    * the customized splash screen is used instead of the standard one
    */	
  public JPanel getSplashScreen () {
    JPanel p = new JPanel (new FlowLayout (FlowLayout.CENTER, 0, 0));
    p.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 0));

    String imageFile = getSplashScreenName ();

    // Image Name is Not present a default name is chosen
    if (imageFile == null)
      imageFile = "VIP_splashScreen.gif";
        
    ImageIcon splash = ImageLoader.getImageIcon (this.getClass (),
						 imageFile);
    if (splash == null) {
      p.add (new JButton ("ISIS"));
    }
    else {
      JLabel splashLabel = new JLabel (splash);
      splashLabel.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 0));
      splashLabel.setIconTextGap (0);
      p.add (splashLabel);
    }

    return p;
  }

  public URL getProductURL () {
    return null;
  }
    
  /**
   * Returns the string that is to be displayed as the Title Text on the Applications Main Window.
   *
   * @return Title Text for the Applications Main Window
   */
  public String getTitleText () {
    String title = getTitle ();
    if (title == null)
      title = ISISUtility.getLocalString ("TITLE.SKIN");
    return title;
  }
  
  /**
   * This method returns the JMenuItems that will be placed on
   * the Menu bar by the application window.
   *
   * @return JMenuItems the Menu Items to be placed on the menu bar 
   */
  public JMenu[] getMenuBarItems () {
    // Using VMenu instead of the plain swing menu
    if (m_actionMenuVector == null)
    {
    	m_actionMenuVector = new Vector();
    }
    // Each call makes a new Actions menu and adds it to the vector, so every menu bar built from
    // this skin is enabled and disabled together on connect and disconnect. m_actionMenu tracks
    // only the newest one.
    m_actionMenu = new VMenu(ISISUtility.getLocalString ("ACTION.ACTIONS"));
    m_actionMenuVector.addElement(m_actionMenu);
    m_actionMenu.setMnemonic (ISISUtility.getMnemonic ("ACTION.ACTIONS.MNEMONIC"));
	
   
    JMenu mi [] = {m_actionMenu};
    // Refresh Action Menu
    JMenuItem m_refreshMenu = mi[0].add (m_refreshAction);
    m_refreshMenu.setText (ISISUtility.getLocalString ("ACTION.REFRESH.MENU"));
    m_refreshMenu.setMnemonic (ISISUtility.getMnemonic ("ACTION.REFRESH.MNEMONIC"));

    // Rescan Action Menu
    JMenuItem m_rescanMenu = mi[0].add (m_rescanAction);
    m_rescanMenu.setText (ISISUtility.getLocalString ("ACTION.RESCAN.MENU"));
    m_rescanMenu.setMnemonic (ISISUtility.getMnemonic ("ACTION.RESCAN.MNEMONIC"));
    	    
    // Remove components tooltips text and add only menu description text 
    m_refreshMenu.setToolTipText(null);
    m_rescanMenu.setToolTipText(null);

    ExtensionUtility.setIdentity(m_actionMenu, "ACTION_MENU");
    ExtensionUtility.setIdentity(m_refreshMenu, "ACTION_REFRESH_MENU");
    ExtensionUtility.setIdentity(m_rescanMenu, "ACTION_RESCAN_MENU");

    // Starts disabled because there is no connection yet; onConnect enables it.
    m_actionMenu.setEnabled(false);
    return mi;
 }
  
  /**
   * This method returns the JMenuItems that will be placed on
   * the tool bar by the application window.
   *
   * @return JButton[] the tool bar buttons to be placed on the tool bar 
   */
  public JButton[] getToolBarItems () {
    return null;
  }
   
  /**
   * Returns the skin's connect action
   *
   * @return connectAction
   */
  public ConnectAction getConnectAction () {
    return m_connectAction;
  }

 /**
  * Returns the skin's disconnect action
  *
  * @return disconnectAction
  */
  public DisconnectAction getDisconnectAction () {
    return m_disconnectAction;
  }

  /**
   * Gets the IContainer objects of the current active connections.
   *
   * @return Vector
   */
  public Vector getActiveConnections () {
    return m_activeConnections;
  }
  
  /**
   * This handles the action events from the button, 
   * at the time of shutdown of application .
   */	
  public void actionPerformed (ActionEvent e) {
    String command = e.getActionCommand ();
    if (command.equals (YES_COMMAND))
  	option = ISISSkin.CONFIRM_SHUTDOWN;
    if (command.equals (NO_COMMAND))
	option = ISISSkin.DISPLAY_SHUTDOWN;
    // Disposing the dialog returns control from the blocking show() in shutdown.
    if (exitConfirmationDialog != null)
        exitConfirmationDialog.dispose ();
  }

  /**
   * This implements the shutdown method for this skin. 
   * The skin will utilize this method to shutdown. 
   *
   * @return boolean
   */
  public boolean shutdown (int shutdownMethod) {
    // Reset before every shutdown attempt so a choice left over from an earlier dialog cannot be
    // read as this one's answer; -1 matches none of the shutdown constants and so means "not
    // confirmed".
    option = -1;
    
    // Favourites are saved on every call, even when the user then refuses the shutdown.
    FavoritesManager.getFavoritesManager ().saveFavourites ();  
  	
    // Check for the number of active connections
    if (m_activeConnections.size () == 0) {
   	option = CONFIRM_SHUTDOWN;
    }
    else {
      // Have connections. Display a warning dialog.
    	 
      //creating yes/no buttons for the shutdown confirmation dialog
      JButton YES_NO_CHOICES[] = new JButton[2];
      YES_NO_CHOICES[0] = new JButton(I18NUtility.getLocalString("BTN.YES"));
      YES_NO_CHOICES[0].setMnemonic('Y');
      YES_NO_CHOICES[0].addActionListener(this);
      YES_NO_CHOICES[0].setActionCommand(YES_COMMAND);
      YES_NO_CHOICES[1] = new JButton(I18NUtility.getLocalString("BTN.NO"));
      YES_NO_CHOICES[1].setMnemonic('N');
      YES_NO_CHOICES[1].addActionListener(this);
      YES_NO_CHOICES[1].setActionCommand(NO_COMMAND);
     
     //creating the shutdown confirmation dialog 
      JOptionPane pane = new JOptionPane ();
      pane.setOptionType (JOptionPane.YES_NO_OPTION );
      pane.setOptions (YES_NO_CHOICES);
      pane.setMessageType (JOptionPane.QUESTION_MESSAGE);
      // With ONLY_SHUTDOWN and open connections no dialog is shown and option stays -1, so the
      // shutdown is refused.
      if (shutdownMethod == ISISSkin.ONLY_SHUTDOWN) {
      
      }
      else {
        
        if (shutdownMethod == CONFIRM_SHUTDOWN) {
          pane.setMessage (ISISUtility.getLocalString ("WARNING.SKIN"));
        }
        else {
          pane.setMessage (ISISUtility.getLocalString ("INFORMATION.SKIN"));
        }
	exitConfirmationDialog = pane.createDialog (null, ISISUtility.getLocalString ("TITLE.SHUTDOWN"));

        //Create an instance of ExitConfirmationDialogDetector
        ExitConfirmationDialogDetector dialogDetector = null;
        dialogDetector = new ExitConfirmationDialogDetector (this);
        // The listener type must match the removal below; Windows registers a window listener and
        // other platforms a focus listener, and the wrong remove call would leave the detector
        // attached to the frame.
        if (OS.isWindows ())
          Environment.getParentFrame ().addWindowListener (dialogDetector);
        else 
          Environment.getParentFrame().addFocusListener (dialogDetector);
        // show() blocks until the dialog is disposed in actionPerformed or closed, so option is
        // set by the time the listener is removed and the answer is checked below.
        exitConfirmationDialog.show ();

	//Remove the listener which we have added previously
	if (OS.isWindows () && dialogDetector != null) {
	  Environment.getParentFrame ().removeWindowListener (dialogDetector);
	}
	else if (!OS.isWindows () && dialogDetector != null) {
 	  Environment.getParentFrame ().removeFocusListener (dialogDetector);
 	}

        // Release the dialog
        exitConfirmationDialog = null;
      }
    }
    
    // Check if yes or no
    if (option == 0) {

      if (Environment.debug) {
        Debug.write ("Shutting down...");
      }

      // Tell help that the application is shutting down.
      VRTSHelp._setInShutdown (true);

      // Each disconnect sits in its own try so one failing server does not stop the others from
      // being disconnected; failures are only logged.
      for (int count = 0; count < m_activeConnections.size (); count++) {
	try {

	  // Get connection object and disconnect from server
	  IConnectionHandler handler = (IConnectionHandler) m_activeConnections.elementAt (count);
	  handler.disconnect ();
	} catch (Exception e) {
	  if (Environment.debug) {
	    Debug.write ("Exception in shut down... ignoring");
	  }
          Debug.write (e);
	}
      }

      // Shutdown the connection history object
      m_history.shutdown ();

      // Shutdown the database object
      DatabaseManager.getInstance ().shutdown ();

      // Return true so that the skin factory knows that the shutdown was successfull
      return true;   
    }
    else {
      // Return false becasue the shutdown is not successfull
      return false;
    }
  }

  /**
   * Retrieve the visual extensions for the skin.
   *
   * @return IView[] - the extensions added by the skin.
   */
  public IView[] getAdditionalViews () {

    // Views are built once. The table view is removed from context and perspective events, and the
    // task view from notification and connection events, so only the skin drives them.
    if (views == null) {
      views = new IView[3];
      // Visual Objects view.
      views[0] = new SubsidaryTableView();

      // Alerts view.
      views[1] = new ActiveAlertView();

      // Task objects view.
      TaskView taskView = new TaskView ("Task Objects", false);
      views[2] = taskView;

      // We will not allow this view to listen for context changes.
      EventInfrastructure.getEventInfrastructure().removeContextChangeListener(((ContextChangeListener)views[0]));

      // No split pane for the Subsidary GUI.
      EventInfrastructure.getEventInfrastructure().removePerspectiveListener (((PerspectiveListener)views[0]));
 
      // Dont allow the task view to listen to changes
      EventInfrastructure.getEventInfrastructure().removeNotificationListener (((DomListener)views[2]));
      EventInfrastructure.getEventInfrastructure().removeConnectionEventListener (((ContainerEventListener)views[2]));
    }
    
    return views;
  }

  /**
   * Called when a container has been connected. Only writes a debug message.
   * @param data - the container that has been connected.
   */
  public void containerConnected (IContainer data, IData[] initialNodes, IConnectionHandler handler) {

    if (Environment.debug) {
      Debug.write ("In containerConnected call of the skin");
    }
  }

  /**
   * Return true if this object already has a handle on the given container
   * and is connected using the command line
   */
  protected boolean connectedUsingCommandline (IContainer db) {

    // First see if we have a connection already
    if (db == null) {
      return false;
    }

    // False for a null container, one not connected to a server, one without a connection handler,
    // or when either host name is missing. Host names are compared ignoring case.
    if (!db.isConnectedToServer()) {
      return false;
    }
    
    // Get connectionHandle. If we dont have one then something is wrong
    IConnectionHandler ich = ISISUtility.getConnectionData (db);
    if (ich == null) {
      return false;
    }

    // Get the host name from command line
    String cmdlineHostName = Environment.getCommandLineArgument ("-host");

    // Get the host name we are connected to
    String ichHostName = ich.getServerName();
    
    if (cmdlineHostName == null || ichHostName == null) {
      return false;
    }

    // See if they are the same server
    return (ichHostName.equalsIgnoreCase (cmdlineHostName));
  }
  
  // overriding the skinStartup () in DefaultSkin

  /**
   * This method is made use of by the skins to implement code that will be
   * executed when the skin is started up. This method will be called 
   * before the network root of the navigational view is expanded.
   *
   * @see vrts.ob.gui.core.IStateManager#getNavigationalView ()
   */
  public void skinStartup () {
    
    // Add the skin's helpset, preferring the one for the current language and country
    
    URL helpsetURL=null;
    String localLanguage =Environment.getCurrentLocale().getLanguage();
    String localCountry =Environment.getCurrentLocale().getCountry();
    
    String helpsetName = "VEA";
    String helpsetLanguageCountry = helpsetName+"_"+ localLanguage+"_"+localCountry+".vxa";
    String helpsetLanguage = helpsetName+"_"+ localLanguage+".vxa";

    // Helpset lookup goes from most to least specific: language plus country, then language, then
    // the plain name, then the bundled VEA.vxh. For example a German locale for Austria tries
    // VEA_de_AT.vxa, then VEA_de.vxa, then VEA.vxa.
    try {
      helpsetURL = this.getClass().getResource(helpsetLanguageCountry);
      if(helpsetURL==null) {
	helpsetURL = this.getClass().getResource(helpsetLanguage);
	if(helpsetURL==null) {	  
	  helpsetURL = this.getClass().getResource(helpsetName+".vxa");
	  if(helpsetURL==null) {
	    // If the last resource is also missing, null is passed on; any exception from that is
	    // caught below and only logged.
	    helpsetURL = this.getClass().getResource("/help/VEA.vxh");
	    VRTSHelp.addSkinHelpSet(helpsetURL);
	  }
	  else 
	    VRTSHelp.addSkinHelpSet (helpsetURL);
	}
	else 
	  VRTSHelp.addSkinHelpSet (helpsetURL);
      }
      else VRTSHelp.addSkinHelpSet (helpsetURL);
    }catch (Exception e) {
      if (Environment.debug) {
	Debug.write ("Exception while creating the URL for the VxHelp HelpSet");
      }
      Debug.write (e);
    }




    // Whether to show the connection dialog
    boolean showConnectionDlg = false;

    // Should we connect to favorites
    boolean connectFavourites = true;

    // An empty or blank -host is only logged; the trimmed empty string is still passed on, and
    // connectToFavourites treats a zero-length host as no host when favourites exist.
    String cmdlineHostName = Environment.getCommandLineArgument ("-host");
    
    if (cmdlineHostName != null) {
      cmdlineHostName = cmdlineHostName.trim ();
      if (cmdlineHostName.length() == 0) {
	if (Environment.debug) {
	  Debug.write ("Hostname not found. Ignoring parameter -host");
	}
      } else {
	showConnectionDlg = false;
      }
    }
    
    // connectFavourites is always true here, so the else branch never runs as written.
    if (connectFavourites) {
    // Lets try connecting to the favorites first.
      connectToFavourites (showConnectionDlg, cmdlineHostName);
    } else {
      // If hostname is supplied, then connect to the specified host first.
      if (cmdlineHostName != null) {
	SilentConnect sc = new SilentConnect (this, cmdlineHostName);
        AsynchUtility.scheduleAsynchronousTask (null, sc);
      }

      // Display the login dialog if requested.
      if (showConnectionDlg) {
	m_connectAction.actionPerformed (null);
      }
    }
  }

  /**
   * Connect to favorites method takes care of reconnecting to the
   * ConnectAtLogon servers.
   * @param showConnectionDlg is the connection form to be displayed or not.
   * @param cmdLineHost is the command line hostname if any. This can be null.
   */
  private void connectToFavourites (boolean showConnectionDlg, String cmdLineHost) {
    String hostName="", displayName="";
    boolean lastServer=false;
    boolean savePass=false;

    FavoritesManager fm = FavoritesManager.getFavoritesManager ();
    Vector favourites = fm.getFavouriteInfo ();
    // We should connect to all favorites
    // With connect at logon set to TRUE.
    
    Vector favoritesToConnect = getFavoritesToConnect (favourites);

    // Only the first favourite is connected here; ConnectionCallback goes on with the rest once
    // this connection finishes.
    if (!favoritesToConnect.isEmpty()) {

      // Make a call and get the connection. The remaining connections happen in
      // callback
      ConnectionInformation firstHost = (ConnectionInformation)favoritesToConnect.elementAt (0);
      hostName = firstHost.getHost ();
      Identity id = IdentityUtility.getIdentity(WalletManager.getWalletManager().getCurrentWallet(), firstHost.getIdentityName());
      displayName = firstHost.getDisplayName ();

      // This compares the size of all favourites, not of the reconnect-at-logon subset.
      if (favourites.size () == 1) {
	lastServer = true;
      }
      // Prepare a callback and a asynchronous connect.
      ConnectionCallback callback = new ConnectionCallback (this, favoritesToConnect);
      
      SilentConnect sc = null;
      // A non-empty command-line host takes the first connection, so the callback starts from
      // favourite 0 and still connects every favourite. Otherwise favourite 0 is connected here
      // and the callback starts at 1, so it is not connected twice.
      if (cmdLineHost != null && cmdLineHost.length() > 0) {
	sc = new SilentConnect (this, cmdLineHost);
	callback.setConnectionStartIndex (0);
      } else {
	sc = new SilentConnect (this, hostName, id, displayName);
	callback.setConnectionStartIndex (1);
      }
      AsynchUtility.scheduleAsynchronousTask (callback, sc);
    } else {
      // If hostname is supplied, then connect to the specified host first.
      if (cmdLineHost != null) {
	SilentConnect sc = new SilentConnect (this, cmdLineHost);
        AsynchUtility.scheduleAsynchronousTask (null, sc);
      }

      // Display the login dialog if no favorites defined.
      if (showConnectionDlg) {
	m_connectAction.actionPerformed (null);
      }
    }
  }
  
  /**
   * This method is returns the vector of ConnectionInformation objects
   * which have ConnectAtLogon set to TRUE (Enabled).
   * @param fav the vector of all the favorite objects.
   */
  private Vector getFavoritesToConnect (Vector fav) {
    // Keeps the original order, so element 0 is the first favourite with reconnect at logon set;
    // returns an empty vector when none qualifies.
    Vector serversToConnect = new Vector ();
    for (int i=0; i<fav.size(); i++) {
      if ( ((ConnectionInformation)fav.elementAt (i)).isReconnectAtLogon ()) {
	ConnectionInformation c = (ConnectionInformation)fav.elementAt (i);
	serversToConnect.add (fav.elementAt (i));
      }
    }

    return serversToConnect;
  }

  /**
   * Returns the Name of the SKIN
   *
   * @return String
   */
  public String getName () {
    return "IsisSkin";
  }

   public JPanel getAboutBox(){
	return null;
    }

  /**
   * Registers the configlet groups and, for older databases, the event log
   * and logger objects of the given container as utility objects.
   *
   * @param db the container whose objects are examined
   */
  private void setUtilityObjects (IContainer db) {
    try {
      Vector groupNodes = db.getObjects ("VRTS_GenericGroup");
      if (groupNodes != null) {
	int count = groupNodes.size ();
	for (int i = 0; i < count; i++) {
	  IData object = (IData)groupNodes.elementAt (i);
	  Vector contained = object.getContainedTypes ();
	  if (contained != null && contained.size () > 0) {
	    int containCount = contained.size ();
	    for (int j = 0; j < containCount; j++) {
	      // A group is added once for each VRTS_Configlet entry in its contained types, so a
	      // repeated entry adds it more than once.
	      if (contained.elementAt (j).equals ("VRTS_Configlet")) {
		DatabaseUtility.addUtilityObject (object);
	      }
	    }
	  }
	}
      }

      // Older databases also expose the log objects as utility objects
      if (db.getVersion () < 33) {
	Vector eventLogObjects = db.getObjects ("EventLogObject");
	if (eventLogObjects != null) {
	  int evCount = eventLogObjects.size ();
	  for (int i = 0; i < evCount; i++) {
	    DatabaseUtility.addUtilityObject ((IData)eventLogObjects.elementAt (i));
	  }
	}

	Vector logObjects = db.getObjects ("Logger");
	if (logObjects != null) {
	  int evCount = logObjects.size ();
	  for (int i = 0; i < evCount; i++) {
	    DatabaseUtility.addUtilityObject ((IData)logObjects.elementAt (i));
	  }
	}

	Vector logContainerObjs = db.getObjects ("LoggerContainer");
	if (logContainerObjs != null) {
	  int evCount = logContainerObjs.size ();
	  for (int i = 0; i < evCount; i++) {
	    DatabaseUtility.addUtilityObject ((IData)logContainerObjs.elementAt (i));
	  }
	}
      }
    } catch (XError error) {
      // Errors from the object lookup are ignored
    } catch (Throwable th) {
      if (Environment.debug) {
	Debug.write ("Error in setting utility objects");
      }
      Debug.write (th);
    }
  }

  private class ISISSkinEventHandler implements OBGUIEventListener {
    /**
     * An event indicating that a view has been selected.
     * @param e The view event that prompted this call.
     */
    public void objectSelected (OBGUIViewEvent e) {
      // Only an empty selection is handled here; a non-null selection leaves the action targets
      // unchanged.
      if (e.getSelectedObject() == null) { 
	m_refreshAction.setSelectedServer (null);
	m_rescanAction.setSelectedServer (null);
      }
    }

    /**
     * An event indicating that an object has been double clicked.
     * @param e The view event that prompted this call.
     */ 
    public void objectDoubleClicked (OBGUIViewEvent e){

    }

    /**
     * An event indicating that the underlying model for a view has changed.
     * @param e The data event that prompted this call.
     */ 
    public void objectChanged (OBGUIChangeEvent e){
    }

    /**
     * Method to refresh the views from the OBGUIEventInfrastructure().
     */
    public void refresh () {
    }

    
    /**
     * An event indicating that a connection has been established to a server.
     * @param e The connection event that prompted this call
     */ 
    public void onConnect (OBGUIConnectionEvent e) {
      // Enabling disconnect and the action menus.
      if (m_activeConnections.size () == 1) {
        m_disconnectAction.setEnabled (true);
		// m_actionMenuVector exists only after getMenuBarItems has run; before that this loop
		// would throw on null.
		Enumeration enumeration = m_actionMenuVector.elements();
		while (enumeration.hasMoreElements())
		{
			JMenu menu = (JMenu)enumeration.nextElement();
			if (menu != null)
			{
				menu.setEnabled(true);
     		}
     	}
        m_actionMenu.setEnabled(true);
      }

      IContainer db = e.getContainer ();
      setUtilityObjects (db);
    }

    /**
     * An event indicating that a connection has been broken to a server.
     * @param e The connection event that prompted this call.
     */ 
    public void onDisconnect (OBGUIConnectionEvent e) {
      IContainer disconnectedContainer = e.getContainer ();

      // A refresh or rescan target is cleared only if it is the server that went away; a selection
      // on another server is kept.
      if (m_refreshAction != null && 
	  m_refreshAction.getSelectedServer () == disconnectedContainer) {
	m_refreshAction.setSelectedServer (null);
      }
      if (m_rescanAction != null &&
	  m_rescanAction.getSelectedServer () == disconnectedContainer) {
	m_rescanAction.setSelectedServer (null);
      }
      // Disbale disconnect when no connections
      if (m_activeConnections == null || m_activeConnections.size () == 0) { 
	m_disconnectAction.setEnabled (false);			
		Enumeration enumeration = m_actionMenuVector.elements();
		while (enumeration.hasMoreElements())
		{
			JMenu menu = (JMenu)enumeration.nextElement();
			if (menu != null)
			{
				menu.setEnabled(false);
    		}
    	}
        m_actionMenu.setEnabled(false);

        //disable top level menus,
        ISISExtensionActions.getDeleteGroup (null);
        ISISExtensionActions.getImplicitDisconnect (null);
        ISISExtensionActions.getNewNodeAction (null);
        ISISExtensionActions.getOperationAction (null);
      }
    }
  }

  /**
   * This method is used to identify GUIDObject with this requested
   * Interface.
   *
   * @param obj the IData object on which we need to get an interface pointer
   * @param objectInterface this field should have the interface string. For eg:
   *                        {E89E2FD0-07FB-11D2-A7C4-00A0C9249029}
   * @return GUID - GUID for the interface or null if it does not have one.
   */
  static GUID getGUIDObject (IData obj, String objectInterface) {
    Vector interfaces = obj.queryInterfaces ();
    int count = 0;
    for (count=0; count<interfaces.size (); count++) {
      GUID pi = (GUID)interfaces.elementAt (count);
      String interfaceGUID = pi.toString ();
      if (interfaceGUID.equals (objectInterface)) {
	return pi;
      }
    }
    return null;
  }

  /**
   * Returns the value of the property. The property name can be
   * found in SkinConstants.
   *
   * @param propertyKey the name of the property whose value is needed
   * @returns the Object that represents the property value
   * @see vrts.ob.gui.core.skin.SkinConstants ()
   */
  public Object getProperty (Object propertyKey) {
    // FAVOURITES_SUPPORT is reported as disabled and the dialog and appearance keys as enabled;
    // any other key gives null. A null key throws.
    if (propertyKey.equals (SkinConstants.FAVOURITES_SUPPORT)) {
      return SkinConstants.DISABLE;
    } else if (propertyKey.equals (SkinConstants.COLLAPSIBLE_CONNECTION_DIALOG)) {
      return SkinConstants.ENABLE;
    } else if (propertyKey.equals (SkinConstants.HIDE_APPEARANCE_TAB)) {
      return SkinConstants.ENABLE;
    } else {
      return null;
    }
  }
  
 /**
  * Listener that re-shows the exit confirmation dialog whenever the main frame is activated
  * (Windows) or gains focus (other platforms), so the dialog cannot end up hidden behind the frame
  * while shutdown waits on it. It reads the skin's dialog field on each event and does nothing
  * once that field is null.
  */
 static class ExitConfirmationDialogDetector extends WindowAdapter implements FocusListener {
	  
   private final ISISSkin skin;
 	  
   ExitConfirmationDialogDetector( ISISSkin skin) {
     this.skin = skin;
   }
 	  
   public void windowActivated (WindowEvent e) {
     if (skin.exitConfirmationDialog  != null)
       skin.exitConfirmationDialog.setVisible (true);
   }
 	  
   public void focusGained (FocusEvent e) {
     if (skin.exitConfirmationDialog != null)
       skin.exitConfirmationDialog.setVisible (true);
   }
 	  
   public void focusLost (FocusEvent e) {
 
   }
	  
 }
}
