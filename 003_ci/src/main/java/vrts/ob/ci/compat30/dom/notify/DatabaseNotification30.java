/*
 * Unpacks a batched database notification. The "Data" property holds a Vector of property sets,
 * and each one is decoded into a new ChangeNotification30 bound to this notification's parent
 * database. The resulting list is stored with setNotifications. Because each ChangeNotification30
 * picks and decodes its own payload by id, one batch can mix kinds of change. marshall writes
 * nothing, so this type is only read.
 */
package vrts.ob.ci.compat30.dom.notify;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.DatabaseNotification;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class encapsules a database notification. It can contain
 * one or all the notifications that have occured.
 * 

 */
public class DatabaseNotification30 extends DatabaseNotification 
  implements NewDOMSerializable {
  
   private static Logger m_logger = null;
   static {
	   CILogPreferences logPref = CILogPreferences.getInstance();
	   m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
   }

   public DatabaseNotification30 (ChangeNotification parentNotification,
				Database database) {
     super(parentNotification, database);
   }

   public void unmarshall(PropertySet p) throws DataMarshallException{
	     try {
		   // A missing "Data" property, or a value that is not a Vector, throws here and becomes a
		   // DataMarshallException below.
		   Vector dataNoti = (Vector)p.
				  getProperty("Data").getValue();

		   // Sized to the incoming count, so an empty Vector yields an empty list rather than
		   // null.
		   Vector notifications = new Vector(dataNoti.size());
		   if (m_logger.isLoggable(Level.INFO)) {
		   	   m_logger.log(Level.INFO,"Database notification received.");
		   }
		   if (m_logger.isLoggable(Level.FINE)) {
		   	   m_logger.log(Level.FINE,"Total number of change notifications received: " + dataNoti.size());
		   }
		   
		   PropertySet notPropSet = null;
		   ChangeNotification30 changeNotification = null;
		   for(int notificationCount = 0; notificationCount < dataNoti.size();
		       notificationCount++) {
		       notPropSet = (PropertySet)dataNoti.get(notificationCount);
			   // Each entry gets a fresh ChangeNotification30 on the parent database. Its
			   // unmarshall may move it to an agent's container when TRANSIENT_ID is present.
			   changeNotification = 
				   new ChangeNotification30((Database)getParentContainer());
		       changeNotification.unmarshall(notPropSet);
		       notifications.addElement(changeNotification);
		   }

		   // Reached only after every entry has decoded, so one bad entry aborts the whole batch
		   // without calling setNotifications.
		   setNotifications(notifications);
	     } catch (Throwable t) {
		 // Any Throwable is mapped to this exception, and the cause is dropped.
		 throw new DataMarshallException("Exception while un-marshalling database notification.");
	     }
   }

   public void marshall(PropertySet p) throws DataMarshallException{
	     
   }

   public int getMessageType() {
        return 3;
   }
    
}
