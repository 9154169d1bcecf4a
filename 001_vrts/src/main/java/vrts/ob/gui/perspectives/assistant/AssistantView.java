/*
 * A Swing view that places a category panel (object keywords, activity keywords and a host
 * chooser) beside a button panel of task links, and rebuilds the buttons whenever a selection
 * changes. init builds the root task container for the given assistant object and starts an
 * asynchronous agent-name download. When that download finishes, the callback posts initView to
 * the event thread, which fills both panels, initializes the category panel, sets mInitialized and
 * fires a selection-context event. Object, activity and host listeners share state:
 * mTaskContainer, the two selected keyword IDs and mCurrentTasks. Printing uses one lazily created
 * ViewPrinter that is pointed at the button panel's visible content.
 */
package vrts.ob.gui.perspectives.assistant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Pageable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.assistant.AssistantTask;
import vrts.ob.common.assistant.Keyword;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.print.IPrintable;
import vrts.ob.gui.utils.print.printers.view.ViewPrinter;
import vrts.ob.gui.utils.task.AsynchUtility;
import vrts.ob.gui.utils.task.ITaskResultCallback;

public class AssistantView extends JPanel implements IView, INavigationView, IPrintable, OBGUIEventListener {

   AssistantButtonPanel mButtonPanel;
   AssistantCategoryPanel mCategoryPanel;

   /**
    * The container that currently feeds both panels. It becomes null when the selected host node
    * is not an agent node or has no assistant object, and both panels are then cleared by refresh.
    */
   TaskContainer          mTaskContainer;

   /**
    * Set once in init. It is restored when the root domain is selected, and refreshButtonPanel
    * compares it by identity to choose between the domain and agent no-task messages.
    */
   TaskContainer mRootContainer;
   String mSelectedObjectKeywordID = null;
   String mSelectedActivityKeywordID = null;
   /**
    * The tasks that match the current object/activity pair. null means no activity is selected,
    * and refreshButtonPanel then shows only the no-task header.
    */
   List   mCurrentTasks = null;
   JSplitPane mSplitPane = null;

   // set once the view has been initialized after the agent name download completes
   boolean mInitialized = false;

   // selection context handling
   IData mSelectionContext = null;

    // printing
    ViewPrinter mPrinter = null;

   public AssistantView() {

      mButtonPanel        = new AssistantButtonPanel();
      mCategoryPanel      = new AssistantCategoryPanel();
     
      // added a listener for the hostTree
      mCategoryPanel.addObjectSelectionListener   ( new ObjectSelectionListener());
      mCategoryPanel.addActivitySelectionListener ( new ActivitySelectionListener());
      mCategoryPanel.addHostSelectionListener     ( new HostSelectionListener());

      // JSplitPane will not move its divider past a component's minimum size, so a zero minimum
      // lets the category side collapse fully.
      mCategoryPanel.setMinimumSize               (new Dimension(0, 0)); 

      setLayout ( new BorderLayout( 10, 0));


      this.mSplitPane =  new JSplitPane (JSplitPane.HORIZONTAL_SPLIT, mCategoryPanel, mButtonPanel);
      this.mSplitPane.setOneTouchExpandable(true);
      add(this.mSplitPane, BorderLayout.CENTER);

      // Registered at construction, so objectChanged repaints the category panel even before init
      // has run.
      EventInfrastructure.getEventInfrastructure().addOBGUIEventListener(this);
   }

    public void init(final IFrame isisFrame, final IData assistantObject) {

	// create the base taskpane
	String hostName = assistantObject.getParentContainer().getServerName();
	// init needs assistantObject to have a parent container, because the server name used as the
	// host label is read from it.
	mTaskContainer = Assistant.getInstance().createTaskContainer(assistantObject, isisFrame, hostName);

	mTaskContainer.registerView(this);
	// mark which one is the root container, so we don't  mess it up
	mRootContainer = mTaskContainer;

	// download the agent name
	AgentNameDownload threadedDownload = new AgentNameDownload(mRootContainer.getContainer());
	AgentNameCallback callback = new AgentNameCallback();
	// The download runs off the event thread. initView is deferred until the callback fires, so
	// the panels stay empty until then.
	AsynchUtility.scheduleAsynchronousTask(callback, threadedDownload);
      
    }

    /* package */ void initView() {

	// refresh must run before mCategoryPanel.init so the keyword lists are already set when the
	// panel is initialized with the root container.
	refresh();
	
	mCategoryPanel.init(mRootContainer);

	mInitialized = true;

	// retrieve our current context
	EventHelper.fireSelectionContextChanged( this, mCategoryPanel.getSelectionContext(), 0); 
	
    }

