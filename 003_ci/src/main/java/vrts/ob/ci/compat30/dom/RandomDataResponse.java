/*
 * Reads a reply that carries a numeric result and, when that result is 0, a binary block of random
 * data. unmarshall fills both fields, and the getters return them afterwards. marshall writes
 * nothing.
 */
package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This is the RandomDataResponse class. It receives a message object containing
 * random data from the server. The result field indicates whether the request
 * is successfully completed or not.
 * 
 */
public class RandomDataResponse implements NewDOMSerializable {

	private byte[] m_data;
	private int m_result;
	private static Logger m_logger;

	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);

	}

	public byte[] getData() {
		return m_data;
	}
	
	public void unmarshall(PropertySet propset) throws DataMarshallException {
		try {
			// Check whether the request is successful or not.
			Property resultProp = propset.getProperty("Result");
			// If the Result property is missing, the whole reply is rejected, whatever else it
			// holds.
			if (resultProp == null) {
				if(m_logger.isLoggable(Level.WARNING) )
				{
					m_logger.log(Level.WARNING, "Random data receiving failed.");
				}
				throw new DataMarshallException("Random data receiving failed.");
			}

			// The result is stored before the data is checked, so if the data part then fails, the
			// field still holds the code that was read.
			int result = ((Uint32) resultProp.getValue()).intValue();
			m_result = result;

			// A nonzero result is accepted without any data. With Result 5, getResult returns 5
			// and getData keeps its previous value, which is null on a new object.
			if (result == 0) {
				// Get the actual random data from the response message
				Property dataProp = propset.getProperty("Data");
				if (dataProp == null) {
					if(m_logger.isLoggable(Level.WARNING) )
					{
						m_logger.log(Level.WARNING, "Random data receiving failed.");
					}
					throw new DataMarshallException("Random data receiving failed.");
				}
				m_data = ((Binary) dataProp.getValue()).toBytes();
				if (m_data == null) {
						if(m_logger.isLoggable(Level.WARNING) )
						{
							m_logger.log(Level.WARNING, "Random data received is null.");
						}
					throw new DataMarshallException("Random data received is null.");
				}

				if(m_logger.isLoggable(Level.FINE) )
				{
					m_logger.log(Level.FINE, "Received random data of size: " + m_data.length);
				}
			}
		} catch (Throwable e) {
			throw new DataMarshallException(
					"Failed un-marshalling Random data response.");
		}
	}

	public void marshall(PropertySet propset) throws DataMarshallException {
	}

	public int getResult() {
		return m_result;
	}

	public int getMessageType() {
		return 14;
	}
}
