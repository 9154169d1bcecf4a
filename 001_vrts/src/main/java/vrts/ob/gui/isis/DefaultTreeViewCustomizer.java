package vrts.ob.gui.isis;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.views.tree.ITreeNode;
import vrts.ob.gui.views.tree.ITreeViewCustomizer;
import vrts.ob.gui.views.tree.ObTreeNode;

/**
* The default tree view customizer responsible for refreshing the values inside the tree.
* The public methods of this class are used to add/delete the values upon getting
* the intended notifications.
*
* It also resorts the children of a tree node based on a given comparator and order.
*/

public class DefaultTreeViewCustomizer implements ITreeViewCustomizer
{

    private ISISTreeModel m_treeModel;
    private ITreeNode m_currentNode; // The node to which children are added or from which they are removed

    /**
    * A constant for representing the ordering of the sort as "ascending"
    */
    public static final String ASCENDING_SORT = "ascending";

    /**
    * A constant for representing the ordering of the sort as "descending"
    */
    public static final String DESCENDING_SORT = "descending";

    /**
    * This constructor just initialises the tree model of the object.
    */
    public DefaultTreeViewCustomizer(TreeModel treeModel)
    {
        // The cast needs an ISISTreeModel; any other TreeModel fails here with a
        // ClassCastException.
        this.m_treeModel = (ISISTreeModel)treeModel;
        this.m_currentNode = null;

    }

    /**
    * This method resorts the children of the specified node based on the
    * specified comparator.
    *
    * @param parent The parent node whose children we need to sort.
    * @param comp The comparator to be used for sorting.
    */

    public void resortChildren( ObTreeNode parent, Comparator comp )
    {
        // Sorting is deferred to the event dispatch thread, so callers on other threads never
        // change the tree directly.
        SwingUtilities.invokeLater(new Resorter(parent,comp));
    }

    /**
    * This method resorts the children of the specified node based on the
    * specified comparator.
    *
    * @param parent The parent node whose children we need to sort.
    * @param comp The comparator to be used for sorting.
    * @param order The order of the sort.
    */

    public void resortChildren( ObTreeNode parent, Comparator comp, String order)
    {
        SwingUtilities.invokeLater(new Resorter(parent,comp,order));
    }

    /*
    * This class takes care of re-sorting the tree based on the specified parameters.
    */

    private class Resorter implements java.lang.Runnable
    {
        ObTreeNode m_theNode;
        Comparator m_theComp;
        String m_theOrder;

        public Resorter( ObTreeNode node, Comparator comp )
        {
            m_theNode = node;
            m_theComp = comp;
            m_theOrder = null;
        }

        public Resorter(ObTreeNode node,Comparator comp,String order)
        {
            m_theNode = node;
            m_theComp = comp;
            m_theOrder = order;
        }

        public void run()
        {
            // Only ISISTreeNodes that were never expanded are skipped; any other ObTreeNode is
            // always sorted.
            if ( m_theNode instanceof ISISTreeNode )
            {
                ISISTreeNode isisNode=(ISISTreeNode)m_theNode;
                // The children of a node are resorted only if it has been expanded before.
                if (!isisNode.hasExpandedBefore())
                {
                    return;
                }
            }
            // A null order uses the model's two-argument sort; any other value is passed through
            // as given.
            if(m_theOrder==null)
            m_treeModel.resortChildren(m_theNode,m_theComp);
            else
            m_treeModel.resortChildren(m_theNode,m_theComp,m_theOrder);
        }
    }

    /**
    * Returns the current node in the tree.
    *
    * @return it returns the current tree node.
    */
    public ITreeNode getCurrentNode()
    {
        return m_currentNode;
    }


    /**
    * Set the current node in the tree.
    */
    protected void setCurrentNode(ITreeNode node)
    {
        this.m_currentNode = node;
    }

    public void setComparator( Comparator sorter )
    {
        // Fails with a NullPointerException if no current node has been set.
        this.m_currentNode.setComparator(sorter);
    }


    /**
    * This function adds a child to the current node based on the currentNode and
    * the id of the passed child.
    */
    public void addChild(IData child)
    {
        // With no current node, the add is silently dropped.
        if (m_currentNode == null)
        {
            return;
        }
        VxObjID childId = child.getId();
        ISISTreeNode node = (ISISTreeNode)m_currentNode;
        // For a node never expanded, only its cached id list is updated, and only when the
        // children were already fetched; no tree node is created until it is expanded.
        if ( !node.hasExpandedBefore() )
        {
            if(node.areChildrenFetched())
            {
                Vector idVector = node.getIDataChildVector();
                // A new vector made here is stored on the node, so the id added to it is kept.
                if (idVector==null)
                {
                    idVector = new Vector();
                    node.setIDataChildren(idVector);
                }
                // The contains check keeps the cached id list free of duplicates.
                if(!idVector.contains(childId))
                {
                    idVector.addElement( childId );
                }
            }
        }
        else
        {
            this.addNode(node, child);
        }
    }

    /**
    * This function removes the child from the current node based on the reference of
    * the passed child.
    */
    public void removeChild( IData child )
    {
        if(m_currentNode == null)
        {
            return;
        }
        ISISTreeNode node = (ISISTreeNode)m_currentNode;
        VxObjID childId = child.getId();
        /*
        * If the parent has not already shown its children,
        * then it deletes the IData (whose reference is transformed) from
        * the IDataChildVector.
        */
        if(!node.hasExpandedBefore())
        {
            if(node.areChildrenFetched())
            {
                Vector idVector = node.getIDataChildVector();
                if( idVector != null)
                {
                    if (!idVector.contains(childId))
                    {
                        IData correspondingObject;
                        for(int count=0; count<idVector.size(); count++)
                        {
                            correspondingObject = ISISUtility.getObject(node.getDataObject().getParentContainer(), (VxObjID)idVector.elementAt(count));
                            if (correspondingObject!=null && correspondingObject.equals(child))
                            {
                                idVector.remove(count);
                                return;
                            }
                        }
                        return;
                    }
                    idVector.remove(childId);
                }
            }
        }
        else
        {
            this.removeNode( node, child);
        }
    }

    /**
    * This method just delegates the call to the TreeModel.
    * @param data IData object of the node whose tree nodes we need to find.
    *
    */
    public Vector   getNodeVector( IData data)
    {
        Vector nodeVector = this.m_treeModel.getNodeVector(data);
        return nodeVector;
    }


    /**
    * This method is used to add a child to the parent node. The child is generated
    * from the IData. The node is not added again if the parent already has it.
    *
    */

    private void addNode(ISISTreeNode parentNode, IData child)
    {
        // Looking up the child by id first keeps repeated add events from inserting the same node
        // twice; -1 is passed as the insert index.
        ISISTreeNode childNode = parentNode.getChildByID( child.getId() );
        if ( childNode == null )
        {
            childNode = new ISISTreeNode( child );
            this.m_treeModel.insertNodeInto( childNode, parentNode, -1 );
        }

    }

    /**
    * This method is used to remove a child node from the parent.
    */
    private void removeNode( ISISTreeNode parentNode, IData child )
    {
        // A missing child is ignored, so removing a node twice has no effect.
        ISISTreeNode childNode =parentNode.getChildByID( child.getId() );
        if ( childNode != null)
        {
            m_treeModel.removeNodeFromParent( childNode );
        }

    }


}
