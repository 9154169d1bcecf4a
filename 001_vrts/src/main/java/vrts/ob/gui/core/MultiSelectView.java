package vrts.ob.gui.core;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * The generic view for multi-select.<br> 
 */
public final class MultiSelectView implements IView {
    /**
     * May be null, and getProperty then throws; getID falls back to a fixed name only in that
     * case.
     */
    private IView m_originalView = null;


    /**
     * Constructs the view that will be displayed if the user
     * makes a selection with more than one object under it
     */
    public MultiSelectView(IView originalView) {
	m_originalView = originalView;
    }


    public String getID() {
	if (m_originalView != null) {
	    return m_originalView.getID();
	} else {
	    return "MULTI_SELECT_VIEW";
	}
    }

    /**
     * The title is the same string as the ID, including the fallback name.
     */
    public String getTitle() {
	return getID();
    }

    /**
     * returns null
     */
    public JComponent getViewComponent() {
	return null;
    }

    /**
     * returns <code> false </code> always
     */
    public boolean isPersistent() {
	return false;
    }

    /**
     * returns null 
     */
    public Image getIcon() {
	return null;
    }

    /**
     * returns 0 always
     */
    public int getLocationPreference(){
	return 0;
    } 

    /**
     * Always throws, so callers that clone views must handle this view separately.
     */
    public Object clone() throws CloneNotSupportedException {
	throw new CloneNotSupportedException("Cloning not implemented yet");
    }

    /**
     * Delegates to the original view without a null check, unlike getID.
     */
    public Object getProperty(Object key) {
    	return m_originalView.getProperty(key);
    }

}
