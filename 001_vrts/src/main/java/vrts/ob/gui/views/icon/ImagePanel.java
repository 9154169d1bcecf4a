/*
 * Paints a panel filled with its background color, then draws an optional image icon anchored at
 * the top edge, either flush left or flush right. The image, its alignment and height scaling are
 * plain properties read on each paint, so a change appears after the next repaint.
 */
package vrts.ob.gui.views.icon;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import vrts.ob.gui.utils.ImageLoader;

public class ImagePanel extends JPanel implements ImageObserver {
	public static final int ALIGN_BACKGROUND_IMAGE_LEFT = 1;
	public static final int ALIGN_BACKGROUND_IMAGE_RIGHT = 2;
	private ImageIcon backgroundImage;
	private int backgroundImageAlign = ALIGN_BACKGROUND_IMAGE_LEFT;
	/**
	 * When true, the image is stretched to the panel's full height while keeping its own width.
	 */
	private boolean scaleHeight = false;

	public ImagePanel() {
	}
	
	public ImagePanel(ImageIcon backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	public ImagePanel(String imageLocation) {
		this.backgroundImage = ImageLoader.getImageIcon(getClass(),imageLocation);
	}

	public ImageIcon getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(ImageIcon backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	public int getBackgroundImageAlign() {
		return backgroundImageAlign;
	}

	public void setBackgroundImageAlign(int backgroundImageAlign) {
		this.backgroundImageAlign = backgroundImageAlign;
	}

    public boolean isScaleHeight() {
        return scaleHeight;
    }

    public void setScaleHeight(boolean scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public void paintComponent(Graphics g) {
		// The whole area is cleared first, so parts not covered by the image, and the no-image
		// case, still show the background color.
		g.setColor(getBackground());
		g.fillRect(0,0,getWidth(),getHeight());
		if (backgroundImage == null){
			return;
		}
		int xPos = 0;
		int yPos = 0;
		int width = backgroundImage.getIconWidth();
		int height = backgroundImage.getIconHeight();

        if (scaleHeight) {
            height = getHeight();
        }

		if (backgroundImageAlign == ALIGN_BACKGROUND_IMAGE_RIGHT) {
			// Right alignment uses the icon's natural width: a 200-wide panel and an 80-wide icon
			// put the image at x 120, and a panel narrower than the icon gives a negative x that
			// clips its left side.
			xPos = getWidth() - backgroundImage.getIconWidth();
		}
			g.drawImage(
				backgroundImage.getImage(),
					xPos,
					yPos,
					width,
					height,
					this);
		
	}

	/**
	 * Returning true tells AWT that more updates are wanted while the image is still loading; no
	 * repaint is requested here.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		return true;
	}
}
