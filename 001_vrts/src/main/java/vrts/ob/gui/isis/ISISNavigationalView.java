package vrts.ob.gui.isis;

import java.awt.Image;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.ManagerAgentDatabase;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.themes.multitheme.ConnectionContentStore;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.WaitCursorUtility;
import vrts.ob.gui.views.tree.ITreeViewCustomizer;
import vrts.ob.gui.views.tree.ObTree;
import vrts.ob.gui.views.tree.ObTreeNode;
import vrts.ob.gui.views.tree.ObTreeView;
import vrts.ob.gui.views.tree.ObTreeViewEventHandler;
import vrts.ob.gui.views.tree.TreeObjectFactory;

/**
 * The class defining the navigational view implementation for the ISIS skin.
 */

public class ISISNavigationalView extends ObTreeView {

    private ISISTreeEventListener m_isisTreeEventListener = null;
    private ObTreeViewEventHandler m_obTreeViewEventHandler = null;

    private boolean m_startupNodesAppended = false;

    /** Constructs a navigational view */
    public ISISNavigationalView() {
	this(new ISISTreeObjectFactory());
    }

    /** Constructs a navigational view using the specified <code>TreeObjectFactory</code> */
    public ISISNavigationalView(TreeObjectFactory factory) {
	super(factory);
	// Self-assignments; the tree model and root node stay as the superclass created them.
	m_treeModel = m_treeModel;
        m_treeModel.setParentView(this);
	m_rootNode = (ISISTreeNode)m_rootNode;
	// Publishes this view's tree model globally, so a second view replaces the first view's model.
	ISISEnvironment.setTreeModel(m_treeModel);
	Object elistener = m_factory.getObTreeExpandListener(m_tree);
	if (elistener instanceof TreeExpansionListener) {
	    m_tree.addTreeExpansionListener((TreeExpansionListener)elistener);
	}
	// Both listeners register with the event infrastructure; shutdown removes both.
	m_isisTreeEventListener = new ISISTreeEventListener(this);
	EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
	ei.addOBGUIEventListener(m_isisTreeEventListener);

	m_obTreeViewEventHandler = new ObTreeViewEventHandler(this);
	ei.addViewEventListener(m_obTreeViewEventHandler);

    }

    /** Returns the tree component of this view. */
    public ObTree getTreeComponent() {
	return m_tree;
    }

    /**
     * Appends the given startup nodes below the root, and on a central server
     * also the managed host node. Does nothing once the startup nodes have
     * been appended.
     */
    public synchronized void appendStartupNodes(IData nodes[]) {
        // The additional check to make sure that we are not adding the startup nodes again and again
        if (m_startupNodesAppended)
            return;

	if (nodes == null)
	    return;

	WaitCursorUtility.showWaitCursor(m_tree);

	ISISTreeNode firstNode = null;
	GUIObject rootData = (GUIObject)m_rootNode.getDataObject();

	// Each node is added to the root data object and to the tree model, keeping both in step;
	// inserting at -1 appends.
	for (int count=0; count < nodes.length; count++) {
	    ISISTreeNode tn = new ISISTreeNode(nodes[count]);

	    rootData.addChild(nodes[count]);

	    if (count == 0)
		firstNode = tn;

	     m_treeModel.insertNodeInto(tn, m_rootNode, -1);
	}
       
     // An empty array leaves firstNode null and this line throws NullPointerException.
     IData sysGroupNodeObject = firstNode.getDataObject();
     IContainer Db = sysGroupNodeObject.getDomainContainer();
     IContainer container = sysGroupNodeObject.getParentContainer(); 
     if (ISISUtility.isCentralServer(Db))
     {
         ManagerAgentDatabase mgrDb = (ManagerAgentDatabase)Db;
         String serverName = container.getHostName();
         String hostGUID = null;
         // If the HostGuid lookup fails, hostGUID stays null and the query below compares against
         // the text "null".
         try{
            hostGUID = container.getProperty("HostGuid", null).toString();
         }catch(XError xe){}
         String agentName = sysGroupNodeObject.getParentContainer().getServerName();
         // The managed host node is added only when the connected server is the host's own
         // agent.
         if(serverName.equals(agentName))
         try{
             Vector serverObjectVector=mgrDb.getObjectsByQuery(new UnicodeString("SELECT FROM VRTS_HostAgent WHERE HostGuid EQ "+hostGUID));
             Vector hostAgentsVector = mgrDb.getObjects("VRTS_HostAgent");
             if(serverObjectVector != null && !serverObjectVector.isEmpty()
                && hostAgentsVector != null && !hostAgentsVector.isEmpty())
             {
                IData serverObj = (IData)serverObjectVector.firstElement();
                // The connected server's own agent is dropped so only the other agents count as
                // managed hosts.
                hostAgentsVector.remove(serverObj);
                IFrame activeFrame = FrameManager.getInstance().getActiveFrame();
                ConnectionContentStore connStore = activeFrame.getFrameContentManager().getContentStoreForConnection(Db);
                Vector managedHostsObjects = null;
                managedHostsObjects = connStore.getManagedHostVector();
                // An existing managed host vector in the store is kept; the freshly queried one is
                // stored only the first time.
                if(managedHostsObjects == null)
                {
                   managedHostsObjects = hostAgentsVector;
                   connStore.setManagedHostVector(managedHostsObjects);
                }
                ManagedHostDatabase mdb = connStore.getManagedHostDatabase(); 
                IData mhRoot = mdb.getRootNode();
                ManagedHostTreeNode MHNode = new ManagedHostTreeNode(mhRoot,mdb);
                rootData.addChild(mhRoot);
                m_treeModel.insertNodeInto(MHNode, m_rootNode, -1);
             }
         }catch(XError xe){}
     }
     EventHelper.updateForChildChange(rootData);
     selectNode(firstNode);
     m_startupNodesAppended = true; 
}

