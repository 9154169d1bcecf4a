/*
 * Tree node with an extra type tag that the renderer reads to pick an array or property-set icon.
 */
package vrts.ob.gui.views.property;

import javax.swing.tree.DefaultMutableTreeNode;

class RecursiveTreeNode extends DefaultMutableTreeNode {
    /**
     * Defaults to 0, SIMPLE_PROPERTY, until makeTree sets it.
     */
    private int m_type;

    static final int SIMPLE_PROPERTY = 0;

    static final int ARRAY_PROPERTY = 1;

    static final int RECURSIVE_PROPERTY = 2;

    public void setType(int type) {
        m_type = type;
    }

    public int getType() {
        return m_type;
    }
}
