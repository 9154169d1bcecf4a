package vrts.ob.gui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * This class will center an Image in the middle of the panel with
 * the specified padding, defaults to 4 pixels.
 *
 * By default the panel's maximum size stretches vertically and
 * horizontally; to turn either off use setStretchXXXX( boolean ).
 *
 */
public class ImgPanel extends JPanel {

    static final int DEFAULT_PADDING = 4;
    
    Image image;
    int padding = 4;
    
    // Specify whether or not the panel may stretch
    // in each direction.

    boolean stretchHoriz = true;
    boolean stretchVert = true;
    
    public ImgPanel( Image image) {
	this.image = image;
    }

    public ImgPanel( Image image, boolean stretchHoriz, boolean stretchVert) {
	this.image = image;
	this.stretchHoriz = stretchHoriz;
	this.stretchVert = stretchVert;
    }

    public void setImage( Image i) {
	image = i;
    }
    
    public void setStretchHoriz( boolean s) {
	stretchHoriz = s;
    }
    
    public void setStretchVert( boolean s) {
	stretchVert = s;
    }
    
    public void setPadding( int newPadding) {
	padding = newPadding;
    }
    
    /**
     * Fills the background and draws the image centered in the panel.
     *
     * @param g the specified Graphics window
     */
    
    public void paintComponent(Graphics g) {
	Dimension d = getSize();

	// Centers the image in the area inside the padding: panel width 100, image 40, padding 4 gives
	// (100-40-8)/2+4 = 30. Needs a non-null image.
	int x = ((d.width - image.getWidth( this) - padding*2)/2)+padding;
	int y = ((d.height - image.getHeight( this) - padding*2)/2)+padding;
	g.setColor( getBackground());
	g.fillRect(0,0,d.width,d.height);
	g.drawImage(image, x,y,this);
    }

    public Dimension getPreferredSize() {
	return new Dimension( image.getWidth( this)+padding*2,
			      image.getHeight( this)+padding*2);
    }
    public Dimension getMaximumSize() {
	Dimension d = getPreferredSize();
	// Integer.MAX_VALUE lets layouts such as BoxLayout stretch the panel in that direction;
	// otherwise it is held to the preferred size.
	d.height = stretchVert ? Integer.MAX_VALUE : d.height;
	d.width = stretchHoriz ? Integer.MAX_VALUE : d.width;
	
	return d;
    }
}
