/*
 * Draws a text label over a striped background inside an etched border. The constructor picks the
 * stripe colors through setColor, then builds a layered pane with a BackPanel on layer 0 and the
 * label on layer 1. The layered pane has no layout manager, so paint sizes both children to the
 * panel on every repaint before painting them. BackPanel reads the outer panel's two color fields
 * each time it paints, so a setColor call shows up at the next repaint.
 */
package vrts.ob.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

// Panel that display some information in a color band

public class InfoPanel extends InsetPanel {
  protected static final Color lowBgColor = new Color(0.9f,0.9f,0.9f);
  protected static final Color lowFgColor = new Color(0.8f,0.8f,0.8f);                                                                                                                                        //cccccc
  protected static final Color defaultBgColor = new Color(0.9f,0.9f,0.8f);
  protected static final Color defaultFgColor = new Color(0.8f,0.8f,0.7f);

    protected Color m_bgColor;
    protected Color m_fgColor;

    final static int BAND_HEIGHT = 2;
    final static int BAND_DISTANCE = 1;

    final static int TEXT_LEFT_MARGIN = 15;
    final static int TEXT_TOP_MARGIN = 6;
    final static int TEXT_RIGHT_MARGIN = 30;
    final static int TEXT_BOTTOM_MARGIN = 6;

    private JLabel m_label;

    private BackPanel m_bkPanel;

    /**
     * Set once when the class loads. It is true when the default toolkit's color model is palette
     * based, and then setColor ignores its arguments and always uses the low colors.
     */
    static boolean in8BitMode;
    static {
	ColorModel cm = Toolkit.getDefaultToolkit().getColorModel();
	in8BitMode = (cm instanceof IndexColorModel);
    }

  /**
   * This constructor builds the panel with an empty label text.
   */
  public InfoPanel () {
    this("");
  }

  public InfoPanel (String text) {
    super(1, 1, 1, 1);
    setColor(defaultBgColor, defaultFgColor);

    m_label = new JLabel(text);
    m_label.setVerticalAlignment(SwingConstants.TOP);
    m_label.setHorizontalAlignment(SwingConstants.LEFT);
    layoutComponents();
  }

  private void layoutComponents() {
    m_bkPanel = new BackPanel(this);
    JLayeredPane layerPanel = new JLayeredPane();
    layerPanel.setPreferredSize(new Dimension(300,100));
    layerPanel.setBorder(BorderFactory. createEtchedBorder());

    // Layer 0 lies below layer 1, so the stripes are painted behind the label text.
    layerPanel.add(m_bkPanel, new Integer(0));
    layerPanel.add(m_label,	new Integer(1));

    setLayout(new BorderLayout());
    add("Center", layerPanel);
  }

  public void paint(Graphics g) {

    // Bounds are set here by hand: the label starts 15 pixels from the left and 6 from the top,
    // and its width is the panel width minus 30.
    Dimension paneSize = getSize();

    // compute the coords for back panel
    m_bkPanel.setBounds(0, 0, paneSize.width, paneSize.height);

    // compute the coords for label
    m_label.setBounds(TEXT_LEFT_MARGIN, TEXT_TOP_MARGIN, paneSize.width - TEXT_RIGHT_MARGIN, paneSize.height - TEXT_TOP_MARGIN);

    super.paint(g);
  }

    public void setText(String text) {
	m_label.setText(text);
    }

  public void setColor(Color bgColor, Color fgColor) {
      if (in8BitMode) {
	m_bgColor = lowBgColor;
	m_fgColor = lowFgColor;
      } else {
	m_bgColor = bgColor;
	m_fgColor = fgColor;
      }
  }

  static class BackPanel extends JPanel {
    private final InfoPanel infoPanel;

    BackPanel(InfoPanel infoPanel) {
      super();
      this.infoPanel = infoPanel;
    }

    public void paint(Graphics g) {

	Dimension size = getSize();
	int h;

	// The whole area is filled with the foreground color first, and the loops below repeat every 3
	// rows, giving foreground, background, foreground. For a height of 6, rows 0, 2, 3 and 5 end
	// up foreground and rows 1 and 4 background.
	g.setColor(infoPanel.m_fgColor);
	g.fillRect(0, 0, size.width,size.height);

	for(h = 0; h < size.height; h+= BAND_HEIGHT + BAND_DISTANCE) {
	    g.setColor(infoPanel.m_bgColor);
	    g.fillRect(0, h, size.width, BAND_HEIGHT);

	}

	for(h = 0; h < size.height; h+= BAND_HEIGHT + BAND_DISTANCE) {
	    g.setColor(infoPanel.m_fgColor);
	    g.fillRect(0, h, size.width, 1);
	}

    }
  }



}
