package vrts.ob.ci.compat30.dom.notify;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.DeleteObjectNotification;
import vrts.ob.ci.io.DataMarshallException;

/**
 * This class encapsules a notification of an object deletion. It
 * contains the property set that relates to the object that was
 * deleted.
 * 

 */
public class DeleteObjectNotification30 extends DeleteObjectNotification
    implements NewDOMSerializable{

     public DeleteObjectNotification30(ChangeNotification parentNotification,
                                   Database database) {
        super(parentNotification, database);
    }

    /**
     * Keeps the raw property set of the deleted object, without parsing it.
     */
    public void unmarshall(PropertySet p) throws DataMarshallException{
	setPropertySet(p);
    }

    /**
     * Writes nothing; this notification is only ever read.
     */
    public void marshall(PropertySet p) throws DataMarshallException{
	
    }

    public int getMessageType() {
        return 4;
    }
}
