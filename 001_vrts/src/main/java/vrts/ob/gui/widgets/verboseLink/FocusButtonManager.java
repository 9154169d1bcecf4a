/*
 * Shows a floating copy of whichever registered link button has keyboard focus, drawn in the root
 * pane's popup layer on top of the real button. A focus listener records the focused button in
 * mButton, copies its content into the single shared FocusLinkButton and adds it to the layered
 * pane; losing focus removes it and clears mButton. Scrollbar adjustments and window deiconify
 * events call move so the copy follows the button, and getClipRectangle keeps its painting inside
 * the scroll pane's viewport. setScrollpane and registerButton must be called for this to work,
 * and shutdown detaches the window listener.
 */
package vrts.ob.gui.widgets.verboseLink;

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

public class FocusButtonManager {
    /**
     * The link button that currently has focus, or null when none does; show, move and hide all
     * return early while it is null.
     */
    protected VerboseLinkButton mButton = null;
    protected ButtonFocusListener mFocusListener = null;
    /**
     * One overlay instance is reused for every registered button; setLinkButton refills it on each
     * focus change.
     */
    protected FocusLinkButton mFocusButton = null;
    protected JViewport mViewport = null;
    protected JScrollPane mScrollpane = null;
    protected ScrollbarListener mScrollbarListener = null;
    /**
     * Captured in show and reused by hide and remove, so it refers to the layered pane where the
     * overlay was last added.
     */
    protected JLayeredPane mLayeredPane = null;
    protected WinListener mWinListener = null;

