/*
 * Hands every X509 check to the JVM's default trust manager, found once in the constructor. Only
 * the server check adds anything: a rejected chain is written to the debug log against the
 * connection and the same exception is rethrown.
 */
package vrts.ob.ci.compat30.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import vrts.ob.ci.utils.Debug;

/**
 * The trust manager of the SSL connections on JVMs that need one given: it checks the
 * server's certificate chain with the JVM's default trust store.
 */
public class IsisTrustManager implements X509TrustManager {

	private IsisConnection m_connection;

	private X509TrustManager m_defaultTrustManager;

	public IsisTrustManager(IsisConnection connection) throws Exception {
		m_connection = connection;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the JVM's default trust store.
		factory.init((KeyStore) null);
		TrustManager[] managers = factory.getTrustManagers();
		for (int i = 0; i < managers.length; i++) {
			// The first X509 manager wins; any others are ignored.
			if (managers[i] instanceof X509TrustManager) {
				m_defaultTrustManager = (X509TrustManager) managers[i];
				break;
			}
		}
		// Failing here means the delegating methods never meet a null manager.
		if (m_defaultTrustManager == null)
			throw new Exception("No X509 trust manager available.");
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		m_defaultTrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try {
			m_defaultTrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			if (Debug.debug)
				Debug.write(m_connection, "Server certificate not trusted: " + e.getMessage());
			// Rethrowing keeps the rejection, so the connection is refused.
			throw e;
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		return m_defaultTrustManager.getAcceptedIssuers();
	}
}
