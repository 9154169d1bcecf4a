/*
 * Windows table header UI that paints through the superclass but catches the NullPointerException
 * and ArrayIndexOutOfBoundsException that painting may throw. It writes a debug note only when
 * Environment.debug is set, and otherwise drops that paint silently.
 */
package vrts.ob.gui.plaf;

import com.sun.java.swing.plaf.windows.WindowsTableHeaderUI;

import java.awt.Graphics;

import javax.swing.JComponent;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

public class VWindowsTableHeaderUI extends WindowsTableHeaderUI {

	public void paint(Graphics g, JComponent c) {
		try {
			super.paint(g, c);
		} catch (NullPointerException e) {
			if (Environment.debug) {
				Debug.write("NPE in VBasicTableUI because of missing columns");
			}

		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			if (Environment.debug) {
				Debug.write("ArrayIndexOutOfBoundsException in VBasicTableUI because of missing columns");
			}
		}
		
	}

}
