/*
 * Contract for a panel holding link buttons that LinkPanel forwards to.
 */
package vrts.ob.gui.widgets.verboseLink;

public interface IButtonPanel {
    public void        addLinkButton(VerboseLinkButton button);
    public void        removeLinkButton(VerboseLinkButton button);
    public void        removeAllButtons();
}
