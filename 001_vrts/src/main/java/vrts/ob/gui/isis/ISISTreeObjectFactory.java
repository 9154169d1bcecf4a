/*
 * Builds the ISIS parts of the navigation tree (tree, model, root node, cell renderer and
 * listeners) for the shell's generic tree code to use. Each getter returns a new instance on every
 * call, so callers own what they receive. The only state kept across calls is m_id, the root
 * database identifier. It is generated once and then reused, so every root built by one factory
 * instance shares the same identifier.
 */
package vrts.ob.gui.isis;

import java.awt.event.KeyListener;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.views.tree.ObTree;
import vrts.ob.gui.views.tree.ObTreeExpandListener;
import vrts.ob.gui.views.tree.ObTreeKeyListener;
import vrts.ob.gui.views.tree.ObTreeModelListener;
import vrts.ob.gui.views.tree.ObTreeMouseListener;
import vrts.ob.gui.views.tree.ObTreeNode;
import vrts.ob.gui.views.tree.ObTreeSelectionListener;
import vrts.ob.gui.views.tree.ObTreeView;
import vrts.ob.gui.views.tree.TreeObjectFactory;

/**
 * This is used by client to extend the functionality of the shell. ISIS 
 * uses this to de- corate the custom objects. 
 * @see TreeObjectFactory
 */
public class ISISTreeObjectFactory implements TreeObjectFactory
{

/**
 * Stays null until getDatabaseIdentifier first succeeds. If generation throws, it stays null and
 * the next call tries again.
 */
GUID m_id = null;

/**
 * @see TreeObjectFactory#getObTree
 */
public ObTree getObTree(TreeModel treeModel)
{
	ISISTree obTree = null;
	obTree = new ISISTree(treeModel);
	return obTree;
}

/**
 * @see TreeObjectFactory#getObTreeModel
 */
public TreeModel getObTreeModel(TreeNode treeNode)
{
	ISISTreeModel treeModel = null;
	treeModel = new ISISTreeModel(treeNode);
	return treeModel;
}

/**
 * Returns the identifier of the root database, generating it on first use.
 */
public GUID getDatabaseIdentifier()
{
	// A failure from the GUID generator is swallowed and logged only in debug mode, so callers can
	// get null back.
	try
	{
		if (m_id == null)
			m_id = GUIDGenerator.getInstance().generateGUID();

	}
	catch (Exception e)
	{
		if (Environment.debug)
			Debug.write(e);
	}
	return m_id;
}

/**
 * @see TreeObjectFactory#getObTreeRoot
 */
public ObTreeNode getObTreeRoot(GUID guid, String m_name)
{
	ISISTreeNode m_rootNode = null;
	RootDatabase rdb = null;
	IData rootData = null;
	// This local shadows the field but takes its value from getDatabaseIdentifier, so repeated
	// roots reuse one identifier rather than the guid argument.
	GUID m_id = null;
	m_id = getDatabaseIdentifier();
	// The root data object comes from a new RootDatabase named by the caller. Wrapping it in an
	// ISISTreeNode gives the node its id from that data object.
	rdb = new RootDatabase(m_id, m_name);
	rootData = rdb.getRootNode();
	m_rootNode = new ISISTreeNode(rootData);
	return m_rootNode;
}

/**
 * @see TreeObjectFactory#getObTreeRootName
 */
public String getObTreeRootName()
{
	// The lookup goes through ISISUtility, which loads its resource bundle on the first request.
	return ISISUtility.getLocalString("NAME.ROOT_NODE");
}

/**
 * @see TreeObjectFactory#getObTreeMouseListener
 */
public ObTreeMouseListener getObTreeMouseListener(ObTree obTree)
{

	ISISMouseListener obTreeMouseListener = null;
	obTreeMouseListener = new ISISMouseListener(obTree);
	return obTreeMouseListener;
}

/**
 * @see TreeObjectFactory#getObTreeSelectionListener
 */
public ObTreeSelectionListener getObTreeSelectionListener(ObTreeView treeView)
{
	// The selection, model and key listeners are the shell's generic classes, used unchanged. Only
	// the mouse, expand and event listeners are ISIS-specific.
	ObTreeSelectionListener treeSelectionListener = null;
	treeSelectionListener = new ObTreeSelectionListener(treeView);
	return treeSelectionListener;
}

/**
 * @see TreeObjectFactory#getObTreeCellRenderer
 */
public TreeCellRenderer getObTreeCellRenderer()
{
	ISISTreeCellRenderer obCellRenderer =
		new ISISTreeCellRenderer();
	return obCellRenderer;
}

/**
 * @see TreeObjectFactory#getObTreeModelListener
 */
public ObTreeModelListener getObTreeModelListener(ObTreeView treeView)
{
	ObTreeModelListener modelListener = null;
	modelListener = new ObTreeModelListener(treeView);
	return modelListener;
}

/**
 * @see TreeObjectFactory#getObTreeEventListener
 */
public OBGUIEventListener getObTreeEventListener(ObTreeView treeView)
{
	// The view must be an ISISNavigationalView. Any other ObTreeView type makes this cast throw a
	// ClassCastException.
	ISISNavigationalView ISISTreeView = (ISISNavigationalView) treeView;
	ISISTreeEventListener eventListener = null;
	eventListener = new ISISTreeEventListener(ISISTreeView);
	return eventListener;
}

/**
 * @see TreeObjectFactory#getObTreeExpandListener
 */
public ObTreeExpandListener getObTreeExpandListener(ObTree obTree)
{

	ISISTreeExpandListener expandListener = null;
	expandListener = new ISISTreeExpandListener(obTree);
	return expandListener;
}

/**
 * @see TreeObjectFactory#getObTreeKeyListener
 */
public KeyListener getObTreeKeyListener()
{
	ObTreeKeyListener keyListener = null;
	keyListener = new ObTreeKeyListener();
	return keyListener;
}

}
