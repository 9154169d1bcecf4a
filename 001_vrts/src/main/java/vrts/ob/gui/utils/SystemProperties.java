/*
 * Supplies platform look-and-feel details to the GUI: fonts from the Swing UIManager and AWT
 * desktop properties, screen insets that locate the task bar, and a few Windows metrics and
 * colours. One shared instance is created lazily by getSystemProperties, which picks
 * AppletSystemProperties when the environment reports an applet, so callers should obtain it there
 * rather than construct it. Most font getters pass the looked-up font through rectifyFontSize, and
 * the task-bar methods derive an edge rectangle from whichever screen inset is non-zero.
 */
package vrts.ob.gui.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.Collator;

import javax.swing.JFrame;
import javax.swing.UIManager;

import vrts.ob.gui.core.Environment;

/**
 * Class <CODE>SystemProperties</CODE> This class defines
 * the routines to get the os specific system properties.
 */
public class SystemProperties
{
	// Enumerations for the type of font that is being requested
	public static final int F_MENU = 1;
	public static final int F_CAPTION = 2;
	public static final int F_MESSAGEBOX = 3;
	public static final int F_STATUSBAR = 4;
	public static final int F_TOOLTIP = 5;

	// The font style that is set to be bold
	public static final int F_BOLD = Font.BOLD;           
	public static final int F_ITALIC = Font.PLAIN;        

	// Specific to the message box. Finer granularity for getting more specific
	// attributes. 
	public static final int MB_HEIGHT = 1;
	public static final int MB_WIDTH = 2;

	// Enumeration for the task bar display
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL   = 2;

	/**
	 * Shared instance; stays null until the first getSystemProperties call and is then reused for
	 * every later call.
	 */
	private static SystemProperties m_sysProperties = null;
	/**
	 * Cache for getTaskBarRect; once set it is returned as is, so later inset changes are not
	 * reflected in it.
	 */
	private static Rectangle taskBarRect = null;
	
	public static SystemProperties getSystemProperties()
	{ 
		if(m_sysProperties != null)
		{
			return m_sysProperties;
		}

		// Applet mode selects the subclass so its overrides apply; the choice is made once, on the
		// first call.
		if(Environment.getApplet() == false)
		{
			m_sysProperties = new SystemProperties();
		}	
		else
		{	
			m_sysProperties = new AppletSystemProperties();
		}
		return m_sysProperties;
	}	

	protected SystemProperties()
	{
	}

	// public Methods
	// Gets the caret rate.
	public int getCaretRate()
	{
		// Fixed value; the platform is not queried.
		return 530;
	}

	public Font getMenuFont()
	{
		Font font = UIManager.getFont("Menu.font", Environment.getCurrentLocale());
		font = rectifyFontSize(font);		
		return font;
	}

	private Font rectifyFontSize(Font origFont) {
		int size = origFont.getSize();
		// Scales the size down by 1.3 and floors it: 12 becomes 9 (9.23), 16 becomes 12 (12.3).
		// Name and style are kept; a null font from the lookup throws here.
		int newSize = (int) Math.floor((1.0 * size/1.3));
		Font newFont = new Font (origFont.getName(), origFont.getStyle(), newSize);
		return newFont;
	}

	public Font getLocalizedFont(String name, int style, int size)
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Font[] avFonts = ge.getAllFonts();
		
