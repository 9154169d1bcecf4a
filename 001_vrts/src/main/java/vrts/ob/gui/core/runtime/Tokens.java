/*
 * Holds the switch spellings compared against in OBGUI_App.main and CommandLineProcessor.parse.
 * Each switch begins with a dash, matching the dash that parse puts back on every token. OBGUI_App
 * is also the word that init places before the arguments.
 */
package vrts.ob.gui.core.runtime;

/**
 * Command line tokens recognized by the runtime.
 */
public class Tokens {
	
		public static final String OBGUI_App         = "OBGUI_App";
		public static final String OBGUI_Applet      = "OBGUI_Applet";
		public static final String OBGUI_Plugin      = "OBGUI_Plugin";

		public static final String SW_DEBUG          = "-debug";
		public static final String HELP1             = "-h";
		public static final String HELP2             = "-help";
		public static final String SW_DEBUG_FLAG     = "-d";
		public static final String SW_SKIN           = "-skin";
		public static final String SW_SKIN_S         = "-s";
		public static final String SW_VERSION        = "-v";
		public static final String SW_VERSION2       = "-version";
		public static final String SW_CONFIG         = "-c";
		public static final String PING_CONFIG       = "-p";
		public static final String APPLET            = "-applet";
		/**
		 * Checked in main before anything else starts; it prints a banner and exits.
		 */
		public static final String SW_EGG            = "-_e";
		public static final String HOST              = "-host";
		public static final String CLASSPATH         = "-cp";
		/**
		 * The value given with this switch becomes the handshake.time.out system property in
		 * execute.
		 */
		public static final String HANDSHAKE_TIME_OUT = "-t";
}
