package vrts.ob.ci.dom;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.SkipPacketUnmarshallingException;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 *
 * This class provides a set of data in property format, keyed by property name.
 *
 * @see Property
 *
 */
@SuppressWarnings({"unchecked"})
public class PropertySet
    implements DOMSerializable, Cloneable {

    private static int DEFAULT_PROPERTY_COUNT = 89;
    protected Hashtable m_properties;
    private boolean m_isOutermostPropset = false;
    private Database m_database;
    private static Logger m_logger;

    static {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger(
        "vrts.ob.ci.utils", logPref);
    }

    /**
     * protected method to validate duplicate entry to property set.
     *
     * @param property The property to check for duplicate.
     *
     * @return boolean True if it is duplicate.
     */
    protected boolean isDuplicate(Property property) {
        // Keys match by equals, so two properties with the same key and different types still
        // count as duplicates.
        return m_properties.containsKey(property.getKey());
    }

    /**
     * protected method to validate if a value of a property has changed.
     *
     * @param property The property to check for value.
     *
     * @return boolean True value is changed.
     */
    protected boolean isChanged(Property property) {
        Property changedProperty = (Property) m_properties.get(property.getKey());
        if (changedProperty != null) {
            if (changedProperty.getPropertyType() == property.getPropertyType()) {
                // Throws NullPointerException if the stored value is null, which insert(property,
                // false) can allow. A change of type alone is not reported as a change.
                return !changedProperty.getValue().equals(property.getValue());
            }
        }
        return false;
    }

    /**
     * The default constructor for PropertySet.
     *
     */
    public PropertySet() {
        m_properties = new Hashtable(DEFAULT_PROPERTY_COUNT);
    }

    /**
     * The constructor for PropertySet to support out of container handling.
     *
     */
    public PropertySet(Database database) {
        m_properties = new Hashtable(DEFAULT_PROPERTY_COUNT);
        m_isOutermostPropset = true;
        m_database = database;
    }

    /**
     * To clear the content of the property set.
     *
     */
    public void clear() {
        m_properties.clear();
    }

    /**
     *
     * To remove the data from the property set
     *
     * @param key The key of the property object to be removed.
     *
     */
    public void remove(String key) {
        if (key == null) {
            return;
        }
        m_properties.remove(key);
    }

    /**
     *
     * To update the property into the property set
     *
     * @param property The property object to be added
     *
     * @exception XError throws the Invalid argument, if the input is not updateable.
     *
     */
    public void update(Property property) throws XError {
        if (property == null) {
            return;
        }
        // An empty key or a null value is rejected with one error code. A null key throws
        // NullPointerException here instead.
        boolean isValid = property.getKey().length() != 0 && property.getValue() != null;
        if (!isValid) {
            throw new XError(-805371824, false);
        }
        // Type and value consistency is checked after the key and value are checked, so each
        // failure gives its own error code.
        if (!property.isValid()) {
            Vector params = new Vector(1);
            params.addElement(property.getKey());
            throw new XError(-805371822, params, false);
        }
        // update overwrites silently, and it also inserts when the key is absent.
        m_properties.put(property.getKey(), property);
    }
    /**
     *
     * To insert the property into the property set.
     *
     * @param property The property object to be added
     *
     * @exception XError throws the Invalid argument, if the input is not insertable.
     * @exception XError throws the argument already exists, if the property is already available in the set.
     *
     */
    public void insert(Property property) throws XError {
        if (property == null) {
            return;
        }

        // The duplicate check comes before validation, so an existing key reports "already exists"
        // even when the new property is also invalid.
        if (isDuplicate(property)) {
            Vector params = new Vector(1);
            params.addElement(property.getKey());
            throw new XError(-805371823, params, false);

        }
        boolean isValid = property.getKey().length() != 0 && property.getValue() != null;
        if (!isValid) {
            throw new XError(-805371824, false);
        }
        if (!property.isValid()) {
            Vector params = new Vector(1);
            params.addElement(property.getKey());
            throw new XError(-805371822, params, false);
        }
        m_properties.put(property.getKey(), property);
    }

    /**
     *
     * To insert the property into the property set.
     *
     * @param property The property object to be added
     * @param validate whether the property is validated before it is inserted.
     * @exception XError throws the Invalid argument, if the input is not insertable.
     * @exception XError throws the argument already exists, if the property is already available in the set.
     *
     */
    public void insert(Property property, boolean validate) throws XError {
        // With validate false only duplicates are rejected. An empty key, a null value or a
        // mismatched type are stored as given.
        if (validate) {
            insert(property);
        } else {
            if (isDuplicate(property)) {
                Vector params = new Vector(1);
                params.addElement(property.getKey());
                throw new XError(-805371823, params, false);
            }
            // stores the property without any validation
            m_properties.put(property.getKey(), property);
        }

    }

    /**
     *
     * To insert a property object into the property set.
     *
     * @param key The unique name (key) for the property object
     * @param value The Object value for that property object
     * @param flags The flag of the propoerty for the object
     *
     * @exception XError thrown by method tree
     *
     */
    public void insert(String key, Object value, long flags) throws XError {
        if (key == null || value == null) {
            return;
        }

        // The type is inferred from the value, so an empty Vector or an unrecognised class fails
        // here with -805371821 before insert runs.
        int type = Property.findType(value);
        if(type == -1) {
            Vector params = new Vector(1);
            params.addElement(key);
            throw new XError(-805371821, params, false);
        }

        Property property = new Property(type, flags, key, value);
        try {
            insert(property);
        } catch (XError error) {
            throw error;
        }

    }

    /**
     *
     * To update a property object in the property set.
     *
     * @param key The unique name (key) for the property object
     * @param value The Object value for that property object
     * @param flags The flag of the propoerty for the object
     *
     * @exception XError thrown by method tree
     *
     */

    public void update(String key, Object value, long flags) throws XError {
        if (key == null || value == null) {
            return;
        }

        int type = Property.findType(value);
        if(type == -1) {
            Vector params = new Vector(1);
            params.addElement(key);
            throw new XError(-805371821, params, false);
        }

        Property property = new Property(type, flags, key, value);
        try {
            update(property);
        } catch (XError error) {
            throw error;
        }
    }

    /**
     *
     * To merge a property object to the property set.
     *
     * @param key The unique name (key) for the property object
     * @param value The Object value for that property object
     * @param flags The flag of the propoerty for the object
     *
     * @exception XError thrown by method tree
     *
     */

    public synchronized void merge(String key, Object value, long flags)
            throws XError {
        if (key == null || value == null) {
            return;
        }

        int type = Property.findType(value);
        if(type == -1) {
            Vector params = new Vector(1);
            params.addElement(key);
            throw new XError(-805371821, params, false);
        }

        Property property = new Property(type, flags, key, value);
        try {
            merge(property);
        } catch (XError error) {
            throw error;
        }
    }

    /**
     *
     * To merge the property object into the property set.
     *
     * @param property The property object to be merged
     *
     * @exception XError thrown by method tree
     *
     */
    public synchronized void merge(Property property) throws XError {

        if (property == null) {
            return;
        }
        try {
            // The duplicate check and the write happen under this object's lock, but insert and
            // update are not synchronized, so other callers can still race with them.
            if (isDuplicate(property))
                update(property);
            else
                insert(property);
        } catch (XError error) {
            throw error;
        }
    }

    // get the property that matches property name.
    /**
     * To get a perticular property from the property set.
     *
     * @param key The unique name for a property which was used as key in property set.
     *
     * @return Property the property object corresponding to the key.
     *
     */

    public synchronized Property getProperty(String key) {
        if (key == null) {
            return null;
        }
        Property propToReturn = null;
        propToReturn = (Property) m_properties.get(key);

        return propToReturn;
    }

    // get all the properties in this property set.
    /**
     * To get all the property from the property set.
     * @return  Vector contains the collection of propertyobject
     *
     */
    public synchronized Vector getProperties() {
        Enumeration enumProperties = m_properties.elements();
        Vector properties = new Vector(m_properties.size());
        Property tmpProperty = null;
        while (enumProperties.hasMoreElements()) {
            tmpProperty = (Property) enumProperties.nextElement();
            properties.addElement(tmpProperty);
        }

        return properties;
    }

    public synchronized Vector getPropertyNames() {
        Enumeration enumNames = m_properties.keys();
        Vector names = new Vector(m_properties.size());
        String tmpPropertyName = null;
        while (enumNames.hasMoreElements()) {
            tmpPropertyName = (String) enumNames.nextElement();
            names.addElement(tmpPropertyName);
        }

        return names;
    }

    /**
     * To merge the property set to the existing  property set.
     * The property set from the caller will override the existing
     *
     * @param propertySet the propertyset to merger.
     *
     * @exception XError KEY, TYPE validation fail to merge the property set.
     *
     */
    public synchronized void merge(PropertySet propertySet) throws XError {
        if (propertySet == null) {
            return;
        }
        try {
            // Entries in the incoming set replace existing ones. New keys are inserted without
            // validation, but replacements go through update and are validated.
            Enumeration enumProperties = propertySet.m_properties.elements();
            Property property = null;
            while (enumProperties.hasMoreElements()) {
                property = (Property) enumProperties.nextElement();
                if (isDuplicate(property)) {
                    update(property);
                } else {
                    insert(property, false);
                }
            }
        } catch (XError error) {
            // Properties merged before a failing entry stay in the set, so a failed merge can
            // leave it partly applied.
            throw error;
        }
    }

    /**
     * To get the total number of properties available in this property set.
     *
     * @return int Total number of properties.
     *
     */
    public synchronized int getPropertyCount() {

        int count = m_properties.size();
        return count;

    }

    /**
     * Method used to access the data from the object which extends
     * DataInput Stream.
     *
     * @param dis The Marshalled Datastream object.
     *
     * @exception DataMarshallException Thrown when the object fails to marshall.
     */

    public void fromInputStream(DOMInputStream dis) throws DataMarshallException {
        try {
            // The count is read as an int and widened to long. A count of zero or less reads no
            // properties.
            long numEntries = dis.readInt();
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "\n\nNum Of Properties.:" + numEntries + "\n");
            for (long propertyCount = 0; propertyCount < numEntries; ++propertyCount) {

                Property prop = new Property();
                try {
                    prop = (Property) dis.readDOMObject(prop);
                } catch (IllegalArgumentException iae) {
                    if (m_logger.isLoggable(Level.WARNING))
                        m_logger.log(Level.WARNING, "Error while reading Property:", iae);
                    if (m_logger.isLoggable(Level.FINE))
                        m_logger.log(Level.FINE, "Ignoring the property");
                    prop = null;
                    continue;
                }

                // Only a set built with a Database does this lookup. It relies on Message,
                // ObjectId and NotificationId coming before TRANSIENT_ID in the stream, since it
                // reads them from entries already stored.
                if (m_isOutermostPropset) {

                    /**
                     * Resolve the agent database for data change notifications and
                     * skip the packet if the object is unknown there.
                     */
                    if (prop.getKey().equals("TRANSIENT_ID")) {

                        Property messageProp = (Property) m_properties.get("Message");
                        if (messageProp != null) {
                            int type = ((Uint32) messageProp.getValue()).intValue();
                            // Message type 11 with a NotificationId containing "data.change" marks
                            // a data change notification for an object in an agent container.
                            if (type == 11) {

                                Property objectIdProp = (Property) m_properties.get("ObjectId");
                                Property notificationIdProp = (Property) m_properties.get("NotificationId");
                                if (objectIdProp != null && notificationIdProp != null) {
                                    if (notificationIdProp.getValue().toString().indexOf("data.change") != -1) {
                                        VxObjID objId = (VxObjID)objectIdProp.getValue();
                                        GUID agentGUID = (GUID)prop.getValue();

                                        // m_database is replaced by the agent container, so a
                                        // later lookup in the same set starts from there. A null
                                        // result causes a NullPointerException on the next line,
                                        // and that is reported as a DataMarshallException.
                                        m_database = (Database)m_database.getAgentContainerFromDomain(agentGUID);
                                        if(m_database._idExists(objId) == false) {
                                            // The unknown object aborts the whole packet. This
                                            // exception is rethrown as is, not wrapped, so callers
                                            // can tell a skip apart from a failure.
                                            throw new SkipPacketUnmarshallingException();
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // A repeated key in the stream overwrites the earlier entry, so the final size can
                // be less than numEntries.
                m_properties.put(prop.getKey(), prop);
            }

        } catch(SkipPacketUnmarshallingException spue) {
            throw spue;
        } catch (Throwable e) {
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Exception ", e);
            throw new DataMarshallException("Exception while un-marshalling property set.");
        }
    }

    /**
     * Method used to extract the information from the object into DOMOutputStream.
     *
     * @param os The DOMOutputStream object.
     *
     * @exception DataMarshallException Thrown when the object should be fail to marshall.
     */

    public void toOutputStream(DOMOutputStream os) throws DataMarshallException {
        DOMOutputStream dos = null;
        // The set is first marshalled into a memory buffer and then copied to the target, so a
        // failure partway through writes nothing to os.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            dos = DOMStreamFactory.getDefaultDOMOutputStream(baos);
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Exception ", e);
            throw new DataMarshallException("Default DOMOutputStream is not available.");
        }
        try {

            // The count written is the current size, and the loop writes every entry, so the count
            // and the entries match unless the set changes concurrently, since this method is not
            // synchronized.
            dos.writeUint32(new Uint32(m_properties.size()));
            Property prop;
            /*
             * now write the propset elements to output stream
             */
            java.util.Enumeration enumeration = m_properties.elements();
            while (enumeration.hasMoreElements()) {
                prop = (Property) enumeration.nextElement();
                dos.writeDOMObject(prop);
            }
            /*
             * now write the buffered bytes to the target stream.
             */
            os.writeBytes(baos.toByteArray());
        } catch (Throwable e) {
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Exception ", e);
            throw new DataMarshallException("Exception while marshalling PropertySet.");
        }
    }
    /**
     * Method used to clone this object
     *
     * @return The PropertySet cloned.
     */
    public Object clone() {
        try {
            PropertySet propertySet = (PropertySet) super.clone();
            // Only the table is copied. The Property objects and m_database are shared with the
            // original.
            propertySet.m_properties = (Hashtable) m_properties.clone();
            return propertySet;
        } catch (CloneNotSupportedException e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "  exception ", e);
            // CloneNotSupportedException cannot arise because the class implements Cloneable, so
            // it is turned into an InternalError.
            throw new InternalError();
        }
    }
    /**
     * Method used to get the String value of PropertySet
     *
     * @return The String value of the PropertySet.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("[PropertySet: { \n\t");// NOI18N
        Iterator properties = m_properties.keySet().iterator();
        while (properties.hasNext()) {
            Property property = (Property) m_properties.get((String) properties.next());
            buffer.append(property.toString());
            buffer.append("\n\t");// NOI18N
        }
        buffer.append(" }] ");// NOI18N
        return buffer.toString();
    }

    /**
     * Gets the DOM Object type.
     *
     */
    public int getDOMObjectType() {
        return 1003;
    }
}
