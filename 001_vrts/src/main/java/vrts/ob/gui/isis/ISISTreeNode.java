package vrts.ob.gui.isis;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.custom.dom.SLNode;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.views.tree.ITreeNode;
import vrts.ob.gui.views.tree.ObTreeNode;
import vrts.ob.gui.widgets.wizard33.WizardRegistry;
import vrts.ob.gui.widgets.wizard33.WizardRegistryStore;

/**
 * This class implements the interface for a node in 
 * the tree and overrides the Ob Tree Node. This class 
 * will encapsulate the IDAta and model it as the tree 
 * node.
 * @see vrts.ob.gui.views.tree.ITreeNode
 * @see vrts.ob.gui.views.tree.ObTreeNode
 *
 */

public class ISISTreeNode extends ObTreeNode implements ITreeNode
{
	/** this flag tells whether the node has been expanded once or not 
	 * @serial
	 */
	private boolean m_expandedBefore;
	
	/** this flag tells whether the children of the node have been fetched or not. 
	 * @serial
	 */
	private boolean m_childrenFetched;
	
	
	/** stores the ids of the children of this node 
	 * @serial
	 */
	private Vector m_IDataChildren;

	
	/**
	 * Identifier of the object represented by this node 
	 * @serial
	 */
	private ObjectIdentifier m_objectId;
	
	boolean m_dirty = false; /* TRUE -> OBJECT IS DIRTY */

	/**
	 * indicates whether the node is under expansion......
	 * @serial
	 */
	private boolean m_underExpansion ;

	/**
	 * Lock guarding the expansion state of this node 
	 * @serial
	 */
	private Object m_expandLock;
	
	/**
	 * This condition checks that the dummy node has been added or included.....
	 * @serial
	 */
	boolean m_insertingDummyNode ;
	
	
	/**
	 * The constructor
     * @param dataObject The IData object associated with the node.
	 */
	public ISISTreeNode(IData dataObject)
	{
		// The identifier wraps the data object and becomes the user object of the base node, so
		// the data is looked up again through it instead of being held directly.
		super(new ObjectIdentifier(dataObject));
		// Reads the base class's stored user object, because this class overrides getUserObject to
		// return the resolved data object instead of the identifier.
		m_objectId = (ObjectIdentifier) super.getUserObject();
		setData(dataObject);
	}

	/**
	 * This method will actually set the IData object as the 
	 * tree node...........
	 * @param dataObject The IData object.
	 */
	private void setData(IData dataObject)
	{

		m_expandedBefore = false;
		m_childrenFetched = false;
		m_IDataChildren = null;

		// Each node gets its own lock, so waits in hasExpandedBefore only block on this node's
		// expansion.
		m_expandLock = new Object();
		m_underExpansion = false;


		boolean isUtility = false;

		// Must run after the lock is created, since setData leaves the node fully initialised
		// before any caller can see it.
		isUtility = DatabaseUtility.isUtilityObject(dataObject);
		
		this.setIsUtilityNode(isUtility);
		this.setId(dataObject.getId().toString());
	}

	/**
	 * @return The Expand Lock Object
	 */
	public Object getExpandLock()
	{
		return m_expandLock;
	}

	/**
	 * Returns the IData Object associated witht the 
	 * node
	 * @return The IData Object.
	 */
	public IData getDataObject()
	{
		try
		{
			// The object is resolved through the identifier on every call; an XError is logged and
			// turned into null, so callers must handle a missing object.
			return m_objectId.getObject();
		}
		catch (XError error)
		{
			Debug.write(error);
			return null;
		}
	}

