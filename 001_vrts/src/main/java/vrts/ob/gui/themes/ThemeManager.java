package vrts.ob.gui.themes;

import java.util.Enumeration;

import javax.swing.JMenu;

import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.frame.IFrame;

/**
 * A factory-like class for producing instances of Themes. For all 
 * practical purposes, a Theme is an installed GUI paradigm.    
 */
public class ThemeManager {
	
	/**
	 * The current theme: the first one loaded or added.
	 */
	private static ITheme m_theme;
	
	ThemeStore m_store;
	
	
	/**
	 * Singleton instance of the ThemeManager
	 */
	private static ThemeManager m_instance = null;
	
	private ThemeManager() {
		m_theme = null;
		
		m_store = new ThemeStore();
	}
	
	/**
	 * Lazy creation is unsynchronized, so concurrent first calls can create two instances.
	 */
	public static ThemeManager getInstance() {
		if (m_instance == null) {
			m_instance = new ThemeManager();
		}
		return m_instance;
	}
	
	/**
	 * Shuts down the Themes.
	 * <br>
	 * Currently does nothing.
	 */
	public void shutdown() {
	}
	
	public JMenu[] getThemeMenus() {
		// Throws NullPointerException if no theme has been loaded or added yet.
		return m_theme.getThemeMenus();
	}
	
	public ITheme loadTheme(int themeId, IFrame parentFrame) {
		ITheme tempTheme = ThemeLoader.loadTheme(themeId);
		// Storing before setting the parent frame means the store holds the theme even if
		// setParentFrame fails.
		m_store.addTheme(tempTheme);
		if (m_theme == null) {
			m_theme = tempTheme;
		}
		tempTheme.setParentFrame(parentFrame);
		return tempTheme;
	}
	
	public ITheme loadTheme(String themeName, IFrame parentFrame) {
		ITheme tempTheme = ThemeLoader.loadTheme(themeName);
		m_store.addTheme(tempTheme);
		if (m_theme == null) {
			m_theme = tempTheme;
		}
		tempTheme.setParentFrame(parentFrame);
		return tempTheme;
	}
	
	public ITheme getCurrentTheme() {
		return m_theme;
	}
	
	public String[] getInstalledThemeNames() {
		return ThemeLoader.getInstalledThemeNames();
	}
	
	public int[] getInstalledThemeIds() {
		return ThemeLoader.getInstalledThemeIds();
	}
	
	public IView getActiveView(int locPref) {
		if (m_theme == null) return null;
		return m_theme.getActiveView(locPref);
	}
	
	public Enumeration getActiveViews() {
		if (m_theme == null) return null; 
		return m_theme.getActiveViews();
	}
	
	public void remove(ITheme theme) {
		// Removing the current theme does not clear m_theme.
		m_store.removeTheme(theme);
	}
	
	public void addThemeInstance(ITheme theme) {
		m_store.addTheme(theme);
		if (m_theme == null) {
			m_theme = theme;
		}
	}
}
