/*
 * Stand-in for the sign-in SDK's security levels (vrts.vss.sdk.at.comm.lang.SecurityLevelConstants):
 * how far the client checks the broker before it trusts it.
 */
package vrts.vss.sdk.at.comm.lang;

public interface SecurityLevelConstants {

	public static final int MEDIUM_SECURITY_LEVEL = 1;

	public static final int HIGH_SECURITY_LEVEL = 2;
}
