package vrts.common.xlaunch;

import vrts.common.util.ValidValues;

/**
 * A simple class which returns the name of the OS. 
 * It is used to validate the passed OS against pre-defined values.
 */


public class OSNames  {
	

	// Reserved values.
    public static final String OS_UNKNOWN = "unknown";
    /**
     * Only some of these names are added to the valid set below; the others are rejected by put
     * and setOSData with IllegalArgumentException, and keys using them are treated as having no
     * OS.
     */
    public static final String OS_COMMON = "common";
    public static final String OS_JAVA = "java";
	public static final String OS_JAVA_CONSOLE = "console";
    public static final String OS_SOLARIS = "solaris";
    public static final String OS_SOLARIS8 = "solaris8sparc";
    public static final String OS_SOLARIS7 = "solaris7sparc";
    public static final String OS_SOLARIS6 = "solaris6sparc";
    public static final String OS_SOLARIS25 = "solaris25sparc";
	public static final String OS_SOLARIS_X86_7 = "solaris7x86";
	public static final String OS_SOLARIS_X86_8 = "solaris8x86";
    public static final String OS_DEC = "dec";
    public static final String OS_AIX = "aix";
    public static final String OS_HP1100 = "hp-ux";
    public static final String OS_WINDOWSNT = "windowsnt";
	public static final String OS_WINDOWSCE = "windowsce";
	public static final String OS_MACOS = "macos";
    
    /**
     * Built eagerly when the class loads, so isValid never sees a null m_validValues.
     */
    private static OSNames m_singleObject = new OSNames();


	private ValidValues m_validValues;

	/**
     * Static method to return whether the passed OS is a valid one or not.
     * Uses the ValidValues class.
     *
     * @return boolean True if passed value is valid.
     */ 
    
    public static final boolean isValid(String osName) {
        // Every OS check in XLaunchData goes through here, so this set decides which key prefixes
        // count as OS names.
        return m_singleObject.m_validValues.isValid(osName);
    }

	private OSNames() {
        m_validValues = new ValidValues();
		addValidValues();
	}

	private void addValidValues() {

        m_validValues.add(OS_UNKNOWN);
        // "common" must stay valid: XLaunchData.put stores blank OS names under it, and get falls
        // back to it.
        m_validValues.add(OS_COMMON);
		m_validValues.add(OS_JAVA);
		m_validValues.add(OS_JAVA_CONSOLE);
		m_validValues.add(OS_SOLARIS);

        m_validValues.add(OS_WINDOWSNT);

	}

}
