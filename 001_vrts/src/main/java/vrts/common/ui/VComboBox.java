/*
 * A JComboBox subclass whose four constructors forward their argument, if any, to the matching
 * JComboBox constructor and add nothing else.
 */
package vrts.common.ui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class VComboBox extends JComboBox {

	public VComboBox (ComboBoxModel aModel) {
		super (aModel);
	}

	public VComboBox (Object[] items) {
		super (items);
	}

	public VComboBox (Vector items) {
		super (items);
	}
	
	public VComboBox () {
		super ();
	}
}
