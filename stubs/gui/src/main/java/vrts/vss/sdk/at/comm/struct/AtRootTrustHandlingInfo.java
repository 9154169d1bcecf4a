/*
 * Stand-in for the sign-in SDK's root trust settings (vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo):
 * the root hashes the client already trusts.
 */
package vrts.vss.sdk.at.comm.struct;

public class AtRootTrustHandlingInfo {

	private byte[][] m_rootHashes;

	private int m_hashCount;

	private int m_flags;

	public AtRootTrustHandlingInfo(byte[][] rootHashes, int hashCount, int flags) {
		m_rootHashes = rootHashes;
		m_hashCount = hashCount;
		m_flags = flags;
	}

	public byte[][] getRootHashes() {
		return m_rootHashes;
	}

	public int getHashCount() {
		return m_hashCount;
	}
}
