/*
 * Defines the integer codes for message types and notification kinds; as interface fields, each is
 * implicitly public, static and final.
 */
package vrts.ob.ci.dom;

public interface MessageConstants {

	public static final int FETCH_REQUEST = 5;
	public static final int FETCH_RESPONSE = 6;
	public static final int OPERATION_REQUEST = 7;
	public static final int OPERATION_RESPONSE = 8;
	public static final int DOWNLOAD_FILE_REQUEST = 9;
	public static final int DOWNLOAD_FILE_RESPONSE = 10;
	public static final int PREPARE_LOGON_REQUEST = 17;
	public static final int PREPARE_LOGON_RESPONSE = 18;
	// Changes
	public static final int CHANGE_NOTIFICATION = 11;

	public static final int SCALABLE_CHANGE_NOTIFICATION = 25;

	/**
	 * These notification kinds are numbered apart from the message codes above, and the values 5
	 * through 10 occur in both sets (for example, FETCH_REQUEST and INTERFACE_CHANGE_NOTIFICATION
	 * are both 5), so a code only has meaning once it is known which set it comes from.
	 */
	public static final int ADD_OBJECT_NOTIFICATION = 1;
	public static final int CHANGE_OBJECT_NOTIFICATION = 2;
	public static final int DATABASE_CHANGE_NOTIFICATION = 3;
	public static final int DELETE_OBJECT_NOTIFICATION = 4;
	public static final int INTERFACE_CHANGE_NOTIFICATION = 5;
	public static final int RELATION_CHANGE_NOTIFICATION = 6;
	public static final int FLAG_CHANGE_NOTIFICATION = 7;
	public static final int ADD_PROVIDER_NOTIFICATION = 8;
	public static final int CHANGE_PROVIDER_NOTIFICATION = 9;
	public static final int DELETE_PROVIDER_NOTIFICATION = 10;

	public static final int EVENT_NOTIFICATION = 12;
    public static final int WEB_USER_INFO = 30;
    public static final int WEB_USER_INFO_RESPONSE = 31;
};
