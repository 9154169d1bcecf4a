/*
 * Converts the interface list of an interface-change notification between a Vector of
 * ProviderInterface objects and a Vector of their property sets under "InterfaceList". unmarshall
 * decodes each entry in order and then replaces the list. marshall encodes each interface into a
 * fresh PropertySet in the same order and inserts the whole Vector. Both wrap any Exception in
 * DataMarshallException and discard the cause.
 */
package vrts.ob.ci.compat30.dom.notify;

import java.util.Vector;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.ProviderInterface;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.InterfaceChangeNotification;
import vrts.ob.ci.io.DataMarshallException;

/**
 * This class encapsules a notification of type interface change. 
 * It contains the updated interface list.
 * 

 */
public class InterfaceChangeNotification30 extends InterfaceChangeNotification 
		implements NewDOMSerializable{
	
     public InterfaceChangeNotification30(ChangeNotification parentNotification,
                                 Database database) {
        super(parentNotification, database);
    }

    public void unmarshall(PropertySet p) throws DataMarshallException{
	Vector iflist;
	PropertySet iface;
	ProviderInterface pinterface;
	try {
	    // A missing or mistyped InterfaceList value ends in a DataMarshallException from the catch
	    // below.
	    iflist = (Vector)((Property)p.
			      getProperty("InterfaceList")).getValue();
	    int iCount = iflist.size();
	    // Order is kept, so three incoming property sets produce three ProviderInterface objects
	    // at the same indexes.
	    Vector interfaces = new Vector(iCount);
	    for(int count = 0; count < iCount; count++) {
		iface = (PropertySet)iflist.get(count);
                pinterface = new ProviderInterface();
		pinterface.unmarshall(iface);
		interfaces.addElement(pinterface);
	    }
	    // Reached only after every entry has decoded, so a bad entry leaves the list untouched by
	    // this call.
	    setInterfaceList(interfaces);
	} catch (Exception e) {
	    throw new DataMarshallException("Exception while un-marshalling interface change notification.");
	}
    }

    public void marshall(PropertySet p) throws DataMarshallException{
	try {
	    Vector interfaces = getInterfaceList();
	    // A null interface list makes size() throw, and marshall then fails with
	    // DataMarshallException.
	    Vector interfacePropSets = new Vector(interfaces.size());
	    ProviderInterface prov = null;
	    PropertySet iprop = null;
	    for(int count = 0; count < interfaces.size(); count++) {
		prov = (ProviderInterface)interfaces.get(count);
		iprop = new PropertySet();
		prov.marshall(iprop);
		interfacePropSets.addElement(iprop);
	    }
	    // The whole Vector goes into one property, so an empty list still writes InterfaceList
	    // with no entries.
	    p.insert(new Property (10, 0L,
				   "InterfaceList", interfacePropSets));
	} catch (Exception e) {
	    throw new DataMarshallException("Failed to marshall interface list change notification.");
	}
    }
    
    public int getMessageType() {
	return 5;
    }
}
