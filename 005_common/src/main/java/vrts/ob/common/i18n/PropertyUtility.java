package vrts.ob.common.i18n;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.utils.logging.VEALogManager;

/** Helpers that turn the properties of data objects into strings
  * for the current locale.
  */

public class PropertyUtility
{

	static VEALogManager logManager = VEALogManager.getInstance();
	static Logger logger = logManager.getLogger("vrts.ob.ci.utils");

	/** Returns the localized value of a property, or null for a missing
	  * or hidden property.
	  */

	public static Object getPropertyValue( IData data,
			Property property,	Locale locale,
			String skin)
	{
		
		if(property == null) {
			return null;
		}

		int type = property.getPropertyType();
		Object value = property.getValue();
		long flag = property.getFlags();


		// Bit 0x2 of the property flags marks a hidden property. A hidden value is never returned,
		// even when it is localizable.
		if ( (flag & 0x2) != 0)                        // HIDDEN
			return null;

		// A formatted string is checked before the type code. If formatting fails, the caller gets
		// an empty string, not null.
		if (value instanceof I18NFormattedString)
		{
			I18NFormattedString i18fs = (I18NFormattedString) value;
			try
			{
				String string = InsertionStringParser.getFormattedString( i18fs, data, locale, skin) ;
				string = string.trim();
				return string;
			}
			catch (Exception i18npe)
			{
				logger.log(Level.SEVERE, "I18N: Exception in parsing i18fs", i18npe);
				return "";
			}
		}

		// I18N property type
		if (type == 16)
		{
			I18N i18nProperty = (I18N)value;
			String localisedText = I18NUtility.lookup( i18nProperty, data.getParentContainer(), locale, skin );
			localisedText = localisedText.trim();
			return localisedText;
		}

		// Any other type returns the Property object itself, not its value.
		return property;
	}

	/**
	  * This method returns the Name of a given Data Object by looking
	  * at its property with the key "Name".
	  */
	public static String getName(IData data, Locale locale)
	{
		VEALogManager logManager = VEALogManager.getInstance();
		Logger logger = logManager.getLogger("vrts.ob.ci.utils");
		String name = null;
		try
		{
			// A missing "Name" property and a null value both give the localized "no name" text.
			// No caller ever receives null.
			Property key = data.getProperties().getProperty("Name");
			if(key == null) {
				return I18NUtility.getLocalizedString("PROPERTY.NONAME", locale);
			}
			Object ob = key.getValue();
			if(ob == null) {
				return I18NUtility.getLocalizedString("PROPERTY.NONAME", locale);
			} else {
				return ob.toString().trim();
			}
		}
		catch (Exception e)
		{
			if(logger.isLoggable(Level.SEVERE)) {
				logger.log(Level.SEVERE, "I18N: Name property could not be retrieved from IDate", e);
			}
			return I18NUtility.getLocalizedString("PROPERTY.NONAME", locale);
		}
	}

	/**
	  * This method returns the localized State of a given Data Object by looking
	  * at its property with the key "State".
	  * A state of 0 is healthy, anything else (or a missing state) is not healthy.
	  */

	public static String getState(IData object, Locale locale)
	{
		VEALogManager logManager = VEALogManager.getInstance();
		Logger logger = logManager.getLogger("vrts.ob.ci.utils");

		try
		{
			// A missing property, a null value or non-numeric text throws, is logged and falls
			// through to "not healthy". Only a parsed 0 counts as healthy.
			Property state = object.getProperty("State");
			String value = state.getValue().toString();
			int numericState = Integer.parseInt(value);

			if(numericState == 0)
			{
				return I18NUtility.getLocalizedString("STATE.HEALTHY", locale);
			}
		}
		catch (Exception e)
		{
			if(logger.isLoggable(Level.SEVERE)) {
				logger.log(Level.SEVERE,"I18N: State property could not be retrieved from IDate", e);
			}
		}
		return I18NUtility.getLocalizedString("STATE.NOT_HEALTHY", locale);
	}

}
