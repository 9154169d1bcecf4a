/*
 * Runs the work that follows a successful connection of an IConnectionHandler, as a schedulable
 * task. execute loads system extensions for every frame, creates a content store per non-tear-off
 * frame, and loads bootstrap extensions into a per-frame WizardRegistry. It then prefetches client
 * extensions for the initial nodes and for the children of the first node, and hands the initial
 * nodes to connection content stores. Finally it fires the connected event, notifies the skin on
 * the event thread and marks the handler done. Between steps, checkForConnection drops the handler
 * once the server link is gone, and most of those exits also remove the frames' content stores. A
 * static flag keeps the connection-switch dialog from being shown twice at once.
 */
package vrts.ob.gui.isis;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.FrameExtensionCacheMap;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IBootstrapExtension;
import vrts.ob.gui.isis.connection.ConnectionUtility;
import vrts.ob.gui.themes.multitheme.ConnectionContentStore;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.utils.task.SchedulableTask;
import vrts.ob.gui.widgets.ActionPanel;
import vrts.ob.gui.widgets.wizard33.WizardRegistry;
import vrts.ob.gui.widgets.wizard33.WizardRegistryStore;

/**
 * The task body is execute; a system-extension failure is reported by assigning the inherited
 * m_taskException, while other failures end in a plain return.
 */
public class PostConnect extends SchedulableTask {
  private IConnectionHandler m_handler;
  /**
   * Animation shown as the task's progress image through getProgressImage.
   */
  private ImageIcon m_animImage = ImageLoader.getImageIcon(this.getClass(),
      "VIP_connection_animation.gif");
  /**
   * Shared by all instances and set only while a queued dialog runnable is running, so a second
   * runnable that arrives meanwhile skips the dialog.
   */
  static boolean _s_isConnectionSwitchMessageShowing = false;

  /**
   * constructor for PostConnect
   *
   * @param handler IConnectionHandler
   */
  public PostConnect(IConnectionHandler handler) {
    m_handler = handler;
  }

