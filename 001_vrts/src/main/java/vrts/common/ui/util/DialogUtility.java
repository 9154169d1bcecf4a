package vrts.common.ui.util;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.BreakIterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import vrts.common.ui.VTextArea;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.SystemProperties;

/**
 *
 * This class provides methods to manipulate dialog boxes.
 *
 */


public class DialogUtility {

    // holds system properties for the platform, used to
    // locate the task bar
    private static SystemProperties m_sysPro;

    // max width of the screen to use
    private static int totalScreenWidth;

    // max height of the screen to use
    private static int totalScreenHeight;

    // used to determine width in pixels of string
    private static BufferedImage bi;

    // graphics to use to determine width in pixels of string
    private static Graphics g;

    // A shared, static listener to avoid the creation
    // of anonymous inner class listeners for every text area.
    private static PropertyChangeListener s_textAreaBackgroundListener;

    // Used inner class variables
    private static JDialog m_dialog;
    /**
     * These static fields hold the most recent call's arguments; each call to a handle method
     * overwrites them.
     */
    private static JTextComponent[] m_textComponent;

    /**
     * Determine the size of screen, and then make sure
     * the dialog fits on the screen by reducing size of
     * the dialog and moving it if needed.
     *
     * @param dialog Set the dialog to be sized
     * @see vrts.ob.gui.utils.SystemProperties
     */
    public static void ensureFitToScreen(Dialog dialog) {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        totalScreenWidth = screenSize.width;
        totalScreenHeight = screenSize.height;

	// Only on Windows is the usable area reduced by the task bar; on other platforms the full
	// screen size is used.
	if ( OS.isWindows() ) {
            reduceScreenSize();
        }

        // The dialog is first shrunk to fit the screen and then moved, so the moving step uses the
        // new size.
        Dimension dialogSize = dialog.getSize();

        // new width of dialog
        int newWidth = (dialogSize.width > totalScreenWidth)
            ? totalScreenWidth : dialogSize.width;

        // new height of dialog
        int newHeight = (dialogSize.height > totalScreenHeight)
            ? totalScreenHeight : dialogSize.height;

        dialog.setSize(newWidth, newHeight);

        Point location = dialog.getLocation();
        int newXLocation = location.x;
        int newYLocation = location.y;

        // check if x location and new size will cause dialog to go offscreen
        if ( (location.x + newWidth) > totalScreenWidth ) {
            // The dialog is shifted left by the amount it overflows; with x=900, width=300 and a
            // screen 1024 wide it moves to 776.
            int difference = (location.x + newWidth) - totalScreenWidth;
            newXLocation = location.x - difference;
        }

        // check if y location and new size will cause dialog to go offscreen
        if ( (location.y + newHeight) >= totalScreenHeight ) {
            // This uses >= where the x check uses >, but a difference of 0 moves the dialog
            // nowhere, so the result is the same.
            int difference = (location.y + newHeight) - totalScreenHeight;
            newYLocation = location.y - difference;
        }

        // move location if new location changed
        dialog.setLocation(newXLocation, newYLocation);

    }

    /**
     * Reduce screen size if a task bar has been
     * placed on a certain side of the screen.  This
     * is to be used on Windows.
     *
     */
    private static void reduceScreenSize() {

        // get handle to system properties
        m_sysPro = SystemProperties.getSystemProperties();
        // The pixel points and task bar size come from SystemProperties; the signs of x1 and y1
        // decide which screen dimension the task bar takes space from.
        Rectangle taskBarRect = m_sysPro.getTaskBarRect();
        int x1 = m_sysPro.getPixelPoint(0);
        int y1 = m_sysPro.getPixelPoint(1);

	// if task bar is enabled, adjust screen size
	if ( !(x1 < 0 && y1 < 0) ) {

            // A negative x1 alone reduces the height; a negative y1 alone reduces the width; both
            // negative leaves the size unchanged.
            if ( x1 < 0 ) {
                totalScreenHeight = (totalScreenHeight - taskBarRect.height);
	       
            }
            else if ( y1 < 0 ) {
                totalScreenWidth = (totalScreenWidth - taskBarRect.width);
	   
            }
        }
    }

