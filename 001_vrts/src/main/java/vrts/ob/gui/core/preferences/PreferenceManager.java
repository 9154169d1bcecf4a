/*
 * Keeps one shared instance that builds the application's Swing look in layers written into the
 * UIManager defaults: first computed defaults with platform and CJK font adjustments, then an
 * older serialized preference file when one exists, then the user's ApplicationPreference entries
 * from a wallet. Most color and font setters write a group of related UI keys into the
 * ApplicationPreference and at once reapply the whole set to UIDefaults. Other setters write one
 * key straight into UIDefaults without storing it. Getters mostly read the live defaults back.
 * refresh then pushes the current defaults into the component tree and notifies weakly held
 * listeners.
 */
package vrts.ob.gui.core.preferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import vrts.common.ui.border.VLineBorder;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.DefaultWallet;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.core.event.WeakComparableReference;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.plaf.ColorSet;
import vrts.ob.gui.plaf.common.VCheckBoxIcon;
import vrts.ob.gui.plaf.common.VCheckBoxMenuItemIcon;
import vrts.ob.gui.plaf.common.VCommonTreeUI;
import vrts.ob.gui.profiles.ProfilesUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.SystemProperties;

public class PreferenceManager
{

   /**
    * Ideograph used to probe whether a font has CJK glyphs; validateCJKFont swaps in the Dialog
    * family when a font cannot draw it.
    */
   private static final char  CJK_TEST_CHAR = '我';

   /**
    * Dark blue that getHSBContrastColor returns for any grey (zero-saturation) color.
    */
   public static final Color DEFAULT_LINK_COLOR=new Color(0,0,128);
   /**
    * Per-channel cutoff in getHSBContrastColor: a color whose red, green and blue are all below it
    * counts as dark and gets white as its contrast color.
    */
   public static final int BLACK_THRESHOLD = 150;
   /**
    * Root of the component tree that refresh restyles; it must be set through setParentComponent
    * before refresh is called, because refresh invalidates it directly.
    */
   private Component parentComponent;
   /**
    * IPreferencePage objects handed to every PreferencesDialog built here, so pages added before a
    * dialog exists still appear in later dialogs.
    */
   private Vector m_additionalPages;
   /**
    * Holds WeakComparableReference wrappers rather than the listeners themselves, so registration
    * does not keep a listener alive; refresh drops wrappers whose listener has been collected.
    */
   private Vector m_ListenerStore;
   /**
    * Only stored and returned by setSaveOnExit and getSaveOnExit within this class.
    */
   boolean saveOnExit = true;
   /**
    * Created on the first call to getPreferenceManager through a plain null check with no locking.
    */
   private static PreferenceManager prefs;
   /**
    * Contents of the older serialized preference file; loadPreferences fills it and
    * convertOldPreferences copies it into m_AppPreferences.
    */
   Hashtable userPreferences = new Hashtable();
   private JDialog curPreferenceDialog = null;
   /**
    * The UIDefaults that UIManager returned at construction; the many getXxx color and font
    * getters read through this reference instead of asking UIManager again.
    */
   private UIDefaults defSettings;
   /**
    * Cached result of getUserLocale; applyPreferences and setUserLocale overwrite it.
    */
   private  Locale m_userLocale = null;

   /**
    * The computed defaults table built by loadOBGUIDefaults, kept so getOSDefaults can return the
    * values applied before any user preference.
    */
   private Hashtable osd;

   /**
    * Native system settings, fetched only on Windows; it stays null on other platforms or when
    * fetching threw an Error. loadOBGUIDefaults and setUIKeys check it for null, and
    * loadWindowsDefaults expects it to be non-null.
    */
   private SystemProperties m_sysPro = null;
   /**
    * Value of the os.name property; whether it contains "Windows" decides the platform branches in
    * the constructor, loadOBGUIDefaults and setUIKeys.
    */
   public String osName = "";
   /**
    * Lower bound in pixels for Tree.rowHeight; setViewFont and loadWindowsDefaults use the larger
    * of this and the font size.
    */
   private int MINIMUM_ROW_HEIGHT = 16;
   /**
    * The user's persisted preferences. The color and font setters write here, and applying it runs
    * last in the constructor, so its entries override the computed defaults.
    */
   private ApplicationPreference m_AppPreferences;

   // cached UI delegate classes, resolved on first use
   static Class windowsQAPButtonUIClass;
   static Class metalSeparatorUIClass;
   static Class basicTableHeaderUIClass;
   static Class metalQAPButtonUIClass;


   /**
    * Runs once, from getPreferenceManager. Layers reach UIDefaults in a fixed order, each
    * replacing the previous one key by key: computed defaults, then the older preference file if
    * present, then the UI class keys, and last the wallet preferences.
    */
   private PreferenceManager()
   {
      osName = System.getProperty( "os.name" );
      if(osName.indexOf("Windows") != -1)
      {
        // An Error from SystemProperties is logged and swallowed, leaving m_sysPro null so the
        // Windows system tweaks are skipped later.
        try
        {
	 m_sysPro=SystemProperties.getSystemProperties();
        }
        catch (Error e)
         {
            Debug.write(e);      
         }
      }
      m_additionalPages = new Vector();
      m_ListenerStore = new Vector();
      defSettings = UIManager.getDefaults();
      ObjectInputStream ois = null;
      String dir = LocalStoreEnvironment.preferenceStoreDir;
      String OLD_PREFS_NAME = "vea.preference";
      // The older file's presence selects the conversion path. It is tested three times because
      // the file is only deleted at the end, after its contents have been converted and applied.
      File fOldPrefFile = new File( dir, OLD_PREFS_NAME );

      String defaultWalletName	= "veaWallet";
      String WalletPassword	= "veaWallet123";
      String defaultAppName	= "veaApplication";

      if (!fOldPrefFile.exists())
      {
	// Without the older file, a wallet that is already current is reused; only when none is
	// current is the default wallet loaded, and a failed load is just logged.
	WalletManager walletManager = WalletManager.getWalletManager();
	Wallet wallet = walletManager.getCurrentWallet();
	if (wallet == null)
	{
	   if( !walletManager.loadWallet( defaultWalletName, WalletPassword, true ) )
	   {
	      Debug.write( "Couldn't load the default Wallet" );
	   }
	}

	// The cast requires the current wallet to be a DefaultWallet.
	wallet = ( DefaultWallet ) walletManager.getCurrentWallet();
	m_AppPreferences = wallet.getApplicationPreference( defaultAppName );
      }
      else
      {
	Debug.write("Old Preference Mechanism deteced");
	// With the older file present, the default wallet is loaded unconditionally;
	// getDefaultApplicationPreference ends the process if that load fails.
	initializeDefaultWallet();
      }
      // Computed defaults go into UIDefaults before any stored preference, so stored values
      // applied later replace them key by key.
      loadOBGUIDefaults();

      if (fOldPrefFile.exists())
      {
	PreferenceFileStreams pfs = new PreferenceFileStreams();
	// loadPreferences both fills userPreferences and applies it to UIDefaults. When no stream is
	// available, userPreferences stays empty and the conversion below copies nothing.
	if( ( ois = pfs.getPrefInputStream() ) != null )
	     loadPreferences( ois );
			
	// The old entries are copied into the wallet preferences after being applied, so the later
	// applyPreferences(m_AppPreferences) writes them again together with whatever the wallet
	// already held.
	convertOldPreferences();
	Debug.write("Old Preference Mechanism converted to new format ");
      }
      // The UI class keys go in before the user preferences, so a stored entry under a key that
      // setUIKeys also writes replaces it.
      setUIKeys();
      applyPreferences( m_AppPreferences );
      
      if (fOldPrefFile.exists())
      {
	Debug.write("Old Preferences file deleted");
	// The older file is removed only after every earlier step has finished, so an exception during
	// construction leaves it in place for the next start.
	fOldPrefFile.delete();
      }
   }
	
   /**
    * Replaces m_AppPreferences with the default application's preferences from a freshly loaded
    * default wallet.
    */
   private void initializeDefaultWallet() {
      m_AppPreferences = getDefaultApplicationPreference();
   }

   /**
    * Loads the default wallet under its fixed name and returns the default application's
    * preferences from it. It calls System.exit(-1) when the load fails, so a caller never receives
    * a failure result.
    */
   private static ApplicationPreference getDefaultApplicationPreference() 
   {
	String defaultAppName	= "veaApplication";
	WalletManager walletManager = WalletManager.getWalletManager();
	String defaultWalletName	= "veaWallet";
	String WalletPassword	= "veaWallet123";
	Wallet defaultWallet = null;
	if( ! walletManager.loadWallet( defaultWalletName, WalletPassword, true ) )
	{
	    Debug.write( "Couldn't load the Wallet" );
	    System.exit(-1);
	}
	else
	{
	    defaultWallet = walletManager.getCurrentWallet();
	}
	return defaultWallet.getApplicationPreference( defaultAppName );
   }
   
   /**
    * Static so it can run before the singleton exists. It sets the JVM default locale and
    * Environment's current locale from the stored USER_DEFAULT_LOCALE, keeping the existing JVM
    * default when none is stored. It loads the default wallet itself, which can end the process as
    * getDefaultApplicationPreference does.
    */
   public static void initializeDefaultLocale()
   {
      ApplicationPreference appPreferences = getDefaultApplicationPreference();

      String userDefaultLocale = ( String )appPreferences.getPreference(
	    "USER_DEFAULT_LOCALE" );
      Locale defaultLocale = null;
      if( userDefaultLocale == null )
      {
	 defaultLocale = Locale.getDefault();
      }
      else 
      {
	 // The stored value is a string in Locale.toString form, as applyPreferences and setUserLocale
	 // write it (for example "en_US"), and LanguageSettings turns it back into a Locale.
	 defaultLocale = LanguageSettings.createLocaleObject( userDefaultLocale );
      }
      Locale.setDefault( defaultLocale );
      Environment.setCurrentLocale(defaultLocale);
   }

	/**
	 * Copies every entry of the older table into m_AppPreferences. Keys are turned into Strings;
	 * values keep their own types, such as Color or Font.
	 */
	private void convertOldPreferences()
	{
		WalletManager.init();

		Enumeration enumeration = userPreferences.keys();
		while( enumeration.hasMoreElements() )
		{
		  Object oKey = enumeration.nextElement();
		  Object oValue = userPreferences.get( oKey );
		  m_AppPreferences.setPreference( oKey.toString(), oValue );
		}
	}

	/**
	 * Returns the singleton, constructing it on the first call; that first call does the heavy
	 * work of touching UIManager, the wallet store and possibly the preference directory.
	 */
	public static PreferenceManager getPreferenceManager(){
		if(prefs == null){
			prefs = new PreferenceManager();					//initialize prefs instance	
		}		
		return prefs;
	}
		

/*************************************************************************	
* Load preferences from the given stream and apply them.
*************************************************************************/
	public void loadPreferences(ObjectInputStream ois) {

	// Reads one serialized Hashtable, replaces userPreferences with it and applies every entry to
	// UIDefaults. Any exception, including a stream holding some other type, is logged; if it
	// happens before the assignment, userPreferences keeps its previous contents.
	try {
	     // extracts them from the preference file 
	 userPreferences = (Hashtable) ois.readObject();
	 String osName = System.getProperty( "os.name" );
	
	 // The stream is closed here only on Windows; on other platforms the caller's stream is left
	 // open.
	 if(osName.indexOf("Windows") != -1){
	   ois.close();
	 }	 
         applyPreferences( userPreferences );
	 Debug.write("loaded prefs from home dir");
	} catch (Exception e) {
	 Debug.write("Prefs.loadPrefs: can't load prefs: " + e);
	 Debug.write(e);
	}
}		
	
