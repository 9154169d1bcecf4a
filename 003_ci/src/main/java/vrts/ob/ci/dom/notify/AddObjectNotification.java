package vrts.ob.ci.dom.notify;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;

/**
* This class refers to a notification about an object added to a container.
*  AddObjectNotification class contains the parent notification and the database 
*  to which the new item was added, whereas the ChangeNotification class 
*  holds the objectId and objectType of the added object. 
*  AddObjectNotification class also contains a dataObject which is an IData or Function object, to be processed additionally.
*/

public class AddObjectNotification
{
    /**
    * DataObject that caused the event.
    */
    private Object m_dataObject;
    
    /**
    * Database object to hold database object.
    */
    private Database m_database;
    
    /**
    * Variable to reference changeNotification.
    */
    private ChangeNotification m_parentNotification;

    /**
     * The data object starts as null and is filled in later through setDataObject.
     */
    public AddObjectNotification(ChangeNotification parentNotification, Database database)
    {
        m_parentNotification = parentNotification;
        m_database = database;
    }
    
   /**
    * This method gets the IData or Function object to be processed additionally.
    */
    public Object getDataObject()
    {
        return m_dataObject;
    }

   /**
    * This method sets the IData or Function object to be processed additionally.
    * @param dataobject an Object indicating the IData or Function object to be processed additionally.
    */
    public void setDataObject(Object dataobject)
    {
        m_dataObject = dataobject;
    }
    
    
    /**
    * This method gets the parent database object through which data was changed.
    * @return returns the parent database object.
    */
    
    public IContainer getParentContainer()
    {
        // The container returned is always the Database passed to the constructor.
        return m_database;
    }

  /**
    * This method gets the parent notification on which the event has occured.
    * @return returns parent notification.
    */
    public ChangeNotification getParentNotification()
    {
        return m_parentNotification;
    }
}
