/*
 * Builds a request for a block of random data and sends its length under the "Length" key. The
 * length is always held between 512 and 2048. Only marshall does any work; unmarshall is empty, so
 * incoming data is never read into this object.
 */
package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This the RandomDataRequest class. It generates a data request message
 * object for getting random data of given length from the server.
 * 
 */
public class RandomDataRequest implements NewDOMSerializable
{
	private static final int MINIMUM_DATA_LENGTH=512;
	private static final int MAXIMUM_DATA_LENGTH=2048;

    private Uint32 m_dataLength;
	
	private static Logger m_logger;
	static
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);

	}

   /**
    * Defaults to the minimum length of 512.
    */
   public RandomDataRequest()
   {
       m_dataLength = new Uint32(MINIMUM_DATA_LENGTH);
   }
	
   public RandomDataRequest(int dataLength)
   {
   		// A length out of range is clamped, not rejected: 100 becomes 512, 4096 becomes 2048, and
   		// 1000 is kept as it is.
   		if(dataLength < MINIMUM_DATA_LENGTH)
   			dataLength = MINIMUM_DATA_LENGTH;
   		else if(dataLength > MAXIMUM_DATA_LENGTH)
   			dataLength = MAXIMUM_DATA_LENGTH;
       m_dataLength = new Uint32(dataLength);
   }
	
	public int getDataLength()
	{
	    return m_dataLength.intValue();
	}
	
	public void unmarshall(PropertySet propset) throws DataMarshallException
	{ 
	}
	
    public void marshall(PropertySet propset) throws DataMarshallException
    {	    
	 		try{
	        // The stored Uint32 is inserted as it stands; any failure is logged at SEVERE and
	        // turned into a DataMarshallException with a fixed message.
	        propset.insert (new Property(3, 0L, 
	        							"Length", m_dataLength));
			} catch (Exception e){
			if(m_logger.isLoggable(Level.SEVERE)) {
						m_logger.log(Level.SEVERE, " Exception ", e);
				}
				throw new DataMarshallException("Failed to marshall random data request.");
	    }
    }

    public int getMessageType()
    {
       	return 13;
    }	
}
