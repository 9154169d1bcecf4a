/*
 * Basic combo box UI whose popup is a VComboPopup with a gray line border that packs itself each
 * time it is shown.
 */
package vrts.ob.gui.plaf.common;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 *  VHighContrastComboBoxUI - Implementation of the High Contrast ComboBoxUI
 * @see BasicComboBoxUI
 */
public class VHighContrastComboBoxUI extends BasicComboBoxUI {
	
    public static ComponentUI createUI(JComponent c) {
        return new VHighContrastComboBoxUI();
    }

    protected ComboPopup createPopup()
    {
        VComboPopup popup = new VComboPopup( comboBox );
        // Making the combo box the popup's accessible parent lets assistive tools treat the list
        // as part of the combo box.
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }
}
