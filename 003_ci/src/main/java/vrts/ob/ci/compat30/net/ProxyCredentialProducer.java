package vrts.ob.ci.compat30.net;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;

/**
 * This CredentialProducer operates in proxy mode. In this mode the following
 * steps are taken: 1) the core reads the broker info file named by the
 * system property VRTSweb.brokerinfo, which defines which domain/broker is
 * being proxied. 2) the proxy's credentials for that domain are looked up in
 * the local credential store. 3) the core constructs
 * <strong>AuthInfo</strong> using the logon of the proxy user, but with a
 * NULL password. 4) the credential retrieved from the credential store is
 * handed out for that <strong>AuthInfo</strong>.
 */
public class ProxyCredentialProducer extends CredentialProducer {

	/**
	 * String containing proxy credentials. If it is null, no credentials probably.
	 */
	String m_proxycredential;
	
	/**
	 * Holds only brokers marked as proxy, since the handler adds nothing else. It stays null while
	 * the system property is unset or the file is missing. Each parse that finds the file replaces
	 * it with a new empty list.
	 */
	private List m_DomainInfoList = null;

	private static Logger m_logger;

	private DomainInfo m_proxyBroker = null;

	private String m_proxyUserName = null;

	private String m_configFilePath;

	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger(
				"vrts.ob.ci.utils", logPref);
	}

	//
	// CredentialProducer overrides
	//

	public void init(long lAuthLibHandle) {
		super.init(lAuthLibHandle);
		parseConfigFileForBrokers();
		// Both values are set only by a broker element marked as proxy. If the credential store
		// lookup fails, no credential is cached, and getCredential() retries later.
		if (m_proxyUserName != null && m_proxyBroker != null) {
			if (!getProxyFromCredStore())
				return;
		} else {
			m_logger.severe("Wrong Information in the Config file "
					+ m_configFilePath);
		}

	}

	/**
	 * Returns the authInfo object for the proxy user, with a NULL password.
	 * If no proxy credential has been obtained yet, the config file is
	 * parsed again.
	 * 
	 * @return IAuthorisable the authorization info for the proxy
	 */
	public IAuthorisable getAutheInfo() {
		// The AuthInfo is built before any reparse below, so a user name found by that reparse
		// only shows up on the next call.
		AuthInfo authInfo = new AuthInfo(m_proxyUserName, null);

		// sanity check
		if (m_proxycredential == null)
			parseConfigFileForBrokers();
		return authInfo;
	}

	/**
	 * Returns the proxy credentials. Note that the first parameter will be a
	 * NULL-password AuthInfo object (as constructed above) and that the second
	 * parameter, like usual, will tell us which domain/broker we are trying to
	 * talk to. Both are ignored; the proxy broker from the config file is
	 * used instead.
	 * 
	 * @param authInfo
	 *            IAuthorisable
	 * @param domainInfo
	 *            DomainInfo
	 * @throws XError
	 * @return String
	 */
	public String getCredential(IAuthorisable authInfo, DomainInfo domainInfo)
			throws XError {
		// The credential is fetched lazily and then cached. Once it is non-null it is returned as
		// is and never fetched again.
		if (m_proxycredential == null && m_proxyBroker != null) {
			getProxyFromCredStore();
		}
		return m_proxycredential;
	}

	/**
	 * Fetches the proxy credential from the local credential store.
	 * 
	 * @return true if a credential was obtained
	 */
	private boolean getProxyFromCredStore() {
		// try to get the correct credential from AT
		String strHost = m_proxyBroker.getBrokerName();
		int m_port = m_proxyBroker.getPort();
		String strDomain = m_proxyBroker.getDomainName();
		String strDomainType = m_proxyBroker.getDomainType();

		m_logger.info("proxy prpl=" + m_proxyUserName + ", broker=" + strHost
				+ ":" + m_port + ", domain=" + strDomainType + ":" + strDomain);

		AtBrokerInfo brokerInfo = new AtBrokerInfo(strHost, m_port);
		AtDomainInfo domainInfo = new AtDomainInfo(strDomain, strDomainType);
		AtUserInfo userInfo = new AtUserInfo(domainInfo, m_proxyUserName, null);

		try {

			String strCredentials[] = m_authenticator.vrtsAtGetCredentials(
					m_atLibHandle, userInfo, brokerInfo);

			// An empty array means the store has no usable credential. Only the first entry is
			// ever used.
			if (strCredentials.length == 0) {
				m_logger
						.severe("Failed to get the Proxy Credential from local Credential store. "
								+ "There could be a time difference between webserver and the broker. "
								+ "OR credential got deleted.");
				return false;
			}
			m_proxycredential = strCredentials[0];

		} catch (VRTSAtException vrtsat) {

			m_logger
					.severe("Failed to get the Proxy Credential from local Credential store "
							+ vrtsat.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Reads and Parses the config file for Brokers and Domains.
	 */
	private void parseConfigFileForBrokers() {
		final String BROKERINFO_LOCATION = "VRTSweb.brokerinfo";

		String configFilePath = System.getProperty(BROKERINFO_LOCATION);
		if (configFilePath == null) {
			m_logger.severe("System property " + BROKERINFO_LOCATION + " is not set.");
			return;
		}

		m_configFilePath = configFilePath;
		File configFile = new File(configFilePath);
		if (!configFile.exists()) {
			m_logger.severe("Config file " + configFilePath + " does not exist!");
			return;
		}

		// A fresh list is made before parsing, so a repeated parse drops earlier entries.
		// m_proxyBroker and m_proxyUserName keep their old values if the new file names no proxy
		// broker.
		m_DomainInfoList = new ArrayList();

		try {
			// Parse the file
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the broker info file needs no external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// If the parser does not support a feature, setFeature throws. The catch below logs
			// it, and nothing is parsed.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			ConfigFileHandler handler = new ConfigFileHandler(this);
			
			xmlReader.setContentHandler(handler);
			// Parse errors are logged and not rethrown. Fields set before the failure stay set.
			xmlReader.parse(configFilePath);
			
		} catch (Throwable e) {
			m_logger.log(Level.SEVERE, "Error parsing config file: "
					+ configFilePath, e);
		}
	}


	/**
	 * SAX handler that collects one broker element at a time. Element names are matched on qName,
	 * ignoring case.
	 */
	static class ConfigFileHandler extends DefaultHandler {
		boolean isProxy;
		String brokerName;
		int brokerPort;
		String domainName;
		String domainType;
		String userName;
		String friendlyName;
		boolean inside_brokerName;
		boolean inside_brokerPort;
		boolean inside_domainName;
		boolean inside_domainType;
		boolean inside_userName;
		boolean inside_friendlyName;
		private final ProxyCredentialProducer producer;
		
		ConfigFileHandler(ProxyCredentialProducer producer){
			this.producer = producer;
		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			if (qName.equalsIgnoreCase("broker")) {
				// userName is not cleared here, so it keeps the last value read anywhere earlier
				// in the file.
				brokerName = null;
				brokerPort = 0;
				domainName = null;
				domainType = null;
				friendlyName = null;

				inside_brokerName = false;
				inside_brokerPort = false;
				inside_domainName = false;
				inside_domainType = false;
				inside_userName = false;
				inside_friendlyName = false;

				String proxyAttr = attributes.getValue("proxy");
				// Any value starting with y or Y counts as proxy, e.g. "yes" or "Y". A missing
				// attribute means not proxy.
				isProxy = (proxyAttr != null)
						&& ((proxyAttr.startsWith("y") || proxyAttr
								.startsWith("Y")));

			} else if (qName.equalsIgnoreCase("host")) {
				inside_brokerName = true;
			} else if (qName.equalsIgnoreCase("port")) {
				inside_brokerPort = true;
			} else if (qName.equalsIgnoreCase("domain")) {
				inside_domainName = true;
			} else if (qName.equalsIgnoreCase("domain-type")) {
				inside_domainType = true;
			} else if (qName.equalsIgnoreCase("user-name")) {
				inside_userName = true;
			} else if (qName.equalsIgnoreCase("friendly-name")) {
				inside_friendlyName = true;
			}
		}

		public void characters(char[] ch, int start, int length) {
			if (inside_userName) {
				// Only the first characters() chunk after a start tag is stored, because each flag
				// is cleared right after use.
				userName = new String(ch, start, length).trim();
				inside_userName = false;
			} else if (inside_domainName) {
				domainName = new String(ch, start, length).trim();
				inside_domainName = false;
			} else if (inside_domainType) {
				domainType = new String(ch, start, length).trim();
				inside_domainType = false;
			} else if (inside_brokerName) {
				brokerName = new String(ch, start, length).trim();
				inside_brokerName = false;
			} else if (inside_brokerPort) {
				// A non-numeric port throws NumberFormatException. That ends the whole parse
				// through the catch in parseConfigFileForBrokers.
				brokerPort = Integer.parseInt(new String(ch, start, length).trim());
				inside_brokerPort = false;
			} else if (inside_friendlyName) {
				friendlyName = new String(ch, start, length).trim();
				inside_friendlyName = false;
			}
		}

		public void endElement(String uri, String localName, String qName) {
			if (qName.equalsIgnoreCase("broker")) {
				// friendlyName picks the constructor. It is reset for every broker, so it never
				// carries over.
				DomainInfo domainInfo = (friendlyName == null) ? 
						new DomainInfo(domainName, domainType, brokerName, brokerPort):
						new DomainInfo(domainName, domainType, brokerName, friendlyName, brokerPort);
						
				// With several proxy brokers, the last one becomes m_proxyBroker, but all of them
				// are added to the list.
				if (isProxy) {
					producer.m_proxyBroker = domainInfo;
					producer.m_proxyUserName = userName;
					producer.addDomainInfo(domainInfo);
				}
			}
		}
	}

	/**
	 * Returns the List of broker/s from the config file
	 * @return the list of DomainInfo objects
	 */
	public List getAvailableBrokerList() {
		// Because only proxy brokers are added, a file with none is reread on every call.
		if (m_DomainInfoList == null || m_DomainInfoList.size() == 0){
			parseConfigFileForBrokers();
		}	
		return m_DomainInfoList;
	}

	/**
	 * Adds a Domain Info Object which contains Broker Name and port.
	 * 
	 * @param domainInfo
	 */
	public void addDomainInfo(DomainInfo domainInfo) {
		m_DomainInfoList.add(domainInfo);
	}
}
