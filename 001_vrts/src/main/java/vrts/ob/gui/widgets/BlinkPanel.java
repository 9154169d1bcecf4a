/*
 * Shows an icon and a message in a JLabel and animates them from a background BlinkThread. Callers
 * set the resting image, an optional blink image or an array of frames, and the message through
 * the constructors, the setters or setStatusMsg, then call blinkStatusMsg to start a thread. On
 * each tick the thread either steps through the frame array or alternates the resting image in the
 * foreground colour with the blink image in the blink colour, then sleeps blinkFrequency
 * milliseconds. It stops when its tick count runs out, when a click or stopBlinking clears
 * showStatus, or when a newer thread replaces the blink field; the current thread then calls
 * refresh, which empties the label or shows the static image.
 */
package vrts.ob.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.widgets.imagetools.IconTable;

/**
 * Status panel that shows an icon and a message and can make them blink.
 */
public class BlinkPanel   extends JPanel
{

    /**
     * 100 milliseconds
     */
    public static final int FAST = 100;

    /**
     * 250 milliseconds
     */
    public static final int MEDIUM = 250;

    /**
     * 500 milliseconds
     */
    public static final int SLOW = 500;

    /**
     * Panel Align Left
     */
    public static final int PANEL_LEFT = 1;

    /**
     * Panel Align center
     */
    public static final int PANEL_CENTER = 2;

    /**
     * Panel Align Right
     */
    public static final int PANEL_RIGHT = 3;

    /**
     * Image Align Left
     */
    public static final int IMAGE_LEFT = 1;

    /**
     * Image Align Right
     */
    public static final int IMAGE_RIGHT = 2;

    static int GAP = 5;

    /**
     * width in pixels..
     */
    static int WIDTH	= 100;

    /**
     * Icon the blink thread puts on the label on each tick; refresh also sets it to the static
     * image.
     */
    private ImageIcon image;
    /**
     * Resting image that setImage and setStatusMsg set; in toggle mode the thread shows it on
     * every other tick, and a null here with no frame array stops the thread.
     */
    private ImageIcon defaultImage;
    /**
     * Shown on the off ticks in toggle mode; when null, m_BlankPic is shown on those ticks
     * instead.
     */
    private ImageIcon blinkImage;
    private ImageIcon staticImage;
    /**
     * When non-null, the thread cycles through these frames in place of toggling, and
     * getPreferredSize sizes the panel by the first frame.
     */
    private ImageIcon	allImages[];
    /**
     * Thread that currently owns the panel; volatile because each running thread reads it on every
     * tick to see whether it has been replaced.
     */
    private volatile BlinkThread blink;
    /**
     * True while a blink should keep going; clearing it from any thread ends the loop on its next
     * tick.
     */
    private volatile boolean showStatus = false;
    private boolean showStaticImage = false;
    private int panelAlign;
    private int imageAlign;
    private String szMessage;
    /**
     * Copy of the message that eraseStaticImage puts back after refresh has blanked szMessage for
     * a static image.
     */
    private String szOldMsg;
    protected Color bgColor;
    protected Color fgColor;
    protected Color blinkColor;
    protected Font textFont;

    /**
     * Placeholder icon for ticks that should show no image.
     */
    private ImageIcon m_BlankPic	= 
		IconTable.getIconTable().getImageIcon("blank");

    int strX;
    int strY;
    int imgX;
    int imgY;
    /**
     * Number of ticks to run, where each tick is half of an on and off cycle; -1 means no limit.
     */
    int blinkTimes;
    /**
     * Milliseconds the thread sleeps between ticks.
     */
    int blinkFrequency;

    BlinkAdapter mouseListener;

    JLabel label;


    //--------------------------------------------------------------------------

    public BlinkPanel()
    {
        // Initialise..
        this.init();
    }


    //--------------------------------------------------------------------------

    public BlinkPanel(ImageIcon img,String szMsg)
    {
        this.image = img;
        this.szMessage = szMsg;

        // Initialise..
        this.init();
    }

    //--------------------------------------------------------------------------

    public BlinkPanel(ImageIcon img, ImageIcon blinkimg,
        String szMsg) {

        this.image = img;

        // Set the Blink Image..
        this.blinkImage = blinkimg;

        this.szMessage = szMsg;

        // Initialise..
        this.init();
    }

    //--------------------------------------------------------------------------

    public BlinkPanel( ImageIcon[] img, String szMsg) {

        // Leaves image and defaultImage null, so a blink started from here uses frame mode.
        this.allImages = img;
        this.szMessage = szMsg;

        // Initialise..
        this.init();
    }


    //--------------------------------------------------------------------------

