package vrts.ob.ci.compat30.dom;

import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IPurger;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Clock;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.CITimer;
import vrts.ob.ci.utils.scheduler.ITimer;

/**
 * Purges database objects older than the time to live on a timer, switching between a short and a
 * long timer interval depending on how many objects the last pass removed.
 */
public class LRUPurger implements IPurger,ITimer
{

	/**
	* Flag mask marking client only objects. Objects carrying these flags
	* are never purged.
	*/
	protected static final long CLIENT_ONLY_OBJECT = 0x7f000000L;

	/** Default Time to Live values.*/
	private static final int DEFAULT_TIMETOLIVE = 3 * 60;	

	/** The maximum value Time to Live is set to. */
	private static final int MAXIMUM_TIMETOLIVE = 5 * 60;	
	
	/** Default value for short sleep time.*/
	private static final int DEFAULT_SHORT_SLEEP_TIME = 20*1000;
	
	/** Default value for long sleep time.*/
	private static final int DEFAULT_LONG_SLEEP_TIME =50*1000;

	/** Default threshold count.*/
	private static final int DEFAULT_SLEEP_THRESHOLD_COUNT = 100;

	/** How old objects to remove. */
	private long     m_timeToLive;


	/**
	 *Internal variables to store config information as required by the
	 *algorithm.
	 */
	private int	 m_sleepLong;

	/** Represents the # of milliseconds LRU purger will wait after a
	 * purge. This value is the minimum value that LRU purger will use
	 */	
	private int	 m_sleepShort;

	private CITimer	 m_timer;	
	
	/** Defines the threshold value below which the timer is toggled*/
	private int	m_thresholdCount ;

	/** This is the repository that is assoctaed with this purger*/
	private Database 	m_database;

	private boolean m_active ; // indicates if purging is in progress
	

	/** Creates a new instance of LRUPurger with default values. */
	public LRUPurger()
	{
		// Set default value and leave it.
        	m_timeToLive=DEFAULT_TIMETOLIVE;
				
		m_sleepShort =DEFAULT_SHORT_SLEEP_TIME;
		
		m_sleepLong  =DEFAULT_LONG_SLEEP_TIME;
	
		m_timer=null;

		m_thresholdCount=DEFAULT_SLEEP_THRESHOLD_COUNT;
	}

	/**
	 * Creates a purger with the given parameters.
	 * 
	 * @param timeToLive Object time to live, capped at the maximum value.
	 * @param sleepShort Short sleep duration in milliseconds.
	 * @param sleepLong Long sleep duration in milliseconds.
	 * 
	 */  
	public LRUPurger(int timeToLive,int sleepShort,int sleepLong)
	{
		// TimeToLive must be valid. 
	    if(timeToLive>MAXIMUM_TIMETOLIVE) 
			m_timeToLive=MAXIMUM_TIMETOLIVE;
        	    else
        	     	m_timeToLive =timeToLive;

		// Both sleep values are floors, not caps: anything below the defaults is raised to them,
		// so a purge pass never runs more often than every 20 seconds.
		if(sleepLong<DEFAULT_LONG_SLEEP_TIME)
			m_sleepLong=DEFAULT_LONG_SLEEP_TIME;
		else
			m_sleepLong=sleepLong;

		if(sleepShort<DEFAULT_SHORT_SLEEP_TIME)
			m_sleepShort=DEFAULT_SHORT_SLEEP_TIME;
		else
			m_sleepShort=sleepShort;

		// The timer is created lazily by start(), so pause() before start() would dereference
		// null.
		m_timer=null;
		m_thresholdCount=DEFAULT_SLEEP_THRESHOLD_COUNT;
	}

	/**
	* Inject the repository that is served by this purger.
	*
	* @param repository The repository which implements appropriate interface.
	*/
	public void setRepository(Object repository)throws XError
	{
		// -805306370: bad repository type
		if(repository==null)
			throw new XError(-805306370,false);
			
		if(!(repository instanceof Database))
			throw new XError(-805306370,false);

		// All ok. Keep this repository.
		m_database=(Database)repository;

	}
	
	/**
	* Start purging process if it is not already active. Purging is done
	* asynchronously on a timer. 
	*
	*/
	public void start(  )
	{
		if ( m_timer == null ) {
		    // The first start creates the timer at the short interval; purge() later widens it if
		    // little was removed.
		    m_timer = new CITimer( m_sleepShort, this );
		    m_timer.setPriority(Thread.NORM_PRIORITY-1); // Lower priority
		}
		else {
		    // A second start reuses the existing timer instead of creating another, so only one
		    // purging thread ever runs per purger.
		    m_timer.restart(  );
		    }
		
		m_active=true; // Indicate purging has started.
	}

