package vrts.ob.ci.lang.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;

/**
 * A DOM simple standard string object
 */

public class DOMString implements Cloneable {

    /**
     * the string
     */
    private String m_value;

    /**
     * default blank contructor
     */
    public DOMString() {
    }

    /**
     * create a DOMString
     *
     * @param value the string to create
     */
    public DOMString(String value) {
        m_value = value;
    }

    /**
     * restore from an input stream
     *
     * @param stream the stream to read from
     * @exception IOException
     */
    public void fromInputStream(DOMInputStream stream)
    throws IOException {
        // Reads characters until a '\0' terminator; the terminator is not stored.
        char ch = '\0';
        StringBuffer buff = new StringBuffer();
        do {
            ch = readCharFromStream(stream);
            // The terminator is not added to the string, so an immediate '\0' gives an empty
            // string.
            if (ch != '\0') {
                buff.append(ch);
            }
        } while (ch != '\0');
        m_value = buff.toString();
    }

    /**
     * write to an output stream
     *
     * @param stream the stream to write to
     * @exception IOException
     */
    public void toOutputStream(DOMOutputStream stream)
    throws IOException {
        // Throws NullPointerException if no value was set.
        for (int charCnt = 0; charCnt < m_value.length(); charCnt++) {
            writeCharToStream(stream, m_value.charAt(charCnt));
        }
        // Always ends with a '\0' so fromInputStream knows where to stop; an embedded '\0' would
        // end the read early.
        writeCharToStream(stream, '\0');
    }

    /**
     * is the parameter equal to this object ?
     */
    public boolean equals(Object ob) {
        if (super.equals(ob)) {
            return true;
        }
        if (!(ob instanceof DOMString)) {
            return false;
        }
        DOMString compareObj = (DOMString)ob;
        // A null value throws NullPointerException here.
        return (m_value.equals(compareObj.m_value));
    }

    /**
     * get the hashcode
     */
    public int hashCode() {
        return m_value.hashCode();
    }

    /**
     * get a string version of this object
     */
    public String toString() {
        return m_value;
    }

    /**
     * clone this object
     */
    public Object clone()
    throws CloneNotSupportedException {
        // This class implements Cloneable, so super.clone gives a shallow copy.
        DOMString returnObject = (DOMString)super.clone();
        returnObject.m_value = m_value;
        return returnObject;
    }

    /**
     * get the size of this string
     */
    final public int getSize() {
        return m_value.length();
    }

    /**
     * read in a char from an input stream; this base version
     * always returns the terminating '\0'
     *
     * @param stream the stream to read from
     * @exception IOException
     */
    protected char readCharFromStream(DOMInputStream stream)
    throws IOException {
        // Overriding classes must return '\0' at the end, or fromInputStream never stops.
        return '\0';
    }

    /**
     * write a char to an output stream
     *
     * @param stream the stream to write to
     * @param ch the character to write
     * @exception IOException
     */
    protected void writeCharToStream(DOMOutputStream stream, char ch)
    throws IOException {
        stream.writeChar(ch);
    }

    public int compareTo(DOMString value) {
        return m_value.compareTo(value.m_value);
    }
}