    /**
     * Get the working graphics and font metric for calculations.
     *
     * @return Graphics handle.
     */
    private static Graphics getWorkingGraphics() {
	if ( g == null ) {
	    // A small grayscale image supplies a Graphics object just for font measurement; it is
	    // created once and then cached in static fields.
	    bi = new BufferedImage(40, 40, BufferedImage.TYPE_BYTE_GRAY);
            g = bi.getGraphics();
	}
	return g;
    }

    /**
     * Converts the passed in width in pixels to number
     * of columns that the string, s, will take up given
     * the passed in font, f.  This method is used to support
     * JTextArea's methods setColumns.
     *
     * @param s to be converted
     * @param width Width in pixels that the column count should take up
     * @param f font to be used for calculations
     *
     * @return Column count of the string.
     */
    public static int convertWidthToColumnCount(String s, int width, Font f) {

        // if empty string, then return one column
        if ( s == null || s.length() == 0 ) {
            // A null or empty string gives 1 column and skips the 10-column minimum below.
            return 1;
        }

	// replace new lines and spaces with the first other character
	String test = s;
	int pos = 0;
	// Newlines and spaces are replaced with the first other character so the average width
	// reflects printable glyphs; a string made only of spaces and newlines is measured as spaces.
	for ( ; pos < test.length(); pos++ ) {
	    if ( test.charAt(pos) == '\n' || test.charAt(pos) == ' ' ) {
		continue;
            }
	    break;
	}
	char fill = ( pos < test.length() ) ? test.charAt(pos) : ' ';
	test = test.replace('\n', fill);
	test = test.replace(' ', fill);

        // if graphics isn't set, then get the working graphics
        if ( g == null ) {
            g = getWorkingGraphics();
        }

        FontMetrics fontMetrics = g.getFontMetrics(f);
        double testWidth = fontMetrics.getStringBounds(test, g).getWidth();

        // get the average width of all the characters and spaces in the
        // passed in string.
        double colWidth = testWidth / test.length();

        // find out the number of columns required so that all the text can be
        // fit onto the text area
        int colCount = (int) Math.ceil(width / colWidth);

        // The result is never below 10 columns; for example, width 50 with 8-pixel columns gives
        // ceil(6.25)=7, which is raised to 10.
        if ( colCount < 10 ) {
            return 10;
        }

        return colCount;
    }

    /**
     * Determine the number of lines that a string, s, will take up given
     * the passes in font, f.
     *
     * @param s to be converted
     * @param cols Column width to use for line count
     * @param f font to be used for calculations
     *
     * @return Number of lines.
     */
    public static int calculateLines(String s, int cols, Font f) {

        // if empty string, then return one and with new line count adjust of
        // 1 it'll change JTextArea to 2 lines - preferred size
        if ( s == null || s.length() == 0 ) {
            // Callers add one row, so empty text becomes a 2-row area.
            return 1;
        }

        if ( g == null ) {
	    g = getWorkingGraphics();
        }

        FontMetrics fontMetrics = g.getFontMetrics(f);

        String test = null;
        if ( s.length() > cols ) {
            // The sample keeps cols-1 characters and its pixel width becomes the wrapping width;
            // cols must be at least 1 or substring throws.
            test = s.substring(0, cols - 1);
        } else {
            test = s;
        }

	int pos = 0;
	for ( ; pos < test.length(); pos++ ) {
	    if ( test.charAt(pos) == '\n' ) {
		continue;
            }
	    break;
	}

	// As above, a sample with no character other than a newline is measured as spaces.
	char fill = ( pos < test.length() ) ? test.charAt(pos) : ' ';
	test = test.replace('\n', fill);
	test = test.replace(' ', fill);

        // get the width of the constructed string
        double testWidth = fontMetrics.getStringBounds(test, g).getWidth();

        // we'll truncate the st string as we go by using this variable
        String clone = s;

        // start indices of trucation
        int start = 0;

        // new line indices
        int loc = 0;

        // number of lines needed
        int numLines = 1;

        // while the end of the string has not been reached
        while ( (loc = clone.indexOf('\n')) != -1 ) {
            // Each pass removes up to and including the next newline and counts how many display
            // lines the text before it takes.
            start = 0;

            // leading \n is being removed each time in this
            // case
            if ( loc == 0 ) {
                // A leading newline is an empty line and counts as one line by itself.
                start = 1;
                clone = clone.substring(start);

                // one more for the new line
                ++numLines;

                // check if no characters left
                if ( clone.length() == 0 ) {
                   break;
                }

                // all new lines will take up one line by default
                continue;
            }

            String s2 = clone.substring(start, loc);

            // if last character of clone is \n then we're
            // done scanning through the string
            if ( loc == clone.length() - 1 ) {
                clone = "";
            }
            else {

                // remove string up to \n
                start = loc + 1;

                // clone will be truncated by the end of each while loop
                clone = clone.substring(start);
            }

            // if clone is less than preferred pixels then
            // the lines is taken up by one.  Otherwise,
            // divided the clone by preferred width to
            // determine the number of lines taken up.
            if ( fontMetrics.getStringBounds(s2, g).getWidth()
                     < testWidth) {
                // A segment narrower than the sample width counts as one line; a wider one adds
                // floor(width/sampleWidth), so a segment 2.5 samples wide adds 2.
                ++numLines;
            } else {

                // determine num of lines
                numLines += (int) Math.floor(
                    fontMetrics.getStringBounds(s2, g).getWidth() / testWidth);
            }

            // exit while loop
            if ( clone.equals("") ) {
                break;
            }
        }

        // if characters remaining then determine how
        // many lines the string will take up
        if ( !clone.equals("") ) {
            // Text after the last newline adds only floor(width/sampleWidth), so a short tail adds
            // 0 because numLines started at 1.
            numLines += (int) Math.floor(
                fontMetrics.getStringBounds(clone, g).getWidth() / testWidth);
        }

        return numLines;
    }

