/*
 * Stand-in for the sign-in SDK's root trust settings (vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo):
 * the root hashes the client already trusts.
 */
package vrts.vss.sdk.at.comm.struct;

public class AtRootTrustHandlingInfo {

	public AtRootTrustHandlingInfo(byte[][] rootHashes, int hashCount, int flags) {
	}
}
