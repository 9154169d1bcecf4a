package vrts.ob.gui.views.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.preferences.PreferenceManager;

/**
 *	Manages the visibility of focused text.
 */
public class FocusedTextManager {
    
    protected LargeIconButton m_button = null; 
    protected TextFocusedListener m_focusListener = null;
    protected FocusedTextLabel m_focusLabel = null;

    protected JViewport m_viewport = null;
    protected JScrollPane m_scrollpane = null;
    protected ScrollbarListener m_scrollbarListener = null;

    protected JLayeredPane layeredPane = null;
    
    // Need to save this reference, in order to remove the listener in shutdown()
    protected WinListener winListener = null;
    
    /**
     * The font argument is ignored; fonts come from preferences.
     */
    protected FocusedTextManager(Font font) {
        this();
    }
    
    protected FocusedTextManager() {
        // Create the TextFocusedListener that will notify the viewport manager whenever a button has
        // the focus. Then the viewport manager can add and remove the viewport label.
        m_focusListener = new TextFocusedListener(this);
        m_focusLabel = new FocusedTextLabel(this);
        
        m_focusLabel.setBorder(null);
       
	// Any property change on the label reapplies preference font and colors; setters skip equal
	// values so this does not loop.
	m_focusLabel.addPropertyChangeListener(new PropertyChangeListener() {
	    public void propertyChange(PropertyChangeEvent e) {
		applyUserPreferences();
	    }
	});

        // If there is a parent frame, listen to its window events.
        Frame parentFrame = Environment.getParentFrame();
        if (parentFrame != null) {
            winListener = new WinListener(this);
            parentFrame.addWindowListener(winListener);
        }
    }

    /**
     * Must be called before scrolling can move the label; without it the clip rectangle is the
     * unclipped label area.
     */
    public void setScrollpane(JScrollPane scrollPane) {
	m_scrollpane = scrollPane;
	m_viewport = scrollPane.getViewport();
    
	m_scrollbarListener = new ScrollbarListener();
	
	m_scrollpane.getVerticalScrollBar().addAdjustmentListener(m_scrollbarListener);
	m_scrollpane.getHorizontalScrollBar().addAdjustmentListener(m_scrollbarListener);
    }
    
    /**
     * Only registered buttons trigger show and hide of the overlay.
     */
    public void registerButton(LargeIconButton b) {
        b.addFocusListener(m_focusListener);
    }
    
    // Paint the focus label at this button's location
    public void show() {
        if (m_button == null) {
            return;
        }

        // If the root pane is not valid, we cannot show this label.
        // It's not possible to add the component to null component.
        if (m_button.getRootPane() != null) {

	    // Register with the layered pane, as we may need to remove
	    // the label
	    layeredPane = m_button.getRootPane().getLayeredPane();
	    
	    m_focusLabel.setButton(m_button);
            
	    	    
	    // Bounds are recomputed on every show because the button's screen position changes with
	    // scrolling.
	    Rectangle labelRect = getBoundingRectangle();
            
            // Prepare to add the m_focusLabel to the Container
	    m_focusLabel.setBounds(labelRect);
                
            // We add the label to pop up on the same layer as the mouse tips
            layeredPane.add(m_focusLabel, JLayeredPane.POPUP_LAYER, 0);
        }
    }
    
    public void move() {
	if (m_button == null) {
	    return;
	}
	
	Rectangle labelRect = getBoundingRectangle();
	m_focusLabel.setBounds(labelRect);
    }
    
    public void hide() {
	
	if (m_button == null) {
	    return;
	}

        if (m_button.getRootPane() != null) {

	    // Uses the layered pane saved by show; hide without a prior show on a rooted button would
	    // fail here.
	    layeredPane.remove(m_focusLabel);
	    
	    // Repaint the portion of the layered pane that was
	    // painted over by this text focus label,
	    // so that it is redrawn
	    Rectangle r = m_focusLabel.getBounds();
	    layeredPane.repaint(r.x, r.y, r.width, r.height);
        }
    }
    
    // This method removes the m_focusLabel from the layered pane. It is called by
    // the focus label when it is painted without a button or root pane.
    public void remove() {
        if (layeredPane != null) {
            layeredPane.remove(m_focusLabel);
        }
    }
    
