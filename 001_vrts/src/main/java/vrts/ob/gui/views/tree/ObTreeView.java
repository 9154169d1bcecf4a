package vrts.ob.gui.views.tree;

import java.awt.Image;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import vrts.common.ui.VScrollPane;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.DefaultTreeViewCustomizer;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.ObjectUtility;

/**
 *The primary class for all views that navigate using 
 *<I> trees </I>.
 *<P>
 *All methods defined in this class, are shared by the views which extend this class
 *In case of any view specific changes in this methods, caution must be taken to 
 * use the getProperty() method to efficiently deal with the view specific details.
 *<P>
 * The tree, its model and its listeners are obtained from a
 * <B>TreeObjectFactory</B>.
 */


abstract public class ObTreeView implements INavigationView {
  
    /**
     * Every constructed view is added here and nothing in this class removes it, so views stay
     * reachable after shutdown.
     */
    static Vector m_instances = new Vector();
    protected  TreeObjectFactory m_factory;  
    // An object of type ObTreeModel, which is passed to the 
    //concrete factory implementation to get the model implementation
    //of the corresponding view 
    protected ISISTreeModel m_treeModel = null;
    //An object of type ObTreeNode, which is passed to the 
    //concrete factory implementation to get the root for the 
    //corresponding tree and the root is set in the tree model.
    protected ObTreeNode m_rootNode =  null;
    //Listeners that are needed to support a tree
    protected TreeModelListener m_obTreeModelListener = null;

    protected TreeSelectionListener m_obTreeSelectionListener = null;
    //The <b> Tree Component </b> which is displayed in the view
    protected ObTree m_tree = null;
    
    protected JScrollPane m_scroll = null;
    
    protected OBGUIEventListener m_obTreeEventListener = null;
    
    protected boolean m_persistant = true;

    protected boolean m_expandedBefore;

    
    protected ObTreeViewEventHandler m_treeViewHandler = null;

    protected ObTreeKeyListener m_keyListener = null;
    
    protected IView m_currentView = null;
    
    protected IData m_selectedObject = null;
    
    private StringBuffer m_buffer;
    
     public ObTreeView() {
       m_instances.addElement(this);
    }

    public ObTreeView(TreeObjectFactory obTreeFactory) {     
      m_instances.addElement(this);
      m_factory = obTreeFactory;
      init(obTreeFactory);
    }
    
