package vrts.ob.gui.isis;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.UserPreferenceUtility;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.utils.task.AsynchUtility;
import vrts.ob.gui.utils.task.SchedulableTask;
import vrts.ob.gui.views.tree.DefaultTreeNodeComparator;
import vrts.ob.gui.views.tree.ObTreeNode;
import vrts.ob.gui.views.tree.ObTreeView;

public class ISISTreeModel extends DefaultTreeModel implements Cloneable {

	Map m_objectNodeMap;

	boolean m_listen;

	Vector m_defferedEvents;

	public static final String ASCENDING_SORT = "ascending";

	public static final String DESCENDING_SORT = "descending";

	public static final String SORT_ORDER = "tree.sortOrder";

	private String m_sortOrder = ASCENDING_SORT;

	private Integrator m_integrator;

	private ISISTreeViewCustomizer m_customizer;

	private Comparator m_comparator;

	private DummyTreeNode m_dummyNode;

	//The Root node of the current tree model.
	private TreeNode m_rootNode = null;

	//The view that displays this tree model.
	private IView m_parentView = null;

	//Hashtable containing <container, <objectID, Vector<parent data objects>>> as elements.
	public Hashtable m_reparseParentMap = new Hashtable();

	public Hashtable m_reparseAgentMap = new Hashtable();
	
	//Vector containing the data objects whose children could not all be fetched.
	public Vector m_danglingReparseParents = new Vector();



	/**
	 * ISISTreeModel constructor comment.
	 * @param root javax.swing.tree.TreeNode
	 */
	public ISISTreeModel(TreeNode root) {
		super(root, true);

		//set the root node.
		m_rootNode = root;

		// Create a dummyNode.
		m_dummyNode = new LeafDummyTreeNode(this, ISISUtility.getLocalString("LABEL.DOWNLOADING_OBJECTS"));

		//create the objectnodemap.
		m_objectNodeMap = Collections.synchronizedMap(new HashMap());

		//set the listening flag to true.
		m_listen = true;

		// A queue for saving and playing events.
		m_defferedEvents = new Vector();

		// get a handle to the integrator.
		m_integrator = Integrator.getInstance();

		//create a new TreeViewCustomizer.
		m_customizer = new ISISTreeViewCustomizer(this);

		//set the default comparator.
		m_comparator = new DefaultTreeNodeComparator();

		// Set the sort order of each node in the tree. The node prefernce
		// will be honoured. Default sort order: ascending
		String order = (String) UserPreferenceUtility.getUserPreference(SORT_ORDER);
		if (order == null)
			m_sortOrder = ASCENDING_SORT;
		else
			m_sortOrder = order;

		//Add a node if the root node implements ISISTreeNode.
		if (root instanceof ISISTreeNode)
			addNodeInMap((ISISTreeNode) root); // if root node...
	}

	/**
	 * Creates a new copy of this object. Creates only the
	 * tree model object. Not the tree
	 * @return java.lang.Object
	 */
	public Object clone() {
		// create a new GUID and a corresponding RootDatabase.
		GUID m_id = null;
		m_id = new GUID();
		RootDatabase rdb = new RootDatabase(m_id, ((ISISTreeNode) m_rootNode).getDisplayName());
		IData rootData = rdb.getRootNode();
		ISISTreeNode rootNode = new ISISTreeNode(rootData);
		ISISTreeModel model = new ISISTreeModel(rootNode);
		return model;
	}

	/**
	 * @param parentView the parent view of the model.
	 */
	public void setParentView(IView parentView) {
		if (Environment.debug)
			Debug.write("Setting parent view for TreeModel: " + this + ".. "
											+ parentView);
		if (m_parentView == null)
			m_parentView = parentView;
		m_parentView = parentView;

	}

	/**
	 * returns the root node of the tree.
	 */
	public TreeNode getRootNode() {
		return m_rootNode;
	}

	/**
	 * sets the default treenode comparator for the tree.
	 */
	public void setDefaultTreeNodeComparator(Comparator comp) {
		if (comp != null)
			m_comparator = comp;
	}