		Collator c = Collator.getInstance(); 
		for(int i=0; i < avFonts.length; i++) {
			Font f = avFonts[i];
			String fName = f.getFontName(Environment.getCurrentLocale());
			// Collator comparison against each face name in the current locale's spelling; the
			// first match wins and its logical name builds the result.
			if(c.equals(fName, name))
			{
				Font mFont = new Font(f.getName(), style, size);
				return mFont;
			}
		}
		// With no installed font matching, the name goes straight to Font, which resolves unknown
		// names itself.
		return new Font(name, style, size);
	}


	public Font getCaptionFont()
	{
		return rectifyFontSize((Font)m_toolkit.getDesktopProperty(
			  "win.frame.captionFont"));
	}

	public Font getMessageBoxFont()
	{
		Font font = UIManager.getFont("OptionPane.messageFont", Environment.getCurrentLocale());
		// When OptionPane.messageFont is absent, the general OptionPane.font is tried before
		// scaling.
		if (font == null) {
			font = UIManager.getFont("OptionPane.font", Environment.getCurrentLocale());
		}
		return rectifyFontSize(font);
	}

	public Font getStatusBarFont()
	{
		return rectifyFontSize(UIManager.getFont("Label.font", Environment.getCurrentLocale()));
	}

	public Font getToolTipFont()
	{
		return rectifyFontSize(UIManager.getFont("ToolTip.font", Environment.getCurrentLocale()));
	}

	/**
	 * This routine returns if the task bar is docked or hidden.
	 */
	public boolean isTaskBarHidden()
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The frame is used only for its GraphicsConfiguration.
		JFrame frame = new JFrame();
		Insets insets = toolkit.getScreenInsets(frame.getGraphicsConfiguration());
		// Hidden means no screen edge is reserved: all four insets are zero.
		if (insets.bottom == 0 && insets.left == 0 && insets.right == 0  && insets.top == 0)
			return true;
		else
			return false;
	}

	/**
	 * This returns the task bar rect if the task bar is docked.
	 */
	public Rectangle getTaskBarRect()
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		JFrame frame = new JFrame();
		Insets insets = toolkit.getScreenInsets(frame.getGraphicsConfiguration());
		Dimension dim = toolkit.getScreenSize();
		int pt1=0, pt2=0, pt3=0, pt4=0;
		// The cached rectangle is returned before any inset is used, so only the first call
		// computes it.
		if (taskBarRect != null)
			return taskBarRect;

		// Edges are tested bottom, left, right, top and only the first non-zero inset counts.
		// Example: a 1920x1080 screen with bottom inset 40 gives Rectangle(0,1040,1920,40). With
		// all insets zero the result is an empty rectangle at 0,0.
		if (insets.bottom != 0) {
			pt1=0;
			pt2=dim.height-insets.bottom;
			pt3=dim.width;
			pt4=dim.height;
		}
		else if (insets.left != 0) {
			pt1=0;
			pt2=0;
			pt3=insets.left;
			pt4=dim.height;
		}
		else if (insets.right != 0) {
			pt1=dim.width-insets.right;
			pt2=0;
			pt3=dim.width;
			pt4=dim.height;
		}
		else if (insets.top != 0) {
			pt1=0;
			pt2=0;
			pt3=dim.width;
			pt4=insets.top;
		}

		taskBarRect = new Rectangle(pt1, pt2, pt3-pt1, pt4-pt2);
		return taskBarRect;
	}


   	/**
	 *	pt1 -> left
	 *	pt2 -> top
	 *	pt3 -> right
	 *	pt4 -> bottom
	 *	The index corresponds to the same.
	 */
	public int getPixelPoint(int position)
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		JFrame frame = new JFrame();
		Insets insets = toolkit.getScreenInsets(frame.getGraphicsConfiguration());
		Dimension dim = toolkit.getScreenSize();
		int pt1=0, pt2=0, pt3=0, pt4=0;

		// Same edge order and corner derivation as getTaskBarRect, but recomputed on every call
		// instead of cached.
		if (insets.bottom != 0) {
			pt1=0;
			pt2=dim.height-insets.bottom;
			pt3=dim.width;
			pt4=dim.height;
		}
		else if (insets.left != 0) {
			pt1=0;
			pt2=0;
			pt3=insets.left;
			pt4=dim.height;
		}
		else if (insets.right != 0) {
			pt1=dim.width-insets.right;
			pt2=0;
			pt3=dim.width;
			pt4=dim.height;
		}
		else if (insets.top != 0) {
			pt1=0;
			pt2=0;
			pt3=dim.width;
			pt4=insets.top;
		}

		// Positions 0 to 3 pick left, top, right, bottom; in the 1920x1080 bottom-inset-40
		// example, 1 yields 1040. Any other position falls back to the left value.
		switch (position) {
			case 0:
				return pt1;
			case 1:
				return pt2;
			case 2:
				return pt3;
			case 3:
				return pt4;
			default:
				return pt1;
		}
	}

	/**
	 * The following routines read the Windows desktop properties.
	 */
	public Dimension getMenuBarDimensions()
	{
		// Each property must be an Integer; if the toolkit returns null for a key, the unboxing
		// throws NullPointerException.
		return new Dimension(((Integer)m_toolkit.getDesktopProperty(
			  "win.menu.buttonWidth")).intValue(), 
			  ((Integer)m_toolkit.getDesktopProperty(
			  "win.menu.height")).intValue());
	}

	public Dimension getMouseMovementForDoubleClick()
	{
		return new Dimension(((Integer)m_toolkit.getDesktopProperty(
			  "win.drag.width")).intValue(), 
			  ((Integer)m_toolkit.getDesktopProperty(
			  "win.drag.height")).intValue());
	}

	public Dimension getMouseMovementForDrag()
	{
		return new Dimension(((Integer)m_toolkit.getDesktopProperty(
			  "win.drag.width")).intValue(), 
			  ((Integer)m_toolkit.getDesktopProperty(
			  "win.drag.height")).intValue());
	}

	public Dimension getScrollBarDimensions()
	{
		return new Dimension(((Integer)m_toolkit.getDesktopProperty(
			  "win.scrollbar.width")).intValue(), 
			  ((Integer)m_toolkit.getDesktopProperty(
			  "win.scrollbar.height")).intValue());
	}

	public Color getWindowBkColor()
	{
		return (Color)m_toolkit.getDesktopProperty(
			  "win.frame.backgroundColor");
	}

	public Color getWindowTextColor()
	{
		return (Color)m_toolkit.getDesktopProperty(
			  "win.frame.textColor");
	}

	public boolean isHighConstrastFlagSet()
	{
		return ((Boolean)m_toolkit.getDesktopProperty(
			  "win.highContrast.on")).booleanValue();
	}

	/**
	 * Instance field initializers run before the constructor body, so the toolkit is set for every
	 * instance method despite being declared last.
	 */
	private Toolkit m_toolkit = Toolkit.getDefaultToolkit();
}
