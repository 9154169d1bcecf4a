package vrts.ob.gui.widgets.imagetools;

import java.awt.image.RGBImageFilter;

/**
 * Filter used to make an image semi-transparent.
 * @see ImageTools
 */
class TransparentFilter extends RGBImageFilter {
  private static final float FACTOR = .5f;

  /**
   * @see java.awt.image.RGBImageFilter#filterRGB
   */
  public int filterRGB(int x, int y, int rgb) {
    int a = rgb >> 24 & 0xff;

    // strip the alpha channel and scale it down by FACTOR
    int just_rgb = rgb & 0x00ffffff;
    // Alpha is halved and truncated, e.g. 255 becomes 127 and 1 becomes 0, so fully transparent
    // pixels stay transparent.
    int result = (int) (a*FACTOR);

    // put the alpha back but keep the color
    return result << 24 | just_rgb;
  }
}
