package vrts.ob.ci.compat30.dom;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.DownloadFileResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * <code>DownloadFileResponse</code> indicates whether the extension file is
 * downloaded successfully or not.
 */

public class DownloadFileResponse30 
	extends DownloadFileResponse 
	implements NewDOMSerializable
{
	private static Logger m_logger = null;
	static 
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);		
	}

	/**
	 * Un-marshalls the DownloadFileResponse object from the property set.
	 *
	 * @param propSet Input property set.
	 * @throws DataMarshallException on error.
	 */
	public void unmarshall (PropertySet propSet)
			throws DataMarshallException
	{
		try
		{
			Property resultprop = propSet.getProperty ("Result");
			if (resultprop == null)
			{
				if (m_logger.isLoggable(Level.WARNING))
				{			
					m_logger.log(Level.WARNING, "Error reading extension.");
				}	
				// Throwing IOException here sends a missing Result through the catch below, so the
				// caller sees a DataMarshallException.
				throw new IOException ("Error reading extension.");
			}
			int result = ((Uint32)resultprop.getValue ()).intValue ();
			// The result is stored before it is checked, so getters report a failure code even
			// when no data was set.
			setResult (result);
			if (result == 0)
			{
				// Data is read only when the result is 0. When it is missing on success, dataprop
				// is null and the call fails in the catch.
				Property dataprop = propSet.getProperty ("Data");
				Binary data = (Binary)dataprop.getValue ();
				if (m_logger.isLoggable(Level.FINE))
				{			
					m_logger.log(Level.FINE,
						"Length of recevied data byte array: " + data.getSize ());
				}
				setData (data.toBytes ());
			}
			else
			{
				if (m_logger.isLoggable(Level.WARNING))
				{			
					m_logger.log(Level.WARNING, "Error downloading extension.");
				}	
			}
		}
		catch (Exception e)
		{
			if (m_logger.isLoggable(Level.SEVERE))
			{		
				m_logger.log(Level.SEVERE, " exception  ", e);
			}	
			throw new DataMarshallException ("Exception while un-marshalling DownloadFileResponse.");
		}
	}

	/**
	 * Marshalls the DownloadFileResponse object into property set.
	 *
	 * @param propSet Input/Output property set.
	 * @throws DataMarshallException on error.
	 */
	public void marshall (PropertySet propSet)
			throws DataMarshallException
	{
		// Response only comes inbound, so encoding it is always rejected.
		throw new DataMarshallException ("This method is not supported.");
	}

	/**
	 * Returns the message type.
	 *
	 * @return message type.
	 */
	public int getMessageType ()
	{
		return 10;
	}
}
