package vrts.common.ui.frame;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import vrts.common.preferences.VPreferences;
import vrts.common.preferences.event.ColorEvent;
import vrts.common.preferences.event.FontEvent;
import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.preferences.event.PreferenceListener;

/**
 * VBaseFrame is a base class (extends JFrame) for frames.  It keeps track
 * of related frames, of the windows listed in the "Window" menu and of
 * VFrameListeners, and refreshes its UI when color or font preferences
 * change.  Entry into the "Window" menu is a boolean in the constructor.
 */
public class VBaseFrame extends JFrame implements VFrame {

    /** set this to true to enable debugging */
    static private boolean DEBUG = false;
    
    // so GC realizes frame is being reference by 
    // children when they are being displayed
    protected Container m_parent = null;

    // list of displayed windows, including this
    protected Vector m_frameTable = null;

    // list of windows for the Window menu
    protected Vector m_allWindows; 

    // preference listener of the Frame, refreshes the UI on
    // color and font changes
    protected PreferenceListener m_prefListener = new VFramePrefListener();

    // used to cleanup m_frameTable and m_allWindows
    protected WindowListener m_windowListener =
    new VBaseFrameWindowListener(this);
    // list of VFrameListeners
    protected Vector m_vframeListener;

    /**
     * Create a Frame.
     */
    public VBaseFrame() {
        this(null, null, false);
    }

    /**
     * Create a Frame with parent.
     * @param parent Parent of this Frame
     * @param addToWindowMenu Determines if Frame is added to the
     *              Window menu list.
     */
    public VBaseFrame(Container parent, boolean addToWindowMenu) {
        this(null, parent, addToWindowMenu);
    }

    /**
     * Create a frame with title that does not add itself to the Window menu
     */
    VBaseFrame(String title) {
        this(title, null, false);
        // The delegated constructor has already registered m_prefListener, so this second call
        // adds it again unless VPreferences ignores duplicates; windowClosed removes it only once.
        VPreferences.addPreferenceListener(m_prefListener);
    }

    /**
     * Create a Frame with title and parent.
     * @param title Title for the Frame
     * @param parent Parent of this Frame
     * @param addToWindowMenu Determines if Frame is added to the
     *              Window menu list.
     */
    public VBaseFrame(String title, Container parent,
					     boolean addToWindowMenu) {

		// The title may be null; JFrame treats a null title as empty.
		super(title);

		// Holding the parent keeps it reachable for as long as this frame is.
		this.m_parent = parent;

		// make sure frame table is in tact
		if ( parent != null && parent instanceof VBaseFrame ) {
			// A child of another VBaseFrame shares its parent's three Vectors rather than copying
			// them, so every frame in one family sees the same related frames, Window menu entries
			// and VFrameListeners.
			m_frameTable = ((VBaseFrame)parent).getRelatedFrames();
			m_allWindows = ((VBaseFrame)parent).getRegisteredWindows(); 
			m_vframeListener = ((VBaseFrame)parent).getVFrameListeners();
		} else {

			// create a new list
			m_frameTable = new java.util.Vector<Object>();

			// list of windows for the Window menu
			m_allWindows = new java.util.Vector<Object>(); 
			m_vframeListener = new java.util.Vector<Object>();
		}

		// add this to the list
		m_frameTable.add(this);

		// The added event reaches the listeners in the shared Vector, so listeners added to the
		// parent are notified about this child; a frame with no parent has no listeners yet, so
		// nobody hears about it.
		if ( addToWindowMenu ) {
			m_allWindows.add(this);  // cleaned up in windowClosed()
			this.fireVFrameAddedEvent(this);
		}

		// be smart - only refresh when the frame color changes
		VPreferences.addPreferenceListener(m_prefListener); // cleaned up in windowClosed()

		// be smart - so we can clean up after ourself
		this.addWindowListener(m_windowListener);
    }

    /** Get the list of windows which should be added to the Window menu */
    public Vector getRegisteredWindows() {
		return m_allWindows;
    }

    /** Get the list of related frames */
    public Vector getRelatedFrames() {
		return m_frameTable;
    }

    /** Get the list of VFrameListeners */
    protected Vector getVFrameListeners() {
		return m_vframeListener;
    }

    // -- methods implementing VFrame interface
    /** True on, false off */
    public void setWaitCursor(boolean state) {
		// Passing true shows the wait cursor and false restores the default cursor; the previous
		// cursor is not saved, so a caller that needs a custom cursor back should read
		// getCurrentCursor first.
		Cursor newCursor = null;

		// change wait cursor icon
		if ( state ) {
			newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		} else {
			newCursor = Cursor.getDefaultCursor();
		}

		this.setCursor(newCursor);
    }

    /** Implement this so we can save and restore to waiting cursor */
    public Cursor getCurrentCursor() {

        // basically return the current cursor
		return super.getCursor();
    }

    /** Implement Frame like methods for iconifying */
    public void iconify() {
		setState(ICONIFIED);
    }

    /** Implement Frame like methods for deiconifying */
    public void deIconify() {
		setState(NORMAL);
    }

    /** Implement Frame like methods for iconifying */
    public boolean isIconified() { 
		return getState() == ICONIFIED;
    }

