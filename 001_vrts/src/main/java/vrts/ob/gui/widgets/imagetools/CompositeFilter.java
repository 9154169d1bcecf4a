package vrts.ob.gui.widgets.imagetools;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
 * Filter used to composite two images together.
 * @see ImageTools
 */
class CompositeFilter extends RGBImageFilter implements ImageObserver {
  int pix[];
  int w, h;
  int offsetX, offsetY;
  Rectangle clip;

  public CompositeFilter(Image top, int offX, int offY, Rectangle clipArea) {
    super();
    offsetX = offX;
    offsetY = offY;
    clip = clipArea;
    // Grabs the top image into a default-RGB int array of its own size (-1, -1 means the full
    // image); grabPixels blocks until done.
    PixelGrabber pg = new PixelGrabber(top, 0, 0, -1, -1, true);
    try {
      if (!pg.grabPixels() && Environment.debug) {
        Debug.write("CompositeFilter: image fetch aborted or errored");
      }
    } catch (InterruptedException e) {
      if (Environment.debug) {
        Debug.write("CompositeFilter: image fetch aborted or errored");
      }
    }
    // If the grab fails, pix stays null and filterRGB will then throw at pix.length.
    Object o = pg.getPixels();
    if (o instanceof int[]) {
      pix = (int[])o;
    } else if (Environment.debug) {
      Debug.write("CompositeFilter: image fetch aborted or errored");
    }
    // The width is used as the row stride when indexing pix in filterRGB.
    w = pg.getWidth();
    h = pg.getHeight();
  }

  public CompositeFilter(Image top, int offX, int offY) {
    this(top, offX, offY, null);
  }

  public CompositeFilter(Image top) {
    this(top, 0, 0);
  }

  /**
   * @see java.awt.image.RGBImageFilter#filterRGB
   */
  public int filterRGB(int x, int y, int rgb) {
    // filter only if point under the topImage
    if (x < offsetX || x >= offsetX + w || y < offsetY || y >= offsetY + h) {
      return rgb;
    }

    // Clip coordinates are in bottom-image space and the right and bottom edges are exclusive.
    if (null != clip && (x < clip.x || x >= clip.x + clip.width || y < clip.y || y >= clip.y + clip.height)) {
      return rgb;
    }

    // read topImage pixel from the grabbed pixels
    int offset = w*(y - offsetY) + (x - offsetX);
    // This check keeps the computed index inside pix.
    if(offset < 0 || offset >= pix.length) {
      return rgb;
    }

    int bpix = pix[offset];
    int ba = bpix >> 24 & 0xff;
    int br = bpix >> 16 & 0xff;
    int bg = bpix >> 8  & 0xff;
    int bb = bpix >> 0  & 0xff;

    // read underlying image pixel from imageProducer
    int a = rgb >> 24 & 0xff;
    int r = rgb >> 16 & 0xff;
    int g = rgb >> 8  & 0xff;
    int b = rgb >> 0  & 0xff;

    // for final image, simply add top alpha and bg alpha for opacity
     int ra = Math.min(255, (ba + a));
    
     // blend each color component by the alpha of the topImage pixel:
     // the more opaque the top pixel, the more of it shows
     float pctb = ((float) ba) / 255;
     // Linear blend weighted by the top pixel's alpha: ba=255 shows only the top pixel, ba=0 only
     // the bottom one.
     int rr = Math.min(255, (int) (r * (1 - pctb)) + (int) (br * pctb));
     int rg = Math.min(255, (int) (g * (1 - pctb)) + (int) (bg * pctb));
     int rb = Math.min(255, (int) (b * (1 - pctb)) + (int) (bb * pctb));

     // combine components into result color
     int result = ra << 24 | rr << 16 | rg << 8 | rb << 0;

    return result;
  }

  /**
   * Any callback is logged as a failed fetch, and returning false asks for no further updates.
   */
  public boolean imageUpdate(Image i, int infoflags, int x, int y, int width, int height) {
    if (Environment.debug) {
      Debug.write("CompositeFilter: image fetch aborted or errored");
    }
    return false;
  }

}
