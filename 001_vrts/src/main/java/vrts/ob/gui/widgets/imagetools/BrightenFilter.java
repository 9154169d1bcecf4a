/*
 * Lightens each visible pixel of an image as it is produced, and returns fully transparent pixels
 * unchanged.
 */
package vrts.ob.gui.widgets.imagetools;

import java.awt.image.RGBImageFilter;

/**
 * Filter used to brighten a <code>Color</code>
 * @see ImageTools
 */
class BrightenFilter extends RGBImageFilter {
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
      // Each channel gains 32 and is capped at 255, so 240 becomes 255 and 100 becomes 132.
      r = Math.min(255, r + 32);
      g = Math.min(255, g + 32);
      b = Math.min(255, b + 32);
      return a << 24 | r << 16 | g << 8 | b;
    }
  }
}
