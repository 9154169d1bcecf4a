/*
 * Check-mark icon for check-box menu items, drawn as a 'v' whose strokes are scaled from a
 * 13-pixel design by m_sFactor. The reported width and height come from controlSize, which
 * setControlSize can change without changing the drawn scale.
 */
package vrts.ob.gui.plaf.common;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 *  VCheckBoxMenuItemIcon - Check mark icon, scaled relative to the default size
 */
public class VCheckBoxMenuItemIcon implements Icon, UIResource, Serializable {
    int m_size;
    int controlSize = 11;
    float m_sFactor = 1;

	static final int DEFAULT_SIZE = 13;

    public VCheckBoxMenuItemIcon() {
	    this(DEFAULT_SIZE);    
    }

    /**
     * A zero size is rejected here because it would give a zero scale factor. Both constructors
     * end here, so controlSize and m_sFactor are always derived from size.
     */
    public VCheckBoxMenuItemIcon(int size) throws IllegalArgumentException {
	    if ( size == 0)
            throw new IllegalArgumentException("Size of the icon should be positive");
        m_size = size;
        controlSize = size;
        // Example: size 26 gives 26 / 13 = 2.0, so every stroke coordinate below is doubled.
        m_sFactor = (float)m_size / (float) DEFAULT_SIZE;
    }

	public void setControlSize( int size ) {
		controlSize = size;
	}

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The component must be an AbstractButton, or this cast throws; the mark uses whatever
        // color the Graphics already holds.
        AbstractButton b = (AbstractButton)c;
	    ButtonModel model = b.getModel();
        boolean isSelected = model.isSelected();

        if ( isSelected ) {
            // At size 13 this gives stroke height 3 and start point (3,5), and the first stroke
            // covers columns 3 to 5 while moving one row down per column.
            int lSize = Math.round( (float)3 * m_sFactor );
            int startx = Math.round( (float)3 * m_sFactor );
            int endx = Math.round( (float)5 * m_sFactor );
            int starty = Math.round( (float)5 * m_sFactor );

            // draw first part of the 'v'
            for( int px=startx,py=starty; px<=endx; ++px,++py) {
                g.drawLine(x+px,y+py,x+px,y+py+lSize-1);
            }

            startx = endx;
            // The second stroke starts on the column where the first ended, which is drawn twice.
            // At size 13 it covers columns 5 to 9 with tops rising from row 7 to row 3.
            endx = Math.round( (float)9 * m_sFactor );
            starty = Math.round( (float)7 * m_sFactor );
            // draw second part of the 'v'
            for( int qx=startx,qy=starty; qx<=endx; ++qx,--qy) {
                g.drawLine(x+qx,y+qy,x+qx,y+qy+lSize-1);
            }
        }
    }

    public int getIconWidth() { return controlSize; }
    public int getIconHeight() { return controlSize; }
}
