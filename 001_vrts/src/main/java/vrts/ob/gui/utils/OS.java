/*
 * Reports the running operating system by searching the lowercased os.name system property for
 * fixed substrings. Every check is a plain containment test, so more than one can be true for the
 * same name.
 */
package vrts.ob.gui.utils;

public class OS 
{

	/**
	 * Read once at class load and lowercased in the static block below, so every check compares
	 * lowercase text.
	 */
	private static String m_OSName = System.getProperty("os.name");
	static 
	{
		m_OSName = m_OSName.toLowerCase();
	}
	 /**
         * Method isWindows.
         * @return boolean
         */
        public static boolean isWindows()
        {
                if (m_OSName.indexOf("windows") != -1)
                {
                        return(true);
                }
                return(false);
        }
        /**
         * Tells whether this OS is XP
         */
        public static boolean isXP() {
        	// Matches xp anywhere in the name, as in windows xp, without checking for Windows
        	// first.
        	if( m_OSName.indexOf("xp") != -1) {
        		return true;
        	}
        	return false;
        }
        
        /**
         * Method isSolaris.
         * @return boolean
         */
        public static boolean isSolaris()
        {
                // Either solaris or sunos in the name counts as Solaris.
                if (m_OSName.indexOf("solaris") != -1)
                {
                        return(true);
                }
		 if (m_OSName.indexOf("sunos") != -1)
                {
			return(true);
                }
                return(false);
        }
	
	 /**
         * Method isLinux.
         * @return boolean
         */
        public static boolean isLinux()
        {
                if (m_OSName.indexOf("linux") != -1)
                {
                        return(true);
                }
                return(false);
	}
		
       	 /**
         * Method isAIX.
         * @return boolean
         */
        public static boolean isAIX()
        {
                if (m_OSName.indexOf("aix") != -1)
                {
                        return(true);
                }
                return(false);
	}
	
	/**
         * Method isHP.
         * @return boolean
         */
        public static boolean isHP()
        {
                // Needs the hyphenated form hp-ux; a name without the hyphen does not match.
                if (m_OSName.indexOf("hp-ux") != -1)
                {
                        return(true);
                }
                return(false);
	}

}
