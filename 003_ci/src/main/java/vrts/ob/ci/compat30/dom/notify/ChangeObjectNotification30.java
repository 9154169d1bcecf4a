package vrts.ob.ci.compat30.dom.notify;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.ChangeObjectNotification;
import vrts.ob.ci.io.DataMarshallException;

/**
 * This class encapsules a object change notification. It contains
 * DOMChange propertyset that refers to the actual change in the
 * data of the object.
 * 

 */
public class ChangeObjectNotification30 extends ChangeObjectNotification
    implements NewDOMSerializable {

    public ChangeObjectNotification30 (ChangeNotification parentNotification,
				     Database database) {
	super(parentNotification, database);
    }

    /**
     * Stores the incoming property set as is, without parsing it.
     */
    public void unmarshall(PropertySet p) throws DataMarshallException{
	setPropertySet(p);
    }

    /**
     * Writes the stored set under "Data" with type code 10. The extra false argument is passed to
     * insert, and any exception becomes DataMarshallException.
     */
    public void marshall(PropertySet p) throws DataMarshallException{
	try {
	    p.insert(new Property (10, 0L,
				   "Data", getPropertySet()), false);
	} catch (Exception e) {
	    throw new DataMarshallException("Failed to marshall change object notification.");
	}
    }

    public int getMessageType() {
        return 2;
    }
    
}