    public void init() {

        // Starts the saved message equal to the current one, so an eraseStaticImage before any
        // static image restores the same text.
        szOldMsg = szMessage;

        if (this.image != null) {
            defaultImage = image;
        }

        textFont = new Font("Helvetica",Font.PLAIN,10);
        bgColor = Color.white;
        fgColor = Color.black;
        blinkColor = Color.red;
        blinkFrequency = FAST;
        // 40 ticks at FAST (100 ms) run about 4 seconds, or 20 on and off cycles in toggle mode.
        blinkTimes = 40;  // roughly 4 seconds..
        panelAlign = PANEL_LEFT;
        imageAlign = IMAGE_LEFT;

        // Set the default background..
        this.setBackground(getBackground());

        // Set the default forground..
        this.setForeground(fgColor);

        // Added here once; enableMouseClick adds this same adapter again and disableMouseClick
        // removes it.
        this.mouseListener = new BlinkAdapter(this);
        // Mouse Click Listener
        this.addMouseListener(mouseListener);

        // Create the Label..
        this.label = new JLabel();
        this.label.setIconTextGap(10);

        this.label.setBackground(getBackground());
        this.label.setForeground(this.fgColor);
        this.label.setHorizontalAlignment(SwingConstants.LEFT);
        this.label.setHorizontalTextPosition(SwingConstants.TRAILING);

        // Add the Label..
        this.setLayout(new BorderLayout());
        this.add("Center", this.label);

        // The label starts empty; text and icon appear only while a blink thread runs or a static
        // image is shown.
        this.refresh();
    }

    //Mouse Click Listener
    static class BlinkAdapter extends MouseAdapter {
        private final BlinkPanel owner;

        BlinkAdapter( BlinkPanel owner) 
	{
	    this.owner = owner;
        }
        public void mouseClicked(MouseEvent e) 
	{
	    // A click stops a blink only after blinkStatusMsg has created a thread at least once,
	    // since nothing shown resets blink to null.
	    if (owner.blink != null) 
	    {
		owner.showStatus = false;
		owner.repaint();
	    }
        }

    }
    //--------------------------------------------------------------------------

    public void enableMouseClick()
    {
	this.addMouseListener(this.mouseListener);
    }

    //--------------------------------------------------------------------------

    public void disableMouseClick()
    {
	this.removeMouseListener(this.mouseListener);
    }

    //--------------------------------------------------------------------------

    public void setStatusMsg(ImageIcon img, String szMsg)
    {	
        // Sets image and defaultImage together, so the next blink starts from this image.
        this.image = img;
        this.defaultImage = img;
        this.szMessage = szMsg;
	this.szOldMsg = szMessage;
    }

    //--------------------------------------------------------------------------

    public void setStatusMsg(ImageIcon img[], String szMsg)
    {	
        // Changes only the frames and message; the resting image stays as it was.
        this.allImages = img;
        this.szMessage = szMsg;
	this.szOldMsg = szMessage;
    }

    //--------------------------------------------------------------------------

    public void setStatusMsg( ImageIcon img,
	    ImageIcon blinkimg, String szMsg)
    {
        this.image = img;
        this.defaultImage = img;
        this.blinkImage = blinkimg;
        this.szMessage = szMsg;
	this.szOldMsg = szMessage;
    }

    //--------------------------------------------------------------------------

    public void blinkStatusMsg()
    {
	// A static image on display is dropped so the thread can draw over the label.
	this.showStaticImage = false;
        // Each call starts a new thread and replaces the field; an earlier thread stops on its next
        // tick, when it is no longer the field's thread, and leaves the panel to the new one.
        blink = new BlinkThread(this, this);
        blink.start();
    }

    //--------------------------------------------------------------------------

    public void enableContinuousBlinking() {
        // With -1 the thread skips its tick count check and runs until it is stopped or replaced.
        blinkTimes = -1;
    }

    //--------------------------------------------------------------------------

    public void stopBlinking() {
        // Only raises the flag; the running thread sees it on its next tick, then restores the
        // panel.
        showStatus = false;
        this.repaint();
    }

    //--------------------------------------------------------------------------

    public String getMessage() {
        return szMessage;
    }

    //--------------------------------------------------------------------------

    public void setMessage(String szMsg) {
        szMessage = szMsg;
    }


    //--------------------------------------------------------------------------

    public void setImage(ImageIcon img)
    {
        this.image = img;
        this.defaultImage = img;
    }

    //--------------------------------------------------------------------------

    public ImageIcon getImage() {
        return this.defaultImage;
    }

    //--------------------------------------------------------------------------

    public void setImages(ImageIcon[] img) {
        this.allImages = img;
    }

    //--------------------------------------------------------------------------

    public ImageIcon[] getImages() {
        return this.allImages;
    }