	/**
	 * @return The object identifier of this node 
	 */
	public ObjectIdentifier getObjectIdentifier()
	{
		return m_objectId;
	}
	/**
	 * Returns the object for this node......
	 */
	public Object getUserObject()
	{
		return getDataObject();
	}
	/**
	 * To indicate whether it a leaf.
	 */
	public boolean isLeaf() 
	{
		
		// Before the first expansion the answer comes from the cached child ids; afterwards it
		// comes from the real tree children.
		if (!m_expandedBefore)
		{
			// With no cached ids the node shows as a leaf until ids are set.
			if (m_IDataChildren == null)
				return true;

			IContainer db = getObjectIdentifier().m_container;

			// For a CustomDatabase the count of cached ids is enough; other containers resolve the
			// ids to objects, and an id that fails to resolve is not counted.
			if (db instanceof CustomDatabase)
			{
				return (m_IDataChildren.size() == 0);

			}
			return (getIDataChildren().size() == 0);
		}
		else
		{

			return getChildCount() == 0;
		}

	}

	/**
	 * Sets whether the node has expanded before or not......
	 */
	public synchronized void setHasExpandedBefore(boolean expandedBefore)
	{
		
		m_expandedBefore = expandedBefore;
		if (expandedBefore)
		{
			// Once expanded, the cached ids are dropped because isLeaf now counts the tree
			// children, and any thread waiting in hasExpandedBefore is woken.
			m_IDataChildren = null;
			setUnderExpansion(false);
		}

	}

	/**
	 * Tells whether a node has been expanded or not 
	 */
    public boolean hasExpandedBefore()
	{
		boolean m_expandedBefore ;
		synchronized (getExpandLock())
		{

			try
			{
				// Blocks while an expansion is running, unless a dummy node is being inserted, so
				// callers see the final flag value. The loop rechecks after each wakeup from
				// notifyAll in setUnderExpansion.
				while (m_underExpansion &&
						!m_insertingDummyNode)
				{
					m_expandLock.wait();
				}

			}
			catch (Throwable e)
			{
				if (Environment.debug)
					Debug.write("Error in has Expanded Before");
				Debug.write(e);
			}

			// The local variable shadows the field; this copies the field under the lock.
			m_expandedBefore =  this.m_expandedBefore;
		}
		return m_expandedBefore;
	}
	/**
	 * Informs whether the children have been fetched or not......
	 */
    public boolean areChildrenFetched() 
	{	
		return m_childrenFetched	;	
	}

	/**
	 * Sets whether the children have been fetched or not.
	 */
    public void setChildrenFetched(boolean childrenFetched) 
	{	
		this.m_childrenFetched = childrenFetched ;	
	}
    
    /**
     * Sets the children of the IData Node 
     * @param childVector The IData children vector
     */
	public void setIDataChildren(Vector childVector)
	{
		m_IDataChildren  = childVector;
	}
	
