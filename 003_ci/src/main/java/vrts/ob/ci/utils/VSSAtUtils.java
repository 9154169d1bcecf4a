/*
 * Wraps an authentication library behind static helpers that issue web credentials, list brokers
 * and unpack a credential into a map. Every public method except isProxyCredentialAvailable first
 * calls setAuthLibHandle. On its first success, that method stores the library handle, the
 * Authenticator and the web credential producer in static fields, which the other methods then
 * read. Credential details come back as a HashMap keyed by the string constants below. Proxy
 * lookups go to a proxy credential producer fetched from the factory on each call, not to the
 * cached producer.
 */
package vrts.ob.ci.utils;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.net.ProxyCredentialProducer;
import vrts.ob.ci.compat30.net.WebCredentialProducer;
import vrts.ob.ci.dom.ISecurityLibraryLoader;
import vrts.ob.ci.dom.SecurityLoaderFactory;
import vrts.ob.ci.dom.WebCredentialFactory;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.lib.core.Authenticator;

public class VSSAtUtils{

	/**
	 * Native handle from the security loader; it is meaningful only once m_authLibHandleObtained
	 * is true, and it is passed both to the producer's init and to every credential extraction.
	 */
	private static long 				m_authLibHandle;
	private static Authenticator 		m_authenticator = null;
	/**
	 * Set last in setAuthLibHandle, so it becomes true only after the handle, authenticator and
	 * producer are all stored; any failure leaves it false, and the next call tries the whole
	 * setup again.
	 */
	private static boolean				m_authLibHandleObtained = false;
	
	// Keys for Credential info hash table
	public static final String CAN_ACCEPT_PROXY = "CAN_ACCEPT_PROXY";
	public static final String CAN_PROXY = "CAN_PROXY";
	public static final String EXPIRE_TIME = "EXPIRE_TIME";	
	public static final String FRIENDLY_NAME = "FRIENDLY_NAME";	
	public static final String GROUPS = "GROUPS";	
	public static final String HASH_VALUE = "HASH_VALUE";	
	public static final String ISSUED_BY = "ISSUED_BY";	
	public static final String ISSUED_TO = "ISSUED_TO";	
	public static final String DOMAIN_NAME = "DOMAIN_NAME";	
	public static final String DOMAIN_TYPE = "DOMAIN_TYPE";	
	public static final String PASSWORD = "PASSWORD";	
	public static final String USER_NAME = "USER_NAME";	
	public static final String IS_ROOT = "IS_ROOT";
	public static final String IS_WEB_CREDENTIAL = "IS_WEB_CREDENTIAL";
	
	private static WebCredentialProducer 	m_webCredProducer;
	private static Logger					m_logger;

	static{
		CILogPreferences logPref 	= CILogPreferences.getInstance();
		m_logger   		= VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}

	/**
	 *  Generate a Credential and return it as a string
	 */
	public static String getWebCredential(IAuthorisable authInfo, DomainInfo domainInfo) throws XError{
		// Must run first: it makes sure m_webCredProducer exists and has the library handle, and
		// it throws XError if that cannot happen.
		setAuthLibHandle();
		return m_webCredProducer.getCredential(authInfo, domainInfo);		
	}

	/**
	 *  Return the list of brokers
	 */
	public static List getAvailableWebBrokerList() throws XError{
		setAuthLibHandle();
		return m_webCredProducer.getAvailableBrokerList();
	}
	
	/**
	 * Obtains the authentication library handle once and initializes the web credential producer.
	 * 
	 * @throws XError
	 */
	private static synchronized void setAuthLibHandle() throws XError {

		try{
			// The class-level lock plus this flag mean the setup completes at most once, even when
			// several threads call in at the same time.
			if ( m_authLibHandleObtained == false ){
				ISecurityLibraryLoader secLoader = SecurityLoaderFactory.getDefaultSecurityLoader();
				
				// check if library is loaded or not. try to throw an XError
				if (secLoader.isAuthLibraryLoaded()==false){
					// Fails early when the library is absent; the catch below then rewraps this
					// XError with the same code.
					throw new XError(-805371772, false);
				}
				
				m_authLibHandle = secLoader.getAuthLibHandle();
				m_authenticator = Authenticator.getAuthenticator();
				
				// Initialize web credential producer
				m_webCredProducer = (WebCredentialProducer) WebCredentialFactory.getWebCredentialProducer("Web Credential Producer");
				// The producer needs the handle before any getCredential or broker-list call is
				// made through it.
				m_webCredProducer.init(m_authLibHandle); 
				m_authLibHandleObtained = true;

				
			}
		} catch( Throwable error){
			m_logger.log(Level.SEVERE, "Could not VSSat getAuthLib handle",error);
			// Any failure, checked or unchecked, reaches callers as an XError that carries the
			// original cause.
			throw new XError(-805371772, false, error);		
		}
	}
	
