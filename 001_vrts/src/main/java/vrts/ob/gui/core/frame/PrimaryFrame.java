package vrts.ob.gui.core.frame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import vrts.common.ui.frame.VBaseFrame;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.ToolBarStore;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUICacheInvalidationEvent;
import vrts.ob.gui.core.event.OBGUICacheInvalidationListener;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.integration.ActionMenuCache;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.core.runtime.RuntimeContainer;
import vrts.ob.gui.isis.ISISNavigationalView;
import vrts.ob.gui.isis.ISISTree;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.multitheme.ConnectionPane;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.themes.multitheme.IQAPLocationHandler;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.views.tree.ObTree;
import vrts.ob.gui.views.tree.ObTreeNode;
import vrts.ob.gui.widgets.qap.QuickAccessPanel;

/**
* This class is basically a Frame container for the menubar,toolbar,statusbar, theme etc.
* Each of these components have a context-sensitive aspect, this meaning that they are
* sensitive to the objects selected in the navigational view.
* Additionally, a frame also has a "current context" - depending on the frame configuration,
* the frame can be listening for "current object" information.
*
* Present such contexts are
* 1) Initial context : the objects for the first time the frame is shown.
* 2) Selection context :  the objects most currently selected in the navigation view
* 3) current context : an additional contexts, this is passed to all actions/context sensitive
*                      entities for them to know what is current unto them.
*
* Currently all these contexts store an array of data objects,
*         which are set as and when they are changed.
*
* This is a generic implementation of a Frame container,
* and it is expected that all components that can be context sensitive
* implement the concept of being listening to a context change and update itself.
*
* Furthermore, the frame is itself updated from the outside, with the frame config
* passed to it in the constructor being used by the frame to determine what it needs
* to update with.
*
*/

public class PrimaryFrame extends VBaseFrame implements IFrame, OBGUIEventListener, ContextChangeListener, RuntimeContainer, IUpdatable, OBGUICacheInvalidationListener {

  /**
  * The initial context is the context for the frame when it was first displayed.
  * This object can be used by components within the frame to determine what exactly
  * they should be working on.
  */

  private FrameContext m_initialContext                 =null;

  private FrameContext m_selectionContext               =null;

  private FrameContext m_currentContext                 =null;

  private ISISMenuBar m_menuBar                         =null;

  ISISToolBar m_toolBar                                =null;

  private ToolBarStore m_toolBarStore                   =null;

  private ISISStatusBar m_statusBar                     =null;

  private ISISURLBar m_urlBar                           =null;

  private FrameConfiguration m_frameConfig              =null;

  /**
  * arbitrary properties of this frame
  */

  private Hashtable m_propertyTable                     =null;
  private ITheme m_theme                                =null;

  //flags

  private boolean m_isMenuBarDisplayable                =false;
  private boolean m_isStatusBarDisplayable              =false;
  private boolean m_isToolBarDisplayable                =false;
  private boolean m_isQAPDisplayable                    =false;
  private boolean m_isURLBarDisplayable                 =false;

  //last received context change events
  private ContextChangeEvent m_lastSelectionContextEvent=null;
  private ContextChangeEvent m_lastCurrentContextEvent  =null;
  private ContextChangeEvent m_lastInitialContextEvent  =null;
  private ContextChangeEvent m_lastContextEvent         =null;

  private PreferencesEventListener m_prefListener       =null;

  private static final String APP_LOCATION = "AppLocation";

  private static boolean INITIALIZED = false;
  private static String LF_PREF = "LookF";

  //unique ID for this frame
  private GUID m_id = null;

  private IContentStore m_connectionContentStore;

  private JPanel m_qapContainer;

  private JPanel m_contentPanel;

  private ActionMenuCache m_actionMenuCache = new ActionMenuCache();
  private IQAPLocationHandler m_qapLocationHandler;

  private FrameContentManager m_frameContentManager;

  private FrameAgentUpDownDomListener m_domListener;

  public PrimaryFrame(FrameConfiguration frameConfig){

    this(frameConfig,null);

  }

