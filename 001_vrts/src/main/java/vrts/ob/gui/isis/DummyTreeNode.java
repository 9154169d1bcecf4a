package vrts.ob.gui.isis;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import vrts.ob.gui.views.tree.DefaultTreeNodeComparator;
import vrts.ob.gui.views.tree.ObTreeNode;

/**
* DummyTreeNode class has the Dummy information to be displayed in Dummy node when expanding a leaf.<br>
* The String object is enclosed in the DummyTreeNode as its user object.
*/

class DummyTreeNode extends ObTreeNode
{
    /**
     * The fixed id "DUMMY_NODE" is shared by every dummy node, so it cannot tell one dummy node
     * from another.
     */
    public DummyTreeNode(String name)
    {
            super(name);
            setUserObject(name);
            setComparator(new DefaultTreeNodeComparator());
            setId("DUMMY_NODE");
    }

    
    public void setName(String name)
    {
        setUserObject(name);
    }

    public String getName()
    {
        // The user object is always a String, because both the constructor and setName only store
        // names.
        return (String)getUserObject();
    }

    public void updatePopupMenu(JPopupMenu menu)
    {
    }

    public String getTooltip()
    {
        return getName();
    }

    public String getDisplayName()
    {
        return getName();
    }

    public ImageIcon getIcon()
    {
        return null;
    }


}
