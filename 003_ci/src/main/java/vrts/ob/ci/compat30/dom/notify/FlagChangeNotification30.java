/*
 * Decodes a flag-change notification. It reads OldFlags and NewFlags as Uint32 and stores them as
 * longs. When either value has its lowest bit set, it also decodes the same property set as a
 * DBNode data object. marshall writes only that data object under "Data", so it needs a data
 * object that implements NewDOMSerializable.
 */
package vrts.ob.ci.compat30.dom.notify;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.FlagChangeNotification;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;

/**
 * This class encapsules a flag change notification. It contains
 * DOM notification specific to the change that has occured.
 * 

 */
public class FlagChangeNotification30 extends FlagChangeNotification
    implements NewDOMSerializable{

     public FlagChangeNotification30(ChangeNotification parentNotification,
                                   Database database) {
        super(parentNotification, database);
    }

   public void unmarshall(PropertySet p) throws DataMarshallException{
       // Failures while reading either flag are not caught here and propagate to the caller.
       long oldFlags = ((Uint32)((Property)p.
			    getProperty("OldFlags")).getValue()).longValue();
       setOldFlags(oldFlags);

       long newFlags = ((Uint32)((Property)p.
			    getProperty("NewFlags")).getValue()).longValue();
       setNewFlags(newFlags);

       // Lowest flag bit marks a container node
       if((oldFlags & 1L) == 1L ||
	  (newFlags & 1L) == 1L) {
	     // For example, old 0x2 and new 0x3: the new value's low bit is 1, so a DBNode is read.
	     // Old 0x2 and new 0x0 read none. Any failure while building the DBNode is ignored and
	     // leaves the data object unset by this call.
	     try {
		 Object dataObject = new DBNode();
		 ((DBNode)dataObject).unmarshall(p);
		 setDataObject(dataObject);
	     } catch (Throwable t) {
		 
	     }
       }
   }

   public void marshall(PropertySet p) throws DataMarshallException{
       try {
	   PropertySet datapropset = new PropertySet();
	   // Fails with an exception that is not an XError, and so escapes the catch below, when the
	   // data object is null or not NewDOMSerializable.
	   NewDOMSerializable dataObject = (NewDOMSerializable)getDataObject();
	   dataObject.marshall(datapropset);
	   p.insert(new Property (12, 0L,
				  "Data", 
				  datapropset));
       } catch (XError e) {
	   throw new DataMarshallException("Failed to marshall add Object notification.");
       }
   }
    /**
     * Returns the same message type, 1, as AddObjectNotification30.
     */
    public int getMessageType() {
        return 1;
    }
}
