package vrts.ob.gui.themes;

import java.util.Enumeration;

import javax.swing.JMenu;

import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IViewStore;

public interface ITheme extends IGUITheme, IViewStore {
	/**
	 * Notifies the GUITheme that the LAF has changed (via
	 * UIManager.setLookAndFeel()).
	 */
	public void updateUI();
	
	public void initializeThemeMenus();
	
	public JMenu[] getThemeMenus();
	
	public String getName();
	
	public int getId();
	
	/**
	 * Maps a generic location to a theme specific one.
	 * Each terminal location specified for a theme can be 
	 * represented by a generic location.  This method maps 
	 * a generic location to the corresponding theme specific 
	 * one.
	 */
	public int resolve(int locPref);
	
	public void loadViews(Enumeration views);
	
	public IView getActiveView(int locPref);
	
	public Enumeration getViews(int locPref);
	
	public Enumeration getActiveViews();
	
	public void activate();
	
	public void deactivate();
	
	public IFrame getParentFrame();
	
	public void setParentFrame(IFrame parentFrame);
	
	public void _fireViewShownEventForActiveView();
}
