/*
 * Builds 16-byte GUIDs from a 100-nanosecond timestamp, a clock sequence and a six-byte random
 * node id. The single instance restores the last timestamp and clock sequence from a state file in
 * the log directory and rewrites that file after every GUID. generateGUID holds a lock while
 * getTime adjusts the shared counters so that GUIDs made in the same tick or after the clock moves
 * back still differ. The node id is chosen once per instance from a SHA1PRNG seeded with the time
 * and free memory.
 */
package vrts.ob.ci.custom.utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.SystemDirectory;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class is used to generate a GUID.
 */
public class GUIDGenerator
{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static GUIDGenerator m_guidGenerator;
	private	 Object           m_lockObject;
    private String STATE_FILENAME = "guidstate.txt";

	/**
	 * Clock sequence and last timestamp are the two values kept in the state file.
	 */
	private short 	 m_clockSequence;
	private	byte[]	 m_nodeId;
	/**
	 * Counts GUIDs issued within the same timestamp tick; it is added to the time, so equal ticks
	 * still give different times.
	 */
	private short    m_timeAdjust;
	private long     m_timeLast;

	private static Logger m_logger;

     static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

	private GUIDGenerator()
	{
		m_clockSequence = 0;
		m_nodeId = null;
		m_timeAdjust = 0;
		m_timeLast = 0;

		// When the state file cannot be read, the clock sequence starts from a random value and
		// the last time stays 0.
		if (!readStateFile())
		{
			m_clockSequence = generateRandom();
		}

		m_nodeId  = generateCryptoRandom();
		m_lockObject   =  new Object();
	}

	/**
	 * This method returns the instance of the GUIDGenerator
 	 *
 	 * @return GUIDGenerator Returns the instance of GUIDGenerator
	 */
	public static GUIDGenerator getInstance()
	{
		if (m_guidGenerator  == null)
		{
			m_guidGenerator = new GUIDGenerator();
		}
		return m_guidGenerator;

	}

	private short  generateRandom()
	{
		byte[] 	clockSequence = new byte[2];

		long 	seedValue = System.currentTimeMillis();
		Object  hashobj   = new java.lang.Object();

		seedValue += (long ) hashobj.hashCode();

		Random random = new Random(seedValue);
		random.nextBytes(clockSequence);
		// Joins the two random bytes into one 16-bit value, with byte 1 as the high part.
		int randomNumber = (clockSequence[1]<<8) + clockSequence[0];
		return (short)randomNumber;

	}


	private byte[] generateCryptoRandom()
	{
		byte[] cryptoRandom = new byte[6];
		try
		{
			byte[] seed = new byte[16];
			long	currentTime = System.currentTimeMillis();
			long    freeMem =Runtime.getRuntime().freeMemory();
			int 	i = 0;
			// The seed holds the eight bytes of the current time, lowest first, followed by the
			// eight bytes of free memory.
			for(i = 0; i < 8; i++)
			{
				seed[i] =  (byte)((currentTime >> i*8) & 0xff);
			}

			for(i = 0; i < 8; i++)
			{
				seed[i+8] = (byte)((freeMem >> i*8) & 0xff);
			}

			SecureRandom random  = SecureRandom.getInstance("SHA1PRNG");
			random.setSeed(seed);
			random.nextBytes(cryptoRandom);
			// Sets the high bit of the last node byte, which becomes byte 15 of the GUID.
			cryptoRandom[5] |= 0x80;
		}
		catch(NoSuchAlgorithmException e)
		{
			// If the algorithm is missing, the error is only logged and the unfilled array is
			// returned.
			if(m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, "exception ", e);
		}
		return  cryptoRandom;

	}