    /** This method removes the system group nodes of the given container,
     * on the event dispatch thread */
    public synchronized void removeContainerNodes(IContainer db)
    {
      try{
      Vector initObjs = db.getObjects("VRTS_SystemGroup");
      if(initObjs != null)
      {
         int count = initObjs.size();
         // Copied into a final array so the queued Runnable can read it.
         final IData removeNodes[] = new IData[count];
         for(int i = 0;i<count;i++)
            removeNodes[i] = (IData)initObjs.elementAt(i);

         // Tree changes must run on the event dispatch thread, so a call from another thread is
         // queued with invokeLater.
         if (SwingUtilities.isEventDispatchThread())
            removeStartupNodes(removeNodes);
         else
         {
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  removeStartupNodes(removeNodes);
               }
            });
         }
      }
      }catch(XError error){}
    }

    /**
     * This method removes the tree nodes showing the given startup objects
     * from the tree.
     */
    public synchronized void removeStartupNodes(IData[] nodes) {

        if (nodes == null)
            return;

        GUIObject rootData = (GUIObject) m_rootNode.getDataObject();

        for (int count = 0; count < nodes.length; count++) {

            Vector removeList = m_treeModel.getNodeVector(nodes[count]);
            rootData.removeChild(nodes[count]);

            // A node with no tree nodes is skipped; the remaining nodes are still processed.
            if (removeList == null)
                continue;

            int removeCount = removeList.size() - 1;

            // Removes from the back so earlier indices in the vector stay valid during removal.
            for (int count2 = removeCount; count2 > -1; count2--) {
                ISISTreeNode nodeToRemove = (ISISTreeNode) removeList.elementAt(count2);
                m_treeModel.removeNodeFromParent(nodeToRemove);
            }
        }
        EventHelper.updateForChildChange(rootData);
    }

    /** Returns the ID of the view. */
    public String getID() {
	return "ISIS_NAVIGATIONAL_VIEW";
    }

    /** Returns the title of the view. */
    public String getTitle() {
	return ISISUtility.getLocalString("TITLE.NAVIGATION_VIEW");
    }

    /** {@inheritDoc} */
    public boolean isPersistent() {
	return true;
    }

    /** Returns the icon associated with the view. */
    public Image getIcon() {
	return ImageLoader.loadImage(getClass(), ISISImageList.TREE_VIEW_ICON);
    }

    /** {@inheritDoc} */
    public int getLocationPreference() {
	return 0;
    }

    /**
     * This method selects the currently selected <code>ISISTreeNode</code>.
     * The node gets selected as well as highlighted.
     */
    private void selectNode(ObTreeNode node) {
	if (node != null) {
	    m_tree.setSelectionPath(new TreePath(node.getPath()));
	}
    }

    /** {@inheritDoc} */
    public synchronized void insertNodeAtRootLevel(ObTreeNode node, int indexOffset)
    {
       if (Environment.debug)
          Debug.write("Root Child Count before"+m_rootNode.getChildCount());
       
        if (node instanceof ISISTreeNode) {
           IData userdata = ((ISISTreeNode)node).getDataObject();

           DatabaseUtility.addUtilityObject(userdata);
           GUIObject guiRoot = (GUIObject) m_rootNode.getDataObject();
           guiRoot.addChild(userdata);
        }

        node.setIsUtilityNode(true);

        // A negative index offset appends the node to the tree. An offset >= 0
        // inserts the node at that offset from the first utility node; if this
        // lies beyond the last child, the node is appended instead.
        int index = -1;
        int base = m_treeModel.getFirstUtilityIndex(m_rootNode);

        // With no utility node yet, the node goes to position 0 whatever the offset.
        if (base < 0)
            index = 0;
        else if (indexOffset >= 0)
        {
            index = base + indexOffset;
            int count = m_rootNode.getChildCount();

            // Example: base 3, offset 5, 6 children gives 8, which is clamped to 6, an append.
            if (index > count)
                index = count;
        }
        else
            index = -1;

        m_treeModel.insertNodeInto(node, m_rootNode, index);

         if (Environment.debug)
           Debug.write("Root child Count after "+m_rootNode.getChildCount());
    }

    /**
     * Returns <code>Boolean.FALSE</code> for "HAS_OBJECT_CONTEXT",
     * <code>Boolean.TRUE</code> for "IS_PERSISTENT" and null otherwise.
     */
    public Object getProperty(Object key) {
	// Throws NullPointerException for a null key.
	if (key.toString().equals("HAS_OBJECT_CONTEXT"))
	    return Boolean.FALSE;
	else if (key.toString().equals("IS_PERSISTENT"))
        return Boolean.TRUE;

	return null;
    }

    /** {@inheritDoc} */
    public String getContextURLString() {
        // Delegates to the superclass with depth 2.
        return getContextURLString(2);
    }


  /**
    * This method returns an <code>ISISTreeViewCustomizer</code> for customizing
    * the look and feel of this <code>ObTreeView</code>.
    */
    public ITreeViewCustomizer getTreeViewCustomizer(TreeModel model) {
	ISISTreeModel treeModel = (ISISTreeModel)model;
	ISISTreeViewCustomizer customizer = new ISISTreeViewCustomizer(treeModel);
	return customizer;
    }

    public void shutdown() {
	super.shutdown();
	if (m_isisTreeEventListener != null){
	    EventInfrastructure.getEventInfrastructure().removeOBGUIEventListener(m_isisTreeEventListener);
	    m_isisTreeEventListener.deRegister();
	}
	EventInfrastructure.getEventInfrastructure().removeViewListener(m_obTreeViewEventHandler);
    }
}
