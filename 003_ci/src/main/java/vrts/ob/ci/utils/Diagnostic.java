/*
 * Appends plain-text lines to one file that init opens; write ends each line with CRLF and does
 * nothing until init succeeds, and shutDown closes the stream.
 */
package vrts.ob.ci.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class is an utility to log activities to a file system log.
 */
public final class Diagnostic {
    
    private static FileOutputStream log = null;
    private static Logger m_logger =null;
    
    static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger =   	VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
			 
    }  
      /**
      * Support for System Log diagnostics. Opens the given file as the
      * system log.
      */
    public static void init(String fileName) {
    	try {
    	
			// Opening by name truncates any existing file, so each init starts the log empty.
			log = new FileOutputStream(fileName);
    		} 
    	 
    	    catch(IOException e) {
				if(m_logger.isLoggable(Level.SEVERE)) {
					m_logger.log(Level.SEVERE,
					new StringBuffer().append("Error creating System Log ").
					append( fileName).toString());
					m_logger.log(Level.SEVERE,"System log will not be generated",e);
    	   		}
    		}
    	}

    
     public static void write(String info){
		// Log stays null when init was never called or the open failed, so such writes are
		// silently dropped.
		if (null!= log ){ 
		try {
			info =new StringBuffer().append(info).append("\r\n").toString();
			// getBytes uses the platform default charset.
			log.write(info.getBytes());
			log.flush();
			}
		catch(IOException e) {
		}
	}
    }



	public static void shutDown() {
		if (null!=log){
			try {
				log.close();
			}
			catch(IOException e ) {
				
			}
		}

	}
}
