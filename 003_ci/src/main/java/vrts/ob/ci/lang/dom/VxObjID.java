/*
 * Wraps a GUID as a 16-byte object identifier data value. It keeps its own GUID and hands byte
 * conversion, equality, hashing, ordering and text form to it. Failures in byte conversion come
 * out as IllegalArgumentException.
 */
package vrts.ob.ci.lang.dom;

public class VxObjID implements Cloneable, IDataType {
    public VxObjID(GUID obj) {
	super();
	try {
	    // Cloned so that later changes to the caller's GUID do not affect this identifier.
	    m_value = (GUID) ( obj.clone() );
	} catch( CloneNotSupportedException e ) {
	}
    }

    public VxObjID() {
	super();
	m_value = new GUID();
    }

    /**
     * Return the size in bytes.
     */
    public int getSize() {
	return size;
    }

    public void fromByteArray(byte value[]) {
	try {
	    // Fills the existing GUID in place; any exception from it becomes an
	    // IllegalArgumentException.
	    m_value.fromByteArray( value );
	} catch( Exception e ) {
	    throw new IllegalArgumentException("Incorrect data received for VxObjID");
	}
    }

    public byte[] toByteArray() {
	try {
	    byte returnValue[] = m_value.toByteArray();

	    return returnValue;
	} catch( Exception e ) {
	    throw new IllegalArgumentException("Unable to write to byte array");
	}
    }

    /**
     * Is this object equal to the other?
     */
    public boolean equals(Object ob) {
	if( ob == null )
	    return false;
	
	if (this == ob)
	    return true;

	try {
	    VxObjID objectId = (VxObjID) ob;

	    return m_value.equals( objectId.m_value );
	} catch( ClassCastException e ) {
	}

	return false;
    }

    public int hashCode() {
	return m_value.hashCode();
    }

    public Object clone()
	throws CloneNotSupportedException
    {
	VxObjID cloneId = (VxObjID) super.clone();

	// Deep copy: without it, the clone and the original would share and change one GUID.
	cloneId.m_value = (GUID) m_value.clone();
	
	return cloneId;
    }

    public String toString() {
	return m_value.toString();
    }

    public int compareTo(Object ob) {
	if( ob == null )
	    // null parameter
	    return 2;
	
	if (!(ob instanceof VxObjID))
	    // incompatible type
	    return 3;

	// For two VxObjIDs the result is whatever the wrapped GUIDs' compareTo returns.
	return m_value.compareTo( ( (VxObjID) ob).m_value );
    }

    public int getType() {
        return 11;
    }
    
    private GUID m_value;
    
    public static final int size = 16;
}
