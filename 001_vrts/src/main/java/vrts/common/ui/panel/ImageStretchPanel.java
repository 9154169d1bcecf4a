/*
 * Panel that paints an icon's image stretched to its current size and asks for the image's own
 * size as its preferred size.
 */
package vrts.common.ui.panel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImageStretchPanel
    extends
        JPanel
{
    private ImageIcon image;

    public ImageStretchPanel(ImageIcon image) {
        super();
        this.image = image;
    }

    public void paint(Graphics g) {
        if ( image == null ) {

            // without an image there is nothing to paint
            return;
        }
        // Scaling to the panel's width and height ignores aspect ratio; passing this as observer
        // repaints as image data loads.
        g.drawImage(image.getImage(), 0, 0, getWidth(), getHeight(), this);
    }

    /** Preferred size is the size of the image */
    public Dimension getPreferredSize() {	
        if ( image == null ) {
            return new Dimension(10, 10);
        }
        Image img = image.getImage();
        // Image width or height is -1 while still unknown.
        return new Dimension(img.getWidth(this), img.getHeight(this));
    }
}
