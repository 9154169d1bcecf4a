package vrts.ob.gui.core.skin;

import javax.swing.Action;

/**
 * The action a skin offers for disconnecting from a host; menus and toolbars show it as any other
 * action.
 */
public interface DisconnectAction extends Action {
}
