package vrts.ob.common.core.integration;

import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import vrts.ob.common.i18n.LocaleUtility;

/**
 * This class is an implementation of the org.xml.sax.ContentHandler. This class
 * is used as a callback in the Sax Paraser. the class also implements a subset of
 * methods which in turn the parser invokes at relavant events.
 *
 */

class ExtensionContentHandler implements ContentHandler {
	/**
	 * Holds the child values of the extension currently being read. It is stored by reference
	 * under its guid, so later puts still reach the stored entry until it is replaced.
	 */
	private Hashtable m_currentStoreHash;
	/**
	 * Caller-owned destination, keyed by guid text, with one table of fields per extension as the
	 * value.
	 */
	private Hashtable m_extensionInfoHash;

	/**
	 * Stores the current element that is being parsed.
	 */
	private String m_strcurrentElement = null;

	/**
	 * Collects the text of the current element, which may arrive in several chunks.
	 */
	private StringBuffer m_textBuffer = new StringBuffer();

	/**
	 * flag which specifies that the version tag of the xml file is being parsed
	 * This is important as to departmentalize the extensions
	 */
	private boolean m_isElementVersion;

	/**
	 * flag which specifies that the guid tag of the xml file is being parsed
	 * This is important as to departmentalize the extensions
	 */
	private boolean m_isElementGuiId;

	/**
	 * flag which specifies that the locale tag of the xml file is being parsed
	 * This is important as to departmentalize the extensions
	 */
	private boolean m_isElementLocale;

	/**
	 * Constructor for the ExtensionContentHandler's class. But at the same time
	 * it takes the hashtable as the parameter. As the parser parses the xml file
	 * the data about the contribution will get stored in this hashtable.
	 * @param extensionhash the hashtable which will serve as the destination for the parsed data
	 */
	public ExtensionContentHandler(Hashtable extensionhash) {
		m_extensionInfoHash = extensionhash;
		// Starts with an empty table so that values read before the first guid still have
		// somewhere to go.
		m_currentStoreHash = new Hashtable();
		m_isElementVersion = false;
		m_isElementGuiId = false;
		m_isElementLocale = false;
	}

	/**
	 * Dummy implementation of this method it does not do anything
	 *
	 * @param locator this is the locator object which the SAX parser had instantiated in the class
	 *		which contained this ContentHandler.
	 */
	public void setDocumentLocator(Locator locator) {
	}

	/**
	 * Receive notification of the beginning of a document.
	 *
	 * Dummy implementation of this method it does not do anything
	 *
	 */
	public void startDocument() throws SAXException {
	}

	/**
	 * Receive notification of the end of a document.
	 *
	 * Dummy implementation of this method it does not do anything
	 *
	 */
	public void endDocument() throws SAXException {
	}

	/**
	 * Dummy implementation of this method it does not do anything
	 *
	 * @param target this is the object which will the target of the processing i.e the action
	 *		for which the processer is intrested.
	 * @param data the actual data which has to be passed to the Processing instruction
	 *
	 */
	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	/**
	 * Dummy implementation of this method it does not do anything
	 *
	 * @param prefix Returns either the prefix for the namespace of the element if applicable. otherwise Null
	 * @param uri Returns the namespace identifier of the element if applicable. otherwise Null
	 *
	 */
	public void startPrefixMapping(String prefix, String uri) {
	}

	/**
	 * Dummy implementation of this method it does not do anything
	 *
	 * @param prefix Returns either the prefix for the namespace of the element if applicable. otherwise Null
	 *
	 */
	public void endPrefixMapping(String prefix) {
	}

	/**
	 * Receive notification of the start of an element. Remembers the element
	 * and sets the flags for the elements of interest.
	 *
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed
	 * @param localName The local name (without prefix), or the empty string if Namespace processing is not being performed
	 * @param qName The qualified XML name (with prefix), or the empty string if qualified names are not available
	 * @param atts	The attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
	 * @exception 	SAXException
	 *
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		m_textBuffer.setLength(0);
		// The root element is skipped and does not replace the current element name, so any text
		// directly under it is not stored.
		if (localName.equals("extensionInfo")) return;
		// Compared by local name only, so namespace prefixes don't matter. This needs a
		// namespace-aware parser, or localName may be empty.
		m_strcurrentElement = localName;

		/** if this element is guid then set the guid flag to true */
		if (localName.equals("guid"))
			m_isElementGuiId = true;

