/*
 * A line border that keeps its own copy of the color and reports that copy through getLineColor.
 */
package vrts.common.ui.border;

import java.awt.Color;

import javax.swing.border.LineBorder;

public class VLineBorder extends LineBorder {
  
  private Color m_borderColor; // Color reported by getLineColor().
  
  public VLineBorder()
  {
      super(Color.black);
      m_borderColor = Color.black;
  }
  public VLineBorder(Color color) {
  	super(color);
    m_borderColor = color;
  }
  public VLineBorder(Color color, int thickness, boolean roundedCorners)
  {
      super(color, thickness, roundedCorners);
      m_borderColor = color;
  }
  public Color getLineColor() {
      return m_borderColor;
  }
  /**
   * Changes only the value that getLineColor returns; the color given to the LineBorder
   * constructor is not touched here.
   */
  public void setBorderColor(Color cl)
  {
    m_borderColor = cl;
  }
}
