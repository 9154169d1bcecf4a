package vrts.ob.gui.isis;

/**
 * Dummy tree node that never allows children
 */
class LeafDummyTreeNode extends DummyTreeNode {
  private final ISISTreeModel model;
  
  /**
   * Unlike a plain DummyTreeNode, this node also keeps a reference to model.
   */
  LeafDummyTreeNode(ISISTreeModel model, String name) {
    super(name);
    this.model = model;
  }
  
  /**
   * Always false, so the tree treats this node as a leaf.
   */
  public boolean getAllowsChildren() {
    return false;
  }
}
