/*
 * Reads a relation change notification from a property set. A ChildList property gives a child
 * relation (type 1); otherwise a ParentList property is required and gives a parent relation (type
 * 2).
 */
package vrts.ob.ci.compat30.dom.notify;

import java.util.Vector;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.RelationChangeNotification;
import vrts.ob.ci.io.DataMarshallException;

public class RelationChangeNotification30 extends RelationChangeNotification
implements NewDOMSerializable {

	public RelationChangeNotification30(ChangeNotification parentNotification,
				    Database database){
		super(parentNotification, database);
	}
	public void unmarshall(PropertySet propset)
	throws DataMarshallException {
		try {
		    // a child list marks a child relation change, otherwise a parent list is required
		    Property property = propset.getProperty("ChildList");

		   if(property != null){
		      // The value is cast to Vector, so a list of any other type fails here and is
		      // reported as a marshalling error.
		      setIdList((Vector)property.getValue());
		      setRelationType(1);
		   }else{
		      property = propset.getProperty("ParentList");
		      if (property == null)
			  throw new Exception("Mandatory property not found.");

		      setIdList((Vector)property.getValue());
		      setRelationType(2);
		   }
		}
		catch (Exception e) {
		    // The caught exception, including a missing ParentList, is replaced by this one
		    // without being chained as its cause.
		    throw new DataMarshallException("Exception while un-marshalling relation change notification.");
		}
	}

	public void marshall(PropertySet propset) throws DataMarshallException {
	}

	public int getMessageType() {
		return 6;
	}

}