	public void savePreferences() {
	}


	/**
	 * Writes one background color under every background key of the given table, plus the marker
	 * key OBGBackgroundColor that getBackgroundColor reads back. Separator.background is always
	 * white, whatever the argument.
	 */
	private void setBackgroundColor( Hashtable table, Color color)
	{
		 table.put("OBGBackgroundColor",color);
		 table.put("window",color);
		 table.put("Button.background",color);
		 table.put("CheckBox.background",color);
		 table.put("RadioButton.background",color);
		 table.put("ToggleButton.background",color);
    		 table.put("TableHeader.background",color) ;
		 table.put("Slider.background",color);
		 table.put("ProgressBar.background",color);
		 table.put("ComboBox.listBackground",color);
		 table.put("DesktopIcon.background",color);
		 table.put("Label.background",color);
		 table.put("ScrollBar.background",color);
		 table.put("ScrollPane.background",color);
		 table.put("ScrollBar.track",color);
		 table.put("ScrollBar.thumb",color);
		 table.put("Panel.background",color);
		 table.put("TabbedPane.background",color);
		 table.put("TabbedPane.tabAreaBackground",color);
		 /*
		  The Windows look and feel keeps the plain color for the selected
		  tab; other look and feels get a brighter shade of it.
		 */
		 if( UIManager.getLookAndFeel().getName().toLowerCase().indexOf("windows") != -1)
		 {
			table.put("TabbedPane.selected",color);
			table.put("TabbedPane.selectHighlight",color);
		 }
		 else
		 {
			// getBrighterShade with factors 0.4 and 2 uses margins of 0.04 and 0.2. A color with
			// brightness 0.7 and saturation 0.3 becomes 0.74/0.26 for the selected tab and 0.9/0.1
			// for the highlight.
			table.put("TabbedPane.selected",getBrighterShade(color, 0.4f));
			table.put("TabbedPane.selectHighlight",getBrighterShade(color, 2f));
		 }
		 table.put("TabAreaBackground",color);
		 table.put("Separator.background",Color.white);
		 table.put("RadioButtonMenuItem.background",color);
		 table.put("ToolBar.background",color);
		 table.put("ToolBar.floatingBackground",color);
		 table.put("ToolBar.dockingBackground",color);
		 table.put("Panel.background",color);
		 table.put("Colorchooser.background",color);
		 table.put("InternalFrame.activeTitleBackground",color);
		 table.put("OptionPane.background",color);
		 table.put("TableHeader.background",color);
		 table.put("Viewport.background",color);
		 table.put("SplitPane.background",color);
		 table.put("activeCaption",color);
	}

	/**
	 * Stores the same keys as the Hashtable version in the user preferences. Unlike that version,
	 * it always stores the plain color for TabbedPane.selected and TabbedPane.selectHighlight,
	 * whatever the look and feel.
	 */
	private void setBackgroundColor( ApplicationPreference appPreferences, Color color)
	{
		 appPreferences.setPreference("OBGBackgroundColor",color);
		 appPreferences.setPreference("window",color);
		 appPreferences.setPreference("Button.background",color);
		 appPreferences.setPreference("CheckBox.background",color);
		 appPreferences.setPreference("RadioButton.background",color);
		 appPreferences.setPreference("ToggleButton.background",color);
		 appPreferences.setPreference("TableHeader.background",color) ;
		 appPreferences.setPreference("Slider.background",color);
		 appPreferences.setPreference("ProgressBar.background",color);
		 appPreferences.setPreference("ComboBox.listBackground",color);
		 appPreferences.setPreference("DesktopIcon.background",color);
		 appPreferences.setPreference("Label.background",color);
		 appPreferences.setPreference("ScrollBar.background",color);
		 appPreferences.setPreference("ScrollPane.background",color);
		 appPreferences.setPreference("ScrollBar.track",color);
		 appPreferences.setPreference("ScrollBar.thumb",color);
		 appPreferences.setPreference("Panel.background",color);
		 appPreferences.setPreference("TabbedPane.background",color);
		 appPreferences.setPreference("TabbedPane.tabAreaBackground",color);
		 appPreferences.setPreference("TabbedPane.selected",color);
		 appPreferences.setPreference("TabbedPane.selectHighlight",color);
		 appPreferences.setPreference("TabAreaBackground",color);
		 appPreferences.setPreference("Separator.background",Color.white);
		 appPreferences.setPreference("RadioButtonMenuItem.background",color);
		 appPreferences.setPreference("ToolBar.background",color);
		 appPreferences.setPreference("ToolBar.floatingBackground",color);
		 appPreferences.setPreference("ToolBar.dockingBackground",color);
		 appPreferences.setPreference("Panel.background",color);
		 appPreferences.setPreference("Colorchooser.background",color);
		 appPreferences.setPreference("InternalFrame.activeTitleBackground",color);
		 appPreferences.setPreference("OptionPane.background",color);
		 appPreferences.setPreference("TableHeader.background",color);
		 appPreferences.setPreference("Viewport.background",color);
		 appPreferences.setPreference("SplitPane.background",color);
		 appPreferences.setPreference("activeCaption",color);
	}

	/**
	 * Writes one text color under the foreground keys and OBGForegroundColor. Separator.foreground
	 * does not take the argument; it takes a darkened copy of the current UIManager
	 * Menu.background.
	 */
	private void setForegroundColor(Hashtable table, Color color)
	{
		 table.put("OBGForegroundColor",color);
		 table.put("ComboBox.foreground",color);
		 table.put("List.foreground",color);
		 table.put("OptionPane.messageForeground",color);
		 table.put("TitledBorder.titleColor",color);
		 table.put("Button.foreground",color);
		 table.put("CheckBox.foreground",color);
		 table.put("RadioButton.foreground",color);
		 table.put("ToggleButton.foreground",color) ;
		 table.put("TableHeader.foreground",color);
		 table.put("Slider.foreground",color);
		 table.put("ScrollBar.foreground",color);
		 table.put("ScrollPane.foreground",color);
		 table.put("ComboBox.foreground",color);
		 table.put("ComboBox.listForeground",color);
		 table.put("DesktopIcon.foreground",color);
		 table.put("Label.foreground",color);
		 table.put("TabbedPane.foreground",color);
		 table.put("Menu.acceleratorForeground",color);
		 table.put("MenuItem.acceleratorForeground",color);
		 UIDefaults uid = UIManager.getDefaults();	
		 ColorUIResource back = (ColorUIResource) uid.get("Menu.background");
		 // The cast requires Menu.background to be a ColorUIResource. Factor 3 gives a margin of
		 // 0.3, so a menu background with saturation 0.1 and brightness 0.9 yields a separator
		 // with 0.4 and 0.6.
		 table.put("Separator.foreground", getDarkerShade( back, 3.0f ) );
		 table.put("CheckBoxMenuItem.acceleratorForeground",color);
		 table.put("RadioButtonMenuItem.foreground",color);
		 table.put("RadioButtonMenuItem.acceleratorForeground",color);
		 table.put("ToolBar.foreground",color);
		 table.put("ToolBar.dockingForeground",color);
		 table.put("ToolBar.floatingForeground",color);
		 table.put("activeCaptionText",color);
	}

	/**
	 * Mirrors the Hashtable version into the user preferences. The stored separator color is
	 * computed from the Menu.background in effect at call time, so it does not follow later
	 * changes to the menu background.
	 */
	private void setForegroundColor( ApplicationPreference appPreferences, Color color)
	{
		 appPreferences.setPreference("OBGForegroundColor",color);
		 appPreferences.setPreference("ComboBox.foreground",color);
		 appPreferences.setPreference("List.foreground",color);
		 appPreferences.setPreference("OptionPane.messageForeground",color);
		 appPreferences.setPreference("TitledBorder.titleColor",color);
		 appPreferences.setPreference("Button.foreground",color);
		 appPreferences.setPreference("CheckBox.foreground",color);
		 appPreferences.setPreference("RadioButton.foreground",color);
		 appPreferences.setPreference("ToggleButton.foreground",color) ;
		 appPreferences.setPreference("TableHeader.foreground",color);
		 appPreferences.setPreference("Slider.foreground",color);
		 appPreferences.setPreference("ScrollBar.foreground",color);
		 appPreferences.setPreference("ScrollPane.foreground",color);
		 appPreferences.setPreference("ComboBox.foreground",color);
		 appPreferences.setPreference("ComboBox.listForeground",color);
		 appPreferences.setPreference("DesktopIcon.foreground",color);
		 appPreferences.setPreference("Label.foreground",color);
		 appPreferences.setPreference("TabbedPane.foreground",color);
		 appPreferences.setPreference("Menu.acceleratorForeground",color);
		 appPreferences.setPreference("MenuItem.acceleratorForeground",color);
		 UIDefaults uid = UIManager.getDefaults();	
		 ColorUIResource back = (ColorUIResource) uid.get("Menu.background");
		 appPreferences.setPreference("Separator.foreground", getDarkerShade( back, 3.0f ) );
		 appPreferences.setPreference("CheckBoxMenuItem.acceleratorForeground",color);
		 appPreferences.setPreference("RadioButtonMenuItem.foreground",color);
		 appPreferences.setPreference("RadioButtonMenuItem.acceleratorForeground",color);
		 appPreferences.setPreference("ToolBar.foreground",color);
		 appPreferences.setPreference("ToolBar.dockingForeground",color);
		 appPreferences.setPreference("ToolBar.floatingForeground",color);
		 appPreferences.setPreference("activeCaptionText",color);
	}

/**
 * Chooses a link color readable against the given background by testing cases in order, returning
 * at the first match. Any color whose three channels are all under BLACK_THRESHOLD gives white,
 * for example (100,100,100). So every color that reaches the HSB stage has a channel of at least
 * 150 and a brightness of at least about 0.59.
 */
public static Color getHSBContrastColor( Color color )
{
	if( color.getRed() < BLACK_THRESHOLD &&
		color.getGreen() < BLACK_THRESHOLD && 
		color.getBlue() < BLACK_THRESHOLD )
		return Color.WHITE;
		
        float[] hsb = Color.RGBtoHSB( color.getRed(),
                                      color.getGreen(),
                                      color.getBlue(),
                                      null );
	
        float h = hsb[0];
	float s = hsb[1];
	float b = hsb[2];
	// Zero saturation means a grey such as (200,200,200); it gets the fixed dark-blue link color.
	if( s == 0f ) // grey areas 	
           return DEFAULT_LINK_COLOR;
        // At full brightness, for example (255,200,200), hue and saturation are kept and
        // brightness drops to 0.30, giving a dark tone of the same hue.
        if( b == 1.0f ) 
	{
	   b=(float)0.30;
		return Color.getHSBColor(h,s,b);
	}
	if( s == 1.0f && b == 1.0f )  //pure red,green and blue colors
	   return Color.WHITE;
	// Middle saturations rotate the hue half a turn. A hue of 0.1 is 36 degrees; adding 180 gives
	// 216 degrees, which is 0.6. Saturation and brightness stay unchanged.
	if( ( s > 0.25f ) && ( s < 0.75f ) ) 
	{
	   float deg = h*360;
	   deg += 180;
	   deg = deg % 360;
	   h = deg / 360;
	}
	else 
	if( s < 0.25f ) //bright light color any selection..
	{
	   // Weakly saturated colors keep their hue and brightness but invert saturation, so 0.2
	   // becomes 0.8.
	   s = 1.0f - s; 
	}
	else //dark intense color
	{
	   // Strongly saturated colors, including exactly 0.25 and 0.75, invert saturation and move
	   // brightness halfway to 1. For example, s 0.9 and b 0.6 become s 0.1 and b 0.8.
	   s = 1.0f - s;
	   float  dataFactor = ( float )( ( 1.0f - b ) ) / 2.0f;
	   b += dataFactor;
	}
return Color.getHSBColor(h,s,b);
}