    /** An overridden method which checks for the x and y properties to be
     * zero or a positive integers.  If that's not true, then these values
     * are set to zero
     * @param x New x location	
     * @param y New y location	
     */
    public void setLocation(int x, int y) {
	
		// Negative coordinates are clamped to 0, so a frame cannot be placed off the top or left
		// of the screen, for example (-20, 50) becomes (0, 50); the size is left unchanged.
		if (x<0)  { x = 0; }
		if (y<0)  { y = 0; }
		super.setLocation(x, y);
		
    }

    /** An overridden method which checks for the x and y properties to be
     * zero or a positive integers.  If that's not true, then these values
     * are set to zero
     * @param x New x location	
     * @param y New y location	
     * @param w New width	
     * @param h New height	
     */
    public void setBounds(int x, int y, int w, int h) {

		// Only x and y are clamped; a negative width or height is passed on unchanged.
		if (x<0)  { x = 0; }
		if (y<0)  { y = 0; }
		super.setBounds(x, y, w, h);
	
    }
    

    /** Add a VFrame listeners. */
    public void addVFrameListener(VFrameListener listener) {

        // prevent double addition
		if ( !this.m_vframeListener.contains(listener)) {
			// Listeners are kept in the order they were added and each appears at most once.
			this.m_vframeListener.add(listener);
		}
    }

    /** Remove a VFrame listeners. */
    public void removeVFrameListener(VFrameListener listener) {
       
        // make sure the listener is already present
		if (this.m_vframeListener.contains(listener) ) {
			// The contains check only avoids a no-op; Vector.remove already returns false when the
			// listener is absent.
			this.m_vframeListener.remove(listener);
		}

    }

    /**
     * Fire an VFrameEvent that indicates a VFrame has
     * been added.
     * 
     *  @param frame The VFrame which has been added
     */
    public void fireVFrameAddedEvent(VFrame frame) {

        // send the event to all listeners
		Enumeration enumeration = this.m_vframeListener.elements();
		// A listener that removes itself during the callback changes the shared Vector while it is
		// being enumerated; Vector's Enumeration may then skip an element.
		while (enumeration.hasMoreElements()) {
			((VFrameListener)enumeration.nextElement()).windowAdded(frame);
		}
    }

    /**
     * Send and VFrameEvent that indicates a VFrame has
     * been removed.
     *
     * @param frame The VFrame which has been removed
     */
    public void fireVFrameRemovedEvent(VFrame frame) {

        // send the event to all listeners
		Enumeration enumeration = this.m_vframeListener.elements();
		while (enumeration.hasMoreElements()) {
			((VFrameListener)enumeration.nextElement()).windowRemoved(frame);
		}
    }
    
    /**
     * Overriden setTitle, sets the title as given.
     */
    public void setTitle(String title) {
	 super.setTitle(title);
    }
    
   /** 
    * For VBaseFrame this will be used for the main window. This
    * WindowListener will clean up all of the resources when the
    * VBaseFrame is closed.
    */
    static class VBaseFrameWindowListener extends WindowAdapter {

		/**
		 * The listener is a static class that holds the frame explicitly, so the frame can be
		 * reached only through this listener, which the frame itself owns.
		 */
		private final VBaseFrame frame;
		
		VBaseFrameWindowListener(VBaseFrame frame) {
			this.frame = frame;
		}
		
		/**
		 * This runs only after dispose(). Hiding the frame or closing it with HIDE_ON_CLOSE leaves
		 * it in the shared lists and still registered for preferences.
		 */
		public void windowClosed(WindowEvent e) {
		    // clean up after frame
		    frame.m_frameTable.remove(frame);
	
		    // remove preference listener, so we can be GC'ed
		    VPreferences.removePreferenceListener(((VBaseFrame)frame).m_prefListener);
	
		    // remove it from allWindows if it was added
		    if ( frame.m_allWindows.contains(frame) ) {
			// The removed event is fired only for frames that were on the Window menu, which
			// mirrors the added event in the constructor.
			frame.m_allWindows.remove(frame);
			// notify all others that a VFrame has been removed
			frame.fireVFrameRemovedEvent(frame);
		    }
		}
    }

    /**
     *  This class will act as a preference listener which updates the
     *  component tree UI of the frame when a color or font preference
     *  changes.
     */
    class VFramePrefListener implements PreferenceListener {

        /**
         * Any color or font preference event refreshes the whole component tree of this frame;
         * other preference types are ignored.
         */
        public void preferenceChanged(PreferenceEvent e) {
            if (e instanceof ColorEvent || e instanceof FontEvent) {
                SwingUtilities.updateComponentTreeUI(VBaseFrame.this);
            }
        }

        public void preferenceAdded(PreferenceEvent e) {
            if (e instanceof ColorEvent || e instanceof FontEvent) {	    
                SwingUtilities.updateComponentTreeUI(VBaseFrame.this);
            }
        }

        public void preferenceRemoved(PreferenceEvent e) {
           if (e instanceof ColorEvent || e instanceof FontEvent) {
                SwingUtilities.updateComponentTreeUI(VBaseFrame.this);
            }
        }
    }

}
