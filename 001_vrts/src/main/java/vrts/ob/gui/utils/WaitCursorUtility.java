package vrts.ob.gui.utils;

import java.awt.Component;
import java.awt.Cursor;

/**
 * This is a utility class for showing and hiding the wait cursor
 */
 public class WaitCursorUtility
 {
	static Cursor waitCursor = null;

	/**
	 * If the cursor cannot be created, it stays null and showWaitCursor does nothing.
	 */
	static
		{
		try 
			{
			waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			} 
		catch (Exception e) 
			{
			waitCursor = null;
			}
		}   

		/**
 	 	 * Shows a wait cursor(hourglass) for the component
 	 	 */
 	 	public static void showWaitCursor(Component component)
	 	{
		if (waitCursor == null)
		{
			return;
		}
		component.setCursor(waitCursor);
	 	}

		/**
 	 	 * hides the wait cursor(hourglass) for the component
 	 	 */
 	 	public static void hideWaitCursor(Component component)
	 	{
			try
			{
				// Setting a null cursor makes the component inherit its parent's cursor. Any
				// exception is swallowed.
				component.setCursor(null);
			}catch(Exception ex)
			{
			}

	 	}
 }
