package vrts.ob.ci.lang.dom;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.utils.XError;

/**
 * A localizable message with insertion strings (type code 17). The message text refers to
 * insertion n as <CODE>%{n}</CODE>; insertion n is the property keyed "n" of the
 * insertion strings.<BR>
 * Wire form: that of I18N followed by the PropertySet of insertion strings.
 */
public class I18NFormattedString extends I18N {

    public I18NFormattedString() {
	super();
	m_insertionStrings = new PropertySet();
    }

    public I18NFormattedString(GUID catalogId, Uint32 messageId, SimpleString messageString) {
	super(catalogId, messageId, messageString);
	m_insertionStrings = new PropertySet();
    }

    public PropertySet getInsertionStrings() {
	return m_insertionStrings;
    }

    /**
     * The insertion string with the given number, or null if there is none.
     */
    public Property getInsertionString(int number) throws XError {
	return m_insertionStrings.getProperty(Integer.toString(number));
    }

    public void fromInputStream(DOMInputStream is) throws DataMarshallException {
	super.fromInputStream(is);
	try {
	    m_insertionStrings = is.readPropertySet();
	} catch( java.io.IOException e ) {
	    throw new DataMarshallException("Failed to read I18NFormattedString: " + e.getMessage());
	}
    }

    public void toOutputStream(DOMOutputStream os) throws DataMarshallException {
	super.toOutputStream(os);
	try {
	    os.writePropertySet(m_insertionStrings);
	} catch( java.io.IOException e ) {
	    throw new DataMarshallException("Failed to write I18NFormattedString: " + e.getMessage());
	}
    }

    public int getDOMObjectType() {
	return 17;
    }

    /**
     * Equal when the message is equal and each insertion string has an equal value.
     */
    public boolean equals(Object ob) {
	if( !super.equals(ob) )
	    return false;
	PropertySet other = ((I18NFormattedString) ob).m_insertionStrings;
	if( other.getPropertyCount() != m_insertionStrings.getPropertyCount() )
	    return false;
	java.util.Enumeration properties = m_insertionStrings.getProperties().elements();
	while( properties.hasMoreElements() ) {
	    Property property = (Property) properties.nextElement();
	    Property otherProperty = other.getProperty(property.getKey());
	    if( otherProperty == null || !property.getValue().equals(otherProperty.getValue()) )
		return false;
	}
	return true;
    }

    public Object clone()
	throws CloneNotSupportedException
    {
	I18NFormattedString clone = (I18NFormattedString) super.clone();
	clone.m_insertionStrings = (PropertySet) m_insertionStrings.clone();
	return clone;
    }

    private PropertySet m_insertionStrings;
}