    /**
     * Creates a read-only, line wrapping text area that looks like a label,
     * using the Label.font and the panel background.
     * This method does not set the size of the JTextArea.
     *
     * @param text Text to be placed inside the created JTextArea.
     * @return JTextArea with line wrap and edit set to false.
     */
    public static JTextArea getMultiLineTextAreaLabel(String text) {
        JTextArea textArea = new VTextArea();
        return getMultiLineTextAreaLabel(text, textArea);
    }

    /**
     * Creates a read-only, line wrapping text area that looks like a label.
     * This method also sets the rows and columns of the JTextArea.
     *
     * @param text Text to be placed inside the created JTextArea.
     * @param cols Number of columns of the text area.
     * @return JTextArea with line wrap and edit set to false.
     */
    public static JTextArea getMultiLineTextAreaLabel(String text, int cols) {
        JTextArea textArea = new VTextArea();
        return getMultiLineTextAreaLabel(text, cols, textArea);
    }

    /**
     * Creates a read-only, line wrapping text area that looks like a label
     * and whose columns are calculated from the given width in pixels.
     *
     * @param text Text to be placed inside the created JTextArea.
     * @param width Width in pixels.
     * @return JTextArea with line wrap and edit set to false.
     */
    public static JTextArea getMultiLineTextAreaLabelForPixelWidth(String text, int width) {
        JTextArea textArea = new VTextArea();
        return getMultiLineTextAreaLabelForPixelWidth(text, width, textArea);
    }

    public static JTextArea getMultiLineTextAreaLabelForPixelWidth(String text, int width, JTextArea textArea) {

        // The panel background is read from UIManager so the area looks like a label; the listener
        // below reapplies it when the look and feel changes.
        textArea.setBackground((Color)UIManager.getDefaults().get("Panel.background"));

        textArea.setEditable(false);

        Font labelFont = UIManager.getFont("Label.font");
        textArea.setFont(labelFont);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setText(text);
        textArea.setFocusable(false);

        // calculate the size of the width with a column count basis instead of a pixel basis
        int cols = convertWidthToColumnCount(text, width, labelFont);

        // to set the height
        // add one to allow for some extra area
        textArea.setRows(calculateLines(text, cols, labelFont) + 1);

        // sets the preferred width
        textArea.setColumns(cols);

        // finally add a listener in order to change the background color
        // for PLAF changes.
        textArea.addPropertyChangeListener("UI", getTextAreaBackgroundListener());

        return textArea;
    }

    /**
     * Returns a shared, static property change listener which sets the
     * color of the text area based on the UIManager's Panel.background.
     * @return PropertyChangeListener to use for JTextAreas.
     */
    private static PropertyChangeListener getTextAreaBackgroundListener() {
        // One listener is created lazily and shared by every text area; nothing here is
        // synchronized, so creation is meant for the event thread.
        if ( s_textAreaBackgroundListener == null ) {
            s_textAreaBackgroundListener = new TextAreaBackgroundListener();
        } // if
        return s_textAreaBackgroundListener;
    }

