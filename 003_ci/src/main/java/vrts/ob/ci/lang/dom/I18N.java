package vrts.ob.ci.lang.dom;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;

/**
 * A localizable message (type code 16): the id of a message catalog, the id of the message
 * in that catalog and a default text for when the catalog is not at hand.<BR>
 * Wire form: GUID catalog id, Uint32 message id, SimpleString default text.
 */
public class I18N implements Cloneable, DOMSerializable {

    /**
     * The parts start empty so that fromInputStream can fill them in.
     */
    public I18N() {
	m_catalogId = new GUID();
	m_messageId = new Uint32();
	m_messageString = new SimpleString();
    }

    public I18N(GUID catalogId, Uint32 messageId, SimpleString messageString) {
	m_catalogId = catalogId;
	m_messageId = messageId;
	m_messageString = messageString;
    }

    public GUID getCatalogId() {
	return m_catalogId;
    }

    public Uint32 getMessageId() {
	return m_messageId;
    }

    /**
     * The default text of the message.
     */
    public String getMessageString() {
	return m_messageString.toString();
    }

    /**
     * Reads the parts in the order toOutputStream writes them. An IOException becomes a
     * DataMarshallException that keeps only its message.
     */
    public void fromInputStream(DOMInputStream is) throws DataMarshallException {
	try {
	    m_catalogId = is.readGUID();
	    m_messageId = is.readUint32();
	    m_messageString = is.readSimpleString();
	} catch( java.io.IOException e ) {
	    throw new DataMarshallException("Failed to read I18N: " + e.getMessage());
	}
    }

    /**
     * The write order must match the read order in fromInputStream.
     */
    public void toOutputStream(DOMOutputStream os) throws DataMarshallException {
	try {
	    os.writeGUID(m_catalogId);
	    os.writeUint32(m_messageId);
	    os.writeSimpleString(m_messageString);
	} catch( java.io.IOException e ) {
	    throw new DataMarshallException("Failed to write I18N: " + e.getMessage());
	}
    }

    public int getDOMObjectType() {
	return 16;
    }

    /**
     * Classes are compared exactly, so an I18NFormattedString is never equal to a plain I18N with
     * the same parts.
     */
    public boolean equals(Object ob) {
	if( ob == null || ob.getClass() != getClass() )
	    return false;
	I18N other = (I18N) ob;
	return m_catalogId.equals(other.m_catalogId) && m_messageId.equals(other.m_messageId)
	    && m_messageString.equals(other.m_messageString);
    }

    /**
     * The default text is left out, so two messages that differ only in that text share a hash.
     * This agrees with equals, which compares all three parts.
     */
    public int hashCode() {
	return m_catalogId.hashCode() ^ m_messageId.hashCode();
    }

    /**
     * Each part is cloned rather than shared, so changing a part of the clone leaves this message
     * as it was.
     */
    public Object clone()
	throws CloneNotSupportedException
    {
	I18N clone = (I18N) super.clone();
	clone.m_catalogId = (GUID) m_catalogId.clone();
	clone.m_messageId = (Uint32) m_messageId.clone();
	clone.m_messageString = (SimpleString) m_messageString.clone();
	return clone;
    }

    public String toString() {
	return getMessageString();
    }

    private GUID m_catalogId;
    private Uint32 m_messageId;
    private SimpleString m_messageString;
}
