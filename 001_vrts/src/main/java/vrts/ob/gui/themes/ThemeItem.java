package vrts.ob.gui.themes;

/**
 * Stores information about installed Themes.
 * Themes are installed using a prefix-stripped properties file
 * with one line for every defined theme.  The line has the
 * comma-separated format:
 * <ul>
 * <li>themeId [int]
 * <li>themeName [string]
 * <li>themeClassName [string]
 * </ul>
 * Strings should not be quoted.   
 */
class ThemeItem {
	
	int m_themeId;
	
	String m_themeName;
	
	String m_themeClassName;
	
	/**
	 * Id -1 and empty strings mark an item that has not been parsed yet.
	 */
	public ThemeItem() {
		m_themeId = -1;
		m_themeName = "";
		m_themeClassName = "";
	}
	
	/**
	 * Expects at least two commas; with fewer, indexOf returns -1 and substring throws, and a
	 * non-numeric id throws NumberFormatException.
	 */
	public void parseString(String src) {
		String sThemeId = "";
		int pos1 = 0;
		int pos2 = 0;
		
		pos1 = src.indexOf(',');
		sThemeId = src.substring(0, pos1);
		sThemeId = sThemeId.trim();
		m_themeId = Integer.parseInt(sThemeId);
		
		pos2 = src.indexOf(',', pos1+1);
		m_themeName = src.substring(pos1+1, pos2);
		m_themeName = m_themeName.trim();
		
		pos1 = pos2;
		// Everything after the second comma, including further commas, becomes the class name.
		m_themeClassName = src.substring(pos1+1);
		m_themeClassName = m_themeClassName.trim();
	}
	
	public int getThemeId() {
		return m_themeId;
	}
	
	public String getThemeName() {
		return m_themeName;
	}
	
	public String getThemeClassName() {
		return m_themeClassName;
	}
}
