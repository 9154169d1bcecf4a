package vrts.ob.gui.views.tree;

import java.awt.event.KeyListener;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.core.event.OBGUIEventListener;

    /*
     * A TreeView is manipulated by a number of classes that extend classes in the 
     * Swing package, or implement Swing interfaces. The concept of a Tree View is seen as a set of   
     * collaborating classes encapsulated within the Factory. 
     *
     */

public interface  TreeObjectFactory
{
  
  /*
   * Returns the Tree object for the selected view.
   *
   * @param model Treemodel that is to be used to create the Tree.*/

    public ObTree  getObTree(TreeModel treeModel);

    /*
     * Returns the guid of the database for the selected view.
     */
     public GUID getDatabaseIdentifier();
    
    /*
     * Returns the TreeModel object for the selected view.
     *
     * @param root TreeNode which is to be used as the root for creating the model.
     */

    public TreeModel getObTreeModel(TreeNode root);

    /*
     * Returns the Root object for the selected view.
     *
     * @param guid identifier for the root
     *
     * @param rootName the name of the root needed to display in the tree.
     */
    
    public ObTreeNode getObTreeRoot(GUID guid,
                                    String rootName); 
        
    /*
     * Returns the name of the Root object for the selected view.
     */
    
    public String getObTreeRootName();

    /*
     * Returns the mouse listener to listen to the mouse events that designed for 
     * the selected view.
     *
     * @param tree The tree from which to fire the events to the listener.
     */
    
    public ObTreeMouseListener getObTreeMouseListener(ObTree tree);
    
    /*
     * Returns the selection listener to listen to the selection events that are 
     * designed for the selected view.
     *
     * @param view The view from which to fire the events to the listener.
     */    
    public ObTreeSelectionListener getObTreeSelectionListener(ObTreeView view);

    /*
     * Returns the renderer to render the cells for the selected View.
     */    
    
    public TreeCellRenderer getObTreeCellRenderer(); 
    
    
    /*
     * Returns the model listener to listen to the model change events that are 
     * designed for the selected View.
     * @param view The view from which to fire the events to the listener.
     */    

    public ObTreeModelListener getObTreeModelListener(ObTreeView view);
    
    /*
     * Returns the event listener to listen to the events that are 
     * designed for the selected View.
     *
     * @param view The view from which to fire the events to the listener.
     */   
    public OBGUIEventListener getObTreeEventListener(ObTreeView view);
    
    /*
     * Returns the tree expand listener to listen to the tree expansion events that are 
     * designed for the selected View.
     *
     * @param tree The tree from which to fire the events to the listener.
     */ 
    public ObTreeExpandListener getObTreeExpandListener(ObTree tree);
    
    
    /*
     * Returns a KeyListener for handling the tree event
     */
    
    public KeyListener getObTreeKeyListener();
 
    
}
