package vrts.ob.gui.plaf.common;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 *  VComboPopup - Combo box popup with a gray line border that resizes itself when shown
 */
public class VComboPopup extends BasicComboPopup {
    public VComboPopup(JComboBox comboBox) {
        super(comboBox);
    }

    /**
     * Configures the popup portion of the combo box.  This method is called
     * when the popup is created.
     */
    protected void configurePopup( ) {
		setLayout( new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorderPainted(true);
		setBorder(BorderFactory.createLineBorder(Color.gray));
		setOpaque( false );
		// scroller is inherited and already built by the time the superclass constructor calls
		// configurePopup.
		add( scroller );
		setDoubleBuffered( true );
		setRequestFocusEnabled( false );
    }

	public void show() {
		super.show();
		// Packs after showing so the popup resizes to its content's preferred size on every open.
		pack();
	}
}
