package vrts.ob.gui.widgets.qap;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.BreakIterator;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import vrts.ob.gui.plaf.ColorSet;

/**
 * <p> The button class for the QAP component.</p>
 *
 */
public class QAPButton
    extends JToggleButton {

    /**
     * <p> The UI class to use to paint this component.</p>
     *
     */
    public static final String uiClassID = "QAPButtonUI";
    /**
     * Client property key under which the final, possibly truncated, HTML label is stored;
     * QuickAccessPanel reads the same key back as "Text".
     */
    private final static String BUTTON_TEXT = "Text";
    private static Font defaultFont = null;
    /**
     * Shared off-screen graphics used only to measure text widths; it is created once and kept for
     * the life of the class.
     */
    private static Graphics g = null;
    private static BufferedImage bi;

    /**
     * The width of this localized string is the target line width used when wrapping button
     * labels.
     */
    private static String test =
	QAPResourceUtility.getLocalString("QAP.BUTTON_WIDTH");
    private static FontMetrics fontMetrics;
    private static int preferredWidth;

    Color m_backgroundColor;

    /**
     * <p> This is the default constructor for this component.</p>
     *
     */
    public QAPButton() {
	super();
	initButton();
    } // end of constructor

    /**
     * <p> Creates an instance of QAPButton with the provided icon.</p>
     * @param icon The icon to use for the button.
     *
     */
    public QAPButton(Icon icon) {
	super(icon);
	initButton();
    } // end of constructor

    /**
     * <p> Creates an instance of QAPButton with the provided text.</p>
     * @param text The text to use for the button.
     *
     */
    public QAPButton(String text) {
	super(text);
	initButton();
    } // end of constructor

    /**
     * <p> Creates an instance of QAPButton with the provided action.</p>
     * @param action The action for this button.
     *
     */
    public QAPButton(Action action) {
	super(action);
	initButton();
    } // end of constructor

    /**
     * <p> Creates an instance of QAPButton with the provided text and icon.
     * </p>
     * @param text The text of the button.
     * @param icon The icon of the button.
     *
     */
    public QAPButton(String text, Icon icon) {
	super(text, icon);
	initButton();
    } // end of constructor

    /**
     * Returns the colour set from the QAP colour set when there is one, otherwise the parent's
     * background, and null when there is neither.
     */
    public Color getBackground() {
	Color color;
	if((color = m_backgroundColor) != null) {
	    return color;
	} // end of if ()
	Container parent;
	if((parent = getParent()) != null) {
	    color = parent.getBackground();
	} // end of if ()
	return color;
    } // end of method getBackground

    /**
     * The order matters here: the text is wrapped into HTML first, then cut after the second line
     * break, and only then stored as a client property, so the property always holds the final
     * label.
     */
    private void initButton() {
	ColorSet colors = (ColorSet) UIManager.get("QAP.colorSet");
	m_backgroundColor = colors.qapButtonBackground;
	setIconTextGap(1);
	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	setBorderPainted(false);
	setVerticalTextPosition(AbstractButton.BOTTOM);
	setHorizontalTextPosition(AbstractButton.CENTER);
	setBackground(m_backgroundColor);
	setMargin(new Insets(2, 4, 2, 4));
	String text = getText();
	// The unwrapped text is kept so it can serve as the tooltip when the visible label is cut
	// short.
	String tooltipText = text;
	setText(createHTMLString(text));
	text = getText();
	// truncate the label after the second line break
	int count = 0;
	int linebreak = 0;
	// Searching starts at linebreak + 1, so a break at index 0 is never counted, and the loop
	// stops at the second break.
	while ((linebreak = text.indexOf("<br>", linebreak + 1)) != -1) {
	    if (++count == 2) {
		break;
	    } // end of if ()
	} // end of while ()
	if (count == 2 && linebreak != -1) {
	    // Drops the character just before the second "<br>" and closes the HTML. As a result, at
	    // most two lines remain visible.
	    text = text.substring(0, linebreak-1) + "...</p></html>";
	    setToolTipText(tooltipText);
	} else {
	    setToolTipText(null);
	}
	setText(text);
	putClientProperty(BUTTON_TEXT, getText());
	setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    } // end of method initButton

    /**
     * <p> Use this static method to get the HTML string for the button text.
     * </p>
     * @param str The text to add to the button.
     * @return A string formatted with appropriate HTML tags.
     *
     */
    public static String createHTMLString(String str) {
	// The first call measures the reference string, which also initialises the font and metrics.
	if (defaultFont == null) {
	    preferredWidth = getWidth(test);
	} // end of if () 
	String retVal = "<html><p align=center>";
	String workingString = "";
	String temp = "";
	int currentWidth = 0;
	BreakIterator iterator = BreakIterator.getWordInstance();
	iterator.setText(str);
	int start = iterator.first();
	int end = iterator.next();
	int count = 0;
	while (end != BreakIterator.DONE) {
	    // get word
	    workingString = str.substring(start, end);
	    currentWidth += getWidth(workingString);
	    if (currentWidth < preferredWidth) {
		temp += workingString;
	    } else if (count == 0) {
		temp += workingString;
		retVal += temp + "<br>";
		temp = "";
		// temp has just been emptied, so this measures the empty string. The check that follows
		// compares against that value, not against the width of the word.
		currentWidth = getWidth(temp);
		if (currentWidth > preferredWidth) {
		    preferredWidth = currentWidth;
		} // end of if ()
	    } else {
		retVal += temp;
		retVal += "<br>";
		temp = workingString;
		currentWidth = getWidth(temp);
	    } // end of if ()
	    start = end;
	    end = iterator.next();
	    ++count;
	} // end of while ()
	retVal += temp;
	retVal += "</p></html>";
	return retVal;
    } // end of method createHTMLString

    /**
     * On first use this loads Button.font and sets preferredWidth as a side effect; every later
     * measurement uses those same font metrics.
     */
    private static int getWidth(String str) {
	g = getWorkingGraphics();
	if (defaultFont == null) {
	    defaultFont = UIManager.getFont("Button.font");
	    fontMetrics = g.getFontMetrics(defaultFont);
	    Rectangle2D rect = fontMetrics.getStringBounds(test, g);
	    preferredWidth = (int) Math.ceil(rect.getWidth());
	} // end of if ()
	Rectangle2D rect = fontMetrics.getStringBounds(str, g);
	return (int) Math.ceil(rect.getWidth());
    } // end of method getWidth

    private static Graphics getWorkingGraphics() {
	if (g == null) {
	    // The image is sized only to obtain a Graphics object for font metrics; nothing is ever
	    // drawn to it.
	    bi = new BufferedImage(40, 40, BufferedImage.TYPE_BYTE_GRAY);
	    g = bi.getGraphics();
	} // end of if ()
	return g;
    } // end of method getWorkingGraphics

    // javax.swing.JComponent methods

    /**
     * <p> Returns a string that specifies the name of the UI class used to
     * render this component.</p>
     * @return The string used to get the UI class from the UI manager.
     *
     */
    public String getUIClassID() {
	return uiClassID;
    } // end of method getUIClassID

    /**
     * Brightens c by dividing each channel by fraction, which should lie between 0 and 1, and caps
     * each channel at 255. Black maps to grey i. For example, with fraction 0.7, i = 3, so (100,
     * 0, 0) becomes (142, 0, 0).
     */
    public Color brighter(final Color c, final double fraction) {
	int red = c.getRed();
	int green = c.getGreen();
	int blue = c.getBlue();
	int i = (int)(1.0/(1.0-fraction));
	if ( red == 0 && green == 0 && blue == 0) {
	    return new Color(i, i, i);
	} // end of if ()
	// Channels that are non-zero but below i are raised to i, so dividing them still gives a
	// visible increase.
	if ( red > 0 && red < i ) red = i;
	if ( green > 0 && green < i ) green = i;
	if ( blue > 0 && blue < i ) blue = i;
	return new Color(Math.min((int)(red/fraction), 255),
			 Math.min((int)(green/fraction),255),
			 Math.min((int)(blue/fraction),255));
    } // end of method brighter

} // end of class QAPButton