    /**
    *	  Initializes the <b> Tree Component, Tree Model and the Listeners </B> of the given type
    *        using the given factory.
    *        <p>
    *  @param obTreeFactory
    *         :  the factory that supplies the tree, its model and its listeners
    *                 
    */
    private  void init(TreeObjectFactory obTreeFactory)  {

      GUID guid = null;  // identifier passed to the factory when creating the root
      
      //Getting the Root Name for this tree from the factory
      String name = obTreeFactory.getObTreeRootName();  
      
      // A failure to build the GUID is swallowed, so the factory may receive a null identifier for
      // the root.
      try {
        guid = new GUID();
      }catch(Exception e) { }
        
       //getting the root using the factory for the current view type
      m_rootNode = (ISISTreeNode)obTreeFactory.getObTreeRoot
                                                           (guid,name);
       //getting the Tree model using the factory for the current view type                                                    
       m_treeModel = (ISISTreeModel)obTreeFactory.getObTreeModel(m_rootNode);
       // The model must know its view before listeners are attached, since they are created from
       // this view and may call back into it.
       m_treeModel.setParentView(this);
       //getting the TreeComponent view using the factory for the current view type
       
       m_tree = obTreeFactory.getObTree(m_treeModel);
       
       // The factory's key listener is cast to ObTreeKeyListener; a factory returning any other
       // KeyListener makes construction fail here.
       m_keyListener = (ObTreeKeyListener) obTreeFactory.getObTreeKeyListener();
       m_tree.addKeyListener(m_keyListener);
       ObTreeMouseListener m_mouseListener = obTreeFactory.getObTreeMouseListener(m_tree);
       
       
       
       // The key listener is given the mouse listener so keyboard actions can reuse its handling;
       // this must follow creation of both.
       m_keyListener.setMouseListener(m_mouseListener);
       
       //getting the implementation of model listeners of the appropriate type using the factory.
       m_obTreeModelListener = obTreeFactory.getObTreeModelListener(this);
       
       //getting the implementation of selection listeners of the appropriate type using the factory.
       m_obTreeSelectionListener = obTreeFactory.getObTreeSelectionListener(this);
       
       //adding the model listeners to the Tree Model
       m_treeModel.addTreeModelListener(m_obTreeModelListener);
       
       //adding the selection listeners to the TreeComponent view
       m_tree.addTreeSelectionListener(m_obTreeSelectionListener);
       
       //Setting a renderer which is unique to the current view type
       m_tree.setCellRenderer(obTreeFactory.getObTreeCellRenderer());

       m_tree.addTreeWillExpandListener(obTreeFactory.getObTreeExpandListener(m_tree));
       
       m_tree.addMouseListener(m_mouseListener);
       
       // The scroll pane wrapping the tree is what getViewComponent returns, so callers place this
       // pane rather than the bare tree.
       m_scroll = new VScrollPane(m_tree);
       
       m_tree.setRootVisible(true); 
       
       m_tree.setShowsRootHandles(true);

	// Losing focus is reported to the mouse listener so it can tell a click that regains focus
	// from an ordinary one.
	m_tree.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		
		m_mouseListener.setFocusLost(true);
		
	    }    
	});
       
    }

      /**
    * Gets the TreeRoot for the current view 
    * @return the TreeRoot object 
    */
    public ObTreeNode getRootNode() {
      return m_rootNode;
    }
    
    
    /**
    * Sets the Tree Root Name for the current view 
    * @ param name
    *        the name that is to be set 
    */
    public void setRootName(String name) {
        m_rootNode.setDisplayName(name);
    }
    
    /*
     * Sets the Tree Root icon for the current view 
     * @ param icon
     *        the icon that is to be set for root
     */
    public void setRootIcon(ImageIcon icon) {
        m_rootNode.setIcon(icon);
    }
    /**
    *  Returns the <b>Tree </b> that was created for the <b> view </b>
    *  @return an object of type JTree<br>
    *
    */ 
    public ObTree getTreeComponent() {
      return m_tree;
    }
    
    public JComponent getViewComponent() {
      return m_scroll;
    }
    
    
    public abstract int getLocationPreference();
    
    public abstract  Image getIcon();
    
    public abstract boolean isPersistent() ;

    public abstract String getTitle();

    public abstract String getID(); 
    
    /*
     * Creates an event and fires it for the selected node
     *
     * @param selectedNode the node that was selected in the tree
     */
    
    protected void fireSelectionEvent(TreeNode selectedNode) {
        if (selectedNode instanceof ISISTreeNode) {
	    ISISTreeNode node = (ISISTreeNode) selectedNode;
            IData selectedObject = node.getDataObject();
            if (selectedObject != null ) {
                
                IData selObj = ObjectUtility.getSelectedObject();
                // Reselecting the object that is already globally selected fires nothing, which
                // keeps repeat clicks from re-broadcasting the same selection.
                if (selObj == selectedObject) return;
                IContainer db = selectedObject.getParentContainer();
                EventHelper.fireObjectSelection(this, selectedObject, 
                db);
                               
            }else {
                // A node without a data object, or a node that is not an ISISTreeNode, still fires
                // a selection with null object and container so listeners clear their state.
                EventHelper.fireObjectSelection(this, null, null);
                
            }
        }else {
           EventHelper.fireObjectSelection(this, null, null);
        }
        
    }
    
    /*
     * Appends startup nodes
     */
    
    public abstract void appendStartupNodes(IData[] data);
    
    /*
     * Removes startup nodes
     *
     */
    public abstract void removeStartupNodes(IData[] data);
    
    /*
     * Returns the ISISTreeNode for the id given the parent where to look for the children.
     *
     * @param parent the parent who has to be searched for the children
     *
     * @param id the ID of the object that has to be returned.
     */
    
    public ISISTreeNode getChildByID(ObTreeNode parent,
                                 VxObjID id) {
        if (parent instanceof ISISTreeNode) {
	    ISISTreeNode in = (ISISTreeNode) parent;
            // Children of an ISISTreeNode are loaded lazily, so the node is expanded in the model
            // first; otherwise a lookup on an unexpanded node finds nothing.
            if (!in.hasExpandedBefore())
            m_treeModel.expandNode(in);
	    return in.getChildByID(id);
        }else {
	    int childcount = parent.getChildCount();
	    for (int i=0; i < childcount; i++) {
	        MutableTreeNode child = (MutableTreeNode)parent.getChildAt(i);
	        if (child instanceof ISISTreeNode) {
		    // Plain ObTreeNode parents are scanned linearly, and only ISISTreeNode children can
		    // match; null is returned when none does.
		    VxObjID childId = ((ISISTreeNode)child).getObjectIdentifier().m_id;
		    if (childId.equals(id))
		        return  (ISISTreeNode)child;
		}
	    }
	}
        return null;
        
  }
    
    
    
    /*
     * Expand the node
     */
    
    public void expandNode(ObTreeNode node) {
	expandNode(node, true);
    }
    
    /*
     * Expand the node, selecting it first if select is true
     */
    
    public void expandNode(ObTreeNode node, boolean select) {
       
        if (node != null) {
	    if (select)
		selectNode(node);
	    TreeNode[] currentPath = node.getPath(); 
	    // A node with an empty path is detached from any tree, so there is nothing to expand.
	    if (currentPath == null || currentPath.length <= 0)
		return;
	
	    TreePath path = new TreePath(node.getPath());
	    // Expansion can run listeners that load children; any failure is logged and not
	    // propagated, leaving the tree collapsed.
	    try {
		m_tree.expandPath(path);
	    }catch(Throwable th) {
		if (Environment.debug) {
		    Debug.write("Error in expanding node "+ node);
		}
		Debug.write(th);
	    }	  
	}
    }
    
    /*
     * Sets the tree's flag for controlling selection in case of no display 
     *      data.
     */
    
    public void _couldNotSelect(boolean couldNotSelect) {
	 m_tree.m_couldNotSelect = couldNotSelect; 
    }

  
    /*
     * Removes all the container nodes of hsm
     */
    public abstract void removeContainerNodes(IContainer hsm);
    
    /*
     * Marks the node as a utility node and inserts it at the root level,
     *                  offset from the first utility node.
     *
     * @param node node to be inserted              
     *
     * @param indexOffset  the offset from the first utility index, or negative
     */
    public void insertNodeAtRootLevel(ObTreeNode node , int indexOffset) {
       if (Environment.debug) {
	    Debug.write("Root Child Count before"+ m_rootNode.getChildCount());
       }
       
       node.setIsUtilityNode(true);
       int index=-1;
       // A negative base means the root has no utility nodes yet, so the node goes first
       // regardless of the offset.
       int base = m_treeModel.getFirstUtilityIndex(m_rootNode);
       if (base<0) {
	   index=0;
       } else {
	 if (indexOffset >=0) {
	     index = base+indexOffset;
	     int count = m_rootNode.getChildCount();
	     // The index is clamped to the child count, e.g. base 3, offset 5, with 6 children gives 6
	     // (append) rather than 8.
	     if (index > count) index = count;  
	 } else {
	     // A negative offset passes index -1 through to the model's insertNodeInto.
	     index=-1;
	 }
       }
       m_treeModel.insertNodeInto(node, m_rootNode, index);
       if (Environment.debug) {
	    Debug.write("Root child Count after " + m_rootNode.getChildCount());
       }
    }
    
    /*
     * Inserts the given child to the given position
     */
    public void insertNodeInto(ObTreeNode child, ObTreeNode parent,int index) {
	m_treeModel.insertNodeInto(child, parent, index);
    }
    
    
   /*
    * Resorts the children of the node
    */
   public void resortChildren(ObTreeNode node, Comparator comp) {
      
       // Resort failures are swallowed and only logged in debug mode; the children keep their
       // previous order.
       try {
	   m_treeModel.resortChildren(node, comp);   
       }catch(Throwable th) {
	   if (Environment.debug) {
	       Debug.write("Error in resorting children of the node "+ node.toString());		      
	   }
       }
   }
    
    
    /*
     * Returns the nodes of the tree model for the given data object
     *           as a vector of type Vector.
     *
     * @param data the data object
     */
    public Vector getNodeVector(IData data) {
	
	return m_treeModel.getNodeVector(data);
	
    }
    
    /*
     * Returns the nodes of the tree model for the given id
     *           as a vector of type Vector.
     *
     * @param id the id String value
     */
    public Vector getNodeVector(String id) {
	return m_treeModel.getNodeVector(id);
	
    }
    
    /*
     * Returns the nodes of the tree model for the given id
     *           as a vector of type Vector.
     *
     * @param id the VxObjID value
     */
    public Vector getNodeVector(VxObjID id) {
	return m_treeModel.getNodeVector(id);
    }
    
    
    
    public void removeNodeFromParent(ObTreeNode child) {
	m_treeModel.removeNodeFromParent(child);
    }
    
    private void selectNode(ObTreeNode node) {
	if (node != null) {
	    m_tree.setSelectionPath(new TreePath(node.getPath()));
	}
    }
    

  public Object clone() throws CloneNotSupportedException {
                            throw new CloneNotSupportedException("Cloning not implemented yet");
  }

    public abstract Object getProperty(Object key); 

    /*
     * Returns the selection context of the navigation view i.e
     *            the selected object if one was set, otherwise
     *            the data object of the root node.
     */
    
    public IData getSelectionContext() {
	// The root's data object is cached as the selection context on first call, so later root data
	// changes are not seen until setSelectedObject replaces it.
	if (m_selectedObject == null && getRootNode() != null)
            m_selectedObject = getRootNode().getDataObject();

	return m_selectedObject;
    }
    
     /**
     * Returns a context String for the currently selected tree node, 
     * suitable for use in a <b>URL</b>. The context string is the path 
     * of the selected node relative to the view root, 
     * delimited by the slash character.
     *
     * @return context string for the currently selected tree node
     */
    public String getContextURLString() {
	return getContextURLString(0);
    }
    
    /**
     * Returns a context String for the currently selected tree node, 
     * suitable for use in a <b>URL</b>. The context string is the path 
     * of the selected node relative to the view root, 
     * delimited by the slash character.
     * <br>
     *
     * @return context string for the currently selected tree node
     */
    protected String getContextURLString(int startIndex) {
        ObTree tree = getTreeComponent();  // get the tree component
        TreePath path = tree.getSelectionPath(); // get the selection path
        // With no selection the first row, usually the root, is selected as a side effect, which
        // fires the tree's selection listeners.
        if (path == null ) { 
            // if no node is selected, then select the root node and try again.
            if (tree.getRowCount() > 0) {
                tree.setSelectionRow(0);
                path = tree.getSelectionPath();
                if (path == null) return "";
            }else {
                return "";
            }
        }
        Object[] nodes = path.getPath(); 
                
        m_buffer = new StringBuffer(200);
        // Each node from startIndex on is followed by a slash, e.g. root "A" and child "B" with
        // startIndex 0 give "A/B/".
        for (int i= startIndex; i< nodes.length; i++) {
            if (nodes[i] instanceof TreeNode) {
                m_buffer.append(((TreeNode)nodes[i]).toString());
                m_buffer.append("/");
            }
        }
        return m_buffer.toString();
    }
    
    /**
     * Returns an icon for the currently selected tree node for use in the 
     * context URL. The icon that is returned is the same as that displayed 
     * for the selected node in the tree.
     * @return icon for the currently selected tree node
     */
    public Icon getContextURLIcon() {
        ObTree tree = getTreeComponent(); // obtains the Tree Object
        TreePath path = tree.getSelectionPath(); // obtains the selection path
        // Without a selection the default folder icon is returned.
        if (path == null) return ImageLoader.getImageIcon(getClass(), "VIP_folder-opened.gif");
        Object nodes[] = path.getPath(); // representation of path as array of Object  
        Object lastNode = nodes[(nodes.length-1)];
        // A null data object or lookup failure surfacing as NullPointerException falls back to the
        // folder icon instead of propagating.
        try {
            if (lastNode != null) {
                IData data = ((ObTreeNode)lastNode).getDataObject();
                Icon icon = Integrator.getInstance().
                                        getDisplayIcon(data);
                return icon;
            }
            return ImageLoader.getImageIcon(getClass(), "VIP_folder-opened.gif");            
        } catch (NullPointerException e) {
            if (Environment.debug) {
                Debug.write("ObTreeView.getContextURLIcon() -- > NPE occurred, returning folder icon");
            }
            return ImageLoader.getImageIcon(getClass(), "VIP_folder-opened.gif");
        }
    }
    
    public ITreeViewCustomizer getTreeViewCustomizer(TreeModel model) {
        DefaultTreeViewCustomizer customizer = 
                new DefaultTreeViewCustomizer(model);
        return customizer;
    }

    /**
     * Sets the selection context of the view, readily gettable via
     * getSelectionContext(). A null value is ignored.
     *
     *@param selectedData the new data object that is the selection context of the view.
     */
    public void setSelectedObject(IData selectedData) {
        if (selectedData != null)
            m_selectedObject = selectedData;
    }
    
    /**
     * Shuts down a view, freeing resources.
     */
    public void shutdown() {
	// The listener kept in the field is removed and deregistered first, since it is the one
	// actually registered.
	if (m_obTreeEventListener != null) {
	    EventInfrastructure.getEventInfrastructure().removeOBGUIEventListener(m_obTreeEventListener);
	    ((ObTreeEventListener)m_obTreeEventListener).deRegister();
	}
	// The factory is asked again for an event listener, and that listener is also removed and
	// deregistered in case it is the one registered.
	OBGUIEventListener listener = m_factory.getObTreeEventListener(this);
	EventInfrastructure.getEventInfrastructure().removeOBGUIEventListener(listener);
	if (listener != null 
	    && listener instanceof ObTreeEventListener) {
	    ((ObTreeEventListener) listener).deRegister();
	}
    }
}
