/*
 * Loads the authentication library through the Authenticator and keeps the handle returned by its
 * init call. getAuthLibHandle returns that handle and unloadLibrary passes it to terminate.
 * initializeAuthLibrary must run first; until then the handle is 0, getAuthLibHandle returns 0 and
 * unloadLibrary does nothing. The loaded flag is static, so it reflects the latest attempt by any
 * instance.
 */
package vrts.ob.ci.compat30.net;

import vrts.ob.ci.dom.ISecurityLibraryLoader;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/*********************************************************************
 *  This class initializes Authentication library 
 *******************************************************************/
public class VSSInitialization implements ISecurityLibraryLoader
{
	Authenticator   m_authenticator = null;
	long          	m_atLibHandle;
	
	private static boolean m_AuthLibLoaded = false;

    /* This function is used to initialises authentication library 
       and gets "Lib Handle". Throws an exception if unable to load library
    */
	public long initializeAuthLibrary()    throws Exception
	{

		// The three failure kinds, including UnsatisfiedLinkError when the native library is
		// absent, each clear the shared flag. Each is rethrown as a plain Exception that does not
		// carry the cause.
		try {
	        m_authenticator = Authenticator.getAuthenticator();
	        m_atLibHandle   = m_authenticator.vrtsAtInit(null);
            m_AuthLibLoaded = true;
		}
		catch(VRTSAtException atEx)
		{
            m_AuthLibLoaded = false;
			throw new Exception("Failed to initialize authentication library");
		}
        catch (UnsatisfiedLinkError usle)
        {
            m_AuthLibLoaded = false;
            throw new Exception("Failed to initialize authentication library");
        }
        catch (Exception ex) {
            m_AuthLibLoaded = false;
			throw new Exception("Failed to initialize authentication library");
		} 
		return m_atLibHandle;
	}
	
	// Terminates connection to the authentication server and frees library memory.
	public void unloadLibrary() throws Exception
	{
        // A zero handle means initialisation never succeeded, and terminate is skipped.
        if( m_atLibHandle != 0)
		{
		   	try {
				m_authenticator.vrtsAtTerminate(m_atLibHandle);
			} 
			catch (VRTSAtException atEx) 
			{
		    	throw new Exception("Failed to unload authentication library.", atEx);
			}
		}
	}
	public long getAuthLibHandle() throws Exception
	{
		return m_atLibHandle;
	}

	public boolean isAuthLibraryLoaded()
	{
		return m_AuthLibLoaded;	
	}
}
