/*
 * Builds a fixed-size banner with a bold title label above a wrapped, read-only text area, and
 * paints its own background with a folded-corner triangle at the bottom right. The text area is
 * not opaque, so the background that paintComponent paints shows through behind the description
 * text. The remaining methods only replace the title or description text and fonts.
 */
package vrts.ob.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import vrts.common.ui.VTextArea;

/**
 *  BannerTitle is a simple widget that is a Label placed above a 
 *  TextArea. It wraps the text automatically.
 */

public class BannerTitle extends JPanel {
	
	/**
	 * Used as the panel's preferred size, 200 by 75 pixels.
	 */
	public static final int BANNER_WIDTH     = 200;
	public static final int BANNER_HEIGHT    = 75;
	public static final int TRIANGLE_WIDTH   = 15;
    public static final int TRIANGLE_HEIGHT  = 15;

    private JLabel      m_Label;
    private JTextArea   m_TextArea;
    private Color       lightBg                  = new Color (1.0f, 1.0f, 0.9f);
    private Color       darkBg                   = new Color (0.9f, 0.9f, 0.8f);
    private Color       m_TitleBackground        = darkBg;
    private Color       m_TitleForeground        = Color.black;
    private Color       m_DescriptionBackground  = lightBg;
    private Color       m_DescriptionForeground  = Color.black;
    private Font        m_TitleFont              = new Font ("Helvetica", Font.BOLD, 14);
    private Font        m_DescFont               = new Font ("Helvetica", Font.PLAIN, 12);

	/**
     * Contructor
     */
    public BannerTitle () {
    	
	    setPreferredSize (new Dimension (BANNER_WIDTH, BANNER_HEIGHT));
	
	    // A single space gives the label a line of height before any title is set.
	    m_Label = new JLabel (" ") ;
	    m_Label.setOpaque (true);
	    m_Label.setBackground (m_TitleBackground);
	    m_Label.setForeground (m_TitleForeground);
	    m_Label.setBorder (BorderFactory.createEtchedBorder ());
	    m_Label.setFont (m_TitleFont);
	    
	    m_TextArea = new VTextArea ();
	    // Not opaque so the background and triangle painted by paintComponent stay visible behind
	    // the text.
	    m_TextArea.setOpaque (false); 
	    m_TextArea.setEditable (false);
	    m_TextArea.setForeground (m_DescriptionForeground);
	    m_TextArea.setFont (m_DescFont);
	    m_TextArea.setSelectedTextColor (m_DescriptionForeground);
	    // Selection colours match the normal text and background, so selected text shows no
	    // highlight.
	    m_TextArea.setSelectionColor (m_DescriptionBackground);
	    // The right margin of TRIANGLE_WIDTH keeps wrapped text out of the column that holds the
	    // corner triangle.
	    m_TextArea.setMargin (new Insets (3, 5, 5, TRIANGLE_WIDTH));
        m_TextArea.setLineWrap (true); 
        m_TextArea.setWrapStyleWord (true);
	    m_TextArea.setText (" ");
	    
   	    setLayout (new BorderLayout ());
	    add ("North",  m_Label);
	    add ("Center", m_TextArea);	
    }

	/**
     * Paint the background and the corner triangle
     */
    protected void paintComponent (Graphics g) {
    	
	    // Draw background
	    g.setColor (m_DescriptionBackground);	
	    // With a 200 by 75 panel, the first rectangle covers x 0 to 185 at full height and the
	    // second covers x 185 to 200 down to y 60, leaving the 15 by 15 bottom-right square
	    // unfilled.
	    g.fillRect (0, 0, getSize ().width - TRIANGLE_WIDTH, getSize ().height);	    
	    g.fillRect (getSize ().width - TRIANGLE_WIDTH, 0, TRIANGLE_WIDTH, getSize ().height - TRIANGLE_HEIGHT);
	
	    // Draw triangle
	    g.setColor (m_TitleBackground);
	    // For 200 by 75 the points are (185,75), (185,60) and (200,60), so the triangle fills the
	    // upper-left half of the corner square and the lower-right half stays unpainted.
	    Point p1 = new Point (getSize ().width - TRIANGLE_WIDTH, getSize ().height);
	    Point p2 = new Point (getSize ().width - TRIANGLE_WIDTH, getSize ().height - TRIANGLE_HEIGHT);
	    Point p3 = new Point (getSize ().width,                   getSize ().height - TRIANGLE_HEIGHT);
	    Polygon p = new Polygon ();
	    p.addPoint (p1.x, p1.y);
	    p.addPoint (p2.x, p2.y);
	    p.addPoint (p3.x, p3.y);
	    g.fillPolygon (p);
	
	    // Fill in Gaps in border
	    g.drawLine (0, 0, 0, getSize ().height - 1);	 
	    // Drawn in the title colour, down the left edge and near the right edge above the corner
	    // square.
	    g.drawLine (getSize ().width - 2, 0, getSize ().width - 2, getSize ().height - TRIANGLE_HEIGHT);
	    
	    // Draw the edges
	    g.setColor (Color.black);
	    g.drawLine (p1.x, p1.y, p2.x, p2.y);
	    g.drawLine (p2.x, p2.y, p3.x, p3.y);
	    g.drawLine (p3.x, p3.y, p1.x, p1.y);

	    // Cap it off
	    g.drawLine (p1.x, p1.y - 1, 2, p1.y - 1);
	    g.drawLine (p1.x, p1.y - 2, 0, p1.y - 2);
    }

	/**
    * Set the Description Text
    */
	public void setDescriptionText (String text) {
    	m_TextArea.setText (text);
    }

	/**
     * Set the Title Text 
     */
    public void setTitleText (String text) {
	    m_Label.setText (text);
    }

	/**
     * Set TitleFont 
     */
    public void setTitleFont (Font font) {
	    m_TitleFont = font;
	    m_Label.setFont (font);
    }

	/**
     * Set DescriptionFont 
     */
    public void setDescriptionFont (Font font) {
	    m_DescFont = font;
	    m_TextArea.setFont (font);
    }

	/**
     * Set the lightBg 
     */
    public void setlightBg (Color color) {
	    lightBg = color;
    }

	/**
     * Set the darkBg 
     */
    public void setDarkBg (Color color) {
	    darkBg = color;
    }
}
