package vrts.ob.gui.plaf;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The colors of the quick access panel and its buttons for one look and feel. PreferenceManager
 * stores the set of the current look and feel under the UI key "QAP.colorSet".
 */
public class ColorSet {

	/**
	 * Background of the panel.
	 */
	public Color qapBackground;

	/**
	 * Background of the buttons on the panel.
	 */
	public Color qapButtonBackground;

	public ColorSet(Color qapBackground, Color qapButtonBackground) {
		this.qapBackground = qapBackground;
		this.qapButtonBackground = qapButtonBackground;
	}

	/**
	 * Panel and buttons take the shadow color of the current look and feel's controls.
	 */
	public static ColorSet getWindowsColorSet() {
		// UIManager.getColor gives null for a key that is not set. Both colors are then null, and
		// paintShade fills nothing.
		Color shadow = UIManager.getColor("controlShadow");
		// One color for both, so the buttons blend into the panel until they are shaded.
		return new ColorSet(shadow, shadow);
	}

	/**
	 * Panel and buttons take the control shadow color of the current Metal theme.
	 */
	public static ColorSet getMetalColorSet() {
		// Read from the Metal theme current at call time; a later theme change does not alter this
		// set.
		Color shadow = MetalLookAndFeel.getControlShadow();
		return new ColorSet(shadow, shadow);
	}
}
