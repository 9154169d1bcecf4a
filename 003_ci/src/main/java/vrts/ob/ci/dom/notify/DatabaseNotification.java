package vrts.ob.ci.dom.notify;

import java.util.Vector;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;

/**
 * Database Notification Class.
 * The DatabaseNotification has a list of ChangeNotificatons.
 * {@link vrts.ob.ci.dom.notify.DatabaseNotification#getNotifications()} Returns the list of ChangeNotification events.
 * {@link vrts.ob.ci.dom.notify.DatabaseNotification#getParentContainer()} Returns the parent of the container.
 * {@link vrts.ob.ci.dom.notify.DatabaseNotification#getParentNotification()} Returns parent changeNotification from which the DatabaseNotification has been generated.
 */

public class DatabaseNotification 
{
    
    /**
    * This variable refers to a database object on which the event has occured.
    */
    private Database m_database;
    
    /**
    * Vector which holds change notification.
    */
    private Vector m_notifications;
    
    /**
    * Change notification reference.
    */
    private ChangeNotification m_parentNotification;
    
    /**
     * The notification list starts empty, not null. Entries are added by changing the returned
     * Vector or by replacing it through the protected setter.
     */
    public DatabaseNotification(ChangeNotification parentNotification, Database database)
    {
        m_parentNotification = parentNotification;
        m_database = database;
        m_notifications = new Vector();
    }

    /**
    * Returns the vector which holds the list of notification events which has occured.
    * @return returns Vector which containts List of notifications.
    */
    public Vector getNotifications()
    {
        // The live Vector is returned, not a copy, so callers that add to it change this
        // notification.
        return m_notifications;
    }

    /**
    * This method sets a vector of notifications with the vector that has been passed in.
    * @param notification a Vector of notifications.
    */
    protected void setNotifications(Vector notification)
    {
        // The protected setter swaps in the caller's Vector as is; passing null makes
        // getNotifications return null.
        m_notifications = notification;
    }

    /**
    * Returns the parent container on which event has occured.
    * @return returns IContainer which is the container on which the event has occured.
    */
    public IContainer getParentContainer()
    {
        return m_database;
    }

    /**
    * This method returns the parent change notification object that has lead to the database notification.
    * @return returns ChangeNotification which is the Parent notification on which the database notification was fired.
    */
    public ChangeNotification getParentNotification()
    {
        return m_parentNotification;
    }
}
