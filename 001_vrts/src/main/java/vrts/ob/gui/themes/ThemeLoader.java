/*
 * Resolves the themes listed in themes.properties to class names and instantiates them. Each
 * lookup reopens the resource file, skips blank lines and lines starting with ';', and parses the
 * rest with a single reused ThemeItem. The two findThemeClass overloads feed the matching
 * loadTheme overloads. Those load the class through the system class loader and fall back to a
 * GUIContentPanel when loading fails. The getInstalled methods list every parsed entry in file
 * order, and a missing resource file ends the process.
 */
package vrts.ob.gui.themes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import vrts.ob.gui.themes.threepane.GUIContentPanel;
import vrts.ob.gui.utils.Debug;

/**
 * Convenience class for loading instances of Themes.
 */
class ThemeLoader {

	/**
	 * The file name of the properties file containing the 
	 * Theme installation information.  This is a relative 
	 * file that will be prefixed by the path of the package.
	 */
	private static String THEME_PROP_FILE = "themes.properties";
	
	/**
	 * Scans entries in file order and returns the class name of the first whose id equals themeId,
	 * or null when none does. For example, the entry "2, TwoPaneTheme, a.b.C" with themeId 2
	 * yields "a.b.C".
	 */
	private static String findThemeClass(int themeId) {
		BufferedReader themeFile = null;
		ThemeItem ti = new ThemeItem();
		
		try {
			// Class.getResourceAsStream resolves the relative name against ThemeItem's package. If
			// the resource is absent it returns null, the InputStreamReader constructor then
			// throws NullPointerException, and the catch exits the process.
			themeFile = new BufferedReader(new InputStreamReader(
					ti.getClass().getResourceAsStream(THEME_PROP_FILE)));
		} catch (Exception e) {
			Debug.write("Theme property file" + THEME_PROP_FILE + "not found.  Shutting down");
			e.printStackTrace();
			System.exit(-1);
		}
		
		String buffer = "";
		boolean found = false; 
		while (!found) {
			try {
				buffer = themeFile.readLine();
			} catch (IOException e) {
			}
			
			if (buffer == null) {
				break;
			}
			
			buffer = buffer.trim();
			// Blank lines and lines starting with ';' are comments and are skipped before parsing,
			// so parseString never sees them.
			if (buffer.length() == 0 || buffer.charAt(0) == ';') {
				continue;				
			}
			
			ti.parseString(buffer);
			if (ti.getThemeId() == themeId) {
				// The loop stops here without parsing another line, so ti still holds the matching
				// entry when its class name is read below.
				found = true;
			}
		}
		
		try {
			themeFile.close();
		} catch (IOException e) {
		}
		
		if (found) {
			return ti.getThemeClassName();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Same scan as the id overload, but it matches on the parsed name instead of the id.
	 */
	private static String findThemeClass(String themeName) {
		BufferedReader themeFile = null;
		ThemeItem ti = new ThemeItem();
		
		try {
			themeFile = new BufferedReader(new InputStreamReader(
					ti.getClass().getResourceAsStream(THEME_PROP_FILE)));
		} catch (Exception e) {
			Debug.write("Theme property file" + THEME_PROP_FILE + "not found.  Shutting down");
			e.printStackTrace();
			System.exit(-1);
		}
		
		String buffer = "";
        // parseString stores trimmed names, so the argument is trimmed too. " TwoPaneTheme " then
        // matches, though the comparison stays case-sensitive.
        themeName = themeName.trim();
        
		boolean found = false; 
		while (!found) {
			try {
				buffer = themeFile.readLine();
			} catch (IOException e) {
			}
			
			if (buffer == null) {
				break;
			}
			
			buffer = buffer.trim();
			if (buffer.length() == 0 || buffer.charAt(0) == ';') {
				continue;				
			}
			
			ti.parseString(buffer);
			if (ti.getThemeName().equals(themeName)) {
				found = true;
			}
		}
		
		try {
			themeFile.close();
		} catch (IOException e) {
		}
		
		if (found) {
			return ti.getThemeClassName();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Loads an instance of a Theme by its id and returns
	 * it.
	 * @param themeId The constant that identifies the theme.
	 * @return An instance of the Theme.
	 */
	public static ITheme loadTheme(int themeId) {
	  ITheme t = null;
	  
	  String themeClassName = findThemeClass(themeId);
	  if (themeClassName == null) {
	  	Debug.write("Did not find specified theme with Id = " + themeId + 
						".  Using default Three pane theme.");    
          // The fallback name is passed to loadClass as a class name. If no such class exists, the
          // ClassNotFoundException branch below substitutes a GUIContentPanel.
          themeClassName = LocationPreferences.THREE_PANE_THEME_NAME;
	  }
	  
	  try {
		  // newInstance needs an accessible no-argument constructor. The three caught cases each
		  // return a GUIContentPanel instead, so these failures still yield a theme.
		  t = (ITheme)(ClassLoader.getSystemClassLoader().loadClass(themeClassName).newInstance());
	  }
	  catch (ClassNotFoundException e) {
		  Debug.write("Could not find class " + themeClassName + ".  Using default theme ThreePaneTheme.");
		  t = new GUIContentPanel();
	  }
	  catch (IllegalAccessException e) {
		  Debug.write("Could not access class " + themeClassName + ".  Using default ThreePaneTheme.");
		  t = new GUIContentPanel();
	  }
	  catch (InstantiationException e) { 
		  Debug.write("Could not instantiate class " + themeClassName + ".  Using default theme ThreePaneTheme.");
		  t = new GUIContentPanel();
	  }
	  
	  return t;
	}
	
	/**
	 * Loads an instance of a Theme by its name and returns
	 * it.
	 * @param themeName The name that identifies the theme.
	 * @return An instance of the Theme.
	 */
	public static ITheme loadTheme(String themeName) {
	  	ITheme t = null;
	  
	  	String themeClassName = findThemeClass(themeName);
	  	if (themeClassName == null) {
	  		Debug.write("Did not find specified theme " + themeName + 
							".  Using default Three pane theme.");    
			// Same fallback as the id overload.
			themeClassName = LocationPreferences.THREE_PANE_THEME_NAME;   		
	  	}
	  
	  	try {
		  t = (ITheme)(ClassLoader.getSystemClassLoader().loadClass(themeClassName).newInstance());
	  	}
	  	catch (ClassNotFoundException e) {
		  Debug.write("Could not find class " + themeClassName + ".  Using default theme ThreePaneTheme.");
		  t = new GUIContentPanel();
	  	}
	  	catch (IllegalAccessException e) {
		  Debug.write("Could not access class " + themeClassName + ".  Using default theme ThreePaneTheme.");
		  t = new GUIContentPanel();
	  	}
	  	catch (InstantiationException e) { 
		  Debug.write("Could not instantiate class " + themeClassName + ".  Using default theme ThreePaneTheme.");
		  t = new GUIContentPanel();
	  	}
	  
	  	return t;
	}
	
	/**
	 * Returns a list of names of installed Themes.
	 */
	public static String[] getInstalledThemeNames() {
		BufferedReader themeFile = null;
		ThemeItem ti = new ThemeItem();
		Vector themeNames = new Vector(); 
		
		try {
			themeFile = new BufferedReader(new InputStreamReader(
					ti.getClass().getResourceAsStream(THEME_PROP_FILE)));
		} catch (Exception e) {
			Debug.write("Theme property file" + THEME_PROP_FILE + "not found.  Shutting down");
			e.printStackTrace();
			System.exit(-1);
		}
		
		String buffer = null;
		while (true) {
			try {
				buffer = themeFile.readLine();
			} catch (IOException e) {
			}
			
			if (buffer == null) {
				break;
			}
			
			buffer = buffer.trim();
			if (buffer.length() == 0 || buffer.charAt(0) == ';') {
				continue;				
			}
			
			ti.parseString(buffer);
			// Every entry is added in file order, including any duplicate names.
			themeNames.add(ti.getThemeName());
		}
		
		try {
			themeFile.close();
		} catch (IOException e) {
		}
		
		String[] returnVal = new String[themeNames.size()];
		for (int i=0; i < themeNames.size(); i++) {
			returnVal[i] = (String)themeNames.get(i);  
		}
		
		return returnVal;
	}

	/**
	 * Returns a list of the IDs of installed Themes.
	 */
	public static int[] getInstalledThemeIds() {
		BufferedReader themeFile = null;
		ThemeItem ti = new ThemeItem();
		
		Vector themeIdVector = new Vector(); 
		int themeIds[]=null;
		
		try {
			themeFile = new BufferedReader(new InputStreamReader(
					ti.getClass().getResourceAsStream(THEME_PROP_FILE)));
		} catch (Exception e) {
			Debug.write("Theme property file" + THEME_PROP_FILE + "not found.  Shutting down");
			e.printStackTrace();
			System.exit(-1);
		}
		
		String buffer = null;
		while (true) {
			try {
				buffer = themeFile.readLine();
			} catch (IOException e) {
			}
			
			if (buffer == null) {
				break;
			}
			
			buffer = buffer.trim();
			if (buffer.length() == 0 || buffer.charAt(0) == ';') {
				continue;				
			}
			
			ti.parseString(buffer);
			// Ids are boxed to fit the raw Vector and unboxed when copied into the array below.
			themeIdVector.add(Integer.valueOf(ti.getThemeId()));
		}
		
		try {
			themeFile.close();
		} catch (IOException e) {
		}
		
		themeIds = new int[themeIdVector.size()];
		for (int i=0; i < themeIdVector.size(); i++) {
			themeIds[i] = ((Integer)themeIdVector.get(i)).intValue();  
		}
		
		return themeIds;
	}
}
