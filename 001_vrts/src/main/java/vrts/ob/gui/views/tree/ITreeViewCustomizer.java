package vrts.ob.gui.views.tree;

import java.util.Comparator;
import java.util.Vector;

import vrts.ob.ci.dom.IData;

/**
 * Handed to tree customizers so they can add, remove and sort the children of the current node.
 */
public interface ITreeViewCustomizer {
    public ITreeNode getCurrentNode();
    public void addChild(IData child);
    public void removeChild(IData child);
    public Vector getNodeVector(IData data);
    public void setComparator(Comparator sorter);
    /**
     * Reorders the children of parent with comp; the overload below also takes an order string.
     */
    public void resortChildren(ObTreeNode parent, Comparator comp);
    public void resortChildren(ObTreeNode parent, Comparator comp, String order);
}
