package vrts.ob.gui.plaf;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * Metal UI of the quick access panel's buttons: the button is flat on the panel's color, and is
 * shaded darker while selected or pressed and lighter while the mouse is over it.
 */
public class VMetalQAPButtonUI extends MetalToggleButtonUI {

	public static ComponentUI createUI(JComponent c) {
		return new VMetalQAPButtonUI();
	}

	/**
	 * Fills with the shade instead of the plain background, then paints the text and icon on top.
	 */
	public void update(Graphics g, JComponent c) {
		VWindowsQAPButtonUI.paintShade(g, c);
		paint(g, c);
	}

	/**
	 * The shading is done in update, so the selected state paints nothing more.
	 */
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
	}
}
