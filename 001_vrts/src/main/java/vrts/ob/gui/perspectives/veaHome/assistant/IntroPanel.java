package vrts.ob.gui.perspectives.veaHome.assistant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import vrts.ob.gui.core.preferences.PreferenceManager;

/**
 * Paints word-wrapped text with a coloured separator bar under it, and reports a preferred height
 * that matches what it paints.
 */
public class IntroPanel extends JPanel {
    public final static Color DEFAULT_LINE_COLOR=new Color(195, 85, 85); //C35555
    public final static Color DEFAULT_TEXT_COLOR=Color.black;
    public final static int DEFAULT_INDENT=6;
    public final static int DEFAULT_GAP=12;
    public final static int DEFAULT_WIDTH=316;
    public final static int DEFAULT_LINE_THICKNESS=3;

    String mText=null;
    Font mFont=null;
    Color mLineColor=DEFAULT_LINE_COLOR;
    Color mTextColor=DEFAULT_TEXT_COLOR;
    int mWidth=DEFAULT_WIDTH;
    int mIndent=DEFAULT_INDENT;
    int mGap=DEFAULT_GAP;
    int mLineThickness=DEFAULT_LINE_THICKNESS;

    public IntroPanel(String text, int width) {
	mText=text;
	mWidth=width;
	getFontDefaults();
    }
    
    public void setText(String text){
	mText=text;
    }
    
    public String getText(){
	return mText;
    }

    public void setLineColor(Color lineColor){
	mLineColor=lineColor;
    }

    public Color getLineColor() {
	return mLineColor;
    }

    public void setTextWidth(int width){
	mWidth=width;
    }

    public int getTextWidth(){
	return mWidth;
    }

    public void setIndent(int indent){
	mIndent=indent;
    }

    public int getIndent(){
	return mIndent;
    }

    /**
     * Must walk the lines in the same way as paintComponent, or the bar gets clipped or leaves a
     * gap.
     */
    public Dimension getPreferredSize() {
	Insets insets=getInsets();
	int height=insets.top;
	Vector layout = getIntroTextLayout(mWidth);
	Iterator iterator = layout.iterator();
	while (iterator.hasNext()) {
	    TextLayout line = (TextLayout)iterator.next();
	    // Grow the height by the sum of the leading, ascent, and descent
	    line.getBounds();
	    height += (line.getAscent() + line.getDescent() + line.getLeading());
	}
	FontRenderContext frContext = getFontMetrics(mFont).getFontRenderContext();
	LineMetrics lineMetrics = mFont.getLineMetrics(mText, frContext); // get the metrics for the font in the given text
	height +=lineMetrics.getDescent();
        height = ceiling(height);
	// Reserves room for the gap and the bar under the text, for example 12 + 3 = 15 pixels with
	// the defaults.
	height += mGap + mLineThickness;
	height += insets.bottom;
	Dimension d = new Dimension(mWidth, height);
	return d;
    }

    public void setTextFont(Font newFont)
    {
	mFont = newFont;
    }

    public Font getTextFont()
    {
	return mFont;
    }

    public void setTextColor(Color c)
    {
	mTextColor = c;
    }

    public Color getTextColor()
    {
	return mTextColor;
    }

    public void paintComponent(Graphics graphics)
    {
 	super.paintComponent(graphics);
	Graphics2D g = (Graphics2D) graphics;

	Font savedFont=g.getFont();
	Color savedColor=g.getColor();
	
	Insets insets=getInsets();
	int x=insets.left + mIndent;
	int y=insets.top;

	// Wrapping here uses the actual width, while getPreferredSize uses mWidth, so the line breaks
	// can differ when the two are not equal.
	int width=getSize().width;

	g.setFont(mFont);
	g.setColor(mTextColor);
	FontRenderContext frContext = g.getFontRenderContext();
	LineMetrics lineMetrics = mFont.getLineMetrics(mText, frContext); // get the metrics for the font in the given text

	// Loop for each line
	Vector layout = getIntroTextLayout(width); //get formatted text layout
	Iterator it = layout.iterator();
	while (it.hasNext()) {
	    TextLayout line = (TextLayout)it.next();
	    y += line.getAscent();	  // Compute baseline location
	    line.draw(g, x, y);		  // Draw the line of text
	    y += line.getDescent() + line.getLeading(); // Advance by the descent, leading
	}

	// Draw separation line
	int lineWidth = width - insets.left - insets.right;

	x = insets.left;
	y += lineMetrics.getDescent();
        // Rounded up to a whole pixel so the bar starts below any part of the last glyph, matching
        // the height worked out in getPreferredSize.
        y = ceiling(y);	
	y += mGap;

	g.setColor(mLineColor);
	g.fillRect(x, y, lineWidth, mLineThickness);
	
	// The Graphics object is shared with later painting, so the font and colour are put back.
	g.setFont(savedFont);
	g.setColor(savedColor);
    }

    private void getFontDefaults(){
	Font viewFont=PreferenceManager.getPreferenceManager().getViewFont();
	Color fontColor=PreferenceManager.getPreferenceManager().getForegroundColor();
	Font font=viewFont.deriveFont(Font.PLAIN);
	// The text is painted with mFont, so it gets the same default as the component font.
	setFont(font);
	setTextFont(font);
	setTextColor(fontColor);
    }
    
    private Vector getIntroTextLayout(int width) {
	Insets insets=getInsets();
	// The text is indented on both sides. For example, 650 - 2*6 = 638 with empty insets.
	int textWidth = width - 2*mIndent - insets.left - insets.right;
	FontRenderContext frContext = getFontMetrics(mFont).getFontRenderContext(); 
	// AttributedString rejects an empty string, so mText must be non-empty here.
	AttributedString as = new AttributedString(mText);
	as.addAttribute(TextAttribute.FONT, mFont); // Set font for all of the text
	AttributedCharacterIterator asIterator = as.getIterator(); // Create the TextLayouts and figure out the size of drawing area
	LineBreakMeasurer lbm = new LineBreakMeasurer(asIterator, frContext); // Set up a line measurer
	Vector layout=new Vector();
	int i=0;
	while (lbm.getPosition() < asIterator.getEndIndex()) {
	    // Get the next line.
	    int offset=lbm.getPosition();
	    lbm.nextOffset(textWidth);
	    TextLayout line = lbm.nextLayout(textWidth);
	    layout.add(line);
	    i++;
	}
	return layout;
    }
    /**
     * Rounds up to the next integer: 12.0 gives 12 and 12.3 gives 13.
     */
    private int ceiling(float number) {
        double floor=Math.floor(number);
        double remainder=(number-floor);
        int num; 
        if (remainder==0){
            num=(int)floor;
        }
        else{
            num=(int)(floor+1);
        }
        return num;
    }
}
