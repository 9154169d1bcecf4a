package vrts.ob.gui.widgets.imagetools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.FilteredImageSource;

import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Utility class for image manipulation.
 */
public class ImageTools {
  /**
   * Loads block for at most 15 seconds; on timeout the image is still returned even if incomplete.
   */
  static final long LOAD_TIMEOUT = 15*1000;  // 15 seconds for an image load
  static final int DEFAULT_HEIGHT = 16;
  static final int DEFAULT_WIDTH = 16;

  public static final Image emptyImage;
  static Frame c = new Frame();  // used to create Images

  /* Realize the frame so that it can create images
   */
  static {
    // The frame must be packed before emptyImage is created, because createImage needs a
    // displayable frame.
    c.pack();
    emptyImage = newEmptyImage(DEFAULT_WIDTH, DEFAULT_HEIGHT);
  }

  
  /**
   * Create a new empty image that you can draw on, using the graphics class.
   * @param width Width of the new Image
   * @param height Height of the new Image
   * @return Returns the new empty Image. It will be empty until you draw on it.
   */
  public static Image newEmptyImage(int width, int height) {
    Image img = c.createImage(width, height);
    return waitForLoad(img);
  }

  /**
   * Create a new empty image that you can draw on, using the graphics class.
   * @param dimension Dimension of the new Image
   * @return Returns the new empty Image. It will be empty until you draw on it.
   */
  public static Image newEmptyImage(Dimension dimension) {
    return newEmptyImage(dimension.width, dimension.height);
  }

  /**
   * Composite two images together and return the result. If
   * <code>top</code> is null, the original <code>image</code> will be returned.
   *
   * @param image Bottom image
   * @param top Top image
   * @param topOffsetX x location where top should be placed
   * @param topOffsetY y location where top should be placed
   * @param topClip Area outside of which nothing is composited
   */
  public static Image composite(Image image, Image top, int topOffsetX, int topOffsetY, Rectangle topClip) {

    // It's ok to have a null top image, but don't composite if there's nothing
    // to do
    if (top == null) {
      return image;
    }

    // CompositeFilter grabs all of top's pixels in its constructor, so this call blocks until top
    // is loaded.
    Image img = c.createImage(new FilteredImageSource(image.getSource(),
						      new CompositeFilter(top, topOffsetX, topOffsetY, topClip)));
    return waitForLoad(img);
  }

  /**
   * Composite two images together and return the result. If
   * <code>top</code> is null, the original <code>image</code> will be returned.
   *
   * @param image Bottom image
   * @param top Top image
   * @param topOffsetX x location where top should be placed
   * @param topOffsetY y location where top should be placed
   */
  public static Image composite(Image image, Image top, int topOffsetX, int topOffsetY) {
    return composite(image, top, topOffsetX, topOffsetY, null);
  }

  /**
   * Composite two images together and return the result. If
   * <code>top</code> is null, the original <code>image</code> will be returned.
   *
   * @param image Bottom image
   * @param top Top image
   */
  public static Image composite(Image image, Image top) {
    return composite(image, top, 0, 0);
  }

  /**
   * "Gray out" an image and return the result.
   */
  public static Image grayOut(Image image) {
    Image img = c.createImage(new FilteredImageSource(image.getSource(), 
						      new GrayFilter()));
    return waitForLoad(img);
  }
 
  /**
   * "Gray out" the lower right half of an image and return the result.
   */
  public static Image halfGrayOut(Image image) {
    Image img = c.createImage(new FilteredImageSource(image.getSource(), 
						      new HalfGrayFilter()));
    return waitForLoad(img);
  }
 
  /**
   * "Fade" an image and return the result.
   */
  public static Image fade(Image image) {
    Image img = c.createImage(new FilteredImageSource(image.getSource(), 
						      new TransparentFilter()));
    return waitForLoad(img);
  }

  /**
   * "Highlight" an image and return the result.
   */
  public static Image highlight(Image image) {
    Image img = c.createImage(new FilteredImageSource(image.getSource(), 
						      new HighlightFilter()));
    return waitForLoad(img);
  }
    
  /**
   * "Brighten" an image and return the result.
   */
  public static Image brighten(Image image) {
    Image img = c.createImage(new FilteredImageSource(image.getSource(), 
						      new BrightenFilter()));
    return waitForLoad(img);
  }
    
  /**
   * "Redden" an image and return the result.
   */
  public static Image redden(Image image) {
    Image img = c.createImage(new FilteredImageSource(image.getSource(), 
						      new RedFilter()));
    return waitForLoad(img);
  }
    
  /**
   * Rotate the color channels of an image and return the result.
   */
  public static Image rotateHue(Image image) {
    Image img = c.createImage(new FilteredImageSource(image.getSource(), 
						      new HueRotateFilter()));
    return waitForLoad(img);
  }
    
  /**
   * Tint an image with the given color and return the result.
   */
  public static Image applyColorFilter(Image image, Color color) {
    Image img = c.createImage(new FilteredImageSource(image.getSource(), 
						      new ColorFilter(color)));
    return waitForLoad(img);
  }
    
  /**
   * Rotate an image clockwise and return the result.
   */
  public static Image rotateCW(Image image) {
    Image img = c.createImage(new FilteredImageSource(image.getSource(), 
						      new RotateCWFilter()));
    return waitForLoad(img);
  }
    
  /**
   * Given an image, make sure it's done loading before trying to do anything
   * to it.
   * @return The same image once loaded (or the timeout expired).
   * Null if error occurs.
   */
  public static Image waitForLoad(Image i) {
    MediaTracker m = new MediaTracker(c);
	
    m.addImage(i, 0);
    try {
      // A timeout is not an error here; only an interrupt or exception makes this return null.
      m.waitForAll(LOAD_TIMEOUT);
      return i;
    } catch (Exception e) {
      Debug.write("ImageTools.waitForLoad: " + e);
      return null;
    }
  }

  public static Image overlayIcon(Image image, int iconType) {
    Image overlayImage = null;
	
    // Only types 1, 2 and 4 have overlays; any other value, or a failed load, returns the input
    // image unchanged.
    if (iconType == 1) {
      overlayImage = ImageLoader.loadImage(ImageTools.class, "VIP_error_16o.gif");
    }
    else if (iconType == 4) {
      overlayImage = ImageLoader.loadImage(ImageTools.class, "VIP_warning_16o.gif");
    }
    else if (iconType == 2) {
      overlayImage = ImageLoader.loadImage(ImageTools.class, "VIP_info2_16o.gif");
    }

    if (overlayImage == null)
      return image;

    return composite(image, overlayImage, 0, 0);
  }
}