  public static boolean isInitialized(){

      return INITIALIZED;

  }

  /**
   * Registers itself as main frame and parent frame before any UI is built, so the title and icon
   * lookups further down read this frame's own values.
   */
  public PrimaryFrame(FrameConfiguration frameConfig,String title) {

    FrameManager.getInstance().setMainFrame(this);
    Environment.parentFrame = this;
    String lookAndFeelClassName = null;

    Object oLF = null;

    LookAndFeel looknFeel = null;

    // m_id is always null here because field initializers have just run; a fixed GUID is tried
    // first and a generated one is used only if parsing it throws.
    if (m_id == null)
    {
	try
	{
	    m_id = new GUID("{99c860af-61c2-4989-bdbe-8b232541ee2b}");
	}
	catch(Exception e)
	{
	    m_id = GUIDGenerator.getInstance().generateGUID();
	}
    }

    //handle native window close
    super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    addWindowListener(new PrimaryFrameWindowListener(this));

    m_prefListener = new PreferencesEventListener() {

	// Re-applies the look and feel to the whole frame whenever preferences change, because
	// UIManager changes do not reach components that already exist.
	public void preferencesChanged() {
	    SwingUtilities.updateComponentTreeUI(PrimaryFrame.this);
	    //On Windows, paint the borders of the menus again.
	    if(OS.isWindows())
	    {
		// Assumes the menu bar is an ISISMenuBar; getJMenuBar is overridden to return m_menuBar,
		// which init always sets.
		ISISMenuBar menuBar = (ISISMenuBar)PrimaryFrame.this.getJMenuBar();
		for(int i = 0 ; i < menuBar.getComponentCount();i++) {
		    Component comp = menuBar.getComponent(i);
		    if(comp instanceof JMenu) {
			((JMenu)comp).setBorderPainted(true);
		    }
		}
	    }
	}
      };

    PreferenceManager.getPreferenceManager().addPreferencesListener(m_prefListener);
    // Restores the bounds saved under APP_LOCATION by onClose; null on first start or when nothing
    // was stored.
    Rectangle r = (Rectangle)PreferenceManager.getPreferenceManager().getAppPreferences().getPreference(APP_LOCATION);

    if (r == null) {
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	// Default is a 100 pixel margin on each side, e.g. a 1920x1080 screen gives 100,100 at
	// 1720x880.
	r = new Rectangle(100, 100, screen.width - 200, screen.height - 200);
    }

    // r can no longer be null at this point; the check has no effect.
    if(r != null) {
	if(OS.isWindows() && PreferenceManager.getPreferenceManager().getSystemProperties() != null) {
	    Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
	    Rectangle taskBarBounds = PreferenceManager.getPreferenceManager().getSystemProperties().getTaskBarRect();
	    boolean isTaskBarHidden = PreferenceManager.getPreferenceManager().getSystemProperties().isTaskBarHidden();
	    // Both flags read isTaskBarHidden, so auto-hide is not queried separately here.
	    boolean isTaskBarAutoHidden = PreferenceManager.getPreferenceManager().getSystemProperties().isTaskBarHidden();
	    //Keep the stored bounds within the screen.

	    if( (r.x + r.width) > screenSize.width) {
		// Clips width so the right edge sits on the screen edge, e.g. x=300 and width=1800 on a
		// 1920 screen gives width 1620. A negative x is not corrected.
		r.width = screenSize.width - r.x;
	    }
	    if((r.y + r.height) > screenSize.height) {
		r.height = screenSize.height - r.y;
	    }
	    //Check the following only if the task bar is showing.
	    if(!(isTaskBarHidden || isTaskBarAutoHidden)) {
		//Task bar on the right.
		if(taskBarBounds.x > 0 && taskBarBounds.y < 0) {
		    if( (r.x + r.width) > screenSize.width - taskBarBounds.width) {
			r.width = screenSize.width - taskBarBounds.width - r.x;
		    }
		} else if(taskBarBounds.x < 0 && taskBarBounds.y > 0) {
		    if( (r.y + r.height) > screenSize.height - taskBarBounds.height) {
			r.height = screenSize.height - taskBarBounds.height - r.y;
		    }
		}

	    }
	}

	setBounds(r);
    }


    getContentPane().setLayout(new java.awt.BorderLayout());

    m_contentPanel = new JPanel(new BorderLayout());

    getContentPane().add(m_contentPanel,BorderLayout.CENTER);

    //title
    if (title!=null)
    	  	setTitle(title);
    else if(Environment.getParentFrame() != null){
    //else use the title of the parent frame
    	setTitle(Environment.getParentFrame().getTitle());
    }
    //use the icon of the parent frame
    if(Environment.getParentFrame() != null){
	setIconImage(Environment.getParentFrame().getIconImage());
    }


    m_frameConfig = frameConfig;

    // Must run before init, because init reads the displayable flags that resolveFrameConfig sets.
    resolveFrameConfig();

    init();

    // m_menuBar exists only after init, even when the menu bar is not displayable.
    m_menuBar.setExitMenuItemText(I18NUtility.getLocalString("MENU.EXIT.NAME"));
    m_menuBar.setExitMenuItemMnemonic(I18NUtility.getMnemonic("MENU.EXIT.MNEMONIC"));
    m_menuBar.setExitActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent evt){

        onClose();

      }
    });

    // if we are successfully set up, lets start listening for events
    EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
    // Listeners are added only at the end of the constructor, so no event reaches a frame that is
    // only partly built.
    ei.addConnectionEventListener(this);
    ei.addNotificationListener(this);
    ei.addVisualEventListener(this);
    ei.addCacheInvalidationEventListener(this);

    // sync toolbar separator size with toolbar size
    UIManager.getDefaults().put("ToolBar.separatorSize",
				new Dimension(m_toolBar.getPreferredSize()));
    PreferenceManager.getPreferenceManager().setUIKeys();
    SwingUtilities.updateComponentTreeUI(this);


    // Static flag shared by all instances; it becomes true once the first frame finishes
    // construction and is never reset.
    INITIALIZED = true;

  }


