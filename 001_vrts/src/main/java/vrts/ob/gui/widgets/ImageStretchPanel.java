package vrts.ob.gui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Shows an image with the image stretched to the Panel size.
 * The panel preferred size, default is the image size.
 */
public class ImageStretchPanel extends JPanel {
    private ImageIcon image;
/**
 * ImageStretchPanel constructor.
 */
public ImageStretchPanel( ImageIcon image) {
    this.image=image;
}
/**
 * Draws the image stretched over the whole panel; draws nothing
 * when there is no image.
 *
 * @param g the specified Graphics window
 */
public void paint(Graphics g) {
    if(image==null) return;
    // Stretches to the full panel size, so the aspect ratio is not kept.
    g.drawImage( image.getImage(),0,0,getWidth(), getHeight(), this);
}
public Dimension getPreferredSize() {
    if(image==null) return new Dimension(10,10);
    Image img=image.getImage();
    // Before the image has loaded, the sizes can be -1.
    return new Dimension( img.getWidth(this),img.getHeight(this));
}
}