    public FocusButtonManager() {
        mFocusListener = new ButtonFocusListener(this);
        mFocusButton = new FocusLinkButton(this);
        mFocusButton.setBorder(null);
        // Any bound property change on the overlay re-reads font and selection colors; each setter
        // below fires another change that re-enters here, but the equals checks make that second
        // pass change nothing.
        mFocusButton.addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    applyUserPreferences();
                }
            }
        );

        // The window listener is only registered when a parent frame exists; shutdown removes it
        // from the same frame.
        Frame parentFrame = Environment.getParentFrame();
        if (parentFrame != null) {
            mWinListener = new WinListener(this);
            parentFrame.addWindowListener(mWinListener);
        }
    }

    /**
     * Supplies the viewport that getClipRectangle clips against, and hooks both scrollbars so the
     * overlay is moved while the focused button scrolls.
     */
    public void setScrollpane(JScrollPane scrollPane) {
        mScrollpane = scrollPane;
        mViewport = scrollPane.getViewport();

        mScrollbarListener = new ScrollbarListener();
        mScrollpane.getVerticalScrollBar().addAdjustmentListener(mScrollbarListener);
        mScrollpane.getHorizontalScrollBar().addAdjustmentListener(mScrollbarListener);
    }

    /**
     * Only adds the focus listener; a button that was never registered gets no overlay.
     */
    public void registerButton(VerboseLinkButton b) {
       b.addFocusListener(mFocusListener);
    }

    public void show() {
        if (mButton == null)
            return;

        if (mButton.getRootPane() != null) {
            mLayeredPane = mButton.getRootPane().getLayeredPane();
            mFocusButton.setLinkButton(mButton);
            Rectangle buttonRect = getBoundingRectangle();
            mFocusButton.setBounds(buttonRect);
            // Position 0 within POPUP_LAYER places the overlay in front of other components in
            // that layer.
            mLayeredPane.add(mFocusButton, JLayeredPane.POPUP_LAYER, 0);
        }
    }

    /**
     * Recomputes the overlay bounds from the focused button's current screen location.
     */
    public void move() {
        if (mButton == null)
            return;

        Rectangle buttonRect = getBoundingRectangle();
        mFocusButton.setBounds(buttonRect);
    }

    public void hide() {
        if (mButton == null)
            return;

        if (mButton.getRootPane() != null) {
            // The rectangle the overlay last covered is repainted so the area under it is drawn
            // again.
            mLayeredPane.remove(mFocusButton);
            Rectangle r = mFocusButton.getBounds();
            mLayeredPane.repaint(r.x, r.y, r.width, r.height);
        }
    }

    /**
     * Detaches the overlay without repainting; FocusLinkButton calls this from paintComponent when
     * its link button has no root pane.
     */
    public void remove() {
        if (mLayeredPane != null) {
            mLayeredPane.remove(mFocusButton);
        }
    }

    /**
     * Returns the part of the overlay that lies inside the viewport, in overlay coordinates.
     * Example: button at screen (100,200), size 80x20, preferred 150x40 gives (100,200,150,40); a
     * viewport at (0,0) with extent 180x220 cuts this to (100,200,80,20), which shifts to
     * (0,0,80,20).
     */
    public Rectangle getClipRectangle(FocusLinkButton button) {
        Point buttonPoint = button.getLinkButton().getLocationOnScreen();

        Dimension buttonDim  = button.getLinkButton().getSize();
        Dimension preferredDim = button.getPreferredSize();
        Dimension d = new Dimension(Math.max(buttonDim.width, preferredDim.width),
                                    Math.max(buttonDim.height, preferredDim.height));
        Rectangle buttonRect = new Rectangle(buttonPoint, d);

        Rectangle clipRect = buttonRect;
        if (mViewport != null) {
            // A hidden viewport yields an empty clip, so nothing is painted.
            if (!mViewport.isShowing())
                return new Rectangle(0, 0, 0, 0);

            Point vpPoint = mViewport.getLocationOnScreen();
            Dimension vpSize = mViewport.getExtentSize();

            // computeIntersection writes into and returns buttonRect, so clipRect and buttonRect
            // are the same object after this call.
            clipRect = SwingUtilities.computeIntersection(vpPoint.x, vpPoint.y, vpSize.width, vpSize.height,
                                                          buttonRect);

        }

        // Adjust clip rectangle to coordinates of button.
        Point clipPoint = clipRect.getLocation();
        clipPoint.x -= buttonPoint.x;
        clipPoint.y -= buttonPoint.y;
        clipRect.setLocation(clipPoint);

        return clipRect;
    }


    public void shutdown() {
        Frame parentFrame = Environment.getParentFrame();
        if (parentFrame != null && mWinListener != null) {
            parentFrame.removeWindowListener(mWinListener);
        }
    }

    /**
     * Font comes from the view font and the colors from the selection colors, so the overlay looks
     * like a selected item.
     */
    private void applyUserPreferences() {
        PreferenceManager pm = PreferenceManager.getPreferenceManager();
        Font newFont = pm.getViewFont();
        Color selectionForeground = pm.getSelectionForeground();
        Color selectionBackground = pm.getSelectionColor();

        if (!newFont.equals(mFocusButton.getFont()))
            mFocusButton.setFont(newFont);
        if (!selectionForeground.equals(mFocusButton.getForeground()))
            mFocusButton.setForeground(selectionForeground);
        if (!selectionBackground.equals(mFocusButton.getBackground()))
            mFocusButton.setBackground(selectionBackground);
    }

    /**
     * Converts the focused button's screen location into layered pane coordinates so the overlay
     * sits exactly over it; the size is the overlay's own preferred size. Returns null if the
     * button has no root pane.
     */
    private Rectangle getBoundingRectangle() {
        if (mButton.getRootPane() != null) {
            JLayeredPane layeredPane = mButton.getRootPane().getLayeredPane();
            Point p = mButton.getLocationOnScreen();
            SwingUtilities.convertPointFromScreen(p, layeredPane);
            Dimension d = mFocusButton.getPreferredSize();
            Rectangle buttonRect = new Rectangle(p, d);
            return buttonRect;
        }
        return null;
    }

    private static class ButtonFocusListener
        extends FocusAdapter {
        private final FocusButtonManager manager;

        private ButtonFocusListener(FocusButtonManager manager) {
            this.manager = manager;
        }

        public void focusGained(FocusEvent e) {
            Component c = e.getComponent();
            // The cast relies on only VerboseLinkButtons being passed to registerButton.
            manager.mButton = (VerboseLinkButton)c;
            manager.mFocusButton.setTask(manager.mButton);
            manager.show();
        }

        public void focusLost(FocusEvent e) {
            // hide runs before mButton is cleared because it returns at once when mButton is null.
            manager.hide();
            manager.mButton = null;
        }
    }

    protected class ScrollbarListener
        implements AdjustmentListener {
        public void adjustmentValueChanged(AdjustmentEvent e) {
            if (mButton == null)
                return;

            // Only the button that still holds focus is followed; the scroll event itself carries
            // no button.
            if (mButton.hasFocus())
                move();
        }
    }


    protected static class WinListener
        extends WindowAdapter {
        private final FocusButtonManager manager;

        protected WinListener(FocusButtonManager manager) {
            this.manager = manager;
        }

        /**
         * Deiconifying can leave the overlay at stale coordinates, so it is repositioned.
         */
        public void windowDeiconified(WindowEvent e) {
            if (manager.mFocusButton != null)
                manager.move();
        }
    }
}
