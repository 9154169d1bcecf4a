package vrts.ob.gui.widgets.wizard;

/**
 * Told by the Wizard each time it shows a page.
 */
public interface IPageShowing {
    /**
     * pageID is the id of the page the Wizard is showing.
     */
    public void showingPage(String pageID);
}
