/*
 * Callback that ObguiLinkButton.doAction runs, given the button's enclosing window.
 */
package vrts.ob.gui.perspectives.veaHome.assistant;

import java.awt.Window;

    public interface ILinkAction {
	public void doAction(Window parent);
    }
