package vrts.ob.gui.plaf.common;

import java.awt.Dimension;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button whose preferred size follows the "VScrollPane.width" UI default.
 */
class VArrowButton extends BasicArrowButton {
	/**
	 * Creates a new instance of VArrowButton
	 * @param orientation the arrow direction
	 */
	public VArrowButton(int orientation) {
		super(orientation);
	}
	/**
	 * Returns a square whose side is the "VScrollPane.width" default, so the arrows match the
	 * scroll bar thickness. Without that default it returns 16x16. The cast requires the default
	 * to hold an Integer.
	 */
	public Dimension getPreferredSize() {
		UIDefaults defaults = UIManager.getDefaults();
		Integer scrollWidth = (Integer)defaults.get("VScrollPane.width");
		if( scrollWidth != null ) {
			return new Dimension( scrollWidth.intValue(), scrollWidth.intValue());
		}
		return new Dimension( 16, 16);
	}
}