    /**
     * Build a label-like JTextArea with the specified text and the specified
     * number of colums.
     * @return JTextArea to be used as a modal label
     */
    public static JTextArea getTextAreaLabel(String text, int cols) {
        JTextArea textArea = new VTextArea();
        textArea.setText(text);
        setTextAreaLabelProperties(textArea);
        textArea.setColumns(cols);
        return textArea;
    }

    /**
     * Sets up the given JTextArea as a label with the specified text and the
     * specified number of columns.  Rows and columns of the JTextArea
     * are calculated and set.
     * @return JTextArea to be used as a modal label
     */
    public static JTextArea getMultiLineTextAreaLabel(String text, int cols, JTextArea textArea) {
        Font labelFont = UIManager.getFont("Label.font");
        textArea.setText(text);
        setTextAreaLabelProperties(textArea);
        textArea.setRows(calculateLines(text, cols, labelFont) + 1);
        textArea.setColumns(cols);
        return textArea;
    }

    /**
     * Sets up the given JTextArea as a label with the specified text.
     * @return JTextArea to be used as a modal label
     */
    public static JTextArea getMultiLineTextAreaLabel(String text, JTextArea textArea) {
        textArea.setText(text);
        setTextAreaLabelProperties(textArea);
        return textArea;
    }

    /**
     * Sets some of the common properties of a modal textarea label
     * @param textArea Text area to be set.
     */
    private static void setTextAreaLabelProperties(JTextArea textArea) {
        textArea.setEditable(false);
        // A new JPanel is created just to read the current default background.
        JPanel panel = new JPanel();
        textArea.setBackground(panel.getBackground());
        // for changes in the L&F (most common w/Windows)
        textArea.addPropertyChangeListener("UI", getTextAreaBackgroundListener());
        Font labelFont = UIManager.getFont("Label.font");
        textArea.setFont(labelFont);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setFocusable(false);
    }


    // label with the text wrapped in an HTML paragraph
    public static JLabel getHTMLLabel(String s) {
	// The text is inserted into HTML without escaping, so '<' or '&' in s is read as markup.
	String htmlText = "<html><p align=left>" + s + "</p></html>";
	return new JLabel(htmlText);
    }

    // HTML label with line breaks after about cols characters
    public static JLabel getHTMLLabel(String s, int cols) {
	Font labelFont = UIManager.getFont("Label.font");
 
	// The line width is cols copies of 'M', one of the widest glyphs, so lines usually hold more
	// than cols narrower characters.
	char [] testArray = new char[cols];
	for ( int i = 0; i < cols; i++ ) testArray[i] = 'M';
	String test = new String(testArray);
	int preferredWidth = getWidth(test, labelFont);
	
	// now loop through the word breaks and add <br> tags
	String retVal = "<html><p align=left>";
	String current = "";
	String untilNow = "";
	int currentLength = 0;
	BreakIterator iterator = BreakIterator.getWordInstance();
	iterator.setText(s);
	int start = iterator.first();
	for ( int end = iterator.next(); end !=BreakIterator.DONE;
	      start = end, end = iterator.next() ) {
	    current = s.substring(start, end);
	    currentLength += getWidth(current, labelFont);
	    // Words are added until the running pixel width reaches the limit, then a <br> is
	    // inserted. A single word wider than the limit is kept whole, and the first break can emit
	    // an empty line.
	    if ( currentLength < preferredWidth ) {
		untilNow = untilNow + current;
	    } else {
		retVal = retVal + untilNow;
		retVal = retVal + "<br>";
		untilNow = current;
		currentLength = getWidth(untilNow, labelFont);
	    }
	}
	retVal = retVal + untilNow;
	retVal = retVal + "</p></html>";
	return new JLabel(retVal);
    }