	/**
	 * This method generates a GUID
 	 *
 	 * @return GUID() Returns the ID generated for the object.
	 */
	public GUID generateGUID()
	{
        	 GUID guidObject = new GUID();
		 // getTime changes the shared counters, so building the GUID and writing the state file
		 // both happen under the lock.
		 synchronized(m_lockObject)
		 {
			byte[] guid         = new byte[16];
	        	long newtime     	= 0;

	        	newtime = getTime();

		   	//pack the time into first 8 bytes in little endian
			guid[0]  = (byte) ((newtime)  & 0xFF);
			guid[1]  = (byte) ((newtime >> 8) & 0xFF);
			guid[2]  = (byte) ((newtime >> 16) & 0xFF);
			guid[3]  = (byte) ((newtime >> 24) & 0xFF);
			guid[4]  = (byte) ((newtime >> 32) & 0xFF);
			guid[5]  = (byte) ((newtime >> 40) & 0xFF);
			guid[6]  = (byte) ((newtime >> 48) & 0xFF);
			guid[7]  = (byte) ((newtime >> 56) & 0xFF);
           	// Marks the top time byte by ORing in 0x10 over its bits.
           	guid[7] |= (byte) 0x10;

		   	//pack clock seq
			guid[8]  = (byte) (m_clockSequence & 0xFFFF);
			// Bytes 8 and 9 carry the clock sequence, low byte first, with 0x80 set in byte 9.
			guid[9]  = (byte) ((m_clockSequence >> 8) & 0x3FFF);
			guid[9] 	|= (byte)0x80;

			//pack the cryptographically generated random no
			System.arraycopy(m_nodeId, 0, guid, 10, 6);
        		guidObject.fromByteArray(guid);

            // Writing after each GUID lets a new instance start from the latest time and sequence;
            // write failures are only logged, and the GUID is still returned.
            writeStateFile();

		}

		return guidObject;
  	}


	private long getTime()
	{
		long newtime 	 = 0;
		Date currentDate = new Date();
		long multiplier =  10000;

		boolean got_no_time = false;
		long  	currentTime = currentDate.getTime();
		// Milliseconds times 10000 gives the time in 100-nanosecond units.
		currentTime *= multiplier;

       		long os_basetimediff  = 122474402976710656L;
	 	newtime = currentTime + os_basetimediff;

	     	//adjust for duplicates or out of sequency time
 		do
		{
			got_no_time = false;
		  	// Same tick as the last GUID: the adjust counter is added below to keep results
		  	// distinct. Once it reaches Short.MAX_VALUE the time is read again until the clock
		  	// moves on.
		  	if (newtime == m_timeLast)
			{
				if (m_timeAdjust == Short.MAX_VALUE)
				{
					got_no_time = true;
					newtime = new Date().getTime() * multiplier + os_basetimediff;
				}
				else
				{
            		    		m_timeAdjust++;
                 		}
			}
			else if ( newtime < m_timeLast )
			{
				// A time earlier than the last one bumps the clock sequence instead; only when it
				// wraps to 0 is it set to 1 and the adjust counter and last time reset.
				m_clockSequence++;
		    		if ( m_clockSequence == 0 )
		    		{
		       			m_clockSequence = 1;
		       			m_timeAdjust    = 0;
		       			m_timeLast      = newtime;
		    		}
			}
			else
			{
		    		m_timeLast = newtime;
		    		m_timeAdjust  = 0;
	    		}
		}while(got_no_time);

		// For example, two calls in the same millisecond at time T return T and then T + 1,
		// because the second call raises the adjust counter to 1.
		if (m_timeAdjust != 0 )
		{
			newtime  = newtime  + (long) m_timeAdjust;
		}
		return newtime;
	}


    private boolean   readStateFile()
    {
        try
        {
            String fileSeparator = System.getProperty("file.separator");
            String stateFileName =  SystemDirectory.getInstance().getLogDir() + fileSeparator + STATE_FILENAME;
            // The state file holds an eight-byte long for the last time followed by a two-byte
            // short for the clock sequence.
            RandomAccessFile stateFile =  new RandomAccessFile(stateFileName,"r");
            m_timeLast = stateFile.readLong();
            m_clockSequence = stateFile.readShort();
            stateFile.close();
            return true;
        }
        catch (IOException e)
        {
            if(m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "exception ", e);
	    }

        return false;
    }


    private boolean writeStateFile()
    {
        try
        {
            String fileSeparator = System.getProperty("file.separator");
            String stateFileName =  SystemDirectory.getInstance().getLogDir() + fileSeparator + STATE_FILENAME;
            RandomAccessFile stateFile =  new RandomAccessFile(stateFileName,"rw");
            stateFile.writeLong(m_timeLast);
            stateFile.writeShort(m_clockSequence);
            stateFile.close();
            return true;
        }
        catch (IOException e)
        {
            if(m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "exception ", e);
	    }

        return false;
    }



}
