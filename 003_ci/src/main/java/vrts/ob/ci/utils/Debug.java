package vrts.ob.ci.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class can be used for debug tracing or information logging.
 * One of the initDebug methods must be called before the write methods
 * are used, since they set up the logger.
 * <p>
 * The log file name can be set with setDebugFilename() before calling
 * initDebug().
 * </p>
 */


public final class Debug {
    
    /**
    * debug flag is false by default; it must be turned on explicitly set
    */
   
    public static boolean debug = false;
    
    /**
    * Flag set to dump out recvd. msg bytes. Only has effect if debug is true
    */
  
    public static boolean recvdBytesLog = false;
    /**
     * Null until an initDebug variant runs; every write method dereferences it, so calling one
     * first throws NullPointerException.
     */
    private static Logger m_logger = null;
    private static String m_DebugFilename=null;

    /**
     * Turns on debug. Sets the LOG_FILE subsystem
     * in the logger to FINE. 
     */
    
    public static void initDebug(boolean debugFlag) {
		
    	// The flag is stored, but the overload below then sets debug to true anyway.
    	debug = debugFlag;
		// Only the file subsystem is enabled, at FINE; console and memory output are turned off.
		initDebug(Level.FINE, Level.OFF, Level.OFF);
	}

    /**
     * Turns on/off log subsystems specified.
     * 
     * @param nFileLogLevel
     *            Log level for log subsystem
     * @param nConsoleLogLevel,
     *            Log level for console subsystem
     * @param nMemoryLogLevel
     *            Log level for memory subsystem
     */
    
    public static void initDebug(Level nFileLogLevel, Level nConsoleLogLevel,
			Level nMemoryLogLevel) 
    {

	    debug = true;
		CILogPreferences logPref = CILogPreferences.getInstance();


		// setDebugFilename must be called before this for the name to take effect. With no name,
		// null is passed to setLogParams.
		if (m_DebugFilename == null) 
		{
			logPref.setLogParams(1, nFileLogLevel,
					null);
		}
		else 
		{
			logPref.setLogParams(1, nFileLogLevel,
					m_DebugFilename);
		}
		
		logPref.logToConsole(nConsoleLogLevel);
		logPref.logToMemory(nMemoryLogLevel);
     
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",
				logPref);

		m_logger.log(Level.INFO, "###########Log Initialization complete###########");
		m_logger.log(Level.INFO, 
							 new StringBuffer().append("Start time: ").
							 append(new Date(System.
														 currentTimeMillis())).
							 toString());
		m_logger.log(Level.INFO, "#################################################");

	}
    
   
    /**
     * Turn on debugging for hot log. Initialize the global logger with
     * the given log file.
     */
    public static void _initDebug(String fileName) {
	
	debug = true;
	CILogPreferences logPref = CILogPreferences.getInstance();
	// Unlike initDebug, this variant leaves console and memory settings as they were and writes no
	// start banner.
	logPref.setLogParams(1, Level.FINE, 
			    fileName);
	m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", 
						 logPref);
    }
    
    /**
     * Write some debug information. This method gives the name of the Object's
     * class. Then provides the tag and the data being traced.
     * 
     * @param object
     *            The object whose information is being debugged
     * @param data
     *            The data that needs to be debugged
     */
    
    public static void write(Object object,String data){
	       // The object must not be null, because its class name is read unconditionally.
	       String tmpStr = new StringBuffer().append(object.getClass().getName()).
		   append(": ").append(" Value: ").append(data).toString();
	       if(m_logger.isLoggable(Level.INFO))
		   {
		       m_logger.log(Level.INFO,tmpStr);
		   }
    }

    /**
     * Write the data along with the object. This method gives the name of the
     * Object's class. Then provides the tag and the data being traced.
     * 
     * @param object
     *            The object whose information is being debugged
     * @param variable
     *            Variable that is related to the data being traced
     * @param data
     *            The data that needs to be debugged        
     */
    
    public static void write(Object object, String variable, Object data) {
	   
        String tmpStr = null;
        // Throwables are logged at SEVERE with their full stack trace; any other value is logged
        // at INFO using its toString().
        if ( data instanceof Throwable)
        {
		   StringWriter writer = new StringWriter();
		   PrintWriter printWriter = new PrintWriter(writer);
		   ((Throwable)data).printStackTrace(printWriter);
		   tmpStr =  new StringBuffer().append(object.getClass().getName())
		   .append(": ").append("Variable: ").
		       append(variable).append(" Value: ").append(writer).toString();
		   if(m_logger.isLoggable(Level.SEVERE))
		   {
		       m_logger.log(Level.SEVERE,tmpStr);
		   }
         }
         else 	{
		   tmpStr = new StringBuffer().append(object.getClass().getName()).
		     append(": ").append("Variable: ").append(variable).
		       append(" Value: ").append(data).toString();
		   if(m_logger.isLoggable(Level.INFO))
		   {
		       m_logger.log(Level.INFO,tmpStr);
		   }
	    }
    }
        
    /**
     * Write the data along with the Object.  Write the exception string to
     * the log.
     * 
     * @param object
     *            The object whose information is being debugged
     * @param t
     *            The Throwable whose information is to be logged
     */
    
    public static void write(Object object, Throwable t) {
  
		StringWriter writer = new StringWriter();
	   	PrintWriter printWriter = new PrintWriter(writer); 
	   	// The stack trace goes both into the message text and into the logged Throwable, so it
	   	// appears twice in handlers that print thrown exceptions.
	   	t.printStackTrace(printWriter);
		String tmpStr = new StringBuffer().append(object.getClass().getName())
			.append("\n").append(writer).toString();
		if(m_logger.isLoggable(Level.SEVERE))
		{
		     m_logger.log(Level.SEVERE,tmpStr,t);
		}	   

    }
	
	public static void setDebugFilename(String filename)
	{
		m_DebugFilename = filename; 
	}
}
