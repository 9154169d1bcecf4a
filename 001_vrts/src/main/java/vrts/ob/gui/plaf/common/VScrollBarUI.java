/*
 * Scroll bar UI whose preferred size and arrow buttons follow the "VScrollPane.width" UI default,
 * with 16 pixels as the fallback.
 */
package vrts.ob.gui.plaf.common;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 *  VScrollBarUI - Scroll bar UI sized by the "VScrollPane.width" UI default
 */
public class VScrollBarUI extends BasicScrollBarUI {

	private JScrollBar m_bar;

    public VScrollBarUI( JScrollBar bar) {
		// The bar's own orientation is read from this field, not from the component passed to
		// getPreferredSize, so the bar must not be null.
		m_bar = bar;
    }

	/**
	 * The length is three times the width. A width of 20 gives 20x60 for a vertical bar and 60x20
	 * for a horizontal one, and with no default the result is 16x48 or 48x16.
	 */
	public Dimension getPreferredSize(JComponent c) {
		UIDefaults defaults = UIManager.getDefaults();
		Integer scrollWidth = (Integer)defaults.get("VScrollPane.width");
		if( scrollWidth != null ) {
			return m_bar.getOrientation() == JScrollBar.VERTICAL ? 
				new Dimension( scrollWidth.intValue(), scrollWidth.intValue() * 3) :
				new Dimension( scrollWidth.intValue() * 3, scrollWidth.intValue());
		}
		return m_bar.getOrientation() == JScrollBar.VERTICAL ? 
			new Dimension( 16, 48 ) :
			new Dimension( 48, 16 );
	}

	/**
	 * Creates a decrease button
	 */
	protected JButton createDecreaseButton( int orientation ) {
   		// VArrowButton reads the same UI default, so the arrows stay square at the bar's width.
   		return new VArrowButton( orientation );
	}

	/**
	 * Creates a increase button
	 */
	protected JButton createIncreaseButton( int orientation ) {
   		return new VArrowButton( orientation );
	}
    
}