	/**
	 * This method accepts a credential as parameter and returns a HashMap with the essential 
	 * information about that Credential in it. The Keys produced are defined above.
	 * In case of error this method just returns a NULL
	 */
	public static HashMap getCredentialInfo(String credential) throws XError{
		
		setAuthLibHandle();
		// Stays null if extraction fails, so callers must read a null result as "no information"
		// rather than expect an empty map.
		HashMap hashmap = null;
		
		try{
			// Any exception here or in the getters below, including a missing user or domain info,
			// is logged at INFO and swallowed.
			AtCredential atCredential  	= m_authenticator.vrtsAtExtractCredentialInfo(m_authLibHandle, credential);
			AtUserInfo   	userInfo	= atCredential.getUserInfo();
			AtDomainInfo	domainInfo	= userInfo.getDomainInfo();
			
			Boolean	canAcceptProxy 	= atCredential.canAcceptProxy();
			Boolean canProxy 		= atCredential.canProxy();
			String expireTime 		= atCredential.getExpireTime();
			String friendlyName 	= atCredential.getFriendlyName();
			String[] groups 		= atCredential.getGroups();
			byte[] hashValue 		= atCredential.getHashValue();
			String issuedBy 		= atCredential.getIssuedBy();
			String issuedTo 		= atCredential.getIssuedTo(); 
			String domainName 		= domainInfo.getDomainName();
			String domainType 		= domainInfo.getDomainType();
			String userName 		= userInfo.getUserName();
			String password 		= userInfo.getPassword();
			// isRoot() is boxed here, so callers read IS_ROOT as an Integer while the proxy and
			// web flags are Booleans.
			Integer isRoot 			= new Integer(atCredential.isRoot());
			Boolean isWebCredential = atCredential.isWebCredential();

			hashmap = new HashMap();
			hashmap.put(CAN_ACCEPT_PROXY, canAcceptProxy);
			hashmap.put(CAN_PROXY, canProxy);
			hashmap.put(EXPIRE_TIME, expireTime);
			hashmap.put(FRIENDLY_NAME, friendlyName);
			hashmap.put(GROUPS, groups);
			hashmap.put(HASH_VALUE, hashValue);
			hashmap.put(ISSUED_BY, issuedBy);
			hashmap.put(ISSUED_TO, issuedTo);
			hashmap.put(DOMAIN_NAME, domainName);
			hashmap.put(DOMAIN_TYPE, domainType);
			hashmap.put(USER_NAME, userName);
			hashmap.put(PASSWORD, password);		
			hashmap.put(IS_ROOT, isRoot);		
			hashmap.put(IS_WEB_CREDENTIAL, isWebCredential);		
			
		} catch(Exception ex){
			m_logger.log(Level.INFO,"Exception while getting credential info", ex);
		}		
		return hashmap;
	}
	
	public static List getAvailableProxyBrokerList() throws XError{
		setAuthLibHandle();
		// Null is returned, not an empty list, when the proxy producer cannot be obtained or
		// queried; setup failures from setAuthLibHandle still throw.
		List proxyBrokerList = null;
			
		try{		
			// Get the brokers known to the proxy credential producer
			ProxyCredentialProducer webcredentproducer = (ProxyCredentialProducer) WebCredentialFactory.getWebCredentialProducer("Web Proxy Credential Producer");
			proxyBrokerList = webcredentproducer.getAvailableBrokerList();
		} catch( Exception e){ 
			m_logger.log(Level.WARNING, "Could not check for availability of proxy credential", e);		
		}
		return proxyBrokerList;
	}

	/**
	 *  This method checks for proxy credentials and does not cache it. 
	 * 
	 *  @throws XError 
	 */
	public static boolean isProxyCredentialAvailable() throws XError {
		boolean available = false;
		try{
			// Check if proxy credential is available
			ProxyCredentialProducer webcredentproducer = (ProxyCredentialProducer) WebCredentialFactory.getWebCredentialProducer("Web Proxy Credential Producer");

			IAuthorisable proxyAuthInfo = webcredentproducer.getAutheInfo();
			List proxyBrokerList = webcredentproducer.getAvailableBrokerList();
			// Only the first broker is tried; with a null or empty list the result stays false and
			// no credential is requested.
			if (proxyBrokerList != null && !proxyBrokerList.isEmpty()){
				// Example: a list of two brokers leads to one getCredential call for element 0,
				// and available is true only when that call returns non-null.
				available =  (webcredentproducer.getCredential(proxyAuthInfo, (DomainInfo)proxyBrokerList.get(0)) != null);
			}

		} catch(XError e){
			m_logger.log(Level.WARNING, "Could not check for availability of proxy credential", e);
			// XError is logged and rethrown; unchecked exceptions are not caught here and
			// propagate without being logged.
			throw e;
		}
		
		return available;
	}


	

}