	/**
	 * Returns the IData children vector
	 */
	Vector getIDataChildVector()
	{
		return m_IDataChildren;
	
	}
	/**
	 * @return The string for this lazy tree node 
	 */
	public String toString()
	{
		return Integrator.getInstance().getDisplayName((IData) getUserObject());
	}

	
	/**
	 * Gets the child of the Tree Node By given Object Identifier handle
	 * @param id The id to find
	 * @see VxObjID
	 */
    public ISISTreeNode getChildByID(VxObjID id) 
	{

		try
		{
			// The count is read once, so a concurrent removal can make getChildAt go out of range;
			// that case returns null like a miss.
			int childcount = getChildCount();
			for (int i = 0; i < childcount; i++)
			{
				MutableTreeNode child = (MutableTreeNode) getChildAt(i);
				if (child instanceof ISISTreeNode)
				{
					ObjectIdentifier objID =
						((ISISTreeNode) child).getObjectIdentifier();
					// Matches on the object id only, not on the container.
					if (id.equals(objID.m_id))
					{
						return (ISISTreeNode) child;
					}
				}

			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}

		return null;
	}

	/**
	 * Returns the parent for this node 
	 */
    public ITreeNode getParentNode() 
	{
			TreeNode parent = getParent();
			if (parent instanceof ITreeNode)
			{
				return (ITreeNode) parent;
			}
		

		return null;
	}
	
	
	/**
	 * Returns a vector of the children of this tree node 
	 */
    public Vector getChildrenNodes() 
	{

			int childCount = getChildCount(); 
			TreeNode node;
			Vector childVector = new Vector();
			
			for (int i =0; i < childCount ; i++)
			{
				node = this.getChildAt(i);
				if (node instanceof ITreeNode)
				{
					childVector.add(node);
				}

			}
			return childVector;
	}
	/**
	 * This method will return the Vector of IData children objects.
	 */
	public Vector getIDataChildren()
	{

		Vector objectVector  = null;

		Vector idVector = getIDataChildVector();
				
		IContainer db = getObjectIdentifier().m_container;
		if (idVector!=null)
		{
			// Returns null when no ids are cached, unlike ISISUtility.getObjects, which returns an
			// empty Vector on failure.
			objectVector = ISISUtility.getObjects(db,idVector); 
		}
		  
		return objectVector;
	}
	
	/**
	 * updates the popup menu of the particular client.
	 */
    public void updatePopupMenu(JPopupMenu menu) 
	{
		Integrator integrator = Integrator.getInstance();
		
		try
		{
			IData object = getDataObject();
			
			if(object == null)
				return;
			
			IContainer db = m_objectId.m_container;
			
			if(object instanceof SLNode)
			{
				// For an SLNode the client extension is looked up against its base container
				// instead of the node's own container.
				db = ((SLNode)object).getBaseContainer();
			}
		
			IFrame frame = FrameManager.getInstance().getActiveFrame();
			
			WizardRegistry registry = WizardRegistryStore.getWizardRegistry(object.getDomainContainer(), frame);
			
			// The wizard registry is told about the new selection before the extension edits the
			// menu.
			if (registry!=null)
			   registry.selectionContextChanged(
				new ContextChangeEvent(
					frame,
					17,
					object, 0));
			else 
				Debug.write("Error fetching WizardRegistry for db");
				
			IClientExtension ce =
				integrator.getClientExtension(
					m_objectId.m_id,	db, frame.getID().toString() 	);
			
			if (ce != null)
			{
				IMenuCustomizer mc = ce.getMenuHandler(object);
				if (mc != null)
				{
								
					mc.updatePopupMenu(object, menu);
				
			}
		}
		}
		catch(Exception e1)
		{
			if(Environment.debug)
				Debug.write("Error updating object menu");
			Debug.write(e1);
		}
	}


	/**
	 * returns The tooltip for this node....
	 */
    public String getTooltip() 
	{
		Integrator i = Integrator.getInstance();
		IData data = getDataObject();
	if (data != null)
		return i.getTooltip(data);
	else
		return null;
	}
	
	/**
	 * Returns the display name to be shown for this tree.
	 */
	public String getDisplayName()
	{
		// A name set on the base node takes priority; the Integrator is asked only when none is
		// set.
		String name = super.getDisplayName();
		if (name != null)
			return name;

		Integrator i = Integrator.getInstance();
		return i.getDisplayName(m_objectId.m_id, m_objectId.m_container);
	}
	
	/**
	 * Returns the icon for this node
	 */
	public ImageIcon getIcon()
	{
		ImageIcon icon = super.getIcon();
		if (icon != null)
		{
			return icon;
		}
		
		Integrator i = Integrator.getInstance();
		return i.getDisplayIcon(m_objectId.m_id, m_objectId.m_container);
	}

	/**
	 * Internal utility method to set the flag 
	 * for the under expansion state of this object 
	 * @param flag The boolean flag to setr
	 * 
	 */
	private void setUnderExpansion(boolean flag)
	{
		synchronized (getExpandLock())
		{
			m_underExpansion = flag;
			// Waiters are woken only when expansion ends, never when it starts.
			if (!m_underExpansion)
				m_expandLock.notifyAll();
		}

	}

	/**
	 * starts the expansion of the node....
	 */
	synchronized void startExpansion()
	{
		setUnderExpansion(true);
	}

	/**
	 * Inidcates that expansion is over
	 */
	synchronized void finishExpansion()
	{
		setUnderExpansion(false);
	}
}