    // sets HTML text with line breaks after about cols characters on the label
    public static void getHTMLLabel(String s, int cols, JLabel label) {
	// Clearing the preferred size first lets the label measure the new HTML height before the
	// width is fixed.
	label.setPreferredSize(null);
	Font labelFont = UIManager.getFont("Label.font");
 
	char [] testArray = new char[cols];
	for ( int i = 0; i < cols; i++ ) testArray[i] = 'M';
	String test = new String(testArray);
	int preferredWidth = getWidth(test, labelFont);

	// now loop through the word breaks and add <br> tags
	String retVal = "<html><p align=left>";
	String current = "";
	String untilNow = "";
	int currentLength = 0;
	BreakIterator iterator = BreakIterator.getWordInstance();
	iterator.setText(s);
	int start = iterator.first();
	for ( int end = iterator.next(); end != BreakIterator.DONE;
	      start = end, end = iterator.next() ) {
	    current = s.substring(start, end);
	    currentLength += getWidth(current, labelFont);
	    if ( currentLength < preferredWidth ) {
		untilNow = untilNow + current;
	    } else {
		retVal = retVal + untilNow;
		retVal = retVal + "<br>";
		untilNow = current;
		currentLength = getWidth(untilNow, labelFont);
	    }
	}
	retVal = retVal + untilNow;
	// Unlike the JLabel-returning variant, this adds a trailing <br>, which gives one extra blank
	// line.
	retVal = retVal + "<br></p></html>";
	label.setText(retVal);
	label.setPreferredSize(new Dimension(preferredWidth,
					     label.getPreferredSize().height));
    }

    private static int getWidth(String s, Font f) {
	// Every width measurement shares one static Graphics object.
	g = getWorkingGraphics();

        FontMetrics fontMetrics = g.getFontMetrics(f);
        Rectangle2D rect = fontMetrics.getStringBounds(s, g);
	return (int)Math.ceil(rect.getWidth());
    }


    /**
     * This is to be used when the PLAF changes between some windows versions
     * when a new Look&Feel is installed.
     **/
    static class TextAreaBackgroundListener
        implements
            PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt) {
            // Only VTextArea sources are recolored, so plain JTextAreas passed in by callers keep
            // their old background.
            if ( evt.getSource() instanceof VTextArea ) {
                ((VTextArea)evt.getSource()).setBackground((Color)UIManager.getDefaults().get("Panel.background"));
            }
        }
    }

    /**
     * Handle Escape key by disposing the dialog.
     *
     * @param dialog Dialog with Escape key handler.
     */
    public static void handleEscapeSequence(final JDialog dialog) {
        // The action disposes the dialog passed to this call.
        m_dialog = dialog;

	KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            } // actionPerformed
        };

        // bound on the root pane so escape works whichever component has focus
        m_dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        m_dialog.getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }

    /**
     * Handle Enter key by making the specified button the
     * default button of the dialog.
     *
     * @param dialog Dialog within change is taking place.
     * @param button Button that becomes the default button.
     */
    public static void handleEnterSequence(JDialog dialog, JButton button) {
        m_dialog = dialog;        
        m_dialog.getRootPane().setDefaultButton(button);
    }

    /**
     * Enable the button only when text is entered into all of
     * the given text components.
     *
     * @param textComponent Text components to be added a DocumentListener
     * @param button Button to be disabled when any of the text
     *        components is empty.
     */
    public static void handleAddDocumentListener(final JTextComponent[] textComponent, final JButton button) {
        m_textComponent = textComponent;

        // loop through all textComponents and add document listeners
        for ( int counter = 0; counter < m_textComponent.length; counter++ ) {
            // Each listener uses the components and button passed to this call.
            m_textComponent[counter].getDocument().addDocumentListener(new DocumentListener() {

                public void changedUpdate(DocumentEvent e) {
                    somethingTyped(e, button);
                } // changedUpdate

                public void insertUpdate(DocumentEvent e) {
                    somethingTyped(e, button);
                } // insertUpdate

                public void removeUpdate(DocumentEvent e) {
                    somethingTyped(e, button);
                } // removeUpdate

                private void somethingTyped(DocumentEvent documentevent,
                                            JButton button) {
                    int textComponentLength = textComponent.length;
                    int counter = 0;

                    // loop through fields checking to make sure all are filled out
                    // before enabling ok button.
                    for ( int index = 0; index < textComponent.length; index++ ) {
                        // A field of spaces counts as filled; the button is enabled only when
                        // every component has non-empty text. The initial state is left alone
                        // until the first edit.
                        if ( !textComponent[index].getText().equals("") ) {
                            counter++;
                        }
                    }

                    // if all fields are filled then enable, else disable the ok button
                    if ( textComponentLength == counter ) {
                        button.setEnabled(true);
                    } else {
                        button.setEnabled(false);
                    } // if-else
                }
            });
        }
    }
    
}
