/*
 * An etched border that, when no explicit colors were set, derives its highlight and shadow from
 * the component's background.
 */
package vrts.common.ui.border;

import java.awt.Color;
import java.awt.Component;

import javax.swing.border.EtchedBorder;

// Check whether components blend with set colors.
public class VEtchedBorder extends EtchedBorder {
  public Color getHighlightColor(Component c) {
    Color highlightColor = getHighlightColor();
    return highlightColor != null ? highlightColor : getColorFor(c).brighter().brighter();
  }
  
  public Color getShadowColor(Component c) {
    Color shadowColor = getShadowColor();
    return shadowColor != null ? shadowColor : getColorFor(c).darker().darker();
  }
  
  private Color getColorFor(Component comp) {
    Color color = comp.getBackground();
    // Each channel must exceed 20, or else gray is used. For example, a background of
    // (200,200,200) gives a highlight of (255,255,255) and a shadow of (98,98,98), while
    // (10,10,10) falls back to gray.
    if (color.getRed() > 20 && color.getGreen() > 20 && color.getBlue() > 20){
      return color;
    }
    return Color.gray;
  }
}
