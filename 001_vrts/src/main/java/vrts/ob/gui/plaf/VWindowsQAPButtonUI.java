package vrts.ob.gui.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Windows UI of the quick access panel's buttons: the button is flat on the panel's color, and is
 * shaded darker while selected or pressed and lighter while the mouse is over it.
 */
public class VWindowsQAPButtonUI extends BasicToggleButtonUI {

	public static ComponentUI createUI(JComponent c) {
		return new VWindowsQAPButtonUI();
	}

	public void update(Graphics g, JComponent c) {
		paintShade(g, c);
		paint(g, c);
	}

	/**
	 * Fills the button with its shade; the Metal UI uses it too.
	 */
	static void paintShade(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		Color background = b.getBackground();
		// With no background nothing is filled, and paint draws over whatever lies below.
		if (background != null) {
			// Pressed counts only while armed, so dragging off the button drops the dark shade.
			// Selected takes priority over rollover.
			if (model.isSelected() || (model.isPressed() && model.isArmed())) {
				background = background.darker();
			} else if (model.isRollover()) {
				background = background.brighter();
			}
			g.setColor(background);
			// Fills the whole button, whether or not it is opaque.
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
	}
}
