package vrts.ob.ci.utils;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.CIDatabaseManager;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.CITimer;
import vrts.ob.ci.utils.scheduler.ITimer;

/**
 * This class detects any connection break that might have occured
 * with any of the hosts that are being managed through that client.
 * On every timer tick it checks the hosts and breaks the connection
 * of a host that is no longer alive.
 */

public class ConnectionBreakDetector implements ITimer 
{

    private CITimer m_timer = null;
    private UDPPing m_pinger = null ;

    private int     m_waitDuration;
    private int     m_verifyDuration; 
    
    // The loggers to log information		
    private static Logger m_logger =null;
    
    static {		
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger =   	VEALogManager.getInstance().getLogger(
			"vrts.ob.ci.utils",logPref);
        
    } 

    /**
     * Instantiates a new ConnectionBreakDetector object and creates a
     * UDP pinger. The hosts are checked every 384 seconds and a host
     * that is not alive is declared broken after 360 seconds without
     * a ping.
     *
     */
    public ConnectionBreakDetector() {

    	// 384000 ms is the timer period, 384 seconds; 360000 ms is the silence threshold, 360
    	// seconds.
    	int waitDuration = 384000;
    	
        m_pinger = new UDPPing();

        m_timer = new CITimer(waitDuration, this);

        m_waitDuration = waitDuration;

        m_verifyDuration = 360000;
        
        if (m_logger.isLoggable(Level.INFO) 
        	&& m_logger.isLoggable(Level.INFO)) {
        	
			m_logger.log(Level.INFO,"Connection break detector started...");
		}


    }

    /**
     * Instantiates a new ConnectionBreakDetector object and creates a
     * UDP pinger with the given frequency. 
     *
     */
    public ConnectionBreakDetector(int frequency) 
    {
    	this.m_pinger = new UDPPing( frequency); 
    	
     	// Integer arithmetic: a frequency of 1000 gives a 3200 ms check interval. A large
     	// frequency can overflow int.
     	int waitDuration= frequency*32/10; /* Checking interval is 3.2 times the ping frequency */
    	this.m_waitDuration =waitDuration; 
    	this.m_timer = new CITimer(m_waitDuration, this);
    	
     	// A frequency of 1000 gives a 3000 ms threshold, which is shorter than the 3200 ms check
     	// interval.
     	this.m_verifyDuration=frequency * 3; /* 3 is just a hard coded number */
    	
         if ( m_logger.isLoggable(Level.INFO)) {
			m_logger.log(Level.INFO, 
				"Connection break detector started...");
		}
    }

    
    /**
     * Checks every managed host and breaks the connection of a host
     * that is not alive and has not been pinged for the verify duration.
     */
    private void detectConnectionBreak() {		

    	// Get a list of all the hosts being managed through that
    	// client.
    	CIDatabaseManager dbManager = 
    		(CIDatabaseManager) DatabaseManager.getInstance();
    	Vector databases = dbManager.getDatabaseList( );
    	int size = databases.size();
    	if ( m_logger.isLoggable(Level.FINE))  {
			m_logger.log(Level.FINE,"Checking for host disconnection.");
		}

    	for(int count = 0; count < size; count++) {

    		Database database =(Database) databases.elementAt(count);

    		if ( m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE,"Checking host: "+database.getServerName());
			}

    		// Hosts whose connection process is not completed are ignored.
    		if(false == database.getConnectionObject()
    				.getConnectionCompleteFlag()){

    			if (m_logger.isLoggable(Level.INFO)) {
					m_logger.log(Level.INFO,"Connection process is not completed.");
				}
    			if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE,"Hence ignoring the database.");
				}
    			continue;
    		} 

    		// Validates the connection break only if the connection
    		// was made on port 2148.
    		int nPort = database.getConnectionObject().getConnectionPort();

    		// Connections on any other port are never checked or broken by this detector.
    		if ( nPort == 2148 ) {

    			// Only hosts with a non-zero ping token are checked.
    			Uint32 serverPingToken = database.getConnectionObject()
    			.getServerCapabilities().getPingToken();

    			if ( m_logger.isLoggable( Level.FINE))  {
					m_logger.log(Level.FINE, "Host ping token: "+serverPingToken);
				}

				// A zero ping token means the server does not take part in pinging, so its
				// last-ping time is not used.
				if (serverPingToken.longValue() != 0) {
					long timeStamp = (System.currentTimeMillis() -
							database.getLastPingedTime());

					if ( m_logger.isLoggable( Level.FINE))  {
						m_logger.log(Level.FINE, "Timestamp: "+timeStamp);
					}

					// Both conditions are required: a host that is still alive is never broken,
					// however old its last ping.
					if (!database.isAlive() &&  timeStamp >= m_verifyDuration)
					{
						if(m_logger.isLoggable(Level.INFO)){
							m_logger.log(Level.INFO,"Declaring connectionbreak...");
						}
						try {
							// Failures are swallowed so one host cannot stop the others from being
							// checked on this tick.
							dbManager.breakConnection(database, true);
						}catch(Throwable t){
							
						}
						
					}
				}    
    		}
    	}

    }

    /**
     * This method is called when the timer interval has elapsed
     */
    public void notifyTimerTick(){

		if(m_logger.isLoggable(Level.FINE)){
			m_logger.log(Level.FINE,"Detecting connection break...");
		}
        detectConnectionBreak();
    }

    /**
     * This method is called to shutdown the timer and pinger used by
     * the ConnectionBreakDetector
     *
     */
    public void shutdown(){

    	try{
    		// The timer is killed first so no tick runs against a pinger that has been shut down.
    		m_timer.kill();
    		m_pinger.shutdown();
    		m_pinger = null;
    	}catch(Throwable t){}

    }
}
