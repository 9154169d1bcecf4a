package vrts.ob.gui.isis.task;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.isis.ObjectIdentifier;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * This class is the model for the TaskView. 2 models are used in this entire
 * structure. An ISISTreeModel is used to hold all the tree node and expansion/ collapse information.
 * The DefaultTableModel is used for the table part of the entire view.
 *<P>
 * The TaskViewModel is the common model for both its roles. The JTreeTable has an underlying
 * JTree and JTable bound to this model. All operations are thus abstracted from the implementation.
 *
 */
public class TaskViewModel extends AbstractTreeTableModel
{
	/**
	 * the root node
	 */
	private DefaultMutableTreeNode rootNode;
	
	/**
	 * The column headers
	 */
	static final String [] headers =
		{
			ISISUtility.getLocalString ("HEADER.NAME"),
			ISISUtility.getLocalString ("HEADER.OBJECT"),
			ISISUtility.getLocalString ("HEADER.HOST"),
			ISISUtility.getLocalString ("HEADER.TIME_STARTED"),
			ISISUtility.getLocalString ("HEADER.STATUS"),
			ISISUtility.getLocalString ("HEADER.PROGRESS")};
	
	/**
	 * holds a reference to the tree model
	 */
	private ISISTreeModel treeModel;
	
	/**
	 * the table model
	 */
	private DefaultTableModel tableModel;
	
	/**
	 * the parent table
	 */
	private JTreeTable parent;
	
	/**
	 * reference to the customizer of the task view
	 */
	private TaskViewCustomizer m_customizer;
	
	/**
	 * holds a reference to all the containers connected to
	 */
	private Vector m_connectionsList;
	
	/**
	 * constructor
	 */
	public TaskViewModel (Object root)
	{
		super (root);
		rootNode = new DefaultMutableTreeNode(root);
		treeModel = new ISISTreeModel (rootNode);
		tableModel = new DefaultTableModel();
		m_connectionsList = new Vector();
	}
	
	void setParent (JTreeTable parent)
	{
		this.parent = parent;
	}
	
	void applyCECustomization (IData data)
	{
		// Customization needs the frame that hosts the view. Until the view is placed in a frame,
		// the object is queued on the view and this returns without customizing.
		IFrame parentFrame = FrameManager.getInstance().getFrameForComponent
			(m_customizer.m_view.getViewComponent());
		if (parentFrame == null) {
			m_customizer.m_view.addObjectToCustomizeLater (data);
			return;
		}
		
		String parentFrameId = parentFrame.getID().toString();
		Integrator integrator = Integrator.getInstance();
		
		// Find the responsible CE and pass on to it the customizer object
		IClientExtension ce = integrator.getClientExtension (data, parentFrameId);
		if (ce != null) {
			ICustomize cust = ce.getViewCustomizerHandler(m_customizer.m_view);
			if (cust != null)
				cust.update (data, m_customizer);
		}
		// This is to update the view when customizations are applied
		SwingUtilities.updateComponentTreeUI (m_customizer.m_view.getViewComponent());
	}

	/**
	 * the setContainer
	 * @param newContainer - the Container interface
	 */
	public void setContainer (IContainer newContainer)
	{
		// Only null is acted on: it clears every task row. Any non-null container is ignored,
		// because containers are added through addContainer.
		if (newContainer != null) {
			// not supposed to set container in this case
			// all container subscribe is done only by adding containers
			return;
		}
		
		try
		{
			rootNode.removeAllChildren();
			m_connectionsList.clear();
			// fire tree structure changed event
			Object [] nodes = new Object[1];
			nodes[0] = rootNode;
			fireTreeNodesChanged ( this, nodes );
		}
		catch (Exception e)
		{
			Debug.write (e);
		}
	}

