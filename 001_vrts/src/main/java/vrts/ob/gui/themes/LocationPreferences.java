package vrts.ob.gui.themes;

/**
 * This class is used to generate an integer from four byte fragments:
 * the flags (most significant byte), the theme id, the theme-aware 
 * location preference and the generic location preference (least 
 * significant byte).
 *
 */
public class LocationPreferences {
	
	public static final int NAVIGATION_PANE = 0;
	
	public static final int ADDITIONAL_PANE = 1;
	
	public static final int STATUS_PANE = 2;
	
	
	public static final int THREE_PANE_THEME = 0;
	
	public static final String THREE_PANE_THEME_NAME = "ThreePaneTheme";
	
	public static final int SINGLE_PANE_THEME = 1;
	
	public static final String SINGLE_PANE_THEME_NAME = "SinglePaneTheme";
	
	public static final int TWO_PANE_THEME = 2;
	
	public static final String TWO_PANE_THEME_NAME = "TwoPaneTheme";
	
	
	private LocationPreferences() {
	}
	
	/**
	 * Generates a location preference integer from three byte fragments,
	 * with the flags set to zero.
	 * @param themeId the themeId the package byte will express the location
	 *    to be used in the GUITheme specified by this parameter
	 * @param themeAwareLP the ThemeId-aware location preference byte
	 * @param genericLP the generic location preference byte
	 * @return An integer with all fragments interleaved in the lower three 
	 *     bytes. 
	 */
	public static int generate(int themeId, int themeAwareLP, int genericLP) {
	  int flags = 0;
	  // The flags byte is always zero in this overload.
	  return generate(flags, themeId, themeAwareLP, genericLP);
	}
	
	/**
	 * Generates a location preference integer from four byte fragments.
	 * @param flags The preference flags are a group of 8 binary bytes 
	 *   interpreting the next fields.
	 * @param themeId the themeId the package byte will express the location
	 *    to be used in the GUITheme specified by this parameter
	 * @param themeAwareLP the themeId-aware location preference byte
	 * @param genericLP the generic location preference byte
	 * @return An integer with all fragments interleaved in its four 
	 *     bytes. 
	 */
	public static int generate(int flags, int themeId, 
	                           int themeAwareLP, int genericLP) {        
		// Each fragment is sign-extended from its low byte, so only bits 0-7 of each argument
		// count; a value of 200 becomes -56.
		flags = (flags << 24) >> 24;
		themeId = (themeId << 24) >> 24;
		genericLP = (genericLP << 24) >> 24;    
		themeAwareLP = (themeAwareLP << 24) >> 24;
		
		// Because fragments are signed and added, not ORed, a negative lower byte borrows from the
		// byte above; generate(0, 1, 0, -1) gives 0x0000FFFF, whose theme id byte reads back as 0.
		return (flags << 24) + (themeId << 16) + (themeAwareLP << 8) + genericLP;
	}
	
	public static int getFlags(int locPref) {
		return getBitField(locPref, 4);
	}
	
	public static int getThemeId(int locPref) {
		return getBitField(locPref, 3);
	}
	
	public static int getThemeAwareLP(int locPref) {
		return getBitField(locPref, 2);
	}
	
	public static int getGenericLP(int locPref) {
		return getBitField(locPref, 1);
	}
	
	/**
	 * Determines if this location preference is supported by the current 
	 * GUITheme.
	 * @return True if the location preferences is supported; false otherwise.
	 */
	public static boolean isSupported(int locPref) {
		switch (locPref) {
		case NAVIGATION_PANE:
		case ADDITIONAL_PANE:
		case STATUS_PANE:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Extracts a right shifted byte from the specified location preference.  
	 * Since java only has signed primitive byte types an integer is used to 
	 * hold the field byte.
	 * @param locPref The location preference int passed in by the programmer
	 * @param index This indicates which byte should be returned.  Range 
	 *   is [1,4].  4 is the most significant byte and 1 is the least 
	 *   significant byte.  
	 * @return right-shifted byte corresponding to the given index
	 */
	private static int getBitField(int locPref, int index) {
		// Index 1 keeps 24 bits on the left and 0 on the right; index 4 keeps 0 on the left and 24
		// on the right.
		int nBitsOnLeft = 32 - 8*index;
		int nBitsOnRight = 8*(index-1);
		// The arithmetic shifts sign-extend, so a byte of 0xFF is returned as -1, not 255.
		int x = locPref << nBitsOnLeft >> nBitsOnLeft;
		x = x >> nBitsOnRight;
		return x;
	}
}
