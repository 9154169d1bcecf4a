package vrts.ob.gui.widgets.imagetools;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Composites images together by placing one on top of the other
 * and using drawImage to draw them both.
 * @see ImageTools
 */
public class ImageCompositor {
  static Frame c = new Frame();  // used to create images

  /* Realize the frame so that it can create images
   */
  static {
    // pack() makes the frame displayable; without it createImage(w, h) returns null.
    c.pack();
  }

  public static Image composite(Image bottom, Image top) {
    // Sized from the bottom image; getWidth/getHeight return -1 if it is not yet loaded. The top
    // image is drawn at 0,0 and clipped to that size.
    Image newImg = c.createImage(bottom.getWidth(c), bottom.getHeight(c));
    Graphics g;
    if (newImg == null) {
      return null;
    }
    g = newImg.getGraphics();
    g.drawImage(bottom, 0, 0, c);
    g.drawImage(top, 0, 0, c);
    g.dispose();
    return newImg;
  }
}