	/**
	 * This method is used to add a <code>IContainer</code> to the task view
	 * @param db The <code>IContainer</code> who's correpsonding tasks we want
	 * the view to display
	 */
	public void addContainer (IContainer db)
	{
		if (db == null) return;
		
		// Skip containers that were already added
		if (m_connectionsList.contains (db)) return;
		
		Vector children = null;
		
		// Get the objects of type VRTS_Task in this container
		try {
			// Tasks are read only from a container in this exact state. Any other state returns
			// before the container is recorded, so a later call can try again.
			if (db.getState() != 268435456L)
				return;
			children = db.getObjects ("VRTS_Task");
		} catch (XError e) {
			int error = e.getErrorCode();
			switch (error) {
			// These two error codes end quietly; every other error is reported. In every case the
			// container is not recorded in m_connectionsList.
			case -805371789 :
				// the type is not supported on this host, just ignore it
				if (Environment.debug)
					Debug.write ("This host does not have the type task objects");
				break;
			case -805371899 :
				// this error is ignored
				break;
			default :
				XErrorHelper.processXError (ISISUtility.getLocalString ("ERRMSG.TASK_MODEL1"), e);
			}
			return;
		}
		
		// for every task in this, create a tree node and add
		for (int count = 0; count < children.size(); count++)
		{
			IData taskObject = (IData) children.elementAt(count);
			// Each task goes in at index 0, so the tasks from one container end up in reverse of
			// the order returned by getObjects.
			treeModel.insertNodeInto ( new ISISTreeNode (taskObject), rootNode, 0);
			applyCECustomization (taskObject);
		}
		if (children.size() != 0) {
			// fire tree structure changed event
			Object [] nodes = new Object[1];
			nodes[0] = rootNode;
			fireTreeNodesChanged ( this, nodes );
		}
		
		// if we got it so far, it means that we have succ. added
		m_connectionsList.add (db);
	}

	/**
	 * This method is used to remove a <code>IContainer</code> from the task view
	 * @param db The <code>IContainer</code> who's correpsonding tasks we no longer want
	 * the view to display
	 */
	public void removeContainer (IContainer db)
	{
		
		int childCount = rootNode.getChildCount();
		ArrayList removeList = new ArrayList();
		ArrayList containerList = new ArrayList ();
		
		// The domain container itself and every agent container it reports are all unregistered
		// together; an agent whose lookup fails is skipped.
		containerList.add (db);
		if (db != null) {
			Object [] ids = db.getAgentIdsInDomain();
			if (ids != null && ids.length > 0) {
				for (int i = 0; i < ids.length; i++) {
					GUID agentId = (GUID) ids[i];
					try {
						IContainer agentDb = db.getAgentContainerFromDomain(agentId);
						if (agentDb != null)
							containerList.add (agentDb);
					} catch (XError err) {
					}
				}
			}
		}
		
		if (childCount > 0) {
			// Nodes are matched by agent id, not by container identity, so any node whose
			// container shares an agent id with a listed container is removed.
			for (int i = childCount - 1; i >= 0; i--) {
				TreeNode childNode = (TreeNode) rootNode.getChildAt (i);
				if (childNode instanceof ISISTreeNode) {
					ISISTreeNode isisNode = (ISISTreeNode) childNode;
					ObjectIdentifier oi = isisNode.getObjectIdentifier ();
					for (int j = 0; j < containerList.size(); j++) {
						IContainer ico = (IContainer) containerList.get (j);
						if (ico.getAgentId().equals (oi.m_container.getAgentId()))
							removeList.add (isisNode);
					}
				}
			}
			
			int removeCount = removeList.size ();
			// Removal runs in reverse, in the order the nodes were collected; cleanUpNode detaches
			// each node from the tree first.
			for (int i = removeCount - 1; i >=0; i--) {
				cleanUpNode ((ISISTreeNode) removeList.get (i));
			}
		}
		
		// remove the connection information
		m_connectionsList.removeAll (containerList);
	}
	
