/*
 * A JCheckBox subclass whose constructors each pass their arguments unchanged to the matching
 * JCheckBox constructor, adding no state or behavior of its own.
 */
package vrts.common.ui;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class VCheckBox extends JCheckBox {

	public VCheckBox () {
		super ();
	}

	public VCheckBox (Icon icon) {
		super (icon);
	}

	/**
	 * isSelected sets whether the box starts checked.
	 */
	public VCheckBox (Icon icon, boolean isSelected) {
		super (icon, isSelected);
	}

	public VCheckBox (String text) {
		super (text);
	}	

	public VCheckBox (String text, boolean isSelected) {
		super (text, isSelected);
	}	

	public VCheckBox (String text, Icon icon) {
		super (text, icon);
	}	

	public VCheckBox (String text, Icon icon, boolean isSelected) {
		super (text, icon, isSelected);
	}	

}
