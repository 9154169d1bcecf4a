/*
 * Button UI for link-style buttons on Windows that keeps text still when pressed and underlines it
 * while hovered. installListeners adds an UnderLineMouseListener that sets doUnderline on mouse
 * enter and clears it on exit. paintText checks the flag on each text paint, so the underline
 * appears or disappears on the next repaint.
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

public class VWindowsLinkButtonUI extends WindowsButtonUI {

	private UnderLineMouseListener m_mouseListener = null;
	boolean doUnderline = false;

	public static ComponentUI createUI(JComponent c) {
		return new VWindowsLinkButtonUI();
	}

	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		// Zeroing the offset here, and getTextShiftOffset returning 0, stops pressed text from
		// moving.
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

	protected void installListeners(AbstractButton b) {
		super.installListeners(b);
		m_mouseListener = new UnderLineMouseListener(this, b);
		b.addMouseListener(m_mouseListener);
	}

	protected void uninstallListeners(AbstractButton b) {
		super.uninstallListeners(b);
		// Relies on the listener stored by installListeners, so that must have run earlier on this
		// UI.
		b.removeMouseListener(m_mouseListener);
	}

	static class UnderLineMouseListener extends MouseAdapter {

		private final VWindowsLinkButtonUI owner;

		UnderLineMouseListener(VWindowsLinkButtonUI owner, AbstractButton b) {
			this.owner = owner;
		}

		public void mouseEntered(MouseEvent e) {
			owner.doUnderline = true;
		}

		public void mouseExited(MouseEvent e) {
			owner.doUnderline = false;
		}

	}

	protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
		super.paintText(g, b, textRect, text);
		if (doUnderline) {
			// The line is drawn 2 pixels above the text box bottom: y 10 and height 16 give y 24,
			// spanning x to x plus width.
			g.drawLine(textRect.x, textRect.y + textRect.height - 2, textRect.x + textRect.width, textRect.y
					+ textRect.height - 2);
		}
	}

}
