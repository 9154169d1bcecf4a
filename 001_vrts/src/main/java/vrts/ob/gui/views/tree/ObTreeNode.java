package vrts.ob.gui.views.tree;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
 * Abstract superclass for all tree nodes universally used.
 * All tree nodes used by the client should extend this class.
 */

public abstract class ObTreeNode extends DefaultMutableTreeNode	{

	private boolean m_expandedBefore = false ;

	private boolean m_childrenFetched = false;
	
	/**
	 * This list is only kept until the first expansion; it is dropped when
	 * setHasExpandedBefore(true) is called.
	 */
	private Vector m_IDataChildren = null;
	
	/**
	 * Every read of the expanded flag through hasExpandedBefore waits on this monitor.
	 */
	private Object m_expandLock = new Object();
	
	// icon for the node.
	private ImageIcon m_icon;

	// name of node to be displayed in the tree
	private String m_name;

	private boolean m_underExpansion = false;
	
	// sorting determines whether the sorting should be
	// done at a level other than global
	boolean m_sorting = false;
	
	Comparator m_comparator = null;
	
	// id used for comparison
	String m_id;
	
	// utility node
	boolean m_utility = false;
	
	/**
	 * default constructor.
	 */
	public ObTreeNode()
	{
		// getDisplayName is still null at this point, so m_id starts out null unless setId is
		// called later.
		super();
		
		m_comparator = null;
		m_id = getDisplayName ();
	}
	
	/**
	 * Creates an ObTreeNode instance with the specified
	 * user object
	 */
	 public ObTreeNode(Object userObject)
	 {
		super(userObject);
		m_comparator = null;
	 }
	 
	public boolean getCustomSorting ()
	{
		return m_sorting;
	}
	/**
	 * Method to determine who will do the sorting of the tree.
	 * Global, at Persistent and Pseudo levels or Individual levels
	 */
	public void setCustomSorting (boolean sorting)
	{
		m_sorting = sorting;
	}
	
	public void setId (String id)
	{
		m_id = id;
	}
	
	/**
	 * Id is used for comparing objects while deciding
	 * where to place them in the tree.
	 */
	public String getId ()
	{
		return m_id;
	}
	/**
	 * This method should be overriden in the extending classes. 
	 * This method provides the context dependent menu when the
	 * user right-clicks on any node.
	 * 
	 * @param used for creating JMenus dependent on the context 
	 *          of the selected node
	 */
	public abstract void updatePopupMenu (JPopupMenu menu);

	public abstract String getTooltip();
	
	/**
	 * This is the name that would be shown in the tree.
	 */
	public String getDisplayName ()
	{
		return m_name;
	}

	/**
	 * Set the display name.
	 * @param name String
	 */
	void setDisplayName (String name)
	{
		m_name = name;
	}
	
	/**
	 * Returns the ImageIcon for the tree node.
	 */
	public ImageIcon getIcon()
	{
		return m_icon;
	}
	
	/**
	 * Sets the ImageIcon for the node.
	 * @param ImageIcon to be attached.
	 */
	void setIcon (ImageIcon icon)
	{
		m_icon = icon;
	}

	/**
	 * Every node can have its own Comparator to do comparisons and sort.
	 * This function allows setting that for those objects with a higher
	 * weight as oppose to the root node.
	 */
	public void setComparator (Comparator comp)
	{
		m_comparator = comp;
	}

	/**
	 * Returns the comparator to be used for sorting and comparing.
	 */
	public Comparator getComparator ()
	{
		return m_comparator;
	}
	
	/*
	 * Is the node a utility node or not
	 */
	public boolean isUtilityNode ()
	{
		return m_utility;
	}
	
	/**
	 * Sets whether the node is a utility node or not
	 */
	public void setIsUtilityNode (boolean isUtility)
	{
		m_utility = isUtility;
	}
	/**
	 * Returns the child whose id equals the passed id, or null if there is none.
	 */
	
	public ObTreeNode getChildById (String id)
	{
		// Lookup is a linear scan over the children; every child must be an ObTreeNode, or the
		// cast fails.
		if (id == null)
			return null;
		
		int childCount = this.getChildCount();
		
		if (childCount <= 0)
			return null;
		
		ObTreeNode child = null;
		
		for (int i = 0; i < childCount; i++)
		{
			child = (ObTreeNode)this.getChildAt(i);
			String childId = child.getId ();
			
			// With duplicate ids, the first match wins.
			if (id.equals (childId))
				return child;
		}
			
		return null;
	}
	/**
	 * returns true if the children of this node
	 * have been fetched before.
	 */	
	public boolean areChildrenFetched()
	{
		return m_childrenFetched;
	}

