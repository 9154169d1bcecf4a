/*
 * A VerboseLinkButton that mirrors another link button's title, description, icon and character
 * limit and paints itself, clipped by its FocusButtonManager, over that button. It fills its own
 * background with the view color, tracked through a preferences listener, because it is not
 * opaque. While painting it asks the manager to move it when the two screen locations differ, and
 * removes itself once the linked button has left the component tree.
 */
package vrts.ob.gui.widgets.verboseLink;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;

/**
 * Description:  Provides a button with some interface glue so it can be
 *               bound to a link button.
 */
public class FocusLinkButton
    extends VerboseLinkButton
{
    FocusButtonManager mMgr;
    VerboseLinkButton mButton = null;
    Color mBackground = null;
    ButtonPreferenceListener mPrefListener = null;

    public FocusLinkButton(FocusButtonManager mgr) {
        super();
        mMgr = mgr;
        // 255 description lines, the same limit passed to calculatePreferredSize, so the overlay
        // can show the full description.
        setMaxDescriptionLines(255);
        setOpaque(false);
        setDoubleBuffered(true);
        mDrawFocus = true;
        mPrefListener = new ButtonPreferenceListener();
        PreferenceManager.getPreferenceManager().addPreferencesListener(mPrefListener);
        applyUserPreferences();
    }

    public void setLinkButton( VerboseLinkButton b ) {
        mButton = b;
        setTitle(b.getTitle());
        setDescription(b.getDescription());
        setImageIcon(b.getImageIcon());
        setMaxDescriptionChars(b.getMaxDescriptionChars());
    }

    public VerboseLinkButton getLinkButton() { return mButton; }

    /**
     * Needs setLinkButton to have been called first, since the size comes from the linked button.
     */
    public Dimension getPreferredSize() {
        return mButton.calculatePreferredSize(255);
    }

    /**
     * Never smaller than the linked button in either dimension, so the overlay covers it
     * completely.
     */
    public Dimension getSize() {
        Dimension buttonDim = mButton.getSize();
        Dimension preferredDim = getPreferredSize();
        Dimension d = new Dimension(Math.max(buttonDim.width, preferredDim.width),
                                    Math.max(buttonDim.height, preferredDim.height));

        return d;
    }

    public void paintComponent(Graphics g) {
        if ( mButton != null && mButton.getRootPane() != null ) {
            if (!mButton.getLocationOnScreen().equals(getLocationOnScreen())) {
                mMgr.move();
            }
            Rectangle clipRect = mMgr.getClipRectangle(this);
            g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
            // The fill uses mBackground because setOpaque(false) means no background is painted by
            // default; the clip limits it to the viewport.
            g.setColor(mBackground);
            Dimension d = getSize();
            g.fillRect(0, 0,  d.width, d.height);
            super.paintComponent(g);
        } else {
            mMgr.remove();
        }
    }

    /**
     * Activating the overlay runs the linked button's action.
     */
    public void doAction() {
        mButton.doAction();
    }

    protected boolean drawFocus() { return true; }
    
    private void applyUserPreferences() {
        mBackground = PreferenceManager.getPreferenceManager().getViewColor();
    }

    private class ButtonPreferenceListener
        implements PreferencesEventListener {
        public void preferencesChanged() {
            applyUserPreferences();
        }
    }
}
