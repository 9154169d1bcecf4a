package vrts.common.ui;

import javax.swing.JButton;

/**
 * JButton subclass for the standard dialog buttons; a subclass names its
 * default mnemonic, which is set on construction.
 */
public class VButton extends JButton {

	public VButton (String text) {
		super (text);
		// Only the first char of the mnemonic is used; null or an empty string leaves the button
		// without one.
		String mnemonic = getDefaultMenumonic ();
		if (mnemonic != null && mnemonic.length () > 0) {
			setMnemonic (mnemonic.charAt (0));
		}
	}

	/**
	 * Called from the constructor before a subclass's own fields are set, so an override should
	 * not read them.
	 */
	protected String getDefaultMenumonic () {
		return null;
	}
}
