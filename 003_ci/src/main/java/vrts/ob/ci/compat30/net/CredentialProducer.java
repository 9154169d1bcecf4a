package vrts.ob.ci.compat30.net;

import vrts.ob.ci.dom.ICredentialProducer;
import vrts.ob.ci.utils.XError;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * Base of the credential producers: holds the authentication library and its handle.
 */
public abstract class CredentialProducer implements ICredentialProducer {

	protected Authenticator m_authenticator;

	protected long m_atLibHandle;

	public void init(long lAuthLibHandle) {
		m_atLibHandle = lAuthLibHandle;
		// m_authenticator stays null until init runs, so setupTrust needs init first.
		m_authenticator = Authenticator.getAuthenticator();
	}

	/**
	 * Sets up trust with the broker, with no root hash given.
	 */
	protected void setupTrust(AtBrokerInfo brokerInfo) throws VRTSAtException {
		m_authenticator.vrtsAtSetupTrust(m_atLibHandle, brokerInfo, VSSCommunication.NO_TRUST,
				new AtRootTrustHandlingInfo((byte[][]) null, 0, 0));
	}

	/**
	 * Turns an error of the library into an XError: credential expired (6002), clock out of
	 * step with the broker (605b), or any other failure to authenticate client and broker.
	 */
	protected void throwAtException(VRTSAtException atEx) throws XError {
		String errorId = atEx.getErrorId();
		// Ids compare ignoring case, so "605B" maps like "605b"; any other id, a null one
		// included, gets the general failure code.
		if ("6002".equalsIgnoreCase(errorId))
			throw new XError(-805371760, false, atEx);
		if ("605b".equalsIgnoreCase(errorId))
			throw new XError(-805371756, false, atEx);
		throw new XError(-805371776, false, atEx);
	}
}
