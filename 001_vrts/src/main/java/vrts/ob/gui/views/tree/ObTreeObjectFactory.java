/*
 * Supplies the default tree, model, root node, renderer and listener instances for an object tree
 * view. Subclasses must supply the database identifier and may override any other factory method.
 * Each getter builds a new instance on every call. The root is made by wrapping the root data of a
 * RootDatabase in an ISISTreeNode. Each listener that takes a tree view or a tree is bound to the
 * argument passed in.
 */
package vrts.ob.gui.views.tree;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.isis.RootDatabase;

public abstract class ObTreeObjectFactory implements TreeObjectFactory
{
	/**
	 * This is the TreeObjectFactory interface allows clients of THIS
	 * framework to provide their implementations of the basic controllers.
	 *
	 */
	public ObTree getObTree(TreeModel treeModel)
	{
		ObTree obTree = new ObTree(treeModel);
		return obTree;
	}
	
	public TreeModel getObTreeModel(TreeNode treeNode)
	{
		ISISTreeModel treeModel = new ISISTreeModel(treeNode);
		return treeModel;
	}
	
	/**
	 * Supplies the identifier from which getObTreeRoot builds its RootDatabase; it is read again
	 * each time a root is created.
	 */
	public abstract GUID getDatabaseIdentifier();
	
	/**
	 * The root's database identifier comes from getDatabaseIdentifier rather than from the guid
	 * argument, while name is passed through to the RootDatabase unchanged.
	 */
	public ObTreeNode getObTreeRoot(GUID guid, String name)
	{
		GUID m_id = null;
		m_id = getDatabaseIdentifier();
					
		RootDatabase rdb = new RootDatabase(m_id, name);
		IData rootData = rdb.getRootNode();
		ISISTreeNode m_rootNode = new ISISTreeNode(rootData);
		return m_rootNode;
	}
	
	public ObTreeNode getObTreeRoot(GUID guid, String name, ImageIcon icon)
	{
		// Delegates to the two-argument form so that an override of it also decides the root here;
		// the null check covers such an override returning no root.
		ObTreeNode rootNode =  getObTreeRoot(guid, name);

		if (rootNode != null)
		{
			rootNode.setIcon(icon);
		}
		
		return rootNode;
	}
	
	public String getObTreeRootName()
	{
		return "Root";
	}
	
	public ObTreeMouseListener getObTreeMouseListener(ObTree obTree)
	{
		ObTreeMouseListener obTreeMouseListener = new ObTreeMouseListener(obTree);
		return obTreeMouseListener;
	}

	public ObTreeSelectionListener getObTreeSelectionListener(ObTreeView treeView)
	{
		ObTreeSelectionListener treeSelectionListener = new ObTreeSelectionListener(treeView);
		return treeSelectionListener;
	}

	public TreeCellRenderer getObTreeCellRenderer()
	{
		ObTreeCellRenderer obCellRenderer = new ObTreeCellRenderer();
		return obCellRenderer;
	}
	
	public ObTreeModelListener getObTreeModelListener(ObTreeView treeView)
	{
		ObTreeModelListener modelListener = new ObTreeModelListener(treeView);
		return modelListener;
	}

	public OBGUIEventListener getObTreeEventListener(ObTreeView treeView)
	{
		ObTreeEventListener eventListener = new ObTreeEventListener(treeView);
		return eventListener;
	}
	
	public ObTreeExpandListener getObTreeExpandListener(ObTree obTree)
	{
		ObTreeExpandListener expandListener = new ObTreeExpandListener(obTree);
		return expandListener;
	}
	
	public KeyListener getObTreeKeyListener()
	{
		ObTreeKeyListener keyListener = new ObTreeKeyListener();
		return keyListener;
	}
}