    //--------------------------------------------------------------------------

    public void setBlinkImage(ImageIcon blinkimg) {
        this.blinkImage = blinkimg;
    }

    //--------------------------------------------------------------------------

    public ImageIcon getBlinkImage() {
        return blinkImage;
    }


    //--------------------------------------------------------------------------

    public void setBackgroundColor(Color color) {
        this.bgColor = color;
	this.setBackground(this.bgColor);
	this.label.setBackground(this.bgColor);
    }

    //--------------------------------------------------------------------------

    public Color getBackgroundColor() {
        return this.bgColor;
    }


    //--------------------------------------------------------------------------

    public void setForegroundColor(Color color)
    {
        this.fgColor = color;
	this.setForeground( this.fgColor );
	this.label.setForeground( this.fgColor );
    }

    //--------------------------------------------------------------------------

    public Color getForegroundColor() {
        return this.fgColor;
    }


    //--------------------------------------------------------------------------

    public void setBlinkColor(Color color) {
        this.blinkColor = color;
    }

    //--------------------------------------------------------------------------

    public Color getBlinkColor() {
        return this.blinkColor;
    }


    //--------------------------------------------------------------------------

    public void setFont(Font font) {
        // Only stores the font used by getPreferredSize; the label's own font is not changed here.
        this.textFont = font;
    }

    //--------------------------------------------------------------------------

    public Font getFont() {
        return this.textFont;
    }

    //--------------------------------------------------------------------------

    public void setBlinkFrequency(int freq) {
        // Milli Seconds
        this.blinkFrequency = freq;
    }

    //--------------------------------------------------------------------------

    public int getBlinkFrequency() {
        return blinkFrequency;
    }

    //--------------------------------------------------------------------------

    public void setBlinkTimes(int times) {
        // Doubled because each visible blink takes two ticks, one on and one off; setBlinkTimes(5)
        // stores 10 ticks.
        this.blinkTimes = times*2;
    }

    //--------------------------------------------------------------------------

    public int getBlinkTimes() {
        // Halves the tick count back into blinks; with the default 40 ticks this returns 20.
        return blinkTimes/2;
    }


    //--------------------------------------------------------------------------

    public void setPanelAlignment(int iAlign) {
        // The value is stored even when it matches no case, and the label then keeps its
        // alignment.
        this.panelAlign = iAlign;

	switch( this.panelAlign) {
	    case PANEL_LEFT:
		this.label.setHorizontalAlignment(SwingConstants.LEFT);
		break;
	    case PANEL_CENTER:
		this.label.setHorizontalAlignment(SwingConstants.CENTER);
		break;
	    case PANEL_RIGHT:
		this.label.setHorizontalAlignment(SwingConstants.RIGHT);
	    default:
		break;

	}
    }

    //--------------------------------------------------------------------------

    public int getPanelAlignment() {
        return panelAlign;
    }


    //--------------------------------------------------------------------------

    public void setImageAlignment(int align) {
        // Sets the label's horizontal alignment too, so a later call here overrides
        // setPanelAlignment and the reverse.
        this.imageAlign = align;

	switch( this.imageAlign) {
	    case IMAGE_LEFT:
		this.label.setHorizontalAlignment(SwingConstants.LEFT);
		this.label.setHorizontalTextPosition(SwingConstants.TRAILING);
		break;
	    case IMAGE_RIGHT:
		this.label.setHorizontalAlignment(SwingConstants.RIGHT);
		this.label.setHorizontalTextPosition(SwingConstants.LEADING);
	    default:
		break;
	}

    }

    //--------------------------------------------------------------------------

    public int getImageAlignment() {
        return imageAlign;
    }

    //--------------------------------------------------------------------------

    public void showStaticImage() {
        this.showStaticImage = true;
	this.refresh();
    }

    //--------------------------------------------------------------------------

    public void eraseStaticImage() {
        this.showStaticImage = false;
	// Puts back the message that refresh moved into szOldMsg when the static image was shown.
	this.szMessage = this.szOldMsg;

	this.refresh();
    }

    //--------------------------------------------------------------------------

    public ImageIcon getStaticImage() {
        return this.staticImage;
    }


    //--------------------------------------------------------------------------

    public void setStaticImage(ImageIcon img) {
        this.staticImage = img;
    }

    //--------------------------------------------------------------------------

    public void refresh()
    {
	// Clears the label first, so without a static image the panel ends up with no icon and no
	// text.
	this.label.setIcon( null );
	this.label.setText( "" );

        if (this.showStaticImage == true && this.staticImage != null) {
	    this.image = this.staticImage;
	    // Saves the message and blanks it so that only the static image is shown; eraseStaticImage
	    // reverses this.
	    this.szOldMsg = this.szMessage;
	    this.szMessage = "";
	    this.label.setIcon(this.image);
	}

	this.repaint();

    }

