package vrts.ob.ci.compat30.io;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;

/**
 * A message or object that is carried as a PropertySet (the 3.0 wire format).
 */
public interface NewDOMSerializable {

	/**
	 * Fills the object from the properties written by marshall.
	 */
	public void unmarshall(PropertySet propset) throws DataMarshallException;

	/**
	 * Puts the fields of the object into propset.
	 */
	public void marshall(PropertySet propset) throws DataMarshallException;

	/**
	 * The message number of the object (see MessageObjectFactory).
	 */
	public int getMessageType();
}
