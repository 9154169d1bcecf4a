package vrts.ob.common.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.utils.CatalogRegistry;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class InsertionStringParser
{
	static Logger logger;
	static {
		VEALogManager logManager = VEALogManager.getInstance();
		logger = logManager.getLogger("vrts.ob.ci.utils");
	}

	/**
	 * Formats the message of an I18NFormattedString starting at parseFrom.
	 * The message is looked up in the catalog of the string, falling back
	 * to its default message. The algorithm is as follows 
	 * <UL><LI> Find the position of the next "%"
	 * <LI> "%%" is replaced by a single "%"
	 * <LI> "%N" and "%{N}" are replaced by the insertion string number N,
	 *		resolved through getInsertionString()
	 * <LI> the rest of the message is handled by a recursive call</UL>
	 */
	
	private static String parse(I18NFormattedString i18NString, int parseFrom, int parseTo, 
							ResourceBundle rb1, IContainer pContainer, Locale locale, String skin)
	{
		int platform = 1;
		// The message text is fetched afresh from the string's own catalog on every call,
		// recursive ones included. parseFrom is therefore an index into that text, not into the
		// caller's string.
		ResourceBundle rb =
				CatalogRegistry.getInstance().getResourceBundle(pContainer,
					((I18N)i18NString).getCatalogId().toString(), locale, skin, platform);
		String originalString = null;
		if (rb != null){
			try{
				originalString = rb.getString(((I18N)i18NString).getMessageId().toString() );
			}catch(MissingResourceException e1){
				if(logger.isLoggable(Level.SEVERE))
					logger.log(Level.SEVERE, 
								"I18N: Resource string was not found in the resource bundle" + e1);
				originalString = ((I18N)i18NString).getMessageString();
			}
		}else{
		        logger.log(Level.INFO, "Resource bundle is null");
		}
		
		// no rb, use default message instead
		if (originalString == null)
			originalString = ((I18N)i18NString).getMessageString();
			
		logger.log(Level.FINE, "originalString=" + originalString);
		
		int originalLength = originalString.length();
		// parseTo is overwritten here, so every call scans to the end of the message whatever the
		// caller passed.
		parseTo = originalLength;
		// Starting at or past the end gives "", which ends the recursion after a final insertion.
		if (parseFrom >= originalLength)
			return "";
		
		String inputString = originalString.substring(parseFrom, parseTo);
		String outputString = "";
		// Extract the format string and find the position of "%"
		int firstIndex = inputString.indexOf('%');
		if ( firstIndex == -1)
		{
			// No further %, so assemble the remaining string
			outputString = inputString;
			return outputString;
		}
		// firstIndex is relative to inputString. Adding parseFrom turns it into an index into
		// originalString.
		int currentIndex = parseFrom + firstIndex;
		// get the string before this %
		outputString = originalString.substring(parseFrom, currentIndex);
		
		// get the next character
		currentIndex++;
		// if already EOS, return with what we have
		if (currentIndex >= originalLength){
			// A lone '%' at the end of the message is reported as an error, with the text parsed
			// so far appended.
			logger.log(Level.WARNING, " currentIndex >= originalLength " +
										"I18N: Parsing error: " + outputString);
			return "PARSING_ERROR" + outputString;
		}
		
		// should be 0-9, { or %
		char currentChar = originalString.charAt(currentIndex);
		// "50%% done" becomes "50% done", and parsing resumes just after the second '%'.
		if (currentChar == '%')
		{
			// double-% gets mapped to a single-%
			outputString += "%";
			currentIndex++;
			outputString += parse( i18NString, currentIndex, parseTo, rb1, pContainer, locale, skin);
			return outputString;
		}
		else if (Character.isDigit(currentChar))
		{
			// parse the integer following %
			String digitString = "" + currentChar;
			currentIndex++;
			// All consecutive digits are taken. For "%12x", insertion 12 is used and parsing
			// resumes at 'x'.
			if (currentIndex != originalLength)
			{
				do {
					if (Character.isDigit(originalString.charAt(currentIndex)))
						digitString = digitString + originalString.charAt(currentIndex);
					else
						break;
				} while (++currentIndex != originalLength);
			}
			int insertionNumber = Integer.parseInt(digitString);

			Property insertionString = null;
			
			try{
				insertionString = i18NString.getInsertionString(insertionNumber);
				
			}catch(XError e){
				logger.log(Level.WARNING, "I18N: Parsing error: " + outputString, e);
				return "PARSING_ERROR: " + outputString;
			}
			if (insertionString == null){
				logger.log(Level.WARNING, "I18N: Parsing error: insertionString is null");
				return "PARSING_ERROR: " + outputString;
			}
			String insertString = getInsertionString(insertionString, rb1, pContainer, locale, skin);
			// currentIndex now points at the first character after the digits, which is where the
			// rest of the message is parsed.
			outputString += insertString + parse(i18NString, currentIndex, parseTo, rb1, pContainer, locale, skin);
			return outputString;
		}
		else if (currentChar == '{')
		{
			// find the closing brace
			int closeBraceIndex = inputString.indexOf('}', currentIndex - parseFrom);

			// Now test if we have closeBrace Index
			if (closeBraceIndex == -1)
			{
				logger.log(Level.WARNING, "I18N: Parsing error: closeBraceIndex == -1");
				return "PARSING_ERROR" + outputString;
			}
			// get corresponding index in entire string
			closeBraceIndex += parseFrom;
			// Empty braces "%{}" are rejected.
			if (closeBraceIndex == currentIndex+1)
			{
				logger.log(Level.WARNING, "I18N: Parsing error: closeBraceIndex == currentIndex+1");
				return "PARSING_ERROR" + outputString;
			}
			
			String digitString = "";
			String subString = originalString.substring(currentIndex+1,closeBraceIndex);
			//recursively call the func
			String parsedString = subString;
			
			while (parsedString.indexOf('%') != -1)
			{
				currentIndex++;
				parsedString =  parse( i18NString, currentIndex, closeBraceIndex, rb1,pContainer, locale, skin);
			}

			try{
				// "%{2}" selects insertion string 2, and parsing resumes after the '}'.
				int insertionNumber = Integer.parseInt(parsedString);
				Property insertionProperty = i18NString.getInsertionString(insertionNumber);
				if (insertionProperty != null)
				{
					String insertString = getInsertionString(insertionProperty, rb1, pContainer, locale, skin);
					outputString += insertString + parse(i18NString, closeBraceIndex+1, parseTo, rb1, pContainer, locale, skin);
						
				}
				else
				{
					logger.log(Level.INFO, "I18N: Parsing error: insertionString is null for insertionNumber:-" + insertionNumber);
					return "PARSING_ERROR" + outputString;
				}
			}
			catch(XError e)
			{
				logger.log(Level.SEVERE, "I18N: Parsing error", e);
				// Unlike the other error paths, this one drops the text that was already
				// assembled.
				return "PARSING_ERROR";
			}
			return outputString;
		}
		else
		{
			// Any other character after '%', such as "%s", turns the entire result into an error
			// string.
			logger.log(Level.WARNING, "I18N: Parsing error: Invalid following char ");
			return "PARSING_ERROR: Invalid following char";
		}
	}
	
	/**
	 * Helper method to get the insertion string from property obj. 
	 * A nested I18NFormattedString is parsed, an I18N is looked up in its
	 * catalog, and plain values are converted with toString().
	 */
	private static String getInsertionString(Property insertionString, ResourceBundle rb, IContainer pContainer, Locale locale, String skin){
		
		VEALogManager logManager = VEALogManager.getInstance();
		Logger logger = logManager.getLogger("vrts.ob.ci.utils");

		int propertyType = insertionString.getPropertyType();
		String insertString = "";

		// Only the four property types handled below produce text. Any other type inserts "".
		if (17==propertyType){
			// nested formatted string
			I18NFormattedString recursiveString = (I18NFormattedString)(insertionString.getValue());
			String msgString = recursiveString.getMessageString();
			int length = msgString.length();
			// The length argument has no effect, because parse always runs to the end of the
			// message.
			insertString = parse(recursiveString, 0, length -1, rb, pContainer, locale, skin);
		} else if (16==propertyType){
			// plain I18N message
			I18N i18nString = (I18N)(insertionString.getValue() );
			CatalogRegistry catReg = CatalogRegistry.getInstance();
			// An I18N insertion is resolved in its own catalog, not in the caller's bundle. Any
			// lookup failure falls back to its default message.
			ResourceBundle i18nrb = catReg.getResourceBundle(pContainer,
							i18nString.getCatalogId().toString(), locale, skin, 1);
			String messageIdKey = i18nString.getMessageId().toString();
			String defaultString = i18nString.getMessageString();
			String lookUpString = defaultString;
			
			try{
				lookUpString = i18nrb.getString(messageIdKey);
				if (lookUpString == null){
					return defaultString;	//set to default string
				}
			}catch(Exception e){
				if(logger.isLoggable(Level.SEVERE))
					logger.log(Level.SEVERE, "I18N: Could not lookup string in i18nrb" + e.getMessage());
				logger.log(Level.FINE, "I18N: Could not lookup string in i18nrb" , e);
					
				lookUpString = defaultString;
			}
			return lookUpString;
		}else if (7==propertyType){
			insertString = insertionString.getValue().toString();
		}else if (6==propertyType){
			insertString = insertionString.getValue().toString();
		}
		
		return insertString;
	}



	
	/**
	 * Formats the given string, using the message catalog of the provider
	 * for the insertion strings.
	 */
	public static String getFormattedString(I18NFormattedString inputString, Provider provider, Locale locale, String skin){
		
		IContainer pContainer = provider.getParentContainer();
		String message = inputString.getMessageString();
			
		int length = message.length();
		CatalogRegistry catReg = CatalogRegistry.getInstance();
		// This bundle reaches parse only as the value handed down to getInsertionString. The
		// message itself is still read from the catalog of inputString.
		ResourceBundle rb = catReg.getResourceBundle(pContainer,
							provider.getMessageCatalogId(), locale, skin, 1);
		String outputString = parse(inputString, 0, length, rb, pContainer, locale, skin);
		return outputString;
	}
	
	/**
	 * Formats the given string, using its own catalog for the insertion strings.
	 */
	public static String getFormattedString(I18NFormattedString inputString, IContainer pContainer, Locale locale, String skin){
		
		String message = inputString.getMessageString();
		int length = message.length();
		ResourceBundle i18nrb = CatalogRegistry.getInstance().getResourceBundle(pContainer,
							((I18N)inputString).getCatalogId().toString(), locale, skin, 1);
		String outputString = parse(inputString, 0, length, i18nrb, pContainer, locale, skin);
		return outputString;
	}
	
	/**
	 * Formats the given string in the parent container of the data object.
	 */
	public static String getFormattedString(I18NFormattedString inputString, IData dataObject,
											 Locale locale, String skin)
	{
		IContainer pContainer = dataObject.getParentContainer();
		String outputString = getFormattedString(inputString, pContainer, locale, skin);
		return outputString;
	}
	
}