	/**
	 * Clean up the reference to the node.
	 * This method also traverses all the children recursively and cleans up references to
	 * all nodes beneath the given node;
	 * @param node the node to be cleaned up
	 */
	private void cleanUpNode (ISISTreeNode node)
	{
		// The node is detached before its children are visited. Children are then walked from the
		// last index down, so cleanup does not change the indexes of nodes not yet visited.
		treeModel.removeNodeFromParent (node);
		ObjectIdentifier obid =  node.getObjectIdentifier();
		m_customizer.removeAllRenderers (obid.m_id, obid.m_container);
		
		int childCount = node.getChildCount ();
		if (childCount > 0) {
			for (int i = childCount - 1; i >= 0; i--) {
				ISISTreeNode childNode = (ISISTreeNode) node.getChildAt (i);
				cleanUpNode (childNode);
			}
		}
	}
	
	private void fireTreeChange() {
		Object [] nodes = new Object[1];
		nodes[0] = rootNode;
		fireTreeNodesChanged ( this, nodes );
	}
	
	// The  TreeTableModel interface

	/**
	 * the getColumnCount returns the number of column headers
	 */
	public int getColumnCount() {
		return headers.length;
	}

	/**
	 * the getColumnName returns the name depending on column
	 * @param column - a column
	 */
	public String getColumnName(int column) {
		return headers[column];
	}

	/**
	 * the getColumnClass returns the column class
	 * @param column - a column
	 */
	public Class getColumnClass(int column) {
		// Column 0 is the tree column; its class is looked up once by name and then cached in a
		// static field.
		if (column == 0)
			return treeTableModelClass == null 
				? (treeTableModelClass =
					classForName("vrts.ob.gui.isis.task.TreeTableModel"))
				: treeTableModelClass;
		else
			return tableModel.getColumnClass (column);
	}

	/**
	 * the getValuetAt returns the value of node depending on column
	 * @param node - an orbj
	 * @param column - a column
	 */
	public Object getValueAt(Object node, int column)
	{
		if (column == 0) {
			return node;
		}
		else if ( node instanceof ISISTreeNode)
		{
			ISISTreeNode treeNode = (ISISTreeNode) node;
			IData data = treeNode.getDataObject();
			return data; 
		}
		else return node.toString();
	}

	/**
	 * the isCellEditable returns true or false depending on node and column
	 * @param node - an orbj
	 * @param column - a column
	 */
	public boolean isCellEditable (Object node, int column) {
		// Only the tree column is editable, so clicks can reach the expand/collapse handle;
		// setValueAt ignores every edit.
		if ( column == 0 )  return true;
		else return false;
	}

	public void setValueAt (Object aValue, Object node, int column) {
	}

	// The TreeModel interface - delegates all calls to my treemodel
	/**
	* getChild returns the child of parent at index index in the parent's 
	* @param parent - a parent
	* @param index - an index
	*/
	public Object getChild(Object parent, int index) {
		Object child = treeModel.getChild(parent, index );
		return child;
	} 

	/**
	* getChildCount returns number of children of parent
	* @param node - a node
	*/
	public int getChildCount(Object node) {
		// A node's children are loaded the first time anyone asks for its child count, so asking
		// for the count can change the tree.
		if ( node instanceof ISISTreeNode){
			ISISTreeNode treeNode = (ISISTreeNode) node;
			if( !treeNode.hasExpandedBefore())
				expandNode(treeNode);
		}
		int count = treeModel.getChildCount(node);
		return count;	
	}

	/**
	* getIndexOfChild returns the index of child in parent
	* @param parent - a parent
	* @param child - a child node
	*/
	public int getIndexOfChild(Object parent, Object child) {
		int index = treeModel.getIndexOfChild(parent, child);
		return index;
	}

	/**
	* getRoot return the root of the tree
	*/
	public Object getRoot() {
		return rootNode;
	}

	/**
	* isLeaf returns whether the given node is a leaf node
	* @param node - a node
	*/
	public boolean isLeaf(Object node) {
		boolean internal = treeModel.isLeaf(node);
		return internal;
	}

	/**
	* valueForPathChanged is invoked when a path is changed
	* @param path - a path in the tree
	* @param newValue - the new value to be set
	*/
	public void valueForPathChanged(TreePath path, Object newValue)
	{
		treeModel.valueForPathChanged ( path, newValue );
	}
	