    /**
     * Returns the visible part of the label in the label's own coordinates, or an empty rectangle
     * when the viewport is not showing.
     */
    public Rectangle getClipRectangle(FocusedTextLabel label) {
        // Find the intersection of viewports Viewport and this label.
        
        Rectangle clipRect = null;
        
        // When the viewport is not showing, its location on screen is not valid;
        // in that case we just set the clip rectangle to be empty
        
        
        Point labelPoint = label.getButton().getTextRectangle().getLocation();
        Dimension labelDim = label.getPreferredSize();
        
        Rectangle labelRect = new Rectangle(labelPoint, labelDim);
        
        // If viewport is not null... get the intersection between labelRect and viewport
        // If viewport is null, just set the clipRect = labelRect
        
        clipRect = labelRect;
        
        if (m_viewport != null) {
            if (!m_viewport.isShowing()) {
                // getLocationOnScreen throws when the component is not showing, so this check must
                // come first.
                return new Rectangle(0, 0, 0, 0);
            }
            
            Point vpPoint = m_viewport.getLocationOnScreen();
            Dimension vpSize = m_viewport.getExtentSize();

            clipRect = SwingUtilities.computeIntersection(vpPoint.x, vpPoint.y, vpSize.width, vpSize.height, labelRect);
        }
        
        // We have the screen space clip rectangle
        // we need to compute the clip rectangle with respect to the m_focusLabel
        // - subtract off the label's location from the above clip rectangle
        // and set the clip rectangle's position appropriately. The origin of the
        // clip rectangle from its own frame of reference is the location of the
        // label(from above) And we want to map that point to the intersection
        // rectangle.
        
        Point clipPoint = clipRect.getLocation();
        // Converts from screen to label coordinates: a clip at screen x 120 for a label at x 100
        // becomes x 20.
        clipPoint.x -= labelPoint.x;
        clipPoint.y -= labelPoint.y;
        clipRect.setLocation(clipPoint);
        
        return clipRect;
    }
    
    /**
     * Only the window listener is removed; the focus and scrollbar listeners stay attached.
     */
    public void shutdown() {     
	// We want to remove the listener from the window. 
	Frame parentFrame = Environment.getParentFrame();
	if (parentFrame != null && winListener != null) {
	    parentFrame.removeWindowListener(winListener);
	}	
    }
    
    private void applyUserPreferences() {
	PreferenceManager pm = PreferenceManager.getPreferenceManager();
	Font newFont = pm.getViewFont();
        Color selectionForeground = pm.getSelectionForeground();
        Color selectionBackground = pm.getSelectionColor();
	
	if (!newFont.equals(m_focusLabel.getFont())) {
	    m_focusLabel.setFont(newFont);
	}
	
        if (!selectionForeground.equals(m_focusLabel.getForeground())) {
	    m_focusLabel.setForeground(selectionForeground);
        }

        if (!selectionBackground.equals(m_focusLabel.getBackground())) {
	    m_focusLabel.setBackground(selectionBackground);
        }
    }
    
    private Rectangle getBoundingRectangle() {
        // Note that we need to reset the bounds every time, because of the
        // way that the ScrollPane lay components out.
        if (m_button.getRootPane() != null) {
            // The bounds (specified in the Viewport) are true, but the layer that we need
            // to be on has been scrolled somewhere else.
            JLayeredPane layeredPane = m_button.getRootPane().getLayeredPane();
            
            // In order to calculate the bounds of the view for this layered pane,
            // We need to take the textRect
            Rectangle r = m_button.getTextRectangle();
            Point p = r.getLocation();
            
            // The text rectangle is in screen coordinates; converting places the label relative to
            // the layered pane.
            SwingUtilities.convertPointFromScreen(p, layeredPane);
            
            Dimension d = m_focusLabel.getPreferredSize();
            
            Rectangle labelRect = new Rectangle(p, d);
            return labelRect;
        }
        
        // Callers get null when the button has no root pane; setBounds with null would throw, so
        // show guards this and move does not.
        return null;
    }

    //===========================================================================
    /* The TextFocusedListener listens for button selection.
       Depending on the focus event, it will add/remove the FocusLabel
       on top of the button */
    private static class TextFocusedListener extends FocusAdapter {
        private final FocusedTextManager manager;
        
        private TextFocusedListener(FocusedTextManager manager)
        {
            this.manager = manager;
        }
        
        public void focusGained(FocusEvent e) {
            Component c = e.getComponent();
            // The cast assumes only LargeIconButtons register this listener, which registerButton
            // ensures.
            manager.m_button = (LargeIconButton)c;
            manager.show();
        }

        public void focusLost(FocusEvent e) {
            // hide runs before clearing the button because it depends on the button's root pane.
            manager.hide();
            manager.m_button = null;
        }   
    }
    
    //==================================================================================================
    // Handle scrollbar events    
    // The way WE should handle ScrollBar events at this point is to let them
    // scroll the components, and update ourselves afterwards.
    protected class ScrollbarListener implements AdjustmentListener {
        public void adjustmentValueChanged(AdjustmentEvent e) {
            
        	if (m_button == null) {
                // Coming in causes an NPE crash if no icon has ever been selected
            	// since the last re-population
                return;
            }
        	
        	// Only the focused button's label follows scrolling.
        	if (m_button.hasFocus()) { 
        		move();
        	}
        }
    }
    
    protected static class WinListener extends WindowAdapter {
        private final FocusedTextManager manager;
        
        protected WinListener(FocusedTextManager manager)  {
            this.manager = manager;
        }
        
        public void windowDeiconified(WindowEvent e) {
            if (manager.m_focusLabel != null) {
		// Need to move the m_focusLabel to the new location.
		// (Bug: LayeredPanes will not transfer the components to their
		// correct bounds/locations when the view had been previously in
		// iconified state)
		// Therefore, whenever we de-iconify the window,
		// we must move the components into their correct positions.
		manager.move();
	    }
        }
    }   
}
