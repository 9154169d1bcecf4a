package vrts.common.ui;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * JLabel subclass whose constructors fill in default alignments.
 */
public class VLabel extends JLabel {

	public VLabel (String text, Icon icon, int horizontalAlignment) {
		super (text, icon, horizontalAlignment);
	}

	public VLabel (String text, int horizontalAlignment) {
		this (text, null, horizontalAlignment);
	}

	public VLabel (String text) {
		// Labels have by default leading alignment.
		this (text, null, SwingConstants.LEADING);
	}

	public VLabel (Icon image, int horizontalAlignment) {
		this (null, image, horizontalAlignment);		
	}

	public VLabel (Icon image) {
		// Icons have by default center alignment.
		this (null, image, SwingConstants.CENTER); 
	}

/**
 * Empty text rather than null, with leading alignment.
 */
public VLabel () {
		// Labels have by default leading alignment.
		this ("", null, SwingConstants.LEADING);
	}
}
