package vrts.ob.gui.plaf.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

/**
 *  VCheckBoxIcon - Check box icon whose box and check mark are scaled
 *  relative to the default size; the mark is VCheckBoxMenuItemIcon's
 */
public class VCheckBoxIcon extends VCheckBoxMenuItemIcon {

    /**
     * The size check belongs to the superclass constructor.
     */
    public VCheckBoxIcon(int size) throws IllegalArgumentException {
        super(size);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // c must be an AbstractButton.
        AbstractButton b = (AbstractButton)c;
	    ButtonModel model = b.getModel();

        // box: window background, or control color while pressed or disabled
        Color fill = UIManager.getColor("CheckBox.interiorBackground");
        if (fill == null || (model.isPressed() && model.isArmed()) || !model.isEnabled())
            fill = UIManager.getColor("control");
        if (fill == null)
            fill = Color.white;
        g.setColor(fill);
        g.fillRect(x, y, m_size, m_size);
        g.setColor(Color.gray);
        // drawRect covers width plus one pixel, so with size 13 the outline spans pixels 0 to 12
        // and matches the fill.
        g.drawRect(x, y, m_size - 1, m_size - 1);

        if ( model.isSelected() ) {
            // The mark uses the foreground color, or gray when disabled. The color is set before
            // super.paintIcon draws it.
            g.setColor(model.isEnabled() ? b.getForeground() : Color.gray);
            super.paintIcon(c, g, x, y);
        }
    }
}
