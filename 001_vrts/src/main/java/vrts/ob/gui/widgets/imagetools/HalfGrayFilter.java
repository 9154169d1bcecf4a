package vrts.ob.gui.widgets.imagetools;

import java.awt.image.RGBImageFilter;

/**
 * Filter used to gray out the lower right half of an image.
 * @see ImageTools
 */
class HalfGrayFilter extends RGBImageFilter {
  int w;
  private static final float GRAY_FACTOR = 0.4f;

  /**
   * @see java.awt.image.RGBImageFilter#setDimensions
   */
  public void setDimensions(int width, int height) {
    // The width is kept so filterRGB can find the diagonal; it must arrive before any pixels do.
    w = width;
    super.setDimensions(width, height);
  }

  /**
   * @see java.awt.image.RGBImageFilter#filterRGB
   */
  public int filterRGB(int x, int y, int rgb) {
    // Pixels on or below the anti-diagonal x + y = width are grayed, e.g. on a 16-wide image
    // (10,6) is grayed and (9,6) is not.
    if ((x + y) >= w) {
      int a = rgb >> 24 & 0xff;
      int r = rgb >> 16 & 0xff;
      int g = rgb >> 8  & 0xff;
      int b = rgb >> 0  & 0xff;
      int result = (r + g + b) / 3;
      result = (int) (result*GRAY_FACTOR + 76.8f);
      return a << 24 | result << 16 | result << 8 | result;
    } else {
      return rgb;
    }
  }
}
