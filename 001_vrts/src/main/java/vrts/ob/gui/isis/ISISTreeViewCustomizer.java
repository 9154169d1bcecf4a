/*
 * Every method passes its arguments straight to DefaultTreeViewCustomizer and adds no behavior of
 * its own. The class ties the customizer to an ISISTreeModel at construction and keeps
 * setCurrentNode protected.
 */
package vrts.ob.gui.isis;

import java.util.Comparator;
import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.views.tree.ITreeNode;
import vrts.ob.gui.views.tree.ObTreeNode;

public class ISISTreeViewCustomizer extends DefaultTreeViewCustomizer 
{

	/**
	 * The model is handed to the superclass, which does all of the node adding, removing and
	 * sorting.
	 */
	public ISISTreeViewCustomizer( ISISTreeModel treeModel ) {
		super(treeModel);
	}

	public void addChild( IData child ) {
		super.addChild(child);
	}

	public ITreeNode getCurrentNode() {
		return( super.getCurrentNode() );
	}

	public Vector getNodeVector( IData data ) {
		return( super.getNodeVector(data) );
	}

	public void removeChild( IData child ) {
		super.removeChild(child);
	}
	public void resortChildren( ObTreeNode treeNode, Comparator sorter,
								String sortField ) {
		super.resortChildren(treeNode, sorter, sortField);
	}

	public void resortChildren( ObTreeNode treeNode, Comparator sorter ) {
		 super.resortChildren(treeNode, sorter);
	}

	public void setComparator( Comparator sorter ) {
		super.setComparator(sorter);
	}

	protected void setCurrentNode( ITreeNode treeNode ) {
		super.setCurrentNode(treeNode);
	}

}
