package vrts.ob.gui.core.frame;

import vrts.ob.gui.core.IView;

/**
 * decides whether a view is allowed
 */
public interface IViewRestrictor {
	/**
	 * Returns true if the given view may be shown.
	 */
	public boolean isAllowedView(IView view);
}
