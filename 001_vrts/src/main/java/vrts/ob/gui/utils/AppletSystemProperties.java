package vrts.ob.gui.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;

import vrts.ob.gui.core.preferences.PreferenceManager;

/**
 *
 * This object is responsible for the retrieval of the various System Properties.
 */

public class AppletSystemProperties extends SystemProperties
{
	private static AppletSystemProperties m_sysProperties = null;
	PreferenceManager m_PrefManager = null;

	/**
	 * Lazily created single instance; creation is not synchronized, so concurrent first calls
	 * could build two.
	 */
	public static SystemProperties getSystemProperties()
	{
		if (null!=m_sysProperties)
			return m_sysProperties;

		m_sysProperties = new AppletSystemProperties();
		return m_sysProperties;
	}

	public Font getCaptionFont()
	{
		// The preference manager is fetched on first use and then cached for every font getter
		// below.
		if (m_PrefManager == null)
            m_PrefManager = PreferenceManager.getPreferenceManager();
        return m_PrefManager.getMenuItemFont();
    }

	public int getCaretRate()
	{
		// Fixed caret blink rate rather than one read from the platform.
		return (20);
	}

	public java.awt.Font getMenuFont()
	{
		if (m_PrefManager == null)
            m_PrefManager = PreferenceManager.getPreferenceManager();
        return m_PrefManager.getMenuFont();
	}

	public Font getMessageBoxFont()
	{
        if (m_PrefManager == null)
            m_PrefManager = PreferenceManager.getPreferenceManager();
        return m_PrefManager.getViewFont();
	}

	public Font getLocalizedFont(String face_name, int style, int size)
	{
		return new Font(face_name, style, size);
	}

	public java.awt.Font getStatusBarFont()
	{
        if (m_PrefManager == null)
            m_PrefManager = PreferenceManager.getPreferenceManager();
        return m_PrefManager.getSystemFont();
	}

	public java.awt.Font getToolTipFont()
	{
        if (m_PrefManager == null)
            m_PrefManager = PreferenceManager.getPreferenceManager();
        return m_PrefManager.getToolTipFont();
	}

	/*
	 * Returns true if auto-hide function for task-bar is on else false.
	 */
	public boolean isTaskbarAutoHidden()
	{
		return false;
	} //end of isTaskbarAutoHidden()

	/*
	 * Returns Rectangle inside which the TaskBar is located (drawn).
	 */
	public Rectangle getTaskBarRect()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Assumes a 56-pixel bar across the bottom of the screen; for a 1024x768 screen this gives
		// (0, 712, 1024, 56).
		Rectangle r = new Rectangle(0, screenSize.height - 56, screenSize.width, 56);
		return r;
	} //end of getTaskBarRect()

	 /*
	  * Returns color used by OS to draw title-bar background
	  */
	public Color getWindowBkColor()
	{
		Color col = new Color(0,0,0);
		return col;
	} //end of getWindowBkColor()

	/*
	 * Returns true if high-contrast flag is set else false.
	 */
	public boolean isHighConstrastFlagSet()
	{
		return false;
	} //end of isHighConstrastFlagSet()

	 /*
	  * Returns preferred menu bar height, width.
	  */
	 public Dimension getMenuBarDimensions()
	 {
		 Dimension retDim = new Dimension(0,0);
		 return retDim;
	 } //end of getMenuBarDimensions()

	 /*
	  * Returns the number of pixels the mouse has to
	  * be moved to be considered a move and not a
	  * mouse click.
	  */
	 public Dimension getMouseMovementForDoubleClick()
	 {
		 Dimension retDim = new Dimension(0,0);
		 return retDim;
	 } //end of getMouseMovementForDoubleClick()

	 /*
	  * Returns the number of pixels the mouse has to
	  * be moved to be considered a move and not a
	  * mouse click.
	  */
	 public Dimension getMouseMovementForDrag()
	 {
		 Dimension retDim = new Dimension(0,0);
		 return retDim;
	 } //end of getMouseMovementForDrag()

	 /*
	  * Returns the pixel point for the location.
	  */
	 public int getPixelPoint(int position)
	 {
		 return 0;
	 } //end of getPixelPoint()

	 /*
	  * Returns the preferred scroll bar height, width.
	  */
	 public Dimension getScrollBarDimensions()
	 {
		 // Fixed 18 by 18 pixels; the other size and colour queries here return zeros or black.
		 Dimension retDim = new Dimension(18, 18);
		 return retDim;
	 } //end of getScrollBarDimensions()

	/*
	 *  Returns true if TaskBar is hidden else false.
	 */
	public boolean isTaskBarHidden()
	{
		// Delegates to the auto-hide check, so it always returns false here.
		return this.isTaskbarAutoHidden();
	} //end of isTaskBarHidden()

}
