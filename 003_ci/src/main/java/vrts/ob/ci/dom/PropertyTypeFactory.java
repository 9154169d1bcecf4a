/*
 * Keeps a static table that maps integer property type codes to class names, and reads or writes
 * property values on DOM streams according to those codes. The static block sets the logger first
 * and then builds the one private instance, whose constructor registers the built-in codes.
 * readObject and writeObject first try typed stream calls for known codes. Codes with bits above
 * 0xFFFF are retried with only their low 16 bits, and other codes fall back to registered
 * DOMSerializable classes. Any failure while reading or writing comes out as
 * DataMarshallException. createProperty builds a Property from a string for a subset of the codes.
 */
package vrts.ob.ci.dom;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.compat30.dom.ISISProvider;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.Int64;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.TimeTicks;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.logging.VEALogManager;

public class PropertyTypeFactory
{
    /**
     * Keys are Integer codes and values are fully qualified class names. Because this initializer
     * comes before the static block in the text, the table exists by the time the constructor
     * calls registerClass.
     */
    private static Hashtable m_propertyTypes = new Hashtable();
    /**
     * Besides holding the built-in registrations, this instance is only used as the leading text
     * of log messages below.
     */
    private static PropertyTypeFactory m_propertyTypeFactory;
    private static Logger m_logger;

    static {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger=
            VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
         // This must run after m_logger is assigned, because the constructor's catch block logs
         // through it.
         m_propertyTypeFactory = new PropertyTypeFactory();

    }

    /**
     * All registrations share one try block, so a duplicate code aborts the remaining calls and
     * only a SEVERE log records it. Codes 12 and 13 are not registered here; readObject handles
     * them directly.
     */
    private PropertyTypeFactory()
    {
        // Registering some predefined property types here
        try {
            registerClass(1,"vrts.ob.ci.lang.dom.Bool");
            registerClass(2,"vrts.ob.ci.lang.dom.Int32");
            registerClass(3,"vrts.ob.ci.lang.dom.Uint32");
            registerClass(4,"vrts.ob.ci.lang.dom.Int64");
            registerClass(5,"vrts.ob.ci.lang.dom.Uint64");
            registerClass(6,"vrts.ob.ci.lang.dom.SimpleString");
            registerClass(7,"vrts.ob.ci.lang.dom.UnicodeString");
            registerClass(8,"vrts.ob.ci.lang.dom.Binary");
            registerClass(9,"vrts.ob.ci.lang.dom.GUID");
            registerClass(10,"vrts.ob.ci.dom.PropertySet");
            registerClass(11,"vrts.ob.ci.lang.dom.VxObjID");
            // This code has bits above 0xFFFF, so readObject and writeObject match it in its own
            // case before the derived-type branch could strip it down to 5.
            registerClass(0x10005,"vrts.ob.ci.lang.dom.TimeTicks");
            registerClass(14,"vrts.ob.ci.dom.Database");
            registerClass(15,"vrts.ob.ci.dom.TypeObject");
            registerClass(16,"vrts.ob.ci.lang.dom.I18N");
            registerClass(17,"vrts.ob.ci.lang.dom.I18NFormattedString");
        }
        catch (Exception e) {
            if(m_logger.isLoggable(Level.SEVERE)){
                m_logger.log(Level.SEVERE,
                        "Initialization of PropertyTypeFactory failed.",e);
               }
        }
    }

    /**
     * Only the code is checked for duplicates. The class name is stored unchecked and is first
     * loaded when getClassForType, getObjectForType or findAndInitializeClasses runs.
     */
    public static void registerClass(int type,
    		String className) throws Exception
    {
        if (m_propertyTypes.containsKey(new Integer(type)))
            throw new Exception("Type is already registered.");

        m_propertyTypes.put(new Integer(type),className);
    }

    /**
     * Throws if nothing is registered under the code, so a second removal of the same code fails.
     */
    public static void unRegisterClass(int type) throws Exception
    {
        if (!m_propertyTypes.containsKey(new Integer(type)))
            throw new Exception("Type is not registered.");

        m_propertyTypes.remove(new Integer(type));
    }

    /**
     * Returns null for an unregistered code.
     */
    public static String getClassNameForType(int type)
    {
        return (String)m_propertyTypes.get(new Integer(type));
    }

    /**
     * For an unregistered code the name is null, and Class.forName(null) throws
     * NullPointerException. The catch turns that case, and a class that cannot be found, into a
     * null result.
     */
    public static Class getClassForType(int type)
    {
        Class propertyTypeClass;
        String className = (String)m_propertyTypes.get(new Integer(type));
        try
        {
            propertyTypeClass = Class.forName(className);
        }
        catch (Exception e) {
            return null;
        }
        return propertyTypeClass;
    }

