package vrts.ob.gui.views.tree;

import java.util.Comparator;

import vrts.ob.ci.dom.IData;

/**
 * A tree node that stands for an IData object and sorts its children with a comparator.
 */
public interface ITreeNode {
    public IData getDataObject();
    /**
     * The children are kept in the order that comp gives them.
     */
    public void setComparator(Comparator comp);
}
