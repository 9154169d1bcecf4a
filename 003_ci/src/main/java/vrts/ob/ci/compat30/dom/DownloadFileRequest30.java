package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.DownloadFileRequest;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * <code>DownloadFileRequest</code> requests agent to download extension file.
 */

public class DownloadFileRequest30 extends DownloadFileRequest implements NewDOMSerializable
{
	/**
	 * Shared across instances. The static block sets it once, when the class is initialised.
	 */
	private static Logger m_logger = null;
	static 
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);		
	}
	/**
	 * Returns the message type.
	 *
	 * @return message type.
	 */
	public int getMessageType ()
	{
		return 9;
	}

	/**
	 * Un-marshalls the DownloadFileRequest object from the property set.
	 *
	 * @param propSet Input property set.
	 * @throws DataMarshallException on error.
	 */
	public void unmarshall (PropertySet propSet)
			throws DataMarshallException
	{
		// Request only goes outbound, so decoding it is always rejected.
		throw new DataMarshallException ("This method is not supported.");
	}

	/**
	 * Marshalls the DownloadFileRequest object into property set.
	 *
	 * @param propSet Input property set.
	 * @throws DataMarshallException on error.
	 */
	public void marshall (PropertySet propSet)
			throws DataMarshallException
	{
		try
		{
			// The first argument is a type code, matching the 3 used for Uint32 and 10 for
			// property sets elsewhere in this package. The order and codes must match what the
			// agent expects.
			propSet.insert (new Property (7, 0L,
					"ImageFile", getImageFileName ()), false);
			propSet.insert (new Property (9, 0L,
					"Agent_ID", m_agentId), false);
		}
		catch (XError xerror)
		{
			if (m_logger.isLoggable(Level.SEVERE))
			{		
				m_logger.log(Level.SEVERE, "exception ", xerror);
			}	
			// The cause is logged but not attached to the thrown exception.
			throw new DataMarshallException("Failed to marshall DownloadFileRequest object.");
		}
	}
}
