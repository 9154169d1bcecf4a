package vrts.ob.gui.plaf.common;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

/**
 *  A Windows combo box UI that uses a VComboPopup for its popup
 */
public class VComboBoxUI extends WindowsComboBoxUI {

    // factory method used by the UI manager
    public static ComponentUI createUI(JComponent c) {
        // Returns a new instance per combo box, because the UI keeps per-component state such as
        // comboBox.
        return new VComboBoxUI();
    }

    /**
    * Creates the popup portion of the combo box.
    * @return the popup.
    */
    protected ComboPopup createPopup() {
        // configurePopup runs from the BasicComboPopup constructor, so this override may use only
        // inherited fields like scroller.
        VComboPopup popup = new VComboPopup(comboBox) {
            protected void configurePopup() {
                setLayout( new BoxLayout(this, BoxLayout.Y_AXIS));
                setBorderPainted(true);
                setBorder(BorderFactory.createLineBorder(Color.gray));
                setOpaque( false );
                add( scroller );
                setDoubleBuffered( true );
                setRequestFocusEnabled( false );
            }
        };
        // Makes assistive technologies treat the popup as a child of the combo box.
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }
}
