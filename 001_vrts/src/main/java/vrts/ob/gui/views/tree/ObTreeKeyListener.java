package vrts.ob.gui.views.tree;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * KeyListener to listen to the SHIFT+F10 event. We generate the
 * MousePressed event and pass it to the Tree Mouse Listener.
 */
public class ObTreeKeyListener extends KeyAdapter {

	MouseEvent m_mouseEvent=null;
	ObTreeMouseListener m_mouseListener=null;

    public void keyPressed (KeyEvent ke) {
		
		// Space is consumed so it is not passed on to the tree.
		if (ke.getKeyCode()==KeyEvent.VK_SPACE) {
			ke.consume();
		}
        // Only Shift+F10 opens the context menu through a synthetic right click.
        if (!ke.isShiftDown() || ke.getKeyCode() != KeyEvent.VK_F10) {
            return;
        }

		ke.consume();

		ObTree tree = (ObTree) ke.getSource();

        // Get the selected object's row bounds.
        Rectangle rect = tree.getPathBounds(tree.getSelectionPath());
        // With no selection there is no row to aim the synthetic click at.
        if (rect == null) {
            return;
        }

		// Create the synthetic event.
		m_mouseEvent=new FakeMouseEvent(this,
										tree,
										MouseEvent.MOUSE_PRESSED,
										ke.getWhen()+1,
										MouseEvent.BUTTON3_DOWN_MASK,
										(rect.x+rect.width/2),
										(rect.y+rect.height/2),
										1,
										true,
										MouseEvent.BUTTON3
										);

		// Process this synthetic event.
		m_mouseListener.processClick(m_mouseEvent);
		// The event is kept only while the mouse listener processes it.
		m_mouseEvent=null;

	}

	void setMouseListener(ObTreeMouseListener mouseListener) {

		m_mouseListener=mouseListener;

	}

	/**
	 * This is an inner class used to create a Sythetic MousePressed
	 * event.
	 */
	static class FakeMouseEvent extends MouseEvent { 

		/**
		 * Holds the key listener that built the event.
		 */
		private final ObTreeKeyListener keyListener;
		
		public FakeMouseEvent(ObTreeKeyListener keyListener, 
							  Component source, 
							  int id, 
							  long when, 
							  int modifiers, 
							  int x, 
							  int y, 
							  int clickCount, 
							  boolean popupTrigger, 
							  int button) { 
			super( source, id, when, modifiers, x, y, clickCount, popupTrigger, button );
			this.keyListener=keyListener;
		} 

		public FakeMouseEvent(ObTreeKeyListener keyListener, 
							  Component source, 
							  int id, 
							  long when, 
							  int modifiers, 
							  int x, 
							  int y, 
							  int clickCount, 
							  boolean popupTrigger) { 
			super(source,id,when,modifiers,x,y,clickCount,popupTrigger);
			this.keyListener=keyListener;
		} 

	}
	
}
