package vrts.ob.common.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Utility class for I18N functions.
 */

public class I18NUtility{


	/**
	* private HashMap to store locale based resources
	* @element-type ResourceBundle
	*/

	private static HashMap m_resourceBundleMap = null;


	/**
	 * The Logger object is used for logging and tracing errors at runtime
	 * @see Logger 
	 */	
	static VEALogManager logManager = VEALogManager.getInstance();
	static Logger logger = logManager.getLogger("vrts.ob.ci.utils");
	
	
	private static final int ENGLISH = 0x409;
	private static final int JAPANESE = 0x411;
	
	// should this be moved to <locale>.java

	public static int getLocaleCode(Locale locale){
		
		// A null locale fails both checks below, so null and every language other than Japanese
		// resolve to ENGLISH.
		if (isEnglishLocale(locale))
			return ENGLISH;
		if (isJapaneseLocale(locale))
			return JAPANESE;
		
		return ENGLISH;
	}
			
	
	/**
	 * Is the current locale English?
	 */
	public static boolean isEnglishLocale(Locale locale){
	
		// A null locale answers false instead of throwing, which lets getLocaleCode fall through
		// to its default.
		if (locale == null)
			return false;
		String locale_str = locale.getLanguage();
		if (locale_str.equals("en"))
			return true;
		else
			return false;
	}
	
	/**
	 * Is the current locale Japanese?
	 */
	public static boolean isJapaneseLocale(Locale locale){
	
		if (locale == null)
			return false;
		String locale_str = locale.getLanguage();
		if (locale_str.equals("ja"))
			return true;
		else
			return false;
	}


	 /**
 	 * <code>getMnemonic</code> is used to retrieve the mnemonic for the gui.<BR>
 	 *
 	 * 
 	 * @param String key : identifier for the mnemonic
 	 * @param ResourceBundle rb : Resource Bundle for the current locale of the caller 
 	 * @return char mnemonic : char value for the mnemonic
 	 * 		   The first character of the string must be the mnemonic, 
 	 * 		   any remaining characters will be ignored.
 	 */
	public static char getMnemonic(String key, ResourceBundle rb)
	{
		// A missing key comes back as the key itself, so the mnemonic is then the key's first
		// character. Only an empty value yields char 0.
		String lookup = getLocalizedString(key, rb);
		if (lookup.length()>0)
			return lookup.charAt(0);
		else
			return 0;	// so that we don't throw StringIndexOutOfBoundsException...
	}



	/*
	 * Returns the locale specific string for the I18N data type, <BR>
	 * looked up through the parent container of the given object. <BR>
	 * If the locale specific string is not found then the <BR>
	 * default string of the data type is returned   
	 */
	public static String lookup( I18N dataType, IData object,
								Locale locale, String skin)
	{
		IContainer container = object.getParentContainer();
		return lookup(dataType, container, locale, skin);
	}
	
	public static String lookup( I18N dataType, Provider object,
								Locale locale, String skin)
	{
		// Any exception in the lookup falls back to the data type's default message, including one
		// thrown because this bundle is null.
		ResourceBundle rb = MessageCatalogRegistry.getResourceBundle(
										object.getParentContainer(),
										dataType, locale, skin);
		String messageIdKey = dataType.getMessageId().toString();
		String defaultString = dataType.getMessageString();
		String lookUpString = defaultString;
		try{
			lookUpString = rb.getString(messageIdKey);
			if (lookUpString == null){
				return defaultString;	//set to default string
			}
		}catch(Exception e){
			if(logger.isLoggable(Level.SEVERE))
				logger.log(Level.SEVERE, "Returning the default string for key: " + messageIdKey + e.getMessage());
			
			lookUpString = defaultString;
		}
		return lookUpString;
	}
	
	
	public static String lookup( String messageIdKey, IData object,
								Locale locale, String skin)
	{
		// In this overload the fallback is the message id key itself, not a default message.
		ResourceBundle rb = MessageCatalogRegistry.getResourceBundle
												(object.getCreatorProvider(), locale, skin);
		String lookUpString;
		try{
			lookUpString = rb.getString(messageIdKey);
			if (lookUpString == null){
				return messageIdKey;	//set to default string
			}
		}catch(Exception e){

			if(logger.isLoggable(Level.SEVERE))
				logger.log(Level.SEVERE, "Returning the default string for key: " + messageIdKey + e.getMessage());
			lookUpString= messageIdKey;
		}
		return lookUpString;
	}
	
	public static String lookup( String messageIdKey, IContainer object,
								Locale locale, String skin,
								String messageCatalogId)
	{
		ResourceBundle rb = MessageCatalogRegistry.getResourceBundle(
							object, messageCatalogId, locale, skin);
		return lookup(rb, messageIdKey);
}

