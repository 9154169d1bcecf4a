package vrts.common.ui;

import javax.swing.JButton;

/**
 * JButton subclass for the standard dialog buttons; a subclass names its
 * default text, mnemonic and icon, and the mnemonic is set on construction.
 */
public class VButton extends JButton {

	public VButton (String text) {
		super (text);
		String mnemonic = getDefaultMenumonic ();
		if (mnemonic != null && mnemonic.length () > 0) {
			setMnemonic (mnemonic.charAt (0));
		}
	}

	/**
	 * Null: a plain VButton has no default icon.
	 */
	protected String getDefaultIconName () {
		return null;
	}

	protected String getDefaultMenumonic () {
		return null;
	}

	protected String getDefaultText () {
		return null;
	}
}
