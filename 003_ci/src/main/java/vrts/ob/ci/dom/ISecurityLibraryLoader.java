package vrts.ob.ci.dom;

/**
 * Loads and initializes the authentication library used for secure logons.
 */
public interface ISecurityLibraryLoader {

    /**
     * Initializes the library.
     *
     * @return the handle of the library
     * @exception Exception if the library cannot be initialized
     */
    public long initializeAuthLibrary() throws Exception;

    /**
     * The handle of the library; 0 until initializeAuthLibrary has succeeded.
     */
    public long getAuthLibHandle() throws Exception;

    /**
     * Whether the library is loaded; only initializeAuthLibrary yields a handle.
     */
    public boolean isAuthLibraryLoaded();
}
