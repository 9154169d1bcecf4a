package vrts.ob.ci.dom.notify;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.PropertySet;

/**
 * The class that contains information about a notification that represents a delete operation.
 *  DeleteObjectNotification contains the information about the delete event that has occured.
 *  ChangeNotification object contains information about the notification of the event.
 *  DeleteObjectNotification has the information about the container on which the event has occurred.
 *  The DeleteObjectNotification holds a propertySet object, which contains the 
 *  values of the properties of the object which was deleted.
 */
 
public class DeleteObjectNotification
{
    /**
    * Variable to hold the propertySet of the object, which contains the values of all registered properties.
    */
    private PropertySet m_propertySet;
    
    /**
    * Variable to hold the database object, which contains the event notification.
    */
    private  Database m_database;
    
    /**
    * Variable which contains reference to the notification.
    */
    private ChangeNotification m_parentNotification;
    
    /**
     * The property set stays null until setPropertySet is called; ChangeNotification sends the
     * deleted object's properties in its data field instead.
     */
    public DeleteObjectNotification(ChangeNotification parentNotification,Database database)
    {
        m_parentNotification = parentNotification;
        m_database = database;
    }
    
     
    /**
    * This method gets the parent container on which the event was fired.
    * @return returns IContainer database object on which the event was fired.
    */
    public IContainer getParentContainer()
    {
        return m_database;
    }
    
     
    /**
    * This method returns the value of parent notification.
    * @return returns the ChangeNotification on which the event has occured.
    */
    public ChangeNotification getParentNotification()
    {
        return m_parentNotification;
    }


   /**
    * Sets the property set to the one passed as parameter.
    * @param set a PropertySet object which has all the properties of the object.
    */
    public void setPropertySet(PropertySet set)
    {
        m_propertySet = set;
    }


   /**
    * This method gets the propetySet of the object, on which the event has caused.
    * @return returns propertySet object holding all the properties.
    */
    public PropertySet getPropertySet()
    {
        // This returns null if setPropertySet has not been called.
        return m_propertySet;
    }
}
