package vrts.ob.ci.dom.notify;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.PropertySet;

/**
 * This is a specific notification which holds the property set of the object.
 * The ChangeObjectNotification is sent when an object data change has occurred and includes the PropertySet indicating what has changed.
 *  ChangeNotification object contains information about OBJ_CHANGE notification.
 *  ChangeObjectNotificaiton has a PropertySet which hold the changes that have 
 *  occured in the properties of the object.
 */

public class ChangeObjectNotification
{
    /**
    * Refers database object in which the event has occured.
    */
    private Database m_database;
    
    /**
    * Refers to propertySet object.
    */
    private PropertySet m_propertySet = new PropertySet();
    
    /**
    * Variable to reference Event notification for the event.
    */
    private ChangeNotification m_parentNotification;

    /**
     * The property set starts as an empty PropertySet, not null, so getPropertySet returns a
     * usable object until setPropertySet replaces it.
     */
    public ChangeObjectNotification(ChangeNotification parentNotification, Database database)
    {
        m_parentNotification = parentNotification;
        m_database = database;
    }

    /**
    * This method returns the propertySet object. The PropertySet describes what properties have changed in an object.
    * @return returns propertySet object PropertySet object holds the changes.
    */
    public PropertySet getPropertySet()
    {
        // The field itself is returned, so changes made through it alter this notification;
        // passing null to setPropertySet makes this return null.
        return m_propertySet;
    }

    /**
    * This method sets the property set for the object.
    * @param propertyset is a PropertySet object representing an object's set of properties.
    */
    public void setPropertySet(PropertySet propertyset)
    {
        m_propertySet = propertyset;
    }

    /**
    * This method returns database object which was affected by the current event.
    * @return IContainer database object in which the event occured.
    */
    public IContainer getParentContainer()
    {
        return m_database;
    }

    /**
    * This method returns the parent notification object. Parent notification has information about event which has occured.
    * @return returns parentNotification, event which has occured.
    */
    public ChangeNotification getParentNotification()
    {
        return m_parentNotification;
    }
}
