package vrts.ob.gui.widgets;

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
 * Panel that wraps its text to a given width with LineBreakMeasurer, and paints each line with a
 * left indent.
 */
public class WBTextArea extends JPanel
{ 
    public static final Color DEFAULT_TEXT_COLOR = Color.black;
    public static final int DEFAULT_INDENT = 6;
    public static final int DEFAULT_WIDTH = 316;
    public static final int DEFAULT_LINE_THICKNESS = 3;


    String mText = null;
    Font mFont = null;
    Color mTextColor = DEFAULT_TEXT_COLOR;
    int mWidth = DEFAULT_WIDTH;
    int mIndent = DEFAULT_INDENT;
    int mLineThickness = DEFAULT_LINE_THICKNESS;

    /**
     * The font and color come from the preference manager, so that manager must be ready before
     * construction.
     */
    public WBTextArea( String text, int width )
    {
	// save off parameters
	mText = text;
	mWidth = width;
	// set defaults
	getFontDefaults();
    }

    public void setText( String text )
    {
	mText = text;
    }
    public String getText()
    {
	return( mText );
    }

    public void setTextWidth( int width )
    {
	mWidth = width;
    }
    public int getTextWidth( )
    {
	return( mWidth );
    }

    public void setIndent( int indent )
    {
	mIndent = indent;
    }
    public int getIndent()
    {
	return( mIndent );
    }

    /**
     * Sums ascent+descent+leading for each wrapped line, adds one extra descent, then rounds up.
     * Needs a displayable component, since getGraphics returns null otherwise.
     */
    public Dimension getPreferredSize()
    {
	int height;
	Insets insets = this.getInsets();
	height = insets.top;

	// get the layout for the text
	Vector layout = getIntroTextLayout( mWidth );

	// collect the pieces up to get the height
	for ( Iterator iterator = layout.iterator(); iterator.hasNext(); ) 
	{
	    TextLayout line = (TextLayout) iterator.next();
	    line.getBounds();
	    height += line.getAscent() + line.getDescent() + line.getLeading();
	}
	// add the descent of the text's line metrics at the bottom
	Graphics2D g = (Graphics2D) getGraphics();
	FontRenderContext frContext = g.getFontRenderContext();
	LineMetrics lineMetrics = mFont.getLineMetrics( mText, frContext);
	height += lineMetrics.getDescent();
	// The sum is already truncated to int after each +=, so ceiling here gets a whole number and
	// does not change it.
	height = ceiling(height);

	// add bottom component of the insets
	height += insets.bottom;

	// total up the final preferred output
	Dimension d = new Dimension( mWidth, height );

	return( d );
    }

    public void setTextFont( Font newFont )
    { 
	mFont = newFont;
    }
    public Font getTextFont()
    { 
	return( mFont );
    }

    public void setTextColor( Color c )
    { 
	mTextColor = c;
    }
    public Color getTextColor()
    { 
	return( mTextColor );
    }

    public void paintComponent( Graphics graphics )
    {
	super.paintComponent( graphics );

	Graphics2D g = (Graphics2D) graphics;

	// save off graphics values, to be restored later
	Font savedFont = g.getFont();
	Color savedColor = g.getColor();

	// set up values of where string is to be painted
	Insets insets = this.getInsets();
	// Only the left indent shifts the text; the wrap width in getIntroTextLayout removes the
	// indent from both sides.
	int x = insets.left + mIndent;
	int y = insets.top;
	int width = this.getSize().width;

	// set values used to paint string
        g.setFont( mFont );
        g.setColor( mTextColor );

	// collect the pieces up to get the height by laying each line
	// of text
	Vector layout = getIntroTextLayout( width );
	for ( Iterator it = layout.iterator(); it.hasNext(); ) 
	{
	    TextLayout line = (TextLayout) it.next();
	   
	    // move y to the baseline
	    y += line.getAscent();

	    // draw the individual line at the calculated position
	    line.draw( g, x, y );

	    // move y to the beginning of the next space
	    y += ( line.getDescent() + line.getLeading() );
	}

	// Restore font and color
	g.setFont( savedFont );
	g.setColor( savedColor );
    }
    
    private void getFontDefaults()
    {
        Font viewFont =
            PreferenceManager.getPreferenceManager().getViewFont();
          
        Color fontColor =
            PreferenceManager.getPreferenceManager().getForegroundColor();

	Font font = viewFont.deriveFont( Font.PLAIN ); 

        setTextFont(font);
        setTextColor(fontColor);
    }

    /**
     * Builds one TextLayout per wrapped line. Example: width 316, indent 6, zero insets gives a
     * wrap width of 304. Empty text yields no lines.
     */
    private Vector getIntroTextLayout( int width )
    { 
	// get graphics context
	Graphics2D g = (Graphics2D) getGraphics();

	// must set the font
        g.setFont(mFont);

	// use graphics
	Insets insets = this.getInsets();
	int textWidth = width - 2 * mIndent - insets.left - insets.right;

	// Get the string's font render context.
	FontRenderContext frContext = g.getFontRenderContext();

	if ( mText.length() == 0 )
	    return( new Vector() );

	// Create an AttributedString storing the text and a font.
	AttributedString as = new AttributedString( mText );
	as.addAttribute( TextAttribute.FONT, mFont );

	// get the iterator to build the data-structure
	AttributedCharacterIterator asIterator = as.getIterator();

	// The LineBreakMeasurer used to line-break the paragraph.
	LineBreakMeasurer lbm = new LineBreakMeasurer( asIterator, frContext );

	// return output list
	Vector layout = new Vector();

	// iterative build using LineBreakMeasurer
	int i = 0;
        while ( lbm.getPosition() < asIterator.getEndIndex() )
	{ 
	    lbm.getPosition();
	    // nextOffset does not move the position; nextLayout does, and the loop ends when it
	    // reaches the end index.
	    lbm.nextOffset( textWidth );
	    TextLayout line = lbm.nextLayout( textWidth );
	    layout.add( line );
	    i++;
        }

	return( layout );
    }

    /**
     * Rounds up to the next whole number. Example: 12.0 gives 12 and 12.3 gives 13.
     */
    private int ceiling( float number )
    {
	double floor = Math.floor( number );
	double rest = number - floor;
	int num;
	if ( rest == 0 )
	    num = (int) floor;
	else
	    num = (int) floor+1;

	return( num );
    }

}
