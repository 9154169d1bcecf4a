/*
 * Wraps an IButtonPanel in a scroll pane and gives it its own FocusButtonManager, so a focused
 * link button gets a full-size overlay clipped to the scroll pane's viewport. Adding a button both
 * places it in the panel and registers it for focus tracking.
 */
package vrts.ob.gui.widgets.verboseLink;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LinkPanel
    extends JPanel
{
    FocusButtonManager mFocusManager = null;

    IButtonPanel mButtonPanel = null;
    JScrollPane mScrollPane = null;

    /**
     * This constructs a LinkPanel that will create its own JScrollPane.
     */
    public LinkPanel(IButtonPanel buttonPanel) {
        mButtonPanel = buttonPanel;
        // This constructor requires the button panel to be a JPanel; otherwise the cast throws.
        mScrollPane = new JScrollPane((JPanel)mButtonPanel);
        mScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Each scroll arrow click moves 32 pixels.
        mScrollPane.getVerticalScrollBar().setUnitIncrement(32);
        mScrollPane.getHorizontalScrollBar().setUnitIncrement(32);
        init();
    }

    /**
     * This constructs a LinkPanel that will use a JScrollPane provided by the
     * client.
     */
    public LinkPanel(JScrollPane sp, IButtonPanel buttonPanel) {
        mScrollPane = sp;
        mButtonPanel = buttonPanel;
        init();
    }
    private void init() {
        mFocusManager = new FocusButtonManager();
        // The manager is tied to whichever scroll pane this panel uses, either its own or the
        // caller's.
        mFocusManager.setScrollpane(mScrollPane);
        setLayout(new BorderLayout());
        add(mScrollPane, BorderLayout.CENTER);

    }

    public void addLinkButton(VerboseLinkButton b) {
        mButtonPanel.addLinkButton(b);
        // Registering hooks the focus listener that shows the overlay when this button gains
        // focus.
        mFocusManager.registerButton(b);
    }

    public void removeLinkButton(VerboseLinkButton b) {
        // Only the button panel is updated; the focus manager is not called.
        mButtonPanel.removeLinkButton(b);
    }

    public void removeAllButtons() {
        mButtonPanel.removeAllButtons();
    }
}
