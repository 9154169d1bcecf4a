package vrts.ob.gui.plaf.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 *  VCheckBoxIcon - Check box icon whose box and check mark are scaled
 *  relative to the default size, like VCheckBoxMenuItemIcon
 */
public class VCheckBoxIcon implements Icon, UIResource, Serializable {
    int m_size;
    float m_sFactor = 1;

	static final int DEFAULT_SIZE = 13;

    public VCheckBoxIcon(int size) throws IllegalArgumentException {
	    if ( size == 0)
            throw new IllegalArgumentException("Size of the icon should be positive");
        m_size = size;
        m_sFactor = (float)m_size / (float) DEFAULT_SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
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
        g.drawRect(x, y, m_size - 1, m_size - 1);

        if ( model.isSelected() ) {
            g.setColor(model.isEnabled() ? b.getForeground() : Color.gray);
            // Same 'v' as VCheckBoxMenuItemIcon, laid out for 13 pixels and scaled.
            int lSize = Math.round( (float)3 * m_sFactor );
            int startx = Math.round( (float)3 * m_sFactor );
            int endx = Math.round( (float)5 * m_sFactor );
            int starty = Math.round( (float)5 * m_sFactor );
            for( int px=startx,py=starty; px<=endx; ++px,++py) {
                g.drawLine(x+px,y+py,x+px,y+py+lSize-1);
            }
            startx = endx;
            endx = Math.round( (float)9 * m_sFactor );
            starty = Math.round( (float)7 * m_sFactor );
            for( int qx=startx,qy=starty; qx<=endx; ++qx,--qy) {
                g.drawLine(x+qx,y+qy,x+qx,y+qy+lSize-1);
            }
        }
    }

    public int getIconWidth() { return m_size; }
    public int getIconHeight() { return m_size; }
}