	public	void	purge()
	{
		if(m_logger.isLoggable(Level.INFO))  
			m_logger.log(Level.INFO,"Purging Start ");
			
	    	long timeStamp;
	    	int noOfObjectsPurged =0;
	    	DBNode obj;
		Enumeration objects;

		// Without setRepository there is nothing to scan; the pass logs and returns without
		// touching the timer interval.
		if(m_database==null)
		{
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "No associated database");
				return;	
		}

            objects = m_database.getObjectsEnum();

	    // One timestamp is taken for the whole pass so every object is aged against the same
	    // instant, e.g. with time to live 180 an object stamped 100 is removed only if the pass
	    // time exceeds 280.
	    timeStamp=Clock.getTime(); // Get this only once
	    	
		while(objects.hasMoreElements())
		{
            obj = (DBNode) objects.nextElement();

		    // First check to see if the node is client only.
		    if((obj._getFlags() & CLIENT_ONLY_OBJECT) == CLIENT_ONLY_OBJECT)
			    continue;

		    // Does the object have any client only parents or children?
		    // If so skip it.
		    if(obj.getNoOfClientOnlyParents()>0)
			    continue;

		    if(obj.getNoOfClientOnlyChildren()>0)
			    continue;

		    // Skip objects that still have a queue entry.
	    	if(obj.getQueueEntry()!=null)
			    continue;

		    // Removal criterion: age greater than timeToLive.
		    if( (timeStamp - obj.getTimeStamp()) > m_timeToLive)
		    {	
	    		// This is the key call. Since all necessary 
			    // checks have been made at this point we 
	    		// purge the object from the repository.
		    	m_database.purge(obj);
		    	noOfObjectsPurged++;
		    }
          	// shutdown() nulls the timer, so a pass already under way stops at the next object
          	// instead of purging into a database being released.
          	if(m_timer==null)
	          	break;  

		}		

		objects=null;

		// After shutdown there is no timer to retune, so only the log line runs.
		if(m_timer!=null)
		{
			// Based on the number of removed objects set the 
			// next interval: short sleep if at least the threshold
			// was removed, long sleep otherwise. The timer is only
			// reset if its interval actually changes.

	      		if(noOfObjectsPurged>=m_thresholdCount)
			{
				// Set it to short sleep interval.
				if(m_timer.getInterval()!=m_sleepShort)
				{
					if(m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"going for short sleep");

					// The interval is changed only while the timer is paused, then the timer is
					// restarted with the new value.
					m_timer.pause();					
					m_timer.set( m_sleepShort, (ITimer)this );
					m_timer.restart();
				}

	      		}
			else
			{
				// Fewer removals than the threshold (100 by default) means little churn, so the
				// timer backs off to the long interval; it is only reset when the interval
				// actually differs.
				if(m_timer.getInterval()!=m_sleepLong)
				{
					if(m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"going for long sleep");

					m_timer.pause();
					m_timer.set( m_sleepLong, (ITimer)this );
					m_timer.restart();
				}

	      		}

	    	}

			
		if(m_logger.isLoggable(Level.INFO))  
		{
			m_logger.log(Level.INFO,"Number of objects removed from the " 
			              + "strong reference list " 
			              + noOfObjectsPurged);
		}

	}

	/**
	* Pause the purging thread.
	*
	*/
	public void pause(  )
	{
		// Throws if start() was never called, since the timer is still null then.
		m_timer.pause(  );
	    m_active = false;	
	}


	/**
	*Checks if the factory's purging thread is active or not.
	*
	*@return - True - if purging is active. 
	*          False otherwise
	*/
	public boolean isActive()
	{
		return m_active;
	}

	/** Model shutdown.*/
	public void shutdown(  )
	{	
		// Shutdown is a no-op when the purger was never started, leaving the database reference in
		// place.
		if(m_timer==null)
			return;

		m_timer.kill(  );
		m_timer=null;
		m_active=false;
		m_database=null;
		if(m_logger.isLoggable(Level.INFO)) 
			m_logger.log(Level.INFO,"Shutdown");	
	}

	/** Handles expiry of timer. This is the key call back
	* which actually performs purging of objects. 
	*
	*/
	public void notifyTimerTick()
	{	
	    purge();	
	}
	
	/** 
	 * Clone implementation
	 */
	 public Object clone() throws CloneNotSupportedException {
		return super.clone();
	 }
	 
	 // Logging related
	private static Logger m_logger;
    
 	static
 	{
		// Create logging ...
	 	CILogPreferences logPref=CILogPreferences.getInstance();
	    // Static so all purgers share one logger created when the class loads.
	    m_logger=VEALogManager.getInstance().getLogger(
                                        	"vrts.ob.ci.utils", logPref);
 	}	 
}