	/**
	 * setViewCustomizer sets the reference to the
	 * Task view customizer object
	 * @param cust The TaskViewCustomizer
	 */
	void setViewCustomizer (TaskViewCustomizer cust)
	{
		m_customizer = cust;
	}

	/**
	 * insertNodeInto inserts newNode into the parent at index position
	 * @param newNode - a new node to insert
	 * @param parent - a parent node where newnode is to be inserted
	 */
	public void insertNodeInto
	( ISISTreeNode newNode, ISISTreeNode parent, int position )
	{
		treeModel.insertNodeInto(newNode, parent, position);
		applyCECustomization (newNode.getDataObject());
	}

	/**
	 * expandNode expands a node
	 * @param node - a node to expand
	 */
	public void expandNode ( ISISTreeNode node ) { 
		treeModel.expandNode(node); 
	}

	/** 
	 * need by model to generate change evemts  USE TREE EVENTS for the time being...
	 * Notifies all listeners that have registered interest for
	 * notification on this event type.
	 * @see EventListenerList
	 */
	protected void fireTreeNodesChanged (Object source, Object[] path)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		TreeModelEvent e = null;
        // The listener list stores (class, listener) pairs, so the loop steps by 2. The event is
        // built once and delivered as treeStructureChanged, even though this method is named for a
        // nodes-changed event.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==(treeModelListenerClass == null ?
			  (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) :
			  treeModelListenerClass)) {
                // Lazily create the event:
                if (e == null)
                    e = new TreeModelEvent(source, path);
                ((TreeModelListener)listeners[i+1]).treeStructureChanged(e);
            }          
        }
    }
		
	/**
	 * generate onchagen notifications
	 * @param notification - the <code>ChangeNotification</code> object
	 */
	public void onChange (ChangeNotification notification)
	{
		if (!SwingUtilities.isEventDispatchThread()) {
			final ChangeNotification pending = notification;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					onChange (pending);
				}
			});
			return;
		}
		String notificationIDString = notification.getNotificationId();
		if (Environment.debug) 
			Debug.write ("Task Notification ID: " + notificationIDString);

		// Notification ids are matched by substring, and "object.add" is tested first, so an id
		// that contains more than one of these keys is handled as an add.
		if (notificationIDString.indexOf("object.add") != -1) {
			VxObjID newID = notification.getObjectId(); 
			IContainer db = notification.getParentContainer();
			IData newObject = ISISUtility.getObject (db, newID);
			if (newObject == null) return;
			// DATA OBJECT WENT AWAY
			Vector parents = null;
			try {
				parents = newObject.getParents ("VRTS_Task");
			} catch (XError e) {
				XErrorHelper.processXError (ISISUtility.getLocalString ("ERRMSG.TASK_MODEL2"), e);
			}
			
			// An object with no task parent becomes a top-level row at index 0. A child is shown
			// only if its first parent already has a node in the tree; otherwise the notification
			// is dropped.
			if (parents == null || parents.size() == 0) {
				treeModel.insertNodeInto ( new ISISTreeNode (newObject), rootNode, 0);
				applyCECustomization (newObject);
				generateRowInsertEvent (0);				
			} else {
				VxObjID parentID = (VxObjID) parents.elementAt(0);
				Vector parentVector = treeModel.getNodeVector (parentID);
				
				if (parentVector == null || parentVector.size() == 0) {
					if (Environment.debug)
						Debug.write ("The parent was not represented in the view as yet");
				} else {
					ISISTreeNode parentNode = (ISISTreeNode) parentVector.elementAt(0);
					ISISTreeNode newNode = new ISISTreeNode (newObject);
					treeModel.insertNodeInto ( newNode, parentNode, 0);
					applyCECustomization (newObject);
					
					Object [] path = treeModel.getPathToRoot (newNode);
					TreePath tp = new TreePath (path);
					int newRow = parent.getTree().getRowForPath (tp);
					// Subtracting 1 from the tree row converts it to the table row index, so the
					// hidden root is not counted.
					generateRowInsertEvent (newRow - 1);
				}
			}
		} else if (notificationIDString.indexOf("data.change") != -1 ||
		notificationIDString.indexOf("interface.change") != -1) {
			VxObjID changeID = notification.getObjectId();
			TreeTableModelAdapter ttma = (TreeTableModelAdapter) parent.getModel();
			int rows = ttma.getRowCount();
			int count = 0;
			// Only rows now visible in the table are searched, so a change to a node under a
			// collapsed parent is not signalled.
			for (count = 0; count < rows; count++) {
				ISISTreeNode dtn = (ISISTreeNode) ttma.getValueAt (count, 0);
				ObjectIdentifier treeObjectId = dtn.getObjectIdentifier();
				if (treeObjectId.m_id.equals (changeID)) {
					generateChangeEvent (count);
					return;
				}
			}
			return;

		}
		else if (notificationIDString.indexOf("object.delete") != -1) {
			TreeTableModelAdapter ttma = (TreeTableModelAdapter) parent.getModel();
			int rows = ttma.getRowCount();
			int count = 0;
			// A deleted object is found only if its row is visible; a match cleans up its whole
			// subtree and its renderers.
			for (count = 0; count < rows; count++) {
				ISISTreeNode dtn = (ISISTreeNode) ttma.getValueAt (count, 0);
				ObjectIdentifier treeObjectId = dtn.getObjectIdentifier();
				VxObjID storedID = treeObjectId.m_id;
				if (storedID.equals (notification.getObjectId())) {
					cleanUpNode (dtn);
					generateRowRemovedEvent (count);
					return;
				}
			}
		}
	}

	/**
	 * Table events are posted to the Swing event thread, because change notifications may arrive
	 * on another thread.
	 */
	protected void generateRowInsertEvent (final int row) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AbstractTableModel atm = (AbstractTableModel) parent.getModel();
				// The range is row to row+1, which covers two rows for a single insert.
				atm.fireTableRowsInserted (row, row + 1);
			}
		});
	}
	
	protected void generateRowRemovedEvent (final int row) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AbstractTableModel atm = (AbstractTableModel) parent.getModel();
				atm.fireTableRowsDeleted (row, row + 1);
			}
		});
	}

	protected void generateChangeEvent (final int row) {
		// -1 means no row was found, so no event is posted.
		if (row == -1)
			return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AbstractTableModel atm = (AbstractTableModel) parent.getModel();
				atm.fireTableChanged (new TableModelEvent(atm, row, row));
			}
		});
	}
	
	/**
	 * Add a listener for the TreeModelEvent posted after the tree changes.
	 * @param l the TreeModelListener to add
	 */
	public void addTreeModelListener(TreeModelListener l) {
		// The model interface forwards all such events to the tree model
		treeModel.addTreeModelListener (l);
		// Each listener is registered with both the inner tree model and this model. Structure
		// events fired here and node events from the inner model therefore both reach it.
		super.addTreeModelListener (l);
	}

	/**
	 * Remove a listener previously added for the TreeModelEvent
	 * posted after the tree changes.
	 */
	public void removeTreeModelListener(TreeModelListener l) {
		// The model interface forwards all such events to the tree model
		treeModel.removeTreeModelListener (l);
		super.removeTreeModelListener (l);
	}
	
	/**
	 * A class defining a wrapper around the IData
	 */
	public class TaskViewObject
	{														   
		private IData m_data;
		
		/**
		 * Constructor 
		 */
		public TaskViewObject (IData data)
		{
			m_data = data;
		}
		
		/**
		 * Get the IData object
		 */
		public IData getData()
		{
			return m_data;
		}
		
		/**
		 * @return a string representation of this 
		 */
		public String toString()
		{
			return "DBNode: " + m_data.toString();
		}
	}

    // Lazily resolved class references, looked up by name
    static Class treeTableModelClass;
    static Class treeModelListenerClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