    /**
     * Builds an instance through the public no-arg constructor. Because the catch takes Throwable,
     * an unregistered code, a missing class or a constructor failure all return null.
     */
    public static Object getObjectForType(int type)
    {
        Object object;
        Class propertyTypeClass;
        String className = (String)m_propertyTypes.get(new Integer(type));
        try {
            propertyTypeClass = Class.forName(className);
            object = propertyTypeClass.newInstance();
        }
        catch (Throwable e) {
            return null;
        }
        return object;
    }

    public static Object readObject(int type,DOMInputStream inputStream)
                                                   throws DataMarshallException
    {
        Object value = null;
        try {
            // Each case must read exactly the bytes that the matching writeObject case wrote, so
            // the stream stays positioned at the next value.
            switch (type) {
                case 1: value = inputStream.readBool();
                    break;
                case 2: value = inputStream.readInt32();
                    break;
                case 3: value = inputStream.readUint32();
                    break;
                case 4: value = inputStream.readInt64();
                    break;
                case 5: value = inputStream.readUint64();
                    break;
                case 6: value = inputStream.readSimpleString();
                    break;
                case 7: value = inputStream.readUnicodeString();
                    break;
                case 8: value = inputStream.readBinary();
                    break;
                case 9: value = inputStream.readGUID();
                    break;
                case 10: value = inputStream.readPropertySet();
                    break;
                case 11: value = inputStream.readVXObjID();
                    break;
                case 0x10005: value = inputStream.readTimeTicks();
                    break;
                // DBNode and ISISProvider are created directly here because neither is in the
                // registration table.
                case 12: { // vrts.ob.ci.compat30 DBNode object.
                    value = new DBNode();
                    inputStream.readDOMObject((DOMSerializable)value);
                    break;
                }
                case 13: { // vrts.ob.ci.compat30 ISISProvider object.
                    value = new ISISProvider();
                    inputStream.readDOMObject((DOMSerializable)value);
                    break;
                }
                case 14: {
                    value = new Database();
                    inputStream.readDOMObject((DOMSerializable)value);
                    break;
                }
                case 15: {
                    value = new TypeObject();
                    inputStream.readDOMObject((DOMSerializable)value);
                    break;
                }
                case 16: {
                    value = new I18N();
                    inputStream.readDOMObject((DOMSerializable)value);
                    break;
                }
                case 17: {
                    value = new I18NFormattedString();
                    inputStream.readDOMObject((DOMSerializable)value);
                    break;
                }

                default: {
                    // check for derived types
                    if ((type & ~(0x0000FFFF)) != 0) {
                        if(m_logger.isLoggable(Level.FINE)) {
                            m_logger.log(Level.FINE,new Object() +
                            "Came across new derived type");
                            m_logger.log(Level.FINE, new Object() +
                            "Calling again readobject for older type.");
                        }
                        type = type & 0x0000FFFF;
                        value = readObject(type,inputStream);
                        break;
                    }
                    // A code that is registered but has no case above is read through
                    // readDOMObject, but only if its class has a public no-arg constructor and
                    // implements DOMSerializable.
                    value = getObjectForType(type);
                    if (value != null &&
                            value instanceof DOMSerializable) {
                        inputStream.readDOMObject((DOMSerializable)value);
                        if(m_logger.isLoggable(Level.INFO)) {
                            m_logger.log(Level.INFO, m_propertyTypeFactory +
                            "Encountered unsupported but registered type" +
                            " while unmarshalling" + type);
                        }
                    }
                    else {
                        // Otherwise the next int is taken as a byte length and that many bytes are
                        // skipped. This keeps later values aligned, and the result is null instead
                        // of an exception.
                        inputStream.skip(inputStream.readInt());	
                        value = null;
                        if(m_logger.isLoggable(Level.INFO)){
                            m_logger.log(Level.INFO, m_propertyTypeFactory +
                            "Encountered unknown/unsupported type" +
                            " while unmarshalling" + type);
                        }
                    }
                }
            } // switch
        }
        catch (Throwable e) {
                // Every Throwable lands here, including a ClassCastException and any stream error,
                // and each one is rethrown as a DataMarshallException with the same generic
                // message.
                throw new DataMarshallException("Exception while " +
                "un-marshalling property value.");
        }
        return value;
    }