	/**
	 * inserts a node into the tree . Also inserts all the children of the child
	 * node into the tree. The parent is added to the objectNodeMap if it is an
	 * ISISTreeNode;
	 */
	public synchronized void insertNodeInto(ObTreeNode newChild, ObTreeNode parent, int index) {
		try {
			// this is an expensive call - so we call it only if required.
			if (index == -1) {
				// customSort is always false here, so the binary search path is always taken when
				// index is -1.
				boolean customSort = false;
				if (!customSort) {
					int binaryIndex = getInsertionIndexBinary(newChild, parent, m_sortOrder);
					if (binaryIndex < 0)
						binaryIndex = 0;
					index = binaryIndex;
				}
			}

			//this condition is for index = -1
			if (index < 0)
				index = parent.getChildCount();

			// we check if the new child exists in the tree before we add it.
			// check if the previous and next children are same or not.

			Vector nodes = parent.getChildrenNodes();
			try {
				if (Environment.debug)
					Debug.log("checking if the node being added is a duplicate node");
				if (index > 0 && index < nodes.size()) {

					// check the node before and after the index.
					MutableTreeNode beforeNode = (MutableTreeNode) nodes
							.elementAt(index - 1);
					MutableTreeNode afterNode = (MutableTreeNode) nodes
							.elementAt(index);

					if (beforeNode instanceof ISISTreeNode
							&& newChild instanceof ISISTreeNode) {
						if (((ISISTreeNode) beforeNode).getObjectIdentifier().m_id
								.equals(((ISISTreeNode) newChild).getObjectIdentifier().m_id)) {
							if (Environment.debug)
								Debug.log("duplicate node being added, returning");
							return;
						}
					}

					if (afterNode instanceof ISISTreeNode
							&& newChild instanceof ISISTreeNode) {
						if (((ISISTreeNode) afterNode).getObjectIdentifier().m_id
								.equals(((ISISTreeNode) newChild).getObjectIdentifier().m_id)) {
							if (Environment.debug)
								Debug.log("duplicate node being added, returning");
							return;
						}
					}
				} else if (index == 0 && nodes.size() != 0) {

					// check the node in the index position ...
					MutableTreeNode afterNode = (MutableTreeNode) nodes
							.elementAt(index);
					if (afterNode instanceof ISISTreeNode
							&& newChild instanceof ISISTreeNode) {
						if (((ISISTreeNode) afterNode).getObjectIdentifier().m_id
								.equals(((ISISTreeNode) newChild).getObjectIdentifier().m_id)) {
							if (Environment.debug)
								Debug.log("duplicate node being added, returning");
							return;
						}
					}
				} else if (index == nodes.size() && nodes.size() > 0) {

					// check the node before ...
					MutableTreeNode beforeNode = (MutableTreeNode) nodes
							.elementAt(index - 1);

					if (beforeNode instanceof ISISTreeNode
							&& newChild instanceof ISISTreeNode) {
						if (((ISISTreeNode) beforeNode).getObjectIdentifier().m_id
								.equals(((ISISTreeNode) newChild).getObjectIdentifier().m_id)) {
							if (Environment.debug)
								Debug.log("duplicate node being added, returning");
							return;
						}
					}
				}

			} catch (ArrayIndexOutOfBoundsException e) {
				if (Environment.debug)
					Debug.write("duplicate node check in tree model failed.  Ignoring");
			}
			// When the child's container differs from the parent's container, the parent's data
			// object is recorded under the child's container and object id in m_reparseParentMap.
			// A ClassCastException or NullPointerException while doing this is swallowed, so the
			// insertion itself still goes ahead.
			try {
				if (parent.getDataObject().getParentContainer()
						!= newChild.getDataObject().getParentContainer()) {
					HashMap objId2NodeMap = (HashMap) m_reparseParentMap
							.get(newChild.getDataObject().getParentContainer());
					if (objId2NodeMap == null) {
						objId2NodeMap = new HashMap();
						m_reparseParentMap.put(
							newChild.getDataObject().getParentContainer(),
							objId2NodeMap);
					}
					Vector parentNodes =
						(Vector) objId2NodeMap.get(newChild.getDataObject().getId());
					if (parentNodes == null) {
						parentNodes = new Vector();
						objId2NodeMap.put(
							newChild.getDataObject().getId(),
							parentNodes);
					}
					parentNodes.add(parent.getDataObject());
				}
			} catch (ClassCastException cce) {
			} catch (NullPointerException npe) {
				if (Environment.debug)
					Debug.write("Error updating reparse table for tree node.");

			}
			// The node is attached first, and only afterwards is its subtree registered in the
			// object map. Dummy nodes are never registered.
			super.insertNodeInto(newChild, parent, index);

			if (!(newChild instanceof DummyTreeNode)) {

				if (parent instanceof ISISTreeNode) {
					ISISTreeNode isisParent = (ISISTreeNode) parent;
					isisParent.setHasExpandedBefore(true);
				}
				// if the new child is being added dynamically ...
				addSubTree(newChild);
				if (Environment.debug)
					Debug.write("After Adding the sub tree into the map");
			}

		} catch (Exception e) {
			if (Environment.debug)
				Debug.write("Error in TreeNode insertion");
			Debug.write(e);
		}
	}

	/**
	 * Returns the lowest index of the trailing run of utility nodes, scanning backwards from the
	 * last child. It returns -1 when the node is null, has no children, or its last child is not a
	 * utility node. Example: the pattern normal, normal, utility, utility gives 2.
	 */
	public int getFirstUtilityIndex(ObTreeNode node) {
		int index = -1;
		if (node == null)
			return index;
		int childCount = node.getChildCount();
		if (childCount > 0) {
			ObTreeNode child = null;
			for (int i = childCount - 1; i >= 0; i--) {
				child = (ObTreeNode) node.getChildAt(i);
				if (!child.isUtilityNode())
					break;
				else
					index = i;
			} // for
		} // if
		return index;
	}

	/**
	 * adds the entire subtree rooted at the input root node into the map.
	 */
	private synchronized void addSubTree(TreeNode root) {

		if (root instanceof ISISTreeNode) {
			addNodeInMap((ISISTreeNode) root);
		}

		int childCount = root.getChildCount();

		for (int i = 0; i < childCount; i++)
			addSubTree(root.getChildAt(i));
	}

	/**
	 * adds the node in the map keyed by the list of identifiers.
	 */
	private synchronized void addNodeInMap(ISISTreeNode newNode) {

		if (Environment.debug)
		{
		}
		ObjectIdentifier ObjId = newNode.getObjectIdentifier();

		VxObjID objectID = ObjId.m_id;

		//gets the value for this container, the value will be of the
		//type HashMap. It is <key, vector> pair.
		HashMap containerMap = (HashMap) m_objectNodeMap.get(ObjId.m_container);

		Vector treeNodeVector = null;

		//if the container map is not null, get the list of treenodes
		// for the given object.
		if (containerMap != null) {
			treeNodeVector = (Vector) containerMap.get(objectID);
		}

		//if container map is null
		else {
			//create a new map.
			containerMap = new HashMap();

			//add a new element in to the main hash map.
			m_objectNodeMap.put(ObjId.m_container, containerMap);
		}

		if (treeNodeVector == null) {
			treeNodeVector = new Vector();
			treeNodeVector.addElement(newNode);

			//set the list of elements in the hashmap.
			containerMap.put(objectID, treeNodeVector);
		}
		else {
			//if list contains the element ...
			if (!treeNodeVector.contains(newNode))
				treeNodeVector.addElement(newNode);
			else {
				if (Environment.debug)
					Debug.write("Node allready present");
			}
		}
	}

	/**
	 * Resorts the children of a node whose children are already present.
	 */
	public synchronized void resortChildren(ObTreeNode node, Comparator comp) {
		resortChildren(node, comp, m_sortOrder);
	}

	/**
	 * Resorts the children of a node whose children are already present.
	 */
	public synchronized void resortChildren(ObTreeNode node, Comparator comp, String order) {
		if (node == null) {
			return;
		}

		// If node is ISISTreeNode and have not been expanded before
		// just return and not do resort operation
		if (node instanceof ISISTreeNode) {
			if (!((ISISTreeNode) node).hasExpandedBefore())
				return;
		}

		if (comp != null) {
			node.setComparator(comp);
		}

		int childCount = getChildCount(node);
		if (childCount > 0) {
			ObTreeNode[] childArray = new ObTreeNode[childCount];
			ObTreeNode child = null;
			for (int i = childCount - 1; i >= 0; i--) {
				child = (ObTreeNode) getChild(node, i);
				childArray[i] = child;
				tempRemoveNodeFormParent(child);
			}

			for (int j = 0; j < childCount; j++) {
				simpleAddToParent(childArray[j], node, -1, order);
			}
		}
		nodeChanged(node);
	}


