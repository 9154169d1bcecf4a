package vrts.ob.ci.compat30.dom;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Lock;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 *
 *   Class ISISProvider
 *
 */

public class ISISProvider extends Provider implements DOMSerializable, NewDOMSerializable {
	/**
	 * this is going to be the local copy of server db
	 * for this provider's object
	 */
	private PropertySet m_propertySet = new PropertySet();
	/**
	 * this is the list of guids which are fetched from
	 * the server
	 */
	private Vector m_guidList = new Vector();
	private static Logger m_logger = null;

	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		VEALogManager logManager = VEALogManager.getInstance();
		m_logger = logManager.getLogger("vrts.ob.ci.utils", logPref);
	}

	/**
	 * Asks the server through the system group object for a batch of 25 new object GUIDs. Returns
	 * null when the call fails or the group object is null; the error is logged and swallowed.
	 */
	private Vector getGUIDList() {
		Vector guidList = null;
		try {
			// need to get list of the object guids for creating new objects.
			// we are using system group to get the list of guids
			Vector sysGroupObjVector = this.getParentContainer().getObjects("VRTS_SystemGroup");
			// firstElement throws on an empty vector; the catch below then turns that into a null
			// return.
			IData sysGroupObj = (IData) sysGroupObjVector.firstElement();
			if (sysGroupObj != null) {
				ISISOperation isisOperation = new ISISOperation(0, 2);
				PropertySet inputPropertySet = new PropertySet();
				// Batch size of each request, so the server is called about once per 25 new
				// objects.
				Uint32 gcData = new Uint32(25);
				Property property = new Property(3, 0L, "GUIDCount", gcData);
				inputPropertySet.insert(property, false);
				// set provider id
				isisOperation.setOperationValue("ObjectId", sysGroupObj.getId());
				// set client m_id
				Uint32 clientId = new Uint32(); // right now I can use whatever it comes.
				isisOperation.setOperationValue("ClientId", clientId);
				// set interface m_id
				GUID interfaceId = new GUID("{3A998F90-0AF5-11d4-ABB5-00C04F87C098}");
				isisOperation.setOperationValue("InterfaceId", interfaceId);
				// set input properties
				isisOperation.setOperationValue("InputPropertySet", inputPropertySet);
				OperationResponse opResponse = sysGroupObj.callDispatch(isisOperation);
				PropertySet opPset = opResponse.getPropertySet();
				Property guidProp = opPset.getProperty("GUIDs");
				guidList = (Vector) guidProp.getValue();
				// success
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Received guids are: " + guidList.size());
			}
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, "Exception while getting guid list from the server.", e);
			// if there is a problem, log and ignore
		}
		return guidList;
	}

	/**
	 * Construct ISIS provider from database
	 */
	public ISISProvider(Database db) {
		super(db);
	}

	public ISISProvider() {
		super();
	}

	/**
	 * Hands out GUIDs one at a time from a local pool, filling the pool from the server only when
	 * it is empty. Returns null when no GUID could be had.
	 */
	public VxObjID getNextID() {
		Lock lock = ((Database) this.getParentContainer()).getLockObject();
		lock._dbLock();
		GUID objectId = null;
		VxObjID objectIdToReturn = null;
		// Called while the database lock is held, so the server round trip in getGUIDList blocks
		// other users of that lock.
		if (m_guidList.isEmpty()) {
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, "Going for fetching guids from the server.");
			// if m_guidList is empty
			Vector newGuids = getGUIDList();
			if (null != newGuids) {
				// A null result leaves the old, empty pool in place, so the check below still
				// works.
				m_guidList = newGuids;
			}
		}
		if (m_guidList.isEmpty()) {
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Failed to receive any guid from the server.");
		} else {
			objectId = (GUID) m_guidList.elementAt(0);
			//Remove the elemet
			m_guidList.removeElementAt(0);
			// success
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE, "Got the guid.");
				m_logger.log(Level.FINE, "Remained guids with client are: " + m_guidList.size());
			}
			objectIdToReturn = new VxObjID(objectId);
		}
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE, "Object id is returned: " + objectIdToReturn);
		// Not in a finally block, so an unchecked exception in between would leave the database
		// lock held.
		lock._dbUnLock();
		return objectIdToReturn;
	}

	/**
	 * Set a Property.
	 */
	public void setProperty(Property prop) {
		Lock lock = ((Database) this.getParentContainer()).getLockObject();
		lock._dbLock();
		try {
			//Merge the property in
			m_propertySet.merge(prop);
		} catch (XError xe) {
		} // ignore the exception
		lock._dbUnLock();
	}

	/**
	 * Set Properties.
	 */
	public void setProperties(PropertySet propSet) {
		Lock lock = ((Database) this.getParentContainer()).getLockObject();
		lock._dbLock();
		try {
			//What to do if properties already exist!!
			m_propertySet.merge(propSet);
		} catch (XError xe) {
		}
		lock._dbUnLock();
	}

	/**
	 * Get the property corresponding to name.
	 *
	 * @param name of the property to be retrieved.
	 * @return property
	 */
	public Property getProperty(String name) {
		Lock lock = ((Database) this.getParentContainer()).getLockObject();
		lock._dbLock();
		Property propertyToReturn = m_propertySet.getProperty(name);
		lock._dbUnLock();
		return propertyToReturn;
	}

	/**
	 * Get all the properties
	 *
	 * @return propertyset of all available properties.
	 */
	public PropertySet getProperties() {
		Lock lock = ((Database) this.getParentContainer()).getLockObject();
		lock._dbLock();
		// This hands back the live set, not a copy, so the caller can change it after the lock is
		// released.
		PropertySet propSetToReturn = m_propertySet;
		lock._dbUnLock();
		return propSetToReturn;
	}

	/**
	 * Delete a  property
	 */
	public void deleteProperty(String propName) {
		Lock lock = ((Database) this.getParentContainer()).getLockObject();
		lock._dbLock();
		m_propertySet.remove(propName);
		lock._dbUnLock();
	}

	/**
	 * Data, ProviderId and Name are required; a missing one gives a null value and fails with
	 * DataMarshallException. ExtensionId, AssistantCE and MessageCatalogId are optional.
	 */
	public void unmarshall(PropertySet propset) throws DataMarshallException {
		try {
			// reterive ISIS provider's data
			Property prop = propset.getProperty("Data");
			// The stored set is replaced first, so a later failure leaves the object half updated.
			m_propertySet = (PropertySet) prop.getValue();
			// reterive it's ID
			prop = propset.getProperty("ProviderId");
			VxObjID itemID = (VxObjID) prop.getValue();
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, "\nObject ID: " + itemID.toString());
			// update my ID.
			setId(itemID);
			// reterive it's name
			prop = propset.getProperty("Name");
			UnicodeString pName = (UnicodeString) prop.getValue();
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, "\nProvider Name: " + pName.toString());
			// update the name also
			setName(pName.toString());
			// reterive it's extension name
			prop = propset.getProperty("ExtensionId");
			if (prop != null) {
				SimpleString pEId = (SimpleString) prop.getValue();
				// update the extension id also
				setExtensionId(pEId.toString());
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Extension id: " + this.getExtensionId());
			}

			// Reterive AssistantCE for ISIS from PropertySet and set it as AssistantExtensionId of ISISProvider.
			prop = m_propertySet.getProperty("AssistantCE");
			if (prop != null) {
				SimpleString pEId = (SimpleString) prop.getValue();
				// update the extension id also
				setAssistantExtensionId(pEId.toString());
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Assistant Extension id: " + this.getAssistantExtensionId());
			} else {
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Assistant Extension id found NULL");
			}

			// reterive it's message catalog extension name
			prop = propset.getProperty("MessageCatalogId");
			if (prop != null) {
				SimpleString pMId = (SimpleString) prop.getValue();
				// update the message catalog id
				setMessageCatalogId(pMId.toString());
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Message catalog id: " + this.getMessageCatalogId());
			}
		} catch (Throwable e) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, "exception", e);
			throw new DataMarshallException("Failed to un-marshall ISISProvider object.");
		}
	}

	/**
	 * Writes the same property names that unmarshall reads. AssistantCE is not written on its own,
	 * since it travels inside Data.
	 */
	public void marshall(PropertySet propset) throws DataMarshallException {
		try {
			// create id property
			VxObjID objId = this.getId();
			Property prop = new Property(11, 0L, "ProviderId", objId);
			propset.insert(prop);
			// don't skip name; put name info in the property set
			UnicodeString pName = new UnicodeString(getName());
			prop = new Property(7, 0L, "Name", pName);
			propset.insert(prop);
			// create extension id property
			SimpleString pEId = new SimpleString(this.getExtensionId());
			prop = new Property(6, 0L, "ExtensionId", pEId);
			propset.insert(prop);
			// put Message Catalog Id... as String Property in propset.
			SimpleString smid = new SimpleString(this.getMessageCatalogId());
			prop = new Property(6, 0L, "MessageCatalogId", smid);
			propset.insert(prop);
			// create my property
			prop = new Property(10, 0L, "Data", m_propertySet);
			propset.insert(prop);
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, " exception ", e);
			throw new DataMarshallException("Failed to marshall ISISProvider object.");
		}
	}

	public void fromInputStream(DOMInputStream stream) throws DataMarshallException {
		PropertySet dbpropset = null;
		try {
			dbpropset = stream.readPropertySet();
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, " exception ", e);
			throw new DataMarshallException("Failed to read property set for ISISProvider.");
		}
		unmarshall(dbpropset);
	}

	public void toOutputStream(DOMOutputStream stream) throws DataMarshallException {
		// A marshall failure propagates before anything reaches the stream, so a partial set is
		// never written.
		PropertySet dbpropset = new PropertySet();
		marshall(dbpropset);
		try {
			stream.writePropertySet(dbpropset);
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, "exception ", e);
			throw new DataMarshallException("Failed to write property set for ISISProvider.");
		}
	}

	/**
	 * returns type for this object,.
	 *
	 * @return type of this object
	 */
	public int getDOMObjectType() {
		// Must equal the id registered for this class in ISISPlugin.attach, or objects of this
		// class cannot be built from their type id.
		return 1005;
	}

	/**
	 * returns type for this message,.
	 *
	 * @return type of this message
	 */
	public int getMessageType() {
		return 1005;
	}
}
