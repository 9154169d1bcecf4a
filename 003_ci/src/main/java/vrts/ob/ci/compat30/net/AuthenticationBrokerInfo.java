package vrts.ob.ci.compat30.net;

import java.util.Vector;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.net.IAuthorisable;

/**
 * The authentication brokers a server accepts (sent in the PrepareLogon response), one
 * BrokerInfo per domain.
 */
public class AuthenticationBrokerInfo {

	public static final String BROKER_NAME = "BrokerName";
	public static final String PORT = "Port";
	public static final String DOMAIN_NAME = "DomainName";
	public static final String DOMAIN_TYPE = "DomainType";
	public static final String FRIENDLY_NAME = "FriendlyName";

	private Vector m_brokers = new Vector();

	/**
	 * Adds the broker described by one entry of the broker list: BrokerName, Port, DomainName,
	 * DomainType and, optionally, FriendlyName (the domain name if absent).
	 */
	public void unmarshall(PropertySet brokerset) {
		String domainName = getString(brokerset, DOMAIN_NAME);
		// An absent or null FriendlyName comes back as "", which makes the broker take the domain
		// name as its friendly name.
		String friendlyName = getString(brokerset, FRIENDLY_NAME);
		Property portProp = brokerset.getProperty(PORT);
		// A missing Port gives 0; a value that is not a decimal number makes parseInt throw
		// NumberFormatException.
		int port = (portProp == null) ? 0 : Integer.parseInt(portProp.getValue().toString());
		m_brokers.addElement(new BrokerInfo(domainName, getString(brokerset, DOMAIN_TYPE),
				getString(brokerset, BROKER_NAME),
				friendlyName.length() == 0 ? domainName : friendlyName, port));
	}

	private static String getString(PropertySet propset, String key) {
		Property property = propset.getProperty(key);
		return (property == null || property.getValue() == null) ? "" : property.getValue().toString();
	}

	/**
	 * The BrokerInfo objects, in the order received.
	 */
	public Vector getBrokerInfoList() {
		// The vector itself is returned, so a caller's changes change this list.
		return m_brokers;
	}

	/**
	 * The broker of the domain with the given name or friendly name; for a null or empty
	 * name the first broker. Null if there is none.
	 */
	public BrokerInfo getBrokerInfo(String domainName) {
		if (m_brokers.isEmpty())
			return null;
		if (domainName == null || domainName.length() == 0)
			return (BrokerInfo) m_brokers.firstElement();
		for (int i = 0; i < m_brokers.size(); i++) {
			BrokerInfo broker = (BrokerInfo) m_brokers.elementAt(i);
			// Case is ignored, and the first broker whose domain name or friendly name matches
			// wins.
			if (domainName.equalsIgnoreCase(broker.getDomainName())
					|| domainName.equalsIgnoreCase(broker.getFriendlyName()))
				return broker;
		}
		return null;
	}

	/**
	 * Does a broker serve the domain the user chose (the "FriendlyName" value of authInfo)?
	 */
	public boolean isDomainMatch(IAuthorisable authInfo) {
		// An empty value still matches when any broker exists, since getBrokerInfo then returns
		// the first one.
		Object friendlyName = authInfo.getValue(FRIENDLY_NAME);
		return friendlyName != null && getBrokerInfo(friendlyName.toString()) != null;
	}
}
