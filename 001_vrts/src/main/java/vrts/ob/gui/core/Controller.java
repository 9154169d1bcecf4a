/*
 * Builds and runs the application's main window and its single controller instance, created by
 * initializeController or lazily by getController. The private constructor pushes a wait-cursor
 * event queue, registers one event handler for connection and database events, loads the skin
 * class named in Environment, creates the primary frame and fills its menus, toolbar and help
 * menu. postInitialize then queues showing the frame and the skin's startup on the Swing event
 * thread. shutdown saves the window bounds and asks the skin to confirm; on confirmation a
 * separate thread closes secondary frames, disconnects active connections, releases shared
 * services and exits the JVM. State reaches the rest of the application through static fields of
 * Environment set during construction.
 */
package vrts.ob.gui.core;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import vrts.common.ui.VMenu;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.connection.IConnectionInfo;
import vrts.ob.gui.core.event.ContainerEventListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.core.frame.PrimaryFrame;
import vrts.ob.gui.core.frame.subsidary.SecondaryFrame;
import vrts.ob.gui.core.integration.ExtensionPurger;
import vrts.ob.gui.core.integration.FrameExtensionCacheMap;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.help.AboutHelpDialog;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.MenuUtility;
import vrts.ob.gui.utils.SplashScreen;
import vrts.ob.gui.utils.UserPreferenceUtility;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * Final with only a private constructor, so the one instance is the one kept in m_currentInstance.
 */
public final class Controller
{
  /**
   * Set by initializeController; getController creates it on first use.
   */
  private static Controller m_currentInstance = null;
  private ISkin m_currentSkin;
  private PreferenceManager m_prefManager;
  /**
   * Set in the constructor when the loaded locale's language code contains ja, zh or ko; read
   * through isLanguageCJK.
   */
  private static boolean m_isLanguageCJK = false;
  // Various Flags
  public static final String keyForClientProperty = "FIXED_MENU";
  /**
   * Identity given to the help menu through ExtensionUtility.setIdentity so other code can look
   * the menu up later.
   */
  public static final String keyForHelpMenu = "HELP_MENU";
  public static final String keyForExitMenu = "EXIT_MENU";
  /**
   * Value stored under keyForClientProperty on the skin's toolbar buttons and on the help Content
   * item.
   */
  public static final String m_valueForClientProperty = "";
  /**
   * Shutdown modes are passed unchanged to the skin's shutdown; this class does not branch on
   * them.
   */
  public static final int CONFIRM_SHUTDOWN = 0;
  public static final int DISPLAY_SHUTDOWN = 1;
  public static final int ONLY_SHUTDOWN = 2;
  public ISISMenuBar m_menuBar;
  /**
   * Pushed onto the system event queue in the constructor, so every later AWT event is dispatched
   * through it.
   */
  public WaitCursorEventQueue waitQueue;
  /**
   * Preference key under which shutdown records the main frame's bounds.
   */
  private static final String APP_LOCATION = "AppLocation";

  /**
   * Its description is set to ERROR_ICON at the end of the constructor.
   */
  public ImageIcon errorIcon = ImageLoader.getImageIcon(getClass(),
      "VIP_menu_error_16.gif");
  /**
   * Handed to the status bar by the Error Console action to reset the error indicator.
   */
  public ImageIcon transIcon = ImageLoader.getImageIcon(getClass(),
      "VIP_transparent_16.gif");
  public String TRANS_ICON = "Transparent";
  public String ERROR_ICON = "Error";
  private PrimaryFrame m_primaryFrame;
  /**
   * One listener serves both the event infrastructure's connection events and all database events
   * ("*"); cleanUp unregisters it from the database manager.
   */
  private ControllerEventHandler m_handler;