  public void execute() {
    IContainer db = m_handler.getContainer();    
      
   // The connection is checked before anything is downloaded; if it is already lost, no content
   // store exists yet, so nothing is removed.
   if(!checkForConnection())
		return;
    postStatus(I18NUtility.getLocalString("INFO.DOWNLOAD_OBJECTS"));
     
    try {
      Integrator integrator = Integrator.getInstance();
      Enumeration enumeration = FrameManager.getInstance().getFrameStore().
          getFrames();

      // Loads the system extension of this container for each frame ID; the first exception leaves
      // the loop and skips the remaining frames.
      while (enumeration.hasMoreElements()) {
        IFrame element = (IFrame) enumeration.nextElement();        
        integrator.loadSystemExtension(db, element.getID().toString());                                
      }
    }
    catch (Exception sysExp) {
      if (Environment.debug)
        Debug.write("Error in loading system extension");
        
      // If the failure came from a lost connection, the stores are removed quietly and no error
      // dialog is shown.
      if(!checkForConnection())
      {
    	removeContentStoresOnError(m_handler.getContainer());
		return;
      }
      Debug.write(sysExp);
      // Process the XError unless it has already been shown.
      if( sysExp instanceof XError)
      {
        // An XError has been thrown. 
        XError xError = (XError)sysExp;
        // The last error parameter may be a Boolean that says whether the error was already shown.
        // For example, [..., FALSE] is processed and [..., TRUE] is skipped. A non-empty list
        // whose last entry is not a Boolean is not processed here, and an empty list is processed.
        Vector errorInfo = xError.getErrorParameters();
        if(!errorInfo.isEmpty())
        {
          if(errorInfo.lastElement() instanceof Boolean)
          {
            // the last parameter tells whether the error was shown already.
            Boolean errorShown = (Boolean) errorInfo.lastElement();
            if(!errorShown.booleanValue())
            XErrorHelper.processXError((String)null, xError);
          }
        }
        else
        {
          XErrorHelper.processXError((String)null, xError);
        }
      }
      
      // This message is shown for every system-extension failure while still connected, whether or
      // not an XError was processed above.
      String msg = I18NUtility.getLocalString("ERRMSG.HOST_UNMANAGABLE");
      JOptionPane.showMessageDialog(Environment.getParentFrame(), msg,
                                    I18NUtility.getLocalString("ERRMSG.SYSTEM.TITLE"),
                                    JOptionPane.ERROR_MESSAGE);
      // Stores are removed before disconnecting, and the handler is then dropped from the skin's
      // active connections; a failure in this cleanup is only logged.
      try {
        //clean up the content store.
        removeContentStoresOnError(m_handler.getContainer());

        //disconnect from this container.
        m_handler.disconnect();

        Vector m_connectionHandlers = Environment.getCurrentSkinObject().
            getActiveConnections();
        if (m_connectionHandlers != null) {
          m_connectionHandlers.remove(m_handler);
        }


      }
      catch (Exception xe) {
        if (Environment.debug)
          Debug.write("Clean up on faulty System Extension Failed");
        Debug.write(xe);
      }

      //return with exception
      m_taskException = sysExp;
      return;
    }

    postStatus(I18NUtility.getLocalString("INFO.INITIALIZE_CONTENT"));

    Enumeration frames = FrameManager.getInstance().getFrameStore().getFrames();

    //start by connecting all frame.
    //each frame looks for ContentStores and
    //creates content store connections for
    //this db connection. Tear off frames are
    //ignored.

    IContentStore store;
    // Collects the store returned by each frame's _onConnect, so that startup nodes can be
    // appended to it once the downloads have finished.
    Vector stores = new Vector();
    IData[] nodes;
    while (frames.hasMoreElements()) {
      IFrame frame = (IFrame) frames.nextElement();
      // Frames configured with TearOffContentStore get no store for this connection.
      if (frame.getConfig().getProperty("StartupContentStore").equals(
          "TearOffContentStore")) {
        continue;
      }
      else {
        store = frame.getFrameContentManager()._onConnect(m_handler.getContainer(),
            m_handler.getInitialDataNodes());
        stores.addElement(store);
      }
    }

    // The initial nodes are read once here and reused for the prefetch, the connected event and
    // the skin notification.
    nodes = m_handler.getInitialDataNodes();

    if (!checkForConnection()) {
      removeContentStoresOnError(m_handler.getContainer());
      return;
    }

    String messageString = I18NUtility.getLocalString("INFO.DOWNLOAD_EXTENSIONS");
    postStatus(messageString);

    //now load the Bootstrap extension
    try {
      
      if(!checkForConnection()) 
      {
        removeContentStoresOnError(m_handler.getContainer());
        return;
      }
        
      Enumeration enumeration = FrameManager.getInstance().getFrameStore().
          getFrames();
      while (enumeration.hasMoreElements()) {
        IFrame element = (IFrame) enumeration.nextElement();
        
        // For each frame, the registry is stored before any extension registers operations and
        // handlers, so registrations land in a registry that is already reachable through
        // WizardRegistryStore.
        Vector bootExt = Integrator.getInstance().loadBootstrapExtensions(m_handler.getContainer(),        
          element.getID().toString());
        
        Enumeration extensionEnum = bootExt.elements();
         
        WizardRegistry registry = new WizardRegistry(db, element);
        //make sure the registry is created before you register operations
        WizardRegistryStore.putWizardRegistry(db, element, registry);
        while(extensionEnum.hasMoreElements())
        {
          IBootstrapExtension extension = (IBootstrapExtension)extensionEnum.nextElement(); 
          extension.registerOperations(registry);
          extension.registerHandlers(registry);  
        }                                     
      }
    }
    catch (Exception bootstrapError) {
      // A bootstrap failure while still connected is only logged: the connection goes on without
      // the remaining extensions, and registries already stored for earlier frames stay in place.
      if (Environment.debug)
        Debug.write("ERROR in loading Bootstrap");
        
      if(!checkForConnection())
      {
        removeContentStoresOnError(m_handler.getContainer());
        return;
      } 
    }
    
    if(!checkForConnection()) 
    {
      removeContentStoresOnError(m_handler.getContainer());
      return;
    }    

    // With no initial nodes, both prefetch passes are skipped.
    if (nodes != null) {
      Vector children = new Vector();

      // Before trying to the retrieve the client extensions,
      // give a call to check if the connection is still available or not.
      for (int i = 0; i < nodes.length; i++) {
        
        // Checked once per initial node; on loss the extension cache for this container is cleared
        // before returning.
        if (!checkForConnection()) {
          FrameExtensionCacheMap.m_instance.onDisconnect(db);
          return;
        }

        Enumeration enumeration = FrameManager.getInstance().getFrameStore().
            getFrames();

        while (enumeration.hasMoreElements()) {
          IFrame element = (IFrame) enumeration.nextElement();
          // The returned extension is not used here; the call is made for every node and frame
          // pair, so 2 initial nodes and 3 frames give 6 calls.
          Integrator.getInstance().getClientExtension(nodes[
              i], element.getID().toString());
        }
      }

      //download the children of the first initial node
   
      if (!checkForConnection()) {
        removeContentStoresOnError(m_handler.getContainer());
        return;
      }

      // Only the first initial node's children are fetched. With an empty array, children stays
      // empty and the loop below runs zero times.
      if (nodes.length > 0) {
        Vector childIDs = new Vector();
        childIDs = Integrator.getInstance().getChildren(nodes[0]);

        children = ISISUtility.getObjects(m_handler.getContainer(), childIDs);
      }

      if (!checkForConnection()) {
        FrameExtensionCacheMap.m_instance.onDisconnect(db);
        removeContentStoresOnError(m_handler.getContainer());
        return;
      }

      for (int i = 0; i < children.size(); i++) {

        // The connection is rechecked before each child, so a lost link stops the prefetch after
        // at most one more child.
        if (!checkForConnection()) {
          FrameExtensionCacheMap.m_instance.onDisconnect(db);
          removeContentStoresOnError(m_handler.getContainer());
          return;
        }

        // The elements of children are cast to IData, so getObjects must return IData objects.
        IData child = (IData) children.elementAt(i);
        Enumeration enumeration = FrameManager.getInstance().getFrameStore().
            getFrames();
        while (enumeration.hasMoreElements()) {
          IFrame element = (IFrame) enumeration.nextElement();
          Integrator.getInstance().getClientExtension(child,
              element.getID().toString());
        }
      }
    }

    if (!checkForConnection()) {
      removeContentStoresOnError(m_handler.getContainer());
      return;
    }

    //give the connection content stores the initial nodes
    for (Enumeration storesEnum = stores.elements();
         storesEnum.hasMoreElements(); ) {
      IContentStore tmpStore = (IContentStore) storesEnum.nextElement();
      if (tmpStore instanceof ConnectionContentStore) {
        ( (ConnectionContentStore) tmpStore)._appendStartupNodes(m_handler.
            getInitialDataNodes());
      }
    }

    // Connection finished, notify the listeners
    IContainer container = m_handler.getContainer();
    // Listeners are notified on the calling thread, while the skin is notified later on the event
    // thread.
    EventHelper.fireContainerConnected(this, container, nodes, m_handler);

    //lastly notify the skin.
    SkinPostConnect skinPost = new SkinPostConnect(container, nodes, m_handler);
    // Any error from the skin is caught inside SkinPostConnect, so it cannot reach this task.
    SwingUtilities.invokeLater(skinPost);

    //let the connection handler know that the post connect processing is done
    ( (ISISConnectionHandler) m_handler)._postConnectDone();


    // Show the connection switch message when more than one connection is active
    if (Environment.getCurrentSkinObject().getActiveConnections().size() > 1) {
      Runnable notifyNewConnectionEstablished = new Runnable() {
        public void run() {
          // The flag is read and written only inside this runnable, which runs on the event
          // thread.
          if (!isConnectionSwitchMessageShowing()) {
        	  
            _s_isConnectionSwitchMessageShowing = true;
            IFrame frame = FrameManager.getInstance().getActiveFrame();
            Wallet wallet = WalletManager.getWalletManager().getCurrentWallet();
            // A missing preference (null) is treated as "show", so the dialog appears until the
            // user turns it off.
            ApplicationPreference applicationPreference = wallet.getApplicationPreference(
                "veaApplication");
            Boolean showConnectionInformationPanel = (Boolean)
                applicationPreference.getPreference(
                "showConnectionInformationPanel");
            if (showConnectionInformationPanel == null ||
                showConnectionInformationPanel.booleanValue()) {
              if (showConnectionInformationPanel == null) {
                showConnectionInformationPanel = Boolean.TRUE;
              }
              JPanel connectionInformationPanel = new JPanel(new BorderLayout(5,
                  5));
              JPanel panel2 = new JPanel(new BorderLayout(5, 5));
              String labelString = ConnectionUtility.getLocalString(
                  "LABEL.YOUR_CONNECTION_IS_HERE");
              JLabel label = DialogUtility.getHTMLLabel(labelString,
                  40);
              label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
              connectionInformationPanel.add(label,
                  BorderLayout.CENTER);
              final JCheckBox checkbox = new JCheckBox(ConnectionUtility.
                  getLocalString(
                  "BUTTON.CHECKBOX.SHOW_THIS_DIALOG_AGAIN"));
              checkbox.setMnemonic(ConnectionUtility.getMnemonic(
                  "BUTTON.CHECKBOX.SHOW_THIS_DIALOG_AGAIN.MNEMONIC"));
              // The checkbox always starts selected, because this branch is entered only when the
              // preference is true or null, and null was replaced by TRUE.
              checkbox.setSelected(showConnectionInformationPanel.booleanValue());
              connectionInformationPanel.add(checkbox, BorderLayout.SOUTH);
              panel2.add(connectionInformationPanel, BorderLayout.CENTER);
              final ActionPanel buttonPanel = new ActionPanel(true, false, false,
                  false, false);
              JPanel temp2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
              temp2.add(buttonPanel);
              panel2.add(temp2, BorderLayout.SOUTH);
              JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
              rightPanel.add(new JLabel(UIManager.getIcon(
                  "OptionPane.informationIcon")),
                  BorderLayout.NORTH);
              panel2.add(rightPanel, BorderLayout.WEST);
              panel2.setBorder(new EmptyBorder(5, 5, 5, 5));
              // The dialog is modal, so the show call below blocks until it is closed and the
              // checkbox is read only afterwards.
              final JDialog dlg = new JDialog( (JFrame) frame,
                                              ConnectionUtility.getLocalString(
                  "TITLE.CONNECTION_SUCCESSFUL"), true);
              // Besides setting the default button and focus on open, this listener disposes the
              // dialog on deactivation, so clicking another window also closes it.
              dlg.addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent we) {
                  dlg.getRootPane().setDefaultButton(buttonPanel.getOkButton());
                  buttonPanel.getOkButton().grabFocus();
                  dlg.toFront();
                }

                public void windowDeactivated(WindowEvent we) {
                  dlg.dispose();
                }
              });

              buttonPanel.addOkActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                  dlg.setVisible(false);
                  dlg.dispose();
                }
              });
              dlg.setContentPane(panel2);
              dlg.pack();
              if (OS.isLinux()) {
                dlg.setResizable(true);
              }
              else {
                dlg.setResizable(false);
              }
              dlg.setLocationRelativeTo( (JFrame) frame);
              DialogUtility.ensureFitToScreen(dlg);
              dlg.show();

