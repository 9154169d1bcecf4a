package vrts.ob.gui.isis;

import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;

/**
 * Tree node for a single managed host.
 */

public class ManagedHostTreeNode extends ISISTreeNode 
{
    //Data members
    //The mh data and the database that lead to the creation of this node
    private IData m_data;
    /**
     * Held as a back-reference only; this class never reads it.
     */
    private ManagedHostDatabase m_db;
    
    
    /**
     * Constructor given the managed host data and the database it belongs to.
     */
    public ManagedHostTreeNode(IData managedHostRoot, ManagedHostDatabase mdb)
    {
        // The same data object is passed to the parent node and kept in m_data for
        // getDataObject().
        super(managedHostRoot);
        
        //To be shown in the tree
        m_data = managedHostRoot;
        m_db = mdb;

    }//End  ManagedHostTreeNode()
    

    ////////////////////////////////////////////////////////////////////////////////////
    //Overridden TreeNode methods
    ////////////////////////////////////////////////////////////////////////////////////
    
    public void init()
    {
    }
    
     public IData getDataObject()
     {
     		return m_data;
     }
     
    /***
     * A managed host node has no children.
     */
    public boolean isLeaf()
    {
        // Always a leaf, so the tree never asks this node to expand.
        return true;
    }


     public void updatePopupMenu(JPopupMenu menu)
	 {
    }
}
