package vrts.ob.gui.widgets.imagetools;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Filter used to colorize an image.
 * @see ImageTools
 */
class ColorFilter extends RGBImageFilter {
  private static final double SCALE_FACTOR = .30;
  private int m_washRed = 0;
  private int m_washBlue = 0;
  private int m_washGreen = 0;
  private double m_scaleFactor = SCALE_FACTOR;

  /**
   * The scale factor sets how far each channel moves toward the tint: 0 keeps the pixel, 1
   * replaces it with the tint.
   */
  public ColorFilter(Color overlay, double scaleFactor) {
    m_washRed = overlay.getRed();
    m_washBlue = overlay.getBlue();
    m_washGreen = overlay.getGreen();
    m_scaleFactor = scaleFactor;
  }

  public ColorFilter(Color overlay) {
    this(overlay, SCALE_FACTOR);
  }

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

      // Replace near-black with the tint color itself
      if (r < 16 && g < 16 && b < 16) {
	// Near-black pixels, all channels under 16, take the full tint color whatever the scale factor
	// is.
	r = m_washRed;
	g = m_washGreen;
	b = m_washBlue;
      } else {
	// Add some percentage of the tint color
	r = (int) ((m_washRed - r) * m_scaleFactor) + r;
	// Moves each channel a fraction of the way toward the tint, e.g. r=100, tint 200, factor 0.3
	// gives 130. The result stays in 0..255 only while the factor is between 0 and 1.
	g = (int) ((m_washGreen - g) * m_scaleFactor) + g;
	b = (int) ((m_washBlue - b) * m_scaleFactor) + b;
      }

      return a << 24 | r << 16 | g << 8 | b;
    }
  }
}
