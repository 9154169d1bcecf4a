package vrts.ob.gui.widgets.imagetools;

import java.awt.image.RGBImageFilter;

/**
 * Filter used to highlight an image.
 * @see ImageTools
 */
class HighlightFilter extends RGBImageFilter {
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

      // replace pure black with yellow
      if (r < 16 && g < 16 && b < 16) { 
	// Near-black pixels, all channels under 16 and not only pure black, become opaque-colored
	// yellow; other pixels pass through.
	r = 255; 
	g = 255; 
	b = 0;
      }
      return a << 24 | r << 16 | g << 8 | b;
    }
  }
}