    //--------------------------------------------------------------------------

    public Dimension getPreferredSize() {
	// Height is 10 pixels plus the larger of the font height and the icon height: a 13 pixel font
	// with a 16 pixel icon gives 26. Width is always WIDTH.
	int iHeight = 10;

        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(textFont);

        if (this.allImages != null) {
            if (fm.getHeight() >= this.allImages[0].getIconHeight()){
                iHeight += fm.getHeight();
            } else {
                iHeight += this.allImages[0].getIconHeight();
            }
        } else if (this.defaultImage != null) {
            // Checks defaultImage but measures image, which refresh may have set to the static
            // image.
            if ( fm.getHeight() >= this.image.getIconHeight()){
                iHeight += fm.getHeight();
            } else {
                iHeight += this.image.getIconHeight();
            }
        } else {
            iHeight += fm.getHeight();
        }
        return new Dimension(WIDTH, iHeight);
    }


    //--------------------------------------------------------------------------
    // INNER CLASS - BlinkThread:
    //--------------------------------------------------------------------------

    /**
     * Thread that updates the label until blinking stops, then restores
     * the panel.
     */
    static class BlinkThread extends Thread
    {
        BlinkPanel parent;
	/**
	 * blinkStatusMsg passes the panel as both owner and parent.
	 */
	private final BlinkPanel owner;

	BlinkThread( BlinkPanel owner,
            BlinkPanel panel)
	{
	    this.owner = owner;
            this.parent = panel;
            // Set before start so the first check in run passes; an older thread sees true as
            // well, so it is stopped only by the blink != this test.
            owner.showStatus = true;
        }

        public void run()
	{
            boolean toggle  = false;
            int iTimes      = 0;
	    int imageIndex  = 0;
	    boolean drawImage = true;

            while (true)
	    {
                owner.getFontMetrics(owner.textFont);
                parent.getSize();

		parent.setBackground(owner.getBackground());

		owner.label.setBackground( owner.getBackground());

                // Tested before the stop check and before iTimes++, so exactly blinkTimes ticks
                // are drawn: with 40, ticks 0 to 39 show and the loop ends when iTimes reaches 40.
                if (owner.blinkTimes != -1 && iTimes == owner.blinkTimes) {
                    owner.showStatus = false;
                }

                // Leaves the loop when stopped, when replaced by a newer thread, when there is no
                // message, or when there is neither a resting image nor frames.
                if (owner.showStatus == false || owner.blink != this ||
                    owner.szMessage == null ||
                    ( owner.defaultImage == null && owner.allImages == null)) {
                    break;
                }

		drawImage = true;

                if (owner.allImages != null) {

		    // Wraps the frame index: with 3 frames the ticks show frames 0, 1, 2, 0, 1 and so on.
		    if (imageIndex >= owner.allImages.length) {
			imageIndex = 0;
		    }

                    owner.image = owner.allImages[imageIndex++];
		    owner.label.setForeground( owner.fgColor );

                } else { // we are toggling between default and blink image..
                    // toggle starts false, so the first tick shows the resting image in fgColor
                    // and the second shows the blink image in blinkColor.
                    if (toggle) {
			// blink image..
			if ( owner.blinkImage == null) {
			    // With no blink image the off tick shows m_BlankPic, so the icon flashes on and
			    // off while only the text colour changes.
			    drawImage = false;
			    owner.image = owner.defaultImage;
			} else {
			    owner.image = owner.blinkImage;
			}

			owner.label.setForeground( owner.blinkColor );
                        toggle = false;

                    } else {
                        // draw default status message ..
			if (owner.defaultImage != null)  {
			    owner.image = owner.defaultImage;
			}

			owner.label.setForeground( owner.fgColor );
                        toggle = true;

                    }
                }

		// Update the Message..
		if ( owner.image != null && drawImage == true ) {
		    owner.label.setIcon( owner.image );
		} else {
		    owner.label.setIcon( owner.m_BlankPic );
		}
		owner.label.setText( owner.szMessage );

                iTimes++;

                try {
                    // An interrupt is only logged; the loop then goes on to its next tick.
                    sleep(owner.blinkFrequency);
                } catch (Exception e) {
                    Debug.write( e );
                }
            }

            // Only the current thread restores the panel, so a replaced thread does not clear the
            // showStatus that its successor's constructor set.
            if (owner.blink == this) {
                // stop blinking ..
                owner.showStatus = false;

                // Redraw default status image & text..
                parent.refresh();
            }
        }
    } // end class BlinkThread
}
