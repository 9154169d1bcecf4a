package vrts.ob.ci.dom;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.lang.dom.IDataType;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.Int64;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.TimeTicks;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 *
 * A typed, keyed value with flags that can be marshalled to and from a DOM stream.
 * The value may be a single object or a Vector of objects of the same type.
 */
public class Property
    implements DOMSerializable, Cloneable {

    private int m_type;
    private long m_flags;
    private String m_key;
    private Object m_value;
    private static Logger m_logger;

    static {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger(
        "vrts.ob.ci.utils", logPref);
    }

    /**
     * The default constructor for Property.
     *
     */
    public Property() {
        this(0, 0L, "", null);// NOI18N
    }

    /**
     *
     * The constructor for Property which takes type and flag parameter.
     *
     * @param type A type of the property. Valid values are define in Types.
     * @param flags A defines any property attributes. Multiple flags can be combined using bitwise OR.
     *        Valid values are defined in ProviderInfo and Flags.
     *
     */
    public Property(int type, long flags) {
        this(type, flags, "", null);// NOI18N
    }

    /**
     * The constructor for Property which takes set of parameter.
     *
     * @param type A type of the property. Valid values are define in Types.
     * @param flags A defines any property attributes. Multiple flags can be combined
     *        using bitwise OR. Valid values are defined in ProviderInfo and Flags.
     * @param name A unique name for a property in the property set.
     * @param value A Value of the object.
     */
    public Property(int type, long flags, String name, Object value) {
        m_type = type;
        m_flags = flags;
        m_key = name;
        m_value = value;
    }

    /**
     *
     * A method set the value of a property. Valid value type can be Object, vector
     *
     * @param value A Value of the property object.
     */
    public void setValue(Object value) {
        m_value = value;
    }

    /**
     *
     * A method set the unique key of a property.
     *
     * @param key A unique name for a property which will be used as key in property set.
     */
    public void setKey(String key) {
        m_key = key;
    }

    /**
     *
     * This method used to get the key for the property
     *
     * @return String The key of the property object
     *
     */
    public String getKey() {
        return m_key;
    }

    /**
     *
     * This method used to read the flags of the property.
     *
     * A defines any property attributes. Multiple flags can be combined using bitwise OR.
     * Valid values are defined in ProviderInfo and Flags.
     *
     * @return long The flag modifier of the property object
     *
     */
    public long getFlags() {
        return m_flags;
    }

    /**
     *
     * This method used to set the flags of the property.
     *
     * A defines any property attributes. Multiple flags can be combined using bitwise OR.
     * Valid values are defined in ProviderInfo and Flags.
     *
     * @param flags The flag modifier of the property object to set
     *
     */
    public void setFlags(long flags) {
        m_flags = flags;
    }

    /**
     *
     * This method used to get the property type.
     *
     * A type of the property. Valid values are define in Types.
     *
     * @return int The type of the property object
     *
     */
    public int getPropertyType() {
        return m_type;
    }

    /**
     *
     * This method used to set the property type.
     *
     * A type of the property. Valid values are define in Types.
     *
     * @param propertyType The propety type object
     *
     */
    public void setPropertyType(int propertyType) {
        m_type = propertyType;
    }

    /**
     *
     * This method used to get the property value object.
     *
     * @return Object The object of the property instance
     *
     */
    public Object getValue() {
        return m_value;
    }

    /**
     * Bit 31 marks an array on the wire. Since 1 << 31 is the int sign bit, a marked type is
     * negative.
     */
    private void setTypeMSB() {
        m_type = m_type | (1 << 31);
    }

    private void unsetTypeMSB() {
        // Clears bit 31, so 0x80000003 becomes 0x00000003.
        m_type = m_type & ((1 << 31) - 1) ;// 0x7FFFFFFF
    }

    /**
     *
     * This method checks whether a property object is an array. It is one if the
     * MSB of the type is set or the value is a Vector.
     *
     * @return boolean True, if the object is array type
     *                 False, if the object is non array type.
     *
     */
    public boolean isArray() {
        // A type with bit 31 set counts as an array even when the value is not a Vector.
        if ((m_type & (1 << 31)) == (1 << 31)) {
            return true;
        } else {
            if ((m_value != null) && (m_value instanceof Vector)) {
                return true;
            }
            return false;
        }
    }


    /**
     * Method used to access the data from the object which extends
     * DataInput Stream.
     *
     * @param is The Marshalled Datastream object.
     *
     * @exception DataMarshallException Thrown when the object fails to
     *  marshall.
     */
    public void fromInputStream(DOMInputStream is) throws DataMarshallException {

        try {
            // The read order is type, key, flags, then value, and it has to match toOutputStream.
            m_type = is.readInt();
            m_key = is.readSimpleString().toString();
            // Flags are read as an int, so only the low 32 bits of the long survive a round trip.
            m_flags = is.readInt();
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Property: Type:"+m_type+" ");
            }
            // isArray is checked before m_value is replaced, so only the sign bit of the type read
            // from the stream decides this branch. A stale Vector from an earlier value can still
            // route a scalar type here.
            if (!isArray()) {
                    m_value = PropertyTypeFactory.readObject(m_type, is);
            } else {
                // MSB of m_type is set for arrays.
                unsetTypeMSB();
                int type = m_type;
                int objectCount = is.readInt();
                Vector objects = new Vector();

                // A count of zero or less yields an empty Vector.
                for (int count = 0; count < objectCount; ++count) {
                        Object object = PropertyTypeFactory.readObject(type, is);
                        objects.addElement(object);
                }
                m_value = objects;
            }
            // Values of type 8 are left out of the log and only the key is logged.
            if (m_type == 0x8) {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Property Name: " + m_key);
                }
            } else {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Property Name: " + m_key + " Value:" + m_value);
                }

            }
        } catch (Throwable e) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "Exception ", e);// NOI18N
            }
            throw new DataMarshallException(
                "Exception while un-marshalling of property");
        }
    }

    /**
     * Method used to extract the information from the object that extends
     * DataOutputStream.
     *
     * @param os The MarshalledDataStream object.
     *
     * @exception DataMarshallException Thrown when the object should be fail
     *  to marshall.
     */
    public void toOutputStream(DOMOutputStream os) throws DataMarshallException {
        try {
            // Only an actual Vector is written as an array. A scalar value whose type carries bit
            // 31 takes the scalar branch.
            if (m_value instanceof Vector) {
                Vector value = (Vector) m_value;
                int type = m_type;
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Property type before marshalling " + type);
                }
                // Bit 31 is set only for the write and the stored type is restored right after, so
                // the object is unchanged. Element writes use the saved type without the bit.
                setTypeMSB();
                os.writeUint32(m_type);
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Property type after marshalling " + m_type);
                }
                m_type = type;
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Property type restored " + m_type);
                }

                os.writeSimpleString(new SimpleString(m_key));
                // Flags are cast to int, so bits above 31 are dropped.
                os.writeUint32((int) m_flags);

                int objectCount = value.size();
                os.writeUint32(objectCount);
                for (int count = 0; count < objectCount; ++count) {
                    Object object = value.get(count);
                    PropertyTypeFactory.writeObject(type, object, os);
                }
            } else {
                os.writeUint32(m_type);
                os.writeSimpleString(new SimpleString(m_key));
                os.writeUint32((int) m_flags);

                PropertyTypeFactory.writeObject(m_type, m_value, os);
            }
        } catch (Throwable e) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "Exception ", e);// NOI18N
            }
            throw new DataMarshallException("Exception while marshalling property.");
        }
    }
    /**
     * Method used to clone this object
     *
     * @return The object cloned
     */
    public Object clone() throws CloneNotSupportedException {
        Property property = (Property) super.clone();
        property.m_type = m_type;
        property.m_flags = m_flags;
        property.m_key = m_key;
        // This is a shallow clone: a Vector or other mutable value is shared with the copy.
        property.m_value = m_value;
        return property;
    }

    /**
     * Gets the DOM Object type.
     *
     */
    public int getDOMObjectType() {
        // Tag used to identify Property objects in a DOM stream; PropertySet uses 1003.
        return 1002;
    }


    /**
     * Checks if the current Object instance values are valid
     * @return boolean
     */
    protected boolean isValid() {
        // A null value or a type of 0 is invalid. A type still carrying bit 31 is negative, falls
        // to the default case and is rejected.
        if (m_value == null || m_type == 0)
            return false;

        Object value = m_value;

        // Only the first element of a Vector is type-checked and later elements are not. An empty
        // Vector passes, because each case also accepts a Vector.
        if (m_value instanceof Vector) {
            if (!((Vector) m_value).isEmpty()) {
                value = ((Vector)m_value).elementAt(0);
                if (value == null)
                    return false;
            }
        }

        switch (m_type) {
            case 8:
                return value instanceof Binary || value instanceof Vector;
            case 1:
                return value instanceof Bool || value instanceof Vector;
            case 14:
                return value instanceof Database || value instanceof Vector;
            case 9:
                return value instanceof GUID  || value instanceof Vector;
            case 16:
                return value instanceof I18N || value instanceof Vector;
            case 17:
                return value instanceof I18NFormattedString || value instanceof Vector;
            case 2:
                return value instanceof Int32 || value instanceof Vector;
            case 4:
                return value instanceof Int64 || value instanceof Vector;
            case 12:
                return value instanceof CIObject || value instanceof Vector;
            case 10:
                return value instanceof PropertySet  || value instanceof Vector;
            case 13:
                return value instanceof Provider  || value instanceof Vector;
            case 6:
                return value instanceof SimpleString || value instanceof Vector;
            case 65541:
                return value instanceof TimeTicks || value instanceof Vector;
            case 15:
                return value instanceof TypeObject  || value instanceof Vector;
            case 3:
                return value instanceof Uint32 || value instanceof Vector;
            case 5:
                return value instanceof Uint64 || value instanceof Vector;
            case 7:
                return value instanceof UnicodeString || value instanceof Vector;
            case 11:
                return value instanceof VxObjID  || value instanceof Vector;
            default:
                return false;
        }
    }

    /**
     * Infers the type code from a value or from the first element of a Vector. Returns -1 for
     * null, for an empty Vector, for a null first element and for unknown classes.
     */
    public static int findType(Object value) {
        if (value == null)
            return -1;

        if (value instanceof Vector) {
            if (!((Vector) value).isEmpty()) {
                value = ((Vector)value).elementAt(0);
                if (value == null)
                    return -1;
            } else
                return -1;
        }

        // IDataType is checked first, so its own getType takes precedence over the class checks
        // below.
        if (value instanceof IDataType)
            return ((IDataType) value).getType();

        if (value instanceof PropertySet)
            return 10;

        if (value instanceof CIObject)
            return 12;

        if (value instanceof Provider)
            return 13;

        if (value instanceof TypeObject)
            return 15;

        if (value instanceof Database)
            return 14;

        return -1;
    }

    /**
     * Method to get the string value of the property
     *
     * @return The String value of the property
     */
    public String toString() {
        StringBuffer retValue = new StringBuffer();
        retValue.append("[Property:{");
        if (m_key != null) {
            retValue.append("Key=");
            retValue.append(m_key);
        }
        if (m_value != null) {
            retValue.append(",Value=");
            retValue.append(m_value.toString());
        }
        retValue.append("}]");
        return retValue.toString();
    }

}