              // Clearing the checkbox stores false, and later connections then skip the dialog.
              showConnectionInformationPanel = Boolean.valueOf(checkbox.
                  isSelected());
              applicationPreference.setPreference(
                  "showConnectionInformationPanel", showConnectionInformationPanel);
            }
            // The flag is reset also when the preference suppressed the dialog.
            _s_isConnectionSwitchMessageShowing = false;
          }
        }
      };
      SwingUtilities.invokeLater(notifyNewConnectionEstablished);
    }
  }

  /**
   * Helper function to remove ContentStore if any exception occurs while PostConnect prodecure.
   *
   */
  private void removeContentStoresOnError(IContainer m_db) {
    //start by disconnecting all frame.
    Enumeration frames = FrameManager.getInstance().getFrameStore().getFrames();

    // Removes this container's store from every frame, including frames for which no store was
    // created.
    while (frames.hasMoreElements()) {
      IFrame frame = (IFrame) frames.nextElement();
      frame.getFrameContentManager().removeContentStoreForConnection(m_db);
    }
  }

  // Returns true while the container is connected; otherwise disconnects
  // the handler, drops it from the active connections and fires the event.
  private boolean checkForConnection() {
    IContainer container = m_handler.getContainer();
    if (container.isConnectedToServer()) {
      return true;
    }
    else {
      try {
    	  // Disconnect errors are ignored, because the handler is dropped from the active list
    	  // regardless.
    	  m_handler.disconnect();
      }catch(Exception e) { 
    	  // Nothing needs to be done, This connetion will be removed from the skin list.
      }

      Vector m_connectionHandlers = Environment.getCurrentSkinObject().
          getActiveConnections();
      if (m_connectionHandlers != null) {
        m_connectionHandlers.remove(m_handler);
      }

      // Fire the container Disconnected Event
      EventHelper.fireContainerDisconnected(this, container, null, m_handler);
      return false;
    }
  }
  
  
  /**
   * @return String
   */
  public String getTaskName() {
    // Gives the label followed by a space and the server's display name.
    String servername = DatabaseUtility.getDisplayName(m_handler);

    return new StringBuffer().append(ISISUtility.getLocalString(
        "LABEL.CONNETING_TO")).append(" ").append(servername).toString();

  }

  /**
   * ImageIcon
   *
   * @return ImageIcon
   */
  public ImageIcon getProgressImage() {
    return m_animImage;
  }

  /**
   * Carries the container, nodes and handler to the event thread and hands them to the current
   * skin, which is cast to ISISSkin.
   */
  class SkinPostConnect
      implements Runnable
  {
    private IContainer m_db;
    private IData[] m_nodes;
    private IConnectionHandler m_handler;

    public SkinPostConnect(IContainer db, IData[] nodes,
                           IConnectionHandler handler) {

      m_db = db;
      m_nodes = nodes;
      m_handler = handler;
    }

    public void run() {
      try {
        ISISSkin m_skin = (ISISSkin) Environment.getCurrentSkinObject();
        m_skin.containerConnected(m_db, m_nodes, m_handler);
      }
      catch (Throwable th) {
        if (Environment.debug)
          Debug.write("Error in the ISIS SKin post Connect");
        Debug.write(th);
      }
    }
  }

   public static boolean isConnectionSwitchMessageShowing() {
     return _s_isConnectionSwitchMessageShowing;
   }

   /**
    * Lets other code set or clear the shared dialog flag that is read before showing the dialog.
    */
   public static void setConnectionSwitchMessageShowing(boolean val) {
     _s_isConnectionSwitchMessageShowing = val;
   }
}