  /**
   * The order of steps matters: the event infrastructure is initialized before the handler
   * registers with it, and the skin is loaded before the frame, menus and help items that read it.
   */
  private Controller()
  {
    // The splash screen gets a progress message after each startup stage below.
    SplashScreen sc = SplashScreen.getSplashScreen();

    waitQueue = new WaitCursorEventQueue(300);
    Toolkit.getDefaultToolkit().getSystemEventQueue().push(waitQueue);

    // Initialize the events infrastructure
    EventInfrastructure.initializeEventInfrastructure();

    sc.incrementProgress("loaded event infrastructure");

    m_handler = new ControllerEventHandler();

    // register with the Event Infrastructure for change notification.
    EventInfrastructure.getEventInfrastructure().addConnectionEventListener(
        m_handler);

    try
    {
      // A registration failure is only logged; startup continues without database change
      // notifications.
      DatabaseManager.getInstance().registerForEvent(m_handler, "*");
    }
    catch (XError e)
    {
      Debug.write(e);
    }
    // Initialize the Local store
    LocalStoreEnvironment.initializeLocalStore();

    sc.incrementProgress("initialized localstore");

    WalletManager.init();

    Integrator.getInstance(); // creates the Integrator singleton

    sc.incrementProgress("Integrator inited");

    // set the current locale
    Locale locale = I18NUtility.getLoadedLocale();

    String langCode = (locale.getLanguage());

    // With an empty language code the JVM default locale is used, falling back to en_US if that is
    // null, and the CJK flag stays false on this path.
    if (langCode.length() == 0)
    {
      Locale defaultLoc = Locale.getDefault();
      if (defaultLoc == null)
        defaultLoc = new Locale("en", "US");

      Environment.setCurrentLocale(defaultLoc);

    }
    else
    {
      Environment.setCurrentLocale(locale);
      // Substring checks: a code such as "zh" sets the flag, while "en" or "de" leaves it false.
      if (langCode.indexOf("ja") != -1 || langCode.indexOf("zh") != -1
          || langCode.indexOf("ko") != -1)
      {
        m_isLanguageCJK = true;
      }

    }

    m_prefManager = PreferenceManager.getPreferenceManager();

    // read the skin
    try
    {
      // The skin class named in Environment.currentSkin needs an accessible no-argument
      // constructor; if loading, instantiating or casting it fails the error is reported and the
      // process exits with status 1, since everything below reads the skin.
      Class c = Class.forName(Environment.currentSkin);
      m_currentSkin = (ISkin) c.newInstance();
    }
    catch (Exception e)
    {
      Debug.write(e);
      XErrorOBGUI error = new XErrorOBGUI(-805568505, e);
      XErrorHelper.processXError(null, error);
      System.exit(1);
      return;
    }
    sc.incrementProgress("Loaded skin");

    // Publishes the skin instance for code that calls Environment.getCurrentSkinObject.
    Environment.currentSkinObject = m_currentSkin;

    HashMap hm = new HashMap();
    // The skin is initialized with an empty map.
    m_currentSkin.init(hm);

    FrameConfiguration fc = new FrameConfiguration();

    fc.putFlag("URLBarVisible", true);
    fc.putFlag("QAPVisible", true);
    fc.put("StartupContentStore", "HomeContentStore");

    // The frame configuration asks for a visible URL bar and quick-access panel and starts on
    // HomeContentStore.
    m_primaryFrame = new PrimaryFrame(fc, "VERITAS OB GUI");

    sc.incrementProgress("Main frame created");

    // Must come before the icon, toolbar and preference setup below, all of which read
    // Environment.currentContainer.
    Environment.setRuntimeContainer(m_primaryFrame);

    // This should be the : Main Frame
    Environment.parentFrame = m_primaryFrame;

    // Falls back to the bundled product icon when the skin gives none; initializeItemsFromSkin
    // applies the skin icon again later.
    ImageIcon appIcon = m_currentSkin.getIcon();

    if (appIcon != null)
    {
      Environment.currentContainer.setContainerIcon(appIcon.getImage());
    }
    else
    {
      Environment.currentContainer.setContainerIcon(ImageLoader.loadImage(
            getClass(), "VIP_producticon_16.gif"));
    }
    this.m_menuBar = (ISISMenuBar) m_primaryFrame.getAppMenuBar();
    JMenu[] themeMenus = m_primaryFrame.getTheme().getThemeMenus();
    // A null theme menu array adds nothing; each theme menu that is added is also marked
    // deep-persistent on the menu bar.
    for (int i = 0; themeMenus != null && i < themeMenus.length; i++)
    {
      this.m_menuBar.add(themeMenus[i]);
      m_menuBar.setDeepPersistent(themeMenus[i], true);
    }

    // Purging the extensions cached in catalogs and extensions dir
    extensionCleanup();

    m_prefManager = PreferenceManager.getPreferenceManager();

    m_prefManager.setParentComponent(Environment.currentContainer
        .getParentContainer());

    // Requires a menu identified as TOOLS_MENU on the menu bar that came with the primary frame.
    initializeDefaultItems();

    initializeItemsFromSkin();

    sc.incrementProgress("Initialized items from the skin");

    initializeHelpItems();
    sc.incrementProgress("Initialized help items");

    // repaint the main frame when it loses focus
    Environment.getParentFrame().addWindowListener(new WindowAdapter()
    {
      public void windowDeactivated(WindowEvent evt)
      {

        evt.getWindow().repaint();
      }
    });

    errorIcon.setDescription(ERROR_ICON);
    transIcon.setDescription(TRANS_ICON);
  }

