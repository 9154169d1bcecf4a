/*
 * A JRadioButton subtype whose constructors each pass their icon, text and selected-state
 * arguments straight to the matching superclass constructor, adding no behavior of their own.
 */
package vrts.common.ui;

import javax.swing.Icon;
import javax.swing.JRadioButton;

public class VRadioButton extends JRadioButton {
		public VRadioButton() {}
    public VRadioButton(Icon icon) {
    	super(icon);
    }
    public VRadioButton(Icon icon, boolean selected) {
    	super(icon, selected);
    }
    public VRadioButton(String text) {
    	super(text);
    }
    public VRadioButton(String text, boolean selected) {
    	super(text, selected);
    }
    public VRadioButton(String text, Icon icon) {
    	super(text, icon);
    }
    public VRadioButton(String text, Icon icon, boolean selected) {
    	super(text, icon, selected);
    }
}