    /**
     * Category keywords are reloaded first, then the buttons. mCurrentTasks is not recomputed
     * here, so the buttons reflect the last activity selection.
     */
    public void refresh() {
	refreshCategoryPanel();
        refreshButtonPanel();
    }

    // react to changes in the model
    public void objectChanged(OBGUIChangeEvent e) {
        mCategoryPanel.repaint();
    }

    /*
     We use the cataloguetree panels selection event, not the view event
     */
    public void objectSelected(OBGUIViewEvent e) {
    }

    public void objectDoubleClicked(OBGUIViewEvent e) {
    }

    public void onConnect(OBGUIConnectionEvent e) {
    }

    public void onDisconnect(OBGUIConnectionEvent e) {
    }

   public boolean isInitialized() {
      return mInitialized;
   }

   public void containerChanged() {
      refresh();
   }

   private void moveDivider() {
      Dimension catPanelSize = mCategoryPanel.getPreferredSize();
      // Worked example: a preferred width of 0 becomes 100. In a view 150 pixels wide,
      // Math.min(75, 100) places the divider at 75.
      int width = ( catPanelSize.width == 0) ? 100 : catPanelSize.width;
      width = Math.min( getSize().width / 2, width);
      mSplitPane.setDividerLocation( width);
   }

  public class AgentNameCallback implements ITaskResultCallback {
    
    /**
     * The result and any exception are ignored. initView is always scheduled on the event thread,
     * whether or not the download succeeded.
     */
    public void taskCompleted(Object returnVariables, Exception exception, Object parameters) {
      AssistantViewInitializer initializer = new AssistantViewInitializer();
      SwingUtilities.invokeLater(initializer);
    }

    public void statusUpdated(Object source, String status) {
    }
  }
  public class AssistantViewInitializer implements Runnable {

    public AssistantViewInitializer() {

    }
    public void run() {
      initView();
    }
  }
   
   
   public void shutdown() {
   }

   public class ObjectSelectionListener implements ListSelectionListener {
      /**
       * Intermediate adjusting events are skipped. The selected ID is stored even when null, but
       * the activity list is replaced only for a non-null ID. The button panel is not rebuilt
       * here.
       */
      public void valueChanged(ListSelectionEvent e) {
         // get the name of the object selected
         if (e.getValueIsAdjusting() ) return;
         String kwID =   mCategoryPanel.getSelectedObjectKeywordID();
         mSelectedObjectKeywordID = kwID;
         if ( kwID == null ) return;
         // based on that object, restrict the valid activities to it
         List list = mTaskContainer.getActivityKeywordsAssociatedWith(kwID);
         mCategoryPanel.setActivityKeywords( list );
      }
   }
   public class ActivitySelectionListener implements ListSelectionListener {
      /**
       * Four cases decide mCurrentTasks. Both "all" keywords give every task. An "all" activity
       * gives the tasks of the object. An "all" object gives the tasks of the activity. Otherwise
       * the result is the tasks common to both.
       */
      public void valueChanged(ListSelectionEvent e) {
         // get the name of the activity selected
         if (e.getValueIsAdjusting() ) return;
          // With no task container there is nothing to look up, so the selection is left
          // unrecorded and the buttons are not touched.
          if( mTaskContainer == null)
              return;
         String kwID = mCategoryPanel.getSelectedActivityKeywordID();
         mSelectedActivityKeywordID = kwID;

         // A cleared activity selection only nulls mCurrentTasks and returns without rebuilding
         // the buttons.
         if ( kwID == null ) {
            mCurrentTasks = null;
            return;
         }
         
         
         // compute the intersection 
         if ( TaskContainer.ALL_ACTIVITIES_KEYWORD.getID().equals(kwID)) {
           // we should be showing all tasks associated with the selected Object 
           // if we are mapping to all tasks, we know it's both, so use get task
           if ( TaskContainer.ALL_OBJECTS_KEYWORD.getID().equals( mSelectedObjectKeywordID)) 
             mCurrentTasks = mTaskContainer.getTasks();
           else
             mCurrentTasks = mTaskContainer.getTasksAssociatedWithKeyword( mSelectedObjectKeywordID);
         } else if ( TaskContainer.ALL_OBJECTS_KEYWORD.getID().equals( mSelectedObjectKeywordID)) {
           mCurrentTasks = mTaskContainer.getTasksAssociatedWithKeyword( kwID);
         } else {
           List objectTasks = mTaskContainer.getTasksAssociatedWithKeyword( mSelectedObjectKeywordID);
           List activityTasks = mTaskContainer.getTasksAssociatedWithKeyword( kwID);
           mCurrentTasks = intersectionOf( objectTasks, activityTasks);
         }
         
         refreshButtonPanel();
      }