/**
 * Each flag only turns on; a flag that is missing or false leaves the default false.
 */
protected void resolveFrameConfig(){

  setResizable(m_frameConfig.getFlag("Resizable"));

  if (m_frameConfig.getFlag("MenuBarVisible"))
    m_isMenuBarDisplayable=true;

  if (m_frameConfig.getFlag("StatusBarVisible"))
    m_isStatusBarDisplayable=true;

  if (m_frameConfig.getFlag("ToolBarVisible"))
    m_isToolBarDisplayable=true;

  if (m_frameConfig.getFlag("URLBarVisible"))
      m_isURLBarDisplayable=true;

  if (m_frameConfig.getFlag("QAPVisible"))
    m_isQAPDisplayable=true;
}

protected void init(){

  // Holds the toolbar in NORTH and the URL bar in SOUTH; it is added to the frame only when the
  // toolbar is displayable.
  JPanel toolbarURLBarPanel = new JPanel(new BorderLayout(2,2));
     //initialize data members

     m_propertyTable = new Hashtable();
     m_menuBar = new ISISMenuBar();
     m_toolBar = new ISISToolBar();
     m_toolBarStore = new ToolBarStore(m_toolBar);
     m_statusBar = new ISISStatusBar();

     m_selectionContext= new FrameContext("SelectionContext");
     m_initialContext= new FrameContext("InitialContext");
     m_currentContext= new FrameContext("CurrentContext");

     // The frame itself always listens for context changes, whatever its configuration; the bars
     // listen only when configured to.
     EventInfrastructure.getEventInfrastructure().addContextChangeListener(this);

     m_domListener = new FrameAgentUpDownDomListener(this);

     // register DOM change listener
     m_domListener.register();

     // Repeats the registration the constructor made, so init called on its own still registers
     // this frame.
     FrameManager.getInstance().setMainFrame(this);



     //menubar

     if (m_isMenuBarDisplayable){

    	if (m_frameConfig.getFlag("ListenForSelection") ||
    	    m_frameConfig.getFlag("ListenForCurrent")){

      	  EventInfrastructure.getEventInfrastructure().addContextChangeListener(m_menuBar);
    	}
    	setJMenuBar(m_menuBar);
     }

     //toolbar
     if (m_isToolBarDisplayable){

	 JPanel toolbarPanel = new JPanel(new BorderLayout());
	 toolbarPanel.add(m_toolBar,BorderLayout.NORTH);
	 toolbarPanel.add(new JSeparator(),BorderLayout.SOUTH);

         toolbarURLBarPanel.add(toolbarPanel,BorderLayout.NORTH);

	 getContentPane().add(toolbarURLBarPanel, BorderLayout.NORTH);

	    if (m_frameConfig.getFlag("ListenForSelection") ||
		m_frameConfig.getFlag("ListenForCurrent")){

		EventInfrastructure.getEventInfrastructure().addContextChangeListener(m_toolBar);
	    }
    }

     //statusbar
     if (m_isStatusBarDisplayable){

      getContentPane().add(m_statusBar,BorderLayout.SOUTH);

      if (m_frameConfig.getFlag("ListenForSelection") ||
          m_frameConfig.getFlag("ListenForCurrent")){

    	    EventInfrastructure.getEventInfrastructure().addContextChangeListener(m_statusBar);
      }
     }

     JPanel urlBarPanel = new JPanel(new BorderLayout(2,2));
     // The URL bar is always created so getURLBar never returns null; it is added to the layout
     // only when displayable.
     m_urlBar = new ISISURLBar();

     if (m_isURLBarDisplayable){

        EventInfrastructure.getEventInfrastructure().addContextChangeListener(m_urlBar);
	EventInfrastructure.getEventInfrastructure().addPerspectiveListener(m_urlBar);

      	    urlBarPanel.add(m_urlBar,BorderLayout.CENTER);
      	    urlBarPanel.add(new JSeparator(JSeparator.HORIZONTAL),BorderLayout.SOUTH);
     }

     toolbarURLBarPanel.add(urlBarPanel,BorderLayout.SOUTH);

     //theme
     String requestedThemeName = m_frameConfig.getProperty("ThemeName");
     ITheme theme = null;

     m_qapContainer = new JPanel(new BorderLayout());

     if(m_isQAPDisplayable){
      m_contentPanel.add(m_qapContainer,BorderLayout.WEST);
     }

     m_qapLocationHandler = new IQAPLocationHandler(){
       public JPanel getQAPPanel(){
        return m_qapContainer;
       }

		public void addQAP(JPanel panel,QuickAccessPanel qap){
            panel.add(qap,BorderLayout.CENTER);
            panel.add(new JSeparator(),BorderLayout.SOUTH);
       }

		public IFrame getDestinationFrame(){
       	  return PrimaryFrame.this;
       }

       // Removes every child of the panel, not only the given QAP.
       public void removeQAP(JPanel panel,QuickAccessPanel qap){
          panel.removeAll();
          SwingUtilities.updateComponentTreeUI(panel);
        };
      };

     m_frameContentManager = new FrameContentManager(this,requestedThemeName,true);
     m_connectionContentStore = m_frameContentManager.getDefaultStore();

     ConnectionPane pane = m_connectionContentStore.getCurrentlyActiveConnectionPane();
     // The first theme comes from the default store's active connection pane, with m_theme still
     // null, so setTheme skips removing an old theme.
     setTheme(pane.getTheme());

     //Initiate skinMenu items.
     m_menuBar.initSkinMenu();
     //The connection items get changed for the skin
     m_menuBar.initConnectionItems();

  }

   /**
    * Swaps the old theme's view, context listener and menus for the new theme's; theme must not be
    * null.
    */
   public void setTheme(ITheme theme){

     if (m_theme!=null) {

    	  m_contentPanel.remove(m_theme.getViewComponent());

    	  if (m_theme instanceof ContextChangeListener)
    		EventInfrastructure.getEventInfrastructure().removeContextChangeListener((ContextChangeListener)m_theme);

    	  //remove the old theme's menus
            JMenu[] menus = m_theme.getThemeMenus();
            for (int i=0;menus!= null && i<menus.length;++i){
              m_menuBar.remove(menus[i]);
            }
      }

      m_theme = theme;

      m_contentPanel.add(m_theme.getViewComponent(),java.awt.BorderLayout.CENTER);

      if (m_theme instanceof ContextChangeListener)
    		EventInfrastructure.getEventInfrastructure().addContextChangeListener((ContextChangeListener)m_theme);

	m_theme.listen();

  	 //add menus of the theme to the menubar
      JMenu[] themeMenus = getTheme().getThemeMenus();

      for (int i=0;themeMenus!= null && i<themeMenus.length;++i) {
  		m_menuBar.add(themeMenus[i]);
  		// Theme menus are marked deep-persistent on the menu bar.
  		ISISMenuBar.setDeepPersistent(themeMenus[i],true);
	}
   }

   /**
    * Showing the frame makes it the active frame; hiding it does not clear that.
    */
   public void setVisible(boolean visible) {
       super.setVisible( visible );
       if( visible ) {
	   FrameManager.getInstance().setActiveFrame( this );
       }
   }
    /**
    * Sets an ob specific menubar
    */
   public void setJMenuBar(ISISMenuBar menubar){

      // The field is updated as well, because getJMenuBar returns m_menuBar and not the superclass
      // value.
      super.setJMenuBar(menubar);
      m_menuBar =menubar;

   }

   public void setStatusBar(ISISStatusBar statusBar){

     if (m_statusBar!=null)
     	  getContentPane().remove(m_statusBar);

     m_statusBar =statusBar;

     // Adds at the SOUTH position of the content pane's BorderLayout, as init does.
     getContentPane().add(m_statusBar,BorderLayout.SOUTH);

   }

   /**
   * Interface based implementation
   */
   public IFrameContext getCurrentContext(){

      return m_currentContext;

   }

   public IFrameContext getInitialContext(){

     return m_initialContext;

   }

   public javax.swing.JMenuBar getJMenuBar(){

     return m_menuBar;

   }

   public Object getProperty(String key){

     return m_propertyTable.get(key);

   }


   public IFrameContext getSelectionContext(){

     return m_selectionContext;

   }

   public ISISStatusBar getStatusBar(){

    return m_statusBar;

  }

   public ITheme getTheme(){

    return m_theme;

  }

  public JToolBar getToolBar(){

    return m_toolBar;

  }

  public ToolBarStore getToolBarStore(){
    return m_toolBarStore;
  }

 /**
  * Private and not called in this class.
  */
 private boolean isUpdateRequired(IContainer db,String notificationID){


  return (

      notificationID.indexOf("data.change") != -1  ||
      notificationID.indexOf("interface.change") != -1

        );

 }
 /**
  * Refreshes the frame only when the changed object is the first selected object or one of its
  * "VRTS_Object" children.
  */
 public void objectChanged(OBGUIChangeEvent e) {
  try{
   //the notification can be an object change event,
   //or deletion or change to an interface
   ChangeNotification cn = (ChangeNotification)e.getAdditionalData();
   String notId = cn.getNotificationId();
   IContainer database = cn.getParentContainer();
   VxObjID objId = cn.getObjectId();

   if(objId == null ) {
       return;
   }
   IData changedObject = null;
   try {
       // An object the container cannot find is treated like a missing object and ignored.
       changedObject = database.getObject(objId);
   } catch(XError err) {
       changedObject = null;
   }

   if ( changedObject == null )  {
       return;
   }

   Vector selectionContextList = (Vector)getSelectionContext().getContext();

   if ( selectionContextList == null || selectionContextList.size() == 0 ){

       //Nothing selected. Ignore
       return;
   }
   IData selectedObject = (IData)selectionContextList.elementAt(0);
   if(selectedObject == null) {
       return;
   }
   VxObjID selectedId = selectedObject.getId();
   if(selectedId == null) {
       return;
   }
   try {
       Vector children =  selectedObject.getChildren("VRTS_Object");

       if ( (selectedId.compareTo(objId) == 0) ||
            ((children != null) && children.contains(objId))){
           // Interface, child relation and flag changes also refresh the theme. Data and parent
           // relation changes skip it and fire a view-shown event on the active view instead.
           if((notId.indexOf("data.change") == -1)  &&
              (notId.indexOf("relation.parent") == -1)) {
               // Neither a data change nor a parent relation change.
               // Check for interface, child relation or flag change.
               if((notId.indexOf("interface.change") != -1)  ||
                  (notId.indexOf("relation.child") != -1) ||
                  (notId.indexOf("flag.change") != -1)) {
                   update(selectedObject,this,true);
               }
           } else {
               //Update without the theme.
               update(selectedObject,this,false);
               getTheme()._fireViewShownEventForActiveView();
           }
       } //end  of update required for a particular visual entity
   } catch(XError error) {
       if(Environment.debug) {
	   Debug.write("Object " + objId + " not found in container " + database + ".");
       }
   }

  }
  catch(Exception exp){

    // On any unexpected failure the content panel is re-laid out and the exception is always
    // logged, whether debug is on or not.
    SwingUtilities.updateComponentTreeUI(m_contentPanel);
    if(Environment.debug)
    {
	Debug.write(
	    "Error in update in controller");
    }
    Debug.write(exp);

  }
 }

    public void objectDoubleClicked(OBGUIViewEvent e) {}

    public void objectSelected(OBGUIViewEvent e) {
	Object source = e.getSource();
	// Selections this frame sent itself are dropped, so its own rebroadcast does not loop back in.
	if(source == this) {
	    return;
	}
	//Bottom Line: If it is not somebody else sending it, just ignore it.

	//Tree events with a selected object but no container are ignored
	if ((source instanceof ISISTree) && ((e.getSelectedObject() != null) || (e.getContainer() != null)) && e.getContainer() == null) {
	    return;
	}

	IData selObject = e.getSelectedObject();

	if(source instanceof IView)
	  source = ((IView)source).getViewComponent();

	if(source instanceof Component){

    	    // The event is re-sent as a selection context change with cardinality 0, which means
    	    // one object.
    	    EventHelper.fireSelectionContextChanged(source,selObject,0,e);
  	}
    }

  public void onConnect(OBGUIConnectionEvent e){

  };

  public void onDisconnect(OBGUIConnectionEvent e){

    IContainer db = e.getContainer();

    //update the menus etc
    if (!m_frameConfig.getProperty("StartupContentStore").equals("TearOffContentStore")){
       //close the connection related actions
       m_actionMenuCache.invalidateContainerSpecificActions(db);
       return;
    }

    // Returns when the first selected object belongs to another container.
    Vector selection = (Vector)m_selectionContext.getContext();
    if (selection!=null && selection.size()>0 && ((IData)selection.elementAt(0)).getParentContainer()!=db) return;

      //close the connection related actions
       m_actionMenuCache.invalidateContainerSpecificActions(db);

      if (m_lastSelectionContextEvent==null) return;

      //get the last known selection context
      IContainer dbParent = null;
      Object oContext = null;

      oContext = m_lastSelectionContextEvent.getContext();

      if (oContext instanceof Vector) {
	   if (((Vector)oContext).size()<=0) return;
	   // Takes the parent container of the first element, as the IData branch does.
	   dbParent = ((IData)((Vector)oContext).elementAt(0)).getParentContainer();
      }
      if (oContext instanceof IData){
 	   dbParent = ((IData)oContext).getParentContainer();
      }

      if (dbParent==db){
	//Select the root node in navigational View and
	//issue a selection context changed event
	ISISNavigationalView view = (ISISNavigationalView)Environment.getCurrentSkinObject().getNavigationalView();
	ObTreeNode obTreeNode = view.getRootNode();
	ObTree obTree = view.getTreeComponent();
	obTree.setSelectionPath(new TreePath(obTreeNode.getPath()));
	IData object = obTreeNode.getDataObject();
	// Selecting the root node moves the selection off the objects of the disconnected container.
	EventHelper.fireSelectionContextChanged(m_lastSelectionContextEvent.getSource(),object,m_lastSelectionContextEvent.getCardinality());
      }
    }

  public void refresh(){

  };

  public ContextChangeEvent getLastSelectionContextEvent(){
    return m_lastSelectionContextEvent;
  }

  public ContextChangeEvent getLastCurrentContextEvent(){
    return m_lastCurrentContextEvent;
  }

  public ContextChangeEvent getLastInitialContextEvent(){
    return m_lastInitialContextEvent;
  }


  /**
   * returns the menu bar of the application container
   * @return JMenuBar
   */
  public JMenuBar getAppMenuBar() {
      return m_menuBar;
  }
    /**
     * returns the toolbars of the application container
     * @return ToolBarStore
     */
    public ToolBarStore getAppToolbars() {
	return m_toolBarStore;
    }

  public Container getParentContainer(){

    return this;
  }

  public Frame getParentFrame() {
    return this;
  }

  public void setContainerIcon(Image appIcon){
    setIconImage(appIcon);
  }

  public void setStatusText(String statusText){
     if(Environment.debug) {
      Debug.write("Application does not support text status");
      Debug.write("Status: " + statusText);
     }
  }

  public void setTitleText(String titleText){
    setTitle(titleText);
  }

  final void onClose() {

    //we need to shutdown the Controller
    boolean shutdownOk=Controller.getController().shutdown(0);
    //if the shutdown succeeds, we can close down

    if (shutdownOk) {

      //store the application properties

      PreferenceManager pm = PreferenceManager.getPreferenceManager();
      ApplicationPreference appPreferences = pm.getAppPreferences();

      // Saves the runtime container's frame bounds, which the constructor reads back as
      // APP_LOCATION.
      appPreferences.setPreference(APP_LOCATION, Environment.getRuntimeContainer().getParentFrame().getBounds());

    FrameManager.getInstance().setActiveFrame(null);
    FrameManager.getInstance().removeFrame(this);

    PreferenceManager.getPreferenceManager().removePreferencesListener(m_prefListener);

	setVisible(false);
    }



  }

    public GUID getID(){
	return m_id;
    }

    public void currentContextChanged(ContextChangeEvent evt) {

  	// Events that FrameManager decides belong to another frame are ignored.
  	if (!FrameManager.getInstance().isPertinentEvent(evt,this)) {
	    return;
    	}
    	m_lastContextEvent = evt;
    	m_lastCurrentContextEvent = evt;

    	Object context = evt.getContext();

    	// Cardinality 1 carries a Vector and cardinality 0 a single IData; any other pair leaves
    	// the context as it was.
    	if (evt.getCardinality() == 1 && context instanceof Vector)
        	m_currentContext.setContext(evt.getSource(),(Vector)context);
    	else if (evt.getCardinality() == 0 && context instanceof IData)
        	m_currentContext.setContext(evt.getSource(),(IData)context);

    }

    public void invalidateActionListCache(OBGUICacheInvalidationEvent e) {

        if (Environment.debug) Debug.write("Invalidating action menu cache");
        Object context = e.getContext();
        boolean cacheInvalidated = false;
        if (context instanceof IData) cacheInvalidated = m_actionMenuCache.invalidate((IData)context);
        else if (context instanceof String) cacheInvalidated = m_actionMenuCache.invalidate((String)context);

        if (Environment.debug) Debug.write("Action menu cache invalidated = " + cacheInvalidated);
        if (cacheInvalidated){
           //broadcast the same context change again
           EventInfrastructure.getEventInfrastructure().postContextChangeEvent(m_lastContextEvent);
        }
    }


    public void initialContextChanged(ContextChangeEvent evt) {

	 if (!FrameManager.getInstance().isPertinentEvent(evt,this)) {
	    return;
    	}

  	m_lastInitialContextEvent = evt;
    	Object context = evt.getContext();

	// The initial context is not stored; it is passed on as a selection change from this frame.
	EventHelper.fireSelectionContextChanged(this,context,evt.getCardinality());
    }

	public void selectionContextChanged(ContextChangeEvent evt) {

  	   if (!FrameManager.getInstance().isPertinentEvent(evt,this)) {
	      return;
    	  }

    	  m_lastContextEvent = evt;
    	  m_lastSelectionContextEvent = evt;
    	  Object context = evt.getContext();

    	  OBGUIEvent parentEvent = evt._getParentEvent();
    	  if (evt.getCardinality() == 1 && context instanceof Vector)
         m_selectionContext.setContext(evt.getSource(),(Vector)context);
    	  else if ((evt.getCardinality() == 0 && context instanceof IData) || (context ==null)){

          m_selectionContext.setContext(evt.getSource(),(IData)context);

          if (context== null){

              /*
              Forward the null selection for events coming from
              other components of this frame
              */

              if((parentEvent==null || parentEvent.getType()!=0)
                      && evt.getSource() != this &&
                      FrameManager.getInstance().getFrameForComponent((Component)evt.getSource())== this ){

            	EventHelper.fireObjectSelection(this,(IData)null,(IContainer)null);
              }

          }else{

	            /*
	            Forward the selected object for events coming from
	            other components of this frame
    	      */

            if ((parentEvent== null || parentEvent.getType()!=0)
                    && evt.getSource() != this &&
                    FrameManager.getInstance().getFrameForComponent((Component)evt.getSource())== this ){

                    EventHelper.fireObjectSelection(this,(IData)context,((IData)context).getParentContainer());
            }
          }
      }

      // reset the current context
      m_currentContext.clearContext();
    }

    /**
     * Updates the URL bar as well as the theme. The private overload skips the URL bar and can
     * skip the theme too.
     */
    public void update(IData obj, Object source){

      //inform the internal frame members
      selectionContextChanged(new ContextChangeEvent(source,17,obj,0));

      if (m_menuBar!=null && m_menuBar instanceof IUpdatable){

        m_menuBar.update(obj,source);

      }

      if (m_toolBar!=null && m_toolBar instanceof IUpdatable){

        m_toolBar.update(obj,source);

      }

      if (m_statusBar!=null && m_statusBar instanceof IUpdatable){

        m_statusBar.update(obj,source);

      }

      if (m_theme!=null && m_theme instanceof IUpdatable){

        ((IUpdatable)m_theme).update(obj,source);

      }

      if (m_urlBar!=null && m_urlBar instanceof IUpdatable){

        m_urlBar.update(obj,source);

      }


    }

    private void update(IData obj, Object source, boolean updateTheme){
	//inform the internal frame members
	selectionContextChanged(new ContextChangeEvent(source,17,obj,0));
	if (m_menuBar!=null && m_menuBar instanceof IUpdatable){
            m_menuBar.update(obj,source);
	}
	if (m_toolBar!=null && m_toolBar instanceof IUpdatable){
            m_toolBar.update(obj,source);
	}
	if (m_statusBar!=null && m_statusBar instanceof IUpdatable){
            m_statusBar.update(obj,source);
	}

	//the theme is only updated on request
	if(updateTheme) {
	    if (m_theme!=null && m_theme instanceof IUpdatable){
		((IUpdatable)m_theme).update(obj,source);
	    }
	}
	
    }

    // provide access to the content manager object:
    public FrameContentManager getFrameContentManager(){
        return m_frameContentManager;
    }
    // provide access to ActionMenuCache object:
    public ActionMenuCache getActionMenuCache(){
	return m_actionMenuCache;
    }
    // provide access to IQAPLocationHandler object:
    public IQAPLocationHandler getQAPLocationHandler(){
        return m_qapLocationHandler;
    }

    public ISISURLBar getURLBar(){
	return m_urlBar;
    }

    public FrameConfiguration getConfig(){
	return m_frameConfig;
    }
}
