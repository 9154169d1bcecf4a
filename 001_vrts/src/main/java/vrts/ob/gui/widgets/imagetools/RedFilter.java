package vrts.ob.gui.widgets.imagetools;

import java.awt.image.RGBImageFilter;

/**
 * Filter used to redden an image.
 * @see ImageTools
 */
class RedFilter extends RGBImageFilter {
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

      // make pure black red
      if (r < 16 && g < 16 && b < 16) { 
	// Near-black pixels become bright red with the original alpha kept.
	r = 255; 
	g = 0; 
	b = 0;
      }
      return a << 24 | r << 16 | g << 8 | b;
    }
  }
}