	/**
	 * Shared helper. It returns the key on any failure, and callers detect "not found" only by
	 * comparing the result with the key.
	 */
	private static String lookup( ResourceBundle rb, String messageIdKey)
	{
		String lookUpString = null;

		logger.info("ResourceBundle: " + rb);
			try{
				lookUpString = rb.getString(messageIdKey);
				if (lookUpString == null){
					return messageIdKey;	//set to default string
				}
			}catch(Exception e){
				logger.log(Level.SEVERE, "Returning the default string for key: " + messageIdKey + e.getMessage());
				lookUpString = messageIdKey;
			}
		return lookUpString;
	}
	
public static String lookup( I18N dataType, IContainer object,
								Locale locale, String skin)
	{
		ResourceBundle rb = MessageCatalogRegistry.getResourceBundle(object, dataType,
																	locale, skin);
		String messageIdKey = dataType.getMessageId().toString();
		logger.fine("messageIdKey =" + messageIdKey);
		String defaultString = dataType.getMessageString(); 
		logger.fine("defaultString =" + defaultString);
		String lookUpString = lookup(rb, messageIdKey);
		logger.fine("lookUpString =" + lookUpString);
		
		// A catalog value that equals its own key is treated the same as a missing entry and
		// replaced by the default string.
		if (lookUpString.equals(messageIdKey))
		{
			lookUpString = defaultString;
		}
		// For formatted strings the lookup result above is discarded. InsertionStringParser looks
		// the message up again in the string's own catalog and substitutes the insertions.
		if (dataType instanceof I18NFormattedString)
		{
			logger.fine("dataType is of type I18NFormattedString ");
			PropertySet propSet = ((I18NFormattedString)dataType).getInsertionStrings();
			logger.fine("InsertionString PropSet=" + propSet);
			lookUpString = InsertionStringParser.getFormattedString(
								(I18NFormattedString)dataType, object, locale, skin);
			logger.fine("lookUpString=" + lookUpString);
		}else{
			logger.fine("dataType is of type I18N ");
		}

		// Checked again because the formatted output can itself equal the key.
		if (lookUpString.equals(messageIdKey))
		{
			return defaultString;
		}
		return lookUpString;
	}
	
	/**
 	 * <code>getLocalizedString</code> is used to retrieve the localized string for the gui.<BR>
 	 *
 	 * 
 	 * @param String key : identifier for the string value
 	 * @param Locale locale : Locale object for the current locale of the caller 
 	 * @return String value : String for the specified locale
 	 */
	public static String getLocalizedString(String key, Locale locale)
	{
		String value = null;
		// The cache is keyed by Locale and created on first use.
		if (m_resourceBundleMap == null)
			m_resourceBundleMap = new HashMap();

		// Only bundles that getBundle loaded successfully are cached. If loading throws, nothing
		// is stored and the next call for that locale tries again.
		ResourceBundle resourceBundle = (ResourceBundle)m_resourceBundleMap.get(locale);
		if (resourceBundle != null)
		{
			try
			{
				value = resourceBundle.getString(key);
			}
			catch(MissingResourceException e)
			{
				logger.log(Level.SEVERE, "I18N: Key value could not be found for the resourceBundle", e.getMessage());
				value = key;
			}
		}
		else
		{
			try
			{
				// Load the "common" resource bundle for this locale and cache it
				ResourceBundle newResourceBundle = ResourceBundle.getBundle("common", locale);
				// The bundle is stored before the key is read, so it stays cached even when this
				// particular key is missing.
				m_resourceBundleMap.put(locale, newResourceBundle);
				value = newResourceBundle.getString(key);
			}
			catch(MissingResourceException e)
			{
				logger.log(Level.SEVERE, "I18N: Key value could not be foundCheck if the resourceBundle is loaded", e.getMessage());
				value = key;
			}
		}
		return value;
	}
	
	/**
 	 * <code>getLocalizedString</code> is used to retrieve the localized string for the gui.<BR>
 	 *
 	 * 
 	 * @param String key : identifier for the string value
 	 * @param ResourceBundle bundle : Resource Bundle for the current locale of the caller 
 	 * @return String value : String for the specified locale
 	 */
	public static String getLocalizedString(String key, ResourceBundle bundle)
	{
		// Any exception, including one from a null bundle, yields the key as the value.
		try
		{
		
			String lookUpString = bundle.getString(key);
			return lookUpString;
		}
		catch(Exception e)
		{

			logger.log(Level.SEVERE, "I18N: Key value could not be found for the resourceBundle"
									+ e.getMessage());
			return key;
		}

	}
	
	}