		/** if this tag is version then set the flag to true.
		 This is used to partition different extensions within the same extensionInfo object
		 */
		if (localName.equals("version"))
			m_isElementVersion = true;

		/** set the flag to true if you have enetered a locale */
		if (localName.equals("locale"))
			m_isElementLocale = true;

		/**
		 * if the tag is extensionObject then read all the values of the attributes
		 * which is a part of these tag and stick it in the hashtable
		 */
		if (localName.equals("extensionobject")) {
			// Attribute names become keys in the same table as the child element values, so an
			// attribute can overwrite a child value of the same name, or be overwritten by one.
			for (int i = 0; i < atts.getLength(); i++) {
				m_currentStoreHash.put(atts.getLocalName(i), atts.getValue(i));
			}
		}
	}

	/**
	 * Receive notification of the end of an element.
	 * Stores the text collected for the element that ends.
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed
	 * @param localName The local name (without prefix), or the empty string if Namespace processing is not being performed
	 * @param qName The qualified XML name (with prefix), or the empty string if qualified names are not available
	 *
	 * @exception SAXException
	 *
	 */
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		String strData = m_textBuffer.toString();
		String strElement = m_strcurrentElement;
		m_strcurrentElement = null;
		m_textBuffer.setLength(0);
		if (strElement == null) return;

		// The guid text becomes the key for the current table.
		if (m_isElementGuiId) {
			m_isElementGuiId = false;
			// A repeated guid replaces the earlier entry in the destination table.
			m_extensionInfoHash.put(strData, m_currentStoreHash);
			return;
		}

		// The raw locale text is normalised before it is stored, for example "en_US" becomes the
		// id for new Locale("en","US","").
		if (m_isElementLocale) {
			strData = getLocaleIdforStr(strData);
			m_isElementLocale = false;
		}

		// This stores under the element that ends. A later put under the same key overwrites
		// the value.
		m_currentStoreHash.put(strElement, strData);

		// The version value ends one extension's record. Any fields that come after it in the file
		// start a fresh table, so the version must come last within each extension.
		if (m_isElementVersion) {
			m_isElementVersion = false;
			m_currentStoreHash = new Hashtable();
		}
	}

	/**
	 * this method is used to capture the charectes that has to be stored with
	 * the tags.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 *
	 * @exception SAXException
	 *
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one text node across several calls, or report whitespace between elements
		// through this method. The chunks are collected and stored when the element ends.
		m_textBuffer.append(ch, start, length);
	}

	/**
	 * Dummy implementation of this method it does not do anything
	 *
	 * @param ch	The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 *
	 * @exception	SAXException
	 *
	 */
	public void ignorableWhitespace(char ch[], int start, int length)
			throws SAXException {
	}

	/**
	 * Dummy implementation of this method it does not do anything
	 *
	 * @param name The name of the skipped entity. If it is a parameter entity,
	 *		the name will begin with '%', and if it is the external DTD subset,
	 *		it will be the string "[dtd]".
	 *
	 * @exception SAXException
	 *
	 */
	public void skippedEntity(String name) throws SAXException {
	}

	/**
	 * utility method to convert the locale string into a Text representative
	 * of the core Locale object
	 *
	 * @param strlocale This is the string which was extracted out of the xml file
	 * @return String The text represetation of the Locale object
	 */
	private String getLocaleIdforStr(String strlocale) {
		// Tokens beyond the third are ignored. An input with no tokens, such as "" or "__", falls
		// back to the whole input as the language.
		StringTokenizer strtokeiser = new StringTokenizer(strlocale, "_");
		int count = 0;
		String strarg1 = strlocale, strarg2 = "", strarg3 = "";

		while (strtokeiser.hasMoreTokens()) {
			String token = (String) strtokeiser.nextElement();

			if (count == 0) strarg1 = token;
			if (count == 1) strarg2 = token;
			if (count == 2) strarg3 = token;
			count++;
		}

		Locale locale = new Locale(strarg1, strarg2, strarg3);
		return LocaleUtility.getLocaleId(locale);
	}

}
