/*
 * Turns every pixel into a light gray, keeping its alpha.
 */
package vrts.ob.gui.widgets.imagetools;

import java.awt.image.RGBImageFilter;

/**
 * Filter used to gray out an image.
 * @see ImageTools
 */
class GrayFilter extends RGBImageFilter {
  private static final float GRAY_FACTOR = 0.4f;

  /**
   * @see java.awt.image.RGBImageFilter#filterRGB
   */
  public int filterRGB(int x, int y, int rgb) {
    int a = rgb >> 24 & 0xff;
    int r = rgb >> 16 & 0xff;
    int g = rgb >> 8  & 0xff;
    int b = rgb >> 0  & 0xff;
    int result = (r + g + b) / 3;
    // Maps the channel average from 0..255 into 76..178; for example, an average of 100 gives 40 +
    // 76.8, truncated to 116.
    result = (int) (result*GRAY_FACTOR + 76.8f);
    return a << 24 | result << 16 | result << 8 | result;
  }
}