    /**
     * Keeps the order of objectTasks and matches members with List.contains (equals). A duplicate
     * in objectTasks is kept once per occurrence. Worked example: [A,B,C] and [C,A] give [A,C]. If
     * either list is null, the result is an empty Vector, never null.
     */
    private List intersectionOf( List objectTasks, List activityTasks) {
      
      Vector v = new Vector();
      
      if ( objectTasks == null || activityTasks == null) 
        return v;
      Iterator it = objectTasks.iterator();
      while ( it.hasNext()) {
        AssistantTask task = ( AssistantTask)it.next();
        if ( activityTasks.contains( task))
          v.add(task);
      }

      return v;
    }
   }
    public class HostSelectionListener implements ItemListener {
      public HostSelectionListener () {
      }
      
      public void itemStateChanged(ItemEvent event) {
	// Only SELECTED events act, so the DESELECTED event of the same change does not trigger a
	// second rebuild.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	  //retrieve the dData on the selected Node
	  IData selectedData =  mCategoryPanel.getSelectionContext();
	  // hostName is computed before the branch but is used only when a new container is built for
	  // an agent node.
	  String hostName = AgentComboBox.getDisplayName( selectedData, 2 );

	  //check if we want to switch taskpanes. if we selected the rootnode (aka standalone)
	  //or if we selected correctly, switch to that taskpane
	  if (mCategoryPanel.isRootDomainSelected()) 
	    mTaskContainer = mRootContainer;
	  else {
	    //switch the current taskpane here, unless we got an invalid selection
	    IData assistantObj = null;
	    int nodeType = AgentComboBox.getNodeType (selectedData );
	    switch (nodeType) {
	      //this is valid (agent node)
	    case 3:
	      try {
		//Get the Assistant off that node
		IContainer agentContainer = selectedData.getParentContainer();
		// Only the first VRTS_Assistant object on the node's parent container is used. If there is
		// none, the view has no container and no tasks.
		Vector aObjs = agentContainer.getObjects("VRTS_Assistant");
		if (aObjs.isEmpty()) {
		  mTaskContainer = null;
		  mCurrentTasks = null;

		} else {
		  assistantObj = (IData) aObjs.firstElement();
		  // A fresh container is created on every selection of an agent node. It reuses the root
		  // container's frame and is registered with this view like the root container.
		  mTaskContainer = Assistant.getInstance().createTaskContainer(assistantObj, mRootContainer.getIsisFrame(), hostName);
		  mTaskContainer.registerView(AssistantView.this);
		}
	      } catch (XError xe) {}

	      break;
	      // anything else is not valid --> no taskpane
	    default:
	      mTaskContainer = null;
	      mCurrentTasks = null;
	    }
	  }
	  // The panels are rebuilt before the selection-context event fires, so listeners of that
	  // event see the updated view.
	  refresh();	    
	  EventHelper.fireSelectionContextChanged( AssistantView.this, selectedData, 0);
	}
	
      }
    }

    /**
     * The printer is created once. On each call it is re-pointed at the button panel's current
     * printable panel and header, so page setup and print documents follow what is shown now.
     */
    private ViewPrinter getPrinter() {
        if (mPrinter == null) {
            mPrinter = new ViewPrinter();
        }
        JPanel visiblePanel = mButtonPanel.getPrintablePanel();
        mPrinter.setComponent(visiblePanel);
        mPrinter.setTitle(mButtonPanel.getHeaderText());
        return mPrinter;
    }

    /*****************************************************
     ** IView methods
     *****************************************************/
    public String getID() {
        return "assistantView";
    }

    public String getTitle() {
        return ResourceUtility.getString("assistantWindow.title");
    }

    public javax.swing.JComponent getViewComponent() {
        return this;
    }

    public boolean isPersistent() {
        return true;
    }

    public Image getIcon() {
	return ImageLoader.getImageIcon (getClass(),"VIP_assistant_16.gif") .getImage();
    }

    public int getLocationPreference() {
        return 1;
    }

    public Object clone() throws CloneNotSupportedException {
        return null;
    }

    public Object getProperty(Object key) {
       return null;
    }

    /*****************************************************
     ** IPrintable methods
     *****************************************************/
    public boolean enablePrint() {
        return true;
    }

    public ActionListener getPageSetupActionListener() {
        ViewPrinter printer = getPrinter();
        Window window = SwingUtilities.getWindowAncestor(this);
        return printer.getPageSetupActionListener(window);
    }

    public ActionListener getPageSetupActionListener(Window owner) {
        ViewPrinter printer = getPrinter();
        return printer.getPageSetupActionListener(owner);
    }

    public java.awt.print.Pageable getPrintDocument() {
        ViewPrinter printer = getPrinter();
        return printer.getPrintDocument();
    }

    public boolean enablePageSetup() {
        return true;
    }

    // rebuild the task buttons and header of the button panel
    private void refreshButtonPanel() {
        // Buttons are always cleared first, so every path below starts from an empty panel.
        mButtonPanel.removeAllButtons();

        // refresh the button panel label
       String hostname = ( mTaskContainer == null) ? "" : mTaskContainer.getHostName();

       // if current task is null, we want to clear the buttonpanel
       if ( mCurrentTasks == null) {
          // This early return skips the showPanel choice below, so the card shown last stays in
          // place under the no-task header.
          mButtonPanel.showNoTaskHeader( hostname);
          mButtonPanel.revalidate();
          mButtonPanel.repaint();
          return;
        }

        Iterator it = mCurrentTasks.iterator();
        while  ( it.hasNext()) {
          AssistantTask t = (AssistantTask)it.next();
          // skip disabled tasks
          if (t.getTaskState() == 2 )
            continue;
            mButtonPanel.addButton( new AssistantLinkButton(t));
        }

       // if the current task is available but empty, 
        if ( mCurrentTasks.isEmpty()) {
           mButtonPanel.showNoTaskHeader( hostname);
         } else {
           // enable the current label
           mButtonPanel.setContext( hostname, getKeywordString(mSelectedObjectKeywordID), getKeywordString(mSelectedActivityKeywordID));
        }
       // choose which "nocontent" panel to use if the taskpane has no tasks
        if (mTaskContainer == null || mTaskContainer.getTasks().isEmpty()) {
           // if this taskpane is not the standalone one, explain the situation
	   if ( mTaskContainer == mRootContainer)
	     mButtonPanel.showPanel( "NoTaskPanel", 1);
	   else
	     mButtonPanel.showPanel( "NoTaskPanel",2);
        // otherwise, show the panel that has button content we should select to 
        } else  {
	  mButtonPanel.showPanel( "ButtonPanel", 0);
	}

        //refresh the currenttask panel
      mButtonPanel.revalidate();
      mButtonPanel.repaint();

    }

    /**
     * Dereferences mTaskContainer, so it is only usable when a container is present. It yields
     * null when the container has no keyword for the ID.
     */
    private String getKeywordString( String kwKey) {
       Keyword kw = mTaskContainer.getKeyword( kwKey);
       String str = ( kw == null) ? null : kw.getDisplayString();
       return str;
    }
    
   /**
    * Passing null clears both keyword lists when no container is available for the selected host.
    */
   private void refreshCategoryPanel() {
      if ( mTaskContainer != null) {
           List objectKeywords = mTaskContainer.getKeywordsForType("objectType");
           mCategoryPanel.setObjectKeywords( objectKeywords);
           List activityKeywords = mTaskContainer.getKeywordsForType("activityType");
           mCategoryPanel.setActivityKeywords( activityKeywords);
      } else {
        mCategoryPanel.setObjectKeywords( null);
        mCategoryPanel.setActivityKeywords( null);
      }
	
   }
    public String getContextURLString() {
	return mCategoryPanel.getSelectionContextName();
    }

    /**
     * Falls back to the assistant's own icon when nothing is selected. Otherwise the icon comes
     * from the Integrator for the selected object.
     */
    public Icon getContextURLIcon() {
	IData selectionContext = mCategoryPanel.getSelectionContext();
        if (selectionContext == null) {
            return getDefaultAssistantIcon();
        } else {
            ImageIcon contextIcon = Integrator.getInstance().getDisplayIcon ( selectionContext);
	    return contextIcon;
        }
    }

    public void appendStartupNodes(IData[] startupNodes) {}

    private Icon getDefaultAssistantIcon() {
        String filename = "VIP_assistant_16.gif";
        return ImageLoader.getImageIcon (getClass(), filename);
    }

    public IData getSelectionContext() {
	return mCategoryPanel.getSelectionContext();
    }

 
}
