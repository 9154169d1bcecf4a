/*
 * Renders a tree row as a single reused JLabel that shows a folder icon and the node's name, then
 * paints its own selection background and border. getTreeCellRendererComponent stores the row's
 * selected and focus state in fields that the following paint call reads, so for each row the two
 * must run in that order. Selection colours come from the look-and-feel Tree keys and can be
 * replaced through the setters; subclasses use the folder icons directly.
 */
package vrts.ob.gui.views.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;

public class DefaultTreeNodeRenderer extends JLabel
                           implements TreeCellRenderer {
   
    /** folder icons **/
    protected ImageIcon folderClosed;
    protected ImageIcon folderOpen; 
    protected ImageIcon disableFolderClosed;
    protected ImageIcon disableFolderOpen; 
    private boolean hasFocus;
    private boolean selected;
    protected Color backgroundSelectionColor;
    private Color backgroundNonSelectionColor;
    protected Color borderSelectionColor;
    protected Color textSelectionColor;
    private Color textNonSelectionColor;
    private String m_displayString="";
    private Object m_nodeToPaint;
    
    public DefaultTreeNodeRenderer(){
	folderClosed = ImageLoader.getImageIcon(getClass(),
						"VIP_folder-closed.gif");
	folderOpen = ImageLoader.getImageIcon(getClass(),
						"VIP_folder-opened.gif");
	// Greyed copies of both folder icons are built once here with GrayFilter.
	Image tmp = GrayFilter.createDisabledImage(folderClosed.getImage());
	disableFolderClosed = new ImageIcon(tmp);
	tmp = GrayFilter.createDisabledImage(folderOpen.getImage());
	disableFolderOpen = new ImageIcon(tmp);
        backgroundSelectionColor = UIManager.getColor("Tree.selectionBackground");
        backgroundNonSelectionColor = UIManager.getColor("Tree.textBackground");
        borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
        textSelectionColor = UIManager.getColor("Tree.selectionForeground");
        textNonSelectionColor =  UIManager.getColor("Tree.textForeground");
        setBorder(BorderFactory.createEmptyBorder(0,2,0,2));
    }
    
    
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object nodeToPaint,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
	
	this.hasFocus = hasFocus;
	this.selected = selected;
	ImageIcon displayIcon=null;
	
	// The selection text colour is used only when the row is both selected and focused; a selected
	// row without focus keeps the normal text colour.
	if (selected && hasFocus) {
	    setForeground(textSelectionColor);
	} else {
	    setForeground(textNonSelectionColor);
	}
	
        String displayString = "";
	// The label stays empty unless the node is a DefaultMutableTreeNode with a non-null user
	// object. ObTreeNode rows show their display name, and other rows show the user object's
	// toString.
	if(nodeToPaint instanceof DefaultMutableTreeNode) {
	    DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)nodeToPaint;
            Object userObject = null;
            try {
                userObject = dmtn.getUserObject();
            }
            catch (Exception e) {
              Debug.write(e);
              displayString = "";
              displayIcon = null;
            }
	    if (userObject != null) {
            	if(dmtn instanceof ObTreeNode){
                    	    displayString = ((ObTreeNode)dmtn).getDisplayName();
                }
            	else {
                            displayString = userObject.toString();
                }
            }
	}
	
	// Only a row that is both expanded and selected gets the open folder; every other row, leaves
	// included, gets the closed folder.
	if(expanded && selected) {
            displayIcon = folderOpen;
	} else {
	    displayIcon = folderClosed;
	}
	setText(displayString);
	m_displayString = displayString;
	setIcon(displayIcon);
	setToolTipText(displayString);
	// Clearing the preferred size lets it be recomputed from the new text and icon, which undoes
	// any fixed size that paint set for the downloading label.
	setPreferredSize(null);
	invalidate();
	revalidate();
	return this;
    }

    public void paint(Graphics g) {
	Color bColor;
        if (selected) {
            // For the localized downloading label, the preferred width is pinned to the text's
            // pixel width while the current height is kept. That width then bounds the fill and
            // border drawn below.
            if (m_displayString.equals(ISISUtility.getLocalString("LABEL.DOWNLOADING_OBJECTS")))
            {                
                int width = SwingUtilities.computeStringWidth(g.getFontMetrics(),m_displayString);
                int height = getPreferredSize().height;
                setPreferredSize(new Dimension(width,height));
            }
	    bColor = backgroundSelectionColor;
        } else {
	    bColor = backgroundNonSelectionColor;
            if (bColor == null) {
		bColor = getBackground();
            }
	}
	int imageOffset = -1;
	if (bColor != null) {
	    Icon currentI = getIcon();
	    // The fill starts after the icon, and only a focused row is filled, up to the preferred
	    // width.
	    imageOffset = getLabelStart();
	    g.setColor(bColor);
	    if(hasFocus)
	    	g.fillRect(imageOffset, 0, getPreferredSize().width - 1 - imageOffset, getHeight());
	}
	if (selected) {
	    Color bsColor = null;
	    // A focused selected row gets the border colour, and an unfocused one is outlined in the
	    // background colour. If no background colour was found, the offset stays at -1.
	    if(hasFocus) {
		bsColor = borderSelectionColor;
            } else {
		bsColor = bColor;
	    }
	    if (bsColor != null) {
		g.setColor(bsColor);
		g.drawRect(imageOffset, 0, getPreferredSize().width - 1 -imageOffset, getHeight() - 1);
	    }
	}
	super.paint(g);
    }
    
    
    private int getLabelStart() {
        Icon currentI = getIcon();
        if(currentI != null && getText() != null) {
            // Text starts after the icon plus the icon-text gap less one pixel: a 16-pixel icon
            // with a gap of 4 gives 19.
            return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
        } 
        return 0;
    }
    
    
    public void setBorderSelectionColor(Color newColor) {
        borderSelectionColor = newColor;
    }

    
    public void setTextSelectionColor(Color newColor) {
        textSelectionColor = newColor;
    }

    
    public void setBackgroundSelectionColor(Color newColor) {
        backgroundSelectionColor = newColor;
    }
}
