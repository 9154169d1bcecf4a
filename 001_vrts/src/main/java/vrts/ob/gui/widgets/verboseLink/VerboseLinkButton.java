package vrts.ob.gui.widgets.verboseLink;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Custom button for displaying Tasks. The button consists of an ImageIcon followed by a
 * title string. The title font is configurable. Below the title is a description that is up
 * to <code>mMaxLines</code> lines long. The description font is configurable. This widget,
 * when clicked, will in turn call a subclass doAction() to perform the user's action.
 * This widget can also be navigated to and activated via the keyboard (Tab, Enter &amp; Space keys).
 * 
 * It does not advertise this component as a Button for Accessibility Assessment.
 * 
 */
public abstract class VerboseLinkButton extends JComponent implements Accessible,
                                                             MouseListener, FocusListener
{
    /**
     * The number of pixels wide for a drawn line (e.g. underline)
     */
    public static final int LINE_THICKNESS = 1;

    /**
     * The number of pixels between the task icon and the task text
     */
    public static final int ICON_HORIZONTAL_GAP = 10;

    /**
     * The number of pixels between the top of the button and the top of the icon
     */
    public static final int ICON_TOP_GAP = 2;

    /**
     * The number of pixels between the task button title and the task description
     */
    public static final int TITLE_DESC_GAP = 3;

    /**
     * Reserved focus area for mouse/keyboard activation (default)
     */
    public static final int FOCUS_GAP = 2;

    /**
     * The maximum number of characters per description line
     */
    public static final int MAX_DESCRIPTION_CHARS = 34;

    /**
     * Disabled title color
     */
    public static final Color DISABLED_TITLE_COLOR = Color.gray;

    /**
     * Disabled description color
     */
    public static final Color DISABLED_DESCRIPTION_COLOR = Color.gray;

    /**
     * Default title color
     */
    public static final Color DEFAULT_TITLE_COLOR = new Color(0, 0, 128);

    /**
     * The default color for the description.
     */
    public static final Color DEFAULT_DESCRIPTION_COLOR = Color.black;

    /**
     * Non-default maximum number of lines
     */
    public static final int NO_LINE_LIMIT = 255;

    /**
     * Cached class object used to load the default icon
     */
    static Class verboseLinkButtonClass;

    /**
     * The icon used when no task icon is given
     */
    public static final ImageIcon DEFAULT_TASK_ICON = ImageLoader.getImageIcon(verboseLinkButtonClass == null ? (verboseLinkButtonClass = VerboseLinkButton.classForName("vrts.ob.gui.widgets.verboseLink.VerboseLinkButton")) : verboseLinkButtonClass, "VIP_assistantTask_32.gif");

    /**
     * Important used during UI painting to differentiate a selected button from one that isn't
     */
    protected boolean mDrawFocus = false;


    /**
     * If disabled, the button is painted and styled to make clear to the user this task
     * is not currently enabled. It also can't gain focus.
     */
    boolean mTaskEnabled = true;


    /**
     * Draw line below title to demo underline for easier navigation clue
     */
    int mThickness = LINE_THICKNESS;

    /**
     * When specifying an ImageIcon for a task, how much space should be reserved between
     * it and the label
     */
    int mIconGap = ICON_HORIZONTAL_GAP;

    /**
     * At what pixel height does the image displayed start
     */
    int mIconTopGap = ICON_TOP_GAP;

    /**
     * The gap between the button label and the description
     */
    int mTitleDescriptionGap = TITLE_DESC_GAP;

    /**
     * The width of a description line, measured in widths of the character 'm'.
     */
    int mMaxDescriptionChars = MAX_DESCRIPTION_CHARS;

    /**
     * The maximum number of lines when laying out the description Text
     */
    int mMaxLines = 3;

    /**
     * The number of pixels around this text to reserve for when User
     * requests focus
     */
    int mFocusGap = FOCUS_GAP;

    /**
     * The color to be used when painting the focus border
     */
    Color mFocusColor = Color.black;

    /**
     * Will hold a listener to change the view font
     */
    ButtonPreferenceListener mPrefListener = null;

    /**
     * The title font
     */
    Font mTitleFont;

    /**
     * The title font's color
     */
    Color mTitleColor = DEFAULT_TITLE_COLOR;

    /**
     * The description font
     */
    Font mDescriptionFont;

    /**
     * The Description font's color
     */
    Color mDescriptionColor = DEFAULT_DESCRIPTION_COLOR;

    /**
     * Store the Assistive Technology configuration for this UI
     */
    AccessibleButtonContext mAccessibleContext = null;

    /**
     * The default constructor requires that the title be added later. The default icon is
     * used.
     */
    public VerboseLinkButton()
    {
        mTitle = "";
        mIcon = DEFAULT_TASK_ICON;
        mDescription = "";
        init();
    }

    /**
     * Public constructor to be used when all defining attributes are known at creation
     * time
     * 
     * @param title - String title
     * @param description - String description
     * @param icon - ImageIcon
     */
    public VerboseLinkButton(String title, String description, ImageIcon icon)
    {
        mTitle = title;
        mDescription = description;
        mIcon = (icon == null) ? DEFAULT_TASK_ICON : icon;
        init();
    }

    /*
     * (non-Javadoc)
     * @see javax.accessibility.Accessible#getAccessibleContext()
     */
    @Override
    public AccessibleContext getAccessibleContext()
    {
        return mAccessibleContext;
    }

    /**
     * Set the task's title, description and icon
     * 
     * @param title - String
     * @param description - String
     * @param icon - ImageIcon
     * @param enabled - boolean enabled
     */
    public void setTask(String title, String description, ImageIcon icon, boolean enabled)
    {
        setTitle(title);
        setImageIcon(icon);
        setDescription(description);
        // Focusability and enabled state are kept in step here; setTaskEnabled also keeps them
        // in step and repaints.
        if (enabled) {
            setFocusable(true);
            mTaskEnabled = true;
        } else {
            setFocusable(false);
            mTaskEnabled = false;
        }
        // The tooltip repeats the description, which may be cut short on screen by the line limit.
        setToolTipText(description);
    }

    /**
     * Populates the current task button from another button, paying attention to enabled state
     * @param taskButton - VerboseLinkButton
     */
    public void setTask(VerboseLinkButton taskButton)
    {
        setTask(taskButton.getTitle(), taskButton.getDescription(), taskButton.getImageIcon(),
                taskButton.getTaskEnabled());
    }

    /**
     * The title of the task
     */
    String mTitle;

    /**
     * Set the Button Title
     * 
     * @param t - String
     */
    public void setTitle(String t)
    {
        mTitle = t;

        // maintain the Assistive Software's information about button
        mAccessibleContext.setAccessibleName(mTitle);
    }

    /**
     * Return the Title
     * 
     * @return String of current title
     */
    public String getTitle()
    {
        return mTitle;
    }

    /**
     * Set the Maximum number of lines allowed in the Description, clipping those lines if
     * it goes beyond that iteration
     * 
     * @param maxLines - int
     */
    public void setMaxDescriptionLines(int maxLines)
    {
        mMaxLines = maxLines;
    }

    /**
     * Return the Maximum number of lines allowed in the Description
     * 
     * @return int
     */
    public int getMaxDescriptionLines()
    {
        return mMaxLines;
    }

    /**
     * The description of the task
     */
    String mDescription;

    /**
     * Set the Button Description
     * 
     * @param d - String
     */
    public void setDescription(String d)
    {
        mDescription = d;

        // maintain the Assistive Software's information about button
        mAccessibleContext.setAccessibleDescription(mDescription);
    }

    /**
     * Return the Description
     * 
     * @return String of current description
     */
    public String getDescription()
    {
        return mDescription;
    }

    /**
     * Set whether this button is to be enabled
     * 
     * @param enabled - whether this button is usable
     */
    public void setTaskEnabled(boolean enabled)
    {
        mTaskEnabled = enabled;
        setFocusable(enabled);
        repaint();
    }

    /**
     * Return the Enabled state of the button
     * 
     * @return boolean
     */
    public boolean getTaskEnabled()
    {
        return mTaskEnabled;
    }

    /**
     * The icon for the task
     */
    ImageIcon mIcon;

    /**
     * Set the Button ImageIcon. If one isn't set, the default is used.
     * 
     * @param i - ImageIcon
     */
    public void setImageIcon(ImageIcon i)
    {
        mIcon = (i == null) ? DEFAULT_TASK_ICON : i;
    }

    /**
     * Return the current ImageIcon
     * 
     * @return ImageIcon
     */
    public ImageIcon getImageIcon()
    {
        return mIcon;
    }

    /**
     * Set the Thickness in pixels of the line below the Button Title (when mouse is over
     * this button). Default is one.
     * 
     * @param thickness - int
     */
    public void setUnderlineThickness(int thickness)
    {
        mThickness = thickness;
    }

    /**
     * Return the Underline Thickness in pixels
     * 
     * @return int
     */
    public int getUnderlineThickness()
    {
        return mThickness;
    }

    /**
     * Set the Title Font &amp; Color.
     * 
     * @param font - Font
     * @param color - Color
     */
    public void setTitleFont(Font font, Color color)
    {
        mTitleFont = font;
        mTitleColor = color;
    }

    /**
     * Return the Title Font
     * 
     * @return Font
     */
    public Font getTitleFont()
    {
        return mTitleFont;
    }

    /**
     * Return the Title Color
     * 
     * @return Color
     */
    public Color getTitleColor()
    {
        return mTitleColor;
    }

    /**
     * Set the Description Font &amp; Color.
     * 
     * @param font - Font
     * @param color - Color
     */
    public void setDescriptionFont(Font font, Color color)
    {
        mDescriptionFont = font;
        mDescriptionColor = color;
    }

    /**
     * Return the Description Font
     * 
     * @return Font
     */
    public Font getDescriptionFont()
    {
        return mDescriptionFont;
    }

    /**
     * Return the Description Color
     * 
     * @return Color
     */
    public Color getDescriptionColor()
    {
        return mDescriptionColor;
    }

    /**
     * Parameterize the number of characters per line layout
     * 
     * @param numChars
     */
    public void setMaxDescriptionChars(int numChars)
    {
        mMaxDescriptionChars = numChars;
    }

    /**
     * Return the Maximum number of characters per line
     * 
     * @return
     */
    public int getMaxDescriptionChars()
    {
        return mMaxDescriptionChars;
    }

    /**
     * Overwriting paint commands to implement our fancier Graphics
     * 
     * @param graphics - the component's Graphics Class
     * @see {@link Component#paint(java.awt.Graphics)}
     */
    public void paintComponent(Graphics graphics)
    {
        Graphics2D g = (Graphics2D) graphics;

        // an insets for the border thickness
        Insets insets = getInsets();

        // initialize column/row indices
        int x = insets.left + 1 + mFocusGap;
        int y = insets.top + 1 + mFocusGap;

        // do the painting
        if (mTaskEnabled) {
            mIcon.paintIcon(this, g, x, y + mIconTopGap);
        } else {
            // A gray copy is built on every disabled paint; the icon itself is left untouched.
            ImageIcon disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(mIcon.getImage()));
            disabledIcon.paintIcon(this, g, x, y + mIconTopGap);
        }

        // x is now the starting position for the Text (title & description)
        x += mIconGap + mIcon.getIconWidth();

        // draw the Title taking into account the Thickness of our illustrative underline.
        y += paintTitle(g, x, y);

        // increase the y value to account for the gap between the label &
        // description
        y += mTitleDescriptionGap;

        paintDescription(g, x, y);

        // lastly, see if we have been focused and paint the focus border if necessary
        if (drawFocus() && mTaskEnabled) {
            Dimension d = getSize();
            int focusWidth = d.width - insets.left - insets.right;
            int focusHeight = d.height - insets.top - insets.bottom;

            Color savedColor = g.getColor();

            g.setColor(mFocusColor);

            // dashed border in the Windows style, otherwise a plain rectangle
            if (isWindows()) {
                BasicGraphicsUtils.drawDashedRect(g, insets.left, insets.top, focusWidth,
                        focusHeight);
            } else {
                // drawRect covers width+1 by height+1 pixels, hence the minus one.
                g.drawRect(insets.left, insets.top, focusWidth - 1, focusHeight - 1);
            }
            g.setColor(savedColor);
        }

    } // painting

    /**
     * Convenience method for checking if the focus should be drawn.
     * 
     * @return boolean
     */
    protected boolean drawFocus()
    {
        return mDrawFocus;
    }

    /**
     * Whether the focus border is painted in the Windows (dashed) style
     * 
     * @return always TRUE
     */
    private boolean isWindows()
    {
        return true;
    }

    /**
     * Method to paint the Task Button's label onto the Graphics context
     * 
     * @param g
     * @param xStart
     * @param yStart
     * @return
     */
    public float paintTitle(Graphics2D g, int xStart, int yStart)
    {
        // initialize the row/column offsets
        float x = xStart;
        float y = yStart;

        Dimension dimTitle = getTitleDimensions();
        FontRenderContext frContext = g.getFontRenderContext();

        // Draw the Title
        Font font = getTitleFont();

        LineMetrics lineMetrics = font.getLineMetrics(mTitle, frContext);

        // drawString takes the baseline, so the ascent is added to place the top of the text at
        // yStart.
        y += lineMetrics.getAscent();
        Font saveFont = g.getFont();
        g.setFont(font);

        Color savedColor = g.getColor();
        if (mTaskEnabled) {
            g.setColor(mTitleColor);
        } else {
            g.setColor(DISABLED_TITLE_COLOR);
        }
        g.drawString(mTitle, x, y);
        g.setFont(saveFont);

        if (mUnderline && mTaskEnabled) {
            float lineWidth = (float) dimTitle.getWidth();

            // The underline sits just below the descent, rounded up to a whole pixel, and grows
            // one row per unit of mThickness.
            y += lineMetrics.getDescent();
            y = ceiling(y);

            for (int i = 0; i < mThickness; i++) {
                g.drawLine((int) x, (int) y, (int) (x + lineWidth), (int) y);
                y += 1;
            }
        }
        g.setColor(savedColor);

        // The returned height always includes mThickness (through getTitleDimensions), so the
        // description keeps its place whether or not the underline is shown.
        float deltaY = (float) dimTitle.getHeight();

        return ceiling(deltaY);
    }

    /**
     * Common initialisation shared by the constructors
     */
    private void init()
    {
        setFocusable(true);
        addMouseListener(this);
        addFocusListener(this);
        addKeyListener(new KeyboardListener(this));

        // The accessible context must exist before any setTitle or setDescription call, since both
        // write straight into it.
        mAccessibleContext = new AccessibleButtonContext(this);
        mAccessibleContext.setAccessibleName(mTitle);
        mAccessibleContext.setAccessibleDescription(mDescription);

        // Preferences run after the context is set up and overwrite any title or description font
        // and colors set before; a later preference change overwrites fonts set by setTitleFont or
        // setDescriptionFont too.
        applyUserPreferences();

        mPrefListener = new ButtonPreferenceListener();
        // The listener is registered with the shared PreferenceManager and never removed here, so
        // the manager keeps a reference to every button built.
        PreferenceManager.getPreferenceManager().addPreferencesListener(mPrefListener);
    }

    /**
     * This method MUST be implemented to tell the Button how to respond to the various
     * user actions
     */
    public abstract void doAction();

    /**
     * Return the size of the title text, with its height extended by the underline thickness
     * 
     * @return
     */
    private Dimension getTitleDimensions()
    {
        Graphics2D g = (Graphics2D) getGraphics();

        FontRenderContext frContext = g.getFontRenderContext();
        Font font = getTitleFont();

        Rectangle2D r = font.getStringBounds(mTitle, frContext);
        Dimension d = new Dimension();
        // The underline thickness is added even when no underline is drawn, so hovering never
        // changes the layout.
        double height = r.getHeight() + mThickness;
        d.setSize(r.getWidth(), height);
        return d;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
        return calculatePreferredSize(mMaxLines);
    }

    /**
     * Return the 'preferred' size of the component calculating the size needed to layout the
     * description layout lines using the specified max line count.
     * 
     * @param maxLines the maximum number of lines allowed for the button
     * 
     * @return the size required for the description lines in the specified number of lines
     */
    public Dimension calculatePreferredSize(int maxLines)
    {
        Insets insets = getInsets();

        Dimension dimTitle = getTitleDimensions();

        Dimension d = new Dimension();

        float descWidth = 0;
        float descHeight = 0;

        // first determine the size of the lines used to lay out
        // the description...
        Vector layout = getDescriptionLayout(maxLines);

        for (Iterator iterator = layout.iterator(); iterator.hasNext();) {
            TextLayout textLayout = (TextLayout) iterator.next();
            Rectangle2D bounds = textLayout.getBounds();

            // width is the maximum width from all descriptions lines
            descWidth = Math.max(descWidth, (float) bounds.getWidth());

            // height is the sum of the height of each line to be displayed
            descHeight += textLayout.getAscent() + textLayout.getDescent() + textLayout.getLeading();
        }

        float textWidth = Math.max((float) dimTitle.getWidth(), descWidth);

        // width is the max(title,desc.) + icon + icon gap + internal h-insets ( + focus gap)
        d.width = ceiling(insets.left + insets.right + (textWidth + mIcon.getIconWidth() + mIconGap));
        // 2 covers the one-pixel margin on each side, and the focus gap counts once per side; for
        // example a gap of 2 adds 6 pixels.
        d.width += 2 + (2 * mFocusGap);

        int textHeight = ceiling(insets.top + insets.bottom + ((int) dimTitle.getHeight() + mTitleDescriptionGap + descHeight));

        // height is the max(button,text) + internal v-insets (+ focus gap)
        d.height = Math.max(textHeight, mIcon.getIconHeight() + mIconTopGap);
        d.height += 2 + (2 * mFocusGap);

        return d;
    }

    /**
     * Paint the Description onto the layout using cached max lines and text from the button.
     * 
     * @param g - the swing graphics context
     * @param xStart - the starting x value
     * @param yStart - the starting y value
     */
    public void paintDescription(Graphics2D g, int xStart, int yStart)
    {
        // initialize the row/column offsets
        float x = xStart;
        float y = yStart;

        Font font = getDescriptionFont();

        // save the current font of the Graphics context
        Font saveFont = g.getFont();
        g.setFont(font);

        Color savedColor = g.getColor();
        if (mTaskEnabled) {
            g.setColor(mDescriptionColor);
        } else {
            g.setColor(DISABLED_DESCRIPTION_COLOR);
        }

        // now iterate of the lines drawing each of them
        Vector layout = getDescriptionLayout(mMaxLines);
        for (Iterator it = layout.iterator(); it.hasNext();) {
            TextLayout line = (TextLayout) it.next();

            // Each line is drawn at its baseline, then y moves past its descent and leading to the
            // top of the next line.
            y += line.getAscent();
            line.draw(g, x, y);
            y += line.getDescent() + line.getLeading();
        }

        // restore the saved font for the Graphics context
        g.setFont(saveFont);
        g.setColor(savedColor);

    }

    //
    // Listener methods
    //

    /**
     * Unused.
     * 
     * @param e - MouseEvent
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Mouse is pointing at the button, respond by underlining the title
     * 
     * @param e - MouseEvent
     * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent e)
    {
        if (mTaskEnabled) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            mUnderline = true;
            repaint();
        }
    }

    /**
     * Mouse pointed has moved outside this JComponent
     * 
     * @param e - MouseEvent
     * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent e)
    {
        if (mTaskEnabled) {
            mUnderline = false;
            repaint();
        }
        // The cursor is reset even when disabled, in case the task was disabled while the hand
        // cursor was showing.
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Takes the focus when pressed
     * 
     * @param e - MouseEvent
     * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
     */
    public void mousePressed(MouseEvent e)
    {
        // The grab happens only if the border is not already shown, so pressing an already focused
        // button does not ask for focus again.
        if (!mDrawFocus && mTaskEnabled) {
            grabFocus();
            repaint();
        }
    }

    /**
     * Performs the action when the mouse is released
     * 
     * @param e - MouseEvent
     * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
     */
    public void mouseReleased(MouseEvent e)
    {
        if (mTaskEnabled) {
            repaint();
            // The action runs on any release over a press on this component, even if the pointer
            // has left the button, since the release reaches the component that got the press.
            doAction();
        } // do the action or behavior here
    }

    /**
     * Show the focus border.
     * 
     * @param e - FocusEvent
     * @see java.awt.event.FocusListener#focusGained(FocusEvent)
     */
    public void focusGained(FocusEvent e)
    {
        mDrawFocus = true;
        repaint();
    }

    /**
     * Establish focus elsewhere.
     * 
     * @param e - FocusEvent
     * @see java.awt.event.FocusListener#focusLost(FocusEvent)
     */
    public void focusLost(FocusEvent e)
    {
        mDrawFocus = false;
        repaint();
    }

    /**
     * Implementation method for the control whether or not the Title has an illustrative
     * underline
     */
    boolean mUnderline = false;

    //
    // here are all the private implementation methods
    //

    /**
     * Return the AWT layout objects for laying out the description text within the maximum
     * number of lines.
     * 
     * @param maxLines the number of lines to break the text into.
     * 
     * @return the vector of TextLayout objects for the text in question
     */
    private Vector getDescriptionLayout(int maxLines)
    {
        // getGraphics() is only non-null once the component is displayable, so this method,
        // getPreferredSize and paintComponent all depend on the button being realized before they
        // run.
        Graphics2D g = (Graphics2D) getGraphics();
        Font font = getDescriptionFont();
        g.setFont(font);

        int maxDescriptionWidth = calculateMaxDescriptionWidth(g, font);

        // The FontRenderContext holds the information needed to correctly
        // measure the text:
        FontRenderContext frContext = g.getFontRenderContext();

        if (mDescription.length() == 0)
            return new Vector();

        // Build the attributed string containing our Description
        AttributedString as = new AttributedString(mDescription);

        as.addAttribute(TextAttribute.FONT, font);
        AttributedCharacterIterator asIterator = as.getIterator();

        // Create a line break measurer
        LineBreakMeasurer lbm = new LineBreakMeasurer(asIterator, frContext);

        Vector layout = new Vector();

        // Iterate through text's number lines assigned until lines are exhausted
        for (int i = 0; lbm.getPosition() < asIterator.getEndIndex() && i < maxLines; ++i) {
            int startPosition = lbm.getPosition();
            // nextOffset only measures and does not advance the measurer, so the following
            // nextLayout call still starts at startPosition.
            int endOffset = lbm.nextOffset(maxDescriptionWidth);
            TextLayout line;
            // Only the last permitted line can carry the "..." marker; earlier lines break
            // normally and leave the rest for the next pass.
            if (i < maxLines - 1) {
                // not on the last line to be displayed, just do the normal
                // processing and leave the rest for later displays
                line = lbm.nextLayout(maxDescriptionWidth);
            } else {
                // on the last line to be displayed, if the amount of text
                // that still needs to be layed out is larger than what
                // will fit on the line, then the line must end in
                // ... (elipses) to signify to the user that there is
                // more text not on display.
                if (endOffset == asIterator.getEndIndex()) {
                    // what's left will all fit on the line, just get it and
                    // don't put in the elipses
                    line = lbm.nextLayout(maxDescriptionWidth);
                } else {
                    // we can't fit the rest of the string, well, what am I
                    // going to do...
                    String subLine = mDescription.substring(startPosition, endOffset);
                    line = calculateContinuationLine(subLine, font, frContext, maxDescriptionWidth);
                } // else need to breach the line with elipses
            } // else on the last line
            layout.add(line);
        }
        return layout;
    }

    /**
     * Calculate the text layout for a line that is followed by more text than can be shown.
     * Continuation dots are appended; if the result no longer fits, the last three characters
     * of the text are replaced by the dots instead.
     * 
     * @param text the text to lay out
     * @param font the font to use for layout
     * @param frContext the layout context
     * @param width the width available for the text
     * 
     * @return the final layout of the text with continuation characters added
     */
    private TextLayout calculateContinuationLine(String text, Font font,
            FontRenderContext frContext, int width)
    {
        // first create the full text with continuation chars...
        String newLine = text.concat("...");

        // create attributed string and set the font
        AttributedString newLineAS = new AttributedString(newLine);
        newLineAS.addAttribute(TextAttribute.FONT, font);

        // create iterator and continuation measurer
        AttributedCharacterIterator iterator = newLineAS.getIterator();
        LineBreakMeasurer measurer = new LineBreakMeasurer(iterator, frContext);

        // determine the number of chars from begin to point that
        // still fits within the maximum display width set by user
        if (measurer.nextOffset(width) < newLine.length()) {
            // remove the characters by length and recreate the string
            newLine = text.substring(0, text.length() - 3);
            newLine = newLine.concat("...");

            // re-create the iterator and measurer
            newLineAS = new AttributedString(newLine);
            newLineAS.addAttribute(TextAttribute.FONT, font);
            iterator = newLineAS.getIterator();
            measurer = new LineBreakMeasurer(iterator, frContext);
        }

        // we've readjusted the string as appropriate, return the
        // layout that is just adjusted
        return measurer.nextLayout(width);
    }

    /**
     * Perform the ceiling of the float value passed in.
     * 
     * @param number the number to ceiling
     * 
     * @return the number (round up if needed) as an int
     */
    private int ceiling(float number)
    {
        int num;
        // Rounds up any fractional part: 12.0 stays 12, while 12.2 becomes 13. Rounding up keeps
        // sizes and underline positions from cutting off partial pixels.
        double floor = Math.floor(number);
        double remainder = number - floor;

        if (remainder == 0) {
            num = (int) floor;
        } else {
            // floor plus ceils the number
            num = (int) (floor + 1);
        }
        return num;
    }

    /**
     * Determine the width, in pixels, that is to be used for text layout within the description
     * area of the button. That is, this is the number of pixels that any line of text is
     * allowed take up within the button layout.
     * 
     * @param g the graphics object
     * @param font the layout font
     * 
     * @return int
     */
    private int calculateMaxDescriptionWidth(Graphics2D g, Font font)
    {
        FontRenderContext frContext = g.getFontRenderContext();
        Rectangle bounds = font.getStringBounds("m", frContext).getBounds();
        // The line width is the pixel width of 'm' times the character count; for example an 'm' 8
        // pixels wide and 34 characters gives 272 pixels.
        int width = bounds.width * mMaxDescriptionChars;
        return width;
    }

    /**
     * Inner classes to handle when the View Font Preference Changes.
     * 
     * @see {@link PreferenceManager#getViewFont()}
     */
    private class ButtonPreferenceListener implements PreferencesEventListener
    {
        public void preferencesChanged()
        {
            // Fonts and colors are recomputed, but no repaint or revalidate is requested here, so
            // the new values show on the next paint.
            applyUserPreferences();
        }
    }

    /**
     * Utilizes the PreferenceManager to derive the fonts and colors.
     * <p>
     * The title font is one point larger than the view font and, when the localized
     * <tt>verboseLinkButton.useBold</tt> setting allows, bold and at least
     * <tt>verboseLinkButton.minimumFontSize</tt> points. The description uses the plain view font.
     */
    private void applyUserPreferences()
    {
        // localized setting: bold titles unless it starts with 'N'
        String useBoldFontString = I18NUtility.getLocalString("verboseLinkButton.useBold");
        // The localized value must be non-empty or charAt(0) throws; any first letter other than N
        // or n turns bold on.
        char useBoldChar = useBoldFontString.toUpperCase().charAt(0);
        boolean useBold = (useBoldChar != 'N');

        String minFontSizeString = I18NUtility.getLocalString("verboseLinkButton.minimumFontSize");
        // The localized value must parse as an integer, or construction fails with
        // NumberFormatException.
        int minFontSize = Integer.valueOf(minFontSizeString);

        // our convention is based on our view font
        Font cFont = PreferenceManager.getPreferenceManager().getViewFont();
        int fontStyle = useBold ? Font.BOLD : Font.PLAIN;
        int fontSize = cFont.getSize() + 1;
        if (useBold) {
            // The minimum size applies only to bold titles; a plain title stays at view size plus
            // one.
            fontSize = Math.max(minFontSize, fontSize);
        }
        mTitleFont = cFont.deriveFont(fontStyle, fontSize);
        mTitleColor = PreferenceManager.getPreferenceManager().getLinkColor();

        // The description keeps the view font's size and only drops to the plain style.
        mDescriptionFont = cFont.deriveFont(Font.PLAIN);
        mDescriptionColor = PreferenceManager.getPreferenceManager().getViewTextColor();

        mFocusColor = PreferenceManager.getPreferenceManager().getSelectionColor();
    }

    /**
     * Load a class by name, turning a missing class into a NoClassDefFoundError.
     * 
     * @param className - fully qualified class name
     * @return Class instance
     * @see Class#forName(String)
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class turns into an Error, so a failed lookup stops class initialization
            // instead of being caught as a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The Swing code to enforce an accessible context for the VerboseLinkButton
     */
    protected static class AccessibleButtonContext extends
            JComponent.AccessibleJComponent
    {
        /**
         * The reference
         */
        private final VerboseLinkButton owner;

        /**
         * Constructs the Context with back-reference
         * 
         * @param owner - back reference to containing component
         */
        protected AccessibleButtonContext(VerboseLinkButton owner)
        {
            // The inner class AccessibleJComponent needs an enclosing VerboseLinkButton, supplied
            // here through the qualified super call.
            owner.super();
            this.owner = owner;
        }

        /**
         * We must be the last component in the chain
         * 
         * @return null
         */
        public Accessible getAccessibleChild()
        {
            return null;
        }

        /*
         * (non-Javadoc)
         * @see javax.accessibility.AccessibleContext#getAccessibleChildrenCount()
         */
        @Override
        public int getAccessibleChildrenCount()
        {
            // We must be the last component in the chain
            return 0;
        }

        /*
         * (non-Javadoc)
         * @see javax.accessibility.AccessibleContext#getAccessibleRole()
         */
        @Override
        public AccessibleRole getAccessibleRole()
        {
            // The button reports itself as a generic Swing component instead of a push button.
            return AccessibleRole.SWING_COMPONENT;
        }

        /**
         * Return the locale of the component
         * 
         * @return Locale
         */
        public Locale getComponentLocale()
        {
            return getLocale();
        }
    }

        /**
        * Activates the button when Enter or Space is typed.
        *
        */
        private static class KeyboardListener extends KeyAdapter
    {
        /**
         * The reference
         */
        private final VerboseLinkButton owner;

        private KeyboardListener(VerboseLinkButton owner) 
        {
            super();
            this.owner = owner;
        }
        
        /*
         * (non-Javadoc)
         * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
         */
        @Override
        public void keyTyped(KeyEvent e)
        {
            // keyTyped fires on the typed character, so Enter arrives as '\n' and Space as ' ';
            // unlike mouseReleased, this path does not check mTaskEnabled and relies on disabled
            // buttons being non-focusable.
            if (e.getKeyChar() == '\n'
                        || e.getKeyChar() == ' ')
                owner.doAction();
        }
    }
} // VerboseLinkButton