	/**
	 * Sets the children fetched flag.
	 * @param boolean flag to be made true if children are
	 *        fetched and false otherwise.
	 */	
	public void setChildrenFetched(boolean childrenFetched)
	{
		m_childrenFetched = childrenFetched;
	}

	/**
	 * Saves the list of children.
	 * @param list of children.
	 */	
	public void setIDataChildren(Vector childVector)
	{
		m_IDataChildren = childVector;
	}
	
	public Object getExpandLock()
	{
		return m_expandLock;
	}
	
	Vector getIDataChildVector()
	{
		return m_IDataChildren;
	}
	
	/**
	 * This function returns true if the children of the node
	 * have been fetched. This function is blocking, since a thread
	 * may still be putting children in the tree. Hence we should wait
	 * until the other thread is done acquiring children.
	 *
	 * @return boolean to indicate whether the children have been fetched
	 *         and added to the node or not.
	 */
	public boolean hasExpandedBefore()
	{
		// Blocks while m_underExpansion is true; the flag is cleared in
		// setHasExpandedBefore(true), which synchronizes on this node rather than on m_expandLock
		// and never calls notify, so a waiter is only woken by some other notify on the lock.
		synchronized (getExpandLock())
		{
			try
			{
				while (m_underExpansion)
				{
					// Wait for the child fetching process to complete
					m_expandLock.wait();
				}
			}
			catch (Throwable th)
			{
				if (Environment.debug)
					Debug.write("Error in has Expanded Before");
					
				Debug.write(th);
			}
			return m_expandedBefore;	
		}
	}

	/**
	 * Sets the expanded flag.
	 * @param boolean flag to be made true if it has been done before
	 *        	and false otherwise.
	 */
	public synchronized void setHasExpandedBefore(boolean expandedBefore)
	{
		m_expandedBefore = expandedBefore;
			
		// Once expanded, the saved IData list is dropped and isLeaf switches to counting the real
		// child nodes.
		if (m_expandedBefore)
		{
			m_IDataChildren = null;
			m_underExpansion = false;
		}
	}

	/**
	 * Before the first expansion the node is a leaf if no IData children
	 * were saved; afterwards it is a leaf if it has no child nodes.
	 */
	public boolean isLeaf()
	{
		// Before expansion, both a null list and an empty list mean leaf, so the tree shows no
		// expand handle.
		if (!m_expandedBefore)
		{
			if (m_IDataChildren == null)
			{
				return true;
			}
			
			if (m_IDataChildren.size() == 0)
			{
				return true;
			}
			return false;
		}
		else
		{
			if (this.getChildCount() == 0)
				return true;
			
			return false;
		}
	}
	
	/**
	 * Clients should return the correct Node associated to the passed Object.
	 * Default implememntation checks the user object
	 */
	public ObTreeNode getChildByObject(Object userObject)
	{
		if (userObject == null)
		{
			return null;
		}
		
		int childCount = this.getChildCount();
		
		if (childCount <= 0)
		{
			return null;
		}
			
		ObTreeNode child = null;
		Object obj;
		
		for (int i = 0; i < childCount; i++)
		{
			child = (ObTreeNode)this.getChildAt(i);
			obj = child.getUserObject();
			
			// Uses the argument's equals, so the given object decides what counts as a match.
			if (userObject.equals (obj))
			{
				if (Environment.debug)
					Debug.write("Returning " + child.getDisplayName ());
				return child;
			}
		}
			
		return null;
	}
	
	/**
	 * This method returns the parent as an ITreeNode. In case it is not derived from
	 * ITreeNode, then it returns null
	 * @return parent node to the current node
	 */
	public ITreeNode getParentNode () 
	{
		TreeNode parent = getParent ();

		if (parent instanceof ITreeNode)
		{
			return (ITreeNode)parent;
		}
		else
		{
			return null;
		}
	}

	/**
	 * This function returns the children of the node which form IDataTrees.
	 * 
	 * @return A Vector of children
	 */	
	public Vector getChildrenNodes ()
	{
		int childCount = getChildCount ();
		Vector childVector = new Vector ();
		
		for (int i=0; i<childCount; i++)
		{
			TreeNode node = getChildAt (i);
			// Children that do not implement ITreeNode are left out of the result.
			if (node instanceof ITreeNode)
				childVector.add (node);
		}
		return childVector;
	}
	
 	/**
	 * Returns the IData object 
	 * @return IData object associated with the tree node
	 *         Return null if object is not an IData object
	 */
	public IData getDataObject () 
	{
		IData dataObject = null;

		Object userObject = getUserObject ();
		
		if (userObject instanceof IData) 
		{
			dataObject = (IData) userObject;
		}
		
		return dataObject;
	}
}
