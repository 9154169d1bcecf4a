package vrts.ob.ci.compat30.dom;

/**
 * Calls into the native library that authenticates the client to a server with the
 * operating system's own sign-on (used for the DCOM logon on Windows). Where the library is
 * not installed, the first call throws UnsatisfiedLinkError and later ones
 * NoClassDefFoundError.
 */
public class JNILibrary
{
    static
    {
        // Runs once, when the class is initialized; if loading fails, the class stays unusable, so
        // later calls throw NoClassDefFoundError.
        System.loadLibrary("dcomauth");
    }

    /**
     * Authenticates to the server with the credentials of the logged on user.
     *
     * @param serverName the server to authenticate to
     * @return the name of the user authenticated, or null
     */
    public static native String authenticateServer(String serverName);
}
