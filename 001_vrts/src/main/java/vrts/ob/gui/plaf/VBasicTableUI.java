/*
 * Paints a table body using the standard Swing table painting, catching any NullPointerException
 * or ArrayIndexOutOfBoundsException it throws. The rest of that paint pass is then dropped, and
 * the failure is logged only when Environment.debug is on.
 */
package vrts.ob.gui.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

public class VBasicTableUI extends BasicTableUI {
	public static ComponentUI createUI(JComponent c) {
		return new VBasicTableUI();
	}

	public void paint(Graphics g, JComponent c) {
		try {
			super.paint(g, c);
		} catch (NullPointerException e) {
			if (Environment.debug)
				Debug.write("NPE in VBasicTableUI because of missing columns");
		} catch (ArrayIndexOutOfBoundsException e) {
			if (Environment.debug)
				Debug.write("ArrayIndexOutOfBoundsException in VBasicTableUI because of missing columns");
		}
	}
}
