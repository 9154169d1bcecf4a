/*
 * Gives the browse-domain tree a customizer type of its own: every method here passes its
 * arguments straight to DefaultTreeViewCustomizer and returns its result unchanged.
 * BrowseDomainWidget.getTreeViewCustomizer creates one per tree model.
 * BrowseDomainCustomizeHandler acts only on objects of this class, reading the current node and
 * removing children through it.
 */
package vrts.ob.gui.widgets.browsedomain;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.tree.TreeModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.isis.DefaultTreeViewCustomizer;
import vrts.ob.gui.views.tree.ITreeNode;
import vrts.ob.gui.views.tree.ObTreeNode;

/**
 * 
 * This class is the customizer for the BrowseDomainWidget
 * 
 */
public class BrowseDomainWidgetCustomizer extends DefaultTreeViewCustomizer {

    public BrowseDomainWidgetCustomizer(TreeModel model) {
        super(model);
    }

    /**
     * @see vrts.ob.gui.isis.DefaultTreeViewCustomizer#addChild(IData)
     */
    public void addChild(IData child) {
        super.addChild(child);
    }

    /**
     * @see vrts.ob.gui.isis.DefaultTreeViewCustomizer#getCurrentNode()
     */
    public ITreeNode getCurrentNode() {
        // BrowseDomainCustomizeHandler casts this node to ISISTreeNode to read its IData children.
        return super.getCurrentNode();
    }

    /**
     * @see vrts.ob.gui.isis.DefaultTreeViewCustomizer#getNodeVector(IData)
     */
    public Vector getNodeVector(IData data) {
        return super.getNodeVector(data);
    }

    /**
     * @see vrts.ob.gui.isis.DefaultTreeViewCustomizer#removeChild(IData)
     */
    public void removeChild(IData child) {
        // BrowseDomainCustomizeHandler calls this for each child of the current node that it
        // rejects.
        super.removeChild(child);
    }

    /**
     * @see vrts.ob.gui.isis.DefaultTreeViewCustomizer#resortChildren(ObTreeNode,
     *      Comparator, String)
     */
    public void resortChildren(ObTreeNode parent, Comparator comp, String order) {
        super.resortChildren(parent, comp, order);
    }

 
    /**
     * @see vrts.ob.gui.isis.DefaultTreeViewCustomizer#resortChildren(ObTreeNode,
     *      Comparator)
     */
    public void resortChildren(ObTreeNode parent, Comparator comp) {
        super.resortChildren(parent, comp);
    }

    /**
     * @see vrts.ob.gui.isis.DefaultTreeViewCustomizer#setComparator(Comparator)
     */
    public void setComparator(Comparator sorter) {
        super.setComparator(sorter);
    }

    /**
     * @see vrts.ob.gui.isis.DefaultTreeViewCustomizer#setCurrentNode(ITreeNode)
     */
    protected void setCurrentNode(ITreeNode node) {
        // Kept protected, like the superclass method, so only subclasses and classes in this
        // package can move the current node.
        super.setCurrentNode(node);
    }
}
