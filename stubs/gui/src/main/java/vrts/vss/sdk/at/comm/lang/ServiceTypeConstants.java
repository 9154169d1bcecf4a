/*
 * Stand-in for the sign-in SDK's connection service types (vrts.vss.sdk.at.comm.lang.ServiceTypeConstants).
 */
package vrts.vss.sdk.at.comm.lang;

public interface ServiceTypeConstants {

	/** Peers verify each other and the data is encrypted. */
	public static final int VRTSAT_COMM_VERIFY_ENCRYPT = 0;

	/** Key agreement only. */
	public static final int VRTSAT_COMM_DH = 1;
}