	/*
	** Returns a darker shade of the given color.
	** Used by setForegroundColor to determine the shade for the separators.
	*/
	public static Color getDarkerShade( Color c, float factor )
	{
		//Returns a darker color by the given factor
		float margin = 0.1f * factor;
	        // The margin is 0.1 times the factor; saturation rises and brightness falls by it,
	        // each clamped to 0..1, and hue is unchanged. With factor 3, (h, 0.8, 0.2) becomes (h,
	        // 1.0, 0.0) because both limits are reached.
	        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);

		if( hsb[1] >= ( 1.0f - margin ) )
		{
			hsb[1] = 1.0f;
		}
		else
		{
			hsb[1] += margin;
		}
		if(hsb[2] <= margin)
		{
			hsb[2] = 0.0f;
		}
		else
		{
			hsb[2] -= margin;
		}
		return Color.getHSBColor( hsb[0], hsb[1], hsb[2] );
	}
	
        /**
         * Like the one-factor version, but with separate margins for saturation and brightness. A
         * saturationFactor of 2 and a brightnessFactor of 1 turn (h, 0.3, 0.7) into (h, 0.5, 0.6).
         */
        public static Color getDarkerShade( Color c, float saturationFactor, float brightnessFactor )
        {
                //Returns a darker color by the given factors
                float satMargin = 0.1f * saturationFactor;
                float brtMargin = 0.1f * brightnessFactor;
                float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);

                if( hsb[1] >= ( 1.0f - satMargin ) )
                {
                        hsb[1] = 1.0f;
                }
                else
                {
                        hsb[1] += satMargin;
                }
                if(hsb[2] <= brtMargin)
                {
                        hsb[2] = 0.0f;
                }
                else
                {
                        hsb[2] -= brtMargin;
                }
                return Color.getHSBColor( hsb[0], hsb[1], hsb[2] );
        }
	
	/*
	** This reciprocating method computes a brighter shade of a base color. 
	** It is called by setBackgroundColor above to sets the 'TabbedPane.selected'
	** property only when the user is using the default Java pluggable look and feel
	** and not the native Windows look and feel.
	*/
	public static Color getBrighterShade( Color c, float factor )
	{
		//Returns a brighter color by the given factor
		float margin = 0.1f * factor;

	        // Mirror of getDarkerShade: brightness rises and saturation falls by 0.1 times the
	        // factor, each clamped. A factor of 10 or more therefore always yields brightness 1
	        // and saturation 0, which is white.
	        float[] hsb = Color.RGBtoHSB( c.getRed(), c.getGreen(), c.getBlue(), null);

		if( hsb[2] >= ( 1.0f - margin ) )
		{
		    hsb[2] = 1.0f;
		}
		else
		{
                    hsb[2] += margin;
		}
		if( hsb[1] <= margin ) 
		{
		    hsb[1] = 0.0f;
		}
		else
		{
		    hsb[1] -= margin;
		}

		return Color.getHSBColor( hsb[0], hsb[1], hsb[2] );
	}

	/**
	 * Writes the background of data views (tables, trees, lists, text fields and panes, combo
	 * boxes) plus OBGViewColor, which getViewColor falls back to when the user preferences hold no
	 * view color.
	 */
	private void setViewColor(Hashtable table, Color color)
	{ 
		 table.put("OBGViewColor",color);
		 table.put("Table.background",color);
		 table.put("Tree.background",color);
		 table.put("Tree.textBackground",color);
		 table.put("TextArea.background",color);
		 table.put("TextPane.background",color);
		 table.put("EditorPane.background",color);
		 table.put("List.background",color);
		 table.put("ComboBox.background",color);
		 table.put("TextField.background",color);
		 table.put("PasswordField.background",color);
	}

	/**
	 * The stored OBGViewColor written here is the value getViewColor returns first.
	 */
	private void setViewColor(ApplicationPreference appPreferences, Color color)
	{ 
		 appPreferences.setPreference("OBGViewColor",color);
		 appPreferences.setPreference("Table.background",color);
		 appPreferences.setPreference("Tree.background",color);
		 appPreferences.setPreference("Tree.textBackground",color);
		 appPreferences.setPreference("TextArea.background",color);
		 appPreferences.setPreference("TextPane.background",color);
		 appPreferences.setPreference("EditorPane.background",color);
		 appPreferences.setPreference("List.background",color);
		 appPreferences.setPreference("ComboBox.background",color);
		 appPreferences.setPreference("TextField.background",color);
		 appPreferences.setPreference("PasswordField.background",color);
	}

	/**
	 * Exists only in stored-preference form, and the computed defaults never call it. Keys such as
	 * Tree.foreground therefore keep their look-and-feel values until the user picks a view text
	 * color; getViewTextColor reads Tree.foreground.
	 */
	private void setViewTextColor( ApplicationPreference appPreferences, Color color)
	{ 
		appPreferences.setPreference("OBGViewForeColor",color);
		appPreferences.setPreference("Table.foreground",color);
		appPreferences.setPreference("Tree.foreground",color);
		appPreferences.setPreference("EditorPane.foreground",color);
		appPreferences.setPreference("Tree.textForeground",color);
		appPreferences.setPreference("TextArea.foreground",color);
		appPreferences.setPreference("TextPane.foreground",color);
		appPreferences.setPreference("List.foreground",color);
		appPreferences.setPreference("ComboBox.foreground",color);
		appPreferences.setPreference("TextField.foreground",color);
		appPreferences.setPreference("PasswordField.foreground",color);
	}

	/**
	 * Selection background for text, tree, table, combo and menu items, plus OBGSelectionColor.
	 * ProgressBar.foreground also takes the selection color, so progress bars fill in it.
	 */
	private void setSelectionColor( Hashtable table, Color color)
	{
		 table.put("OBGSelectionColor",color);
		 table.put("TextField.selectionBackground",color);
		 table.put("Tree.selectionBackground",color);
		 table.put("Table.focusCellBackground",color);
		 table.put("Table.selectionBackground",color);
		 table.put("TextPane.selectionBackground",color);
		 table.put("EditorPane.selectionBackground",color);
		 table.put("ProgressBar.selectionBackground",color);
		 table.put("ComboBox.selectionBackground",color);
		 table.put("Menu.selectionBackground",color);
		 table.put("MenuItem.selectionBackground",color);
		 table.put("CheckBoxMenuItem.selectionBackground",color);
		 table.put("RadioButtonMenuItem.selectionBackground",color);
		 table.put("ProgressBar.foreground",color);
	}

	private void setSelectionColor( ApplicationPreference appPreferences, Color color)
	{
		 appPreferences.setPreference("OBGSelectionColor",color);
		 appPreferences.setPreference("TextField.selectionBackground",color);
		 appPreferences.setPreference("Tree.selectionBackground",color);
		 appPreferences.setPreference("Table.focusCellBackground",color);
		 appPreferences.setPreference("Table.selectionBackground",color);
		 appPreferences.setPreference("TextPane.selectionBackground",color);
		 appPreferences.setPreference("EditorPane.selectionBackground",color);
		 appPreferences.setPreference("ProgressBar.selectionBackground",color);
		 appPreferences.setPreference("ComboBox.selectionBackground",color);
		 appPreferences.setPreference("Menu.selectionBackground",color);
		 appPreferences.setPreference("MenuItem.selectionBackground",color);
		 appPreferences.setPreference("CheckBoxMenuItem.selectionBackground",color);
		 appPreferences.setPreference("RadioButtonMenuItem.selectionBackground",color);
		 appPreferences.setPreference("ProgressBar.foreground",color);
	}

	/**
	 * Text color on selected items, plus OBGSelectionForeground for getSelectionForeground;
	 * Tree.selectionBorderColor takes the same color.
	 */
	private void setSelectionForeground( Hashtable table, Color color)
	{
		 table.put("OBGSelectionForeground",color);
		 table.put("Tree.selectionForeground",color);
		 table.put("Tree.selectionBorderColor",color);
		 table.put("Table.focusCellForeground",color);
		 table.put("TextField.selectionForeground",color);
		 table.put("Table.selectionForeground",color);
		 table.put("TextPane.selectionForeground",color);
		 table.put("EditorPane.selectionForeground",color);
		 table.put("ProgressBar.selectionForeground",color);
		 table.put("ComboBox.selectionForeground",color);
		 table.put("Menu.selectionForeground",color);
		 table.put("Menu.acceleratorSelectionForeground",color);
		 table.put("MenuItem.selectionForeground",color);
		 table.put("MenuItem.acceleratorSelectionForeground",color);
		 table.put("CheckBoxMenuItem.selectionForeground",color);
		 table.put("CheckBoxMenuItem.acceleratorSelectionForeground",color);
		 table.put("RadioButtonMenuItem.selectionForeground",color);
		 table.put("RadioButtonMenuItem.acceleratorSelectionForeground",color);
	}

		

	private void setSelectionForeground(ApplicationPreference appPreferences,Color color)
	{
		 appPreferences.setPreference("OBGSelectionForeground",color);
		 appPreferences.setPreference("Tree.selectionForeground",color);
		 appPreferences.setPreference("Tree.selectionBorderColor",color);
		 appPreferences.setPreference("Table.focusCellForeground",color);
		 appPreferences.setPreference("TextField.selectionForeground",color);
		 appPreferences.setPreference("Table.selectionForeground",color);
		 appPreferences.setPreference("TextPane.selectionForeground",color);
		 appPreferences.setPreference("EditorPane.selectionForeground",color);
		 appPreferences.setPreference("ProgressBar.selectionForeground",color);
		 appPreferences.setPreference("ComboBox.selectionForeground",color);
		 appPreferences.setPreference("Menu.selectionForeground",color);
		 appPreferences.setPreference("Menu.acceleratorSelectionForeground",color);
		 appPreferences.setPreference("MenuItem.selectionForeground",color);
		 appPreferences.setPreference("MenuItem.acceleratorSelectionForeground",color);
		 appPreferences.setPreference("CheckBoxMenuItem.selectionForeground",color);
		 appPreferences.setPreference("CheckBoxMenuItem.acceleratorSelectionForeground",color);
		 appPreferences.setPreference("RadioButtonMenuItem.selectionForeground",color);
		 appPreferences.setPreference("RadioButtonMenuItem.acceleratorSelectionForeground",color);
	}
	/**
	 * Stores the modality flag as a Boolean under PropertyModality; the computed defaults start it
	 * at Boolean.TRUE.
	 */
	private void setPropertyDialogModality( ApplicationPreference appPreferences, Boolean modality )
	{
		appPreferences.setPreference("PropertyModality",modality);
	}
	/**
	 * These public setters share one pattern: they write their key group into m_AppPreferences,
	 * then applyUserPreferences copies the entire stored set, not just the changed keys, into
	 * UIDefaults. Components that already exist pick up the values when refresh updates the
	 * component tree.
	 */
	public void setBackgroundColor(Color color)
	{
		 setBackgroundColor(m_AppPreferences , color );
		 applyUserPreferences();
	}
	public void setForegroundColor(Color color)
	{
		 setForegroundColor(m_AppPreferences , color );
		 applyUserPreferences();
	}
	public void setViewColor(Color color)
	{
		 setViewColor(m_AppPreferences , color );
		 applyUserPreferences();
	}
	public void setViewTextColor(Color color)
	{
		 setViewTextColor(m_AppPreferences , color );
		 applyUserPreferences();
	}
	public void setSelectionColor(Color color)
	{
		 setSelectionColor(m_AppPreferences , color );
		 applyUserPreferences();
	}
	public void setSelectionForeground(Color color)
	{
		 setSelectionForeground(m_AppPreferences , color );
		 applyUserPreferences();
	}
	public void setPropertyDialogModality(Boolean modality)
	{
		 setPropertyDialogModality(m_AppPreferences , modality );
		 applyUserPreferences();
	}
	/**
	 * Reads the marker key from the live UIDefaults, so it reflects whichever layer wrote it last;
	 * it is null if no layer did.
	 */
	public Color getBackgroundColor()
	{
		UIDefaults d = UIManager.getDefaults();
		Color backgroundColor = (Color)d.get("OBGBackgroundColor");
		return (backgroundColor);
	}
	public Color getForegroundColor()
	{
		UIDefaults d = UIManager.getDefaults();
		Color foregroundColor = (Color)d.get("OBGForegroundColor");
		return (foregroundColor);
	}
	/**
	 * Prefers the stored user value and falls back to the marker key in UIDefaults. It goes
	 * through the singleton accessor, which returns this same object once construction is done.
	 */
	public Color getViewColor()
	{
		ApplicationPreference appPreferences=PreferenceManager.getPreferenceManager().getAppPreferences();
		Color 	viewColor = (Color)appPreferences.getPreference("OBGViewColor");
		if(viewColor == null)
		{
			UIDefaults d = UIManager.getDefaults();
			viewColor = (Color)d.get("OBGViewColor");
		}
		return (viewColor);
	}
	/**
	 * Reads Tree.foreground as the representative of the view text keys.
	 */
	public Color getViewTextColor()
	{
		UIDefaults d = UIManager.getDefaults();
		Color viewTextColor = (Color)d.get("Tree.foreground");
		return (viewTextColor);
	}
	
	// color for hyperlinks, contrasting with the view color
	public Color getLinkColor()
	{
		// The copy is built from the red, green and blue channels only, so any alpha is dropped. A
		// white view color has zero saturation and therefore yields DEFAULT_LINK_COLOR.
		Color viewColor = getViewColor();
		
		Color c = new Color( viewColor.getRed(),
							 viewColor.getGreen(),
							 viewColor.getBlue() );

		Color linkColor = getHSBContrastColor(c);
		return (linkColor);
	}
	
	public Color getSelectionColor()
	{
		UIDefaults d = UIManager.getDefaults();
		Color selectionColor = (Color)d.get("OBGSelectionColor");

		return (selectionColor);
	}
	public Color getSelectionForeground()
	{
		UIDefaults d = UIManager.getDefaults();
		Color selectionForeground = (Color)d.get("OBGSelectionForeground");

		return (selectionForeground);
	}
	/**
	 * Setting the menu font also sets the menu item, accelerator and check box menu item fonts;
	 * setMenuItemFont changes MenuItem.font alone.
	 */
	public void setMenuFont(Font font)
	{
		setMenuFont( m_AppPreferences, font );
		applyUserPreferences();
	}

	public void setMenuFont(Hashtable table,Font font)
	{
		table.put("Menu.font", font);
		table.put("MenuItem.font", font);
		table.put("MenuItem.acceleratorFont", font);
		table.put("CheckBoxMenuItem.font", font);
	}

	public void setMenuFont( ApplicationPreference appPreferences, Font font )
	{
		appPreferences.setPreference("Menu.font", font);
		appPreferences.setPreference("MenuItem.font", font);
		appPreferences.setPreference("MenuItem.acceleratorFont", font);
		appPreferences.setPreference("CheckBoxMenuItem.font", font);
	}
	public void setMenuItemFont(Font font )
	{
		setMenuItemFont( m_AppPreferences, font );
		applyUserPreferences();
	}
	public void setMenuItemFont( Hashtable table, Font font )
	{
		table.put("MenuItem.font", font);
	}

	public void setMenuItemFont( ApplicationPreference appPreferences, Font font )
	{
		appPreferences.setPreference("MenuItem.font", font);
	}

	public void setToolTipFont(Font font )
	{
		setToolTipFont( m_AppPreferences, font );
		applyUserPreferences();
	}
	public void setToolTipFont( Hashtable table, Font font )
	{
		table.put("ToolTip.font", font);
	}

	public void setToolTipFont( ApplicationPreference appPreferences, Font font )
	{
		appPreferences.setPreference("ToolTip.font", font);
	}
	/**
	 * These font getters read through the UIDefaults captured at construction.
	 */
	public Font getMenuFont()
	{
		return((Font)defSettings.get("Menu.font"));
	}
	public Font getMenuItemFont()
	{
		return((Font)defSettings.get("MenuItem.font"));
	}
	public Font getToolTipFont()
	{
		return((Font)defSettings.get("ToolTip.font"));
	}

	/**
	 * Puts one font under the control and label keys and OBGSystemFont. Progress bars get a plain
	 * font one point smaller, so a bold 12-point font gives a plain 11-point one, and their cell
	 * spacing and cell length are set to 0.
	 */
	private void setSystemFont(Hashtable table,Font font)
	{
		 table.put("OBGSystemFont",font);
		 table.put("Button.font", font);
		 table.put("CheckBox.font", font);
		 table.put("RadioButton.font", font);
		 table.put("ToggleButton.font", font);
		 Font smallerFont = new Font(font.getName(), Font.PLAIN, font.getSize() - 1 );
		 table.put("ProgressBar.font", smallerFont);
		 table.put("ProgressBar.cellSpacing", new Integer(0));
		 table.put("ProgressBar.cellLength", new Integer(0));
		 table.put("Combobox.font", font);
		 table.put("DeskTopIcon.font", font);
		 table.put("TitledBorder.font", font);
		 table.put("Label.font", font);
		 table.put("TabbedPane.font", font);
		 table.put("CheckboxMenuItem.font", font);
		 table.put("RadioButtonMenuItem.font", font);
		 table.put("CheckboxItemAccelerator.font", font);
		 table.put("RadioButtonAccelerator.font", font);
		 table.put("InternalFrame.font", font);
		 table.put("Toolbar.font",font);
	}

	private void setSystemFont( ApplicationPreference appPreferences, Font font )
	{
		 appPreferences.setPreference("OBGSystemFont",font);
		 appPreferences.setPreference("Button.font", font);
		 appPreferences.setPreference("CheckBox.font", font);
		 appPreferences.setPreference("RadioButton.font", font);
		 appPreferences.setPreference("ToggleButton.font", font);
		 Font smallerFont = new Font(font.getName(), Font.PLAIN, font.getSize() - 1 );
		 appPreferences.setPreference("ProgressBar.font", smallerFont);
		 appPreferences.setPreference("ProgressBar.cellSpacing", new Integer( 0 ) );
		 appPreferences.setPreference("ProgressBar.cellLength", new Integer( 0 ) );
		 appPreferences.setPreference("Combobox.font", font);
		 appPreferences.setPreference("DeskTopIcon.font", font);
		 appPreferences.setPreference("TitledBorder.font", font);
		 appPreferences.setPreference("Label.font", font);
		 appPreferences.setPreference("TabbedPane.font", font);
		 appPreferences.setPreference("CheckboxMenuItem.font", font);
		 appPreferences.setPreference("RadioButtonMenuItem.font", font);
		 appPreferences.setPreference("CheckboxItemAccelerator.font", font);
		 appPreferences.setPreference("RadioButtonAccelerator.font", font);
		 appPreferences.setPreference("InternalFrame.font", font);
		 appPreferences.setPreference("Toolbar.font",font);
	}


	/**
	 * Writes the view font for text, table, tree, list and combo keys plus OBGViewFont.
	 * Tree.rowHeight becomes the larger of MINIMUM_ROW_HEIGHT and the font size, so 12 points
	 * gives 16 and 20 points gives 20.
	 */
	private void setViewFont(Hashtable table,Font font)
	{
		 table.put("OBGViewFont",font);
		 table.put("TextField.font",font);
		 table.put("PasswordField.font",font);
		 table.put("TextArea.font",font);
		 table.put("TextPane.font",font);
		 table.put("EditorPane.font",font);
         table.put("Table.font",font);
		 table.put("Tree.font",font);
		 table.put("TableHeader.font",font);
		 table.put("ComboBox.font",font);
		 table.put("List.font",font);
		 
		int rowSize = MINIMUM_ROW_HEIGHT;
		if( font.getSize() > MINIMUM_ROW_HEIGHT )
			rowSize = font.getSize();

		table.put("Tree.rowHeight",new Integer( rowSize ));
	}
	/**
	 * Same as the table version but stored, so a stored view font also stores its matching row
	 * height.
	 */
	private void setViewFont(ApplicationPreference appPreferences,Font font){
		 appPreferences.setPreference("OBGViewFont",font);
		 appPreferences.setPreference("TextField.font",font);
		 appPreferences.setPreference("PasswordField.font",font);
		 appPreferences.setPreference("TextArea.font",font);
		 appPreferences.setPreference("TextPane.font",font);
		 appPreferences.setPreference("EditorPane.font",font);
		 appPreferences.setPreference("Table.font",font);
		 appPreferences.setPreference("Tree.font",font);
		 appPreferences.setPreference("TableHeader.font",font);
		 appPreferences.setPreference("ComboBox.font",font);
		 appPreferences.setPreference("List.font",font);
		 
		  int rowSize = MINIMUM_ROW_HEIGHT;
		  if( font.getSize() > MINIMUM_ROW_HEIGHT )
			  rowSize = font.getSize();

		  appPreferences.setPreference("Tree.rowHeight",new Integer( rowSize ));
	}
	/**
	 * OBGToolbarFont is written only here, so getToolbarFont returns null until a toolbar font has
	 * been stored and applied.
	 */
	private void setToolbarFont(ApplicationPreference appPreferences, Font font )
	{
		appPreferences.setPreference("OBGToolbarFont", font);
		appPreferences.setPreference("Toolbar.font",font);
	}
	public void setViewFont(Font font)
	{
		 setViewFont( m_AppPreferences, font );
		 applyUserPreferences();
	}
	public void setUserFont(Font font)
	{
		 applyUserPreferences();
	}
	/**
	 * Returns whatever OBGUserFont holds in UIDefaults; none of the setters in this class write
	 * that key.
	 */
	public Font getUserFont()
	{
		UIDefaults d = UIManager.getDefaults();
		Font userFont = (Font)d.get("OBGUserFont");
		return userFont;
	}

	/**
	 * Falls back to the JVM default and caches it; applyPreferences normally sets it during
	 * construction.
	 */
	public Locale getUserLocale()
	{
		if( m_userLocale == null )
			m_userLocale = Locale.getDefault();
		return m_userLocale;
	}

	/**
	 * Reads Tree.font, one of the keys setViewFont fills.
	 */
	public Font getViewFont()
	{
		UIDefaults d = UIManager.getDefaults();
		Font viewFont = (Font)d.get("Tree.font");
		return viewFont;
	}
	public void setSystemFont(Font font)
	{
		 setSystemFont(m_AppPreferences , font );
		 applyUserPreferences();
	}
	/**
	 * Button.font stands for the whole system font group.
	 */
	public Font getSystemFont(){
		UIDefaults d = UIManager.getDefaults();
		Font systemFont = (Font)d.get("Button.font");
		return systemFont;
	}
	public void setToolbarFont(Font font)
	{
		setToolbarFont( m_AppPreferences, font );
		applyUserPreferences();
	}

	public Font getToolbarFont(){
		UIDefaults d = UIManager.getDefaults();
		Font toolbarFont = (Font)d.get("OBGToolbarFont");
		return toolbarFont;
	}
	/**
	 * Builds the computed default layer from whatever the current look and feel holds when it
	 * runs. Fonts are rebuilt in the Dialog family, colors are copied from representative keys and
	 * spread out by the same helpers the setters use. General flags, disabled colors for dark
	 * backgrounds and PropertyModality set to true are then added.
	 */
	private Hashtable getOBGUIDefaults()
	{
		UIDefaults defaults = UIManager.getDefaults();
		Hashtable OBGUIDefaults = new Hashtable();
		
		// Assumes TextField.font and ToolTip.font exist in the current defaults. The same
		// view-sized font serves as both the system font and the view font.
		Font defaultViewFont = defaults.getFont("TextField.font");
		Font defaultTooltipFont = defaults.getFont("ToolTip.font");
		// the Dialog font family is used, keeping the default style and size
		Font viewFont = new Font("Dialog",defaultViewFont.getStyle(), defaultViewFont.getSize());
		Font toolTipFont = new Font("Dialog",defaultTooltipFont.getStyle(), defaultTooltipFont.getSize());
		setSystemFont(OBGUIDefaults, viewFont);
		setViewFont(OBGUIDefaults, viewFont);
		setToolTipFont(OBGUIDefaults, toolTipFont);

		Color defaultBackgroundColor = defaults.getColor("Button.background");

		Color defaultForeGroundColor = defaults.getColor("Button.foreground");

		Color defaultSelectionColor = defaults.getColor("Menu.selectionBackground");

		Color defaultSelectionForeground = defaults.getColor("Menu.selectionForeground");

		Color defaultViewColor = defaults.getColor("Tree.background");

		// The menu background is copied from Button.background, not from Menu.background, so menus
		// start with the same color as buttons.
		Color defaultMenuBackColor=defaults.getColor("Button.background");

		Color defaultMenuForeColor=defaults.getColor("Menu.foreground");

		Color defaultToolTipBackColor=defaults.getColor("ToolTip.background");

		Color defaultToolTipForeColor=defaults.getColor("ToolTip.foreground");
		// Inside this table, order matters only where two helpers share a key. setMenuBackground
		// and setBackgroundColor both write RadioButtonMenuItem.background, and the later
		// setBackgroundColor wins.
		setMenuBackground(OBGUIDefaults,defaultMenuBackColor);
		setMenuForeground(OBGUIDefaults,defaultMenuForeColor);
		setToolTipBackground(OBGUIDefaults,defaultToolTipBackColor);
		setToolTipForeground(OBGUIDefaults,defaultToolTipForeColor);
		setForegroundColor(OBGUIDefaults,defaultForeGroundColor);
		setBackgroundColor(OBGUIDefaults,defaultBackgroundColor);
		setSelectionColor(OBGUIDefaults,defaultSelectionColor);
		setSelectionForeground(OBGUIDefaults,defaultSelectionForeground);
		setViewColor(OBGUIDefaults,defaultViewColor);

		// general UI defaults
		OBGUIDefaults.put("SaveOnExit","true");
		// These general flags are stored as strings such as "true" and "8", not as Boolean or
		// Integer values, so readers must parse them.
		OBGUIDefaults.put("ShowToolbar","true");
		OBGUIDefaults.put("FontMinSize","8");
		OBGUIDefaults.put("FontMaxSize","30");
		OBGUIDefaults.put("ObjectIcon","gif location");
		OBGUIDefaults.put("LeafObjectIcon","gif location");


		// getDisabledColor returns gray only when some channel of the background is 20 or less. A
		// light grey (192,192,192) yields null, so the disabled keys keep their look-and-feel
		// values; (0,0,128) yields gray.
		Color disabledColour = getDisabledColor( defaultBackgroundColor );
		if( disabledColour != null )
		{
			OBGUIDefaults.put("Menu.disabledForeground", disabledColour);
			OBGUIDefaults.put("MenuItem.disabledForeground", disabledColour);
			OBGUIDefaults.put("Label.disabledForeground", disabledColour);
			OBGUIDefaults.put("ToggleButton.disabledSelectedText", disabledColour );
			OBGUIDefaults.put("ComboBox.disabledForeground", disabledColour );
			OBGUIDefaults.put("CheckBoxMenuItem.disabledForeground", disabledColour );
			OBGUIDefaults.put("Button.disabledText", disabledColour );
			OBGUIDefaults.put("RadioButton.disabledText", disabledColour );
		}

                OBGUIDefaults.put( "PropertyModality", Boolean.TRUE );
		return OBGUIDefaults;

	}

	/**
	 * Keeps a same-style copy of the font when it can draw CJK_TEST_CHAR. Otherwise it returns a
	 * Dialog font of the same style and size, so a bold 12-point face without CJK glyphs becomes
	 * Dialog bold 12.
	 */
	private Font validateCJKFont( Font f )
	{
		Font f2 = f.deriveFont( f.getStyle() );
		if( ! f2.canDisplay(CJK_TEST_CHAR) )
		{
			Font cjkFont = new Font( "Dialog", f.getStyle(), f.getSize());
			return cjkFont;
		}
		return f2;
	} 

	/**
	 * Returns null when all three channels exceed 20, and Color.gray when at least one channel is
	 * 20 or less.
	 */
	public Color getDisabledColor( Color color )
	{
		if( color.getRed() > 20 && color.getGreen() > 20 && color.getBlue() > 20 )
			return null;
		return Color.gray;
	}

	/**
	 * Windows-only adjustments written into the given table: caret blink rate, system-derived
	 * fonts, row height, scroll bar width, menu margins, tree icons, tab shading and high-contrast
	 * borders. It expects m_sysPro to be non-null, which loadOBGUIDefaults checks before calling.
	 * Only Errors are caught; an exception propagates to the caller.
	 */
	public void loadWindowsDefaults( Hashtable defaultsTable  )
	{
	   try 
	   {
		int caretBlinkRate =  m_sysPro.getCaretRate(); 
		// A rate of zero or less from the system leaves the look-and-feel blink rate in place.
		if( caretBlinkRate > 0) 
		{
		   Integer blinkRate = new Integer( caretBlinkRate );
		   if( blinkRate != null  )
		   {
			 defaultsTable.put("TextPane.caretBlinkRate",  blinkRate);
			 defaultsTable.put("PasswordField.caretBlinkRate", blinkRate);
			 defaultsTable.put("TextField.caretBlinkRate", blinkRate);
			 defaultsTable.put("EditorPane.caretBlinkRate", blinkRate);
			 defaultsTable.put("TextArea.caretBlinkRate", blinkRate);
		    }
		}
		Font menuFont = UIManager.getFont("Menu.font", Environment.getCurrentLocale());
		Font systemFont = UIManager.getFont("OptionPane.messageFont", Environment.getCurrentLocale());
		// Falls back to OptionPane.font when OptionPane.messageFont is absent; one of the two must
		// exist for the size read below.
		if( systemFont == null )
			systemFont = UIManager.getFont("OptionPane.font", Environment.getCurrentLocale());
		int originalSystemSize = systemFont.getSize();
		String systemFontName = systemFont.getName();
		/*
		 changing the system font names from MS Sans Serif to SansSerif 
		*/
		if( systemFontName.startsWith("MS Sans Serif") || systemFontName.startsWith("Microsoft Sans Serif") )
		   systemFontName="SansSerif";
		// The possibly renamed face keeps the original style and size.
		FontUIResource largeSystemFont = new FontUIResource(systemFontName,systemFont.getStyle(),originalSystemSize);

		int rowSize = MINIMUM_ROW_HEIGHT;
		if( largeSystemFont.getSize() > MINIMUM_ROW_HEIGHT )
			rowSize = largeSystemFont.getSize();

		// setViewFont below writes Tree.rowHeight again from the same font, so both writes agree.
		defaultsTable.put("Tree.rowHeight",new Integer( rowSize ));
		setSystemFont(defaultsTable, largeSystemFont);
		setViewFont(defaultsTable, largeSystemFont);
		// The height of the system scroll bar dimensions becomes VScrollPane.width.
		int scrollBarSize=m_sysPro.getScrollBarDimensions().height;
		setScrollBarWidth(defaultsTable, scrollBarSize);
		// Vertical menu margin from the system menu bar height and the menu font size. A 20-pixel
		// bar and a 12-point font give 20 times 1.3 over 2, which is 13, minus floor(12/1.3),
		// which is 9, so the top and bottom insets are 4.
		int menuBarIntHeight = (int)(m_sysPro.getMenuBarDimensions().height*1.3/2 - 
					     Math.floor( menuFont.getSize()/1.3 ) );
		
		// Left and right insets are kept from the look and feel's Menu.margin, or 2 pixels each
		// when it defines none.
		Insets oldMargin = (Insets)defSettings.get("Menu.margin");
		if( oldMargin == null )
		{
		   oldMargin = new Insets( 0, 2, 0, 2 );
		}
		Insets menuMargin = new Insets( menuBarIntHeight, oldMargin.left, menuBarIntHeight, oldMargin.right );
		
		defaultsTable.put("Menu.margin",menuMargin);
		Object treeExpandedIcon = VCommonTreeUI.ExpandedIcon.createExpandedIcon();
		Object treeCollapsedIcon = VCommonTreeUI.CollapsedIcon.createCollapsedIcon();
		defaultsTable.put( "Tree.expandedIcon", treeExpandedIcon );      
		defaultsTable.put( "Tree.collapsedIcon", treeCollapsedIcon );      
		loadWindowsTweaks(defaultsTable);

		// In high-contrast mode with a near-black window background (each channel under 20),
		// borders and disabled button text are drawn in white so they stay visible.
		if(m_sysPro.isHighConstrastFlagSet() ){
		    Color contrastColor  = m_sysPro.getWindowBkColor();
		    if( contrastColor.getRed() < 20 && contrastColor.getGreen() < 20 && contrastColor.getBlue() < 20 )
		    { 	
			Color whiteColor = Color.white;
			defaultsTable.put("ComboBox.border", new VLineBorder(Color.white, 2, true));
			defaultsTable.put("EditorPane.border", new VLineBorder(Color.white, 2, true));
			defaultsTable.put("List.border", new VLineBorder(Color.white, 2, true));
			defaultsTable.put("PopupMenu.border", new VLineBorder(Color.white, 2, true));
			defaultsTable.put("Button.disabledText", new ColorUIResource(whiteColor) );  
			defaultsTable.put("ToolTip.border", new VLineBorder(Color.white, 1, true));
			defaultsTable.put("TitledBorder.border", new VLineBorder(Color.white, 2, true));
		    }
		 }
	   
	   } catch( Error e )
	   {
		Debug.write( e );
	   }
	}

 	/**
 	 * Removes split pane borders and derives tab shading from the current UIManager
 	 * TabbedPane.background, not from the table being built. Shadow equals the tab color, dark
 	 * shadow is two darker() steps, and light and highlight are one brighter() step.
 	 * TabbedPane.background must be present.
 	 */
 	private void loadWindowsTweaks(Hashtable uiDefaults ) {
  	    uiDefaults.put( "SplitPane.border", new BorderUIResource(new EmptyBorder(0,0,0,0)) );
		
	    Color tabBackground = UIManager.getColor("TabbedPane.background");
	    uiDefaults.put( "TabbedPane.shadow",          new ColorUIResource( tabBackground ) );                                    
	    uiDefaults.put( "TabbedPane.darkShadow",      new ColorUIResource( tabBackground.darker().darker() ) );   		 
	    uiDefaults.put( "TabbedPane.light",           new ColorUIResource( tabBackground.brighter() ));                             
	    uiDefaults.put( "TabbedPane.highlight",       new ColorUIResource( tabBackground.brighter() )); 
	 }

	/**
	 * Builds the computed layer, adds the Windows and CJK adjustments on Windows, keeps the table
	 * in osd and writes it into UIDefaults. The Windows system adjustments need the native
	 * settings and are skipped for applets; the CJK pass runs on any Windows setup.
	 */
	private void loadOBGUIDefaults()
	{
		Hashtable guidefaults = getOBGUIDefaults();

		if(osName.indexOf("Windows") != -1)
		{
		   if( ! Environment.getApplet() && m_sysPro != null )
		      loadWindowsDefaults(guidefaults);
		   loadCJKDefaults(guidefaults);		
		}
                osd = guidefaults;
		applyPreferences( guidefaults );
	}
	
	/**
	 * Tests the loaded locale's language code for ja, zh or ko by substring; any other language
	 * counts as not CJK.
	 */
	private boolean isLanguageCJK()
	{
		Locale l = I18NUtility.getLoadedLocale();
		String langCode = l.getLanguage();
		if( langCode.indexOf("ja") != -1 ||  
			langCode.indexOf("zh") != -1 ||
			langCode.indexOf("ko") != -1 )
				return true;
		return false;
	}

	private void loadCJKDefaults(Hashtable defaults)
	{
		// Languages other than CJK leave the table untouched.
		if( !isLanguageCJK() )
			return;

		/*
		 *	Fonts that cannot display CJK characters are replaced
		 *	by the Dialog font of the same style and size.
		 */
		 Font systemFont = ( Font )defaults.get("OBGSystemFont");
		 Font cjkSystemFont = validateCJKFont( systemFont );
		 // setSystemFont recomputes the smaller progress bar font from the checked font.
		 setSystemFont(defaults, cjkSystemFont);

		 Font viewFont = ( Font )defaults.get("OBGViewFont");
		 Font cjkViewFont = validateCJKFont( viewFont );
		 setViewFont(defaults, cjkViewFont);

		 Font tooltipFont = ( Font )defaults.get("ToolTip.font");
		 Font cjkTTFont = validateCJKFont( tooltipFont );
		 setToolTipFont(defaults, cjkTTFont);
	}

	public ApplicationPreference getAppPreferences() {
			return m_AppPreferences;
	}

	public SystemProperties getSystemProperties(){
		return m_sysPro;
	}

	/**
	 * Copies all stored preferences into UIDefaults and processes the locale again; every storing
	 * setter calls it.
	 */
	public void applyUserPreferences() {
		applyPreferences( m_AppPreferences );
	}

	/**
	 * Copies every entry as it is; a Hashtable holds no null keys or values, so every key receives
	 * a real value.
	 */
	private void applyPreferences( Hashtable preferencetable ) {
		UIDefaults uidefaults = UIManager.getDefaults();
		Enumeration enumeration = preferencetable.keys();  
		while ( enumeration.hasMoreElements() ) {
		  Object key = enumeration.nextElement();
		  uidefaults.put (key, preferencetable.get (key));
		}     
	}

	/**
	 * Copies every stored key into UIDefaults, then settles the locale. With no
	 * USER_DEFAULT_LOCALE stored, the JVM default is stored (for example en_US), so later calls
	 * take the other branch; that branch leaves Environment's locale unchanged. With a stored
	 * value, that locale becomes Environment's current locale. m_userLocale is updated and the
	 * matching resource bundle is loaded.
	 */
	private void applyPreferences(ApplicationPreference appPreferences ) {

		UIDefaults uidefaults = UIManager.getDefaults();
		Set keySet = appPreferences.getKeys();
		for(Iterator iter = keySet.iterator();iter.hasNext();)
		{
		  Object objKey = iter.next();
		  // Values are looked up by the key's toString form, matching the String keys that
		  // convertOldPreferences and the setters store.
		  uidefaults.put (objKey, appPreferences.getPreference(objKey.toString()));
		}
		  
		String userDefaultLocale = ( String )appPreferences.getPreference(
							    "USER_DEFAULT_LOCALE" );
		Locale defaultLocale = null;
		if( userDefaultLocale == null )
		{
			defaultLocale = Locale.getDefault();
			appPreferences.setPreference( "USER_DEFAULT_LOCALE", defaultLocale.toString());
		}
		else 
		{
			defaultLocale = LanguageSettings.createLocaleObject( userDefaultLocale );
			Environment.setCurrentLocale(defaultLocale);
		}	

		//Update the global name space localedata with the new locale value 
		if( defaultLocale != null )
		{
		   m_userLocale = defaultLocale;
		   ProfilesUtility.loadUserPreferredRB( defaultLocale );
		}
	}

	/**
	 * Returns the computed table that was applied at construction, before any user value.
	 */
	public Hashtable getOSDefaults(){
		return osd;
	}

	/**
	 * Reuses the last dialog built by either getPreferenceDialog or getPreferencesDialog. It
	 * builds a new one only when none exists, parented to the active frame or else the main frame.
	 */
	public JDialog getPreferenceDialog()
	{
		if( curPreferenceDialog != null )
		    return curPreferenceDialog;
		IFrame frame = FrameManager.getInstance().getActiveFrame();
		if( frame == null )
		     frame = FrameManager.getInstance().getMainFrame();
		PreferencesDialog dlg = getPreferenceDialog( frame );
		return dlg;
	}	

	public void setSaveOnExit(boolean value){
	    saveOnExit = value;
	}

        public boolean getSaveOnExit(){
            return saveOnExit;
        }
	
	/**
	 * Reapplies the UI class keys, updates the component trees of the parent component and the
	 * preference dialog, notifies live listeners and invalidates the parent. setParentComponent
	 * must have been called first.
	 */
	public void refresh()
	{
		setUIKeys();
		PreferencesDialog dlg = (PreferencesDialog)getPreferenceDialog();
		SwingUtilities.updateComponentTreeUI(parentComponent);
		SwingUtilities.updateComponentTreeUI(dlg);

		for( int cnt = 0; cnt < m_ListenerStore.size(); cnt++ )
		{
			Iterator listenerIterator = m_ListenerStore.iterator();
			while(listenerIterator.hasNext()){
			          WeakComparableReference weakReference = (WeakComparableReference)listenerIterator.next();
			          // A wrapper whose listener has been collected is removed through the
			          // iterator, so the Vector is changed only through the active iteration.
			          if(weakReference != null){
			                 PreferencesEventListener weakListener = (PreferencesEventListener)weakReference.get();
			                 if(weakListener != null)
			                    weakListener.preferencesChanged();
					 else
					    listenerIterator.remove();
			               }
			}
		}
		Debug.write("Refreshing UI");
		parentComponent.invalidate();
		// The help viewer, when one exists, gets its own updateUI call.
		if(VRTSHelp.getHelpviewer()!=null)
		    VRTSHelp.getHelpviewer().updateUI();
	}

	/**
	 * Stores the root and immediately updates its component tree to the current UIDefaults.
	 */
	public void setParentComponent(Component parent){
		parentComponent = parent;
		SwingUtilities.updateComponentTreeUI(parent);
	}

	public Component getParentComponent(){
		return parentComponent;
	}

	public void shutdown(){
		savePreferences();
	}
	/**
	 * Records the page, then builds a new dialog for the active or main frame and adds the page
	 * there as a tab. With no frame, the page is only recorded, and later dialogs receive it
	 * through m_additionalPages.
	 */
	public void addPreferencePage(IPreferencePage page){
		m_additionalPages.addElement(page);
		PreferencesDialog dialog = getPreferencesDialog();
		if(dialog == null)
			return;
			
		dialog.addTab(page);
	}

	/**
	 * Mirror of addPreferencePage: the page leaves the list, and a newly built dialog removes its
	 * tab.
	 */
	public void removePreferencePage(IPreferencePage page){
		m_additionalPages.removeElement(page);		
		PreferencesDialog dialog = this.getPreferencesDialog();
		if(dialog == null)
			return;

		dialog.removeTab(page);
	}

	public Vector getAdditionalPages(){
		return m_additionalPages;
	}
	/**
	 * Builds a dialog with the localized title and the extra pages. Its size is raised to at least
	 * 430 by 460, so a packed 400 by 500 becomes 430 by 500, then it is positioned relative to the
	 * frame and fitted to the screen. The new dialog replaces curPreferenceDialog. The cast
	 * requires the IFrame to be a Frame.
	 */
	private PreferencesDialog getPreferenceDialog( IFrame parentFrame )
	{
		PreferencesDialog dlg = new PreferencesDialog((Frame) parentFrame, 
										I18NUtility.getLocalString( 
										"TITLE.PREFERENCES" ), true, 
										"Ok_Apply_Reset_Cancel", 
										m_additionalPages );
		dlg.pack();
		Dimension minimumReq = dlg.getSize();
		minimumReq.width = minimumReq.width < 430 ? 430: minimumReq.width;
		minimumReq.height = minimumReq.height < 460 ? 460: minimumReq.height; 
		dlg.setSize( minimumReq );
		dlg.setLocationRelativeTo((Frame)parentFrame);
		DialogUtility.ensureFitToScreen( dlg );
		dlg.pack();
		curPreferenceDialog = dlg;
		return dlg;
	}

	/**
	 * Builds a fresh dialog on every call and returns null when neither an active nor a main frame
	 * exists; unlike getPreferenceDialog(), it never reuses the cached one.
	 */
	public PreferencesDialog getPreferencesDialog(){
		IFrame frame = FrameManager.getInstance().getActiveFrame();
		if(frame == null)
		   frame = FrameManager.getInstance().getMainFrame();
		 if(frame == null)
		     return null;
		PreferencesDialog dlg = getPreferenceDialog(frame);
		return dlg;
	}

	/**
	 * These getters read through the UIDefaults captured at construction; each returns null when
	 * its key is absent.
	 */
	public Color getWindowBackColor(){
		return (Color)defSettings.get("window");
	}
	private Color getWindowTextColor(){
		return (Color)defSettings.get("windowText");
	}
	public Color getWindowBorderColor(){
		return (Color)defSettings.get("windowBorder");
	}
        public Color getBorderColor(){
		return (Color)defSettings.get("windowBorder");
	}
	public Color getTitleBarColor(){
		return (Color)defSettings.get("InternalFrame.activeTitleBackground");
	}
	public Color getMenuBarBackground(){
		return (Color)defSettings.get("MenuBar.background");
	}
	public Color getMenuBarForeground(){
		return (Color)defSettings.get("MenuBar.foreground");
	}
	public Color getMenuItemBackground(){
		return (Color)defSettings.get("MenuItem.background");
	}
	public Color getMenuItemSelectionBackground(){
		return (Color)defSettings.get("MenuItem.selectionBackground");
	}
	public Color getMenuItemForeground(){
		return (Color)defSettings.get("MenuItem.foreground");
	}
	public Color getMenuItemSelectionForeground(){
		return (Color)defSettings.get("MenuItem.selectionForeground");
	}
	public Color getDisabledMenuItemForeground(){
 		return (Color)defSettings.get("MenuItem.disabledForeground");
	}
	public Color getMenuItemAcceleratorSelectionForeground(){
		return (Color)defSettings.get("MenuItem.acceleratorSelectionForeground");
	}
	public Color getMenuBackground(){
		return (Color)defSettings.get("Menu.background");
	}
	public Color getMenuSelectionBackground(){
		return (Color)defSettings.get("Menu.selectionBackground");
	}
	public Color getMenuForeground(){
		return (Color)defSettings.get("Menu.foreground");
	}
	public Color getMenuSelectionForeground(){
		return (Color)defSettings.get("Menu.selectionForeground");
	}
	public Color getDisabledMenuForeground(){
 		return (Color)defSettings.get("Menu.disabledForeground");
	}
	public Color getMenuAccleratorSelectionForeground(){
		return (Color)defSettings.get("Menu.acceleratorSelectionForeground");
	}
	public Color getPopupMenuForeground(){
		return (Color)defSettings.get("PopupMenu.foreground");
	}
	public Color getPopupMenuBackground(){
		return (Color)defSettings.get("PopupMenu.background");
	}
	public Color getToolBarBackground(){
		return (Color)defSettings.get("ToolBar.background");
	}
	public Dimension getToolBarSeparatorsize(){
		return (Dimension)defSettings.get("ToolBar.separatorSize");
	}
	public Color getToolBarForeground(){
		return (Color)defSettings.get("ToolBar.foreground");
	}
	public Color getToolBarDockingForeground(){
		return (Color)defSettings.get("ToolBar.dockingForeground");
	}
	public Color getToolBarDockingBackground(){
		return (Color)defSettings.get("ToolBar.dockingBackground");
	}
	public Color getToolBarFloatingBackground(){
		return (Color)defSettings.get("ToolBar.floatingBackground");
	}
	public Color getToolBarFloatingForeground(){
		return (Color)defSettings.get("ToolBar.floatingForeground");
	}
	public Color getToolTipBackground(){
		return (Color)defSettings.get("ToolTip.background");
	}
	public Color getToolTipForeground(){
		return (Color)defSettings.get("ToolTip.foreground");
	}
	public Color getSystemBackground()
	{
		return (Color)defSettings.get("Button.background");
	}
	public Color getSystemForeground()
	{
		return (Color)defSettings.get("Button.foreground");
	}
	public Color getSystemForegroundSelection()
	{
		 return (Color)defSettings.get("Menu.selectionForeground");
	}
	public Color getSystemBackgroundSelection()
	{
		return (Color)defSettings.get("Menu.selectionBackground");
	}
	public Color getSystemViewColor()
	{
		 return (Color)defSettings.get("Tree.background");
	}
	/**
	 * Writes straight into UIDefaults; a value set this way is not stored in the user preferences,
	 * and the next applyPreferences replaces it only if the stored set holds the same key.
	 */
	public void setUIDefault(Object key,Object value){
		UIDefaults udef = UIManager.getDefaults();
		udef.put(key,value);
	}
	public void setToolTipBackground(Color color){
		setToolTipBackground( m_AppPreferences, color);
		applyUserPreferences();
	}

	public void setToolTipBackground( ApplicationPreference appPreferences, Color color )
	{
		appPreferences.setPreference("ToolTip.background",color);
	}

	public void setToolTipBackground(Hashtable table, Color color)
	{
		table.put("ToolTip.background",color);
	}

	public void setMenuBarBackground(Color color){

		setMenuBarBackground(m_AppPreferences, color);
		applyUserPreferences();
	}

	public void setMenuBarBackground(Hashtable table, Color color)
	{
		table.put("MenuBar.background",color);
	}

	public void setMenuBarBackground(ApplicationPreference appPreferences, Color color)
	{
		appPreferences.setPreference("MenuBar.background",color);
	}

	/**
	 * Setting the menu background also colors the menu bar, menu items, and radio and check box
	 * menu items.
	 */
	public void setMenuBackground(Color color)
	{
		setMenuBackground(m_AppPreferences, color);
		applyUserPreferences();
	}

	public void setMenuBackground(Hashtable table, Color color)
	{
		table.put("Menu.background",color);
		table.put("MenuBar.background",color);
		table.put("MenuItem.background",color);
		table.put("RadioButtonMenuItem.background",color);
		table.put("CheckBoxMenuItem.background",color);
	}

	public void setMenuBackground(ApplicationPreference appPreferences, Color color)
	{
		appPreferences.setPreference("Menu.background",color);
		appPreferences.setPreference("MenuBar.background",color);
		appPreferences.setPreference("MenuItem.background",color);
		appPreferences.setPreference("RadioButtonMenuItem.background",color);
		appPreferences.setPreference("CheckBoxMenuItem.background",color);
	}
        public void setMenuItemBackground(Color color){
	 	setMenuItemBackground(m_AppPreferences, color);
		applyUserPreferences();
	}
	public void setMenuItemBackground(Hashtable table, Color color)
        {
		table.put("MenuItem.background",color);
	}

	public void setMenuItemBackground(ApplicationPreference appPreferences, Color color)
	{
		appPreferences.setPreference("MenuItem.background",color);
	}
	/**
	 * The width is stored under VScrollPane.width as an Integer.
	 */
	public void setScrollBarWidth(int width){
		setScrollBarWidth( m_AppPreferences, width );
		applyUserPreferences();
	}
	public void setScrollBarWidth( Hashtable table, int width)
        {
		table.put("VScrollPane.width",new Integer(width));
	}
	public void setScrollBarWidth( ApplicationPreference appPreferences, int width)
        {
		appPreferences.setPreference("VScrollPane.width",new Integer(width));
	}
        /**
         * Setters that go through setUIDefault change only the live defaults; they are not
         * persisted and are not part of getOSDefaults.
         */
        public void setToolBarBackground(Color color){
		setUIDefault("ToolBar.background",color);
	}

	public void setToolBarDockingBackground(Color color){
		setUIDefault("ToolBar.dockingBackground",color);
	}

	public void setToolBarFloatingBackground(Color color)
        {
		setUIDefault("ToolBar.floatingBackground",color);
	}
        public void setPopupMenuBackground(Color color)
        {
		setUIDefault("PopupMenu.background",color);
	}
	public void setTitleBarColor(Color color)
	{
		 setUIDefault("InternalFrame.activeTitleBackground",color);
	}
        public void setActiveCaption(Color color)
        {
		setUIDefault("activeCaption",color);
	}

        public void setMenuAcceleratorForeground(Color color){
		 setUIDefault("Menu.acceleratorForeground",color);
	 }

        public void setMenuItemForeground(Color color ) 
	{
		setMenuItemForeground( m_AppPreferences, color);
		applyUserPreferences();
	}

	/**
	 * Records the locale and stores its toString form. Unlike the color setters, it does not
	 * reapply preferences, so Environment's locale and the resource bundle change only at the next
	 * applyPreferences.
	 */
	public void setUserLocale( Locale l )
	{		
		m_userLocale = l;
		
		m_AppPreferences.setPreference( "USER_DEFAULT_LOCALE", l.toString() );

	}

        public void setMenuItemForeground(Hashtable table, Color color )
	{
                table.put("MenuItem.foreground",color);
	}

        public void setMenuItemForeground(ApplicationPreference appPreferences, Color color )
	{
                appPreferences.setPreference("MenuItem.foreground",color);
	}
        public void setMenuItemAcceleratorForeground(Color color)
	{
		setUIDefault("MenuItem.acceleratorForeground",color);
	}
        public void setToolBarForeground(Color color)
	{
		setUIDefault("ToolBar.foreground",color);
	}
        public void setToolBarDockingForeground(Color color)
	{
		setUIDefault("ToolBar.dockingForeground",color);
	}
        public void setToolBarFloatingForeground(Color color)
	{
		setUIDefault("ToolBar.floatingForeground",color);
	}
        public void setPopupMenuForeground(Color color)
	{
		setUIDefault("PopupMenu.foreground",color);
	}
	public void setActiveCaptionTextColor(Color color){
	        setUIDefault("activeCaptionText",color);
        }

        public void setMenuSelectionBackground(Color color)
	{
		setUIDefault("Menu.selectionBackground",color);
	}
        public void setMenuItemSelectionBackground(Color color)
	{
		setUIDefault("MenuItem.selectionBackground",color);
	}
        public void setMenuSelectionForeground(Color color)
	{
		setUIDefault("Menu.selectionForeground",color);
	}
        public void setMenuAccleratorSelectionForeground(Color color)
	{
		setUIDefault("Menu.acceleratorSelectionForeground",color);
	}
        public void setMenuItemSelectionForeground(Color color)
	{
		setUIDefault("MenuItem.selectionForeground",color);
	}
        public void setMenuItemAccleratorSelectionForeground(Color color){
        	setUIDefault("MenuItem.acceleratorSelectionForeground",color);
	}
        public void setToolTipForeground(Color color){
		setToolTipForeground( m_AppPreferences, color );
		applyUserPreferences();
	}

	public void setToolTipForeground(Hashtable table, Color color){
		table.put("ToolTip.foreground",color);
	}

	public void setToolTipForeground(ApplicationPreference appPreferences, Color color){
		appPreferences.setPreference("ToolTip.foreground",color);
	}

        public void setMenuBarForeground(Color color){
		setUIDefault("MenuBar.foreground",color);
	}

	public void setMenuForeground(Color color)
	{
		setMenuForeground( m_AppPreferences, color );
		applyUserPreferences();
	}

	public void setMenuForeground(Hashtable table, Color color)  {

				table.put("Menu.foreground",color);
				table.put("CheckBoxMenuItem.foreground",color);
	}

	public void setMenuForeground(ApplicationPreference appPreferences, Color color) {

				appPreferences.setPreference("Menu.foreground",color);
				appPreferences.setPreference("CheckBoxMenuItem.foreground",color);
	}

	/**
	 * Writes a background color straight into UIDefaults without storing it. Unlike
	 * setBackgroundColor, it also colors text panes, editor panes and check box menu items, and it
	 * leaves toolbar and separator keys alone.
	 */
	public void setBackColor(Color color)
	{
	  setUIDefault("OBGBackgroundColor",color);
	  setUIDefault("window",color);
	  setUIDefault("TextPane.background",color);
	  setUIDefault("EditorPane.background",color);
	  setUIDefault("Button.background",color);
	  setUIDefault("CheckBox.background",color);
	  setUIDefault("RadioButton.background",color);
	  setUIDefault("ToggleButton.background",color);
	  setUIDefault("Slider.background",color);
	  setUIDefault("ProgressBar.background",color);
	  setUIDefault("ComboBox.listBackground",color);
	  setUIDefault("DesktopIcon.background",color);
	  setUIDefault("Label.background",color);
	  setUIDefault("ScrollBar.background",color);
	  setUIDefault("ScrollPane.background",color);
	  setUIDefault("ScrollBar.track",color);
	  setUIDefault("ScrollBar.thumb",color);
	  setUIDefault("TabbedPane.background",color);
	  setUIDefault("TabbedPane.tabAreaBackground",color);
	  setUIDefault("TabbedPane.selected",color);
	  setUIDefault("TabbedPane.selectHighlight",color);
	  setUIDefault("CheckBoxMenuItem.background",color);
	  setUIDefault("RadioButtonMenuItem.background",color);
	  setUIDefault("Panel.background",color);
	  setUIDefault("Colorchooser.background",color);
	  setUIDefault("InternalFrame.activeTitleBackground",color);
	  setUIDefault("OptionPane.background",color);
	  setUIDefault("TableHeader.background",color);
	  setUIDefault("Viewport.background",color);
      	  setUIDefault("SplitPane.background",color);
	  setUIDefault("activeCaption",color);
	}

	/**
	 * Counterpart of setForegroundColor that writes straight into UIDefaults and also colors text
	 * carets and text and editor pane foregrounds.
	 */
	private void setForeColor(Color color)   {
	    setUIDefault("OBGForegroundColor",color);
	    setUIDefault("TextField.caretForeground",color);
	    setUIDefault("PasswordField.caretForeground",color);
	    setUIDefault("TextArea.caretForeground",color);
	    setUIDefault("TextPane.foreground",color);
	    setUIDefault("TextPane.caretForeground",color);
	    setUIDefault("EditorPane.foreground",color);
	    setUIDefault("EditorPane.caretForeground",color);
	    setUIDefault("Button.foreground",color);
	    setUIDefault("CheckBox.foreground",color);
	    setUIDefault("RadioButton.foreground",color);
	    setUIDefault("ToggleButton.foreground",color);
	    setUIDefault("Slider.foreground",color);
	    setUIDefault("ScrollBar.foreground",color);
	    setUIDefault("ScrollPane.foreground",color);
	    setUIDefault("ComboBox.foreground",color);
	    setUIDefault("ComboBox.listForeground",color);
	    setUIDefault("DesktopIcon.foreground",color);
	    setUIDefault("Label.foreground",color);
	    setUIDefault("TabbedPane.foreground",color);
	    setUIDefault("CheckBoxMenuItem.foreground",color);
	    setUIDefault("CheckBoxMenuItem.acceleratorForeground",color);
	    setUIDefault("RadioButtonMenuItem.foreground",color);
	    setUIDefault("RadioButtonMenuItem.acceleratorForeground",color);
	    setUIDefault("activeCaptionText",color);
	}

	/**
	 * Wraps the listener in a weak reference so registration alone does not keep it alive. A null
	 * listener is ignored, and registering the same listener twice stores two wrappers.
	 */
	public void addPreferencesListener(PreferencesEventListener prefEventListener)
	{
		if(prefEventListener != null)
		{
		    	WeakComparableReference referenceWrapper = new WeakComparableReference(prefEventListener);
			m_ListenerStore.add(referenceWrapper);
		}
	}

	/**
	 * Removes by building a new wrapper for the listener, so it matches a stored wrapper only if
	 * WeakComparableReference equality compares the wrapped listeners; Vector.remove drops only
	 * the first match.
	 */
	public void removePreferencesListener(PreferencesEventListener prefEventListener)
	{
		if(prefEventListener != null)
		{
		    	WeakComparableReference referenceWrapper = new WeakComparableReference(prefEventListener);
		        m_ListenerStore.remove(referenceWrapper);
		}
	}

	/**
	 * Installs UI delegate class names and related keys into UIDefaults according to platform and
	 * look and feel, then localizes the option pane button labels. It runs at construction and
	 * again on every refresh.
	 */
	public void setUIKeys()
	{
			UIDefaults uid= UIManager.getDefaults();
			uid.put("ObTableUI","vrts.ob.gui.plaf.VBasicTableUI");
			// On Windows with native settings, high contrast and a near-black window background
			// (each channel under 20), five high-contrast delegates replace the standard ones. The
			// mnemonic and menu border keys are set on Windows in every case.
			if(osName.indexOf("Windows") != -1)
			{
			   if( m_sysPro != null && m_sysPro.isHighConstrastFlagSet() && ! Environment.getApplet() )
			   {
				Color contrastColor  = m_sysPro.getWindowBkColor();
				if( contrastColor.getRed() < 20 && contrastColor.getBlue() < 20 && contrastColor.getGreen() < 20)
				{
					uid.put("ButtonUI","vrts.ob.gui.plaf.common.VHighContrastButtonUI");
					uid.put("RadioButtonUI","vrts.ob.gui.plaf.common.VHighContrastRadioButtonUI");
					uid.put("CheckBoxUI","vrts.ob.gui.plaf.common.VHighContrastCheckBoxUI");
					uid.put("LabelUI","vrts.ob.gui.plaf.common.VHighContrastLabelUI");
					uid.put("ComboBoxUI","vrts.ob.gui.plaf.common.VHighContrastComboBoxUI");
				}
			     }
	                     uid.put("OptionPane.okButtonMnemonic","O");
			     uid.put("Menu.borderPainted",Boolean.TRUE);
                        }
			if( ! Environment.getApplet() )
			{
			   // An exact match on the name "Windows" selects the Windows keys; the Metal and
			   // Motif branches use substring tests instead.
			   if( UIManager.getLookAndFeel().getName().equals("Windows") )
			   {
				Font viewFont = null;
				Font menuFont = null;

				if( Environment.getApplet() )
					viewFont = getViewFont();
				else
				{
					viewFont = UIManager.getFont("OptionPane.messageFont", Environment.getCurrentLocale());
					if( viewFont == null )
						viewFont   = UIManager.getFont("OptionPane.font", Environment.getCurrentLocale());
				}

				int msgftSize = viewFont.getSize() ;

				if( Environment.getApplet() )
					menuFont = getViewFont();
				else
					menuFont = UIManager.getFont("Menu.font", Environment.getCurrentLocale());

				int menuftSize = menuFont.getSize() ;

				String osname = System.getProperty("os.name").toLowerCase();
				// The custom check box icons, sized from the menu and message font sizes, are
				// installed only when os.name does not contain "xp".
				if(osname.indexOf("xp") == -1)
				{
				    uid.put("CheckBoxMenuItem.checkIcon", new VCheckBoxMenuItemIcon(menuftSize));
				    uid.put("CheckBox.icon", new VCheckBoxIcon(msgftSize));
				}
				
				uid.put("VIPToolBarSeparatorUI","vrts.ob.gui.plaf.VToolBarSeparatorUI");
				uid.put("SeparatorUI","vrts.ob.gui.plaf.VSeparatorUI");
				uid.put("SplitPaneUI","vrts.ob.gui.plaf.VWindowsSplitPaneUI");
				uid.put("ToolBar.separatorSize", new Dimension(2, 25));
				uid.put("SplitPane.dividerSize", new Integer(7));
				uid.put("ComboBoxUI","vrts.ob.gui.plaf.common.VComboBoxUI");
				uid.put("TabbedPaneUI", "vrts.ob.gui.plaf.VWindowsTabbedPaneUI");
				
				uid.put( "LinkButtonUI", "vrts.ob.gui.plaf.VWindowsLinkButtonUI");	
				uid.put( "PopupMenuSeparatorUI", "vrts.ob.gui.plaf.VSeparatorUI");
				uid.put( "TableHeaderUI", "vrts.ob.gui.plaf.VWindowsTableHeaderUI" );
				uid.put( "ObTableHeaderUI", "vrts.ob.gui.plaf.VWindowsTableHeaderUI" );
				// QAPButtonUI names a second key that holds the delegate Class itself, loaded once
				// through classForName and cached in the static field.
				UIManager.put("QAPButtonUI", "WindowsQAPButtonUI");
				UIManager.put("WindowsQAPButtonUI", windowsQAPButtonUIClass == null ? ( windowsQAPButtonUIClass = classForName("vrts.ob.gui.plaf.VWindowsQAPButtonUI")) : windowsQAPButtonUIClass);
				UIManager.put("QAP.colorSet", ColorSet.getWindowsColorSet());
			   }
			   else
			   if( UIManager.getLookAndFeel().getName().indexOf("Metal") != -1 )
			   {
				// For CJK languages under Metal, the bold bit is cleared from every FontUIResource
				// in the defaults, so style BOLD|ITALIC (3) becomes ITALIC (2); other values and
				// non-bold fonts are left untouched.
				if( Controller.isLanguageCJK() )
				{
				    java.util.Enumeration keys = uid.keys();
		
				    while( keys.hasMoreElements() )
				    {
					Object key = keys.nextElement();
					Object value = uid.get(key);
			
					if (value instanceof FontUIResource) 
					{
					    FontUIResource font = (FontUIResource) value;
					    int fontStyle = font.getStyle();
					    if( (font.getStyle() & Font.BOLD) != 0  )
					    {
				        	fontStyle &= (~Font.BOLD);
						FontUIResource newValue = new FontUIResource( font.getName(),  
									    fontStyle, font.getSize());
						uid.put(key, newValue);
				    	   }
					}	
				    }  
				}
				// The key receives the class name string; loading the class first makes a missing
				// class raise NoClassDefFoundError here.
				uid.put("VIPToolBarSeparatorUI",
				    (metalSeparatorUIClass == null ? (metalSeparatorUIClass = classForName("javax.swing.plaf.metal.MetalSeparatorUI")) : metalSeparatorUIClass).getName() );
				// Separator colors come from Label.background: one darker() step for the
				// foreground and one brighter() step for the background.
				ColorUIResource  foregroundSeparatorColor = new ColorUIResource( UIManager.getColor("Label.background").darker() );
				ColorUIResource  backgroundSeparatorColor = new ColorUIResource( UIManager.getColor("Label.background").brighter() );
				uid.put("Separator.background", backgroundSeparatorColor );
				uid.put("Separator.foreground", foregroundSeparatorColor );
				uid.put("ToolBar.separatorSize", new Dimension( 10, 10 ) );
				uid.put("SplitPaneUI","javax.swing.plaf.metal.MetalSplitPaneUI");
				uid.put("TabbedPaneUI", "javax.swing.plaf.metal.MetalTabbedPaneUI");
				uid.put("ComboBoxUI", "javax.swing.plaf.metal.MetalComboBoxUI");
				uid.put("SplitPane.dividerSize", new Integer(10));
				uid.put("MenuBar.background", uid.getColor( "Menu.background" ));
				uid.put( "LinkButtonUI", "vrts.ob.gui.plaf.VMetalLinkButtonUI" );	
				// Both table header keys use the same cached class; the first expression fills the
				// cache and the second reuses it.
				uid.put( "ObTableHeaderUI", (basicTableHeaderUIClass == null ? (basicTableHeaderUIClass = classForName("vrts.ob.gui.plaf.VBasicTableHeaderUI")) : basicTableHeaderUIClass).getName());
				uid.put( "TableHeaderUI", (basicTableHeaderUIClass == null ? (basicTableHeaderUIClass = classForName("vrts.ob.gui.plaf.VBasicTableHeaderUI")) : basicTableHeaderUIClass).getName());
			
				UIManager.put("QAPButtonUI", "MetalQAPButtonUI");
				UIManager.put("MetalQAPButtonUI", metalQAPButtonUIClass == null ? ( metalQAPButtonUIClass = classForName("vrts.ob.gui.plaf.VMetalQAPButtonUI")) : metalQAPButtonUIClass);
				UIManager.put("QAP.colorSet", ColorSet.getMetalColorSet());
			   }
			   else
			   if( UIManager.getLookAndFeel().getName().toLowerCase().indexOf("motif") != -1 )
			   {
				uid.put("SplitPaneUI","com.sun.java.swing.plaf.motif.MotifSplitPaneUI");
				uid.put("TabbedPaneUI", "com.sun.java.swing.plaf.motif.MotifTabbedPaneUI");
				uid.put("ComboBoxUI", "com.sun.java.swing.plaf.motif.MotifComboBoxUI");
				uid.put("SplitPane.dividerSize", new Integer(20));
				uid.put("MenuBar.background", uid.getColor( "Menu.background" ));
			   }
				
			}
			// Key and value pairs for putDefaults, rebuilt on every call so the button labels
			// follow the currently loaded strings.
			Object settings[] =
			{ 
			    "OptionPane.cancelButtonText",  I18NUtility.getCancelString(), 
			    "OptionPane.noButtonText", I18NUtility.getLocalString("BTN.NO"),
			    "OptionPane.okButtonText", I18NUtility.getOKString(),
			    "OptionPane.yesButtonText", I18NUtility.getLocalString("BTN.YES")
			};
 			uid.putDefaults( settings );		
	}

        /**
         * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError
         * with the same message, so callers need no checked-exception handling.
         */
        static Class classForName(String className)
	{
	    try
	    {
                  return Class.forName(className);
	    } catch (ClassNotFoundException e) 
	    { 
		throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