	/**
	 * inserts a node into the tree . also inserts the subtree rooted at the
	 * child node.
	 */
	public synchronized void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index) {
		super.insertNodeInto(newChild, parent, index);

		// if the new child is being added dynamically ...
		addSubTree(newChild);
	}

	/**
	 * gets the index at which the newChild should be inserted to maintain
	 * alphabetical order
	 */
	public synchronized int getInsertionIndex(ISISTreeNode newChild, MutableTreeNode parent, String order) {

		//init some required variables.
		ObjectIdentifier oid = newChild.getObjectIdentifier();
		String name = m_integrator.getDisplayName(oid.m_id, oid.m_container);
		int childCount = parent.getChildCount();

		//by default, the index is the last index.
		int insertIndex = childCount;

		// set to the last index.
		insertIndex = childCount;

		for (int i = 0; i < childCount; i++) {
			TreeNode node = parent.getChildAt(i);
			if (!(node instanceof ISISTreeNode)) {
				insertIndex = i;
				break;
			}

			ISISTreeNode isisNode = (ISISTreeNode) node;
			ObjectIdentifier dataId = isisNode.getObjectIdentifier();
			String dataName =
				m_integrator.getDisplayName(dataId.m_id, dataId.m_container);

			// If we are sorting in ascending order
			if (order.equals(ASCENDING_SORT)) {
				if (name.compareToIgnoreCase(dataName) <= 0) {
					insertIndex = i;
					break;
				}
			} else if (order.equals(DESCENDING_SORT)) { // Sorting in Desceding order
				if (name.compareToIgnoreCase(dataName) >= 0) {
					insertIndex = i;
					break;
				}
			}
		}
		if (insertIndex < 0) {
			insertIndex = 0;
		}
		return insertIndex;
	} // getInsertionIndex

	/**
	 * Runs the name-based binary search in the model sort order and clamps a result of to+1 down
	 * to the last index. When no children exist, or the order is neither constant, it returns -1.
	 * The returned index is not checked against the name's prefix in any way that changes the
	 * result, because both branches return the same value.
	 */
	int searchForFirstOccurance(String name, ObTreeNode parent) {
		int insertIndex = -1;
		int from = 0;
		int to = parent.getChildCount() - 1;

		// if no children, return invalid index.
		if (to == -1)
			return insertIndex;
		String order = m_sortOrder;

		if (order.equals(ASCENDING_SORT)) {
			insertIndex = findIndexBetweenAscending(name, parent, from, to);
		} else if (order.equals(DESCENDING_SORT)) {
			insertIndex = findIndexBetweenDecending(name, parent, from, to);
		}

		// insertIndex can be to + 1 for the find index methods ...
		if (insertIndex > to)
			insertIndex = to;
		if (insertIndex != -1) {
			int count = parent.getChildCount();
			if (insertIndex < count) {

				ObTreeNode child = (ObTreeNode) parent.getChildAt(insertIndex);
				int index = insertIndex;

				if (child.getDisplayName().startsWith(name)
						&& index < count)
					return index;
			}
		}
		return insertIndex;
	}

	/**
	 * Binary search for finding the location where the new node has to be inserted.
	 */


	public int getInsertionIndexBinary( ObTreeNode newChild, ObTreeNode parent,
	                                   String order) {
		int insertIndex = -1;
		int childCount = parent.getChildCount();
		if (childCount > 0) {
			childCount = childCount - 1;
			int from = 0;
			int to = childCount;
			int utilIndex = getFirstUtilityIndex(parent);
			if (newChild.isUtilityNode()) {
				from = utilIndex;
				if (from < 0)
					return (childCount + 1);
			} else {
				if (utilIndex != -1) {
					to = utilIndex - 1;
					if (to < 0)
						return 0;
				}
			}

			if (order.equals(ASCENDING_SORT)) {
				insertIndex = findIndexBetweenAscending(newChild, parent, from, to);
			} else
			if (order.equals(DESCENDING_SORT)) {
				insertIndex = findIndexBetweenDecending(newChild, parent, from, to);
			}
			return insertIndex;
		} // if childCount
		return 0;
	}

	/**
	 * This method does a binary search to find the location where the new node has to be added.
	 * This examines the left subtree , the middle node and the right subtree .The index where
	 * insertion has to be made is returned.
	 */
	private int findIndexBetweenAscending(ObTreeNode child, ObTreeNode parent,
	                                      int from, int to) {

		int insertIndex = -1;
		int count = parent.getChildCount();
		if (count <= 0)
			return 0;
		if (to == count && from == count)
			return from;
		Comparator comp = parent.getComparator();
		if (comp == null)
			comp = m_comparator;

		ObTreeNode fromNode = (ObTreeNode) parent.getChildAt(from);
		// If the insert index is the first of the list
		if (comp.compare(child, fromNode) <= 0) {
			insertIndex = from;
			return insertIndex;
		}

		ObTreeNode toNode = (ObTreeNode) parent.getChildAt(to);
		// If inster index is at the end of the list
		if (comp.compare(child, toNode) >= 0) {
			insertIndex = to + 1;
			return insertIndex;
		}

		// Example: from 0 and to 5 give a mid of 2. When mid equals from, the node already fetched
		// as fromNode is reused.
		int mid = ( (from + to)) / 2;
		ObTreeNode midNode = null;

		if (mid == from)
			midNode = fromNode;
		else
			midNode = (ObTreeNode) parent.getChildAt(mid);

		int compareMid = comp.compare(child, midNode);

		if (compareMid == 0) // equal case
		{

			insertIndex = mid;
			return insertIndex;
		}

		if (compareMid < 0) {
			to = mid - 1;
			insertIndex = findIndexBetweenAscending(child, parent, from, to);
			return insertIndex;
		}

		if (compareMid > 0) {
			from = mid + 1;
			insertIndex = findIndexBetweenAscending(child, parent, from, to);
			return insertIndex;
		}
		return insertIndex;
	}

	/**
	 * This method does a binary search to find the location where the new node has to be added.
	 * This examines the left subtree , the middle node and the right subtree .The index where
	 * insertion has to be made is returned.
	 */
	private int findIndexBetweenAscending( String name, MutableTreeNode parent,
	                                       int from, int to) {
		int count = parent.getChildCount();

		if (to == count || from == count)
			return from;

		int insertIndex = -1;

		// if there is only one node in the range, check if it is an
		// ISISTreeNode or not.
		if (from == to) {
			TreeNode n = parent.getChildAt(from);
			if (n == null)
				return from;
			if (!(n instanceof ISISTreeNode))
				return from;
		}

		ISISTreeNode fromNode = (ISISTreeNode) parent.getChildAt(from);
		ObjectIdentifier fromId = fromNode.getObjectIdentifier();
		String fromName =
			m_integrator.getDisplayName(fromId.m_id, fromId.m_container);

		// If the insert index is the first of the list
		if (name.compareToIgnoreCase(fromName) <= 0) {
			insertIndex = from;
			return insertIndex;
		}

		ISISTreeNode toNode = (ISISTreeNode) parent.getChildAt(to);
		ObjectIdentifier toId = toNode.getObjectIdentifier();
		String toName =
			m_integrator.getDisplayName(toId.m_id, toId.m_container);

		// If inster index is at the end of the list
		if (name.compareToIgnoreCase(toName) >= 0) {
			insertIndex = to + 1;
			return insertIndex;
		}

		int mid = ( (from + to)) / 2;

		String midName;

		if (mid == from)
			midName = fromName;
		else {
			ISISTreeNode midNode = (ISISTreeNode) parent.getChildAt(mid);
			ObjectIdentifier midId = midNode.getObjectIdentifier();
			midName =
				m_integrator.getDisplayName(midId.m_id, midId.m_container);
		}

		int compareMid = name.compareToIgnoreCase(midName);

		if (compareMid == 0) // equal case
		{
			insertIndex = mid;
			return insertIndex;
		}

		if (compareMid < 0) {
			to = mid - 1;
			insertIndex = findIndexBetweenAscending(name, parent, from, to);
			return insertIndex;
		}

		if (compareMid > 0) {
			from = mid + 1;
			insertIndex = findIndexBetweenAscending(name, parent, from, to);
			return insertIndex;
		}
		return insertIndex;
	}

	/**
	 * This method does a binary search to find the location where the new node has to be added.
	 * This examines the left subtree , the middle node and the right subtree .The index where
	 * insertion has to be made is returned.
	 */
	private int findIndexBetweenDecending( String name, MutableTreeNode parent,
	                                       int from, int to) {
		int count = parent.getChildCount();
		if (to == count || from == count)
			return from;

		int insertIndex = -1;

		// if there is only one node in the range, check if it is an
		// ISISTreeNode or not.
		if (from == to) {
			if (!(parent.getChildAt(from) instanceof ISISTreeNode))
				return from;
		}
		ISISTreeNode fromNode = (ISISTreeNode) parent.getChildAt(from);
		ObjectIdentifier fromId = fromNode.getObjectIdentifier();
		String fromName =
			m_integrator.getDisplayName(fromId.m_id, fromId.m_container);

		// If the insert index is the first of the list
		if (name.compareToIgnoreCase(fromName) >= 0) {
			insertIndex = from;
			return insertIndex;
		}

		ISISTreeNode toNode = (ISISTreeNode) parent.getChildAt(to);
		ObjectIdentifier toId = toNode.getObjectIdentifier();
		String toName =
			m_integrator.getDisplayName(toId.m_id, toId.m_container);

		// If inster index is at the end of the list
		if (name.compareToIgnoreCase(toName) <= 0) {
			insertIndex = to + 1;
			return insertIndex;
		}

		int mid = ( (from + to)) / 2;
		String midName;

		if (mid == from)
			midName = fromName;
		else {
			ISISTreeNode midNode = (ISISTreeNode) parent.getChildAt(mid);
			ObjectIdentifier midId = midNode.getObjectIdentifier();
			midName =
				m_integrator.getDisplayName(midId.m_id, midId.m_container);
		}

		int compareMid = name.compareToIgnoreCase(midName);

		if (compareMid == 0) // equal case
		{
			insertIndex = mid;
			return insertIndex;
		}

		if (compareMid > 0) // reverse sort
		{
			to = mid - 1;
			insertIndex = findIndexBetweenDecending(name, parent, from, to);
			return insertIndex;
		}

		if (compareMid < 0) {
			from = mid + 1;
			insertIndex = findIndexBetweenDecending(name, parent, from, to);
			return insertIndex;
		}
		return insertIndex;
	}

	/**
	 * This method does a binary search to find the location where the new node
	 * has to be added. This examines the left subtree , the middle node and the
	 * right subtree .The index where insertion has to be made is returned.
	 */
	private int findIndexBetweenDecending(ObTreeNode child, ObTreeNode parent,
																				int from, int to) {

		int count = parent.getChildCount();

		if (to == count || from == count)
			return from;

		int insertIndex = -1;

		// if there is only one node in the range, check if it is an
		// ISISTreeNode or not.

		if (from == to) {
			TreeNode n = parent.getChildAt(from);
			if (n == null)
				return from;
			if (!(n instanceof ISISTreeNode))
				return from;
		}

		Comparator comp = parent.getComparator();
		if (comp == null)
			comp = m_comparator;

		ObTreeNode fromNode = (ObTreeNode) parent.getChildAt(from);
		// If the insert index is the first of the list
		if (comp.compare(child, fromNode) >= 0) {
			insertIndex = from;
			return insertIndex;
		}

		ObTreeNode toNode = (ObTreeNode) parent.getChildAt(to);
		// If inster index is at the end of the list
		if (comp.compare(child, toNode) <= 0) {
			insertIndex = to + 1;
			return insertIndex;
		}

		int mid = ( (from + to)) / 2;
		ObTreeNode midNode = null;

		if (mid == from)
			midNode = fromNode;
		else {
			midNode = (ObTreeNode) parent.getChildAt(mid);
		}

		int compareMid = comp.compare(child, midNode);
		if (compareMid == 0) { // equal case
			insertIndex = mid;
			return insertIndex;
		}
		if (compareMid > 0) { // reverse sort
			to = mid - 1;
			insertIndex = findIndexBetweenDecending(child, parent, from, to);
			return insertIndex;
		}

		if (compareMid < 0) {
			from = mid + 1;
			insertIndex = findIndexBetweenDecending(child, parent, from, to);
			return insertIndex;
		}
		return insertIndex;
	}

	/**
	 * removes the node temporariliy the for inserting at prpoer location
	 */
	private void tempRemoveNodeFormParent(ObTreeNode node) {
		try {
			super.removeNodeFromParent(node);
		} catch (Exception e) {
			if (Environment.debug)
				Debug.write("Temperory remove from parent failed");
			Debug.write(e);
		}

	}

	/**
	 * Adds the node without the duplicate checks and map updates of insertNodeInto
	 */
	private synchronized void simpleAddToParent(ObTreeNode child, ObTreeNode parent, int index, String order) {
		try {
			if (index < 0) {
				if (order == null)
					order = m_sortOrder;
				int binaryIndex = getInsertionIndexBinary(child, parent, order);
				if (binaryIndex < 0)
					binaryIndex = parent.getChildCount();
				index = binaryIndex;
			}
			super.insertNodeInto(child, parent, index);
		} catch (Exception e) {
			if (Environment.debug)
				Debug.write("Simple add to parent failed");
			Debug.write(e);
		}

	}


	/**
	 * removes the node from the tree . also removes the sub tree of the node
	 * from the tree.
	 * @param node javax.swing.tree.TreeNode
	 */
	public synchronized void removeNodeFromParent(ObTreeNode node) {

		try {
			super.removeNodeFromParent(node);
		} catch (Throwable th) {
			if (Environment.debug)
				Debug.write("Removal of a node failed");
			Debug.write(th);
		}
	}

	/**
	 * removes the node from the parent. also removes the subtree rooted at the
	 * node
	 * @param node javax.swing.tree.TreeNode
	 */
	public synchronized void removeNodeFromParent(ISISTreeNode node) {

		try {
			try {
				if (node.getParent() != null)
					super.removeNodeFromParent(node);
			} catch (ArrayIndexOutOfBoundsException e) {
				m_parentView.getViewComponent().updateUI();
			}

			// gets the identifier and the container of the object .
			ObjectIdentifier objid = node.getObjectIdentifier();

			//gets the map for the container.
			HashMap containerMap = (HashMap) m_objectNodeMap.get(objid.m_container);

			Vector nodeVector = null;

			if (containerMap != null) {
				//gets the vector of elements for the object id.
				nodeVector = (Vector) containerMap.get(objid.m_id);
			}

			int childCount = node.getChildCount() - 1;

			TreeNode childNode;

			for (int i = childCount; i >= 0; i--) {
				childNode = node.getChildAt(i);
				if (childNode instanceof ISISTreeNode)
					removeNodeFromParent( (ISISTreeNode) childNode);
			}

			if (nodeVector != null) {
				nodeVector.remove(node);
				if (nodeVector.size() == 0) {
					nodeVector = null;
					containerMap.remove(objid.m_id);
				}
			}
		} catch (Exception e) {
			if (Environment.debug)
				Debug.write("Error in Remove Node from Parent");
			Debug.write(e);
		}
	}

	/**
	 * Returns the tree nodes whcih represent this object .
	 */
	public Vector getNodeVector(IData userObject) {
		if (userObject == null)
			return null;
		return getNodeVector(userObject.getId(),
			userObject.getParentContainer());
	}

	/**
	 * Returns the tree nodes whcih represent this object .
	 */
	public Vector getNodeVector(VxObjID id, IContainer db) {

		if ( (id == null) || (db == null))
			return null;

		Vector nodeVector = null;

		// gets the map for the given container.
		HashMap containerMap = (HashMap) m_objectNodeMap.get(db);

		if (containerMap != null)
			// get the vector of objects for the given id.
			nodeVector = (Vector) containerMap.get(id);

		return nodeVector;
	}

	/**
	 * Returns the tree nodes which represent this object .
	 */
	public Vector getNodeVector(VxObjID objectID) {
		if (objectID == null)
			return null;
		Vector nodeVector = new Vector();

		Collection collection = m_objectNodeMap.values();

		Iterator iterator = collection.iterator();

		HashMap containerMap;

		// search every container for nodes of this object.
		while (iterator.hasNext()) {
			containerMap = (HashMap) iterator.next();
			Vector contVect = (Vector) containerMap.get(objectID);
			if (contVect != null)
				nodeVector.addAll(0, contVect);
		}

		return nodeVector;
	}

	/**
	 * Returns the tree nodes which represent this object .
	 */
	public Vector getNodeVector(String nodeId) {
		if (nodeId == null)
			return null;

		VxObjID id = null;

		try {
			// An unparseable nodeId leaves id null, and getNodeVector then returns null.
			id = new VxObjID(new GUID(nodeId));
		} catch (Throwable th) {
		}
		Vector nodeVector = getNodeVector(id);

		return nodeVector;
	}

	/**
	 * performs the necessary functions on FLA change notification.
	 */
	public synchronized boolean onFlagChangeNotification(VxObjID objectID, IContainer db) {

		if (objectID == null)
			return false;

		// get the flags for the object.
		long flags = 0;

		IData data = null;

		try {
			data = db.getObject(objectID);
		
			if (data == null) {
				return false;
			}
		
		
			flags = data.getFlags();
		} catch (XError error) {
			Debug.write("getObject failed");
			
			// report the error unless the container is offline.
			if (db.getState() != 1073741824L) {
				String msg = ISISUtility.getLocalString("FETCH_ERROR");
				XErrorHelper.processXError(msg, error);
			} 
			return false;
		}
		
		if ( (flags & 2L) == 0) {
		
			// The FLA is set to OFF.

			// insert the node for each parent.. if the parent is fetched.
		
			Vector parents = null;
			try {
				parents = data.getParents("VRTS_Object");
			} catch (XError error) {
				Debug.write("getParents failed");
				String msg = ISISUtility.getLocalString("PARENT_FETCH_ERROR");
				XErrorHelper.processXError(msg, error);
			}
			 
			if (parents != null) {
				int parentCount = parents.size();
			
				VxObjID parentId = null;
				Vector parentNodes = null;
			
				for (int i = 0; i < parentCount; i++) {
					// get the tree node for the parent.
					parentId = (VxObjID) parents.elementAt(i);
			
					// we have got the parentID. next get the parent node.
					parentNodes = getNodeVector(parentId, db);
			
					// adds the child for every occurance of the parent.
			
					if (parentNodes != null) {
						int nodeCount = parentNodes.size();
						for (int j = 0; j < nodeCount; j++) {
							MutableTreeNode parentNode = (MutableTreeNode) parentNodes
									.elementAt(j);
			
							// create a new node corresponding to the data object
							ISISTreeNode child = new ISISTreeNode(data);
			
							//add the node to the parent.
							insertNodeInto(child, (ObTreeNode) parentNode, -1);
						}
					}
				} // for 
			} // if parents != null
		} // FLA is off..
		else {
			// The FLA is turned on. So, remove it from the 
			// the tree.

			// check if the object exists, remove it if it exists..

			Vector nodeVector = getNodeVector(objectID, db);

			if (nodeVector != null) {
				int nodeCount = nodeVector.size();
				for (int i = 0; i < nodeCount; i++) {
					MutableTreeNode node = (MutableTreeNode) nodeVector.elementAt(i);
			
					removeNodeFromParent(node);
				}
			}
		} // else

		return true;
	} // method

	/**
	 * performs the necessary functions on Child change notification.
	 */
	public synchronized boolean onChildChangeNotification(VxObjID objectID,
																												IContainer db) {
		Vector nodeVector = getNodeVector(objectID, db);

		if (nodeVector == null)
			return false;

		ISISTreeNode nodeForUpdation;

		// We have got all the ISISTreeNodes which correspond to the object.
		for (int i = 0; i < nodeVector.size(); i++) {
			// For each occurence of the tree node.

			nodeForUpdation = (ISISTreeNode) nodeVector.elementAt(i);		
			boolean hasExpanded = nodeForUpdation.hasExpandedBefore();
	
			
			if (hasExpanded) {
				int childCount = getChildCount(nodeForUpdation);
	
				Vector oldChildren = new Vector(); // contains the objectIDs
																						// currently under
																						// this node.
				Vector newNodeList = new Vector();
	
				for (int j = 0; j < childCount; j++) {
					MutableTreeNode child = (MutableTreeNode) getChild(
							nodeForUpdation, j);
					if (child instanceof ISISTreeNode) {
						ObjectIdentifier objid = ( (ISISTreeNode) child)
								.getObjectIdentifier();
						VxObjID id = objid.m_id;
						oldChildren.addElement(id);
					}
				}

				IData obj = nodeForUpdation.getDataObject();
	
				// A null data object ends the whole loop with false, so any nodes remaining in the
				// vector are not updated.
				if (obj == null)
					return false;
					
				IContainer database = obj.getParentContainer();
				IData chl = null;
	
				long flags;
				VxObjID childId;
	
				// update the children ..
				Vector childVector = m_integrator.getChildren(obj);
	
				if (childVector != null) {
																

					//check if the objects that are present is fetched from the database
					//can avoid this check by ensuring that the integrator returns only fetched/accessible objects.
					Vector childObjVector = new Vector();
					// For a GUIObject the children come from the object itself. Otherwise they are
					// fetched from the container, and a parent whose references could not all be
					// fetched is remembered once in m_danglingReparseParents.
					if(!(obj instanceof GUIObject)){
						if(fetchAndCheckForDanglingReparseReference(childObjVector, database, childVector)){
							if(!m_danglingReparseParents.contains(obj))
								m_danglingReparseParents.add(obj);
						}
					}
					else{
						GUIObject guiObj = (GUIObject)obj;
						childObjVector = guiObj.getChildren();
					}

					if(childObjVector == null)
						childObjVector = new Vector();
					
					int childVectorCount = childObjVector.size();

					for (int childObjIndex = 0; childObjIndex < childVectorCount; childObjIndex++) {					
						chl = (IData)childObjVector.elementAt(childObjIndex);													

						childId = chl.getId();
	
						if (oldChildren.contains(childId))
							oldChildren.remove(childId); // is old child
	
						else {
							// check if the FLA is turned on or off.
	
							IData child = (IData) chl;
	
							flags = child.getFlags();
	
							if ( (flags & 2L) == 0) {
								// FLA turned off. is new child.
	
								// create a treenode for it and add ...
								ISISTreeNode childNode = new ISISTreeNode(child);
								newNodeList.add(childNode);
							}
	
						} // else
					}
				} // if childVector != null

				// remove all the old children that are so.
				ISISTreeNode removeChild;
				int oldCount = oldChildren.size();
				VxObjID toBeRemovedID;

				for (int oldIndex = 0; oldIndex < oldCount; oldIndex++) {
					toBeRemovedID = (VxObjID) oldChildren.elementAt(oldIndex);
					// get the tree node correspond to this.. and remove the node.
					removeChild = nodeForUpdation.getChildByID(toBeRemovedID);
					if (removeChild != null)
						removeNodeFromParent(removeChild);
				}

				// need to get the best position for inserting into the tree.
				int childIndex = -1;

				// add all the new children into the tree.
				ISISTreeNode cNode;

				int newNodeCount = newNodeList.size();
				for (int newNodeIndex = 0; newNodeIndex < newNodeCount; newNodeIndex++) {
					cNode = (ISISTreeNode) newNodeList.elementAt(newNodeIndex);
					insertNodeInto(cNode, nodeForUpdation, childIndex);
				}
			} else if (!hasExpanded) {
				nodeForUpdation.setChildrenFetched(false);
				isLeaf(nodeForUpdation);
			}

			// the last thing to be done is to refresh the tree.

			singleNodeWasChanged(nodeForUpdation);
			// finally call the client extension customization.


			try {

				if (Environment.debug)
					Debug.write("ChildChangeNotification custmization");
				applyClientExtensionCustomization(nodeForUpdation);

			} catch (Exception e) {
				if (Environment.debug)
					Debug.write("Tree  Node customization failed");
				if (Environment.debug)
					Debug.write(e.getMessage());
			}
		}
		return true;
	} // method


	/**
	 * allows the view customizers to customize the tree nodes ...
	 */
	private synchronized void applyClientExtensionCustomization(ISISTreeNode node) {
		if (Environment.debug)
			Debug.write("In CE customization for the node");
		IView view = null;

		if (node == null) {
			Debug.write("CE customizatoin returns as node was null");
			return;
		}
		IData dataObject = node.getDataObject();
		if (dataObject == null) {
			if (Environment.debug)
				Debug.write("CE customizatoin returns as dataObject was null");

			return;
		}

		if (dataObject instanceof GUIObject) {
			GUIObject guiOb = (GUIObject) dataObject;
			String guiId = (String) guiOb.getGUIProperty("GUI_ID");

			// Here we check whether the GUI object is of type Private Root or not
			// if guiId is private root then we don't need the CE customizatoin here
			// otherwise the CE customization will alter the text of the Root node and give it the object's name which we want to avoid.
			if (guiId != null && guiId.startsWith("Private_Root")) {
				if (Environment.debug)
					Debug.write("guiobject not requiring tree customization");
				return;
			}
		}

		ISkin skin = Environment.getCurrentSkinObject();

		if (m_parentView == null) {
			return;
		}
		// we need the frame of this view to look up the client extension
		view = m_parentView;

		IFrame frame = FrameManager.getInstance().getFrameForComponent(
				view.getViewComponent());

		if (frame == null) {
			ITheme theme = FrameManager.getInstance().getThemeForComponent(
					view.getViewComponent());
			if (theme == null) {
				return;
			}
			frame = theme.getParentFrame();
			if (frame == null) {
				return;
			}
		} // frame == null

		String id = frame.getID().toString();
		IClientExtension ce = m_integrator.getClientExtension(dataObject, id);
		if (ce != null) {
			if (m_parentView == null)
				view = skin.getNavigationalView();
			else
				view = m_parentView;
			if (Environment.debug) 
				Debug.write(
					"In ISISTreeModel.applyClientExtensionCustomization(node) --> getting ViewCustomizer Handler for "
					+ view.getClass().getName());
			ICustomize cust = ce.getViewCustomizerHandler(view);
			if (cust != null) {
				// The view is assumed to be an ObTreeView, and its customizer a
				// DefaultTreeViewCustomizer. The current node is set before update so that the
				// extension's icon calls resolve to this node's path.
				ObTreeView treeView = (ObTreeView) view;
				DefaultTreeViewCustomizer treeCust =
					(DefaultTreeViewCustomizer) treeView.getTreeViewCustomizer(this);

				// we set the current node to the node being updated
				// so the CE author can call the appropriate methods
				// on the tree for updating the icon - it will have the correct
				// node path.

				treeCust.setCurrentNode(node);

				Debug.write("CE customizatoin calling customizer");
				cust.update(dataObject, treeCust);
			}
		}

	}

	private void singleNodeWasChanged(ISISTreeNode changedNode) {

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) changedNode
				.getParent();

		// the root node has no parent.
		if (parent != null) {

			int index = parent.getIndex(changedNode);
			int[] indices = new int[1];
			indices[0] = index;
			Object[] children = new Object[1];
			children[0] = changedNode;
			fireTreeNodesChanged(this, parent.getPath(), indices, children);
		}
	}

	/**
	 * performs necessary functions on change notification.
	 */
	public synchronized boolean onChangeNotification(VxObjID objectID,
																									 IContainer db) {

		// invalidate the cached entry of this object.
		Integrator.getInstance().invalidateObjectFromCache(objectID, db);

		Vector nodeVector = getNodeVector(objectID, db);

		// If no nodes are not representing this object .. return

		if (nodeVector == null)
			return false;

		ISISTreeNode nodeForUpdation;

		for (int i = 0; i < nodeVector.size(); i++) {
			nodeForUpdation = (ISISTreeNode) nodeVector.elementAt(i);

			singleNodeWasChanged(nodeForUpdation);

		}
		return true;
	}

	/**
	 * performs nessary functions on delete notification.
	 */
	public synchronized boolean onDeleteNotification(VxObjID objectID) {

		Vector nodeVector = getNodeVector(objectID);

		// If no tree nodes are representing this object .. return

		if (nodeVector == null)
			return false;

		ISISTreeNode node;

		for (int i = 0; i < nodeVector.size(); i++) {
			// remove all the children from the parent. Beware not
			// to remove the root..
			node = (ISISTreeNode) nodeVector.elementAt(i);
			removeNodeFromParent(node);
		}
		return true;
	}


	/**
	 * While m_listen is false, events are queued in m_defferedEvents in arrival order instead of
	 * being sent. fireDefferedEvents replays the queue and then clears it.
	 */
	protected synchronized void fireTreeNodesChanged(Object source,
			Object[] path, int[] childIndices, Object[] children) {
		if (!m_listen) {
			ISISTreeEvent event = new ISISTreeEvent("TreeNodesChanged", source,
					path, childIndices, children);
			m_defferedEvents.add(event);
			return;
		}

		try {
			if (source != null) {
				super.fireTreeNodesChanged(source, path, childIndices, children);
			}
		} catch (ArrayIndexOutOfBoundsException indexError) {
		}
	}

	protected void fireTreeNodesInserted(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		if (!m_listen) {
			ISISTreeEvent event = new ISISTreeEvent("TreeNodesInserted",
					source, path, childIndices, children);
			m_defferedEvents.add(event);
			return;
		}
		super.fireTreeNodesInserted(source, path, childIndices, children);
	}

	protected void fireTreeNodesRemoved(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		if (!m_listen) {
			ISISTreeEvent event = new ISISTreeEvent("TreeNodesRemoved", source,
					path, childIndices, children);
			m_defferedEvents.add(event);
			return;
		}
		super.fireTreeNodesRemoved(source, path, childIndices, children);
	}

	protected void fireTreeStructureChanged(Object source, Object[] path,
	                                        int[] childIndices, Object[] children) {
		if (!m_listen) {
			ISISTreeEvent event = new ISISTreeEvent("TreeStructureChanged", source,
					path, childIndices, children);
			m_defferedEvents.add(event);
			return;
		}
		super.fireTreeStructureChanged(source, path, childIndices, children);
	}


	protected void setListen(boolean listen) {
		// The argument is ignored, so this always enables listening.
		m_listen = true;
	}

	protected void fireDefferedEvents() {
		int noOfEvents = m_defferedEvents.size();

		// One failing event aborts the rest of the replay, but the queue is still cleared
		// afterwards.
		try {
			for (int i = 0; i < noOfEvents; i++) {
				ISISTreeEvent event = (ISISTreeEvent) m_defferedEvents
						.elementAt(i);

				String type = event.m_type;
				int[] childIndices = event.m_childIndices;
				Object[] children = event.m_children;
				Object[] path = event.m_path;
				Object source = event.m_source;

				if (type.equals("TreeNodesChanged")) {
					super.fireTreeNodesChanged(source, path, childIndices,
							children);
				} else if (type.equals("TreeNodesInserted")) {
					super.fireTreeNodesInserted(source, path, childIndices,
							children);
				} else if (type.equals("TreeNodesRemoved")) {
					super.fireTreeNodesRemoved(source, path, childIndices,
							children);
				} else if (type.equals("TreeStructureChanged")) {
					super.fireTreeStructureChanged(source, path, childIndices,
							children);
				}

			}
		} catch (Exception e) {
			if (Environment.debug)
				Debug.write("Differed Event Exception");
			Debug.write(e);
		}

		m_defferedEvents.removeAllElements();
	} // fire differed

	/**
	 * The first time it is called for an unfetched ISISTreeNode, this fetches the child list from
	 * the integrator, stores it, possibly empty, on the node and runs the extension customization.
	 * A customization failure is logged and does not change the answer.
	 */
	public boolean isLeaf(Object value) {
		if (value instanceof ISISTreeNode) {

			// we first check if the children of this node
			// have been fetched or not ...

			ISISTreeNode node = (ISISTreeNode) value;
			if (!node.areChildrenFetched()) {
				IData dataObject = node.getDataObject();

				// get the array of children..
				Vector childVector = m_integrator.getChildren(dataObject);

				if ( (childVector == null) || (childVector.size() == 0))
					childVector = new Vector();

				node.setIDataChildren(childVector);
				node.setChildrenFetched(true);
				
				
				

				try {
					applyClientExtensionCustomization(node);
				} catch (Throwable th) {
					if (Environment.debug)
						Debug.write("Error in CE tree customization");
					Debug.write(th);
				}

			}

			return node.isLeaf();
		} else
			return super.isLeaf(value);
	}

	/**
	 * This drops every node mapping for the container but leaves the tree nodes themselves in
	 * place.
	 */
	public void cleanupMap(IContainer db) {

		// REMOVE ALL entries corresponding to the given database ..

		if (db != null)
			m_objectNodeMap.remove(db);
	}

	public void expandNode(ISISTreeNode node) {
		ExpandTreeNode etn = new ExpandTreeNode(node);
		AsynchUtility.scheduleAsynchronousTask(null, etn);
	}

	/**
	 * Runs on a background task scheduled by expandNode. The hasExpandedBefore check and
	 * startExpansion happen together under the node's expand lock, so only one caller fetches the
	 * children of a node. Every exit path after that, including both exception handlers, calls
	 * setHasExpandedBefore(true) and finishExpansion so the expansion marker is always cleared.
	 */
	synchronized void expandNodeSubTask(ISISTreeNode node) {
		ObjectIdentifier oid = node.getObjectIdentifier();

		// the container is offline.
		if (oid.m_container.getState() == 1073741824L) {
			node.setHasExpandedBefore(true); // to avoid the +to be displayed
										
			
			return;
		}

		try {

			boolean flag = false;
			synchronized (node.getExpandLock()) {
				if (!node.hasExpandedBefore()) {

					node.startExpansion();

					flag = true;
				}
			}

			if (flag) {

				IData dataObject = node.getDataObject();

				try {
					IContainer db = dataObject.getParentContainer();

					Vector childVector = node.getIDataChildVector();


					if (childVector != null && childVector.size() > 0) {
						// fetch and insert the children..
						Vector children = new Vector();
							
						if(fetchAndCheckForDanglingReparseReference(children, db, childVector)){
							if(!m_danglingReparseParents.contains(dataObject))
								m_danglingReparseParents.add(dataObject);
						}

						// get the display names of the children..
						// insert into tree ..

						if (children != null) {
						
							// The placeholder m_dummyNode is inserted first so the user sees a
							// downloading label while the real children wait on the event dispatch
							// thread. Because it is a DummyTreeNode, insertNodeInto does not add
							// it to the object map. The flag on the node is raised only for the
							// duration of this insertion.
							node.m_insertingDummyNode = true;
							insertNodeInto(m_dummyNode, node, -1);
							node.m_insertingDummyNode = false;

							int childCount = children.size();
							for (int i = 0; i < childCount; i++) {
								IData childObject = (IData) children.elementAt(i);
								// The display name of each child is requested here, on the
								// background thread, before the children reach the event dispatch
								// thread, where the insertion binary search compares names.
								Integrator.getInstance().getDisplayName(childObject);
							}
						}
					
						//we need to set this here for inserting dummyNode so that
						// while doing client extension customization isLeaf(Object value)method can omit this node
						node.setHasExpandedBefore(true);
						node.finishExpansion();

						// insert the children on the event dispatch thread
						SwingUtilities.invokeLater( new InsertIntoTree( children, node) );
					} else {
						node.setHasExpandedBefore(true);
						node.finishExpansion();
					}
					
				} catch (Throwable e) {
					if (Environment.debug) {
						Debug.write("Error Expanding node");
					}
					// we need to remove the + marker even if this exception occurs.
					node.setHasExpandedBefore(true);
					node.finishExpansion();
				}
			}
		} catch (Exception e) {
			node.setHasExpandedBefore(true);
			node.finishExpansion();
			Debug.write(e);
		}
	}

	private class ExpandTreeNode extends SchedulableTask {

		ISISTreeNode m_node;

		public ExpandTreeNode(ISISTreeNode node) {
			m_node = node;
		}

		public void execute() {
			expandNodeSubTask(m_node);
		}

	}


	private class InsertIntoTree implements Runnable {
		private Vector m_children;

		private ISISTreeNode m_node;

		public InsertIntoTree(Vector children, ISISTreeNode node) {

			m_children = children;
			m_node = node;
		}

		public void run() {

			//putting mutex on node.. should use another mutually exclusive
			// place.
			synchronized (m_node.getExpandLock()) {
				try {
					if (m_children != null) {
						int childCount = m_children.size();
		
						for (int i = 0; i < childCount; i++) {
							IData childObject = (IData) m_children.elementAt(i);
		
							ISISTreeNode child = new ISISTreeNode(childObject);
							insertNodeInto(child, m_node, -1);
						}
					}
				} catch (NullPointerException exp) {
					Debug.write("Exception occurred when inserting children to a node : " + exp.toString());
				}
				
				removeNodeFromParent(m_dummyNode);
				
				// we should set the list of fetched children so the tree model
				// isLeaf() method doesn't refetch them.
				m_node.setIDataChildren(m_children);
				m_node.setHasExpandedBefore(true);

				

			}

		}
	}

	class ISISTreeEvent {
		String m_type;

		Object m_source;

		Object[] m_path;

		int[] m_childIndices;

		Object[] m_children;

		public ISISTreeEvent(String type, Object source, Object[] path,
				int[] childIndices, Object[] children) {
			m_type = type;
			m_source = source;
			m_path = path;
			m_childIndices = childIndices;
			m_children = children;
		}

	}
	
	/**
	 * Fills returnedObjects with the fetched objects whose flag bit 2 is clear. It returns true
	 * when the container returned fewer objects than ids were asked for. Example: 5 ids and 4
	 * returned objects give true. Nothing is fetched, and false is returned, when the database is
	 * null or when it is neither connected nor in the 1073741824 state. An XError is reported and
	 * leaves returnedObjects as far as it was filled.
	 */
	private boolean fetchAndCheckForDanglingReparseReference(Vector returnedObjects, IContainer database, Vector objectIDs){
		boolean danglingRefExists = false;
		if ((database != null && database.isConnectedToServer()) 
			|| (database != null && database.getState() == 1073741824L)){
			try{
				Vector dataObjectVector = database.getObjects(objectIDs);
				if(dataObjectVector != null){	 	
					// fewer objects than ids means some references could not be fetched
					danglingRefExists = (dataObjectVector.size() < objectIDs.size());
											
					IData data = null;
					long flags;			
					for (int i = 0; i < dataObjectVector.size(); i++) {
		
						data = (IData) dataObjectVector.elementAt(i);
		
						flags = data.getFlags();
		
						if ((flags & 2L) == 0)
							returnedObjects.add(data);
					}
				}
			}catch(XError e){
				XErrorHelper.processXError(ISISUtility.getLocalString("ERRORMSG.UTILITY1"), e);		
			}
		}
		return danglingRefExists;
	}
}
// class
