/*
 * A JButton that looks flat until the user interacts with it. It shows padding only by default, a
 * raised bevel while the mouse hovers, and a gray line while it has focus. The focus and mouse
 * listeners swap among borders built once in init.
 */
package vrts.ob.gui.utils.print.printController;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class BorderlessButton extends JButton {
	
	Border mEmptyBorder;
	Border mMouseOverBorder;
	Border mMouseClickedBorder;
	Border mFocusBorder;
	
	public BorderlessButton(Action action){
		super(action);
		init();
	}
	
	public BorderlessButton(Action action, char mnemonic){
		super(action);
		init();
		setMnemonic(mnemonic);
	}
	
	protected void init(){
		// Every border keeps the same 3,6,3,6 insets, so the button never changes size. The hover
		// border is 1,4,1,4 padding plus a 2-pixel bevel, and the focus border is 2,5,2,5 padding
		// plus a 1-pixel line.
		mEmptyBorder = BorderFactory.createEmptyBorder(3,6,3,6);
		mMouseOverBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1,4,1,4),
			BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.lightGray,Color.gray,Color.lightGray));
		mMouseClickedBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1,4,1,4),
			BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.gray,Color.lightGray,Color.white,Color.lightGray));
		mFocusBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2,5,2,5),
			BorderFactory.createLineBorder(Color.gray));
		setBorder(mEmptyBorder);
		// Painting starts off, and the first listener event turns it on for good.
		setBorderPainted(false);
		addFocusListener(new ButtonFocusListener(this));
		addMouseListener(new ButtonMouseListener(this));
	}
	
	/**
	 * The listeners are static and hold the button in a field rather than through an enclosing
	 * instance.
	 */
	private static class ButtonFocusListener extends FocusAdapter {
		private final BorderlessButton button;

		private ButtonFocusListener(BorderlessButton button){
			this.button = button;
		}
	public void focusGained(FocusEvent e){
			button.setBorderPainted(true);
			button.setBorder(button.mFocusBorder);
		}
	
	public void focusLost(FocusEvent e){
			button.setBorderPainted(true);
			button.setBorder(button.mEmptyBorder);
		}
	}
	
	private static class ButtonMouseListener extends MouseAdapter {
		private final BorderlessButton button;

		private ButtonMouseListener(BorderlessButton button){
			this.button = button;
		}
	public void mouseEntered(MouseEvent e){
			// While focused, hover does nothing so the focus border stays; a disabled button gets
			// no hover effect.
			if (button.hasFocus() || !button.isEnabled()) return;
			button.setBorderPainted(true);
			button.setBorder(button.mMouseOverBorder);
		}
	public void mouseExited(MouseEvent e){
			if (button.hasFocus() || !button.isEnabled()) return;
			button.setBorderPainted(true);
			button.setBorder(button.mEmptyBorder);
		}
	/**
	 * Unlike the hover handlers this does not check focus, so a click leaves even a focused button
	 * with the empty border.
	 */
	public void mouseReleased(MouseEvent e){
			if (!button.isEnabled()) return;
			button.setBorderPainted(true);
			button.setBorder(button.mEmptyBorder);
		}
	}
}
