/*
 * Button UI for link-style buttons that keeps the text from shifting when pressed and underlines
 * it while the pointer is over the button. installListeners attaches an UnderLineMouseListener,
 * which sets the doUnderline flag on mouse enter and clears it on exit. paintText reads that flag
 * each time text is drawn, so a change shows on the next paint.
 */
package vrts.ob.gui.plaf;

import com.sun.java.swing.plaf.windows.WindowsButtonUI;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class VMetalLinkButtonUI extends WindowsButtonUI {

        private UnderLineMouseListener m_mouseListener = null;
        boolean doUnderline = false;

	public static ComponentUI createUI(JComponent c) {
		return new VMetalLinkButtonUI();
	}

	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		// A zero default offset, together with getTextShiftOffset returning 0, keeps the text in
		// place when the button is pressed.
		defaultTextShiftOffset = 0;
	}

	protected int getTextShiftOffset() {
		return 0;
	}

	protected void clearTextShiftOffset() {
		super.clearTextShiftOffset();
	}

	protected void setTextShiftOffset() {
		super.setTextShiftOffset();
	}

        protected void installListeners (AbstractButton b)  {
            super.installListeners(b);
            m_mouseListener = new UnderLineMouseListener(this, b);
            b.addMouseListener (m_mouseListener);
        }

        protected void uninstallListeners (AbstractButton b) {
            super.uninstallListeners (b);
            // Removes the listener instance stored by installListeners, so installListeners must
            // have run first on this UI.
            b.removeMouseListener(m_mouseListener);
        }
        
 
        static class UnderLineMouseListener extends MouseAdapter {

            private final VMetalLinkButtonUI owner;

            UnderLineMouseListener (VMetalLinkButtonUI owner, AbstractButton b) { this.owner = owner; }

            public void mouseEntered (MouseEvent e) { this.owner.doUnderline = true; }

            public void mouseExited (MouseEvent e) { this.owner.doUnderline = false; }

        }

	protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) { 
            super.paintText (g, b, textRect, text);
            if( doUnderline) {
                // The line sits 2 pixels above the bottom of the text box: with y 10 and height 16
                // it is drawn at y 24, across the full text width.
                g.drawLine (textRect.x,textRect.y + textRect.height - 2,
                            textRect.x+textRect.width,textRect.y + textRect.height - 2);
            }
	}
}
