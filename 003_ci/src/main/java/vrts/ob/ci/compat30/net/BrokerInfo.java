package vrts.ob.ci.compat30.net;

import vrts.ob.ci.utils.DomainInfo;

/**
 * An authentication broker that serves a domain: the broker's host and port, and the name,
 * type and friendly name of the domain.
 */
public class BrokerInfo extends DomainInfo {

	/**
	 * Port is 0 when the broker list entry carried no Port property.
	 */
	public BrokerInfo(String domainName, String domainType, String brokerName,
			String friendlyName, int port) {
		super(domainName, domainType, brokerName, friendlyName, port);
	}
}
