package vrts.ob.gui.themes;

import javax.swing.JComponent;

import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.IViewStore;

/**
 * The part of a theme the frame and its content suppliers work with: the component to show, the
 * store the views go into, and switching its event listeners on and off.
 */
public interface IGUITheme {
	/**
	 * Adds a view that stays when the theme's views are reset.
	 */
	public void addPersistentView(IView view);
	
	/**
	 * Removes every view that is not persistent.
	 */
	public void resetUIComponents();
	
	/**
	 * Switches on the theme's event listeners.
	 */
	public void listen();
	
	public IViewStore getViewStore();
	
	/**
	 * The component the frame shows for this theme.
	 */
	public JComponent getViewComponent();
}
