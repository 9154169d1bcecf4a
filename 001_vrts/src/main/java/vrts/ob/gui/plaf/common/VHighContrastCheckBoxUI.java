/*
 * Check-box UI that reuses its parent UI and changes only the prefix used for its property keys.
 */
package vrts.ob.gui.plaf.common;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 *  VHighContrastCheckBoxUI - Implementation of the CheckBox UI
 *
 */
public class VHighContrastCheckBoxUI extends VHighContrastRadioButtonUI {
	private static final String propertyPrefix = "CheckBox.";

	public static ComponentUI createUI(JComponent b) {
        return new VHighContrastCheckBoxUI();
    }
    
    /**
     * Returns "CheckBox." in place of the prefix the parent UI would return.
     */
    protected String getPropertyPrefix() {
        return propertyPrefix;
    }
}