  /**
   * Posted by postInitialize after the task that shows the frame; invokeLater runs tasks in order,
   * so the download directory check and skin startup happen once the frame has been made visible.
   */
  public class Startup implements Runnable
  {
    public void run()
    {
      LocalStoreEnvironment.checkDownloadDirectory();
      m_currentSkin.skinStartup();
    }

  }

  /**
   * Only queues work on the event thread and returns at once; the status bar components are
   * initialized before the frame is shown.
   */
  public void postInitialize()
  {

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        m_primaryFrame.getStatusBar().initComponents();
        m_primaryFrame.setVisible(true);
      }
    });

    SwingUtilities.invokeLater(new Startup());
  }

  /**
   * Adds the Error Console item to the menu identified as TOOLS_MENU and marks it persistent on
   * the menu bar.
   */
  private void initializeDefaultItems()
  {
    // 'Tools' menu adds the "Error Console" Menu option
    JMenuItem mnu_errorConsole = new JMenuItem(I18NUtility
        .getLocalString("MENU.ERRCONSOLE.NAME"), errorIcon);

    // setting the mnemonic
    mnu_errorConsole.setMnemonic(I18NUtility
        .getMnemonic("MENU.ERRCONSOLE.MNEMONIC"));
    mnu_errorConsole.addActionListener(new ErrorConsoleInvoker());

    ((JMenu) MenuUtility.getMenuItem(m_menuBar, "TOOLS_MENU"))
        .add(mnu_errorConsole);
    m_menuBar.setPersistent(mnu_errorConsole, true);

  }

  /**
   * The runtime container must have at least one toolbar, since the first one is read with
   * elementAt(0) even when the skin returns no buttons.
   */
  private void initializeItemsFromSkin()
  {
    // get the Title of the Application from the Skin
    String title = m_currentSkin.getTitleText();

    Environment.currentContainer.setTitleText(title);

    JButton buttons[] = m_currentSkin.getToolBarItems();

    Vector toolbars = Environment.currentContainer.getAppToolbars()
        .getToolBars();

    VIPToolBar firstToolBar = (VIPToolBar) toolbars.elementAt(0);

    // The skin's toolbar buttons all go to the first toolbar
    if (buttons != null)
    {

      for (int count = 0; count < buttons.length; count++)
      {

        // Each skin button is tagged with keyForClientProperty before it goes on the first
        // toolbar.
        buttons[count].putClientProperty(keyForClientProperty,
            m_valueForClientProperty);

        firstToolBar.add(buttons[count]);
      }
    }

    // get the Icon of the application from the Skin
    ImageIcon appIcon = m_currentSkin.getIcon();

    // A null skin icon leaves the icon set in the constructor in place.
    if (appIcon != null)
    {
      Environment.currentContainer.setContainerIcon(appIcon.getImage());
    }

  }

  /**
   * Builds the help menu in this order: optional product URL item, Content, a separator, About.
   * hua, and with it urlMenu, stays null when the skin returns no product URL.
   */
  private void initializeHelpItems()
  {
    HelpURLAction hua = null;
    URL productURL = m_currentSkin.getProductURL();
    if (productURL != null)
    {
      // initialize the action we will use for URL
      hua = new HelpURLAction(productURL);
    }

    JMenu helpMenu = new VMenu(I18NUtility.getLocalString("MENU.HELP.NAME"));
    // Setting client property for help_menu so that we can refer it
    // later
    ExtensionUtility.setIdentity(helpMenu, keyForHelpMenu);

    helpMenu
        .setMnemonic(I18NUtility.getMnemonic("MENU.HELP.MNEMONIC"));
    m_menuBar.setHelpMenu(helpMenu);

    JMenuItem urlMenu = null;
    if (hua != null)
    {
      // JMenu.add(Action) returns the item it created, which is kept so it can be marked
      // persistent at the end.
      urlMenu = helpMenu.add(hua);
      ExtensionUtility.setIdentity(urlMenu, "HELP_URL_MENU");
    }

    JMenuItem content = new JMenuItem(I18NUtility
        .getLocalString("MENU.CONTENT"), ImageLoader.getImageIcon(getClass(),
        "VIP_help2_16.gif"));
    content
        .putClientProperty(keyForClientProperty, m_valueForClientProperty);

    // setting the mnemonic
    content.setMnemonic(I18NUtility.getMnemonic("MENU.CONTENT.MNEMONIC"));
    helpMenu.add(content);

    content.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        VRTSHelp.showDocument("VEA.Introduction");
      }
    });

    JSeparator sep = new JSeparator();
    ExtensionUtility.setIdentity(sep, "FILE_SEPARATOR_MENU");
    // The separator, About and URL items are marked persistent; the Content item is not.
    m_menuBar.setPersistent(sep, true);
    helpMenu.add(sep);

    JMenuItem aboutMenu = new JMenuItem(I18NUtility
        .getLocalString("ACTION.HELP_ABOUT"));

    aboutMenu.setMnemonic(I18NUtility
        .getMnemonic("ACTION.HELP_ABOUT.MNEMONIC"));

    helpMenu.add(aboutMenu);

    aboutMenu.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        AboutHelpDialog ahdlg = AboutHelpDialog.getInstance();
        ahdlg.show();
      }
    });

    // Set the third party copyright message
    AboutHelpDialog ahdlg = AboutHelpDialog.getInstance();
    ahdlg.setThirdPartyCopyrightMessage(I18NUtility
        .getLocalString("COPYRIGHT.MESSAGE"));

    ExtensionUtility.setIdentity(aboutMenu, "HELP_ABOUT_MENU");
    m_menuBar.setPersistent(aboutMenu, true);
    // Guarded because urlMenu is null when the skin gave no product URL.
    if (hua != null)
      m_menuBar.setPersistent(urlMenu, true);
  }

  /**
   * The frame bounds are recorded before the skin is asked, so they are saved even when the skin
   * declines. Returns the skin's answer; when it is true the frame manager is flagged as shutting
   * down and the rest runs on a new thread ending in System.exit, so this method returns before
   * cleanup finishes.
   */
  public boolean shutdown(int shutdownMethod)
  {
    ApplicationPreference appPreferences = (ApplicationPreference) PreferenceManager
        .getPreferenceManager().getAppPreferences();

    // save Application Location
    appPreferences.setPreference(APP_LOCATION, Environment
        .getRuntimeContainer().getParentFrame().getBounds());

    // now calling the shutdown of the skin
    boolean skinConfirmed = m_currentSkin.shutdown(shutdownMethod);
    if (skinConfirmed)
    {
      FrameManager.getInstance()._setShuttingDown(true);

      ApplicationShutdown as = new ApplicationShutdown();
      (new Thread(as)).start();
    }
    return skinConfirmed;
  }

  /**
   * Runs in a fixed order: hide every secondary frame, close them in a second pass, disconnect
   * each active connection, call cleanUp, then exit with status 0. A failure in cleanUp is only
   * logged, so the exit still happens.
   */
  private class ApplicationShutdown implements Runnable
  {
    public void run()
    {
      // unset visibility of all Secondary Frame
      // so that user would think that application has shutdown
      Enumeration frames = FrameManager.getInstance()._getFrameStore();
      while (frames.hasMoreElements())
      {
        IFrame frame = (IFrame) frames.nextElement();
        if (frame instanceof SecondaryFrame)
          ((JFrame) frame).setVisible(false);

      }

      // now release the objects of the frames
      frames = FrameManager.getInstance()._getFrameStore();
      while (frames.hasMoreElements())
      {
        IFrame frame = (IFrame) frames.nextElement();
        if (frame instanceof SecondaryFrame)
          ((SecondaryFrame) frame).onClose();

      }
      // A null connection list from the skin skips disconnection.
      Vector connections = m_currentSkin.getActiveConnections();

      if (connections != null)
      {
        int connectionCount = connections.size();
        for (int i = 0; i < connectionCount; i++)
        {
          IConnectionInfo ci = (IConnectionInfo) connections.elementAt(i);
          IContainer db = ci.getContainer();
          boolean cleanup = disconnectFromHost(db);
          if (Environment.debug)
            Debug.write("Cleanup for " + ci.getServerName() + " was " + cleanup);
        }
      }

      // Now shutting down the controller
      if (Environment.debug)
        Debug.write("Shutting down the controller");
      try
      {
        Controller.this.cleanUp();
      }
      catch (Exception cleanupError)
      {
        if (Environment.debug)
          Debug.write("Clean up in the controller failed");
      }
      if (Environment.debug)
        Debug.write("VEA Java GUI signing off...");

      System.exit(0);
    }
  }

  /**
   * Purges the cached extensions and catalogs when the user preference asks for it, and always purges the temp files.
   */
  private void extensionCleanup()
  {
    // A missing EXTENSION_PREFERENCE counts as false, leaving extensions and catalogs in place.
    Object pref1 = UserPreferenceUtility
        .getUserPreference("EXTENSION_PREFERENCE");
    if (pref1 != null)
    {
      Boolean clear = (Boolean) pref1;
      if (clear.booleanValue())
        ExtensionPurger.purgeExtensionsNow();

    }
    // Clearing the catalogs from the cache
    pref1 = UserPreferenceUtility
        .getUserPreference("EXTENSION_PREFERENCE");
    if (pref1 != null)
    {
      Boolean clear = (Boolean) pref1;
      if (clear.booleanValue())
        ExtensionPurger.purgeCatalogsNow();
    }
    // Runs on every call, both at startup from the constructor and at shutdown from cleanUp.
    ExtensionPurger.purgeTempFilesNow();

  }

  /**
   * Called from the shutdown thread: stops the preference manager, the event infrastructure and
   * the frame extension cache, repeats the extension purge, and last unregisters the handler,
   * whose failure is only logged.
   */
  private void cleanUp()
  {
    m_prefManager.shutdown();
    // Cleanup the event infrastructure
    EventInfrastructure.getEventInfrastructure().shutdown();

    // cleanup the extension map cache
    FrameExtensionCacheMap.m_instance.shutdown();

    extensionCleanup();

    // now unregister from the notification
    try
    {
      DatabaseManager.getInstance().unRegisterForEvent(m_handler, "*");
    }
    catch (XError e)
    {
      Debug.write(e);
    }

  }

  // ====================================================================//
  // invoking VIP Error Console window.... //
  private class ErrorConsoleInvoker implements ActionListener
  {
    /**
     * Shows the console, sets its state, resets the status bar error icon to the transparent icon,
     * and detaches the console's click listener from the status bar icon when there is one.
     */
    public void actionPerformed(ActionEvent ae)
    {
      VIPErrorConsole errConsole = VIPErrorConsole.getInstance();

      ActionListener clickListener = errConsole.getClickListener();

      errConsole.setVisible(true);

      errConsole.setState(0);

      // Restore the Status Bar's error icon
      StatusBar.getStatusBar().notifyError(transIcon);

      if (clickListener != null)
      {
        StatusBar.getStatusBar().removeErrorIconActionListener(clickListener);
      }

    }
  }

  // ====================================================================//
  private static void pingConfiguration()
  {
    if (Environment.debug)
      Debug.write("Ping Configuration");

    try
    {
      String pingArg = Environment.getCommandLineArgument("-p");
      int pingFrequency = 2;

      if (pingArg != null)
      {
        try
        {
          pingFrequency = Integer.parseInt(pingArg);
        }
        catch (NumberFormatException nfe)
        {
          if (Environment.debug)
            Debug.write("Invalid argument. Default ping frequency set");
          pingFrequency = 2;
        }
      }

      if (pingFrequency <= 0)
      {
        // disable ping
        DatabaseManager.getInstance().disablePing();
        if (Environment.debug)
          Debug.write("Disabling ping ");
      }
      else
      {
        // enable ping
        DatabaseManager.getInstance().enablePing(pingFrequency * 60000);
        if (Environment.debug)
          Debug.write("Enabling ping for " + pingFrequency + " minutes");
      }
    }
    catch (Exception e)
    {
      if (Environment.debug)
        Debug.write("Ping Configuration failed");

    }
  }

  // ====================================================================//
  public static void initializeController()
  {
    // Calls after the first are ignored once an instance exists.
    if (m_currentInstance != null)
    {
      if (Environment.debug)
        Debug.write("Controller already initialized");
      return;
    }

    // Construction builds the whole main frame; ping settings and the initial selection event
    // follow.
    m_currentInstance = new Controller();

    pingConfiguration();

    if (Environment.debug)
      Debug.write("Initializing controller");

    // Announces an initial null selection context for the main frame.
    EventHelper.fireSelectionContextChanged(FrameManager.getInstance()
        .getMainFrame(), null, 0);
  }

  // ====================================================================//
  public static Controller getController()
  {
    // Creates the controller on first use.
    if (m_currentInstance == null)
      initializeController();

    return m_currentInstance;
  }

  // ====================================================================//
  private boolean disconnectFromHost(IContainer db)
  {
    // A null container counts as success. Otherwise it is dropped from the database utility, the
    // frame extension cache and the integrator cache; false is returned only if reading its state
    // or posting the cleanup throws.
    if (db == null)
      return true;

    DatabaseUtility._databaseDisconnected(db);
    FrameExtensionCacheMap.m_instance.onDisconnect(db);
    // Integrator Related code for containers.
    Integrator.getInstance().cleanupContainerCache(db);

    try
    {
      final IContainer finaldb = db;
      // Container cleanup and a garbage collection are deferred to the event thread and happen
      // only for this state value; any other state skips cleanup but still returns true.
      if (db.getState() == 536870912L)
      {

        SwingUtilities.invokeLater(new Runnable()
        {

          public void run()
          {
            boolean cleandup = finaldb.cleanup();
            if (Environment.debug)
              Debug.write("The container clean up was " + cleandup);
            System.gc();
          }
        });

      }
    }
    catch (Exception cleanupException)
    {
      if (Environment.debug)
        Debug.write("Error in calling clean up for container");
      return false;
    }
    return true;
  }

  // ====================================================================//
  private class ControllerEventHandler implements IDatabaseListener,
      ContainerEventListener
  {

    // fires whenever a frame gets a connect event
    public void onConnect(OBGUIConnectionEvent e)
    {
    }

    // fires whenever a frame gets a disconnect event
    public void onDisconnect(OBGUIConnectionEvent e)
    {
      // Disconnect events go through the same teardown that shutdown uses for each active
      // connection.
      IContainer container = e.getContainer();

      boolean disconnected = disconnectFromHost(container);
      if (Environment.debug)
        Debug.write("Disconnection processing was " + disconnected);
    }

    // get the listener id
    public long getId()
    {
      return 0;
    }

    // Fires when an activedata object gets changed
    public void onChange(ChangeNotification cn)
    {
      // Each change notification drops the changed object from the integrator cache for its parent
      // container.
      VxObjID objId = cn.getObjectId();
      // Getting the parent container
      IContainer db = cn.getParentContainer();
      Integrator.getInstance().invalidateObjectFromCache(objId, db);
    }

    /**
     * Other events and connection breaks are ignored.
     */
    public void onEvent(EventNotification notification)
    {
    }

    public void onConnectionBreak(IContainer container)
    {

    }

  }

  // ====================================================================//
  public static boolean isLanguageCJK()
  {
    return m_isLanguageCJK;
  }

}
