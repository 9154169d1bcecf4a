/*
 * A JPanel subclass whose constructors forward layout and double-buffering arguments to JPanel
 * unchanged, adding no behavior.
 */
package vrts.common.ui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class VPanel extends JPanel {

	public VPanel (LayoutManager layout, boolean isDoubleBuffered) {
		super (layout, isDoubleBuffered);
	}

	public VPanel (LayoutManager layout) {
		super (layout);
	}

	public VPanel (boolean isDoubleBuffered) {
		super (isDoubleBuffered);
	}

	public VPanel () {
		super ();
	}

}