    /**
     * Mirrors readObject. The value must be the class that matches the code, otherwise the cast
     * fails and the catch turns it into a DataMarshallException.
     */
    public static void writeObject(int type,Object value,
                                   DOMOutputStream outputStream)
                                                 throws DataMarshallException
    {
        try {
            switch (type) {
                case 1: outputStream.writeBool((Bool)value);
                    break;
                case 2: outputStream.writeInt32((Int32)value);
                    break;
                case 3: outputStream.writeUint32((Uint32)value);
                    break;
                case 4: outputStream.writeInt64((Int64)value);
                    break;
                case 5: outputStream.writeUint64((Uint64)value);
                    break;
                case 6: outputStream.writeSimpleString((SimpleString)value);
                    break;
                case 7: outputStream.writeUnicodeString((UnicodeString)value);
                    break;
                case 8: outputStream.writeBinary((Binary)value);
                    break;
                case 9: outputStream.writeGUID((GUID)value);
                    break;
                case 10: outputStream.writePropertySet((PropertySet)value);
                    break;
                case 11: outputStream.writeVXObjectID((VxObjID)value);
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                // Codes 12 through 17 all write through the object's own DOMSerializable form,
                // which their readObject cases read back with readDOMObject.
                case 17:  outputStream.writeDOMObject((DOMSerializable)value);
                    break;
                case 0x10005: outputStream.writeTimeTicks((TimeTicks)value);
                    break;
                default: {
                    // check for derived types
                    if ((type & ~(0x0000FFFF)) != 0) {
                        if(m_logger.isLoggable(Level.INFO)){
                            m_logger.log(Level.INFO,new Object() +
                            "Came across new derived type");
                            m_logger.log(Level.INFO,new Object() +
                            "Calling again writeobject for older type.");
                        }
                        type = type & 0x0000FFFF;
                        writeObject(type,value,outputStream);
                        break;
                    }
                    String className = getClassNameForType(type);

                    // An unregistered code, or a value that is not DOMSerializable, writes nothing
                    // and fails with DataMarshallException, since readObject would expect a length
                    // prefix.
                    if (className != null &&
                            value instanceof DOMSerializable) {
                        // Only a registered code with a DOMSerializable value reaches this call.
                        outputStream.writeDOMObject((DOMSerializable)value);
                        if(m_logger.isLoggable(Level.INFO)){
                            m_logger.log(Level.INFO, m_propertyTypeFactory +
                            "Encountered unsupported but registered type "+
                            "while marshalling" + type);
                        }
                    }
                    else {
                        if(m_logger.isLoggable(Level.INFO)){
                            m_logger.log(Level.INFO, m_propertyTypeFactory +
                            "Encountered unknown/unsupported type "+
                            "while marshalling" + type);
                        }
                        throw new DataMarshallException("Unknown/unsupported " +
                        "type while marshalling" + type);
                    }
                    break ;
                }
            } // switch
        }
        catch (Throwable e) {
            // The DataMarshallException thrown just above is also caught here, so its
            // type-specific message is replaced by this generic one.
            throw new DataMarshallException("Excpetion while " +
            "marshalling property value.");
        }
    }

    /**
     * Type, key and zero flags are set before the switch. Only codes 1 to 7, 9, 11 and 0x10005 can
     * be built from a string, and any other code throws after a WARNING log.
     */
    public static Property createProperty(int type,
        String name, String value) throws Exception
    {
        Property property = new Property();
        property.setPropertyType(type);
        property.setKey(name);
        property.setFlags(0L);

        Object object = null;

        switch (type)
        {
            case 1:
                // The comparison is exact and case-sensitive, so "false" or "no" gives true. A
                // null value throws NullPointerException.
                if (value.equals("FALSE") || value.equals("0"))
                    object = new Bool(false);
                else
                    object = new Bool(true);
                break;

            case 2:
                // Integer.parseInt throws NumberFormatException for text that is not numeric and
                // for values outside the int range, such as "3000000000".
                int int32value = Integer.parseInt(value);
                object = new Int32(int32value);
                break;

            case 3:
                // Parsed as a long with no 32-bit range check here, so "-1" or "5000000000"
                // reaches the Uint32 constructor unchanged.
                long uint32value = Long.parseLong(value);
                object = new Uint32(uint32value);
                break;

            case 4:
                long int64value = Long.parseLong(value);
                object = new Int64(int64value);
                break;

            case 5:
                // Long.parseLong accepts only the signed long range, so "18446744073709551615"
                // throws NumberFormatException.
                long uint64value = Long.parseLong(value);
                object = new Uint64(uint64value);
                break;

            case 6:
                object = new SimpleString(value);
                break;

            case 7:
                object = new UnicodeString(value);
                break;

            case 9:
                object = new GUID(value);
                break;

            case 11:
                // The string is parsed as a GUID and then wrapped as an object id.
                GUID guid = new GUID(value);
                object = new VxObjID(guid);
                break;

            case 0x10005:
                object = new TimeTicks(value);
                break;

           default:
                if(m_logger.isLoggable(Level.WARNING)){
                    m_logger.log(Level.WARNING, m_propertyTypeFactory+
                    "Property creation for type " + type + " not supported");
                }
                throw new Exception("Property creation for type " +
                                    type + " not supported");
        }

        // The value is set only when the switch completes. If it throws, the partly filled
        // Property is discarded.
        property.setValue(object);
        return property;
    }

    /**
     * Class.forName loads each registered class and runs its static initializer. A missing class
     * is written out through Debug.write and the loop goes on, but other errors, such as a failing
     * static initializer, propagate to the caller.
     */
    public static void findAndInitializeClasses()
    {
        Iterator iter =  m_propertyTypes.values().iterator();
        while(iter.hasNext())
        {
            try
            {
                Class.forName( (String)iter.next());
            }
            catch (ClassNotFoundException cnfe)
            {
                Debug.write("PropertyTypeFactory",cnfe);
            }
        }
    }
}
