/*
 * Reads and writes the payload of an object-addition notification, choosing the payload class from
 * the parent notification's id prefix. On unmarshall, an id starting with "event.vrts.dom.type"
 * yields a TypeObject and "event.vrts.dom.provider" yields an ISISProvider. Any other id yields a
 * DBNode, which then reads p and is stored as the data object. marshall applies the same prefix
 * tests to wrap the data object's own property set under "Data". The parent notification must be
 * set and must carry an id before either method runs.
 */
package vrts.ob.ci.compat30.dom.notify;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.compat30.dom.ISISProvider;
import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.TypeObject;
import vrts.ob.ci.dom.notify.AddObjectNotification;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.utils.XError;

/**
 * This class encapsules a notification of an object addition. It
 * contains DBNode that refers to the object that was added.
 * 

 * @see DBNode
 */
public class AddObjectNotification30 extends AddObjectNotification 
    implements NewDOMSerializable {

    /**
     * Constructs a new AddObjectNotification
     *
     *@param parentNotification notification container for this change
     */
    public AddObjectNotification30(ChangeNotification parentNotification,
                                   Database database) {
        super(parentNotification, database);
    }

    public void unmarshall(PropertySet p) throws DataMarshallException{
	Object dataObject;
	// The parent's id decides the payload class. For example, "event.vrts.dom.provider.add" fails
	// the first test and matches the second. A null id would throw at startsWith.
	String notificationId = getParentNotification().getNotificationId();
	if(notificationId.startsWith("event.vrts.dom.type")) {
     	    dataObject = new TypeObject();
	    ((TypeObject)dataObject).unmarshall(p);
	} else if (notificationId.startsWith("event.vrts.dom.provider")) {
	    dataObject = new ISISProvider();
	    ((ISISProvider)dataObject).unmarshall(p);
	} else {
	    dataObject = new DBNode();
	    ((DBNode)dataObject).unmarshall(p);
	}
	setDataObject(dataObject);
    }

    public void marshall(PropertySet p) throws DataMarshallException{
	try {
	    PropertySet datapropset = new PropertySet();
	    // Needs a data object that implements NewDOMSerializable. A failed cast or a null object
	    // throws an exception that the XError catch below does not handle.
	    NewDOMSerializable dataObject = (NewDOMSerializable)getDataObject();
	    dataObject.marshall(datapropset);
	    String notificationId = getParentNotification().getNotificationId();
	    // Uses the same prefix tests in the same order as unmarshall; only the first Property
	    // argument differs between branches (15, 13, 12).
	    if(notificationId.startsWith("event.vrts.dom.type")) {
		p.insert(new Property (15, 0L,
				       "Data", 
				       datapropset));
	    } else if (notificationId.startsWith("event.vrts.dom.provider")) {
	    p.insert(new Property (13, 0L,
				   "Data", 
				   datapropset));
	    } else {
	    p.insert(new Property (12, 0L,
				   "Data", 
				   datapropset));
	    }
	} catch (XError e) {
	    // Only XError is translated here, and the original error is not attached to the thrown
	    // exception.
	    throw new DataMarshallException("Failed to marshall add Object notification.");
	}
    }

    public int getMessageType() {
        return 1;
    }

}
