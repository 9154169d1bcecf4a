package vrts.ob.gui.widgets.imagetools;

import java.awt.image.RGBImageFilter;

/**
 * Filter used to hue-rotate an image.
 * @see ImageTools
 */
class HueRotateFilter extends RGBImageFilter {
  /**
   * @see java.awt.image.RGBImageFilter#filterRGB
   */
  public int filterRGB(int x, int y, int rgb) {
    int a = rgb >> 24 & 0xff;
    if (a == 0) {	// preserve transparency
      return rgb;
    } else {
      int r = rgb >> 16 & 0xff;
      int g = rgb >> 8  & 0xff;
      int b = rgb >> 0  & 0xff;

      // Channels move cyclically: red goes to green, green to blue, blue to red.
      return a << 24 | b << 16 | r << 8 | g;
    }
  }
}
