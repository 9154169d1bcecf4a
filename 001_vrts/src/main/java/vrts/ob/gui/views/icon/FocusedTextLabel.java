package vrts.ob.gui.views.icon;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

import vrts.ob.gui.core.preferences.PreferenceManager;

/**
 * Overlay drawn on the layered pane over a focused button, showing its full wrapped text with the
 * selection colors.
 */
public class FocusedTextLabel extends JPanel {
    private static int SIDE_INSETS = 6;
    static int paintCount = 0;
    LargeIconButton m_button = null;
    FocusedTextManager m_mgr = null;

    protected FocusedTextLabel(FocusedTextManager mgr) {
        super();
        m_mgr = mgr;
        setOpaque(false);
        setDoubleBuffered(true);
    }

    public void setButton(LargeIconButton button) {
        m_button = button;
    }

    public LargeIconButton getButton() {
        return m_button;
    }

    public Dimension getPreferredSize() {
        // With no button there is nothing to measure, so the label takes no space.
        if (m_button == null)
	    return new Dimension(0,0);

        FontMetrics fm = m_button.getFontMetrics(m_button.getFont());
        Insets insets = m_button.getInsets();

	// The width of this label is the size of the button minus the
        // side insets and also minus the textSideGap
        int width = m_button.getSize().width - insets.left - insets.right - m_button.getTextSideGap();
	// Text is wrapped to the button width less its side insets and text gap; height is one font
	// line per wrapped line.
	Vector lines = LabelMetrics.splitString(m_button.getText(), width, fm, -1);
        int height = lines.size() * fm.getHeight();

	return new Dimension(m_button.getSize().width, height);
    }
    
    public void paintComponent(Graphics g) {	
        // Bounding rectangle might intersect with the containing viewport,
        // thus we also need to pass the current clipping rectangle to the
        // paint method to restrain the drawing.
        super.paintComponent(g);
        
        // Paint only if we have a root pane...
        if (m_button != null && m_button.getRootPane() != null ) {
            
            // Clipping to the viewport keeps the overlay from drawing outside the visible scroll
            // area when the button is partly scrolled off.
            Rectangle clipRect = m_mgr.getClipRectangle(this);
            
            // Now, we set the current clipping region on the graphics object...
            g.setClip( clipRect.x, clipRect.y, clipRect.width, clipRect.height );
            
	    Rectangle textBox = m_button.getTextRectangle();
	    Insets insets = getInsets();
            
            // If the location of the text box does not equal to the
            // location of this label (in screen coordinates), we need to call move()
            if (!textBox.getLocation().equals(getLocationOnScreen())) {
                // The label keeps following the button's text box; a mismatch means the button
                // moved since the label was placed.
                m_mgr.move();
            }
	    FontMetrics fm = m_button.getFontMetrics(m_button.getFont());
	    Vector lines = LabelMetrics.splitString(m_button.getText(), textBox.width-m_button.getTextSideGap(), fm, -1);

	    // Get the maximum length of the string;
	    Enumeration enumLines = lines.elements();
	    int maxStringWidth = 0;
	    
	    while (enumLines.hasMoreElements()) {
		String aLine = (String) enumLines.nextElement();
		maxStringWidth = Math.max(maxStringWidth, fm.stringWidth(aLine));
	    }

            // Adds a little padding so the highlight box is slightly wider than the widest line.
            maxStringWidth += SIDE_INSETS;
            
	    int stringHeight = lines.size() * fm.getHeight();

        // Paint the selection background box
	    g.setColor(PreferenceManager.getPreferenceManager().getSelectionColor());
        
	    g.fillRect(LabelMetrics.centerAndGetX(insets, getSize().width, maxStringWidth),
                               insets.top, maxStringWidth, stringHeight);

	    // Paint text	    	    
	    g.setColor(PreferenceManager.getPreferenceManager().getSelectionForeground());
	    
	    enumLines = lines.elements();
	    
	    // This is the y-coordinate of the label
	    // in terms of the bounding rectangle
	    int y = insets.top - fm.getHeight() + fm.getAscent();
	    
	    while (enumLines.hasMoreElements()) {
		String line = (String) enumLines.nextElement();
        
		Point textLocation = 
		    LabelMetrics.getCenteredTextLocation(line, fm, y, 
								insets, getSize());
        
		g.drawString(line, textLocation.x, textLocation.y); 
		y += fm.getHeight();
	    }
	}
        else
        {
            // We should not be able to have any icons with focus without UI.
            m_mgr.remove();
        }
    }
}
