package vrts.ob.gui.core.connection;

import java.util.HashMap;
import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.common.identity.Identity;

/**
 *
 * This interface must be implemented by individual applications
 * in order plug in with SDK. This class implements the actual
 * connect/disconnect functionality of a connection. SDK will provide
 * individual connection handlers with appropriate connection parameters
 * necessary for connecting. These connection parameters could be
 * user name, domain, server name or any other such thing that is
 * necessary for setting up a connection.
 * <p> The method getProperty will be used to retrieve a property.
 * <P>
 * Errors are communicated by calling the processError() method.
 *
 * <p>
 * Keys that may be used in the HashMap of properties:
 * <UL>
 * <LI> SERVERNAME        : Name of the server. Its type is String.
 * <LI> USERNAME_WITH_DOMAIN : User name with the domain specifier.
 * <LI> USERNAME_WITHOUT_DOMAIN : User name without the domain specifier.
 *                          Its type is String.
 * <LI> DOMAINNAME
 * <LI> DISPLAYNAME              : This is the CONNECTION name.
 * <LI> RETRY_COUNT_KEY : retry count.
 * </UL>
 *
 */
public interface IConnectionHandler extends IConnectionInfo {

    /**
     * Keys for the HashMap passed to connect, and for getProperty.
     */
    public static final String DISPLAYNAME =
            "DISPLAYNAME";
    public static final String SERVERNAME =
            "SERVERNAME";
    public static final String USERNAME_WITH_DOMAIN =
            "USERNAMEWITHDOMAIN";
    public static final String USERNAME_WITHOUT_DOMAIN =
            "USERNAMEWITHOUTDOMAIN";
    public static final String DOMAINNAME =
            "DOMAINNAME";

    public static final String DCOM_KEY =
            "DCOM";
    public static final String RETRY_COUNT_KEY =
            "RETRY_COUNT";
    public static final String FIRST_STAGE_CONNECT_KEY =
            "FIRST_STAGE";

    /**
     * This is a value as well as a name; its text marks the identity of the user logged on to this
     * computer.
     */
    public static final String LOGGED_ON_USER_IDENTITY =
            "Logged On User on this computer";

    /**
     * Specific connection handlers need to implement this method
     * and create the actual connection in this method.
     *
     * @param params parameters for the connection
     * @throws Exception if the connection fails
     */
    public void connect(HashMap params) throws Exception;

    /**
     * Implement this method to disconnect or free up resources if needed.
     * @throws Exception if the disconnection fails
     */
    public void disconnect() throws Exception;

    /**
     * this method can be used to clean up
     * anything that connect() had created
     */
    public void cleanup();

    /**
     * Get the top level structure on which connect was last called
     * @return the top level structure on which connect was last called
     */
    public IData[] getInitialDataNodes();

    /**
     * Returns the types of the initial (top level) structures.
     */
    public Vector getTypes();

    /**
     *
     * for getting notifications about changes in Db on server
     */
    public IDatabaseListener getDatabaseListener();

    /**
     *process any error as the need may be
     */
    public int processError(int errorNumber, Object errObject);

    /**
     *return true if the connection took place completely
     */
    public boolean isConnectionCompleted();

    /**
     * Returns the last known error code
     * @return the last known error code
     */
    public int lastKnownError();

    /**
     * Get the property for this class
     * @return the value of the given property
     */
    public String getProperty(String key);

    /**
     * Returns all those parameters that can be used for constructing
     * or substituting error parameters in the error strings.
     */
    public Vector getErrorParameters();

    public Identity getIdentity();

}
