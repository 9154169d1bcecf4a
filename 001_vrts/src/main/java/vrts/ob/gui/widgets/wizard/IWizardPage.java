package vrts.ob.gui.widgets.wizard;

/**
 * A page of the Wizard. The wizard calls showing and hiding when the page is entered or left
 * (false from hiding keeps the wizard on the page), and hands the control bar's buttons to the
 * actOn methods; actOnNext, actOnPrevious and actOnSkip return the id of the page to go to, or
 * null.
 */
public interface IWizardPage {
    public boolean showing();
    public boolean hiding();
    public String actOnNext();
    public String actOnPrevious();
    public String actOnSkip();
    public void actOnCancel();
    public void actOnFinish();
    public void actOnHelp();
    public void actOnFocus();
    /**
     * componentId tells the page's custom controls apart; the standard buttons have methods of
     * their own.
     */
    public void actOnCustomAction(Object componentId);
}
