package vrts.ob.gui.widgets.imagetools;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;

/**
 * Filter used to rotate an image a quarter turn clockwise. The source is collected whole and
 * sent on rotated when it is complete, so the result is as tall as the source is wide.
 * @see ImageTools
 */
class RotateCWFilter extends ImageFilter {
  /**
   * Every pixel is sent on in the default RGB model, whatever the source used, because getRGB
   * converts each one as it is stored.
   */
  private static final ColorModel RGB = ColorModel.getRGBdefault();
  int pix[];
  int w, h;

  /**
   * @see java.awt.image.ImageFilter#setDimensions
   */
  public void setDimensions(int width, int height) {
    w = width;
    h = height;
    // The whole source is kept; a 100 x 50 image needs 5000 ints.
    pix = new int[width * height];
    // Width and height swap: a 100 x 50 source becomes 50 x 100.
    consumer.setDimensions(height, width);
  }

  public void setColorModel(ColorModel model) {
    consumer.setColorModel(RGB);
  }

  public void setHints(int hints) {
    // One complete top-down pass is sent, whatever order the source used; only the single-frame
    // hint is passed on.
    consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES
                      | ImageConsumer.SINGLEPASS | (hints & ImageConsumer.SINGLEFRAME));
  }

  public void setPixels(int x, int y, int width, int height, ColorModel model,
                        byte pixels[], int off, int scansize) {
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        // & 0xff reads the byte index as 0 to 255, not as a negative value.
        pix[(y + row) * w + x + col] = model.getRGB(pixels[off + row * scansize + col] & 0xff);
      }
    }
  }

  public void setPixels(int x, int y, int width, int height, ColorModel model,
                        int pixels[], int off, int scansize) {
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        pix[(y + row) * w + x + col] = model.getRGB(pixels[off + row * scansize + col]);
      }
    }
  }

  /**
   * Source pixel (x, y) goes to (h - 1 - y, x) of the rotated image.
   */
  public void imageComplete(int status) {
    // Nothing is sent when the load failed or no dimensions arrived, but the status is still
    // passed on.
    if (status != IMAGEERROR && status != IMAGEABORTED && pix != null) {
      int rotated[] = new int[w * h];
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          // With h = 3, source (0, 0) lands in row 0, column 2: the top-left corner goes to the
          // top-right.
          rotated[x * h + (h - 1 - y)] = pix[y * w + x];
        }
      }
      consumer.setPixels(0, 0, h, w, RGB, rotated, 0, h);
    }
    consumer.imageComplete(status);
  }
}
